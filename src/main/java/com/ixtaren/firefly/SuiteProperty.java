package com.ixtaren.firefly;

/**
 * Contains the list of properties for a SoapUI test suite. The defaults are empty, so an unset
 * suite value falls back to the project's.
 *
 */
public enum SuiteProperty {

    /** TestRail id of the section made from the suite */
    TR_ID(PropertyNames.TR_ID, ""),

    /** TestRail id of the suite that holds that section */
    TR_SUITE_ID(PropertyNames.TR_SUITE_ID, ""),

    /** TestRail section name absolute path, overrides the project's */
    TR_SECTION_PATH(ProjectProperty.TR_SECTION_PATH.getPropertyName(), ""),

    /** Name of a run in TestRail, overrides the project's */
    TR_RUN_NAME(PropertyNames.TR_RUN_NAME, ""),

    /** Name of a plan in TestRail, overrides the project's */
    TR_PLAN_NAME(PropertyNames.TR_PLAN_NAME, ""),

    /** Name of a milestone in TestRail, overrides the project's */
    TR_MILESTONE(PropertyNames.TR_MILESTONE, "");

    /**
     * propertyName is the SoapUI property key, and toString returns it too.
     */
    private final String propertyName;
    private final String defaultValue;

    private SuiteProperty(String propertyName, String defaultValue) {
        this.propertyName = propertyName;
        this.defaultValue = defaultValue;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    @Override
    public String toString() {
        return propertyName;
    }
}
