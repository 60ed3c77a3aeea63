/*
 * Exports a project by confirming it remotely, refreshing its metadata and then passing each of
 * its suites, in order, to the SuiteExporter. A UserAbortException raised at any level below ends
 * the export with a log line instead of an error, and suites already exported stay in place. The
 * one-argument constructor builds the full suite, section and case exporter chain over the same
 * ObjectService.
 */
package com.ixtaren.firefly.testrail;

import com.ixtaren.firefly.model.ProjectUtils;
import com.ixtaren.firefly.testrail.model.Project;
import com.ixtaren.firefly.testrail.model.Suite;
import com.ixtaren.firefly.utils.UserAbortException;

import java.util.List;

import org.apache.log4j.Logger;

public class ProjectExporterImpl implements ProjectExporter {

	private static final Logger LOGGER = Logger.getLogger(ProjectExporterImpl.class);

	private final ObjectService objectService;
	private final SuiteExporter suiteExporter;

	public ProjectExporterImpl(ObjectService objectService) {
		this(objectService, new SuiteExporterImpl(objectService));
	}

	public ProjectExporterImpl(ObjectService objectService, SuiteExporter suiteExporter) {
		// Both dependencies are required up front, so a missing one fails here rather than partway
		// through an export.
		if (objectService == null || suiteExporter == null) {
			throw new IllegalArgumentException("Object service and Suite ProjectExporter must not be nulls");
		}
		
		this.objectService = objectService;
		this.suiteExporter = suiteExporter;
	}

	@Override
	public void export(Project project) {
		LOGGER.info("Exporting to project: id: " + project.getId() + ", name: " + project.getName());
		
		//assert project exists and refresh its metadata
		ProjectUtils.assertProjectAndRefreshMeta(project, objectService);
		
		List<? extends Suite> suites = project.getSuites();
		// A null or empty suite list logs and returns without the success message.
		if (suites != null && !suites.isEmpty()) {
		  try {
		    for (Suite suite : suites) {
	        suiteExporter.exportSuite(project, suite);
	      }
      } catch (UserAbortException ex) {
        LOGGER.info("Export was aborted by user");
        return;
      }
		} else {
			LOGGER.info("Project does not have suites. Nothing to export");
			return;
		}

		LOGGER.info("Project has been exported successfully");
	}

	@Override
	public CaseExporter getCaseExporter() {
		// Reaches through the suite and section exporters to the case exporter at the bottom of
		// the chain.
		return suiteExporter.getSectionExporter().getCaseExporter();
	}

}
