// Stand-in for ReadyAPI's ProjectRunListener type, not the real product.
package com.eviware.soapui.model.testsuite;

/**
 * Told about each project run.
 */
public interface ProjectRunListener {
    void beforeRun(ProjectRunner projectRunner, ProjectRunContext runContext);

    void beforeTestSuite(ProjectRunner projectRunner, ProjectRunContext runContext, TestSuite testSuite);

    void afterTestSuite(ProjectRunner projectRunner, ProjectRunContext runContext, TestSuiteRunner testSuiteRunner);

    void afterRun(ProjectRunner projectRunner, ProjectRunContext runContext);
}
