/*
 * One validation rule: its name, the properties it checks, the names of the validations it depends
 * on, an optional message id, and a validator created from its class at load time. depends stays
 * null until the owning component calls setDepends, which happens after all of that component's
 * validations are built.
 */
package feat2.config;

import feat2.Util;
import feat2.config.type.JavaIdentifier;
import feat2.validation.Validator;

import java.util.Map;

import org.w3c.dom.Element;

public class ValidationConfig extends DIComponentConfig {
    private String name;
    private JavaIdentifier[] properties;
    private String[] dependNames;
    private ValidationConfig[] depends;
    private String messageId;
    private Validator validator;

    ValidationConfig(Element el) {
        super(el);
        name = el.getAttribute("name");
        String[] names = Util.parseList(el.getAttribute("properties"));
        properties = new JavaIdentifier[names.length];
        for (int i = 0; i < names.length; i++) {
            properties[i] = new JavaIdentifier(names[i]);
        }
        dependNames = Util.parseList(el.getAttribute("depends"));
        messageId = FeatConfig.getAttribute(el, "message");
        // one validator instance serves every request
        validator = (Validator)newInstance();
    }

    void setDepends(Map validationsByName) {
        depends = new ValidationConfig[dependNames.length];
        for (int i = 0; i < dependNames.length; i++) {
            // A name with no matching validation leaves a null entry in the array.
            depends[i] = (ValidationConfig)validationsByName.get(dependNames[i]);
        }
    }

    public String getName() {
        return name;
    }

    public JavaIdentifier[] getProperties() {
        return properties;
    }

    public ValidationConfig[] getDepends() {
        return depends;
    }

    public String getMessageId() {
        return messageId;
    }

    public Validator getValidatorInstance() {
        return validator;
    }
}
