/*
 * Carries the project and suite ids for a runs query, plus which completion state of runs to
 * include.
 */
package com.ixtaren.firefly.testrail.api;

public class GetRunsParameter {
    private final int projectId;
    private final int suiteId;
    /**
     * Defaults to runs not yet completed unless a caller sets COMPLETED or ALL.
     */
    private CompleteCondition completeCondition = CompleteCondition.NOT_COMPLETED;

    public GetRunsParameter(int projectId, int suiteId) {
        this.projectId = projectId;
        this.suiteId = suiteId;
    }

    public int getProjectId() {
        return projectId;
    }

    public int getSuiteId() {
        return suiteId;
    }

    public CompleteCondition getCompleteCondition() {
        return completeCondition;
    }

    public void setCompleteCondition(CompleteCondition completeCondition) {
        this.completeCondition = completeCondition;
    }

    public static enum CompleteCondition {
        COMPLETED,
        NOT_COMPLETED,
        ALL
    }
}
