// Stand-in for ReadyAPI's TestSuiteListener type, not the real product.
package com.eviware.soapui.model.testsuite;

public interface TestSuiteListener {
    void testCaseAdded(TestCase testCase);
}
