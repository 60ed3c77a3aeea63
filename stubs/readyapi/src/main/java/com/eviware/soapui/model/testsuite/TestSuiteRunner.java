// Stand-in for ReadyAPI's TestSuiteRunner type, not the real product.
package com.eviware.soapui.model.testsuite;

import java.util.List;

public interface TestSuiteRunner extends TestRunner {
    TestSuite getTestSuite();

    /**
     * @return one runner per case run, in order
     */
    List<TestCaseRunner> getResults();

    TestSuiteRunContext getRunContext();
}
