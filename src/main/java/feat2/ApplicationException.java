package feat2;

// what application code (a bean method, a view) threw is the cause
public class ApplicationException extends FeatException {
    /**
     * Command.execute wraps here the exception a reflectively called bean method threw.
     */
    public ApplicationException(Throwable cause) {
        super(cause);
    }
}
