// Stand-in for ReadyAPI's test step result, not the real product.
package com.eviware.soapui.impl.wsdl.teststeps;

import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestStepResult;

/**
 * Outcome is fixed when built; ReadyAPI's result is filled in and timed as the step runs.
 */
public class WsdlTestStepResult implements TestStepResult {
    private final TestStep testStep;
    private final TestStepStatus status;
    private final Throwable error;
    private final String[] messages;

    public WsdlTestStepResult(TestStep testStep, TestStepStatus status, Throwable error, String[] messages) {
        this.testStep = testStep;
        this.status = status;
        this.error = error;
        this.messages = messages != null ? messages.clone() : new String[0];
    }

    @Override
    public TestStep getTestStep() {
        return testStep;
    }

    @Override
    public TestStepStatus getStatus() {
        return status;
    }

    @Override
    public Throwable getError() {
        return error;
    }

    @Override
    public String[] getMessages() {
        return messages.clone();
    }
}
