/*
 * Contract for a TestRail plan: its name, its milestone link and the entries that group its runs.
 */
package com.ixtaren.firefly.testrail.model;

import com.ixtaren.firefly.testrail.api.Identifiable;

import java.util.List;

public interface Plan extends Identifiable, HasName {

    void setName(String name);

    int getMilestoneId();

    void setMilestoneId(int milestoneId);

    List<? extends PlanEntry> getEntries();

    @Override
    default ObjectType getType() {
        return ObjectType.PLAN;
    }

    /**
     * Entries are not copied, because the interface has no setter for them.
     */
    default void adoptProperties(Plan source) {
        setId(source.getId());
        setName(source.getName());
        setMilestoneId(source.getMilestoneId());
    }
}
