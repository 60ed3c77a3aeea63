/*
 * Exports one test case from the test-case menu. Settings are read from the project that owns the
 * case's test suite, and the model is built from the case alone through the same factory chain.
 */
package com.ixtaren.firefly;

import com.ixtaren.firefly.model.ProjectModel;
import com.ixtaren.firefly.model.ProjectModelFactory;
import com.ixtaren.firefly.model.SimpleCaseModelsFactory;
import com.ixtaren.firefly.model.SuiteModelsFactoryImpl;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.plugins.ActionConfiguration;

@ActionConfiguration(actionGroup = "WsdlTestCaseActions")
public class FireflyExportTestCaseAction extends AbstractExportAction<TestCase>
{
  public FireflyExportTestCaseAction()
  {
    super("Firefly: Export to TestRail", "Exports SoapUI TestCase to TestRail");
  }

  @Override
  protected Project getSoapUiProject(TestCase modelItem)
  {
    // Goes through the test suite because the connection and enable properties live on the
    // project.
    return modelItem.getTestSuite().getProject();
  }

  @Override
  protected ProjectModel createProjectModel(TestCase modelItem)
  {
    return new ProjectModelFactory(new SuiteModelsFactoryImpl(new SimpleCaseModelsFactory())).create(modelItem);
  }

}
