package feat2.config;

/**
 * Something a command runs, in order.
 */
public interface ActionConfigBase {
}
