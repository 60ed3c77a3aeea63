// Stand-in for ReadyAPI's TestCaseRunContext type, not the real product.
package com.eviware.soapui.model.testsuite;

public interface TestCaseRunContext extends TestRunContext {
}
