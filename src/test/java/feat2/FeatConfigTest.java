/*
 * Checks that FeatConfig refuses, with ConfigurationException, a bean whose name is not an
 * identifier, such as my-bean, and a bean with the scope page. load wraps each bean element in a
 * minimal feat document with one feature and one command.
 */
package feat2;

import feat2.config.ConfigurationException;
import feat2.config.FeatConfig;

import java.io.ByteArrayInputStream;

import org.junit.Test;

public class FeatConfigTest {
    private static void load(String bean) throws Exception {
        new FeatConfig(new ByteArrayInputStream(("<feat><feature name='f'><command name='c'>" + bean
                + "</command></feature></feat>").getBytes("UTF-8")));
    }

    @Test(expected = ConfigurationException.class)
    public void badIdentifierIsRefused() throws Exception {
        load("<bean name='my-bean' class='java.lang.Object'/>");
    }

    @Test(expected = ConfigurationException.class)
    public void badScopeIsRefused() throws Exception {
        load("<bean name='b' class='java.lang.Object' scope='page'/>");
    }
}
