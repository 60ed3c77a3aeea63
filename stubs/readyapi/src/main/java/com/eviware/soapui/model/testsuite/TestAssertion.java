// Stand-in for ReadyAPI's TestAssertion type, not the real product.
package com.eviware.soapui.model.testsuite;

public interface TestAssertion {
    String getLabel();

    Assertable.AssertionStatus getStatus();
}
