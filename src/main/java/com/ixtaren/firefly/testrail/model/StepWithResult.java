package com.ixtaren.firefly.testrail.model;

/**
 * A step together with what actually happened when it ran.
 */
public interface StepWithResult extends Step {

    String getActual();

    void setActual(String actual);

    Status getStatus();

    void setStatus(Status status);

    default void adoptProperties(StepWithResult source) {
        Step.super.adoptProperties(source);
        setActual(source.getActual());
        setStatus(source.getStatus());
    }
}
