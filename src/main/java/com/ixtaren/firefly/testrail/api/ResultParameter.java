/*
 * Immutable key of run id and case id, with equality and hashing over both so it can serve in
 * hash-based maps and sets.
 */
package com.ixtaren.firefly.testrail.api;

public class ResultParameter {

    private final int runId;
    private final int caseId;

    public ResultParameter(int runId, int caseId) {
        this.runId = runId;
        this.caseId = caseId;
    }

    public int getRunId() {
        return runId;
    }

    public int getCaseId() {
        return caseId;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Hashes case id before run id; for run 4 and case 7 the steps give 38 and 1182.
        result = prime * result + caseId;
        result = prime * result + runId;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Subclasses pass this check and then compare by the two ids alone.
        if (!(obj instanceof ResultParameter))
            return false;
        ResultParameter other = (ResultParameter) obj;
        if (caseId != other.caseId)
            return false;
        if (runId != other.runId)
            return false;
        return true;
    }

}
