/*
 * Transforms an HTML document using a view config and the request context, and returns the
 * resulting document.
 */
package feat2;

import feat2.config.ViewConfig;
import feat2.template.HTMLDocument;

public interface View {
    HTMLDocument format(HTMLDocument doc, ViewConfig viewconf, CommandContext ctx) throws Exception;
}
