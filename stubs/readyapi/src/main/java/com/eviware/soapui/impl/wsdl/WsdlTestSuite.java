// Stand-in for ReadyAPI's WsdlTestSuite type, not the real product.
package com.eviware.soapui.impl.wsdl;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.impl.wsdl.run.WsdlTestSuiteRunner;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestSuite;
import com.eviware.soapui.model.testsuite.TestSuiteListener;

import java.util.ArrayList;
import java.util.List;

public class WsdlTestSuite extends AbstractTestModelItem implements TestSuite, MutableTestPropertyHolder {
    private final WsdlProject project;
    private final List<TestCase> testCases = new ArrayList<>();

    WsdlTestSuite(WsdlProject project, String id, String name) {
        super(id, name);
        this.project = project;
    }

    @Override
    public WsdlProject getProject() {
        return project;
    }

    @Override
    public ModelItem getParent() {
        return project;
    }

    @Override
    public List<TestCase> getTestCaseList() {
        return new ArrayList<>(testCases);
    }

    public WsdlTestCase getTestCaseByName(String name) {
        for (TestCase testCase : testCases) {
            if (testCase.getName().equals(name)) {
                return (WsdlTestCase) testCase;
            }
        }
        return null;
    }

    /**
     * Adds a new case and tells the TestSuiteListeners (testCaseAdded).
     */
    public WsdlTestCase addTestCase(String name) {
        WsdlTestCase testCase = createTestCase(null, name);
        for (TestSuiteListener listener : SoapUI.getListenerRegistry().getListeners(TestSuiteListener.class)) {
            listener.testCaseAdded(testCase);
        }
        return testCase;
    }

    WsdlTestCase createTestCase(String id, String name) {
        WsdlTestCase testCase = new WsdlTestCase(this, id, name);
        testCases.add(testCase);
        return testCase;
    }

    /**
     * Runs the enabled cases now, on this thread.
     */
    public WsdlTestSuiteRunner run() {
        // This stub takes no context properties and no async flag, unlike ReadyAPI's suite run,
        // which takes both.
        return new WsdlTestSuiteRunner(this, null).run();
    }
}
