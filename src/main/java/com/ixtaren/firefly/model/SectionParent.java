/*
 * Named node of the section tree that can report its parent; SuiteModel, the root, returns null.
 */
package com.ixtaren.firefly.model;

import com.ixtaren.firefly.testrail.model.HasName;

public interface SectionParent extends HasName {
     SectionParent getParent();
}
