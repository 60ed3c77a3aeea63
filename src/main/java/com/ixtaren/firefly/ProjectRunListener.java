/*
 * Listens to SoapUI project runs and, once a whole project run finishes, hands the project runner
 * to the exporter chosen by ResultsExporterFactory. The before-run and per-suite callbacks do
 * nothing.
 */
package com.ixtaren.firefly;

import com.eviware.soapui.model.testsuite.ProjectRunContext;
import com.eviware.soapui.model.testsuite.ProjectRunner;
import com.eviware.soapui.model.testsuite.TestSuite;
import com.eviware.soapui.model.testsuite.TestSuiteRunner;
import com.eviware.soapui.plugins.ListenerConfiguration;

@ListenerConfiguration
public class ProjectRunListener implements com.eviware.soapui.model.testsuite.ProjectRunListener {
    @Override
    public void beforeRun(ProjectRunner projectRunner, ProjectRunContext projectRunContext) {

    }

    @Override
    public void afterRun(ProjectRunner projectRunner, ProjectRunContext projectRunContext) {
      // A new exporter is requested for each finished run, so a change to the exporter system
      // property takes effect on the next run.
      ResultsExporterFactory.THE_INSTANCE.create().export(projectRunner);
    }

    @Override
    public void beforeTestSuite(ProjectRunner projectRunner, ProjectRunContext projectRunContext, TestSuite testSuite) {

    }

    @Override
    public void afterTestSuite(ProjectRunner projectRunner, ProjectRunContext projectRunContext, TestSuiteRunner testSuiteRunner) {

    }
}
