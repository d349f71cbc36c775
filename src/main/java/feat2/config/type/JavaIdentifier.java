/*
 * Wraps a string that is checked at construction to be a Java identifier by character rules; an
 * empty or malformed value raises ConfigurationException.
 */
package feat2.config.type;

import feat2.config.ConfigurationException;

public class JavaIdentifier {
    private String value;

    public JavaIdentifier(String value) {
        // Only character classes are checked, so keywords such as class still pass.
        boolean valid = value.length() > 0 && Character.isJavaIdentifierStart(value.charAt(0));
        for (int i = 1; valid && i < value.length(); i++) {
            valid = Character.isJavaIdentifierPart(value.charAt(i));
        }
        if (!valid) {
            throw new ConfigurationException("not a Java identifier: '" + value + "'");
        }
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
