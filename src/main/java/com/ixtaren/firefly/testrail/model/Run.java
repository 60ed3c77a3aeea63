/*
 * Contract for a TestRail run: the suite it draws from, its description, its milestone, the ids of
 * its cases and a read-only URL.
 */
package com.ixtaren.firefly.testrail.model;

import com.ixtaren.firefly.testrail.api.Identifiable;

import java.util.List;

public interface Run extends Identifiable, HasName {

    void setName(String name);

    int getSuiteId();

    void setSuiteId(int suiteId);

    String getDescription();

    void setDescription(String description);

    List<Integer> getCaseIds();

    void setCaseIds(List<Integer> caseIds);

    int getMilestoneId();

    void setMilestoneId(int milestoneId);

    /**
     * There is no setter, so adoptProperties leaves the target's URL as it is.
     */
    String getUrl();

    @Override
    default ObjectType getType() {
        return ObjectType.RUN;
    }

    /**
     * Copies every field that has a setter. The case id list is passed on as the source returns
     * it.
     */
    default void adoptProperties(Run source) {
        setId(source.getId());
        setName(source.getName());
        setSuiteId(source.getSuiteId());
        setDescription(source.getDescription());
        setCaseIds(source.getCaseIds());
        setMilestoneId(source.getMilestoneId());
    }
}
