/*
 * Defines the GET calls of the TestRail API as shared constants, each pairing a URI template with
 * the Gson type used to read the response. Calls that take one id fill {0,number,#}, which prints
 * the number without grouping separators. Calls that take several values use private subclasses
 * that override composeMethodUri to read a parameter object and append optional query filters.
 * Because the constructor is private, the available calls are limited to these constants.
 */
package com.ixtaren.firefly.testrail.api;

import com.ixtaren.firefly.testrail.model.Case;
import com.ixtaren.firefly.testrail.model.Milestone;
import com.ixtaren.firefly.testrail.model.Plan;
import com.ixtaren.firefly.testrail.model.Project;
import com.ixtaren.firefly.testrail.model.Result;
import com.ixtaren.firefly.testrail.model.Run;
import com.ixtaren.firefly.testrail.model.Section;
import com.ixtaren.firefly.testrail.model.Suite;
import com.ixtaren.firefly.testrail.model.Test;
import com.google.gson.reflect.TypeToken;

import java.text.MessageFormat;
import java.util.List;

public class ApiGetMethod<T,P> extends AbstractApiMethod<T, P> {

    private ApiGetMethod(String methodUri, TypeToken<? extends T> typeToken) {
        super(methodUri, typeToken);
    }

    // raw instantiation: lists are deserialized into bean classes but exposed as lists of interfaces
    public static ApiGetMethod<List<Project>, Void> GET_PROJECTS = new ApiGetMethod("get_projects", new TypeToken<List<ProjectBean>>() {});
    /**
     * With the # pattern, project id 1234 gives get_project/1234 rather than get_project/1,234 as
     * the default number format would.
     */
    public static ApiGetMethod<Project, Integer> GET_PROJECT = new ApiGetMethod<>("get_project/{0,number,#}", new TypeToken<ProjectBean>() {});

    public static ApiGetMethod<List<Suite>, Integer> GET_SUITES = new ApiGetMethod("get_suites/{0,number,#}", new TypeToken<List<SuiteBean>>() {});
    public static ApiGetMethod<Suite, Integer> GET_SUITE = new ApiGetMethod<>("get_suite/{0,number,#}", new TypeToken<SuiteBean>() {});

    public static ApiGetMethod<List<Section>, SectionParameter> GET_SECTIONS = new GetSectionsApiMethod();
    public static ApiGetMethod<Section, Integer> GET_SECTION = new ApiGetMethod<>("get_section/{0,number,#}", new TypeToken<SectionBean>() {});

    public static ApiGetMethod<List<Case<?>>, CaseParameters> GET_CASES = new GetCasesApiMethod();
    public static ApiGetMethod<Case, Integer> GET_CASE = new ApiGetMethod<>("get_case/{0,number,#}", new TypeToken<CaseBean>() {});

    public static ApiGetMethod<List<Result>, ResultParameter> GET_RESULTS_FOR_CASE = new GetResultsForCase();

    public static ApiGetMethod<List<Run>, GetRunsParameter> GET_RUNS = new GetRuns();

    /**
     * CaseField is read directly rather than through a bean class, so this constant can use the
     * typed constructor.
     */
    public static ApiGetMethod<List<CaseField>, Void> GET_CASE_FIELDS = new ApiGetMethod<>("get_case_fields", new TypeToken<List<CaseField>>() {});

    public static ApiGetMethod<List<Test>, Integer> GET_TESTS = new ApiGetMethod("get_tests/{0,number,#}", new TypeToken<List<TestBean>>() {});

    /**
     * The is_completed=0 filter is fixed in the template, so this call asks only for plans that
     * are not completed; GET_ACTIVE_MILESTONES does the same for milestones.
     */
    public static ApiGetMethod<List<Plan>, Integer> GET_ACTIVE_PLANS = new ApiGetMethod("get_plans/{0,number,#}&is_completed=0", new TypeToken<List<PlanBean>>() {});

    public static ApiGetMethod<Plan, Integer> GET_PLAN = new ApiGetMethod<>("get_plan/{0,number,#}", new TypeToken<PlanBean>() {});

    public static ApiGetMethod<Milestone, Integer> GET_MILESTONE = new ApiGetMethod<>("get_milestone/{0,number,#}", new TypeToken<MilestoneBean>() {});
    public static ApiGetMethod<List<Milestone>, Integer> GET_ACTIVE_MILESTONES = new ApiGetMethod("get_milestones/{0,number,#}&is_completed=0", new TypeToken<List<MilestoneBean>>() {});

    /**
     * Fills both placeholders from SectionParameter. For example, project 3 and suite 12 give
     * get_sections/3&suite_id=12.
     */
    private static class GetSectionsApiMethod<T> extends ApiGetMethod<List<SectionBean>, SectionParameter> {

        private GetSectionsApiMethod() {
            super("get_sections/{0,number,#}&suite_id={1,number,#}", new TypeToken<List<SectionBean>>() {});
        }

        @Override
        protected String composeMethodUri(SectionParameter parameter) {
            return MessageFormat.format(getMethodUriTemplate(), parameter.getProjectId(), parameter.getSuiteId());
        }
    }

    private static class GetCasesApiMethod<T> extends ApiGetMethod<List<CaseBean>, CaseParameters> {

        private GetCasesApiMethod() {
            super("get_cases/{0,number,#}", new TypeToken<List<CaseBean>>() {});
        }

        /**
         * The suite and section filters are appended only when positive. For example, project 3,
         * suite 0 and section 8 give get_cases/3&section_id=8.
         */
        @Override
        protected String composeMethodUri(CaseParameters parameter) {
            String uri = MessageFormat.format(getMethodUriTemplate(), parameter.getProjectId());

            int suiteId = parameter.getSuiteId();
            int sectionId = parameter.getSectionId();

            if(suiteId > 0) {
                uri += "&suite_id=" + suiteId;
            }
            if(sectionId > 0) {
                uri += "&section_id=" + sectionId;
            }

            return uri;
        }
    }

    /**
     * Run id comes first, then case id. For example, run 40 and case 7 give
     * get_results_for_case/40/7.
     */
    private static class GetResultsForCase<T> extends ApiGetMethod<List<ResultBean>, ResultParameter> {

        private GetResultsForCase() {
            super("get_results_for_case/{0,number,#}/{1,number,#}", new TypeToken<List<ResultBean>>() {});
        }

        @Override
        protected String composeMethodUri(ResultParameter parameter) {
            return MessageFormat.format(getMethodUriTemplate(), parameter.getRunId(), parameter.getCaseId());
        }
    }

    private static class GetRuns<T> extends ApiGetMethod<List<RunBean>, GetRunsParameter> {

        private GetRuns() {
            super("get_runs/{0,number,#}", new TypeToken<List<RunBean>>() {});
        }

        @Override
        protected String composeMethodUri(GetRunsParameter parameter) {
            // The suite filter is added only for a positive id, and is_completed only for
            // COMPLETED or NOT_COMPLETED; any other condition adds no completion filter. For
            // example, project 3, suite 0 and NOT_COMPLETED give get_runs/3&is_completed=0.
            StringBuilder builder = new StringBuilder(MessageFormat.format(getMethodUriTemplate(), parameter.getProjectId()));
            int suiteId = parameter.getSuiteId();

            if(suiteId > 0) {
                builder.append("&suite_id=").append(suiteId);
            }

            switch(parameter.getCompleteCondition()) {
                case COMPLETED:
                    builder.append("&is_completed=1");
                    break;
                case NOT_COMPLETED:
                    builder.append("&is_completed=0");
                    break;
                default:
                    break;
            }

            return builder.toString();
        }
    }
}
