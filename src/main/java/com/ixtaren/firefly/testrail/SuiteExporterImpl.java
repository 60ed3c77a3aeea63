/*
 * Exports one suite. If the project has no positive id, the project is first filled in from a name
 * lookup. In multiple-suite mode the suite is matched to a remote suite or saved as new, and its
 * sections are exported into it. In any other mode the suite is wrapped as a single top-level
 * section of the project's master suite, so its sections become subsections there. Sections are
 * always handed to the SectionExporter with no parent.
 */
package com.ixtaren.firefly.testrail;

import com.ixtaren.firefly.model.ProjectUtils;
import com.ixtaren.firefly.testrail.model.Project;
import com.ixtaren.firefly.testrail.model.Section;
import com.ixtaren.firefly.testrail.model.Suite;
import com.ixtaren.firefly.utils.UserAbortException;

import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;

public class SuiteExporterImpl implements SuiteExporter {

  private static final Logger LOGGER = Logger.getLogger(SuiteExporterImpl.class);

  private final ObjectService objectService;
  private final SectionExporter sectionExporter;

  public SuiteExporterImpl(ObjectService objectService) {
    this(objectService, new SectionExporterImpl(objectService));
  }

  public SuiteExporterImpl(ObjectService objectService, SectionExporter sectionExporter) {
    this.objectService = objectService;
    this.sectionExporter = sectionExporter;
  }

  @Override
  public void exportSuite(Project project, Suite suite) {
    if (Thread.currentThread().isInterrupted()) {
      throw new UserAbortException();
    }
    
    // An unknown project name raises IllegalArgumentException. ProjectExporterImpl catches only
    // UserAbortException, so this ends the whole export.
    if (project.getId() <=0) {
      //get project
      Project testRailProject = objectService.getProject(project.getName());
      if (null == testRailProject) {
        throw new IllegalArgumentException("Project " + project.getName() + " does not exist in TestRail. Please create it first");
      }
      project.adoptProperties(testRailProject);
    }

    LOGGER.debug("Exporting suite: " + suite.getName());

    SuiteMode mode = project.getSuiteMode();
    // SINGLE and SINGLE_BASELINES both take the else branch.
    if (SuiteMode.MULTIPLE == mode) {
      // check that suite already exists
      Suite extSuite = findSuite(objectService, project, suite);

      if (extSuite == null) {
        // A new suite gets id 0 and the project's id before it is saved.
        suite.setId(0);
        suite.setProjectId(project.getId());

        objectService.save(suite);
      } else {
        suite.adoptProperties(extSuite);
      }
      exportSections(project, suite, suite.getSections());

    } else {
      // export the suite as a section of the master suite
      Suite masterSuite = ProjectUtils.getMasterSuite(project, objectService);
      // The adapter reports the master suite's id as its suite id and offers the suite's sections
      // as its children.
      exportSections(project, masterSuite,
          Arrays.asList(new Section[] {new SuiteToSectionAdapter(suite, masterSuite.getId())}));
    }
  }

  /**
   * A stored id is trusted only if the remote suite belongs to the same project. Otherwise the
   * suite is looked up by name within the project.
   */
  static Suite findSuite(ObjectService objectService, Project project, Suite suite) {
    int suiteId = suite.getId();
    String suiteName = suite.getName();
    if (suiteId > 0) {
      Suite extSuite = objectService.getSuite(suiteId);
      if (null != extSuite && project.getId() == extSuite.getProjectId()) {
        return extSuite;
      }
    }

    return objectService.getSuite(project, suiteName);
  }

  private void exportSections(Project project, Suite suite, List<Section> sections) {
    // In multiple-suite mode the suite itself has already been saved by this point, even when it
    // has no sections to export.
    if (sections == null || sections.isEmpty()) {
      LOGGER.info("No sections to export");
      return;
    }

    for (Section section : sections) {
      sectionExporter.export(project, suite, section, null);
    }
  }

  @Override
  public SectionExporter getSectionExporter() {
    return sectionExporter;
  }

}
