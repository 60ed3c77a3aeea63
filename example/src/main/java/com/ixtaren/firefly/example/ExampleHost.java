/*
 * Builds a small test project in memory, then drives the Firefly plug-in through it from a main
 * method, the way the host application would. Command-line arguments fill the TR_url, TR_user,
 * TR_password and TR_project properties, and each one falls back to a default when it is missing.
 * The plug-in config and all six listeners are set up before the project is built and added to the
 * workspace, so every later event happens with them in place. After each action and each run, the
 * print helpers read the project and its suites as they stand at that moment and print only their
 * TR_ properties. Reading the printed blocks in order shows which step changed which property.
 */
package com.ixtaren.firefly.example;

import com.ixtaren.firefly.ConfigureCustomFieldsAction;
import com.ixtaren.firefly.FireflyExportProjectAction;
import com.ixtaren.firefly.FireflyExportTestCaseAction;
import com.ixtaren.firefly.FireflyExportTestSuiteAction;
import com.ixtaren.firefly.FireflyPluginConfig;
import com.ixtaren.firefly.InitializeProjectAction;
import com.ixtaren.firefly.ProjectListener;
import com.ixtaren.firefly.ProjectRunListener;
import com.ixtaren.firefly.TestRunListener;
import com.ixtaren.firefly.TestSuiteListener;
import com.ixtaren.firefly.TestSuiteRunListener;
import com.ixtaren.firefly.WorkspaceListener;
import com.eviware.soapui.SoapUI;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.impl.wsdl.teststeps.AssertableTestStep;
import com.eviware.soapui.model.TestModelItem;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.model.testsuite.TestSuite;
import com.eviware.soapui.plugins.ListenerRegistry;
import com.eviware.soapui.support.UISupport;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Example host: does ReadyAPI's part for the Firefly plug-in and no more. It loads the plug-in,
 * registers its listeners, builds a project in the ReadyAPI stand-in, calls the plug-in's actions
 * as the host's menus would and runs a case, a suite and the project so the listeners fire.
 * Arguments: TestRail URL [user [password [TestRail project]]]. Set -Dsoapui.graphical=true for a
 * main window and the custom fields dialog. Without a licence the exports stop at the licence
 * check.
 */
public class ExampleHost {

    public static void main(String[] args) throws Exception {
        String url = arg(args, 0, "http://127.0.0.1:8089");
        String user = arg(args, 1, "user");
        String password = arg(args, 2, "secret");
        String trProject = arg(args, 3, "Demo");

        // The window is made only in graphical mode. invokeAndWait blocks until the frame exists,
        // so the main frame is registered before any later action can open a dialog.
        if (SoapUI.usingGraphicalEnvironment()) {
            SwingUtilities.invokeAndWait(ExampleHost::showMainFrame);
        }
        // The plug-in config is initialized before any listener is registered or any action is
        // called.
        new FireflyPluginConfig().initialize();
        ListenerRegistry registry = SoapUI.getListenerRegistry();
        registry.addListener(new WorkspaceListener());
        registry.addListener(new ProjectListener());
        registry.addListener(new TestSuiteListener());
        registry.addListener(new TestRunListener());
        registry.addListener(new TestSuiteRunListener());
        registry.addListener(new ProjectRunListener());

        WsdlProject project = new WsdlProject("Firefly example");
        // A fresh temporary directory gives the project a file path of its own on every start.
        File dir = Files.createTempDirectory("firefly-example").toFile();
        project.setFile(new File(dir, "firefly-example-project.xml"));
        WsdlTestSuite accounts = project.addTestSuite("Accounts");
        // The suite-level section path overrides the project's. The Java literal "Master\\API" is
        // the two-level path Master\API.
        accounts.setPropertyValue("TR_section_path", "Master\\API");
        // The login case is kept so it can be exported on its own and run on its own later. The
        // second case is built with fail set.
        WsdlTestCase login = addTestCase(accounts, "Log in", false);
        addTestCase(accounts, "Log in with a wrong password", true);
        WsdlTestSuite orders = project.addTestSuite("Orders");
        addTestCase(orders, "Place an order", false);
        System.out.println("Project file: " + project.getFile());

        SoapUI.getWorkspace().addProject(project);
        print("project added to the workspace", project);
        // Initialization runs before the TR_ properties are set, so the two prints around it show
        // the state before and after initializing.
        new InitializeProjectAction().perform(project, null);
        print("InitializeProjectAction", project);
        project.setPropertyValue("TR_url", url);
        project.setPropertyValue("TR_user", user);
        project.setPropertyValue("TR_password", password);
        project.setPropertyValue("TR_project", trProject);
        print("TR_ properties set", project);

        if (SoapUI.usingGraphicalEnvironment()) {
            // The custom fields action opens a dialog, so it runs only when a graphical
            // environment exists.
            SwingUtilities.invokeAndWait(() -> new ConfigureCustomFieldsAction().perform(project, null));
            print("ConfigureCustomFieldsAction", project);
        }
        // Each export runs on the Swing event thread, as a menu click would. invokeAndWait makes
        // main wait for it to finish before printing the properties.
        SwingUtilities.invokeAndWait(() -> new FireflyExportProjectAction().perform(project, null));
        print("FireflyExportProjectAction", project);
        SwingUtilities.invokeAndWait(() -> new FireflyExportTestSuiteAction().perform(orders, null));
        print("FireflyExportTestSuiteAction", project);
        SwingUtilities.invokeAndWait(() -> new FireflyExportTestCaseAction().perform(login, null));
        print("FireflyExportTestCaseAction", project);

        // The runs go from small to large: one case, then the Accounts suite with its failing
        // case, then the whole project. Each run is followed by a print.
        System.out.println("Case run: " + login.run().getStatus());
        print("test case run", project);
        System.out.println("Suite run: " + accounts.run().getStatus());
        print("test suite run", project);
        System.out.println("Project run: " + project.run().getStatus());
        print("project run", project);
        // Exits explicitly, because a visible frame would otherwise keep the JVM alive after main
        // returns.
        System.exit(0);
    }

    private static String arg(String[] args, int index, String defaultValue) {
        // An index at or past the array length yields the default.
        return args.length > index ? args[index] : defaultValue;
    }

    /**
     * The host's main window: its log monitor, where the plug-in adds the "Firefly log" tab.
     */
    private static void showMainFrame() {
        JFrame frame = new JFrame("Firefly example host");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.add(SoapUI.getLogMonitor());
        frame.setSize(900, 600);
        frame.setVisible(true);
        // The frame is registered with UISupport only after it is shown and holds the log monitor.
        UISupport.setMainFrame(frame);
    }

    /**
     * A case with a plain step, a manual step and a request step, which fails when fail is set.
     */
    private static WsdlTestCase addTestCase(WsdlTestSuite suite, String name, boolean fail) {
        WsdlTestCase testCase = suite.addTestCase(name);
        testCase.addPlainStep("Open a session");
        testCase.addManualStep("Check the page", "The page shows the user's name");
        // The request step carries one status-code assertion, whose status depends on fail.
        AssertableTestStep request = testCase.addAssertableStep("Send the request");
        if (fail) {
            request.addAssertion("Valid HTTP Status Codes", Assertable.AssertionStatus.FAILED);
            // When fail is set, both the assertion and the step outcome are marked failed, and the
            // outcome message explains why.
            request.setOutcome(TestStepResult.TestStepStatus.FAILED, null, "Expected status 200, got 401");
        } else {
            request.addAssertion("Valid HTTP Status Codes", Assertable.AssertionStatus.VALID);
        }
        return testCase;
    }

    private static void print(String step, WsdlProject project) {
        System.out.println("--- after " + step);
        printProperties("project " + project.getName(), project);
        // Only the project and its suites are printed; the properties of the test cases are not
        // shown.
        for (TestSuite suite : project.getTestSuiteList()) {
            printProperties("  suite " + suite.getName(), suite);
        }
    }

    private static void printProperties(String label, TestModelItem item) {
        StringBuilder builder = new StringBuilder(label).append(':');
        for (String name : item.getPropertyNames()) {
            if (name.startsWith("TR_")) {
                builder.append(' ').append(name).append('=').append(item.getPropertyValue(name));
            }
        }
        System.out.println(builder);
    }
}
