// Stand-in for ReadyAPI's TestCase type, not the real product.
package com.eviware.soapui.model.testsuite;

import com.eviware.soapui.model.TestModelItem;

import java.util.List;

public interface TestCase extends TestModelItem {
    TestSuite getTestSuite();

    List<TestStep> getTestStepList();

    boolean isDisabled();

    void setName(String name);

    /**
     * @return true when a run of this case drops the results of the steps that end OK
     */
    boolean getDiscardOkResults();

    void setDiscardOkResults(boolean discardOkResults);
}
