/*
 * When a test case is added to a suite, clears its custom fields, applies default mappings and
 * then adjusts its SoapUI settings, in that order. Other suite events keep the adapter's
 * behaviour.
 */
package com.ixtaren.firefly;

import com.ixtaren.firefly.utils.SoapUiUtils;
import com.eviware.soapui.model.support.TestSuiteListenerAdapter;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.plugins.ListenerConfiguration;

@ListenerConfiguration
public class TestSuiteListener extends TestSuiteListenerAdapter {

  public void testCaseAdded(TestCase testCase) {
    SoapUiUtils.eraseCustomFields(testCase);
    SoapUiUtils.setDefaultMappings(testCase);
    SoapUiUtils.fixSoapUISettingsIfNeeded(testCase);
  }


}
