// Stand-in for ReadyAPI's WorkspaceListenerAdapter type, not the real product.
package com.eviware.soapui.model.support;

import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.workspace.WorkspaceListener;

public class WorkspaceListenerAdapter implements WorkspaceListener {
    @Override
    public void projectAdded(Project project) {
    }

    @Override
    public void projectRemoved(Project project) {
    }

    @Override
    public void projectOpened(Project project) {
    }

    @Override
    public void projectClosed(Project project) {
    }
}
