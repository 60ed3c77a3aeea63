// Stand-in for ReadyAPI's ProjectConfig type, not the real product.
package com.eviware.soapui.config;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * The project's XML document, where plug-ins keep their own elements.
 */
public class ProjectConfig {
    private final Document document;

    public ProjectConfig(Document document) {
        this.document = document;
    }

    /**
     * @return the root element of the project's XML document
     */
    public Node getDomNode() {
        return document.getDocumentElement();
    }

    public Document getDocument() {
        return document;
    }
}
