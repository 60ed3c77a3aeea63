/*
 * Contract for exporting one suite with its sections. DUMMY_EXPORTER exports nothing and returns
 * null as its section exporter.
 */
package com.ixtaren.firefly.testrail;

import com.ixtaren.firefly.testrail.model.Project;
import com.ixtaren.firefly.testrail.model.Suite;

public interface SuiteExporter {
    
	void exportSuite(Project project, Suite suite);

	SectionExporter getSectionExporter();

	public static final SuiteExporter DUMMY_EXPORTER = new SuiteExporter() {
		@Override
		public void exportSuite(Project project, Suite suite) {
			//do nothing
		}
		
		@Override
		public SectionExporter getSectionExporter() {
			return null;
		}
	};
}
