package com.ixtaren.firefly.testrail.model;

import java.util.List;

/**
 * A group of runs of one suite inside a plan. Unlike other objects, its id is a string.
 */
public interface PlanEntry extends HasName {

    String getId();

    void setId(String id);

    void setName(String name);

    int getSuiteId();

    void setSuiteId(int suiteId);

    List<? extends Run> getRuns();

    void setRuns(List<? extends Run> runs);

    default void adoptProperties(PlanEntry source) {
        setId(source.getId());
        setName(source.getName());
        setSuiteId(source.getSuiteId());
        setRuns(source.getRuns());
    }
}
