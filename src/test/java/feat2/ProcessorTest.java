/*
 * Checks how Processor.processInputs decodes a GET parameter bound to a bean property. A one-bean
 * config maps the request parameter name to the property name, and a dynamic proxy implements
 * HttpServletRequest.
 */
package feat2;

import static org.junit.Assert.assertEquals;

import feat2.config.DIComponentConfig;
import feat2.config.FeatConfig;

import java.io.ByteArrayInputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.servlet.http.HttpServletRequest;

import org.junit.Test;

public class ProcessorTest {
    /**
     * The param input of a GET request whose query the container read as ISO-8859-1.
     */
    private static Object paramInput(boolean useBodyEncodingForURI, final String encoding) throws Exception {
        FeatConfig conf = new FeatConfig(new ByteArrayInputStream(("<feat use-body-encoding-for-uri='" + useBodyEncodingForURI
                + "'><feature name='f'><command name='c'><bean name='b' class='java.lang.Object'>"
                + "<param property='name' ref='name'/></bean></command></feature></feat>").getBytes("UTF-8")));
        // The proxy answers GET for the method, the given character encoding, the same single
        // value for any parameter lookup, and null for everything else.
        HttpServletRequest req = (HttpServletRequest)Proxy.newProxyInstance(HttpServletRequest.class.getClassLoader(),
                new Class[] {HttpServletRequest.class}, new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        if (method.getName().equals("getMethod")) {
                            return "GET";
                        }
                        if (method.getName().equals("getCharacterEncoding")) {
                            return encoding;
                        }
                        // These two characters are the UTF-8 bytes of é as read in ISO-8859-1.
                        return method.getName().equals("getParameterValues") ? new String[] {"\u00c3\u00a9"} : null;
                    }
                });
        DIComponentConfig bean = (DIComponentConfig)conf.getFeatureConfig("f").getCommandConfig("c").getActions()[0];
        // The command's first action is the bean config; the inputs map it produces is keyed by
        // property, so name holds the decoded value.
        return Processor.processInputs(bean, null, new CommandContext(req, null, conf, null, null)).get("name");
    }

    @Test
    public void getParametersAreDecodedAgainOnlyWhenAskedAndAnEncodingIsSet() throws Exception {
        // Re-decoding happens only with use-body-encoding-for-uri true and a request encoding set;
        // otherwise the raw value is kept.
        assertEquals("\u00e9", paramInput(true, "UTF-8"));
        assertEquals("\u00c3\u00a9", paramInput(false, "UTF-8"));
        assertEquals("\u00c3\u00a9", paramInput(true, null));
    }
}
