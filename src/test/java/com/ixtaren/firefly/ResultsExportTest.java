/*
 * Exports run results to TestRail in two ways and reads them back to check them. The first path
 * goes through the host's run listeners, with the exporter replaced by RecordingExporter, which
 * only records the runners it gets. The second path builds a ProjectModel from a finished run
 * through CasesWithResultFactory and the model factories, and hands it to TestResultExporterImpl.
 * The test then reads runs, plans, milestones and results through the service and a plain client.
 */
package com.ixtaren.firefly;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixtaren.firefly.model.CasesWithResultFactory;
import com.ixtaren.firefly.model.ProjectModel;
import com.ixtaren.firefly.model.ProjectModelFactory;
import com.ixtaren.firefly.model.SuiteModelsFactoryImpl;
import com.ixtaren.firefly.testrail.ProjectExporterImpl;
import com.ixtaren.firefly.testrail.SuiteMode;
import com.ixtaren.firefly.testrail.TestResultExporterImpl;
import com.ixtaren.firefly.testrail.api.ApiGetMethod;
import com.ixtaren.firefly.testrail.api.ResultParameter;
import com.ixtaren.firefly.testrail.api.TestRailClientImpl;
import com.ixtaren.firefly.testrail.model.Milestone;
import com.ixtaren.firefly.testrail.model.Plan;
import com.ixtaren.firefly.testrail.model.Project;
import com.ixtaren.firefly.testrail.model.Result;
import com.ixtaren.firefly.testrail.model.Run;
import com.ixtaren.firefly.testrail.model.Status;
import com.ixtaren.firefly.testrail.model.Suite;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.model.testsuite.ProjectRunner;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestSuiteRunner;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The run listeners hand each run to the results exporter once, and the exporter's chain, as it
 * runs once the licence check has passed, adds the results to TestRail.
 */
class ResultsExportTest extends FireflyTestSupport {

    /** Named by ResultsExporterFactory's system property in place of the licensed exporter. */
    public static class RecordingExporter implements ResultsExporter {
        /**
         * Shared by every RecordingExporter instance and filled in call order, so a test must
         * clear it before running anything.
         */
        static final List<Object> RUNS = new ArrayList<>();

        @Override
        public void export(TestSuiteRunner testSuiteRunner) {
            RUNS.add(testSuiteRunner);
        }

        @Override
        public void export(TestCaseRunner testCaseRunner) {
            RUNS.add(testCaseRunner);
        }

        @Override
        public void export(ProjectRunner projectRunner) {
            RUNS.add(projectRunner);
        }
    }

    @Test
    void listenersExportEachRunOnce() {
        // The factory creates the exporter named by this system property, so the listeners call
        // RecordingExporter here.
        System.setProperty(ResultsExporterFactory.RESULTS_EXPORTER_PROP_NAME, RecordingExporter.class.getName());
        RecordingExporter.RUNS.clear();
        WsdlProject project = newProject("Shop");
        WsdlTestSuite api = project.getTestSuiteByName("API");

        // A case run, a suite run and a project run, in that order. The expected list holds the
        // runner objects themselves, so each run must be exported exactly once, with no extra
        // export for the case and suite runs nested inside the suite and project runs.
        List<Object> runs = List.of(api.getTestCaseByName("Login").run(), api.run(), project.run());

        assertEquals(runs, RecordingExporter.RUNS);
    }

    @Test
    void exportsCaseSuiteAndProjectRunsWithStepResults() throws Exception {
        addTestRailProject("Shop", SuiteMode.MULTIPLE);
        WsdlProject project = newProject("Shop");
        WsdlTestSuite smoke = project.getTestSuiteByName("Smoke");
        WsdlTestCase login = project.getTestSuiteByName("API").getTestCaseByName("Login");

        // Nothing was exported before: the sections and cases are exported first.
        TestCaseRunner caseRun = login.run();
        // The model holds only the case that was run, with the results taken from its runner.
        export(models(new CasesWithResultFactory(caseRun)).create(login));
        TestSuiteRunner suiteRun = smoke.run();
        export(models(new CasesWithResultFactory(suiteRun)).create(smoke));

        // Both exports land in the TestRail suite named Master of the multi-suite project.
        Suite master = service.getSuite(service.getProject("Shop"), "Master");
        List<Run> runs = service.getNotCompletedRuns(service.getProject("Shop"), master);
        // Each export without a run name opens its own run, so two are still open. Index 0 is the
        // case run and index 1 is the suite run.
        assertEquals(2, runs.size());
        Result loginResult = results(runs.get(0), login).get(0);
        assertEquals(Status.PASSED, loginResult.getStatus());
        // Login passed, and its result carries three step results.
        assertEquals(3, loginResult.getStepsResults().size());
        Result pingResult = results(runs.get(1), smoke.getTestCaseByName("Ping")).get(0);
        // Ping fails in the host project. The result keeps an elapsed time, and its first step
        // result keeps the failure text No answer in actual.
        assertEquals(Status.FAILED, pingResult.getStatus());
        assertNotNull(pingResult.getElapsed());
        assertEquals(Status.FAILED, pingResult.getStepsResults().get(0).getStatus());
        assertTrue(pingResult.getStepsResults().get(0).getActual().contains("No answer"));

        // A named run in a plan under a milestone path: two project runs end in the same run.
        project.setPropertyValue(ProjectProperty.TR_RUN_NAME.getPropertyName(), "Nightly");
        project.setPropertyValue(ProjectProperty.TR_PLAN_NAME.getPropertyName(), "Release 1");
        project.setPropertyValue(ProjectProperty.TR_MILESTONE.getPropertyName(), "R1\\Sprint 2");
        // Two exports with the same run, plan and milestone names: the second must find and reuse
        // the run made by the first. The plan's single entry and the two results per case show
        // this.
        for (int i = 0; i < 2; i++) {
            ProjectRunner projectRun = project.run();
            export(models(new CasesWithResultFactory(projectRun)).create(project));
        }

        Project shop = service.getProject("Shop");
        Plan plan = service.getPlan(shop, "Release 1");
        assertEquals(1, plan.getEntries().size());
        Run nightly = plan.getEntries().get(0).getRuns().get(0);
        assertEquals("Nightly", nightly.getName());
        assertEquals(2, results(nightly, login).size());
        assertEquals(2, results(nightly, smoke.getTestCaseByName("Ping")).size());
        // The milestone value R1, a backslash, then Sprint 2 gives a parent milestone R1 with a
        // child Sprint 2, and the plan is tied to the child.
        Milestone sprint = service.getMilestone(plan.getMilestoneId());
        assertEquals("Sprint 2", sprint.getName());
        assertEquals("R1", service.getMilestone(sprint.getParentId()).getName());
    }

    @Test
    void exportsProjectRunToMasterSuiteOfSingleSuiteProject() throws Exception {
        addTestRailProject("Shop", SuiteMode.SINGLE);
        WsdlProject project = newProject("Shop");

        // With no run name set, a single-suite project's run goes to that project's only suite.
        export(models(new CasesWithResultFactory(project.run())).create(project));

        Suite master = service.getSuites(service.getProject("Shop")).get(0);
        List<Run> runs = service.getNotCompletedRuns(service.getProject("Shop"), master);
        assertEquals(1, runs.size());
        // The one run holds three tests, one for each case with a result.
        assertEquals(3, service.getTests(runs.get(0)).size());
        assertEquals(Status.FAILED, results(runs.get(0), project.getTestSuiteByName("Smoke").getTestCaseByName("Ping")).get(0).getStatus());
    }

    /**
     * Builds models whose cases carry the results held by the given run factory.
     */
    private static ProjectModelFactory models(CasesWithResultFactory runs) {
        return new ProjectModelFactory(new SuiteModelsFactoryImpl(runs));
    }

    private void export(ProjectModel model) {
        // The results exporter and its project exporter both use the test's service, the same one
        // the assertions read from.
        new TestResultExporterImpl(service, new ProjectExporterImpl(service)).exportResults(model);
    }

    private List<Result> results(Run run, WsdlTestCase testCase) throws Exception {
        // A plain client with the plain password. The case's TR_id, filled in by the export, picks
        // the case whose results are read from the given run.
        return new TestRailClientImpl(testRail.getUrl(), USER, PASSWORD, false).executeGetRequest(
                ApiGetMethod.GET_RESULTS_FOR_CASE, new ResultParameter(run.getId(), Integer.parseInt(testCase.getPropertyValue("TR_id"))));
    }
}
