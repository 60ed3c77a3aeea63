/*
 * Entry point for exporting a whole project, with access to the case exporter used beneath it.
 */
package com.ixtaren.firefly.testrail;

import com.ixtaren.firefly.testrail.model.Project;

public interface ProjectExporter {

	void export(Project testRailProject);

	CaseExporter getCaseExporter();
}
