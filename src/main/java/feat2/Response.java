/*
 * Renders output for a request and returns the next response name to chain to, or null to end the
 * chain.
 */
package feat2;

import java.io.IOException;

import javax.servlet.ServletException;

public interface Response {
    String output(CommandContext ctx) throws IOException, PropertyAccessException, TemplateParsingException, ServletException, ApplicationException, FileUploadException;
}
