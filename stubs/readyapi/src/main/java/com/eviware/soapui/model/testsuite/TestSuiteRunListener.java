// Stand-in for ReadyAPI's TestSuiteRunListener type, not the real product.
package com.eviware.soapui.model.testsuite;

/**
 * Told about each test suite run.
 */
public interface TestSuiteRunListener {
    void beforeRun(TestSuiteRunner testRunner, TestSuiteRunContext runContext);

    void beforeTestCase(TestSuiteRunner testRunner, TestSuiteRunContext runContext, TestCase testCase);

    void afterTestCase(TestSuiteRunner testRunner, TestSuiteRunContext runContext, TestCaseRunner testCaseRunner);

    void afterRun(TestSuiteRunner testRunner, TestSuiteRunContext runContext);
}
