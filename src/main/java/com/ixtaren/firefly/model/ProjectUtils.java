/*
 * Looks up the matching TestRail project and its master suite through the object service, throwing
 * a RuntimeException when either cannot be found. assertProjectAndRefreshMeta copies the service's
 * project properties onto the local model.
 */
package com.ixtaren.firefly.model;

import com.ixtaren.firefly.testrail.ObjectService;
import com.ixtaren.firefly.testrail.model.Project;
import com.ixtaren.firefly.testrail.model.Suite;

public final class ProjectUtils {

    public static void assertProjectAndRefreshMeta(Project project, ObjectService objectService) {
        var extProject = getProjectFromServiceOrFail(project, objectService);
        project.adoptProperties(extProject);
    }
    
    public static Suite getMasterSuite(Project project, ObjectService objectService) {
        // A null list fails at once; an empty list, or one without a master suite, falls through
        // to the not-found error below.
        var allSuites = objectService.getSuites(project);
        if (allSuites == null) {
            throw new RuntimeException("There must be at least one suite");
        }
        for (Suite suite : allSuites) {
            if (suite.isMaster()) {
                return suite;
            }
        }
        throw new RuntimeException("Cannot find Master suite for project: id: " + project.getId() + ", name: " + project.getName());
    }
    
    // Looks the project up by id first and falls back to its name
    private static Project getProjectFromServiceOrFail(Project original, ObjectService objectService) {
        // An id of 0 or less counts as unassigned, so only the name is tried. A positive id that
        // the service cannot find also falls back to the name, which throws if no project has it.
        int projectId = original.getId();
        var projectName = original.getName();
        if (projectId > 0) {
            var extProject =  objectService.getProject(projectId);
            if (extProject == null) {
            	extProject = getProjectFromServiceByName(projectName, objectService);
            }
            return extProject;
        }
        return getProjectFromServiceByName(projectName, objectService);
    }

    private static Project getProjectFromServiceByName(String name, ObjectService objectService) {
        Project project = objectService.getProject(name);
        if (project == null) {
            throw new RuntimeException("Project with name: " + name + " does not exist. Please create it before exporting data.");
        }
        return project;
    }

}
