/*
 * Immutable key of project, suite and section ids, with equality and hashing over all three so it
 * can serve in hash-based maps and sets.
 */
package com.ixtaren.firefly.testrail.api;

public class CaseParameters {
    private final int projectId;
    private final int suiteId;
    private final int sectionId;

    public CaseParameters(int projectId, int suiteId, int sectionId) {
        this.projectId = projectId;
        this.suiteId = suiteId;
        this.sectionId = sectionId;
    }

    public int getProjectId() {
        return projectId;
    }

    public int getSuiteId() {
        return suiteId;
    }

    public int getSectionId() {
        return sectionId;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Mixes the ids in the order project, section, suite; for project 1, section 2 and suite 3
        // the steps give 32, 994 and 30817.
        result = prime * result + projectId;
        result = prime * result + sectionId;
        result = prime * result + suiteId;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Accepts subclasses, which then compare equal by the three ids alone.
        if (!(obj instanceof CaseParameters))
            return false;
        CaseParameters other = (CaseParameters) obj;
        if (projectId != other.projectId)
            return false;
        if (sectionId != other.sectionId)
            return false;
        if (suiteId != other.suiteId)
            return false;
        return true;
    }
}
