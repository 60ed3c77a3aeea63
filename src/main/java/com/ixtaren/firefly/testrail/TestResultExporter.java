package com.ixtaren.firefly.testrail;

import com.ixtaren.firefly.testrail.model.Project;

/**
 * An entry point exporter implements this interface
 */
public interface TestResultExporter {

	/**
	 * Creates/updates test hierarchy in TestRail and uploads results for them
	 * 
	 * @param project a project, on which we are working on
	 */
	public void exportResults(Project project);

}
