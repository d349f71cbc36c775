/*
 * Supplies string resources by id; Processor falls back to the id itself when this returns null.
 */
package feat2;

public interface ResourceManager {
    String getStringResource(String resourceId);
}
