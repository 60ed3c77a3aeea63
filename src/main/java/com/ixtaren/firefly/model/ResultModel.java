/*
 * Exposes a case with its result as a TestRail result. Each getter reads from the wrapped case at
 * call time, so an id assigned to the case later is reported here too. The setters leave the
 * values unchanged.
 */
package com.ixtaren.firefly.model;

import com.ixtaren.firefly.testrail.api.BaseEntity;
import com.ixtaren.firefly.testrail.model.CaseWithResult;
import com.ixtaren.firefly.testrail.model.Result;
import com.ixtaren.firefly.testrail.model.Status;
import com.ixtaren.firefly.testrail.model.StepWithResult;

import java.util.List;

public class ResultModel extends BaseEntity implements Result {

    private final CaseWithResult<?> caseModel;

    public ResultModel(CaseWithResult<?> caseModel) {
        this.caseModel = caseModel;
    }

    @Override
    public int getCaseId() {
        return caseModel.getId();
    }

    @Override
    public void setCaseId(int caseId) {
    	//Do Nothing
    }

    @Override
    public String getElapsed() {
        return caseModel.getElapsed();
    }

    @Override
	public void setElapsed(String elapsed) {
    	//Do Nothing
	}

    @Override
    public Status getStatus() {
        return caseModel.getStatus();
    }

    @Override
    public void setStatus(Status status) {
    	//Do Nothing
    }

    @Override
    public List<? extends StepWithResult> getStepsResults() {
        // The case's own step list is returned as the step results.
        return caseModel.getSteps();
    }

    @Override
    public void setStepsResults(List<? extends StepWithResult> stepsResults) {
    	//Do Nothing
    }

}
