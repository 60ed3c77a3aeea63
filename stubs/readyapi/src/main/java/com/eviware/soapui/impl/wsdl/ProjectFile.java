// Stand-in for ReadyAPI's project file handling, not the real product.
package com.eviware.soapui.impl.wsdl;

import com.eviware.soapui.impl.wsdl.teststeps.AssertableTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.ManualTestStep;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.model.testsuite.TestAssertion;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestSuite;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * Writes a project to its file and reads it back. The file is the project's config document with
 * the project's properties and its suites, cases and steps added to the root element (the
 * outcomes set for runs are not kept):
 * <pre>
 * &lt;soapui-project id="..." name="..."&gt;
 *   ...config elements, e.g. &lt;firefly&gt;...
 *   &lt;properties&gt;&lt;property name="..."&gt;value&lt;/property&gt;&lt;/properties&gt;
 *   &lt;testSuite id name [description] [disabled]&gt;&lt;properties/&gt;
 *     &lt;testCase id name ... discardOkResults&gt;&lt;properties/&gt;
 *       &lt;testStep type="plain|manual|assertable" name ...&gt;&lt;properties/&gt;
 *         [&lt;expectedResult&gt;] [&lt;assertion label status/&gt;...]
 * </pre>
 */
final class ProjectFile {
    /**
     * These element names carry no namespace, unlike SoapUI project files, whose elements are
     * prefixed con: in the SoapUI config namespace. children compares the full node name, so this
     * stub finds no suites, cases or properties in such a file.
     */
    private static final String ROOT = "soapui-project";
    private static final String PROPERTIES = "properties";
    /**
     * A property keeps its name in an attribute and its value as text, unlike SoapUI project
     * files, which write name and value as child elements of each property.
     */
    private static final String PROPERTY = "property";
    private static final String TEST_SUITE = "testSuite";
    private static final String TEST_CASE = "testCase";
    private static final String TEST_STEP = "testStep";
    private static final String EXPECTED_RESULT = "expectedResult";
    private static final String ASSERTION = "assertion";

    private ProjectFile() {
    }

    static Document newDocument() {
        Document document = newBuilder().newDocument();
        document.appendChild(document.createElement(ROOT));
        return document;
    }

    static Document parse(File file) throws IOException {
        try {
            return newBuilder().parse(file);
        } catch (SAXException e) {
            throw new IOException("Cannot read project file " + file + ": " + e.getMessage(), e);
        }
    }

    /**
     * Fills the project from the document and leaves only the config elements in the document.
     */
    static void read(WsdlProject project, Document document) {
        Element root = document.getDocumentElement();
        removeBlankText(root);
        readProperties(project, root);
        for (Element element : children(root, PROPERTIES)) {
            root.removeChild(element);
        }
        for (Element suiteElement : children(root, TEST_SUITE)) {
            WsdlTestSuite testSuite = project.createTestSuite(suiteElement.getAttribute("id"), suiteElement.getAttribute("name"));
            readItem(testSuite, suiteElement);
            for (Element caseElement : children(suiteElement, TEST_CASE)) {
                WsdlTestCase testCase = testSuite.createTestCase(caseElement.getAttribute("id"), caseElement.getAttribute("name"));
                readItem(testCase, caseElement);
                testCase.setDiscardOkResults(Boolean.parseBoolean(caseElement.getAttribute("discardOkResults")));
                for (Element stepElement : children(caseElement, TEST_STEP)) {
                    readItem(readStep(testCase, stepElement), stepElement);
                }
            }
            root.removeChild(suiteElement);
        }
    }

    static void write(WsdlProject project, File file) throws IOException {
        Document document = (Document) project.getConfig().getDocument().cloneNode(true);
        Element root = document.getDocumentElement();
        root.setAttribute("id", project.getId());
        root.setAttribute("name", project.getName());
        writeProperties(root, project);
        for (TestSuite testSuite : project.getTestSuiteList()) {
            Element suiteElement = writeItem(root, TEST_SUITE, (AbstractTestModelItem) testSuite);
            for (TestCase testCase : testSuite.getTestCaseList()) {
                Element caseElement = writeItem(suiteElement, TEST_CASE, (AbstractTestModelItem) testCase);
                caseElement.setAttribute("discardOkResults", String.valueOf(testCase.getDiscardOkResults()));
                for (TestStep testStep : testCase.getTestStepList()) {
                    writeStep(writeItem(caseElement, TEST_STEP, (AbstractTestModelItem) testStep), testStep);
                }
            }
        }
        try {
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
            transformer.transform(new DOMSource(document), new StreamResult(file));
        } catch (TransformerException e) {
            throw new IOException("Cannot write project file " + file + ": " + e.getMessage(), e);
        }
    }

    private static AbstractTestModelItem readStep(WsdlTestCase testCase, Element element) {
        String name = element.getAttribute("name");
        switch (element.getAttribute("type")) {
            case "manual":
                List<Element> expected = children(element, EXPECTED_RESULT);
                return testCase.addManualStep(name, expected.isEmpty() ? null : expected.get(0).getTextContent());
            case "assertable":
                AssertableTestStep testStep = testCase.addAssertableStep(name);
                for (Element assertion : children(element, ASSERTION)) {
                    testStep.addAssertion(assertion.getAttribute("label"),
                            Assertable.AssertionStatus.valueOf(assertion.getAttribute("status")));
                }
                return testStep;
            default:
                return testCase.addPlainStep(name);
        }
    }

    private static void writeStep(Element element, TestStep testStep) {
        Document document = element.getOwnerDocument();
        if (testStep instanceof ManualTestStep) {
            element.setAttribute("type", "manual");
            String expectedResult = ((ManualTestStep) testStep).getExpectedResult();
            if (expectedResult != null) {
                Element expected = document.createElement(EXPECTED_RESULT);
                expected.setTextContent(expectedResult);
                element.appendChild(expected);
            }
        } else if (testStep instanceof AssertableTestStep) {
            element.setAttribute("type", "assertable");
            for (TestAssertion assertion : ((AssertableTestStep) testStep).getAssertionList()) {
                Element assertionElement = document.createElement(ASSERTION);
                assertionElement.setAttribute("label", assertion.getLabel());
                assertionElement.setAttribute("status", assertion.getStatus().name());
                element.appendChild(assertionElement);
            }
        } else {
            element.setAttribute("type", "plain");
        }
    }

    private static void readItem(AbstractTestModelItem item, Element element) {
        item.setDescription(element.getAttribute("description"));
        item.setDisabled(Boolean.parseBoolean(element.getAttribute("disabled")));
        readProperties(item, element);
    }

    private static Element writeItem(Element parent, String tag, AbstractTestModelItem item) {
        Element element = parent.getOwnerDocument().createElement(tag);
        element.setAttribute("id", item.getId());
        element.setAttribute("name", item.getName());
        if (item.getDescription() != null && !item.getDescription().isEmpty()) {
            element.setAttribute("description", item.getDescription());
        }
        if (item.isDisabled()) {
            element.setAttribute("disabled", "true");
        }
        writeProperties(element, item);
        parent.appendChild(element);
        return element;
    }

    /**
     * A null value is read back as an empty one.
     */
    private static void readProperties(AbstractTestModelItem item, Element element) {
        for (Element properties : children(element, PROPERTIES)) {
            for (Element property : children(properties, PROPERTY)) {
                item.setPropertyValue(property.getAttribute("name"), property.getTextContent());
            }
        }
    }

    private static void writeProperties(Element element, AbstractTestModelItem item) {
        Document document = element.getOwnerDocument();
        Element properties = document.createElement(PROPERTIES);
        for (String name : item.getPropertyNames()) {
            Element property = document.createElement(PROPERTY);
            property.setAttribute("name", name);
            String value = item.getPropertyValue(name);
            if (value != null) {
                property.setTextContent(value);
            }
            properties.appendChild(property);
        }
        element.appendChild(properties);
    }

    private static List<Element> children(Element element, String tag) {
        List<Element> result = new ArrayList<>();
        for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child.getNodeType() == Node.ELEMENT_NODE && tag.equals(child.getNodeName())) {
                result.add((Element) child);
            }
        }
        return result;
    }

    /**
     * Drops the indentation read from the file (blank text beside elements), so that writing it
     * again does not add more.
     */
    private static void removeBlankText(Node node) {
        boolean hasElements = false;
        for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
            hasElements |= child.getNodeType() == Node.ELEMENT_NODE;
        }
        Node child = node.getFirstChild();
        while (child != null) {
            Node next = child.getNextSibling();
            if (hasElements && child.getNodeType() == Node.TEXT_NODE && child.getTextContent().trim().isEmpty()) {
                node.removeChild(child);
            } else {
                removeBlankText(child);
            }
            child = next;
        }
    }

    private static DocumentBuilder newBuilder() {
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder();
        } catch (ParserConfigurationException e) {
            throw new IllegalStateException(e);
        }
    }
}
