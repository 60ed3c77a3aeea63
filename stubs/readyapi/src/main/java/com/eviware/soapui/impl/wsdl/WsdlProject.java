// Stand-in for ReadyAPI's WsdlProject type, not the real product.
package com.eviware.soapui.impl.wsdl;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.config.ProjectConfig;
import com.eviware.soapui.impl.wsdl.run.WsdlProjectRunner;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.project.ProjectListener;
import com.eviware.soapui.model.testsuite.TestSuite;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;

public class WsdlProject extends AbstractTestModelItem implements Project, MutableTestPropertyHolder {
    private static final Logger LOGGER = Logger.getLogger(WsdlProject.class);

    private final List<TestSuite> testSuites = new ArrayList<>();
    private final ProjectConfig config;
    private File file;

    /**
     * A new, empty project with no file.
     */
    public WsdlProject(String name) {
        super(null, name);
        config = new ProjectConfig(ProjectFile.newDocument());
    }

    /**
     * Reads a project written by save() back from its file; no listener is told.
     */
    public WsdlProject(File file) throws IOException {
        this(ProjectFile.parse(file), file);
    }

    private WsdlProject(Document document, File file) {
        super(document.getDocumentElement().getAttribute("id"), document.getDocumentElement().getAttribute("name"));
        this.file = file;
        config = new ProjectConfig(document);
        ProjectFile.read(this, document);
    }

    public ProjectConfig getConfig() {
        return config;
    }

    public File getFile() {
        return file;
    }

    /**
     * The file save() writes to.
     */
    public void setFile(File file) {
        this.file = file;
    }

    @Override
    public ModelItem getParent() {
        return null;
    }

    @Override
    public List<TestSuite> getTestSuiteList() {
        return new ArrayList<>(testSuites);
    }

    public WsdlTestSuite getTestSuiteByName(String name) {
        for (TestSuite testSuite : testSuites) {
            if (testSuite.getName().equals(name)) {
                return (WsdlTestSuite) testSuite;
            }
        }
        return null;
    }

    /**
     * Adds a new suite and tells the ProjectListeners (testSuiteAdded).
     */
    public WsdlTestSuite addTestSuite(String name) {
        WsdlTestSuite testSuite = createTestSuite(null, name);
        for (ProjectListener listener : SoapUI.getListenerRegistry().getListeners(ProjectListener.class)) {
            listener.testSuiteAdded(testSuite);
        }
        return testSuite;
    }

    WsdlTestSuite createTestSuite(String id, String name) {
        WsdlTestSuite testSuite = new WsdlTestSuite(this, id, name);
        testSuites.add(testSuite);
        return testSuite;
    }

    /**
     * Writes the project XML document, with the project's properties, suites, cases and steps,
     * to the project's file.
     */
    @Override
    public boolean save() throws IOException {
        if (file == null) {
            LOGGER.debug("Project " + getName() + " has no file, not saved");
            return false;
        }
        ProjectFile.write(this, file);
        LOGGER.debug("Project " + getName() + " saved to " + file);
        return true;
    }

    /**
     * Runs the enabled suites now, on this thread.
     */
    public WsdlProjectRunner run() {
        return new WsdlProjectRunner(this).run();
    }
}
