/*
 * A response given by class name; each getResponseInstance call creates a new instance of that
 * class.
 */
package feat2.config;

import feat2.Response;

import org.w3c.dom.Element;

public class ClassResponseConfig extends ResponseConfigBase {
    private String className;

    ClassResponseConfig(Element el) {
        className = el.getAttribute("class");
    }

    public Response getResponseInstance() {
        return (Response)FeatConfig.newInstance(className);
    }
}
