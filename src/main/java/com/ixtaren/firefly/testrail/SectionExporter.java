/*
 * Contract for exporting a section together with its subsections and cases. parentSection is null
 * for a top-level section.
 */
package com.ixtaren.firefly.testrail;

import com.ixtaren.firefly.testrail.model.Project;
import com.ixtaren.firefly.testrail.model.Section;
import com.ixtaren.firefly.testrail.model.Suite;

public interface SectionExporter {

	void export(Project project, Suite suite, Section section, Section parentSection);

	CaseExporter getCaseExporter();

}
