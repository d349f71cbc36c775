/*
 * Holds what one request needs while its command runs: the servlet request and response, the
 * parsed configuration for the matched feature and command, a resource manager and an error list
 * that shares it. The resource manager uses the configuration's resources base name and the
 * request's locale, so FeatErrors messages resolve in the client's language. The multipart body is
 * parsed on first use and cached. Each part is wrapped so that its text decodes with the request's
 * character encoding. The exception slot simply holds whatever throwable a caller sets.
 */
package feat2;

import feat2.config.CommandConfig;
import feat2.config.ConfigurationException;
import feat2.config.FeatConfig;
import feat2.config.FeatureConfig;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;

public class CommandContext {
    private HttpServletRequest request;
    private HttpServletResponse response;
    private FeatConfig featConfig;
    private FeatureConfig featureConfig;
    private CommandConfig commandConfig;
    private ResourceManager resourceManager;
    private FeatErrors featErrors;
    private Throwable exception;
    private HashMap multipartRequestBody;

    public CommandContext(HttpServletRequest request, HttpServletResponse response, FeatConfig featConfig,
            FeatureConfig featureConfig, CommandConfig commandConfig) {
        this.request = request;
        this.response = response;
        this.featConfig = featConfig;
        this.featureConfig = featureConfig;
        this.commandConfig = commandConfig;
        // The resource manager is built once per context, so getStringResource and FeatErrors
        // resolve against the same bundle. The locale is the request's preferred one, taken from
        // the Accept-Language header or the server default.
        resourceManager = new BundleResourceManager(featConfig.getResources(), request.getLocale());
        featErrors = new FeatErrors(resourceManager);
    }

    public HttpServletRequest getRequest() {
        return request;
    }

    public HttpServletResponse getResponse() {
        return response;
    }

    public ServletContext getServletContext() {
        return request.getServletContext();
    }

    public HttpSession getSession() {
        // Passing false never creates a session, so this returns null when the client has none and
        // callers must handle that.
        return request.getSession(false);
    }

    public FeatConfig getFeatConfig() {
        return featConfig;
    }

    public FeatureConfig getCurrentFeatureConfig() {
        return featureConfig;
    }

    public CommandConfig getCurrentCommandConfig() {
        return commandConfig;
    }

    public Throwable getException() {
        return exception;
    }

    public void setException(Throwable exception) {
        this.exception = exception;
    }

    public FeatErrors getFeatErrors() {
        return featErrors;
    }

    public String getStringResource(String resourceId) {
        return resourceManager.getStringResource(resourceId);
    }

    public boolean isMultipartRequest() {
        return ServletFileUpload.isMultipartContent(request);
    }

    // parsed once: field name to MultipartFormItem
    public Map getMultipartRequestBody() throws FileUploadException {
        // The null check caches the parse, because the request body stream can be read only once
        // and a second parse would find it already consumed.
        if (multipartRequestBody == null) {
            multipartRequestBody = new HashMap();
            try {
                // A DiskFileItemFactory with default settings keeps small parts in memory and
                // writes larger ones to temporary files.
                Iterator iter = new ServletFileUpload(new DiskFileItemFactory()).parseRequest(request).iterator();
                while (iter.hasNext()) {
                    FileItem item = (FileItem)iter.next();
                    // If a field name repeats, as with several files under one input name, only
                    // the last part is kept because put replaces the earlier value.
                    multipartRequestBody.put(item.getFieldName(), new MultipartFormItem(item, request.getCharacterEncoding()));
                }
            }
            catch (org.apache.commons.fileupload.FileUploadException ex) {
                // The library's checked exception is wrapped in feat2's own FileUploadException,
                // which has the same simple name; that clash is why the catch uses the fully
                // qualified name.
                throw new FileUploadException(ex);
            }
        }
        return multipartRequestBody;
    }

    /**
     * Wraps one uploaded part together with the request encoding, so its text decodes in the same
     * charset as the rest of the form.
     */
    public static class MultipartFormItem {
        private FileItem item;
        private String encoding;

        MultipartFormItem(FileItem item, String encoding) {
            this.item = item;
            this.encoding = encoding;
        }

        public boolean isFormField() {
            return item.isFormField();
        }

        public String getString() {
            // With no request encoding, FileItem falls back to its own default charset.
            if (encoding == null) {
                return item.getString();
            }
            try {
                return item.getString(encoding);
            }
            catch (UnsupportedEncodingException ex) {
                // An encoding name the JVM does not support is treated as a configuration error
                // and rethrown unchecked.
                throw new ConfigurationException(ex);
            }
        }

        public String getName() {
            return item.getName();
        }

        public byte[] get() {
            return item.get();
        }
    }
}
