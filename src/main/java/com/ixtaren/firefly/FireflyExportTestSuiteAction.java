/*
 * Exports one test suite from the test-suite menu. Settings are read from the suite's project, and
 * the model is built from the suite alone through the same factory chain as the other export
 * actions.
 */
package com.ixtaren.firefly;

import com.ixtaren.firefly.model.ProjectModel;
import com.ixtaren.firefly.model.ProjectModelFactory;
import com.ixtaren.firefly.model.SimpleCaseModelsFactory;
import com.ixtaren.firefly.model.SuiteModelsFactoryImpl;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.testsuite.TestSuite;
import com.eviware.soapui.plugins.ActionConfiguration;

@ActionConfiguration(actionGroup = "WsdlTestSuiteActions")
public class FireflyExportTestSuiteAction extends AbstractExportAction<TestSuite>
{
  public FireflyExportTestSuiteAction()
  {
    super("Firefly: Export to TestRail", "Exports SoapUI TestSuite to TestRail");
  }

  @Override
  protected Project getSoapUiProject(TestSuite modelItem)
  {
    // The connection and enable properties are read from this project, not from the suite.
    return modelItem.getProject();
  }

  @Override
  protected ProjectModel createProjectModel(TestSuite modelItem)
  {
    return new ProjectModelFactory(new SuiteModelsFactoryImpl(new SimpleCaseModelsFactory())).create(modelItem);
  }
}
