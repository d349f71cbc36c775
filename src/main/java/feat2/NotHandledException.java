/*
 * Checked FeatException that only wraps a cause and has no message id.
 */
package feat2;

public class NotHandledException extends FeatException {
    public NotHandledException(Throwable cause) {
        super(cause);
    }
}
