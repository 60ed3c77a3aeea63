/*
 * Contract for a TestRail milestone in a project, which may sit under a parent milestone and hold
 * children of its own.
 */
package com.ixtaren.firefly.testrail.model;

import com.ixtaren.firefly.testrail.api.Identifiable;

import java.util.List;

public interface Milestone extends Identifiable, HasName {

    void setName(String name);

    int getProjectId();

    /**
     * 0 for a top-level milestone.
     */
    int getParentId();

    /**
     * Child milestones.
     */
    List<? extends Milestone> getMilestones();

    @Override
    default ObjectType getType() {
        return ObjectType.MILESTONE;
    }

    /**
     * Copies only the id and name. Project, parent and children have no setters here, so they stay
     * as the target has them.
     */
    default void adoptProperties(Milestone source) {
        setId(source.getId());
        setName(source.getName());
    }
}
