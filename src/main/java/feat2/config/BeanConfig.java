/*
 * Configuration for one bean a command runs. Its name must be a Java identifier, its scope is
 * command when the attribute is absent, and method is null when not given. Inputs and validations
 * come from the parent classes.
 */
package feat2.config;

import feat2.config.type.JavaIdentifier;
import feat2.config.type.Scope;

import org.w3c.dom.Element;

public class BeanConfig extends ValidatableComponentConfig implements ActionConfigBase {
    private JavaIdentifier name;
    private Scope scope;
    private String method;

    BeanConfig(Element el) {
        super(el);
        name = new JavaIdentifier(el.getAttribute("name"));
        scope = new Scope(el.hasAttribute("scope") ? el.getAttribute("scope") : "command");
        method = FeatConfig.getAttribute(el, "method");
    }

    public JavaIdentifier getName() {
        return name;
    }

    public Scope getScope() {
        return scope;
    }

    public String getMethod() {
        return method;
    }
}
