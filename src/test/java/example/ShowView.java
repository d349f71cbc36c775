/*
 * Fills the show template's title, message and visits elements from the Greeting stored as the
 * request attribute form. It then appends one li under the errors element for each validation
 * error message.
 */
package example;

import feat2.CommandContext;
import feat2.View;
import feat2.config.ViewConfig;
import feat2.template.HTMLDocument;

import java.util.Iterator;

import org.w3c.dom.Element;

/**
 * Fills the show template from the request's form bean and the validation errors.
 */
public class ShowView implements View {
    public HTMLDocument format(HTMLDocument doc, ViewConfig viewconf, CommandContext ctx) {
        // The cast requires the form attribute to hold a Greeting or a subclass such as Upload.
        Greeting form = (Greeting)ctx.getRequest().getAttribute("form");
        doc.getElementById("title").setTextContent(form.getTitle());
        doc.getElementById("message").setTextContent(form.getMessage());
        doc.getElementById("visits").setTextContent(String.valueOf(form.getVisits()));
        Iterator iter = ctx.getFeatErrors().getMessages().iterator();
        while (iter.hasNext()) {
            Element li = doc.getDocument().createElement("li");
            li.setTextContent((String)iter.next());
            doc.getElementById("errors").appendChild(li);
        }
        return doc;
    }
}
