// Stand-in for ReadyAPI's TestPropertyListenerAdapter type, not the real product.
package com.eviware.soapui.model.support;

import com.eviware.soapui.model.testsuite.TestPropertyListener;

public class TestPropertyListenerAdapter implements TestPropertyListener {
    @Override
    public void propertyValueChanged(String name, String oldValue, String newValue) {
    }
}
