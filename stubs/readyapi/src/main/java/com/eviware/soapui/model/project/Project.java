// Stand-in for ReadyAPI's Project type, not the real product.
package com.eviware.soapui.model.project;

import com.eviware.soapui.model.TestModelItem;
import com.eviware.soapui.model.testsuite.TestSuite;

import java.io.IOException;
import java.util.List;

public interface Project extends TestModelItem {
    List<TestSuite> getTestSuiteList();

    /**
     * Writes the project to its file.
     *
     * @return false when the project has no file
     */
    boolean save() throws IOException;
}
