/*
 * Parses one feature element: its commands and responses, each keyed by its name attribute, and
 * its exception mappings. A response element with a template attribute becomes a
 * TemplateResponseConfig; any other becomes a ClassResponseConfig.
 */
package feat2.config;

import feat2.config.type.JavaIdentifier;

import java.util.HashMap;

import org.w3c.dom.Element;

public class FeatureConfig {
    private JavaIdentifier name;
    private HashMap commands = new HashMap();
    private HashMap responses = new HashMap();
    private HashMap exceptions;

    FeatureConfig(Element el) {
        name = new JavaIdentifier(el.getAttribute("name"));
        Element[] children = FeatConfig.getChildren(el, "command");
        for (int i = 0; i < children.length; i++) {
            // Command names are not validated, and a duplicate name replaces the earlier command.
            commands.put(children[i].getAttribute("name"), new CommandConfig(children[i]));
        }
        children = FeatConfig.getChildren(el, "response");
        for (int i = 0; i < children.length; i++) {
            ResponseConfigBase response;
            if (children[i].hasAttribute("template")) {
                response = new TemplateResponseConfig(children[i]);
            }
            else {
                response = new ClassResponseConfig(children[i]);
            }
            // Response names follow the same rule as commands: they are unchecked, and a later
            // duplicate wins.
            responses.put(children[i].getAttribute("name"), response);
        }
        exceptions = ExceptionConfig.getExceptions(el);
    }

    public JavaIdentifier getName() {
        return name;
    }

    public CommandConfig getCommandConfig(String name) {
        return (CommandConfig)commands.get(name);
    }

    public ResponseConfigBase getResponseConfig(String name) {
        return (ResponseConfigBase)responses.get(name);
    }

    public ExceptionConfig getException(Class exceptionClass) {
        // Like CommandConfig, this matches only the exact class name.
        return (ExceptionConfig)exceptions.get(exceptionClass.getName());
    }
}
