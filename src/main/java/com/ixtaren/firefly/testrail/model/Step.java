package com.ixtaren.firefly.testrail.model;

/**
 * One step of a case: what is done and what is expected.
 */
public interface Step {

    String getContent();

    void setContent(String content);

    String getExpected();

    void setExpected(String expected);

    default void adoptProperties(Step source) {
        setContent(source.getContent());
        setExpected(source.getExpected());
    }
}
