package com.ixtaren.firefly.testrail.model;

import com.ixtaren.firefly.mapping.MappingEntry;
import com.ixtaren.firefly.testrail.SuiteMode;
import com.ixtaren.firefly.testrail.api.Identifiable;

import java.util.Collections;
import java.util.Date;
import java.util.List;

public interface Project extends Identifiable, HasName {

    void setName(String name);

    String getAnnouncement();

    void setAnnouncement(String announcement);

    boolean isShowAnnouncement();

    void setShowAnnouncement(boolean showAnnouncement);

    boolean isCompleted();

    void setCompleted(boolean isCompleted);

    Date getCompletedOn();

    void setCompletedOn(Date completedOn);

    SuiteMode getSuiteMode();

    void setSuiteMode(SuiteMode suiteMode);

    String getUrl();

    void setUrl(String url);

    List<? extends Suite> getSuites();

    /**
     * Custom field mappings of the project; none unless the project keeps some.
     */
    default List<MappingEntry> getMappings() {
        return Collections.emptyList();
    }

    @Override
    default ObjectType getType() {
        return ObjectType.PROJECT;
    }

    /**
     * The name is set before the id: on a ReadyAPI project a name change resets TR_id, which the
     * id then overwrites.
     */
    default void adoptProperties(Project source) {
        setName(source.getName());
        setId(source.getId());
        setAnnouncement(source.getAnnouncement());
        setShowAnnouncement(source.isShowAnnouncement());
        setCompleted(source.isCompleted());
        setCompletedOn(source.getCompletedOn());
        setSuiteMode(source.getSuiteMode());
        setUrl(source.getUrl());
    }
}
