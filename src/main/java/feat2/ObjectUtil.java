/*
 * Thin static wrappers over Commons BeanUtils. getProperty reads a property path that may be
 * nested, and populate copies a map of values onto a bean's properties, converting types as
 * BeanUtils does.
 */
package feat2;

import java.lang.reflect.InvocationTargetException;
import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.beanutils.PropertyUtils;

public class ObjectUtil {
    public static Object getProperty(Object bean, String name) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        return PropertyUtils.getProperty(bean, name);
    }

    public static void populate(Object bean, Map properties) throws IllegalAccessException, InvocationTargetException {
        BeanUtils.populate(bean, properties);
    }
}
