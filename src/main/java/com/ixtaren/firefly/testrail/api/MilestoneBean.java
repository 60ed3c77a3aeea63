/*
 * Holds a milestone as mapped to JSON, including its project, its parent and its nested child
 * milestones.
 */
package com.ixtaren.firefly.testrail.api;

import com.ixtaren.firefly.testrail.model.Milestone;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MilestoneBean extends BaseEntity implements Milestone {

    private String name;

    @SerializedName("project_id")
    private int projectId;

    @SerializedName("parent_id")
    private int parentId;

    /**
     * Child milestones; the same bean type is reused so nested JSON maps recursively.
     */
    private List<MilestoneBean> milestones;

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int getProjectId() {
        return projectId;
    }

    @Override
    public int getParentId() {
        return parentId;
    }

    @Override
    public List<MilestoneBean> getMilestones() {
        // Created empty on first read, so callers never get null and can add children to the
        // returned live list.
        if (this.milestones == null) {
            this.milestones = new ArrayList<>(0);
        }
        return milestones;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public void setMilestones(List<MilestoneBean> milestones) {
        this.milestones = milestones;
    }

}
