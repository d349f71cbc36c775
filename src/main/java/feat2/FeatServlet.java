/*
 * Maps each request's path info to a configured command and runs it through Processor with a fresh
 * CommandContext. The configuration is parsed once at init and kept in the servlet context.
 */
package feat2;

import feat2.config.CommandConfig;
import feat2.config.FeatConfig;
import feat2.config.FeatureConfig;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;

// the start: loads the configuration file and serves /FEATURE/COMMAND
public class FeatServlet extends HttpServlet {
    public void init() throws ServletException {
        String path = StringUtils.defaultString(getInitParameter("config"), "/WEB-INF/feat.xml");
        Util.setFeatConfig(getServletContext(), new FeatConfig(getServletContext().getResourceAsStream(path)));
    }

    protected void service(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
        FeatConfig conf = Util.getFeatConfig(getServletContext());
        // StringUtils.split drops empty segments, so both "/greeting/hello" and "/greeting/hello/"
        // give ["greeting", "hello"]. Any other number of segments, or an unknown feature or
        // command, leads to 404.
        String[] path = StringUtils.split(req.getPathInfo(), '/');
        FeatureConfig feature = path.length == 2 ? conf.getFeatureConfig(path[0]) : null;
        CommandConfig command = feature == null ? null : feature.getCommandConfig(path[1]);
        if (command == null) {
            res.sendError(HttpServletResponse.SC_NOT_FOUND);
            return;
        }
        // The encoding must be set before anything reads parameters, because the container decodes
        // the body only once.
        if (conf.getEncoding() != null) {
            req.setCharacterEncoding(conf.getEncoding());
        }
        try {
            new Processor().process(new CommandContext(req, res, conf, feature, command));
        }
        catch (ResponseException ex) {
            throw new ServletException(ex);
        }
    }
}
