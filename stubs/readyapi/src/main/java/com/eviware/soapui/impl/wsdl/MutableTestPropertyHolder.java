// Stand-in for ReadyAPI's MutableTestPropertyHolder type, not the real product.
package com.eviware.soapui.impl.wsdl;

import com.eviware.soapui.model.testsuite.TestProperty;

/**
 * A property holder whose properties can be removed and renamed.
 */
public interface MutableTestPropertyHolder {
    /**
     * @return the removed property, or null when there was none
     */
    TestProperty removeProperty(String name);

    /**
     * Renames the property; it keeps its value and its place.
     *
     * @return false when there is no property of the old name
     */
    boolean renameProperty(String name, String newName);
}
