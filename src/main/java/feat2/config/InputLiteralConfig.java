/*
 * An input whose value is the fixed value attribute, or an empty string when it is absent.
 */
package feat2.config;

import org.w3c.dom.Element;

public class InputLiteralConfig extends InputConfigBase {
    private String value;

    InputLiteralConfig(Element el) {
        super(el);
        value = el.getAttribute("value");
    }

    public String getValue() {
        return value;
    }
}
