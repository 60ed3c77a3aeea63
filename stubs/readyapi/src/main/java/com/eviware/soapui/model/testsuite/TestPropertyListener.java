// Stand-in for ReadyAPI's TestPropertyListener type, not the real product.
package com.eviware.soapui.model.testsuite;

public interface TestPropertyListener {
    /**
     * Told on every setPropertyValue; oldValue is null when the property was just added.
     */
    void propertyValueChanged(String name, String oldValue, String newValue);
}
