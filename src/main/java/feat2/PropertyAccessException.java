package feat2;

public class PropertyAccessException extends FeatException {
    /**
     * The message is the config path of the input that failed.
     */
    public PropertyAccessException(String configPath, Throwable cause) {
        // Type 2 means getMessage returns the path as it is, with no bundle lookup.
        super(configPath, cause, 2);
    }

    public PropertyAccessException(Throwable cause) {
        super(cause);
    }
}
