/*
 * Runs the export workers for a project, a suite and a case against the TestRail server from the
 * base class, then reads back suites, sections and cases and the TR_id properties written onto the
 * ReadyAPI items. A suite's section path Master\Services maps in a multiple-suite project to suite
 * Master, section Services and subsection API. In a single-suite project the first token becomes a
 * top-level section instead. One test checks that nothing is exported while the licence check
 * fails, and one checks the order and text of the errors passed to the handler.
 */
package com.ixtaren.firefly;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixtaren.firefly.testrail.SuiteMode;
import com.ixtaren.firefly.testrail.model.Case;
import com.ixtaren.firefly.testrail.model.Section;
import com.ixtaren.firefly.testrail.model.Step;
import com.ixtaren.firefly.testrail.model.Suite;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlTestSuite;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/**
 * The export actions' workers, as they run once the licence check has passed.
 */
class ExportActionsTest extends FireflyTestSupport {

    @Test
    void exportsProjectSuiteAndCaseToMultipleSuiteProject() throws Exception {
        addTestRailProject("Shop", SuiteMode.MULTIPLE);
        WsdlProject project = newProject("Shop");

        new FireflyExportProjectAction(errors::add).getActionWorker(project).run();

        assertEquals(List.of(), errors);
        // The first token of API's path names the suite; the rest, plus the suite's own name, form
        // nested sections.
        Suite master = service.getSuite(service.getProject("Shop"), "Master");
        Section services = service.getSection(master, "Services");
        Section api = service.getSection(master, services, "API");
        WsdlTestSuite apiSuite = project.getTestSuiteByName("API");
        // The suite's TR_id holds its section's id and TR_suite_id the TestRail suite's id.
        assertEquals(String.valueOf(api.getId()), apiSuite.getPropertyValue("TR_id"));
        assertEquals(String.valueOf(master.getId()), apiSuite.getPropertyValue("TR_suite_id"));
        Case<?> login = service.getCase(master, api, "Login");
        assertEquals(String.valueOf(login.getId()), apiSuite.getTestCaseByName("Login").getPropertyValue("TR_id"));
        // Each ReadyAPI step becomes one TestRail step; the manual step keeps its expected text
        // and the assertable step lists its assertion names.
        assertEquals(List.of("Open session", "Check page", "Post credentials"),
                login.getSteps().stream().map(Step::getContent).collect(Collectors.toList()));
        assertEquals("The start page shows", login.getSteps().get(1).getExpected());
        assertTrue(login.getSteps().get(2).getExpected().contains("Status 200"));
        assertEquals(1, service.getCases(master, service.getSection(master, "Smoke")).size());

        // A second export of a suite and of a case updates what is there.
        apiSuite.getTestCaseByName("Logout").addPlainStep("Check cookie");
        // The suite and case actions run their inner worker classes directly, bound to each action
        // through the qualified new.
        FireflyExportTestSuiteAction suiteAction = new FireflyExportTestSuiteAction();
        suiteAction.new ExportProjectWorker(apiSuite, suiteAction.getProgressBar(), errors::add).run();
        FireflyExportTestCaseAction caseAction = new FireflyExportTestCaseAction();
        caseAction.new ExportProjectWorker(apiSuite.getTestCaseByName("Login"), caseAction.getProgressBar(), errors::add).run();

        assertEquals(List.of(), errors);
        // A second export reuses the suite and the cases: Login keeps its id and Logout gains the
        // added step.
        assertEquals(1, service.getSuites(service.getProject("Shop")).size());
        List<Case<?>> apiCases = service.getCases(master, api);
        assertEquals(2, apiCases.size());
        assertEquals(2, apiCases.get(1).getSteps().size());
        assertEquals(login.getId(), apiCases.get(0).getId());
    }

    @Test
    void exportAndResultsStopAtLicenceCheck() {
        addTestRailProject("Shop", SuiteMode.MULTIPLE);
        WsdlProject project = newProject("Shop");

        // The temporary home holds no licence, so both the export and the run stop before TestRail
        // is reached.
        new FireflyExportProjectAction().perform(project, null);
        project.run();

        assertEquals(List.of(), service.getSuites(service.getProject("Shop")));
        assertEquals("", project.getTestSuiteByName("API").getPropertyValue("TR_id"));
    }

    @Test
    void exportErrorsReachTheHandler() throws Exception {
        WsdlProject project = newProject("Shop");
        // The first run fails because Shop does not yet exist in TestRail.
        new FireflyExportProjectAction(errors::add).getActionWorker(project).run();
        addTestRailProject("Shop", SuiteMode.MULTIPLE);
        // With the project-level path blank, Smoke fails because it has no suite-level path, while
        // API has one of its own.
        project.setPropertyValue(ProjectProperty.TR_SECTION_PATH.getPropertyName(), "");
        new FireflyExportProjectAction(errors::add).getActionWorker(project).run();

        assertEquals(List.of("Project with name: Shop does not exist. Please create it before exporting data.",
                "Neither Project: Shop nor Test Suite: Smoke have value for custom property TR_section_path. Please specify"
                        + " value for TR_section_path custom property either on Project or Test Suite level and try again."),
                errors.stream().map(Throwable::getMessage).collect(Collectors.toList()));
    }

    @Test
    void exportsProjectIntoMasterSuiteOfSingleSuiteProject() throws Exception {
        addTestRailProject("Shop", SuiteMode.SINGLE);
        WsdlProject project = newProject("Shop");

        // Two runs in a row check that sections are found again and not made twice.
        new FireflyExportProjectAction(errors::add).getActionWorker(project).run();
        new FireflyExportProjectAction(errors::add).getActionWorker(project).run();

        assertEquals(List.of(), errors);
        List<Suite> suites = service.getSuites(service.getProject("Shop"));
        assertEquals(1, suites.size());
        Suite master = suites.get(0);
        // The path's first token is a top-level section of the master suite here.
        Section top = service.getSection(master, "Master");
        Section smoke = service.getSection(master, top, "Smoke");
        assertEquals(1, service.getCases(master, smoke).size());
        assertNotEquals("", project.getTestSuiteByName("Smoke").getTestCaseByName("Ping").getPropertyValue("TR_id"));
        // Master, Master\Services, Master\Services\API and Master\Smoke, once each after two exports.
        assertEquals(4, service.getSections(master).size());
    }
}
