/*
 * Validator that accepts a string no longer than the configured max and supplies max, as text,
 * under the keyword max for its error message.
 */
package example;

import feat2.validation.SingleValueValidator;

import java.util.Collections;
import java.util.Map;

public class MaxLength implements SingleValueValidator {
    private int max;

    public void setMax(int max) {
        this.max = max;
    }

    public boolean validate(String value) {
        return value.length() <= max;
    }

    public String getDefaultMessageId() {
        return "error.maxLength";
    }

    public Map getKeywords() {
        return Collections.singletonMap("max", String.valueOf(max));
    }
}
