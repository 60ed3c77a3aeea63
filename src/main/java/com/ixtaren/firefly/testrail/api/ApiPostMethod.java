/*
 * Lists the POST calls of the TestRail API as constants, each pairing a URI template with the Gson
 * type of the response. Most calls take one id, filled into {0,number,#} without grouping
 * separators; add_project takes no parameter. The two calls that need two values are anonymous
 * subclasses that override composeMethodUri to read them from a parameter object. The constructor
 * is protected, so further calls can be defined in the same way.
 */
package com.ixtaren.firefly.testrail.api;

import com.ixtaren.firefly.testrail.model.Case;
import com.ixtaren.firefly.testrail.model.Milestone;
import com.ixtaren.firefly.testrail.model.Plan;
import com.ixtaren.firefly.testrail.model.PlanEntry;
import com.ixtaren.firefly.testrail.model.Project;
import com.ixtaren.firefly.testrail.model.Result;
import com.ixtaren.firefly.testrail.model.Run;
import com.ixtaren.firefly.testrail.model.Section;
import com.ixtaren.firefly.testrail.model.Suite;
import com.google.gson.reflect.TypeToken;

import java.text.MessageFormat;

public class ApiPostMethod<T, P> extends AbstractApiMethod<T, P> {

    protected ApiPostMethod(String methodUri, TypeToken<? extends T> typeToken) {
        super(methodUri, typeToken);
    }

    public static final ApiPostMethod<Project, Integer> UPDATE_PROJECT = new ApiPostMethod<>("update_project/{0,number,#}",
            new TypeToken<ProjectBean>() {});

    public static final ApiPostMethod<Project, Void> ADD_PROJECT = new ApiPostMethod<>("add_project",
            new TypeToken<ProjectBean>() {});

    public static final ApiPostMethod<Suite, Integer> ADD_SUITE = new ApiPostMethod<>("add_suite/{0,number,#}",
            new TypeToken<SuiteBean>() {});

    public static final ApiPostMethod<Suite, Integer> UPDATE_SUITE = new ApiPostMethod<>("update_suite/{0,number,#}",
            new TypeToken<SuiteBean>() {});

    public static final ApiPostMethod<Section, Integer> ADD_SECTION = new ApiPostMethod<>("add_section/{0,number,#}",
            new TypeToken<SectionBean>() {});

    public static final ApiPostMethod<Section, Integer> UPDATE_SECTION = new ApiPostMethod<>("update_section/{0,number,#}",
            new TypeToken<SectionBean>() {});

    public static final ApiPostMethod<Case<?>, Integer> ADD_CASE = new ApiPostMethod<>("add_case/{0,number,#}",
            new TypeToken<CaseBean>() {});

    public static final ApiPostMethod<Case<?>, Integer> UPDATE_CASE = new ApiPostMethod<>("update_case/{0,number,#}",
            new TypeToken<CaseBean>() {});

    public static final ApiPostMethod<Run, Integer> ADD_RUN = new ApiPostMethod<>("add_run/{0,number,#}",
            new TypeToken<RunBean>() {});

    /**
     * Fills run id, then case id. For example, run 40 and case 7 give add_result_for_case/40/7.
     */
    public static final ApiPostMethod<Result, ResultParameter> ADD_RESULT_FOR_TEST_CASE = new ApiPostMethod<Result, ResultParameter>("add_result_for_case/{0,number,#}/{1,number,#}",
            new TypeToken<ResultBean>() {}) {

        @Override
        protected String composeMethodUri(ResultParameter parameter) {
            return MessageFormat.format(getMethodUriTemplate(), parameter.getRunId(), parameter.getCaseId());
        }
    };

    /**
     * The response is read into Results directly rather than into a bean class.
     */
    public static final ApiPostMethod<Results, Integer> ADD_RESULTS_FOR_TEST_CASES = new ApiPostMethod<>("add_results_for_cases/{0,number,#}",
            new TypeToken<Results>() {});

    public static final ApiPostMethod<Run, Integer> UPDATE_RUN = new ApiPostMethod<>("update_run/{0,number,#}",
            new TypeToken<RunBean>() {});

    public static final ApiPostMethod<Plan, Integer> ADD_PLAN = new ApiPostMethod<>("add_plan/{0,number,#}",
            new TypeToken<PlanBean>() {});

    public static final ApiPostMethod<Plan, Integer> UPDATE_PLAN = new ApiPostMethod<>("update_plan/{0,number,#}",
            new TypeToken<PlanBean>() {});

    public static final ApiPostMethod<PlanEntry, Integer> ADD_PLAN_ENTRY = new ApiPostMethod<>("add_plan_entry/{0,number,#}",
            new TypeToken<PlanEntryBean>() {});

    /**
     * The entry id uses a plain {1}. A string is inserted as it is, while a number would be
     * printed with the default number format, including grouping separators. For example, plan 12
     * and entry id e1 give update_plan_entry/12/e1.
     */
    public static final ApiPostMethod<PlanEntry, UpdatePlanEntryParameter> UPDATE_PLAN_ENTRY = new ApiPostMethod<PlanEntry, UpdatePlanEntryParameter>("update_plan_entry/{0,number,#}/{1}",
            new TypeToken<PlanEntryBean>() {}) {

        @Override
        protected String composeMethodUri(UpdatePlanEntryParameter parameter) {
            return MessageFormat.format(getMethodUriTemplate(), parameter.getPlanId(), parameter.getEntryId());
        }
    };

    public static final ApiPostMethod<Milestone, Integer> ADD_MILESTONE = new ApiPostMethod<>("add_milestone/{0,number,#}",
            new TypeToken<MilestoneBean>() {});
}
