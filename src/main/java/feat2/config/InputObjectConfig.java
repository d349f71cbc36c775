/*
 * An input taken from a named object, optionally reading a nested property named after the first
 * dot. Scope stays null when the element has no scope attribute.
 */
package feat2.config;

import feat2.config.type.ObjectRef;
import feat2.config.type.Scope;

import org.w3c.dom.Element;

public class InputObjectConfig extends InputConfigBase {
    private ObjectRef ref;
    private Scope scope;

    InputObjectConfig(Element el) {
        super(el);
        ref = new ObjectRef(el.getAttribute("ref"));
        if (el.hasAttribute("scope")) {
            scope = new Scope(el.getAttribute("scope"));
        }
    }

    public ObjectRef getRef() {
        return ref;
    }

    public Scope getScope() {
        return scope;
    }
}
