// Stand-in for ReadyAPI's test step base, not the real product.
package com.eviware.soapui.impl.wsdl.teststeps;

import com.eviware.soapui.impl.wsdl.AbstractTestModelItem;
import com.eviware.soapui.impl.wsdl.WsdlTestCase;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestStepResult;

/**
 * A step does nothing itself: each run gives the outcome set with setOutcome (OK by default).
 */
public abstract class WsdlTestStep extends AbstractTestModelItem implements TestStep {
    private final WsdlTestCase testCase;
    private TestStepResult.TestStepStatus status = TestStepResult.TestStepStatus.OK;
    private Throwable error;
    private String[] messages = new String[0];

    protected WsdlTestStep(WsdlTestCase testCase, String name) {
        super(null, name);
        this.testCase = testCase;
    }

    @Override
    public WsdlTestCase getTestCase() {
        return testCase;
    }

    @Override
    public ModelItem getParent() {
        return testCase;
    }

    /**
     * Sets what the next runs of this step give.
     *
     * @param error the error the step ends with, or null
     */
    public void setOutcome(TestStepResult.TestStepStatus status, Throwable error, String... messages) {
        this.status = status;
        this.error = error;
        this.messages = messages;
    }

    /**
     * Runs the step: gives a new result with the outcome set for it.
     */
    public TestStepResult run() {
        return new WsdlTestStepResult(this, status, error, messages);
    }
}
