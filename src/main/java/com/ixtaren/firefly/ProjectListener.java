/*
 * Project event hook registered through @ListenerConfiguration. After each project load it
 * registers a password and project-name property listener through the ProjectListeners registry.
 * When a suite is added, each of its cases has its custom fields erased and default mappings set;
 * if the project is initialized for Firefly, the suite's TestRail ids are blanked and its missing
 * suite properties get default values.
 */
package com.ixtaren.firefly;

import com.ixtaren.firefly.utils.SoapUiUtils;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.support.ProjectListenerAdapter;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestSuite;
import com.eviware.soapui.plugins.ListenerConfiguration;

import org.apache.log4j.Logger;

@ListenerConfiguration
public class ProjectListener extends ProjectListenerAdapter {
    private static final Logger LOGGER = Logger.getLogger(ProjectListener.class);

    public void afterLoad(Project project) {
        // The registry replaces any listener already held for this project id, so loading the same
        // project again does not stack listeners.
        ProjectListeners.THE_INSTANCE.addTestPropertyChangeListener(project);
    }

    public void testSuiteAdded(TestSuite testSuite) {
        for(TestCase testCase: testSuite.getTestCaseList()) {
            // Runs for every added suite, whether or not the project has been initialized for
            // Firefly.
            SoapUiUtils.eraseCustomFields(testCase);
            SoapUiUtils.setDefaultMappings(testCase);
        }
        Project project = testSuite.getProject();
        if (project.hasProperty(ProjectProperty.TR_FIREFLY_PLUGIN.getPropertyName())) {
            // The two ids are set to an empty string before the defaults are filled; since they
            // are no longer null, that fill step leaves them empty rather than resetting them to
            // defaults.
            testSuite.setPropertyValue(PropertyNames.TR_ID, "");
            testSuite.setPropertyValue(PropertyNames.TR_SUITE_ID, "");
            populateTestSuitePropertiesWithInitVals(testSuite);
        }
    }

    private void populateTestSuitePropertiesWithInitVals(TestSuite testSuite) {
        LOGGER.debug("Injecting Firefly properties for test suite: " + testSuite.getName());
        for (SuiteProperty property : SuiteProperty.values()) {
            String name = property.getPropertyName();
            if (testSuite.getPropertyValue(name) == null) {
                testSuite.setPropertyValue(name, property.getDefaultValue());
            }
        }
    }
}
