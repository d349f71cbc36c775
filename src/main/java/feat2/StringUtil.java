package feat2;

import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.Map;

public class StringUtil {
    // decodes again, with the encoding, values that were read as ISO-8859-1
    public static String[] convertEncoding(String[] values, String encoding) throws UnsupportedEncodingException {
        String[] ret = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            // Example: UTF-8 "é" read as ISO-8859-1 becomes two chars, and their two bytes decode
            // back to one char.
            ret[i] = new String(values[i].getBytes("ISO-8859-1"), encoding);
        }
        return ret;
    }

    // the message id's text (or the id) with each keyword's value in place of {keyword}
    public static String formatMessage(ResourceManager rm, String messageId, Map keywords) {
        String text = rm.getStringResource(messageId);
        if (text == null) {
            text = messageId;
        }
        // Values go in through String.valueOf, so a null value prints as "null". Placeholders with
        // no keyword stay in the text.
        Iterator iter = keywords.keySet().iterator();
        while (iter.hasNext()) {
            String key = (String)iter.next();
            text = text.replace("{" + key + "}", String.valueOf(keywords.get(key)));
        }
        return text;
    }
}
