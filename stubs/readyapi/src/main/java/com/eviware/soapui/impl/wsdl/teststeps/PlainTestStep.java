// Stand-in for a plain ReadyAPI test step, not the real product.
package com.eviware.soapui.impl.wsdl.teststeps;

import com.eviware.soapui.impl.wsdl.WsdlTestCase;

/**
 * A step with neither assertions nor an expected result.
 */
public class PlainTestStep extends WsdlTestStep {
    public PlainTestStep(WsdlTestCase testCase, String name) {
        super(testCase, name);
    }
}
