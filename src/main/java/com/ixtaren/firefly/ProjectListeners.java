package com.ixtaren.firefly;

import com.eviware.soapui.model.project.Project;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one property listener per project id, from the project's load until it is closed or
 * removed.
 */
public enum ProjectListeners {
    THE_INSTANCE;

    private static final Map<String, ProjectPropertyListener> PROJECT_LISTENERS = new HashMap<String, ProjectPropertyListener>();

    /**
     * Synchronized because the map is a plain HashMap. The previous listener is detached before
     * the new one is attached, so a reloaded project never ends up with two listeners encrypting
     * the password.
     */
    public synchronized void addTestPropertyChangeListener(Project project) {
        String projectId = project.getId();
        ProjectPropertyListener listener = PROJECT_LISTENERS.get(projectId);
        if (listener != null) {
            project.removeTestPropertyListener(listener);
        }
        listener = new ProjectPropertyListener(project);
        PROJECT_LISTENERS.put(projectId, listener);
        project.addTestPropertyListener(listener);
    }

    /**
     * Detaches and forgets the project's listener, so a closed or removed project is not kept.
     */
    public synchronized void removeTestPropertyChangeListener(Project project) {
        ProjectPropertyListener listener = PROJECT_LISTENERS.remove(project.getId());
        if (listener != null) {
            project.removeTestPropertyListener(listener);
        }
    }

}
