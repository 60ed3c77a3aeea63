// Stand-in for ReadyAPI's TestModelItem type, not the real product.
package com.eviware.soapui.model;

import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.model.testsuite.TestPropertyListener;

import java.util.List;

/**
 * A model item with properties, kept by name in the order they were added.
 */
public interface TestModelItem extends ModelItem {
    /**
     * @return the property, or null when the item has none of that name
     */
    TestProperty getProperty(String name);

    /**
     * @return the property's value, or null when the item has no such property
     */
    String getPropertyValue(String name);

    /**
     * Sets the value, adding the property when it is missing, and tells each
     * TestPropertyListener.
     */
    void setPropertyValue(String name, String value);

    boolean hasProperty(String name);

    List<String> getPropertyNames();

    void addTestPropertyListener(TestPropertyListener listener);

    void removeTestPropertyListener(TestPropertyListener listener);
}
