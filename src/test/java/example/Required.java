/*
 * Validator that passes only a non-null, non-empty string; it reports the error.required message
 * id and supplies no keywords.
 */
package example;

import feat2.validation.SingleValueValidator;

import java.util.Map;

public class Required implements SingleValueValidator {
    public boolean validate(String value) {
        return value != null && value.length() > 0;
    }

    public String getDefaultMessageId() {
        return "error.required";
    }

    public Map getKeywords() {
        return null;
    }
}
