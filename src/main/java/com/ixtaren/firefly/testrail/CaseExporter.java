/*
 * Contract for sending one test case, placed by its project, suite and section, to the remote test
 * store.
 */
package com.ixtaren.firefly.testrail;

import com.ixtaren.firefly.testrail.model.Case;
import com.ixtaren.firefly.testrail.model.Project;
import com.ixtaren.firefly.testrail.model.Section;
import com.ixtaren.firefly.testrail.model.Suite;

public interface CaseExporter {

  void export(Project project, Suite suite, Section section, Case<?> testCase);

}
