// Stand-in for ReadyAPI's test assertion, not the real product.
package com.eviware.soapui.impl.wsdl.teststeps;

import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.model.testsuite.TestAssertion;

/**
 * Status changes only via setStatus; ReadyAPI assertions compute it from responses.
 */
public class WsdlTestAssertion implements TestAssertion {
    private final String label;
    private Assertable.AssertionStatus status;

    public WsdlTestAssertion(String label, Assertable.AssertionStatus status) {
        this.label = label;
        this.status = status;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public Assertable.AssertionStatus getStatus() {
        return status;
    }

    public void setStatus(Assertable.AssertionStatus status) {
        this.status = status;
    }
}
