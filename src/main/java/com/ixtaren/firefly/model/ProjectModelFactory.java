/*
 * Builds the project model that drives an export at one of three scopes: a whole ReadyAPI project,
 * one test suite, or one test case. Each path first wraps the ReadyAPI project through
 * createModel, which reads the custom field mappings. It then asks the suite models factory for
 * the suites to attach. Only the whole-project path checks that the TR_PROJECT property is set.
 */
package com.ixtaren.firefly.model;

import com.ixtaren.firefly.PropertyNames;
import com.ixtaren.firefly.mapping.CustomFieldsConfiguration;
import com.ixtaren.firefly.utils.SoapUiUtils;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestSuite;

import java.util.ArrayList;
import java.util.Arrays;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

public class ProjectModelFactory {
	
	private static final Logger LOGGER;
	
	static {
		LOGGER = Logger.getLogger(ProjectModelFactory.class);
	}
	
    private final SuiteModelsFactory suitesFactory;

    public ProjectModelFactory(SuiteModelsFactory suitesFactory) {
        this.suitesFactory = suitesFactory;
    }

    public ProjectModel create(Project project) {
    	LOGGER.debug("Creating project structure for export for project: " + project.getName());
    	// StringUtils.isEmpty treats both null and an empty string as unset, so either one stops
    	// the export with an error naming the property.
    	if (StringUtils.isEmpty(SoapUiUtils.getProperty(project, PropertyNames.TR_PROJECT))) {
    		throw new RuntimeException("Project: '" + project.getName() + "' must have non-empty value for '" + PropertyNames.TR_PROJECT + "' custom property, which shall point to the name of a TestRail project. Please set the correct value into '" + PropertyNames.TR_PROJECT + "' and try again.");
    	}
    	var newProject = createModel(project);
    	// The suites factory receives the new model itself, and the list it returns becomes the
    	// project's suite list.
    	newProject.setSuites(suitesFactory.create(newProject));
    	return newProject;
    }

    public ProjectModel create(TestSuite testSuite) {
        if (testSuite.isDisabled()) {
            LOGGER.info("Test Suite: " + testSuite.getName() + " is disabled, skipping it.");
        }
        Project project = testSuite.getProject();
        LOGGER.debug("Creating project structure for export for suite: " + project.getName() + "\\" + testSuite.getName());
        var newProject = createModel(project);
        SuiteModel suite = suitesFactory.create(newProject, testSuite);
        // A null suite from the factory becomes an empty suite list, so this path never stores
        // null suites.
        newProject.setSuites(suite != null ? Arrays.asList(suite) : new ArrayList<>(0));
        return newProject;
    }

    public ProjectModel create(TestCase testCase) {
        if (testCase.isDisabled()) {
            LOGGER.info("Test Case: " + testCase.getName() + " is disabled. Skipping it.");
        }
        TestSuite suite = testCase.getTestSuite();
        Project project = suite.getProject();
        LOGGER.debug("Creating project structure for export for case: " + project.getName() + "\\" + suite.getName() + "\\" + testCase.getName());
        var newProject = createModel(project);
        newProject.setSuites(Arrays.asList(suitesFactory.create(newProject, suite, testCase)));
        return newProject;
    }

    private ProjectModel createModel(Project project) {
        // The cast to WsdlProject is needed for CustomFieldsConfiguration, so any other project
        // type fails here before a model is built.
        if (!(project instanceof WsdlProject)) {
            throw new RuntimeException("Project " + project.getName() + " is not a " + WsdlProject.class + ". Please contact support.");
        }
        return new ProjectModel(project, new CustomFieldsConfiguration((WsdlProject) project).getMappingEntries());
	}

}
