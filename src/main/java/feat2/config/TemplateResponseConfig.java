/*
 * A response rendered from a template path, with view classes listed by its view children in
 * document order. getResponseInstance makes a new TemplateResponse over this config on each call,
 * and each ViewConfig creates a new view whenever asked.
 */
package feat2.config;

import feat2.Response;
import feat2.template.TemplateResponse;

import org.w3c.dom.Element;

public class TemplateResponseConfig extends ResponseConfigBase {
    private String template;
    private ViewConfig[] views;

    TemplateResponseConfig(Element el) {
        template = el.getAttribute("template");
        Element[] children = FeatConfig.getChildren(el, "view");
        views = new ViewConfig[children.length];
        for (int i = 0; i < children.length; i++) {
            views[i] = new ViewConfig(children[i]);
        }
    }

    public String getTemplate() {
        return template;
    }

    public ViewConfig[] getViews() {
        return views;
    }

    public Response getResponseInstance() {
        return new TemplateResponse(this);
    }
}
