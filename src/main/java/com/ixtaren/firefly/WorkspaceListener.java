package com.ixtaren.firefly;

import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.support.WorkspaceListenerAdapter;
import com.eviware.soapui.plugins.ListenerConfiguration;

@ListenerConfiguration
public class WorkspaceListener extends WorkspaceListenerAdapter {

  @Override
  public void projectAdded(Project project) {
    // Every project added to the workspace gets the property change listener registered.
    ProjectListeners.THE_INSTANCE.addTestPropertyChangeListener(project);
  }
}
