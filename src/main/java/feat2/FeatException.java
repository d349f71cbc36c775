/*
 * Base checked exception that either wraps a cause or carries a message id with keyword values.
 * getMessage builds text from the id. Type 2 means the id is itself the message. Any other type
 * looks the id up in the feat2.messages bundle for the JVM default locale, not the request's, and
 * substitutes the keywords.
 */
package feat2;

import java.util.HashMap;
import java.util.Locale;

public class FeatException extends Exception {
    private String messageId;
    private int type;
    private HashMap keywords = new HashMap();

    public FeatException() {
        super();
    }

    public FeatException(String messageId) {
        this(messageId, null, 0);
    }

    public FeatException(String messageId, Throwable cause) {
        this(messageId, cause, 0);
    }

    public FeatException(Throwable cause) {
        super(cause);
    }

    public FeatException(String messageId, int type) {
        this(messageId, null, type);
    }

    public FeatException(String messageId, Throwable cause, int type) {
        super(cause);
        this.messageId = messageId;
        this.type = type;
    }

    public void addKeyword(String keyword, String value) {
        keywords.put(keyword, value);
    }

    // the message id is looked up in feat2/messages.properties unless the message is plain (2)
    public String getMessage() {
        // With no id, as from the no-argument or cause-only constructors, Throwable's own message
        // is used; for a wrapped cause that is the cause's toString.
        if (messageId == null) {
            return super.getMessage();
        }
        if (type == 2) {
            return messageId;
        }
        return StringUtil.formatMessage(new BundleResourceManager("feat2.messages", Locale.getDefault()), messageId, keywords);
    }
}
