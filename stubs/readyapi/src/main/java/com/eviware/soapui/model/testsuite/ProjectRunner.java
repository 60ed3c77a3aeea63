// Stand-in for ReadyAPI's ProjectRunner type, not the real product.
package com.eviware.soapui.model.testsuite;

import com.eviware.soapui.model.project.Project;

import java.util.List;

public interface ProjectRunner extends TestRunner {
    Project getProject();

    /**
     * @return one runner per suite run, in order
     */
    List<TestSuiteRunner> getResults();

    ProjectRunContext getRunContext();
}
