// Stand-in for ReadyAPI's TestStepResult type, not the real product.
package com.eviware.soapui.model.testsuite;

/**
 * The outcome of one step in one run.
 */
public interface TestStepResult {
    enum TestStepStatus {
        UNKNOWN, OK, FAILED
    }

    TestStep getTestStep();

    TestStepStatus getStatus();

    /**
     * @return the error the step ended with, or null
     */
    Throwable getError();

    /**
     * @return the step's messages; never null
     */
    String[] getMessages();
}
