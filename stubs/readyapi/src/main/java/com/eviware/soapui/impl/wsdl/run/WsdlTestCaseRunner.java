// Stand-in for ReadyAPI's test case runner, not the real product.
package com.eviware.soapui.impl.wsdl.run;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.impl.wsdl.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStep;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestRunContext;
import com.eviware.soapui.model.testsuite.TestRunListener;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestStepResult;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * Runs a case's enabled steps in order on the calling thread, telling the TestRunListeners. The
 * run stops at the first failed step.
 */
public class WsdlTestCaseRunner extends AbstractRunner<TestStepResult> implements TestCaseRunner {
    private static final Logger LOGGER = Logger.getLogger(WsdlTestCaseRunner.class);

    private final WsdlTestCase testCase;

    /**
     * @param parentContext the suite run's context when the case runs in a suite run, else null
     */
    public WsdlTestCaseRunner(WsdlTestCase testCase, TestRunContext parentContext) {
        super(parentContext);
        this.testCase = testCase;
    }

    public WsdlTestCaseRunner run() {
        LOGGER.debug("Running test case " + testCase.getName());
        started();
        for (TestRunListener listener : listeners()) {
            listener.beforeRun(this, runContext);
        }
        for (TestStep testStep : testCase.getTestStepList()) {
            if (testStep.isDisabled()) {
                continue;
            }
            for (TestRunListener listener : listeners()) {
                listener.beforeStep(this, runContext);
            }
            TestStepResult result = ((WsdlTestStep) testStep).run();
            boolean failed = result.getStatus() == TestStepResult.TestStepStatus.FAILED;
            if (failed) {
                status = Status.FAILED;
                reason = failReason(result);
            }
            // Read at every step: a beforeRun listener may have changed it.
            if (!(testCase.getDiscardOkResults() && result.getStatus() == TestStepResult.TestStepStatus.OK)) {
                results.add(result);
            }
            for (TestRunListener listener : listeners()) {
                listener.afterStep(this, runContext, result);
            }
            // The run always stops at the first failed step here. In ReadyAPI, a test case has an
            // abort-on-error option, and when that option is off the run carries on after a failed
            // step.
            if (failed) {
                break;
            }
        }
        ended();
        LOGGER.debug("Test case " + testCase.getName() + " ended " + status + (reason != null ? ": " + reason : ""));
        for (TestRunListener listener : listeners()) {
            listener.afterRun(this, runContext);
        }
        return this;
    }

    private static String failReason(TestStepResult result) {
        StringBuilder builder = new StringBuilder("Step [").append(result.getTestStep().getName()).append("] failed");
        if (result.getError() != null) {
            builder.append(": ").append(result.getError().getMessage());
        } else if (result.getMessages().length > 0) {
            builder.append(": ").append(String.join("; ", result.getMessages()));
        }
        return builder.toString();
    }

    private static List<TestRunListener> listeners() {
        return SoapUI.getListenerRegistry().getListeners(TestRunListener.class);
    }

    @Override
    public WsdlTestCase getTestCase() {
        return testCase;
    }
}
