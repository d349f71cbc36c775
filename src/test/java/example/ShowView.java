package example;

import feat2.CommandContext;
import feat2.View;
import feat2.config.ViewConfig;
import feat2.template.HTMLDocument;

/**
 * Fills the show template from the request's form bean.
 */
public class ShowView implements View {
    public HTMLDocument format(HTMLDocument doc, ViewConfig viewconf, CommandContext ctx) {
        Greeting form = (Greeting)ctx.getRequest().getAttribute("form");
        doc.getElementById("title").setTextContent(form.getTitle());
        doc.getElementById("message").setTextContent(form.getMessage());
        return doc;
    }
}
