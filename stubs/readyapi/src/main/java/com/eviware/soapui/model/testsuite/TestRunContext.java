// Stand-in for ReadyAPI's run context, not the real product.
package com.eviware.soapui.model.testsuite;

/**
 * Properties of one run. A context also sees the properties of the run that holds it (a case run
 * sees its suite run's, a suite run its project run's).
 */
public interface TestRunContext {
    Object getProperty(String name);

    void setProperty(String name, Object value);
}
