/*
 * Exports a SoapUI item to TestRail in the background, reusing the progress and error handling of
 * AbstractAction. Subclasses name the project that owns the item and build a ProjectModel from it.
 * ExportProjectWorker checks the project's enable property, then reads URL, user and password from
 * project properties. It builds a client, object service and exporter from these, exports the
 * model and saves the project.
 */
package com.ixtaren.firefly;

import com.ixtaren.firefly.model.ProjectModel;
import com.ixtaren.firefly.testrail.ObjectService;
import com.ixtaren.firefly.testrail.ProjectExporter;
import com.ixtaren.firefly.testrail.ProjectExporterImpl;
import com.ixtaren.firefly.testrail.TestRailObjectService;
import com.ixtaren.firefly.testrail.api.TestRailClientImpl;
import com.ixtaren.firefly.utils.ProgressBar;
import com.ixtaren.firefly.utils.SoapUiUtils;
import com.eviware.soapui.model.TestModelItem;
import com.eviware.soapui.model.project.Project;

import javax.swing.SwingWorker;

import org.apache.log4j.Logger;

public abstract class AbstractExportAction<T extends TestModelItem> extends AbstractAction<T>
{

  private static final Logger LOGGER = Logger.getLogger(AbstractExportAction.class);

  /**
   * Passed to every worker this action creates; the two-argument constructor supplies the default
   * handler.
   */
  private final ErrorHandler errorHandler;

  public AbstractExportAction(String name, String description)
  {
    this(name, description, ErrorHandler.DEFAULT_HANDLER);
  }


  protected AbstractExportAction(String name, String description, ErrorHandler errorHandler)
  {
    super(name, description, "Exporting test to TestRail");
    this.errorHandler = errorHandler;
  }


  @Override
  protected SwingWorker<Void, Void> getActionWorker(T modelItem)
  {
    return new ExportProjectWorker(modelItem, getProgressBar(), errorHandler);
  }

  protected abstract Project getSoapUiProject(T modelItem);

  protected abstract ProjectModel createProjectModel(T modelItem);

  class ExportProjectWorker extends AbstractActionWorker
  {
    private final T modelItem;

    public ExportProjectWorker(T modelItem, ProgressBar progressBar, ErrorHandler errorHandler)
    {
      super(progressBar, errorHandler);
      this.modelItem = modelItem;
    }

    @Override
    protected void doWork()
      throws Exception
    {
      // The project is looked up first because both the enable check and the connection properties
      // come from it.
      Project project = getSoapUiProject(modelItem);
      if (!SoapUiUtils.isFireflyEnabled(project))
      {
        LOGGER.info("Firefly plugin is inactive for project: " + project.getName() + ". Please set "
            + ProjectProperty.TR_FIREFLY_PLUGIN.getPropertyName() + " property of the project to " + PropertyValues.ENABLED + " and try again");
        // Returning here ends the worker normally, so the dialog closes with only this log message
        // and no error dialog.
        return;
      }
      ProjectModel projectModel = createProjectModel(modelItem);
      String url = SoapUiUtils.getProperty(project, ProjectProperty.TR_URL.getPropertyName());
      String user = SoapUiUtils.getProperty(project, ProjectProperty.TR_USER.getPropertyName());
      LOGGER.info("TestRail URL: " + url + ", user: " + user);
      ObjectService service = new TestRailObjectService(
          new TestRailClientImpl(url, user, SoapUiUtils.getProperty(project, ProjectProperty.TR_PASSWORD.getPropertyName())));
      ProjectExporter exporter = new ProjectExporterImpl(service);
      exporter.export(projectModel);
      // Reached only if export does not throw; on a failure the error handler runs instead and the
      // project is not saved.
      project.save();
    }

  }

}
