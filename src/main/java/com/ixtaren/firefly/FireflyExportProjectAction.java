/*
 * Exports a whole SoapUI project. The project is its own source of connection settings, and its
 * model is built by a ProjectModelFactory over the suite and simple-case factories.
 */
package com.ixtaren.firefly;

import com.ixtaren.firefly.model.ProjectModel;
import com.ixtaren.firefly.model.ProjectModelFactory;
import com.ixtaren.firefly.model.SimpleCaseModelsFactory;
import com.ixtaren.firefly.model.SuiteModelsFactoryImpl;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.plugins.ActionConfiguration;

@ActionConfiguration(actionGroup = "CommonProjectActions", beforeAction = ConfigureCustomFieldsAction.FIREFLY_CONFIG_CUSTOM_FIELDS_ACTION)
public class FireflyExportProjectAction extends AbstractExportAction<Project>
{

  public FireflyExportProjectAction()
  {
    this(ErrorHandler.DEFAULT_HANDLER);
  }

  /**
   * Accepts a custom error handler for every export worker; the no-argument constructor uses the
   * default handler.
   */
  public FireflyExportProjectAction(ErrorHandler errorHandler)
  {
    super("Firefly: Export to TestRail", "Export project to TestRail", errorHandler);
  }

  @Override
  protected Project getSoapUiProject(Project soapUiProject)
  {
    return soapUiProject;
  }

  @Override
  protected ProjectModel createProjectModel(Project modelItem)
  {
    return new ProjectModelFactory(new SuiteModelsFactoryImpl(new SimpleCaseModelsFactory())).create(modelItem);
  }
}
