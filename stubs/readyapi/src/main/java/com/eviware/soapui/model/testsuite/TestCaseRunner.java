// Stand-in for ReadyAPI's TestCaseRunner type, not the real product.
package com.eviware.soapui.model.testsuite;

import java.util.List;

public interface TestCaseRunner extends TestRunner {
    TestCase getTestCase();

    /**
     * @return one result per step run, in order, without the OK ones when the case discards them
     */
    List<TestStepResult> getResults();

    TestCaseRunContext getRunContext();
}
