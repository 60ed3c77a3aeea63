package com.ixtaren.firefly.utils;

/**
 * Thrown by the exporters when the worker thread is interrupted, that is, when the user has
 * cancelled the export.
 */
public class UserAbortException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public UserAbortException() {
        super("Export was aborted by user");
    }
}
