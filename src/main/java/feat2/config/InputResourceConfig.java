/*
 * An input identified by its ref attribute, stored as plain text without any check.
 */
package feat2.config;

import org.w3c.dom.Element;

public class InputResourceConfig extends InputConfigBase {
    private String ref;

    InputResourceConfig(Element el) {
        super(el);
        ref = el.getAttribute("ref");
    }

    public String getRef() {
        return ref;
    }
}
