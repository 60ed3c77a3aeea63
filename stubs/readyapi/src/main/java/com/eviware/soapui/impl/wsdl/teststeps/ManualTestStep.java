// Stand-in for ReadyAPI's ManualTestStep type, not the real product.
package com.eviware.soapui.impl.wsdl.teststeps;

import com.eviware.soapui.impl.wsdl.WsdlTestCase;

/**
 * A step a person carries out: it has an expected result, and a "Result" property for what
 * happened.
 */
public class ManualTestStep extends WsdlTestStep {
    public static final String RESULT_PROPERTY = "Result";

    private String expectedResult;

    public ManualTestStep(WsdlTestCase testCase, String name) {
        super(testCase, name);
        setPropertyValue(RESULT_PROPERTY, "");
    }

    public String getExpectedResult() {
        return expectedResult;
    }

    public void setExpectedResult(String expectedResult) {
        this.expectedResult = expectedResult;
    }
}
