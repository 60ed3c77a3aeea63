/*
 * Describes a custom case field and its per-project configurations as read from JSON. Each Config
 * pairs a Context with Options. The Context says whether the Config applies to all projects or
 * only to the listed project ids. The Options hold the required flag and the default value.
 * getConfig picks the configuration that applies to one project.
 */
package com.ixtaren.firefly.testrail.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CaseField {

    @SerializedName("system_name")
    private String systemName;
    private String label;
    /**
     * May be null when absent from the JSON; getConfig treats that as having no configuration.
     */
    private List<Config> configs;

    public static class Config {
        private Context context;
        private Options options;

        public Context getContext() {
            return context;
        }

        public Options getOptions() {
            return options;
        }

        public void setContext(Context context) {
            this.context = context;
        }

        public void setOptions(Options options) {
            this.options = options;
        }

    }

    public static class Context {
        @SerializedName("is_global")
        private boolean isGlobal;

        @SerializedName("project_ids")
        private List<Integer> projectIds;

        public boolean isGlobal() {
            return isGlobal;
        }

        public List<Integer> getProjectIds() {
            return projectIds;
        }

        public void setGlobal(boolean isGlobal) {
            this.isGlobal = isGlobal;
        }

        public void setProjectIds(List<Integer> projectIds) {
            this.projectIds = projectIds;
        }

    }

    public static class Options {
        @SerializedName("is_required")
        private boolean isRequired;

        @SerializedName("default_value")
        private String defaultValue;

        public boolean isRequired() {
            return isRequired;
        }

        public String getDefaultValue() {
            return defaultValue;
        }

        public void setRequired(boolean isRequired) {
            this.isRequired = isRequired;
        }

        public void setDefaultValue(String defaultValue) {
            this.defaultValue = defaultValue;
        }

    }

    /**
     * Returns the first configuration in list order that is global or names the project, or null
     * when there is none. For example, with configs [context ids [3], global context], project 3
     * gets the first and project 5 the second.
     */
    public Config getConfig(int projectId) {

        if (configs == null) {
            return null;
        }

        return configs.stream()
                .filter(conf -> {
                    Context ctx = conf.getContext();
                    // A null project id list counts as not listing the project rather than
                    // failing.
                    return ctx.isGlobal || (ctx.projectIds != null && ctx.projectIds.contains(projectId));
                })
                .findFirst()
                .orElse(null);
    }

    public String getSystemName() {
        return systemName;
    }

    public String getLabel() {
        return label;
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public List<Config> getConfigs() {
        return configs;
    }

    public void setConfigs(List<Config> configs) {
        this.configs = configs;
    }
}
