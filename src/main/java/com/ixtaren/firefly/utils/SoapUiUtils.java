package com.ixtaren.firefly.utils;

import com.ixtaren.firefly.FireflyPluginConfig;
import com.ixtaren.firefly.ProjectProperty;
import com.ixtaren.firefly.PropertyNames;
import com.ixtaren.firefly.PropertyValues;
import com.ixtaren.firefly.mapping.CustomFieldsConfiguration;
import com.ixtaren.firefly.mapping.MappingEntry;
import com.eviware.soapui.SoapUI;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.TestModelItem;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestSuite;
import com.eviware.soapui.support.log.Log4JMonitor;

import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.log4j.Logger;

/**
 * Reads and writes the Firefly properties of ReadyAPI model items and adjusts the items and the
 * host for the plugin.
 */
public final class SoapUiUtils {
    private static final Logger LOGGER = Logger.getLogger(SoapUiUtils.class);

    private SoapUiUtils() {
    }

    /**
     * @return the value of the project's property, null when it has no such property
     */
    public static String getProperty(Project project, String name) {
        return project.getPropertyValue(name);
    }

    /**
     * @return the suite's value of the property when it is not empty, else the project's
     */
    public static String getPropertyValue(TestSuite suite, Project project, String name) {
        String value = suite.getPropertyValue(name);
        return StringUtils.isNotEmpty(value) ? value : project.getPropertyValue(name);
    }

    /**
     * @return true when the project's TR_firefly_plugin property is "enabled"
     */
    public static boolean isFireflyEnabled(Project project) {
        return PropertyValues.ENABLED.equals(getProperty(project, ProjectProperty.TR_FIREFLY_PLUGIN.getPropertyName()));
    }

    /**
     * @return the item's TR_id as a number, 0 when it is missing or not a number
     */
    public static int getTestRailId(TestModelItem item) {
        return NumberUtils.toInt(item.getPropertyValue(PropertyNames.TR_ID), 0);
    }

    public static void setTestRailId(TestModelItem item, int id) {
        item.setPropertyValue(PropertyNames.TR_ID, String.valueOf(id));
    }

    /**
     * For a case added by copy: blanks its TR_id and clears the properties mapped to TestRail
     * custom fields, so it keeps neither the link nor the field values of the case it came from.
     * Only properties the case has are touched.
     */
    public static void eraseCustomFields(TestCase testCase) {
        if (testCase.getProperty(PropertyNames.TR_ID) != null) {
            testCase.setPropertyValue(PropertyNames.TR_ID, "");
        }
        for (MappingEntry entry : getMappingEntries(testCase)) {
            if (testCase.getProperty(entry.getSoapUiName()) != null) {
                testCase.setPropertyValue(entry.getSoapUiName(), "");
            }
        }
    }

    /**
     * Sets each property mapped in the project's custom fields configuration to the mapping's
     * default value.
     */
    public static void setDefaultMappings(TestCase testCase) {
        for (MappingEntry entry : getMappingEntries(testCase)) {
            testCase.setPropertyValue(entry.getSoapUiName(), entry.getDefaultValue());
        }
    }

    /**
     * Turns off the case's discard-OK-results setting, so that every step result reaches the
     * results export.
     */
    public static void fixSoapUISettingsIfNeeded(TestCase testCase) {
        if (testCase.getDiscardOkResults()) {
            LOGGER.info("Turning off discarding of OK results for test case: " + testCase.getName());
            testCase.setDiscardOkResults(false);
        }
    }

    /**
     * Selects the Firefly log tab of the host's log monitor. Does nothing without a graphical
     * environment.
     */
    public static void setFocusOnDragonflyLog() {
        if (!SoapUI.usingGraphicalEnvironment()) {
            return;
        }
        Log4JMonitor logMonitor = SoapUI.getLogMonitor();
        if (logMonitor != null) {
            logMonitor.selectLogArea(FireflyPluginConfig.FIREFLY_LOG_TAB_NAME);
        }
    }

    /**
     * Mapping entries are kept in the project XML, which only a WsdlProject gives access to.
     */
    private static List<MappingEntry> getMappingEntries(TestCase testCase) {
        Project project = testCase.getTestSuite().getProject();
        if (!(project instanceof WsdlProject)) {
            LOGGER.warn("Project " + project.getName() + " is not a " + WsdlProject.class.getName()
                    + ", custom field mappings of test case " + testCase.getName() + " are left as they are");
            return Collections.emptyList();
        }
        return new CustomFieldsConfiguration((WsdlProject) project).getMappingEntries();
    }
}
