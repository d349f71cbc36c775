/*
 * Writes the message of the context's exception into the template's message element, prefixed with
 * "Error: ", and returns the same document.
 */
package example;

import feat2.CommandContext;
import feat2.View;
import feat2.config.ViewConfig;
import feat2.template.HTMLDocument;

public class ErrorView implements View {
    public HTMLDocument format(HTMLDocument doc, ViewConfig viewconf, CommandContext ctx) {
        doc.getElementById("message").setTextContent("Error: " + ctx.getException().getMessage());
        return doc;
    }
}
