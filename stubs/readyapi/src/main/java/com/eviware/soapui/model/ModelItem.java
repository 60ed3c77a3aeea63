// Stand-in for ReadyAPI's ModelItem type, not the real product.
package com.eviware.soapui.model;

public interface ModelItem {
    String getId();

    String getName();

    String getDescription();

    /**
     * @return the item that holds this one (step: case, case: suite, suite: project), or null
     */
    ModelItem getParent();
}
