package com.ixtaren.firefly.testrail.model;

/**
 * TestRail's built-in result statuses with their status ids.
 */
public enum Status {
    PASSED(1),
    BLOCKED(2),
    UNTESTED(3),
    RETEST(4),
    FAILED(5);

    private final int statusId;

    Status(int statusId) {
        this.statusId = statusId;
    }

    public int getStatusId() {
        return statusId;
    }

    /**
     * An id that matches no status throws IllegalArgumentException.
     */
    public static Status fromId(int id) {
        for (Status status : Status.values()) {
            if (status.statusId == id) {
                return status;
            }
        }
        throw new IllegalArgumentException("No Status for id " + id);
    }
}
