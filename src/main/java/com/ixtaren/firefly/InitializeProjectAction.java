/*
 * Project context-menu action that switches Firefly properties on or off for a whole project. The
 * presence of the TR_firefly_plugin property decides the mode. Without it, every ProjectProperty
 * is added with its default value and every suite gets the SuiteProperty defaults, and values
 * already set are kept. With it, those properties are removed from the project and from each
 * suite, which requires the WSDL implementation types because removeProperty is called on them.
 */
package com.ixtaren.firefly;

import com.ixtaren.firefly.utils.SoapUiUtils;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.testsuite.TestSuite;
import com.eviware.soapui.plugins.ActionConfiguration;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

import org.apache.log4j.Logger;

/**
 * A context menu item which (un)injects the project with firefly custom fields.
 *
 */

@ActionConfiguration(actionGroup = "CommonProjectActions", beforeAction = "ShowOnlineSoapUIHelp")
public class InitializeProjectAction extends AbstractSoapUIAction<Project> {
    /**
     * Action id passed to the superclass; the name and description below are the text the menu
     * shows.
     */
    public static final String FIREFLY_INITIALIZE_PROJECT_ACTION = "FIREFLY_INITIALIZE_PROJECT_ACTION";
    private static final String ACTION_NAME = "Firefly: (Un)initialize project";
    private static final String ACTION_DESCRIPTION = "(Un)initialized project with Firefly fields";
    private static final Logger LOGGER = Logger.getLogger(InitializeProjectAction.class);

    public InitializeProjectAction() {
        super(FIREFLY_INITIALIZE_PROJECT_ACTION, ACTION_NAME, ACTION_DESCRIPTION);
    }

    @Override
    public void perform(Project target, Object param) {
        SoapUiUtils.setFocusOnDragonflyLog();
        // The toggle flips on each use: a fresh project lacks TR_firefly_plugin and gets
        // populated, and running the action again finds it and removes everything.
        if (target.getProperty(ProjectProperty.TR_FIREFLY_PLUGIN.getPropertyName()) == null) {
            populateCustomProperties(target);
        } else {
            clearFireflyValues(target);
        }
    }

    private void populateCustomProperties(Project project) {
        LOGGER.info("Injecting Firefly properties for project: " + project.getName());
        for (ProjectProperty property : ProjectProperty.values()) {
            String propertyName = property.getPropertyName();
            // Only missing properties are added, so a user's existing TR_url or TR_password
            // survives a re-initialize.
            if (project.getProperty(propertyName) == null) {
                LOGGER.debug("Injecting property: " + propertyName + ", value: " + property.getDefaultValue());
                project.setPropertyValue(propertyName, property.getDefaultValue());
            }
        }
        // Suites are filled after the project, and only suites present at this moment; suites
        // added later are handled by ProjectListener.testSuiteAdded.
        populateTestSuitePropertiesWithInitVals(project);
    }

    private void populateTestSuitePropertiesWithInitVals(Project project) {
        for (TestSuite testSuite : project.getTestSuiteList()) {
            populateTestSuitePropertiesWithInitVals(testSuite);
        }
    }

    private void populateTestSuitePropertiesWithInitVals(TestSuite testSuite) {
        LOGGER.info("Injecting Firefly properties for test suite: " + testSuite.getName());
        for (SuiteProperty property : SuiteProperty.values()) {
            String name = property.getPropertyName();
            // A null value means the property is unset; an existing value, even an empty one, is
            // left as is.
            if (testSuite.getPropertyValue(name) == null) {
                testSuite.setPropertyValue(name, property.getDefaultValue());
            }
        }
    }

    private void clearFireflyValues(Project target) {
        // Removal needs WsdlProject; any other project type is logged and left fully unchanged,
        // including its suites.
        if (!(target instanceof WsdlProject)) {
            LOGGER.warn(new StringBuilder().append("Cannot remove project properties as project ").append(target.getName())
                    .append(" is not of type ").append(WsdlProject.class).toString());
            return;
        }
        WsdlProject wsdlProj = (WsdlProject) target;
        LOGGER.info("Removing Firefly properties from project: " + wsdlProj.getName());
        for (ProjectProperty property : ProjectProperty.values()) {
            String propertyName = property.getPropertyName();
            // Properties already absent are skipped, so a partly initialized project is cleared
            // without errors.
            if (target.getProperty(propertyName) != null) {
                LOGGER.info("Removing property: " + propertyName);
                wsdlProj.removeProperty(propertyName);
            }
        }

        for (TestSuite testSuite : target.getTestSuiteList()) {
            clearSuiteProperties(testSuite);
        }
    }

    private void clearSuiteProperties(TestSuite testSuite) {
        // Suites of another type are skipped with a warning, while the other suites are still
        // cleared.
        if (!(testSuite instanceof WsdlTestSuite)) {
            LOGGER.warn(new StringBuilder().append("Cannot remove test suite properties as test suite ").append(testSuite.getName())
                    .append(" is not of type ").append(WsdlTestSuite.class).toString());
            return;
        }
        LOGGER.info("Removing Firefly properties from test suite: " + testSuite.getName());
        WsdlTestSuite wsdlSuite = (WsdlTestSuite) testSuite;
        for (SuiteProperty property : SuiteProperty.values()) {
            String propertyName = property.getPropertyName();
            if (wsdlSuite.getPropertyValue(propertyName) != null) {
                LOGGER.debug("Removing property: " + propertyName);
                wsdlSuite.removeProperty(propertyName);
            }
        }
    }
}
