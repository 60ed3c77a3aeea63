// Stand-in for ReadyAPI's TestRunListener type, not the real product.
package com.eviware.soapui.model.testsuite;

/**
 * Told about each test case run.
 */
public interface TestRunListener {
    void beforeRun(TestCaseRunner testRunner, TestCaseRunContext runContext);

    void beforeStep(TestCaseRunner testRunner, TestCaseRunContext runContext);

    void afterStep(TestCaseRunner testRunner, TestCaseRunContext runContext, TestStepResult result);

    void afterRun(TestCaseRunner testRunner, TestCaseRunContext runContext);
}
