/*
 * Single gateway to the remote store for projects, suites, sections, cases, runs, plans, results
 * and milestones. The exporters and MilestoneHelper reach the remote side only through it. The
 * shown callers treat a null return from the id and name lookups as not found and then save a new
 * object with id 0. SectionExporterImpl reads a section's id after saving it and uses that id as
 * the parent id for its child sections.
 */
package com.ixtaren.firefly.testrail;

import com.ixtaren.firefly.testrail.api.CaseField;
import com.ixtaren.firefly.testrail.model.Case;
import com.ixtaren.firefly.testrail.model.Milestone;
import com.ixtaren.firefly.testrail.model.Plan;
import com.ixtaren.firefly.testrail.model.PlanEntry;
import com.ixtaren.firefly.testrail.model.Project;
import com.ixtaren.firefly.testrail.model.Result;
import com.ixtaren.firefly.testrail.model.Run;
import com.ixtaren.firefly.testrail.model.Section;
import com.ixtaren.firefly.testrail.model.Suite;
import com.ixtaren.firefly.testrail.model.Test;

import java.util.List;

public interface ObjectService {

  List<Project> getProjects();

  Project getProject(int id);

  void save(Project project);

  Project getProject(String projectName);

  List<Suite> getSuites(Project project);

  Suite getSuite(int id);

  /**
   * SuiteExporterImpl falls back to this name lookup when a suite's stored id does not point into
   * the same project.
   */
  Suite getSuite(Project project, String name);

  void save(Suite suite);

  List<Section> getSections(Suite suite);

  Section getSection(int id);

  Section getSection(Suite suite, String name);

  /**
   * SectionExporterImpl passes a null parent for top-level sections.
   */
  Section getSection(Suite suite, Section parent, String name);

  List<Section> getSections(Suite suite, Section parent);

  void save(Project project, Section section);

  List<Case<?>> getCases(Suite suite, Section section);

  Case<?> getCase(int id);

  /**
   * CaseExporterImpl falls back to this name lookup when a stored case id is not in the given
   * suite and section.
   */
  Case<?> getCase(Suite suite, Section section, String name);

  /**
   * CaseExporterImpl calls this for both new cases (id 0) and existing cases (their remote id).
   */
  void save(Section section, Case<?> testCase);

  List<Run> getNotCompletedRuns(Project project, Suite suite);

  Run getRun(Project project, Suite suite, String name);

  Run addRun(Project project, Suite suite, Milestone milestone, String name, List<Integer> caseIds);

  void updateRun(Run run);

  void addResult(Run run, Case<?> testCase, Result result);

  void addResults(Run run, List<Result> results);

  /**
   * Read once by the CaseExporterImpl constructor to build its custom-field mapper.
   */
  List<CaseField> getCaseFields();

  List<Test> getTests(Run run);

  List<Plan> getActivePlans(Project project);

  Plan getPlan(int id);

  Plan getPlan(Project project, String name);

  Plan createPlan(Project project, Milestone milestone, String name);

  void upatePlan(Plan plan);

  PlanEntry addPlanEntry(Plan plan, Suite suite, String name, List<Integer> caseIds);

  void updatePlanEntry(Plan plan, PlanEntry planEntry, List<Integer> caseIds);

  List<Milestone> getActiveMilestones(Project project);

  Milestone getMilestone(int id);

  /**
   * MilestoneHelper uses this only for the first element of a milestone path. Deeper levels are
   * matched through each milestone's child list.
   */
  Milestone getMilestone(Project project, String name);

  /**
   * A null parent creates a milestone with no parent. MilestoneHelper uses the returned milestone
   * as the parent for the next path element.
   */
  Milestone createMilestone(Project project, Milestone parent, String name);

}
