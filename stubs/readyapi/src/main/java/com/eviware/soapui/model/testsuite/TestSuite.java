// Stand-in for ReadyAPI's TestSuite type, not the real product.
package com.eviware.soapui.model.testsuite;

import com.eviware.soapui.model.TestModelItem;
import com.eviware.soapui.model.project.Project;

import java.util.List;

public interface TestSuite extends TestModelItem {
    Project getProject();

    List<TestCase> getTestCaseList();

    boolean isDisabled();

    void setName(String name);
}
