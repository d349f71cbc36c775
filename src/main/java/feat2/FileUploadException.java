/*
 * Checked wrapper for a failure while parsing a multipart request body.
 */
package feat2;

public class FileUploadException extends FeatException {
    public FileUploadException(Throwable cause) {
        super(cause);
    }
}
