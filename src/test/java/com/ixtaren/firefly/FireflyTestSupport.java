package com.ixtaren.firefly;

import com.ixtaren.firefly.testrail.SuiteMode;
import com.ixtaren.firefly.testrail.TestRailObjectService;
import com.ixtaren.firefly.testrail.api.ProjectBean;
import com.ixtaren.firefly.testrail.api.TestRailClientImpl;
import com.ixtaren.firefly.utils.ErrorDialog;
import com.eviware.soapui.SoapUI;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.model.testsuite.TestStepResult;

import java.awt.Window;
import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import testrail.stub.TestRailStub;

/**
 * Joins the plug-in to the ReadyAPI stand-in the way the host does (listeners registered, project
 * added to the workspace, initialized) and starts the TestRail stand-in on a free loopback port.
 * user.home points at a temporary folder, which holds no licence.
 */
abstract class FireflyTestSupport {
    static final String USER = "tester";
    static final String PASSWORD = "secret";

    @TempDir
    Path home;
    TestRailStub testRail;
    TestRailObjectService service;
    final List<Throwable> errors = new ArrayList<>();

    @BeforeEach
    void startHost() throws Exception {
        System.setProperty("user.home", home.toString());
        testRail = new TestRailStub(USER, PASSWORD, caseFields());
        testRail.start(0);
        service = new TestRailObjectService(new TestRailClientImpl(testRail.getUrl(), USER, PASSWORD, false));
        SoapUI.getListenerRegistry().clear();
        for (Object listener : new Object[] {new WorkspaceListener(), new ProjectListener(), new TestSuiteListener(),
                new TestRunListener(), new TestSuiteRunListener(), new ProjectRunListener()}) {
            SoapUI.getListenerRegistry().addListener(listener);
        }
    }

    @AfterEach
    void stopHost() {
        testRail.stop();
        System.clearProperty(ResultsExporterFactory.RESULTS_EXPORTER_PROP_NAME);
    }

    /** The get_case_fields answer of the TestRail stand-in; none by default. */
    String caseFields() {
        return null;
    }

    ProjectBean addTestRailProject(String name, SuiteMode mode) {
        ProjectBean project = new ProjectBean(0, mode);
        project.setName(name);
        service.save(project);
        return project;
    }

    /**
     * A loaded and initialized project pointed at TestRail project trProject: suite "API" with the
     * suite-level path Master\Services and cases "Login" (plain, manual and assertable step) and
     * "Logout" (one plain step), and suite "Smoke" with case "Ping" whose step fails.
     */
    WsdlProject newProject(String trProject) {
        WsdlProject project = new WsdlProject("Demo");
        project.setFile(new File(home.toFile(), "demo-project.xml"));
        SoapUI.getWorkspace().addProject(project);
        new InitializeProjectAction().perform(project, null);
        project.setPropertyValue(ProjectProperty.TR_URL.getPropertyName(), testRail.getUrl());
        project.setPropertyValue(ProjectProperty.TR_USER.getPropertyName(), USER);
        project.setPropertyValue(ProjectProperty.TR_PASSWORD.getPropertyName(), PASSWORD);
        project.setPropertyValue(ProjectProperty.TR_PROJECT.getPropertyName(), trProject);

        WsdlTestSuite api = project.addTestSuite("API");
        api.setPropertyValue(SuiteProperty.TR_SECTION_PATH.getPropertyName(), "Master\\Services");
        WsdlTestCase login = api.addTestCase("Login");
        login.addPlainStep("Open session");
        login.addManualStep("Check page", "The start page shows");
        login.addAssertableStep("Post credentials").addAssertion("Status 200", Assertable.AssertionStatus.VALID);
        api.addTestCase("Logout").addPlainStep("Close session");

        WsdlTestCase ping = project.addTestSuite("Smoke").addTestCase("Ping");
        ping.addPlainStep("Ping server").setOutcome(TestStepResult.TestStepStatus.FAILED, null, "No answer");
        return project;
    }

    /** The error dialog that shows within five seconds, or null. */
    static Window showingErrorDialog() throws InterruptedException {
        Window error = null;
        for (int i = 0; i < 100 && error == null; i++) {
            Thread.sleep(50);
            error = List.of(Window.getWindows()).stream().filter(w -> w instanceof ErrorDialog && w.isShowing())
                    .findFirst().orElse(null);
        }
        return error;
    }
}
