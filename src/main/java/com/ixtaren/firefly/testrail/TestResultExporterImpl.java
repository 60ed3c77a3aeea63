/*
 * Sends the recorded outcome of a project's test cases to TestRail. In multiple-suite mode each
 * suite is walked on its own; in the other modes each suite is treated as a top-level section of
 * the master suite. Sections are visited depth first. For each section that has cases, the section
 * and cases are checked against TestRail and re-exported through ProjectExporter when their ids
 * are missing or unknown. A Result is built for every case not marked untested, then a milestone,
 * an optional plan and a run are found or created and the results are posted to that run. A map
 * from suite id to run is created per export call and lets sections without a run name in the same
 * suite share one run.
 */
package com.ixtaren.firefly.testrail;

import com.ixtaren.firefly.PropertyNames;
import com.ixtaren.firefly.model.ProjectUtils;
import com.ixtaren.firefly.model.ResultModel;
import com.ixtaren.firefly.testrail.model.Case;
import com.ixtaren.firefly.testrail.model.CaseWithResult;
import com.ixtaren.firefly.testrail.model.Milestone;
import com.ixtaren.firefly.testrail.model.Plan;
import com.ixtaren.firefly.testrail.model.PlanEntry;
import com.ixtaren.firefly.testrail.model.Project;
import com.ixtaren.firefly.testrail.model.Result;
import com.ixtaren.firefly.testrail.model.Run;
import com.ixtaren.firefly.testrail.model.Section;
import com.ixtaren.firefly.testrail.model.Status;
import com.ixtaren.firefly.testrail.model.Suite;
import com.ixtaren.firefly.testrail.model.Test;
import com.ixtaren.firefly.utils.ThreadLocalMessageFormat;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class TestResultExporterImpl implements TestResultExporter {

    /**
     * Name given to runs created without a run name: the current time with an English month
     * abbreviation, down to the second.
     */
    private static final ThreadLocalMessageFormat RUN_NAME_FORMAT = new ThreadLocalMessageFormat("Run: {0,time,dd-MMM-yyyy HH:mm:ss}",
            Locale.ENGLISH);

    private static final Logger LOGGER = Logger.getLogger(TestResultExporterImpl.class);

    private final ObjectService objectService;
    private final ProjectExporter projectExporter;
    private final MilestoneHelper milestoneHelper;

    /**
     * The milestone helper is built over the same ObjectService that all other lookups and updates
     * here use.
     */
    public TestResultExporterImpl(ObjectService objectService, ProjectExporter projectExporter) {
        this.objectService = objectService;
        this.projectExporter = projectExporter;
        this.milestoneHelper = new MilestoneHelper(objectService);
    }

    /**
     * Returns before any TestRail call when the project has no suites. The run map is created
     * here, so unnamed runs are only reused within a single export.
     */
    @Override
    public void exportResults(Project project) {
        Map<Integer, RunContext> suiteToRunMap = new HashMap<>();
        List<? extends Suite> suites = project.getSuites();

        if(suites == null || suites.size() == 0) {
            LOGGER.info("Project " + project.getName() + " does not have any Suites");
            return;
        }

        // Reached only after the empty check, so a project without suites is never checked or
        // refreshed against TestRail.
        ProjectUtils.assertProjectAndRefreshMeta(project, objectService);

        SuiteMode suiteMode = project.getSuiteMode();
        if(SuiteMode.MULTIPLE == suiteMode) {
            // each suite is exported on its own; in other modes suites are exported as sections of the master suite
            suites.forEach(s -> exportResults(project, s, suiteToRunMap));

        } else {
            Suite masterSuite = ProjectUtils.getMasterSuite(project, objectService);
            int parentSuiteId = masterSuite.getId();
            // Every suite is passed with masterSuite as its suite, so for sections without a run
            // name all results are keyed under the master suite id and go into one run.
            suites.forEach(s -> exportSection(project, masterSuite, new SuiteToSectionAdapter(s, parentSuiteId), null, suiteToRunMap));
        }
    }

    /**
     * Exports results of all sections of the given suite.
     *
     * @param project TestRail project
     * @param suite suite whose sections are exported
     * @param suiteToRunMap runs already created per suite id
     */
    private void exportResults(Project project, Suite suite, Map<Integer, RunContext> suiteToRunMap) {
        // The suite's TestRail id is found as the suite export finds it; when the suite is not
        // there yet, the re-export of its sections makes it.
        Suite extSuite = SuiteExporterImpl.findSuite(objectService, project, suite);
        // When a matching suite is found, its properties are copied into the local suite before
        // any section is exported; otherwise the local suite is used as it stands.
        if (extSuite != null) {
            suite.adoptProperties(extSuite);
        }
        List<? extends Section> sections = suite.getSections();

        if(sections == null || sections.isEmpty()) {
            LOGGER.info("No sections to export");
            return;
        }

        sections.forEach(section -> exportSection(project, suite, section, null, suiteToRunMap));
    }

    /**
     * Exports test results of the section and its sub-sections to TestRail.
     * @param suite This is what TestRail categorizes as 'suite' - a root container from hierarchy of cases/sections
     * @param section This is sub-category of suite, at some level it has cases.
     */
    private void exportSection(Project project, Suite suite, Section section,
                               Section parent, Map<Integer, RunContext> suiteToRunMap) {

        // Sub-sections are handled before this section's own cases, so the results of deeper
        // sections are posted first.
        List<? extends Section> subSections = section.getSections();
        if(subSections != null && !subSections.isEmpty()) {
            subSections.forEach(subSection -> exportSection(project, suite, subSection, section, suiteToRunMap));
        }

        List<Case<?>> cases = section.getCases();
        // A section without cases posts nothing and is not checked against TestRail; its
        // sub-sections have already been processed above.
        if(cases == null || cases.isEmpty()) {
            return;
        }

        // When the section's or suite's TestRail ids are missing or unknown, this may re-export
        // the whole project. It runs before any case is checked, so the cases' section exists
        // first.
        assertSectionExist(project, section);

        List<Integer> testCasesIds = new ArrayList<>(cases.size());
        List<Result> results = new ArrayList<>(cases.size());

        // collect results of cases
        cases.forEach(testCase -> {
            // One case that is not a CaseWithResult aborts the export with a RuntimeException.
            // Results already collected for this section are then never sent.
            if(!(testCase instanceof CaseWithResult)) {
                throw new RuntimeException("Case is not an instance of " + CaseWithResult.class);
            }

            LOGGER.info("Adding test results for: " + section.getName() + "\\" + testCase.getName());
            // The return only skips this case. An untested case is left out of both the case id
            // list and the results, so a newly created run does not include it.
            if(Status.UNTESTED == ((CaseWithResult) testCase).getStatus()) {
                LOGGER.info("Skipping exporting of test result for case: " + testCase.getName() + " as it was aborted.");
                return;
            }

            // The case id is read only after this check, which re-exports the case when its id is
            // not positive or TestRail has no case with that id.
            assertCaseExist(project, suite, section, testCase);

            testCasesIds.add(testCase.getId());

            ResultModel resultModel = new ResultModel((CaseWithResult) testCase);
            results.add(resultModel);
        });

        // The milestone is resolved first because the plan and the run are assigned to it. If
        // every case was untested, testCasesIds and results are both empty, but a plan and run are
        // still found or created and addResults is called with an empty list.
        Milestone milestone = milestoneHelper.findOrCreateMilestone(project, section.getMilestonePath());
        Plan plan = findOrCreatePlan(project, section, milestone);
        Run run = findOrCreateRun(project, suite, section, plan, milestone, testCasesIds, suiteToRunMap);

        objectService.addResults(run, results);

        LOGGER.info("Results were added to run: " + run.getUrl());
    }

    /**
     * With a run name, the run is searched by name, inside the plan when there is one; named runs
     * are never stored in the map. Without a name, the run made earlier for this suite id in the
     * same export is reused. A new run is created with testCasesIds; an existing run has them
     * merged in by updateRun.
     */
    private Run findOrCreateRun(Project project, Suite suite, Section section,
                                 Plan plan, Milestone milestone,
                                  List<Integer> testCasesIds, Map<Integer, RunContext> suiteToRunMap) {
        String runName = section.getRunName();
        boolean runNamePassed = StringUtils.isNotEmpty(runName);
        RunContext runContext;
        int suiteId;
        suiteId = suite.getId();
        if(runNamePassed) {
            runContext = findRun(project, suite, plan, runName);
        } else {
            LOGGER.warn("Value for TR_run_name property is not specified --> new run in TestRail will be created");
            runContext = suiteToRunMap.get(suiteId);
        }

        if (runContext == null) {
            //create new test run
            RunContext ctx = createNewRun(project, suite, plan, milestone, runName, testCasesIds);
            if(! runNamePassed) {
                suiteToRunMap.put(suiteId, ctx);
            }
            return ctx.run;
        }
        else {
            updateRun(plan, runContext, milestone, testCasesIds);
            return runContext.run;
        }
    }

    /**
     * An empty run name falls back to RUN_NAME_FORMAT. With a plan, the run is added as a new plan
     * entry and returned together with that entry; without a plan, a standalone run is created
     * under the milestone.
     */
    private RunContext createNewRun(Project project, Suite suite, Plan plan, Milestone milestone, String runName, List<Integer> testCasesIds) {
        String actualRunName = StringUtils.isNotEmpty(runName)
                                ? runName
                                : RUN_NAME_FORMAT.format(new Date());
        if(plan != null) {
            PlanEntry entry = objectService.addPlanEntry(plan, suite, actualRunName, testCasesIds);
            // Requires the returned entry to hold at least one run; an empty run list would throw
            // IndexOutOfBoundsException.
            return new RunContext(entry.getRuns().get(0), entry);
        }

        return new RunContext(objectService.addRun(project, suite, milestone, actualRunName, testCasesIds));
    }

    /**
     * The case ids of tests already in the run are appended to the caller's testCasesIds list,
     * which is changed in place, so existing cases are kept. For example, new ids [5] and existing
     * tests for cases [7, 9] set [5, 7, 9] on the run.
     */
    private void updateRun(Plan plan, RunContext runContext, Milestone milestone, List<Integer> testCasesIds) {
        Run run = runContext.run;
        List<Test> tests = objectService.getTests(run);

        if(tests != null && !tests.isEmpty()) {
            testCasesIds.addAll(tests.stream().map(t -> t.getCaseId()).collect(Collectors.toList()));
        }

        run.setCaseIds(testCasesIds);

        // A run inside a plan is changed through its plan entry and its milestone is left alone. A
        // standalone run has its milestone reassigned when a milestone is given and its id
        // differs, and is then saved.
        if(plan != null) {
            objectService.updatePlanEntry(plan, runContext.planEntry, testCasesIds);
        } else {
            if(milestone != null && run.getMilestoneId() != milestone.getId()) {
                run.setMilestoneId(milestone.getId());
            }
            objectService.updateRun(run);
        }
    }

    /**
     * Returns null when the section has no plan name, which makes later runs standalone. A missing
     * plan is created under the milestone, which may be null. An existing plan is moved to the
     * given milestone when the ids differ, and is left unchanged when no milestone is given.
     */
    private Plan findOrCreatePlan(Project project, Section section, Milestone milestone) {
        String planName = section.getPlanName();
        if(StringUtils.isEmpty(planName)) {
            return null;
        }

        Plan plan = objectService.getPlan(project, planName);
        if(plan == null) {
            plan = objectService.createPlan(project, milestone, planName);
        } else if(milestone == null) {
            return plan;
        } else {
            int newMilestoneId = milestone.getId();
            if(plan.getMilestoneId() != newMilestoneId) {
                LOGGER.info("Updating Test Plan: " + plan.getName() + ". Assign it to milestone: " + milestone.getName());
                plan.setMilestoneId(newMilestoneId);
                objectService.upatePlan(plan);
            }
        }

        return plan;
    }

    /**
     * Without a plan, the run is looked up by name within the project and suite. With a plan, only
     * entries for the same suite id are searched and names match ignoring case. The first match is
     * returned with its entry so that updates go through the plan entry.
     */
    private RunContext findRun(Project project, Suite suite, Plan plan, String runName) {
        if(StringUtils.isEmpty(runName)) {
            return null;
        }

        if(plan == null) {
            Run run = objectService.getRun(project, suite, runName);
            return run != null ? new RunContext(run) : null;
        }

        Run existingRun = null;
        int suiteId = suite.getId();
        for(PlanEntry entry : plan.getEntries()) {
            if(entry.getSuiteId() != suiteId) {
                continue;
            }

            // findFirst keeps list order even on a parallel stream, so the earliest run in the
            // entry with that name wins.
            existingRun = entry.getRuns().parallelStream().filter(run -> runName.equalsIgnoreCase(run.getName())).findFirst().orElse(null);

            if(existingRun != null) {
                return new RunContext(existingRun, entry);
            }
        }

        return null;
    }

    /**
     * Any failed check re-exports the entire project, not just this section.
     */
    private void assertSectionExist(Project project, Section section) {
        if(shallSectionReExported(section)) {
            projectExporter.export(project);
        }
    }

    /**
     * Only this one case is re-exported, when its id is zero or less or when TestRail returns no
     * case for that id.
     */
    private void assertCaseExist(Project project, Suite suite, Section section, Case<?> testCase) {
        int id = testCase.getId();
        if(id <= 0) {
            LOGGER.info("Test case: " + testCase.getName() + " has empty " + PropertyNames.TR_ID + " property. Re-exporting it");
            projectExporter.getCaseExporter().export(project, suite, section, testCase);
            return;
        }

        Case existing = objectService.getCase(id);

        if(existing == null) {
            LOGGER.info("Test case: " + testCase.getName() + " has incorrect " + PropertyNames.TR_ID + " property. Re-exporting it");
            projectExporter.getCaseExporter().export(project, suite, section, testCase);
        }
    }

    /**
     * The checks run in order: section id set, section found in TestRail, suite id set, suite
     * found in TestRail. The first failure returns true, so at most two ObjectService calls are
     * made and none are made when the section id is missing.
     */
    private boolean shallSectionReExported(Section section) {
        int sectionId = section.getId();
        int suiteId = section.getSuiteId();

        if(sectionId <= 0) {
            LOGGER.info("Suite " + section.getName() + " has empty " + PropertyNames.TR_ID + " property. Re-exporting it");
            return true;
        }

        Section existingSection = objectService.getSection(sectionId);
        if(existingSection == null) {
            LOGGER.info("Suite " + section.getName() + " has incorrect value for " + PropertyNames.TR_ID + " property. Re-exporting it");
            return true;
        }

        if(suiteId <= 0) {
            LOGGER.info("Suite " + section.getName() + " has empty " + PropertyNames.TR_SUITE_ID + " property. Re-exprting it");
            return true;
        }

        Suite suite = objectService.getSuite(suiteId);
        if(suite == null) {
            LOGGER.info("Suite " + section.getName() + " has incorrect value for " + PropertyNames.TR_SUITE_ID + " property. Re-exprting it");
            return true;
        }

        return false;
    }

    /**
     * Pairs a run with the plan entry it belongs to. planEntry is null for standalone runs, and
     * updateRun uses that to decide whether to update the entry or the run.
     */
    private static class RunContext {
        private final Run run;
        private final PlanEntry planEntry;

        public RunContext(Run run) {
            this(run, null);
        }

        public RunContext(Run run, PlanEntry planEntry) {
            this.run = run;
            this.planEntry = planEntry;
        }
    }
}
