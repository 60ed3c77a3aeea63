/*
 * Builds one SuiteModel tree per enabled test suite from a backslash-separated section path. The
 * first path token names the suite. The remaining tokens go to the section factory, which nests
 * sections down to a leaf that holds the suite's cases. The path comes from the test suite's
 * TR_SECTION_PATH property, falling back to the project's value.
 */
package com.ixtaren.firefly.model;

import com.ixtaren.firefly.ProjectProperty;
import com.ixtaren.firefly.testrail.model.Section;
import com.ixtaren.firefly.utils.SoapUiUtils;
import com.ixtaren.firefly.utils.ThreadLocalMessageFormat;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestSuite;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.StringTokenizer;
import java.util.stream.Collectors;

import org.apache.log4j.Logger;
import org.springframework.util.StringUtils;

public class SuiteModelsFactoryImpl implements SuiteModelsFactory {
    /**
     * Placeholders: {0} is the project name, {1} the suite name and {2} the property name, which
     * is used twice.
     */
    private static final ThreadLocalMessageFormat TR_PATH_MISSING_ERROR_MESSAGE = new ThreadLocalMessageFormat(
            "Neither Project: {0} nor Test Suite: {1} have value for custom property {2}. "
                    + "Please specify value for {2} custom property either on Project or Test Suite level and try again.");

    private static final Logger LOGGER = Logger.getLogger(SuiteModelsFactoryImpl.class);
    private final SectionModelFactory sectionFactory;

    public SuiteModelsFactoryImpl(CaseModelsFactory caseModelsFactory) {
        sectionFactory = new SectionModelFactoryImpl(caseModelsFactory);
    }

    @Override
    public List<SuiteModel> create(ProjectModel project) {
        // Disabled suites come back as null and are dropped; a suite with no path on either level
        // throws and aborts the whole list.
        return project.getProject().getTestSuiteList()
                .stream()
                .map((testSuite) -> create(project, testSuite))
                .filter(suite -> suite != null)
                .collect(Collectors.toList());
    }

    @Override
    public SuiteModel create(ProjectModel project, TestSuite suite) {
        // A null test case means all enabled cases of the suite are included.
        return create(project, suite, null);
    }

    @Override
    public SuiteModel create(ProjectModel project, TestSuite testSuite, TestCase testCase) {
        if (testSuite.isDisabled()) {
            LOGGER.info("Test Suite: " + testSuite.getName() + " is disabled, skipping it.");
            return null;
        }
        String path = SoapUiUtils.getProperty(project.getProject(), ProjectProperty.TR_SECTION_PATH.getPropertyName());
        String suitePath = testSuite.getPropertyValue(ProjectProperty.TR_SECTION_PATH.getPropertyName());

        // An error only when both values are null or empty; a non-empty suite value takes
        // precedence over the project value.
        if (StringUtils.isEmpty(path) && StringUtils.isEmpty(suitePath)) {
            throw new IllegalArgumentException(TR_PATH_MISSING_ERROR_MESSAGE.format(project.getName(), testSuite.getName(),
                    ProjectProperty.TR_SECTION_PATH.getPropertyName()));
        }

        if (StringUtils.isEmpty(suitePath)) {
            suitePath = path;
        }

        LOGGER.debug("Suite: " + testSuite.getName() + ", TestRail path: " + suitePath);
        // For example, "Main\API\Login" gives suite Main, then intermediate sections API and
        // Login, then the leaf for the test suite. StringTokenizer skips empty tokens, so doubled
        // or edge backslashes add no sections.
        StringTokenizer tokenizer = new StringTokenizer(suitePath, "\\");
        if (tokenizer.hasMoreTokens()) {
            SuiteModel suite = new SuiteModel(tokenizer.nextToken(), project);
            final Section section = sectionFactory.createSection(suite, testSuite, tokenizer, testCase);
            // Arrays.asList gives a fixed-size single-element list.
            suite.setSections(section != null ? Arrays.asList(section) : new ArrayList<>(0));
            return suite;
        }
        // Reached only when the path consists of nothing but backslashes.
        throw new RuntimeException("Tokenizer must return at lease one token");
    }
}
