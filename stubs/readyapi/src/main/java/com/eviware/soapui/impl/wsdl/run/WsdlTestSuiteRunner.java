// Stand-in for ReadyAPI's test suite runner, not the real product.
package com.eviware.soapui.impl.wsdl.run;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.impl.wsdl.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestRunContext;
import com.eviware.soapui.model.testsuite.TestSuiteRunListener;
import com.eviware.soapui.model.testsuite.TestSuiteRunner;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * Runs a suite's enabled cases in order on the calling thread, telling the TestSuiteRunListeners.
 * Each case's run context sees this run's context; the run goes on after a failed case.
 */
public class WsdlTestSuiteRunner extends AbstractRunner<TestCaseRunner> implements TestSuiteRunner {
    private static final Logger LOGGER = Logger.getLogger(WsdlTestSuiteRunner.class);

    private final WsdlTestSuite testSuite;

    /**
     * @param parentContext the project run's context when the suite runs in a project run, else
     *                      null
     */
    public WsdlTestSuiteRunner(WsdlTestSuite testSuite, TestRunContext parentContext) {
        super(parentContext);
        this.testSuite = testSuite;
    }

    public WsdlTestSuiteRunner run() {
        LOGGER.debug("Running test suite " + testSuite.getName());
        started();
        for (TestSuiteRunListener listener : listeners()) {
            listener.beforeRun(this, runContext);
        }
        for (TestCase testCase : testSuite.getTestCaseList()) {
            if (testCase.isDisabled()) {
                continue;
            }
            for (TestSuiteRunListener listener : listeners()) {
                listener.beforeTestCase(this, runContext, testCase);
            }
            WsdlTestCaseRunner caseRunner = new WsdlTestCaseRunner((WsdlTestCase) testCase, runContext).run();
            results.add(caseRunner);
            if (caseRunner.getStatus() == Status.FAILED && reason == null) {
                status = Status.FAILED;
                reason = "TestCase [" + testCase.getName() + "] failed: " + caseRunner.getReason();
            }
            for (TestSuiteRunListener listener : listeners()) {
                listener.afterTestCase(this, runContext, caseRunner);
            }
        }
        ended();
        LOGGER.debug("Test suite " + testSuite.getName() + " ended " + status);
        for (TestSuiteRunListener listener : listeners()) {
            listener.afterRun(this, runContext);
        }
        return this;
    }

    private static List<TestSuiteRunListener> listeners() {
        return SoapUI.getListenerRegistry().getListeners(TestSuiteRunListener.class);
    }

    @Override
    public WsdlTestSuite getTestSuite() {
        return testSuite;
    }
}
