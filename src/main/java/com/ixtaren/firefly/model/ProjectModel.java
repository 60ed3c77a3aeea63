/*
 * Presents a ReadyAPI project as a TestRail project. The name is read from and written to the
 * project's TR_PROJECT property, and the id goes through SoapUiUtils on the same project.
 * Announcement, completion, suite mode and url are held only in fields of this object.
 * ProjectModelFactory supplies the suites right after construction, and the mapping entries passed
 * in at creation are returned as given.
 */
package com.ixtaren.firefly.model;

import com.ixtaren.firefly.PropertyNames;
import com.ixtaren.firefly.mapping.MappingEntry;
import com.ixtaren.firefly.testrail.SuiteMode;
import com.ixtaren.firefly.testrail.model.Project;
import com.ixtaren.firefly.testrail.model.Suite;
import com.ixtaren.firefly.utils.SoapUiUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The link between a ReadyAPI Project and a TestRail project; the TestRail
 * project name is kept in the 'TR_project' property.
 */
public class ProjectModel implements Project {

    /**
     * The ReadyAPI project that stores the TestRail name and id; getProject exposes it.
     */
    private final com.eviware.soapui.model.project.Project project;

    private String announcement;
    private boolean showAnnouncement;
    private boolean completed;
    private Date completedOn;
    private SuiteMode suiteMode;
    private String url;
    
    /**
     * Volatile so a list set by one thread is seen by readers; null until setSuites or the first
     * getSuites call.
     */
    private volatile List<SuiteModel> suites;
    /**
     * Custom field mapping entries read when the model was created; they are not refreshed
     * afterwards.
     */
    private final List<MappingEntry> mappings;

    /**
     * @param project The SoapUI project object to link to
     */
    ProjectModel(com.eviware.soapui.model.project.Project project, List<MappingEntry> mappings) {
        this.project = project;
        this.mappings = mappings;
    }

    @Override
    public String getName() {
        return SoapUiUtils.getProperty(project, PropertyNames.TR_PROJECT);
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
        return completed;
    }

    @Override
    public Date getCompletedOn() {
        return completedOn;
    }

    @Override
    public SuiteMode getSuiteMode() {
        return suiteMode;
    }

    @Override
    public String getUrl() {
        return url;
    }

    public void setName(String name) {
    	project.setPropertyValue(PropertyNames.TR_PROJECT, name);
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
        this.completed = isCompleted;
    }

    public void setCompletedOn(Date completedOn) {
        this.completedOn = completedOn;
    }

    @Override
    public void setSuiteMode(SuiteMode suiteMode) {
        this.suiteMode = suiteMode;
    }

    @Override
    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public List<? extends Suite> getSuites() {
        // The null check and the creation happen under this object's lock, so concurrent first
        // calls share one empty list instead of each creating their own.
        synchronized (this) {
            if (suites == null) {
                suites = new ArrayList<>();
            }
        }
        return suites;
    }

    @Override
    public int getId() {
        // Reads the id from the ReadyAPI project on each call, so a value written by setId shows
        // up here at once.
        return SoapUiUtils.getTestRailId(project);
    }

    @Override
    public void setId(int id) {
        SoapUiUtils.setTestRailId(project, id);
    }

    public com.eviware.soapui.model.project.Project getProject() {
        return project;
    }

    public void setSuites(List<SuiteModel> suites) {
        synchronized (suites) {
            this.suites = suites;
        }
    }

    @Override
    public List<MappingEntry> getMappings() {
    	return mappings;
    }
}
