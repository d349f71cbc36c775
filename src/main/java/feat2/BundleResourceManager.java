/*
 * Looks up a string by id in the resource bundle with the given base name and locale, and returns
 * null instead of throwing when the bundle or the key is missing.
 */
package feat2;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class BundleResourceManager implements ResourceManager {
    private String baseName;
    private Locale locale;

    public BundleResourceManager(String baseName, Locale locale) {
        this.baseName = baseName;
        this.locale = locale;
    }

    public String getStringResource(String resourceId) {
        try {
            return ResourceBundle.getBundle(baseName, locale).getString(resourceId);
        }
        catch (MissingResourceException ex) {
            return null;
        }
    }
}
