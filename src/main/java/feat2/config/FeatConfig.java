/*
 * Parses the whole configuration XML at construction and keeps the root settings plus each
 * feature, keyed by its name. Any parse failure becomes an unchecked ConfigurationException. The
 * static helpers are shared by the other config classes: one reads an optional attribute as null,
 * one lists direct child elements and one creates an instance from a class name.
 */
package feat2.config;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class FeatConfig {
    private String encoding;
    private String resources;
    private boolean useBodyEncodingForURI;
    private HashMap features = new HashMap();

    public FeatConfig(InputStream in) {
        Element root;
        try {
            root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
        }
        catch (Exception ex) {
            throw new ConfigurationException(ex);
        }
        encoding = getAttribute(root, "encoding");
        resources = getAttribute(root, "resources");
        // Only the exact text "true" enables this; a missing attribute reads as an empty string
        // and gives false.
        useBodyEncodingForURI = "true".equals(root.getAttribute("use-body-encoding-for-uri"));
        Element[] children = getChildren(root, "feature");
        for (int i = 0; i < children.length; i++) {
            FeatureConfig feature = new FeatureConfig(children[i]);
            // If two features share a name, the later one replaces the earlier.
            features.put(feature.getName().getValue(), feature);
        }
    }

    public boolean isUseBodyEncodingForURI() {
        return useBodyEncodingForURI;
    }

    public String getEncoding() {
        return encoding;
    }

    public String getResources() {
        return resources;
    }

    public FeatureConfig getFeatureConfig(String name) {
        return (FeatureConfig)features.get(name);
    }

    static String getAttribute(Element el, String name) {
        return el.hasAttribute(name) ? el.getAttribute(name) : null;
    }

    // all child elements for a null tag name
    static Element[] getChildren(Element el, String tagName) {
        ArrayList ret = new ArrayList();
        for (Node n = el.getFirstChild(); n != null; n = n.getNextSibling()) {
            // Only direct children are examined; text nodes, comments and deeper descendants are
            // ignored.
            if (n instanceof Element && (tagName == null || tagName.equals(n.getNodeName()))) {
                ret.add(n);
            }
        }
        return (Element[])ret.toArray(new Element[ret.size()]);
    }

    static Object newInstance(String className) {
        try {
            // The thread's context class loader lets the web application's own classes be found.
            // The class needs an accessible no-argument constructor, and any failure becomes a
            // ConfigurationException.
            return Class.forName(className, true, Thread.currentThread().getContextClassLoader()).newInstance();
        }
        catch (Exception ex) {
            throw new ConfigurationException(ex);
        }
    }
}
