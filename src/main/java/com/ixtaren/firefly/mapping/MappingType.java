package com.ixtaren.firefly.mapping;

/**
 * Defines type of mapping to refer field to
 * 
 */

public enum MappingType {
    /**
     * Constant names are stored in XML and parsed with valueOf, so renaming one breaks saved
     * mappings.
     */
    TEST_CASE,
}
