package com.ixtaren.firefly.testrail.model;

import com.ixtaren.firefly.model.SectionParent;
import com.ixtaren.firefly.testrail.api.Identifiable;

import java.util.List;

public interface Section extends Identifiable, SectionParent {

    void setName(String name);

    int getDepth();

    void setDepth(int depth);

    String getDescription();

    void setDescription(String description);

    int getParentId();

    void setParentId(int parentId);

    int getSuiteId();

    void setSuiteId(int suiteId);

    List<Section> getSections();

    List<Case<?>> getCases();

    /**
     * Name of the run the section's results go to; null means none given.
     */
    default String getRunName() {
        return null;
    }

    /**
     * Name of the plan the section's run goes in; null means none given.
     */
    default String getPlanName() {
        return null;
    }

    /**
     * Backslash-separated milestone path of the section's run or plan; null means none given.
     */
    default String getMilestonePath() {
        return null;
    }

    @Override
    default ObjectType getType() {
        return ObjectType.SECTION;
    }

    default void adoptProperties(Section source) {
        setId(source.getId());
        setName(source.getName());
        setDepth(source.getDepth());
        setDescription(source.getDescription());
        setParentId(source.getParentId());
        setSuiteId(source.getSuiteId());
    }
}
