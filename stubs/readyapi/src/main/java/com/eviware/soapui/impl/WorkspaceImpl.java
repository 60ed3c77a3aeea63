// Stand-in for ReadyAPI's workspace, not the real product.
package com.eviware.soapui.impl;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.project.ProjectListener;
import com.eviware.soapui.model.workspace.WorkspaceListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The open projects. Reached through SoapUI.getWorkspace().
 */
public class WorkspaceImpl {
    private final List<Project> projects = new ArrayList<>();

    /**
     * Adds the project and tells the WorkspaceListeners (projectAdded), then the ProjectListeners
     * (afterLoad).
     */
    public void addProject(WsdlProject project) {
        projects.add(project);
        for (WorkspaceListener listener : SoapUI.getListenerRegistry().getListeners(WorkspaceListener.class)) {
            listener.projectAdded(project);
        }
        for (ProjectListener listener : SoapUI.getListenerRegistry().getListeners(ProjectListener.class)) {
            listener.afterLoad(project);
        }
    }

    /**
     * Removes the project and tells the WorkspaceListeners (projectRemoved).
     */
    public void removeProject(Project project) {
        projects.remove(project);
        for (WorkspaceListener listener : SoapUI.getListenerRegistry().getListeners(WorkspaceListener.class)) {
            listener.projectRemoved(project);
        }
    }

    public List<Project> getProjectList() {
        return new ArrayList<>(projects);
    }
}
