/*
 * Decides where suite-level exports happen. Before each case it marks the run context so the
 * per-case export in TestRunListener is skipped. After the suite it exports the whole suite,
 * unless the run belongs to a project run, which ProjectRunListener exports instead.
 */
package com.ixtaren.firefly;

import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestSuiteRunContext;
import com.eviware.soapui.model.testsuite.TestSuiteRunner;
import com.eviware.soapui.plugins.ListenerConfiguration;

import org.apache.log4j.Logger;

@ListenerConfiguration
public class TestSuiteRunListener implements com.eviware.soapui.model.testsuite.TestSuiteRunListener {

  /**
   * Context property holding a Boolean, read by TestRunListener.afterRun under the same name.
   */
  static final String SKIP_EXPORT_PROPERTY = "skip_test_rail_export";
  private static final Logger LOGGER = Logger.getLogger(TestSuiteRunListener.class);

  @Override
  public void afterTestCase(TestSuiteRunner testSuiteRunner,
                            TestSuiteRunContext context,
                            TestCaseRunner testCaseRunner) {

  }

  @Override
  public void beforeTestCase(TestSuiteRunner testSuiteRunner, TestSuiteRunContext context, TestCase testCase) {
    context.setProperty(SKIP_EXPORT_PROPERTY, true);
  }

  @Override
  public void afterRun(TestSuiteRunner testSuiteRunner, TestSuiteRunContext context) {
    // A non-null #ProjectRunner# entry in the context marks a suite run started by a project run.
    if (context.getProperty("#ProjectRunner#") != null) {
      LOGGER.debug("Skip exporting result for a suite as it running as a part of the whole project");
      return;
    }
    ResultsExporterFactory.THE_INSTANCE.create().export(testSuiteRunner);
  }

  @Override
  public void beforeRun(TestSuiteRunner testSuiteRunner, TestSuiteRunContext context) {

  }
}
