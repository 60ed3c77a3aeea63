package com.ixtaren.firefly.testrail.model;

/**
 * A case together with the outcome of its run.
 */
public interface CaseWithResult<T extends StepWithResult> extends Case<T> {

    Status getStatus();

    void setStatus(Status status);

    /**
     * Elapsed time in TestRail's form, e.g. "2s".
     */
    String getElapsed();

    void setElapsed(String elapsed);

    default void adoptProperties(CaseWithResult<?> source) {
        Case.super.adoptProperties(source);
        setStatus(source.getStatus());
        setElapsed(source.getElapsed());
    }
}
