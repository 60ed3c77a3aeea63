package com.ixtaren.firefly.utils;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Small helper over a DOM node: finds, appends and removes its child elements.
 */
public class DomHelper {
    private final Node node;

    /**
     * @param node the wrapped node; appendAttribute needs it to be an {@link Element}
     */
    public DomHelper(Node node) {
        this.node = node;
    }

    /**
     * Returns the first child element with the given name, or null when there is none.
     */
    public Node selectSingleNode(String name) {
        List<Node> children = getChildElements(name);
        return children.isEmpty() ? null : children.get(0);
    }

    /**
     * Returns the child elements with the given name in document order, or null when there is
     * none.
     */
    public NodeList selectNodeList(String name) {
        List<Node> children = getChildElements(name);
        if (children.isEmpty()) {
            return null;
        }
        return new NodeList() {
            @Override
            public Node item(int index) {
                return index >= 0 && index < children.size() ? children.get(index) : null;
            }

            @Override
            public int getLength() {
                return children.size();
            }
        };
    }

    /**
     * Appends a new child element with the given name and returns a helper over it.
     */
    public DomHelper appendChildElement(String name) {
        Element child = node.getOwnerDocument().createElement(name);
        node.appendChild(child);
        return new DomHelper(child);
    }

    /**
     * Sets an attribute on the wrapped element.
     */
    public void appendAttribute(String name, String value) {
        ((Element) node).setAttribute(name, value);
    }

    /**
     * Removes every child node of the wrapped node.
     */
    public void removeChildren() {
        while (node.getFirstChild() != null) {
            node.removeChild(node.getFirstChild());
        }
    }

    private List<Node> getChildElements(String name) {
        List<Node> result = new ArrayList<>();
        NodeList children = node.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            if (child.getNodeType() == Node.ELEMENT_NODE && name.equals(child.getNodeName())) {
                result.add(child);
            }
        }
        return result;
    }
}
