/*
 * Adds validation children to the component config. Construction takes two passes: the first
 * builds every validation and indexes it by name, and the second resolves each one's depends list
 * against that index. That order lets a validation depend on one declared after it.
 */
package feat2.config;

import java.util.HashMap;

import org.w3c.dom.Element;

public class ValidatableComponentConfig extends DIComponentConfig {
    private ValidationConfig[] validations;

    ValidatableComponentConfig(Element el) {
        super(el);
        Element[] children = FeatConfig.getChildren(el, "validation");
        validations = new ValidationConfig[children.length];
        HashMap byName = new HashMap();
        for (int i = 0; i < children.length; i++) {
            validations[i] = new ValidationConfig(children[i]);
            // If a name repeats, only the later validation can be reached through depends.
            byName.put(validations[i].getName(), validations[i]);
        }
        for (int i = 0; i < validations.length; i++) {
            validations[i].setDepends(byName);
        }
    }

    public ValidationConfig[] getValidations() {
        return validations;
    }

    // the label resource id of the first input for the property
    public String getPropertyNameId(String property) {
        InputConfigBase[] inputs = getInputs();
        for (int i = 0; i < inputs.length; i++) {
            if (inputs[i].getPropertyName().getValue().equals(property)) {
                // Only the first input for the property counts, and its label may be null when
                // that input has none.
                return inputs[i].getLabel();
            }
        }
        return null;
    }
}
