/*
 * An input named by its ref attribute; an absent ref reads as an empty string.
 */
package feat2.config;

import org.w3c.dom.Element;

public class InputParamConfig extends InputConfigBase {
    private String ref;

    InputParamConfig(Element el) {
        super(el);
        ref = el.getAttribute("ref");
    }

    public String getRef() {
        return ref;
    }
}
