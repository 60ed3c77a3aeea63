package com.ixtaren.firefly.testrail.model;

import com.ixtaren.firefly.testrail.api.Identifiable;

/**
 * A case as it stands in a run.
 */
public interface Test extends Identifiable {

    int getCaseId();

    @Override
    default ObjectType getType() {
        return ObjectType.TEST;
    }

    default void adoptProperties(Test source) {
        setId(source.getId());
    }
}
