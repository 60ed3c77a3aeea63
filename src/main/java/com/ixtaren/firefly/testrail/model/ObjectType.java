package com.ixtaren.firefly.testrail.model;

/**
 * Kind of a TestRail object, as answered by Identifiable.getType().
 */
public enum ObjectType {
    PROJECT,
    SUITE,
    SECTION,
    CASE,
    RUN,
    RESULT,
    PLAN,
    MILESTONE,
    TEST
}
