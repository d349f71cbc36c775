package example;

import feat2.CommandContext;

/**
 * A multipart form: the comment field comes in as the name, and the file's item as it is.
 */
public class Upload extends Greeting {
    private CommandContext.MultipartFormItem file;

    public void setFile(CommandContext.MultipartFormItem file) {
        this.file = file;
    }

    public String getMessage() {
        // Needs setFile first. A 5-byte file a.txt gives "comment: a.txt (5 bytes)".
        return getName() + ": " + file.getName() + " (" + file.get().length + " bytes)";
    }
}
