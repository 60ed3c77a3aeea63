/*
 * Exports one test case. It checks for cancellation, applies custom-field mappings, looks for a
 * matching remote case and saves the case through ObjectService, either as new with id 0 or over
 * the found case's id. The case fields are fetched once, in the constructor, to build the mapper,
 * so the service must be usable when this object is created. The logged target path is built by
 * walking section parents recursively from the root down.
 */
package com.ixtaren.firefly.testrail;

import com.ixtaren.firefly.mapping.CustomFieldsMapper;
import com.ixtaren.firefly.model.SectionParent;
import com.ixtaren.firefly.testrail.api.Template;
import com.ixtaren.firefly.testrail.model.Case;
import com.ixtaren.firefly.testrail.model.Project;
import com.ixtaren.firefly.testrail.model.Section;
import com.ixtaren.firefly.testrail.model.Suite;
import com.ixtaren.firefly.utils.UserAbortException;

import org.apache.log4j.Logger;

public class CaseExporterImpl implements CaseExporter {

  private static final Logger LOGGER = Logger.getLogger(CaseExporterImpl.class);
  private static final String PATH_DELIMETER = "\\";

  private final ObjectService objectService;
  private final CustomFieldsMapper customFieldsMapper;

  public CaseExporterImpl(ObjectService objectService) {
    this.objectService = objectService;
    this.customFieldsMapper = new CustomFieldsMapper(objectService.getCaseFields());
  }

  @Override
  public void export(Project project, Suite suite, Section section, Case<?> testCase) {
    // An interrupted thread means the user cancelled. The exception passes up through the section
    // and suite exporters to ProjectExporterImpl, which logs it and stops. isInterrupted leaves
    // the flag set, so later checks also see it.
    if (Thread.currentThread().isInterrupted()) {
      throw new UserAbortException();
    }

    LOGGER.info("Exporting: " + section.getName() + PATH_DELIMETER + testCase.getName() + " --> "
        + getCasePath(suite.getName(), section, testCase));

    customFieldsMapper.applyMappings(project, section, testCase);

    Case<?> extCase = findCase(suite, section, testCase);

    // Every save uses the steps template, whether the case is new or already exists.
    testCase.setTemplate(Template.STEPS);
    if (extCase == null) {
      // A positive id that did not match this suite and section is dropped here, so the case is
      // created rather than written over a case elsewhere.
      testCase.setId(0);
      objectService.save(section, testCase);
    } else {
      testCase.setId(extCase.getId());
      objectService.save(section, testCase);
    }
  }

  private Case<?> findCase(Suite suite, Section section, Case<?> testCase) {

    // A stored id is trusted only if the remote case sits in this same section and suite.
    // Otherwise the case is looked up by name within them. For example, id 42 found in section 7
    // while exporting into section 9 falls back to a name search in section 9.
    int caseId = testCase.getId();
    String caseName = testCase.getName();

    if (caseId > 0) {
      Case<?> extCase = objectService.getCase(caseId);
      if (extCase != null && extCase.getSectionId() == section.getId()
          && extCase.getSuiteId() == suite.getId()) {
        return extCase;
      }
    }

    return objectService.getCase(suite, section, caseName);
  }

  private String getCasePath(String suiteName, Section section, Case<?> testCase) {
    StringBuilder builder = new StringBuilder(suiteName);
    collectSectionsPath(section, builder);
    builder.append(PATH_DELIMETER).append(testCase.getName());
    return builder.toString();
  }

  /**
   * Recursion reaches the root before appending, so names come out root to leaf. For example,
   * suite "S", sections A then B and case C give "S\A\B\C".
   */
  private void collectSectionsPath(SectionParent section, StringBuilder builder) {
    SectionParent parentSection = section.getParent();
    if (parentSection != null) {
      collectSectionsPath(parentSection, builder);
    }
    builder.append(PATH_DELIMETER).append(section.getName());
  }

}
