/*
 * Raised for template parsing failures with a message and an optional cause; Processor rethrows it
 * wrapped in ServletException.
 */
package feat2;

public class TemplateParsingException extends FeatException {
    public TemplateParsingException(String message) {
        super(message, 2);
    }

    public TemplateParsingException(String message, Throwable cause) {
        super(message, cause, 2);
    }
}
