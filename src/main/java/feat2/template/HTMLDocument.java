/*
 * Wraps a DOM document and finds an element by id with a linear scan over every element in
 * document order. It returns the first element whose id attribute matches, or null if none does.
 */
package feat2.template;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class HTMLDocument {
    private Document document;

    public HTMLDocument(Document document) {
        this.document = document;
    }

    public Document getDocument() {
        return document;
    }

    public Element getElementById(String id) {
        NodeList elements = document.getElementsByTagName("*");
        for (int i = 0; i < elements.getLength(); i++) {
            Element el = (Element)elements.item(i);
            if (id.equals(el.getAttribute("id"))) {
                return el;
            }
        }
        return null;
    }
}
