/*
 * Unchecked exception for invalid configuration input or a class that fails to load.
 */
package feat2.config;

public class ConfigurationException extends RuntimeException {
    public ConfigurationException(String message) {
        super(message);
    }

    public ConfigurationException(Throwable cause) {
        super(cause);
    }
}
