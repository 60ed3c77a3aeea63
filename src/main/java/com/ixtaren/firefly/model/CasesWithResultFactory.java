/*
 * Creates case models that carry run results by pairing each ReadyAPI test case with the runner
 * that executed it. Each constructor takes a project, suite or single-case runner and flattens it
 * into one list of test case runners. Each create call then takes a matching runner from that list
 * and turns its step results into step models.
 */
package com.ixtaren.firefly.model;

import com.ixtaren.firefly.testrail.model.Case;
import com.ixtaren.firefly.testrail.model.Section;
import com.eviware.soapui.model.testsuite.ProjectRunner;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestSuite;
import com.eviware.soapui.model.testsuite.TestSuiteRunner;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.log4j.Logger;

public class CasesWithResultFactory implements CaseModelsFactory {

    private final static Logger LOGGER = Logger.getLogger(CasesWithResultFactory.class); 

    private final List<TestCaseRunner> caseRunners = new ArrayList<>();

    public CasesWithResultFactory(ProjectRunner projectRunner) {
        // Each suite-level result of the project run holds its own case runners, and all of them
        // are added in order.
        projectRunner.getResults().forEach(r -> caseRunners.addAll(r.getResults()));
    }

    public CasesWithResultFactory(TestSuiteRunner testSuiteRunner) {
        caseRunners.addAll(testSuiteRunner.getResults());
    }

    public CasesWithResultFactory(TestCaseRunner testCaseRunner) {
        caseRunners.add(testCaseRunner);
    }

    @Override
    public List<Case<?>> create(Section parentSection, TestSuite parentSuite) {
        // Disabled cases come back as null from the single-case create and are dropped here, so
        // the list can be shorter than the suite's case list.
        return parentSuite.getTestCaseList().stream().map(tc -> create(parentSection, tc)).filter(c -> c != null).collect(Collectors.toList());
    }

    @Override
    public Case<?> create(Section parentSection, TestCase testCase) {
        if (testCase.isDisabled()) {
        	LOGGER.debug("Test Case: " + testCase.getName() + " is disabled. Skipping it.");
            return null;
        }
        TestCaseRunner runner = findTestCaseRunner(testCase);
        CaseWithResultModel model = new CaseWithResultModel(parentSection, testCase, runner);
        // One step model is made per step result, in the runner's result order, and each receives
        // the runner's context.
        model.setSteps(runner.getResults().stream().map(result -> StepWithResultFactory.THE_INSTANCE.create(result.getTestStep(), result, runner.getRunContext())).collect(Collectors.toList()));
        return model;
    }
    
    // Each runner is consumed once it has been matched to its test case
    private TestCaseRunner findTestCaseRunner(TestCase testCase) {
        // Because matched runners are removed, a second call for the same test case takes the next
        // runner for it and throws once none remain.
        for (Iterator<TestCaseRunner> it = caseRunners.iterator(); it.hasNext();) {
            TestCaseRunner runner = it.next();
            if (runner.getTestCase().equals(testCase)) {
                it.remove();
                return runner;
            }
        }
        throw new RuntimeException("Could not find test runner for test case: " + testCase.getName() + " id: " + testCase.getId());
    }

}
