package com.ixtaren.firefly.mapping;

import org.apache.commons.lang.StringUtils;
import org.w3c.dom.Element;

/**
 * Creates {@link MappingEntry} instances from DOM Elements.
 * For example,
 * 
 * <pre>
 *     <mapping
 *         type="TEST_CASE"
 *         test_rail_label="User"
 *         default_value="Unknown"
 *         soapui_name="Test_Cases/TestCase 1.testproperty.user" />
 * </pre>
 * 
 * transforms into
 * 
 * <pre>
 * new MappingEntry("User", MappingType.TEST_CASE, "Test_Cases/TestCase 1.testproperty.user", "Unknown");
 * </pre>
 */

public enum MappingEntryDeserializer {
    THE_INSTANCE;

    /**
     * Creates a new entry from a DOM element
     * 
     * @param mappingElement
     *            element describing a mapping entry
     * @return new instance of {@link MappingEntry}
     */
    public MappingEntry create(Element mappingElement) {
        // The type must exactly match a MappingType constant name, or valueOf throws
        // IllegalArgumentException. default_value is optional; DOM returns an empty string, not
        // null, when it is absent.
        return new MappingEntry(getMandatoryAttribute(mappingElement, "test_rail_label"),
                MappingType.valueOf(getMandatoryAttribute(mappingElement, "type")),
                getMandatoryAttribute(mappingElement, "soapui_name"),
                mappingElement.getAttribute("default_value"));
    }

    /**
     * DOM getAttribute returns an empty string for a missing attribute, so one check rejects both
     * missing and empty values.
     */
    private String getMandatoryAttribute(Element element, String attrName) {
        String attrValue = element.getAttribute(attrName);
        if (StringUtils.isEmpty(attrValue)) {
            throw new RuntimeException(attrName + " value is null or empty in custom property configuration");
        }
        return attrValue;
    }
}
