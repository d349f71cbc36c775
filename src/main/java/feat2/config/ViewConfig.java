/*
 * A view given by class name; every getViewInstance call creates a new instance.
 */
package feat2.config;

import feat2.View;

import org.w3c.dom.Element;

public class ViewConfig {
    private String className;

    ViewConfig(Element el) {
        className = el.getAttribute("class");
    }

    public View getViewInstance() {
        return (View)FeatConfig.newInstance(className);
    }
}
