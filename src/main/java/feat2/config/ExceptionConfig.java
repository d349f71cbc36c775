/*
 * Maps an exception class name to the name of the response to send when that exception occurs. The
 * response name must be a Java identifier.
 */
package feat2.config;

import feat2.config.type.JavaIdentifier;

import java.util.HashMap;

import org.w3c.dom.Element;

public class ExceptionConfig {
    private JavaIdentifier responseName;

    ExceptionConfig(Element el) {
        responseName = new JavaIdentifier(el.getAttribute("response"));
    }

    public JavaIdentifier getResponseName() {
        return responseName;
    }

    // the <exception> children, by exception class name
    static HashMap getExceptions(Element el) {
        HashMap ret = new HashMap();
        Element[] children = FeatConfig.getChildren(el, "exception");
        for (int i = 0; i < children.length; i++) {
            // A second exception element for the same class replaces the first.
            ret.put(children[i].getAttribute("class"), new ExceptionConfig(children[i]));
        }
        return ret;
    }
}
