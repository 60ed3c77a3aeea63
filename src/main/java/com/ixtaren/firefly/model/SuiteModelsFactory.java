/*
 * Contract for building suite models for a whole project, for one test suite, or for one test case
 * within a suite.
 */
package com.ixtaren.firefly.model;

import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestSuite;

import java.util.List;

public interface SuiteModelsFactory {
    List<SuiteModel> create(ProjectModel project);

    SuiteModel create(ProjectModel project, TestSuite suite);

    SuiteModel create(ProjectModel project, TestSuite testSuite, TestCase testCase);
}
