// Stand-in for ReadyAPI's Assertable type, not the real product.
package com.eviware.soapui.model.testsuite;

import java.util.List;

/**
 * A step with assertions. It is a TestStep: the plug-in passes an Assertable where a TestStep that
 * is Assertable is wanted.
 */
public interface Assertable extends TestStep {
    enum AssertionStatus {
        UNKNOWN, VALID, FAILED
    }

    List<TestAssertion> getAssertionList();
}
