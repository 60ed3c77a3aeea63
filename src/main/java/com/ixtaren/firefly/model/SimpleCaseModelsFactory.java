/*
 * Turns SoapUI test cases into case models with their step models, dropping disabled test cases
 * and disabled steps. Both public create methods go through createCase. The suite-wide variant
 * filters out the nulls returned for disabled cases, while the single-case variant passes such a
 * null straight back to its caller.
 */
package com.ixtaren.firefly.model;

import com.ixtaren.firefly.testrail.model.Case;
import com.ixtaren.firefly.testrail.model.Section;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestSuite;

import java.util.List;
import java.util.stream.Collectors;

import org.apache.log4j.Logger;

public class SimpleCaseModelsFactory implements CaseModelsFactory {
    private static final Logger LOGGER = Logger.getLogger(SimpleCaseModelsFactory.class);

    @Override
    public List<Case<?>> create(Section parentSection, TestSuite parentSuite) {
        // Suite order is kept, so the case models follow the order of the suite's test case list.
        return parentSuite.getTestCaseList()
                .stream()
                .map(testCase -> createCase(parentSection, testCase))
                .filter((testCase) -> testCase != null)
                .collect(Collectors.toList());
    }

    @Override
    public Case<?> create(Section parentSection, TestCase testCase) {
        return createCase(parentSection, testCase);
    }

    private Case<?> createCase(Section parentSection, TestCase testCase) {
        // A disabled case is logged at info level and yields null, which callers must handle.
        if (testCase.isDisabled()) {
            LOGGER.info("Test Case: " + testCase.getName() + " is disabled. Skipping it.");
            return null;
        }
        CaseModel<StepModel<TestStep>> newCase = new CaseModel<>(parentSection, testCase);
        List<StepModel<TestStep>> steps = createSteps(testCase);
        newCase.setSteps(steps);
        return newCase;
    }

    private List<StepModel<TestStep>> createSteps(TestCase testCase) {
        // Disabled steps map to null and are then filtered out, so the remaining steps keep their
        // order; for example, steps a, disabled b, c give models for a and c.
        return testCase.getTestStepList()
                .stream()
                .map((step) -> {
                    if (step.isDisabled()) {
                        return null;
                    }
                    return new StepModel<>(step);
                })
                .filter((step) -> step != null)
                .collect(Collectors.toList());
    }
}
