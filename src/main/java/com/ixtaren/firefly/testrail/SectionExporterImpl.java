/*
 * Exports a section tree depth first. Each section is matched to a remote section or saved as new,
 * then its subsections are exported recursively with it as their parent, and then its own cases go
 * to the CaseExporter. A section must be resolved before its children because they take its id as
 * their parent id. The case exporter is not final and can be replaced through setCaseExporter.
 */
package com.ixtaren.firefly.testrail;

import com.ixtaren.firefly.testrail.model.Case;
import com.ixtaren.firefly.testrail.model.Project;
import com.ixtaren.firefly.testrail.model.Section;
import com.ixtaren.firefly.testrail.model.Suite;
import com.ixtaren.firefly.utils.UserAbortException;

import java.util.List;

import org.apache.log4j.Logger;

public class SectionExporterImpl implements SectionExporter {

  private static final Logger LOGGER = Logger.getLogger(SectionExporterImpl.class);

  private final ObjectService objectService;
  private CaseExporter caseExporter;

  public SectionExporterImpl(ObjectService objectService) {
    this(objectService, new CaseExporterImpl(objectService));
  }

  public SectionExporterImpl(ObjectService objectService, CaseExporter caseExporter) {
    this.objectService = objectService;
    this.caseExporter = caseExporter;
  }

  @Override
  public void export(Project project, Suite suite, Section section, Section parentSection) {
    // Cancellation is checked once per section, and the exception passes up to
    // ProjectExporterImpl.
    if (Thread.currentThread().isInterrupted()) {
      throw new UserAbortException();
    }

    Section extSection = findSection(suite, section, parentSection);
    if (extSection == null) {
      // A new section gets id 0 and this suite's id. Only a nested section gets its parent id set,
      // so a top-level section keeps whatever parent id it already held.
      section.setId(0);
      section.setSuiteId(suite.getId());
      if (parentSection != null) {
        section.setParentId(parentSection.getId());
      }
      objectService.save(project, section);
    } else {
      section.adoptProperties(extSection);
    }

    List<Section> sections = section.getSections();
    List<Case<?>> cases = section.getCases();
    // A section with no subsections and no cases stops here, after it has already been created or
    // matched above.
    if (sections.isEmpty() && cases.isEmpty()) {
      LOGGER.info(
          "No cases to export to section: id: " + section.getId() + ", name: " + section.getName());
      return;
    }

    for (Section childSection : sections) {
      export(project, suite, childSection, section);
    }

    cases.forEach(testCase -> caseExporter.export(project, suite, section, testCase));
  }

  public void setCaseExporter(CaseExporter exporter) {
    this.caseExporter = exporter;
  }

  private Section findSection(Suite suite, Section section, Section parent) {
    int sectionId = section.getId();
    // A stored id is trusted only when the remote section is in the same suite and, for a nested
    // section, under the same parent. A top-level section accepts any parent id. Otherwise the
    // section is looked up by name under the parent. For example, id 12 found in suite 3 while
    // exporting into suite 5 falls back to a name search.
    if (sectionId > 0) {
      Section extSection = objectService.getSection(sectionId);
      if (extSection != null && suite.getId() == extSection.getSuiteId()
          && (null == parent || parent.getId() == extSection.getParentId())) {
        return extSection;
      }
    }

    return objectService.getSection(suite, parent, section.getName());
  }

  @Override
  public CaseExporter getCaseExporter() {
    return caseExporter;
  }
}
