// Stand-in for ReadyAPI's WsdlTestCase type, not the real product.
package com.eviware.soapui.impl.wsdl;

import com.eviware.soapui.impl.wsdl.run.WsdlTestCaseRunner;
import com.eviware.soapui.impl.wsdl.teststeps.AssertableTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.ManualTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.PlainTestStep;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestStep;

import java.util.ArrayList;
import java.util.List;

public class WsdlTestCase extends AbstractTestModelItem implements TestCase, MutableTestPropertyHolder {
    private final WsdlTestSuite testSuite;
    private final List<TestStep> testSteps = new ArrayList<>();
    private boolean discardOkResults;

    WsdlTestCase(WsdlTestSuite testSuite, String id, String name) {
        super(id, name);
        this.testSuite = testSuite;
    }

    @Override
    public WsdlTestSuite getTestSuite() {
        return testSuite;
    }

    @Override
    public ModelItem getParent() {
        return testSuite;
    }

    @Override
    public List<TestStep> getTestStepList() {
        return new ArrayList<>(testSteps);
    }

    public TestStep getTestStepByName(String name) {
        for (TestStep testStep : testSteps) {
            if (testStep.getName().equals(name)) {
                return testStep;
            }
        }
        return null;
    }

    /**
     * False unless set.
     */
    @Override
    public boolean getDiscardOkResults() {
        return discardOkResults;
    }

    @Override
    public void setDiscardOkResults(boolean discardOkResults) {
        this.discardOkResults = discardOkResults;
    }

    public PlainTestStep addPlainStep(String name) {
        return addTestStep(new PlainTestStep(this, name));
    }

    public ManualTestStep addManualStep(String name, String expectedResult) {
        ManualTestStep testStep = new ManualTestStep(this, name);
        testStep.setExpectedResult(expectedResult);
        return addTestStep(testStep);
    }

    public AssertableTestStep addAssertableStep(String name) {
        return addTestStep(new AssertableTestStep(this, name));
    }

    /**
     * No listener hears of the new step in this stub, unlike ReadyAPI, where the suite's listeners
     * are told of each added step.
     */
    private <T extends TestStep> T addTestStep(T testStep) {
        testSteps.add(testStep);
        return testStep;
    }

    /**
     * Runs the enabled steps now, on this thread.
     */
    public WsdlTestCaseRunner run() {
        return new WsdlTestCaseRunner(this, null).run();
    }
}
