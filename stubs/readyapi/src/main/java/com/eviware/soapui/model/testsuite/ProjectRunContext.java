// Stand-in for ReadyAPI's ProjectRunContext type, not the real product.
package com.eviware.soapui.model.testsuite;

public interface ProjectRunContext extends TestRunContext {
}
