// Stand-in for ReadyAPI's TestSuiteRunContext type, not the real product.
package com.eviware.soapui.model.testsuite;

public interface TestSuiteRunContext extends TestRunContext {
}
