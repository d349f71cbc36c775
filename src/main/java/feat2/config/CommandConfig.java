/*
 * Holds one command's parsed settings. Its bean children, in document order, become the actions
 * run in sequence. It also keeps the normal and invalid response names, each null when absent, and
 * exception mappings keyed by class name.
 */
package feat2.config;

import java.util.HashMap;

import org.w3c.dom.Element;

public class CommandConfig {
    private ActionConfigBase[] actions;
    private String responseName;
    private String invalidResponseName;
    private HashMap exceptions;

    CommandConfig(Element el) {
        responseName = FeatConfig.getAttribute(el, "response");
        invalidResponseName = FeatConfig.getAttribute(el, "invalid");
        Element[] beans = FeatConfig.getChildren(el, "bean");
        actions = new ActionConfigBase[beans.length];
        for (int i = 0; i < beans.length; i++) {
            actions[i] = new BeanConfig(beans[i]);
        }
        exceptions = ExceptionConfig.getExceptions(el);
    }

    public ActionConfigBase[] getActions() {
        return actions;
    }

    public String getResponseName() {
        return responseName;
    }

    public String getInvalidResponseName() {
        return invalidResponseName;
    }

    public ExceptionConfig getException(Class exceptionClass) {
        // Only an exact class name matches, so a subclass of a mapped exception finds nothing
        // here.
        return (ExceptionConfig)exceptions.get(exceptionClass.getName());
    }
}
