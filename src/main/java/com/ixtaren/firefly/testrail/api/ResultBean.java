/*
 * Holds one test result as mapped to JSON: case id, elapsed time, status and per-step results. The
 * status is stored as its numeric id and converted at the accessors. Step results are held only as
 * StepWithResultBean instances: setStepsResults and adoptProperties reuse each step that is
 * already a bean and copy every other one.
 */
package com.ixtaren.firefly.testrail.api;

import com.ixtaren.firefly.testrail.model.Result;
import com.ixtaren.firefly.testrail.model.Status;
import com.ixtaren.firefly.testrail.model.StepWithResult;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class ResultBean extends BaseEntity implements Result {

    @SerializedName("case_id")
    private int caseId;

    private String elapsed;

    @SerializedName("status_id")
    private int statusId;

    @SerializedName("custom_step_results")
    private List<StepWithResultBean> stepsResults;

    public ResultBean() {
    }

    public ResultBean(Result result) {
        adoptProperties(result);
    }

    @Override
    public int getCaseId() {
        return caseId;
    }

    @Override
    public void setCaseId(int caseId) {
        this.caseId = caseId;
    }

    @Override
    public String getElapsed() {
        return this.elapsed;
    }

    @Override
    public void setElapsed(String elapsed) {
        this.elapsed = elapsed;
    }

    @Override
    public Status getStatus() {
        // Ids of 0 or below mean no status, so only positive ids reach Status.fromId;
        // setStatus(null) stores 0, which reads back as null.
        return statusId <= 0 ? null : Status.fromId(statusId);
    }

    @Override
    public void setStatus(Status status) {
        statusId = status == null ? 0 : status.getStatusId();
    }

    @Override
    public List<? extends StepWithResultBean> getStepsResults() {
        return stepsResults;
    }

    @Override
    public void setStepsResults(List<? extends StepWithResult> stepsResults) {
        // Null leaves the current step results as they are instead of clearing them.
        if (stepsResults == null) {
            return;
        }
        this.stepsResults = new ArrayList<>(stepsResults.size());
        stepsResults.forEach(step -> {
            // Steps that are already beans are kept as the same objects; any other step is wrapped
            // by the copying constructor.
            if (step instanceof StepWithResultBean) {
                this.stepsResults.add((StepWithResultBean) step);
                return;
            }
            this.stepsResults.add(new StepWithResultBean(step));
        });
    }

    @Override
    public void adoptProperties(Result other) {
        // The interface default copies the plain fields; steps are deep-copied below so this
        // result shares no step objects with the source.
        Result.super.adoptProperties(other);
        List<? extends StepWithResult> stepsWithResult = other.getStepsResults();
        if (stepsWithResult == null) {
            return;
        }
        setStepsResults(stepsWithResult.stream()
                .map(step -> {
                    StepWithResultBean newStepWithResult = new StepWithResultBean();
                    newStepWithResult.adoptProperties(step);
                    return newStepWithResult;
                })
                .collect(Collectors.toList())
                );
    }

}
