package com.ixtaren.firefly;

import com.eviware.soapui.model.testsuite.ProjectRunner;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestSuiteRunner;

/**
 * The object that export test results.
 */
public interface ResultsExporter {
  /**
   * Exports results of all test cases of a suite.
   * @param testSuiteRunner suite to export
   */
  void export(TestSuiteRunner testSuiteRunner);

  /**
   * Exports results of a single test case.
   * @param testCaseRunner test runner
   */
  void export(TestCaseRunner testCaseRunner);

  /**
   * Export test results of all suites and project.
   * @param projectRunner project runner.
   */
  void export(ProjectRunner projectRunner);
}
