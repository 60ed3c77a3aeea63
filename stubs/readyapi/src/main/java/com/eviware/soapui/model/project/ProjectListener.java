// Stand-in for ReadyAPI's ProjectListener type, not the real product.
package com.eviware.soapui.model.project;

import com.eviware.soapui.model.testsuite.TestSuite;

public interface ProjectListener {
    void afterLoad(Project project);

    void testSuiteAdded(TestSuite testSuite);
}
