/*
 * Runs a command's beans one after another for a single request. For each bean it reuses an
 * instance already held in the bean's scope or creates one. It then gathers inputs, passing along
 * the beans already made in this run, validates them, injects them and records the bean by name.
 * An invalid bean ends the run with the invalid response name, and a bean method that returns a
 * String ends it with that string. Otherwise the configured response name is returned.
 */
package feat2.impl;

import feat2.ApplicationException;
import feat2.CommandContext;
import feat2.FileUploadException;
import feat2.Processor;
import feat2.PropertyAccessException;
import feat2.config.ActionConfigBase;
import feat2.config.BeanConfig;
import feat2.config.CommandConfig;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.beanutils.MethodUtils;

/**
 * One run of a command: its beans in order, then its response name.
 */
public class Command {
    private CommandConfig config;
    /**
     * Beans made so far in this run, keyed by name; input processing for later beans receives this
     * map.
     */
    private HashMap objects = new HashMap();

    public Command(CommandConfig config) {
        this.config = config;
    }

    public CommandConfig getConfig() {
        return config;
    }

    public Object getObject(String name) {
        return objects.get(name);
    }

    public String execute(CommandContext ctx) throws PropertyAccessException, ApplicationException, FileUploadException {
        ActionConfigBase[] actions = config.getActions();
        HttpServletRequest req = ctx.getRequest();
        ServletContext app = ctx.getServletContext();
        for (int i = 0; i < actions.length; i++) {
            BeanConfig conf = (BeanConfig)actions[i];
            String name = conf.getName().getValue();
            int scope = conf.getScope().getScope();
            // a session bean makes the session; Processor.processRewrite stores the bean in it
            HttpSession session = scope == 3 ? req.getSession() : null;
            // Command scope (2) and any unmatched value look nowhere, so such a bean is created
            // anew on every run.
            Object bean = scope == 1 ? req.getAttribute(name) : scope == 3 ? session.getAttribute(name)
                    : scope == 4 ? app.getAttribute(name) : null;
            if (bean == null) {
                bean = conf.newInstance();
            }
            Map inputs = Processor.processInputs(conf, objects, ctx);
            boolean valid = Processor.processValidations(bean, inputs, conf, ctx);
            // Values are injected and the bean is stored even when validation fails, before the
            // validity check returns.
            Processor.processInjection(bean, inputs);
            objects.put(name, bean);
            // Beans in command scope are kept only in objects, for the length of this run.
            if (scope == 1) {
                req.setAttribute(name, bean);
            }
            else if (scope == 4) {
                app.setAttribute(name, bean);
            }
            if (!valid) {
                return config.getInvalidResponseName();
            }
            if (conf.getMethod() != null) {
                Object ret;
                try {
                    // A null argument list makes this call a no-argument method found by exact
                    // parameter types.
                    ret = MethodUtils.invokeExactMethod(bean, conf.getMethod(), null);
                }
                catch (InvocationTargetException ex) {
                    // An exception thrown by the bean's own method is unwrapped as an
                    // ApplicationException. Any failure to find or call the method is reported as
                    // PropertyAccessException.
                    throw new ApplicationException(ex.getCause());
                }
                catch (Exception ex) {
                    throw new PropertyAccessException(ex);
                }
                // a String from the method is the response name
                if (ret instanceof String) {
                    return (String)ret;
                }
            }
        }
        return config.getResponseName();
    }
}
