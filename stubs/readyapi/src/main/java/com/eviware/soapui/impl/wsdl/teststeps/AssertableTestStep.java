// Stand-in for an assertable ReadyAPI test step (such as a request), not the real product.
package com.eviware.soapui.impl.wsdl.teststeps;

import com.eviware.soapui.impl.wsdl.WsdlTestCase;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.model.testsuite.TestAssertion;

import java.util.ArrayList;
import java.util.List;

/**
 * A step with assertions; each assertion's status is set by whoever builds the project.
 */
public class AssertableTestStep extends WsdlTestStep implements Assertable {
    private final List<TestAssertion> assertions = new ArrayList<>();

    public AssertableTestStep(WsdlTestCase testCase, String name) {
        super(testCase, name);
    }

    public WsdlTestAssertion addAssertion(String label, AssertionStatus status) {
        WsdlTestAssertion assertion = new WsdlTestAssertion(label, status);
        assertions.add(assertion);
        return assertion;
    }

    @Override
    public List<TestAssertion> getAssertionList() {
        return new ArrayList<>(assertions);
    }
}
