// Stand-in for ReadyAPI's project runner, not the real product.
package com.eviware.soapui.impl.wsdl.run;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.model.testsuite.ProjectRunListener;
import com.eviware.soapui.model.testsuite.ProjectRunner;
import com.eviware.soapui.model.testsuite.TestSuite;
import com.eviware.soapui.model.testsuite.TestSuiteRunner;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * Runs a project's enabled suites in order on the calling thread, telling the
 * ProjectRunListeners. Each suite's run context holds this runner under "#ProjectRunner#".
 */
public class WsdlProjectRunner extends AbstractRunner<TestSuiteRunner> implements ProjectRunner {
    public static final String PROJECT_RUNNER_PROPERTY = "#ProjectRunner#";

    private static final Logger LOGGER = Logger.getLogger(WsdlProjectRunner.class);

    private final WsdlProject project;

    public WsdlProjectRunner(WsdlProject project) {
        super(null);
        this.project = project;
    }

    public WsdlProjectRunner run() {
        LOGGER.debug("Running project " + project.getName());
        started();
        for (ProjectRunListener listener : listeners()) {
            listener.beforeRun(this, runContext);
        }
        // Suites always run one after another here. In ReadyAPI, a project can also be set to run
        // its suites in parallel.
        for (TestSuite testSuite : project.getTestSuiteList()) {
            if (testSuite.isDisabled()) {
                continue;
            }
            for (ProjectRunListener listener : listeners()) {
                listener.beforeTestSuite(this, runContext, testSuite);
            }
            WsdlTestSuiteRunner suiteRunner = new WsdlTestSuiteRunner((WsdlTestSuite) testSuite, runContext);
            suiteRunner.getRunContext().setProperty(PROJECT_RUNNER_PROPERTY, this);
            suiteRunner.run();
            results.add(suiteRunner);
            if (suiteRunner.getStatus() == Status.FAILED && reason == null) {
                status = Status.FAILED;
                reason = "TestSuite [" + testSuite.getName() + "] failed: " + suiteRunner.getReason();
            }
            for (ProjectRunListener listener : listeners()) {
                listener.afterTestSuite(this, runContext, suiteRunner);
            }
        }
        ended();
        LOGGER.debug("Project " + project.getName() + " ended " + status);
        for (ProjectRunListener listener : listeners()) {
            listener.afterRun(this, runContext);
        }
        return this;
    }

    private static List<ProjectRunListener> listeners() {
        return SoapUI.getListenerRegistry().getListeners(ProjectRunListener.class);
    }

    @Override
    public WsdlProject getProject() {
        return project;
    }
}
