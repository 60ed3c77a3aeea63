/*
 * Contract for one TestRail result, tying a status, an elapsed time and per-step outcomes to a
 * case id.
 */
package com.ixtaren.firefly.testrail.model;

import com.ixtaren.firefly.testrail.api.Identifiable;

import java.util.List;

public interface Result extends Identifiable {

    int getCaseId();

    void setCaseId(int caseId);

    String getElapsed();

    void setElapsed(String elapsed);

    Status getStatus();

    /**
     * Status is the Status enum, so only TestRail's five built-in statuses can be held here.
     */
    void setStatus(Status status);

    /**
     * Each entry is a StepWithResult, so every step can carry its own actual text and status.
     */
    List<? extends StepWithResult> getStepsResults();

    void setStepsResults(List<? extends StepWithResult> stepsResults);

    @Override
    default ObjectType getType() {
        return ObjectType.RESULT;
    }

    /**
     * Copies everything but the step results.
     */
    default void adoptProperties(Result source) {
        setId(source.getId());
        setCaseId(source.getCaseId());
        setElapsed(source.getElapsed());
        setStatus(source.getStatus());
    }
}
