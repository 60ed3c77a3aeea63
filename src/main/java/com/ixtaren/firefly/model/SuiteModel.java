/*
 * Root of the section tree for one TestRail suite. It holds mutable suite attributes, while its
 * project id is read from and written to the owning ProjectModel. It has no parent of its own. The
 * section list is created lazily and guarded by the instance lock.
 */
package com.ixtaren.firefly.model;

import com.ixtaren.firefly.testrail.api.BaseEntity;
import com.ixtaren.firefly.testrail.model.Section;
import com.ixtaren.firefly.testrail.model.Suite;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SuiteModel extends BaseEntity implements Suite, SectionParent {
    /**
     * setProjectId writes through to this project model, so the change is visible to anything else
     * holding the same project.
     */
    private final ProjectModel parent;
    private String name;
    private String description;
    private Date completedOn;
    private boolean baseline;
    private boolean completed;
    private boolean master;
    private String url;
    /**
     * Volatile and accessed under synchronized; getSections never returns null, because it creates
     * an empty list on the first call when none was set.
     */
    private volatile List<Section> sections;

    SuiteModel(String name, ProjectModel parent) {
        this.name = name;
        this.parent = parent;
    }

    @Override
    public Date getCompletedOn() {
        return completedOn;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public boolean isBaseline() {
        return baseline;
    }

    @Override
    public boolean isCompleted() {
        return completed;
    }

    @Override
    public boolean isMaster() {
        return master;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int getProjectId() {
        return parent.getId();
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public void setCompletedOn(Date completedOn) {
        this.completedOn = completedOn;
    }

    @Override
    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public void setBaseline(boolean isBaseline) {
        baseline = isBaseline;
    }

    @Override
    public void setCompleted(boolean isCompleted) {
        completed = isCompleted;
    }

    @Override
    public void setMaster(boolean isMaster) {
        master = isMaster;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void setProjectId(int projectId) {
        parent.setId(projectId);
    }

    @Override
    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public List<Section> getSections() {
        // The check and the creation happen under one lock, so two threads calling at once get the
        // same list.
        synchronized (this) {
            if (sections == null) {
                sections = new ArrayList<>();
            }
            return sections;
        }
    }

    /**
     * Stores the given reference as is; passing null makes the next getSections create a fresh
     * empty list.
     */
    public void setSections(List<Section> sections) {
        synchronized (this) {
            this.sections = sections;
        }
    }

    @Override
    public SectionParent getParent() {
        // Null marks this model as the top of the section chain.
        return null;
    }
}
