/*
 * Extends the case model with the outcome of one ReadyAPI test case run. Status and elapsed time
 * are computed once from the runner when the model is created and kept in final fields, so the
 * setters leave them unchanged.
 */
package com.ixtaren.firefly.model;

import com.ixtaren.firefly.testrail.DateTimeUtils;
import com.ixtaren.firefly.testrail.model.CaseWithResult;
import com.ixtaren.firefly.testrail.model.Section;
import com.ixtaren.firefly.testrail.model.Status;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestCaseRunner;

public class CaseWithResultModel extends CaseModel<StepWithResultModel<?, ?>> implements CaseWithResult<StepWithResultModel<?, ?>>{

    private final Status status;
    private final String elapsed;

    public CaseWithResultModel(Section parent, TestCase testCase, TestCaseRunner runner) {
        super(parent, testCase);
        // The runner's status becomes PASSED, FAILED or UNTESTED through the shared converter.
        status = ReadyApiToTestRailStatusConverter.THE_INSTANCE.convert(runner.getStatus());
        elapsed = DateTimeUtils.getTestRailElapsedInSeconds(runner.getTimeTaken());
    }

    @Override
    public Status getStatus() {
        return status;
    }

    @Override
    public void setStatus(Status status) {
    	//Do Nothing
    }

    @Override
    public String getElapsed() {
        return elapsed;
    }

    @Override
	public void setElapsed(String elapsed) {
    	//Do Nothing
	}
}
