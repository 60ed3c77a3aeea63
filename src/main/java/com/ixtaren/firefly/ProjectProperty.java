package com.ixtaren.firefly;

/**
 * Contains the list of properties for the SoapUI project.
 *
 */
public enum ProjectProperty {

    /** url of the TestRail webapp */
    TR_URL("TR_url", "http://yourserver"),

    /** TestRail project name */
    TR_PROJECT("TR_project", "project"),

    /** TestRail user name */
    TR_USER("TR_user", "user"),

    /** TestRail password */
    TR_PASSWORD("TR_password", ""),

    /** TestRail section name absolute path, /A/B/C*/
    TR_SECTION_PATH("TR_section_path", "Master"),

    /** TestRail project id, reset to the default value when the project name changes */
    TR_ID("TR_id", "0"),

    /**
     * enable or disable this plugin
     */
    TR_FIREFLY_PLUGIN("TR_firefly_plugin", "enabled"),

    /** Name of a run in TestRail */
    TR_RUN_NAME("TR_run_name", ""),

    /** Name of a plan in TestRail */
    TR_PLAN_NAME("TR_plan_name", ""),

    /** Name of a milestone in TestRail */
    TR_MILESTONE("TR_milestone", "");

    /**
     * propertyName is the SoapUI property key, and toString returns it too.
     */
    private final String propertyName;
    private final String defaultValue;

    private ProjectProperty(String propertyName, String defaultValue) {
        this.propertyName = propertyName;
        this.defaultValue = defaultValue;
    }

    public String getPropertyName() {
        return propertyName;
    }

    /**
     * Used by InitializeProjectAction to fill missing properties. An empty or default TR_password
     * is never encrypted by ProjectPropertyListener.
     */
    public String getDefaultValue() {
        return defaultValue;
    }

    @Override
    public String toString() {
        return propertyName;
    }
}
