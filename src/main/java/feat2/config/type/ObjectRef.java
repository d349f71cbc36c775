package feat2.config.type;

import org.apache.commons.lang.StringUtils;

/**
 * "bean.nested.prop": the object's name, then the nested property name read from it.
 */
public class ObjectRef {
    private String[] parts;

    public ObjectRef(String ref) {
        // Splits at the first dot only, so "a.b.c" gives a and b.c.
        parts = StringUtils.split(ref, ".", 2);
    }

    public String getName() {
        return parts[0];
    }

    public String getNestedPropertyName() {
        return parts.length > 1 ? parts[1] : null;
    }
}
