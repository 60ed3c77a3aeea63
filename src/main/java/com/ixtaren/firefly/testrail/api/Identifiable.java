/*
 * Object with an int id and an ObjectType; the default adoptProperties copies only the id.
 */
package com.ixtaren.firefly.testrail.api;

import com.ixtaren.firefly.testrail.model.ObjectType;

public interface Identifiable {

    int getId();

    void setId(int id);

    ObjectType getType();

    default void adoptProperties(Identifiable source) {
        this.setId(source.getId());
    }
}
