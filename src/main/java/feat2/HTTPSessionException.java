/*
 * Unchecked exception that carries only a text message, with no cause.
 */
package feat2;

public class HTTPSessionException extends RuntimeException {
    public HTTPSessionException(String message) {
        super(message);
    }
}
