/*
 * Holds a project as mapped to JSON, keeping the suite mode in its numeric wire form and
 * converting it through SuiteMode at the accessors. Gson and ProjectBeanFactory build instances
 * through the protected constructor. The id-and-mode constructor builds a bare reference.
 */
package com.ixtaren.firefly.testrail.api;

import com.ixtaren.firefly.testrail.SuiteMode;
import com.ixtaren.firefly.testrail.model.Project;
import com.ixtaren.firefly.testrail.model.Suite;
import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

public class ProjectBean extends BaseEntity implements Project {

    private String name;

    private String announcement;

    @SerializedName("show_announcement")
    private boolean showAnnouncement;

    @SerializedName("is_completed")
    private boolean isCompleted;

    @SerializedName("completed_on")
    private Date completedOn;

    /**
     * Numeric form of SuiteMode, produced by getMode and read back through SuiteMode.fromInt.
     */
    @SerializedName("suite_mode")
    private int suiteMode;

    private String url;

    protected ProjectBean() {
    }

    /**
     * The suite mode must be non-null, as its numeric form is read here.
     */
    public ProjectBean(int id, SuiteMode suiteMode) {
        super(id);
        this.suiteMode = suiteMode.getMode();
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getAnnouncement() {
        return announcement;
    }

    @Override
    public boolean isShowAnnouncement() {
        return showAnnouncement;
    }

    @Override
    public boolean isCompleted() {
        return isCompleted;
    }

    @Override
    public Date getCompletedOn() {
        return completedOn;
    }

    @Override
    public SuiteMode getSuiteMode() {
        // Converts on each call; for a bean built by Gson this is whatever number the JSON held.
        return SuiteMode.fromInt(suiteMode);
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void setAnnouncement(String announcement) {
        this.announcement = announcement;
    }

    @Override
    public void setShowAnnouncement(boolean showAnnouncement) {
        this.showAnnouncement = showAnnouncement;
    }

    @Override
    public void setCompleted(boolean isCompleted) {
        this.isCompleted = isCompleted;
    }

    @Override
    public void setCompletedOn(Date completedOn) {
        this.completedOn = completedOn;
    }

    @Override
    public void setSuiteMode(SuiteMode suiteMode) {
        // Requires a non-null mode for the same reason as the constructor.
        this.suiteMode = suiteMode.getMode();
    }

    @Override
    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public List<Suite> getSuites() {
        // Suites are not stored in this bean, so this returns null.
        return null;
    }

}
