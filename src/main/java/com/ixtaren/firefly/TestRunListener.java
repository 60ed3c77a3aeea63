/*
 * Handles per-test-case run events. It records each step's failure reason in the run context and
 * adjusts SoapUI settings before a case runs when the plugin is enabled for its project. After the
 * case, it exports the results unless a suite run has flagged the export to be skipped.
 * TestSuiteRunListener supplies that flag and the property name it sits under.
 */
package com.ixtaren.firefly;

import com.ixtaren.firefly.utils.SoapUiUtils;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.plugins.ListenerConfiguration;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

@ListenerConfiguration
public class TestRunListener implements com.eviware.soapui.model.testsuite.TestRunListener {
    private static final Logger LOGGER = Logger.getLogger(TestRunListener.class);
    public static final String FAIL_REASON_PROPERTY_NAME_PREFIX = "fail_reason_";

    @Override
    public void beforeStep(TestCaseRunner testRunner, TestCaseRunContext runContext) {

    }

    public void beforeStep(TestCaseRunner testRunner, TestCaseRunContext runContext, TestStep testStep) {

    }

    @Override
    public void afterStep(TestCaseRunner testRunner, TestCaseRunContext runContext, TestStepResult stepResult) {
        String reason = testRunner.getReason();
        // Only a non-empty reason is stored, keyed by step id, so a step with id abc gets the
        // property fail_reason_abc.
        if (!StringUtils.isEmpty(reason)) {
            runContext.setProperty(FAIL_REASON_PROPERTY_NAME_PREFIX + stepResult.getTestStep().getId(), reason);
        }
    }

    @Override
    public void afterRun(TestCaseRunner testCaseRunner, TestCaseRunContext context) {
        Boolean skip = (Boolean) context.getProperty(TestSuiteRunListener.SKIP_EXPORT_PROPERTY);
        // A missing flag counts as not skipped, so a case run on its own exports its results.
        if (skip != null && skip) {
            LOGGER.debug(TestSuiteRunListener.SKIP_EXPORT_PROPERTY + " is true, skipping the export of results for single case");
            return;
        }
      ResultsExporterFactory.THE_INSTANCE.create().export(testCaseRunner);
    }

    @Override
    public void beforeRun(TestCaseRunner testCaseRunner, TestCaseRunContext runContext) {
      // Settings are left untouched unless the owning project has the plugin enabled.
      if (!SoapUiUtils.isFireflyEnabled(testCaseRunner.getTestCase().getTestSuite().getProject())) {
        return;
      }

      SoapUiUtils.fixSoapUISettingsIfNeeded(testCaseRunner.getTestCase());
    }
}
