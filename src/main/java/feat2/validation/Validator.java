package feat2.validation;

import java.util.Map;

public interface Validator {
    /**
     * Used when the configuration names no message id for this check.
     */
    String getDefaultMessageId();

    // keywords put into the error message, or null
    Map getKeywords();
}
