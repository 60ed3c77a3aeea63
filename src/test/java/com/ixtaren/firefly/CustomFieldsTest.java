/*
 * Checks the custom-field mapping flow from start to finish: configuring mappings writes, renames
 * and removes the mapped properties on every case and stores the entries in the project file. Each
 * test runs against the TestRail server started by the base class, which answers case-field
 * queries with the JSON below. The private configure helper sends the given entries through
 * ConfigureCustomFieldsAction as the dialog's result, so tests can reconfigure without showing a
 * window.
 */
package com.ixtaren.firefly;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixtaren.firefly.mapping.Answers;
import com.ixtaren.firefly.mapping.CustomFieldsConfiguration;
import com.ixtaren.firefly.mapping.CustomFieldsConfigurationDialog;
import com.ixtaren.firefly.mapping.MappingEntry;
import com.ixtaren.firefly.mapping.MappingType;
import com.ixtaren.firefly.testrail.SuiteMode;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlTestCase;

import java.awt.Component;
import java.awt.Container;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The custom fields configuration, its effect on the cases, and the mapped field on export.
 */
class CustomFieldsTest extends FireflyTestSupport {

    /**
     * The label and system name given here are what the refused-export message quotes; Owner
     * applies only to TestRail project 2, which is Legacy when Shop is added first.
     */
    @Override
    String caseFields() {
        // "Component" for every project; "Owner" is required, with no default, in project 2 only.
        return "[{\"system_name\": \"custom_component\", \"label\": \"Component\", \"configs\": [{\"context\": "
                + "{\"is_global\": true}, \"options\": {\"is_required\": true, \"default_value\": \"\"}}]},"
                + "{\"system_name\": \"custom_owner\", \"label\": \"Owner\", \"configs\": [{\"context\": "
                + "{\"is_global\": false, \"project_ids\": [2]}, \"options\": {\"is_required\": true}}]}]";
    }

    @Test
    void configuresMappingsAndExportsMappedField() throws Exception {
        // Component is required in every project, so it must be mapped before an export can pass.
        addTestRailProject("Shop", SuiteMode.MULTIPLE);
        WsdlProject project = newProject("Shop");
        WsdlTestCase login = project.getTestSuiteByName("API").getTestCaseByName("Login");

        // The first configure gives every case the default value, which the next line checks on
        // Login.
        configure(project, new MappingEntry("Component", MappingType.TEST_CASE, "Component", "Core"));
        assertEquals("Core", login.getPropertyValue("Component"));
        login.setPropertyValue("Component", "Auth");
        // Renamed, with a new default that the user declines to write over "Auth".
        configure(project, new MappingEntry("Component", MappingType.TEST_CASE, "Area", "Web"));

        // After the rename the old property is gone: Login's own value moves to Area, while Ping
        // ends up with the new default Web.
        assertNull(login.getProperty("Component"));
        assertEquals("Auth", login.getPropertyValue("Area"));
        assertEquals("Web", project.getTestSuiteByName("Smoke").getTestCaseByName("Ping").getPropertyValue("Area"));
        // Reloading the project from its file shows the entries were saved to disk and not only
        // held in memory.
        List<MappingEntry> stored = new CustomFieldsConfiguration(new WsdlProject(project.getFile())).getMappingEntries();
        assertEquals(1, stored.size());
        assertEquals("Area", stored.get(0).getSoapUiName());

        // The worker runs on the test thread; Login's TR_id then finds the exported case, whose
        // custom_component carries Auth.
        new FireflyExportProjectAction(errors::add).getActionWorker(project).run();
        assertEquals(List.of(), errors);
        assertEquals("Auth", service.getCase(Integer.parseInt(login.getPropertyValue("TR_id")))
                .getCustomFieldsValues().get("custom_component"));

        // Configuring with no entries drops both the stored mapping and the mapped property from
        // the cases.
        configure(project);
        assertNull(login.getProperty("Area"));
        assertTrue(new CustomFieldsConfiguration(project).getMappingEntries().isEmpty());
    }

    @Test
    void refusesExportWithoutMappingForRequiredField() throws Exception {
        addTestRailProject("Shop", SuiteMode.MULTIPLE);
        addTestRailProject("Legacy", SuiteMode.MULTIPLE);
        // Legacy is TestRail project 2, so Owner is required there and has no mapping.
        WsdlProject project = newProject("Legacy");
        configure(project, new MappingEntry("Component", MappingType.TEST_CASE, "Component", "Core"));

        new FireflyExportProjectAction(errors::add).getActionWorker(project).run();

        // The export stops with one error that lists each unmapped required field as label and
        // system name.
        assertEquals(1, errors.size());
        assertEquals("TestRail project has required custom field(s): Owner (custom_owner), but project 'Legacy' does not"
                + " have mappings for them. Please check custom field configuration", errors.get(0).getMessage());
    }

    @Test
    void cancelAfterRefusedSaveSavesNothing() throws Exception {
        // A row without its ReadyAPI field is refused on Save with an error dialog.
        CustomFieldsConfigurationDialog dialog = new CustomFieldsConfigurationDialog(
                List.of(new MappingEntry("Component", MappingType.TEST_CASE, "", "")));
        // Save is clicked later on the event thread, because the modal error dialog it opens would
        // otherwise block this thread before it can wait for that dialog.
        SwingUtilities.invokeLater(() -> button(dialog, "Save").doClick());
        FireflyTestSupport.showingErrorDialog().dispose();
        // invokeAndWait makes sure Cancel has been handled before hasSaved is read.
        SwingUtilities.invokeAndWait(() -> button(dialog, "Cancel").doClick());

        assertFalse(dialog.hasSaved());
    }

    /**
     * Searches the component tree depth first and returns the first button whose text equals text
     * exactly, or null when there is none.
     */
    private static AbstractButton button(Container container, String text) {
        for (Component child : container.getComponents()) {
            if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())) {
                return (AbstractButton) child;
            }
            AbstractButton found = child instanceof Container ? button((Container) child, text) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private void configure(WsdlProject project, MappingEntry... entries) {
        new ConfigureCustomFieldsAction(e -> new ConfigureCustomFieldsAction.ConfigurationResult(List.of(entries), true),
                Answers.handler(false, true)).perform(project, null);
    }
}
