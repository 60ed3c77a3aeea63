/*
 * Keeps a project's test property change listener in step with the workspace. Adding or opening a
 * project attaches it through ProjectListeners, and closing or removing the project detaches it.
 */
package com.ixtaren.firefly;

import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.support.WorkspaceListenerAdapter;
import com.eviware.soapui.plugins.ListenerConfiguration;

@ListenerConfiguration
public class WorkspaceListener extends WorkspaceListenerAdapter {

  @Override
  public void projectAdded(Project project) {
    ProjectListeners.THE_INSTANCE.addTestPropertyChangeListener(project);
  }

  @Override
  public void projectOpened(Project project) {
    // A reopened project gets its listener back.
    ProjectListeners.THE_INSTANCE.addTestPropertyChangeListener(project);
  }

  @Override
  public void projectClosed(Project project) {
    // The listener is detached on close as well as on removal, so a closed project holds none
    // until it is opened again.
    ProjectListeners.THE_INSTANCE.removeTestPropertyChangeListener(project);
  }

  @Override
  public void projectRemoved(Project project) {
    ProjectListeners.THE_INSTANCE.removeTestPropertyChangeListener(project);
  }
}
