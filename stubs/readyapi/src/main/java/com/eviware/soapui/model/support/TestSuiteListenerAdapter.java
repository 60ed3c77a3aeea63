// Stand-in for ReadyAPI's TestSuiteListenerAdapter type, not the real product.
package com.eviware.soapui.model.support;

import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestSuiteListener;

public class TestSuiteListenerAdapter implements TestSuiteListener {
    @Override
    public void testCaseAdded(TestCase testCase) {
    }
}
