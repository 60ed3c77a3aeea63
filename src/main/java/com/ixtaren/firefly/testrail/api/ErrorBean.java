/*
 * Holds the error message field of an error response read from JSON.
 */
package com.ixtaren.firefly.testrail.api;

public class ErrorBean {

    private String error;

    public String getError() {
        return error;
    }

}
