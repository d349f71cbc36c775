/*
 * Common part of every bean input: the property it fills, which must be a Java identifier, an
 * optional label resource id, and a path that locates the element in the configuration.
 */
package feat2.config;

import feat2.config.type.JavaIdentifier;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public abstract class InputConfigBase {
    private JavaIdentifier propertyName;
    private String label;
    private String configPath = "";

    InputConfigBase(Element el) {
        propertyName = new JavaIdentifier(el.getAttribute("property"));
        label = FeatConfig.getAttribute(el, "label");
        // for example /feat[]/feature[greeting]/command[hello]/bean[form]/object[visits]
        for (Node n = el; n instanceof Element; n = n.getParentNode()) {
            Element e = (Element)n;
            // An absent attribute reads as an empty string, so each bracket holds the name or
            // property that is set. Prepending while walking up until reaching the document node
            // builds the path from root down.
            configPath = "/" + e.getTagName() + "[" + e.getAttribute("name") + e.getAttribute("property") + "]" + configPath;
        }
    }

    public JavaIdentifier getPropertyName() {
        return propertyName;
    }

    public String getLabel() {
        return label;
    }

    public String getConfigPath() {
        return configPath;
    }
}
