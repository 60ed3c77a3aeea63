/*
 * Checks the life of the plug-in's TR_ properties on host items. Initializing a workspace project
 * adds them and a second initialize removes them again. An edited password is stored in a form the
 * TestRail client still logs in with, and changing TR_project resets TR_id. Added suites and
 * copied cases get blank ids and the defaults of the field mapping. The host project, the TestRail
 * server and the credentials come from FireflyTestSupport.
 */
package com.ixtaren.firefly;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import com.ixtaren.firefly.mapping.CustomFieldsConfiguration;
import com.ixtaren.firefly.mapping.MappingEntry;
import com.ixtaren.firefly.mapping.MappingType;
import com.ixtaren.firefly.testrail.SuiteMode;
import com.ixtaren.firefly.testrail.TestRailObjectService;
import com.ixtaren.firefly.testrail.api.TestRailClientImpl;
import com.eviware.soapui.SoapUI;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.WsdlTestSuite;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/**
 * The TR_ properties of projects, suites and cases as the plug-in keeps them.
 */
class ProjectPropertiesTest extends FireflyTestSupport {

    @Test
    void initializesThenUninitializesProjectAndSuites() {
        WsdlProject project = new WsdlProject("Demo");
        WsdlTestSuite suite = project.addTestSuite("API");
        // The project is added to the workspace before the action runs, so the listeners
        // registered with the host are told of it.
        SoapUI.getWorkspace().addProject(project);

        // The first perform adds each ProjectProperty to the project and each SuiteProperty to its
        // one suite.
        new InitializeProjectAction().perform(project, null);

        // TR_project's listener sets TR_id as soon as TR_project is added, so TR_id comes earlier.
        assertEquals(Arrays.stream(ProjectProperty.values()).map(ProjectProperty::getPropertyName).collect(Collectors.toSet()),
                Set.copyOf(project.getPropertyNames()));
        assertEquals("enabled", project.getPropertyValue("TR_firefly_plugin"));
        // Suite properties are compared as a list, so they must appear in the order of the
        // SuiteProperty constants.
        assertEquals(Arrays.stream(SuiteProperty.values()).map(SuiteProperty::getPropertyName).collect(Collectors.toList()),
                suite.getPropertyNames());

        // A second perform on the same project works as a toggle. It takes every property off both
        // the project and the suite, leaving empty name lists.
        new InitializeProjectAction().perform(project, null);

        assertEquals(List.of(), project.getPropertyNames());
        assertEquals(List.of(), suite.getPropertyNames());
    }

    @Test
    void storesEditedPasswordEncryptedAndResetsIdOnProjectChange() throws Exception {
        // Creates a multi-suite TestRail project named Shop, and newProject then sets up the host
        // project of the same name.
        addTestRailProject("Shop", SuiteMode.MULTIPLE);
        WsdlProject project = newProject("Shop");

        String stored = project.getPropertyValue("TR_password");
        // The stored value differs from the plain password, yet a client built with it still lists
        // the one project, so the stored form is one the client accepts for login.
        assertNotEquals(PASSWORD, stored);
        assertEquals(1, new TestRailObjectService(new TestRailClientImpl(testRail.getUrl(), USER, stored)).getProjects().size());

        // TR_id is set to 7 first so that the reset to 0 below is seen to come from renaming
        // TR_project.
        project.setPropertyValue("TR_id", "7");
        project.setPropertyValue("TR_project", "Other");
        assertEquals("0", project.getPropertyValue("TR_id"));

        // A removed project is let go: its listener is detached.
        SoapUI.getWorkspace().removeProject(project);
        // Once the project is removed its listener no longer acts, so the plain password stays as
        // written instead of being stored in its other form.
        project.setPropertyValue("TR_password", PASSWORD);
        assertEquals(PASSWORD, project.getPropertyValue("TR_password"));
    }

    @Test
    void addedSuiteAndCaseGetBlankIdsAndMappingDefaults() {
        WsdlProject project = newProject("Shop");
        // Maps the test case property Component with the default value Core.
        new CustomFieldsConfiguration(project).setMappingEntries(
                List.of(new MappingEntry("Component", MappingType.TEST_CASE, "Component", "Core")));

        WsdlTestSuite added = project.addTestSuite("Added");
        WsdlTestCase fresh = added.addTestCase("Fresh");
        // A copied case comes with the TestRail link and field values of its original.
        WsdlTestCase copy = project.getTestSuiteByName("API").getTestCaseByName("Login");
        copy.setPropertyValue("TR_id", "12");
        copy.setPropertyValue("Component", "Auth");
        // Calling the listener directly stands for the host reporting an added case. It must blank
        // TR_id 12 and replace Auth with the mapping default Core.
        new TestSuiteListener().testCaseAdded(copy);

        assertEquals(Arrays.stream(SuiteProperty.values()).map(SuiteProperty::getPropertyName).collect(Collectors.toList()),
                added.getPropertyNames());
        // A suite added after initialization gets its TestRail ids as empty strings rather than
        // null.
        assertEquals("", added.getPropertyValue("TR_id"));
        assertEquals("", added.getPropertyValue("TR_suite_id"));
        assertEquals("Core", fresh.getPropertyValue("Component"));
        assertEquals("", copy.getPropertyValue("TR_id"));
        assertEquals("Core", copy.getPropertyValue("Component"));

        // The case asks for OK results to be discarded, yet the run keeps its one plain step
        // result and the flag reads false afterwards.
        fresh.addPlainStep("Check");
        fresh.setDiscardOkResults(true);
        assertEquals(1, fresh.run().getResults().size());
        assertFalse(fresh.getDiscardOkResults());
    }
}
