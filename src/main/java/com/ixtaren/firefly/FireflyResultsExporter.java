/*
 * Sends SoapUI test results to TestRail once a project, suite or single case run finishes. Each
 * public export overload wraps its runner in a CasesWithResultFactory and passes the scope it
 * covers to one private export. That method stops early when the project has the plugin switched
 * off, and otherwise runs the license check. Only on success does it build a ProjectModel for the
 * narrowest scope, create a TestRail client from the project's properties and export. The license
 * checker and provider live on the single enum instance and are shared by every export call.
 */
package com.ixtaren.firefly;

import com.ixtaren.firefly.license.DefaultLicenseCheckCallback;
import com.ixtaren.firefly.license.ErrorMessageProviderImpl;
import com.ixtaren.firefly.license.FireflyLicenseFileProvider;
import com.ixtaren.firefly.license.LicenseChecker;
import com.ixtaren.firefly.license.LicenseWrapper;
import com.ixtaren.firefly.license.LicenseWrapperProvider;
import com.ixtaren.firefly.model.CasesWithResultFactory;
import com.ixtaren.firefly.model.ProjectModel;
import com.ixtaren.firefly.model.ProjectModelFactory;
import com.ixtaren.firefly.model.SuiteModelsFactoryImpl;
import com.ixtaren.firefly.testrail.ProjectExporterImpl;
import com.ixtaren.firefly.testrail.TestRailObjectService;
import com.ixtaren.firefly.testrail.TestResultExporterImpl;
import com.ixtaren.firefly.testrail.api.TestRailClientImpl;
import com.ixtaren.firefly.utils.SoapUiUtils;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.testsuite.ProjectRunner;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestSuite;
import com.eviware.soapui.model.testsuite.TestSuiteRunner;

import org.apache.log4j.Logger;

public enum FireflyResultsExporter implements ResultsExporter {
    THE_INSTANCE;

    private static final Logger LOGGER = Logger.getLogger(FireflyResultsExporter.class);

    private final LicenseChecker licenseChecker = new LicenseChecker(ErrorMessageProviderImpl.THE_INSTANCE);

    private final LicenseWrapperProvider licenseProvider = new FireflyLicenseFileProvider();

    @Override
    public void export(ProjectRunner projectRunner) {
        // Project scope: a null suite and a null case make createProjectModel build the model from
        // the whole project.
        export(new CasesWithResultFactory(projectRunner), projectRunner.getProject(), null, null);
    }

    @Override
    public void export(TestSuiteRunner suiteRunner) {
        TestSuite suite = suiteRunner.getTestSuite();
        export(new CasesWithResultFactory(suiteRunner), suite.getProject(), suite, null);
    }

    @Override
    public void export(TestCaseRunner caseRunner) {
        TestCase testCase = caseRunner.getTestCase();
        TestSuite suite = testCase.getTestSuite();
        // Case scope: the project is reached through the case's suite, and both suite and case are
        // passed so the model covers just this case.
        export(new CasesWithResultFactory(caseRunner), suite.getProject(), suite, testCase);
    }

    private void export(final CasesWithResultFactory factory, final Project soapUiProject,
            final TestSuite suite, final TestCase testCase) {
        // A disabled project returns before the license check or any TestRail call, and only an
        // info line explains how to enable it.
        if (!SoapUiUtils.isFireflyEnabled(soapUiProject)) {
            LOGGER.info(new StringBuilder().append("Firefly plugin is inactive for project: ")
                    .append(soapUiProject.getName()).append(". Please set ")
                    .append(ProjectProperty.TR_FIREFLY_PLUGIN.getPropertyName()).append(" property of the project to ")
                    .append(PropertyValues.ENABLED).append(" and try again").toString());
            return;
        }
        if (suite != null) {
            LOGGER.info("Exporting test results for suite: " + suite.getName()
                    + (testCase != null ? " case: " + testCase.getName() : ""));
        } else {
            LOGGER.info("Exporting test results for project: " + soapUiProject.getName());
        }
        // All the export work runs inside the success callback; when the license check fails,
        // DefaultLicenseCheckCallback handles it and nothing is sent.
        licenseChecker.checkLicense(licenseProvider, new DefaultLicenseCheckCallback() {
            @Override
            public void onLicenseSucceed(LicenseWrapper<?> licenseWrapper) {
                try {
                    ProjectModelFactory projectFactory = new ProjectModelFactory(new SuiteModelsFactoryImpl(factory));
                    ProjectModel project = createProjectModel(projectFactory, soapUiProject, suite, testCase);
                    // The URL, user and password are read from the project's TR_ properties as
                    // stored; ProjectPropertyListener replaces a typed password with
                    // CryptoHelper's encrypted form, so that form is what reaches the client.
                    TestRailObjectService service = new TestRailObjectService(new TestRailClientImpl(soapUiProject.getPropertyValue(ProjectProperty.TR_URL.getPropertyName()),
                            soapUiProject.getPropertyValue(ProjectProperty.TR_USER.getPropertyName()),
                            soapUiProject.getPropertyValue(ProjectProperty.TR_PASSWORD.getPropertyName())));
                    new TestResultExporterImpl(service, new ProjectExporterImpl(service)).exportResults(project);

                    LOGGER.info("Results were successfully exported to TestRail");
                } catch (Exception ex) {
                    // Export failures are logged and swallowed, so a TestRail or network error
                    // does not affect the finished test run.
                    LOGGER.error(ex.getMessage(), ex);
                }
            }
        });
    }

    private ProjectModel createProjectModel(ProjectModelFactory projectFactory, Project project, TestSuite suite,
            TestCase testCase) {
        // Picks the narrowest non-null scope: a case beats a suite, which beats the project; a
        // case is only ever passed together with its suite.
        if (suite == null) {
            return projectFactory.create(project);
        } else if (testCase == null) {
            return projectFactory.create(suite);
        } else {
            return projectFactory.create(testCase);
        }
    }
}
