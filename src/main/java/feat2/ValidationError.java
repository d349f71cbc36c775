/*
 * One failed validation, made of a message id plus keyword values. It is formatted through
 * StringUtil with whichever resource manager FeatErrors passes in.
 */
package feat2;

import feat2.config.ValidationConfig;

import java.util.HashMap;

public class ValidationError {
    private String messageId;
    private HashMap keywords = new HashMap();

    public ValidationError(String messageId, ValidationConfig config) {
        this.messageId = messageId;
    }

    public void addKeyword(String keyword, String value) {
        keywords.put(keyword, value);
    }

    String getMessage(ResourceManager rm) {
        return StringUtil.formatMessage(rm, messageId, keywords);
    }
}
