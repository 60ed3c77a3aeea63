/*
 * Contract for a TestRail suite, carrying its description, its baseline, completed and master
 * flags, its owning project id, its URL and its sections.
 */
package com.ixtaren.firefly.testrail.model;

import com.ixtaren.firefly.testrail.api.Identifiable;

import java.util.Date;
import java.util.List;

public interface Suite extends Identifiable, HasName {

    void setName(String name);

    Date getCompletedOn();

    void setCompletedOn(Date completedOn);

    String getDescription();

    void setDescription(String description);

    boolean isBaseline();

    void setBaseline(boolean isBaseline);

    boolean isCompleted();

    void setCompleted(boolean isCompleted);

    boolean isMaster();

    void setMaster(boolean isMaster);

    int getProjectId();

    void setProjectId(int projectId);

    String getUrl();

    void setUrl(String url);

    /**
     * Sections have no setter, so they are read here but never replaced through this interface.
     */
    List<Section> getSections();

    @Override
    default ObjectType getType() {
        return ObjectType.SUITE;
    }

    /**
     * Copies every field that has a setter, including the three flags and the project id. The
     * section list is left as the target has it.
     */
    default void adoptProperties(Suite source) {
        setId(source.getId());
        setName(source.getName());
        setCompletedOn(source.getCompletedOn());
        setDescription(source.getDescription());
        setBaseline(source.isBaseline());
        setCompleted(source.isCompleted());
        setMaster(source.isMaster());
        setProjectId(source.getProjectId());
        setUrl(source.getUrl());
    }
}
