/*
 * Base for components created from a configured class name. It records the class and turns each
 * param, object, literal or resource child into the matching input config, keeping document order.
 * newInstance creates a fresh object on every call.
 */
package feat2.config;

import java.util.ArrayList;

import org.w3c.dom.Element;

public class DIComponentConfig {
    private String className;
    private InputConfigBase[] inputs;

    DIComponentConfig(Element el) {
        className = el.getAttribute("class");
        ArrayList list = new ArrayList();
        // A null tag name returns every direct child element. Children with other tags, such as
        // validation, are skipped here and read by ValidatableComponentConfig.
        Element[] children = FeatConfig.getChildren(el, null);
        for (int i = 0; i < children.length; i++) {
            String tag = children[i].getTagName();
            if (tag.equals("param")) {
                list.add(new InputParamConfig(children[i]));
            }
            else if (tag.equals("object")) {
                list.add(new InputObjectConfig(children[i]));
            }
            else if (tag.equals("literal")) {
                list.add(new InputLiteralConfig(children[i]));
            }
            else if (tag.equals("resource")) {
                list.add(new InputResourceConfig(children[i]));
            }
        }
        inputs = (InputConfigBase[])list.toArray(new InputConfigBase[list.size()]);
    }

    public InputConfigBase[] getInputs() {
        return inputs;
    }

    public Object newInstance() {
        return FeatConfig.newInstance(className);
    }
}
