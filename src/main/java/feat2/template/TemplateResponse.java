/*
 * Renders a page from a configured template. The template resource is read from the servlet
 * context and parsed as XML into a DOM. Each configured view then formats the document in order,
 * receiving the previous view's result, and the final DOM is serialized to the response stream.
 * Failures in the three stages surface as TemplateParsingException, ApplicationException and
 * IOException respectively. The method returns null instead of a response name.
 */
package feat2.template;

import feat2.ApplicationException;
import feat2.CommandContext;
import feat2.Response;
import feat2.TemplateParsingException;
import feat2.config.TemplateResponseConfig;
import feat2.config.ViewConfig;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.lang.StringUtils;

/**
 * Reads the template, passes it through each view in turn and writes it as the page.
 */
public class TemplateResponse implements Response {
    private TemplateResponseConfig config;

    public TemplateResponse(TemplateResponseConfig config) {
        this.config = config;
    }

    public String output(CommandContext ctx) throws IOException, TemplateParsingException, ApplicationException {
        // getResourceAsStream yields null for an absent path; parsing then fails, and the catch
        // below reports it as a missing or malformed template.
        InputStream in = ctx.getServletContext().getResourceAsStream(config.getTemplate());
        HTMLDocument doc;
        try {
            doc = new HTMLDocument(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in));
        }
        catch (Exception ex) {
            throw new TemplateParsingException("template missing or not well-formed: " + config.getTemplate(), ex);
        }
        ViewConfig[] views = config.getViews();
        for (int i = 0; i < views.length; i++) {
            try {
                // A view may return a different document, and the next view works on that one, so
                // view order in the config matters.
                doc = views[i].getViewInstance().format(doc, views[i], ctx);
            }
            catch (Exception ex) {
                throw new ApplicationException(ex);
            }
        }
        // The header and the serializer use the same encoding, which defaults to UTF-8 when none
        // is configured.
        String encoding = StringUtils.defaultString(ctx.getFeatConfig().getEncoding(), "UTF-8");
        ctx.getResponse().setContentType("text/html; charset=" + encoding);
        try {
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            transformer.setOutputProperty(OutputKeys.ENCODING, encoding);
            transformer.transform(new DOMSource(doc.getDocument()), new StreamResult(ctx.getResponse().getOutputStream()));
        }
        catch (Exception ex) {
            throw new IOException(ex);
        }
        return null;
    }
}
