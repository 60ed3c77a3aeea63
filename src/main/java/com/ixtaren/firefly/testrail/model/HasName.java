package com.ixtaren.firefly.testrail.model;

/**
 * Anything that can be looked up by name.
 */
public interface HasName {

    String getName();
}
