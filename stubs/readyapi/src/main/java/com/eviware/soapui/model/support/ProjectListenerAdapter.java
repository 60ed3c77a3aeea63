// Stand-in for ReadyAPI's ProjectListenerAdapter type, not the real product.
package com.eviware.soapui.model.support;

import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.project.ProjectListener;
import com.eviware.soapui.model.testsuite.TestSuite;

public class ProjectListenerAdapter implements ProjectListener {
    @Override
    public void afterLoad(Project project) {
    }

    @Override
    public void testSuiteAdded(TestSuite testSuite) {
    }
}
