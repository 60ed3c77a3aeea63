/*
 * Maps ReadyAPI run statuses, for a whole test case run or for a single step, onto TestRail
 * statuses.
 */
package com.ixtaren.firefly.model;

import com.ixtaren.firefly.testrail.model.Status;
import com.eviware.soapui.model.testsuite.TestRunner;
import com.eviware.soapui.model.testsuite.TestStepResult;

public enum ReadyApiToTestRailStatusConverter {
    THE_INSTANCE;

    public Status convert(TestRunner.Status readyApiStatus) {
        if (readyApiStatus == null) {
            return Status.UNTESTED;
        }
        // Only FINISHED and FAILED map to a definite result; null and every other runner status
        // become UNTESTED.
        switch (readyApiStatus) {
            case FINISHED:
                return Status.PASSED;
            case FAILED:
                return Status.FAILED;
            default:
                return Status.UNTESTED;
        }
    }

    public Status convert(TestStepResult.TestStepStatus readyApiStatus) {
        if (readyApiStatus == null) {
            return Status.UNTESTED;
        }
        // For steps, OK is a pass and FAILED is a failure; null and any other step status are
        // UNTESTED.
        switch (readyApiStatus) {
            case OK:
                return Status.PASSED;
            case FAILED:
                return Status.FAILED;
            default:
                return Status.UNTESTED;
        }
    }
}
