package com.ixtaren.firefly.mapping;

import com.ixtaren.firefly.utils.DomHelper;

/**
 * Creates XML representation of {@link MappingEntry} instances.
 * For example, {@link MappingEntry} created as:
 * 
 * <pre>
 * MappingEntry mappingEntry = new MappingEntry("User", MappingType.TEST_CASE, "Test_Cases/TestCase 1.testproperty.user", "Unknown");
 * </pre>
 * 
 * is serialized to:
 * 
 * <pre>
 *     <mapping
 * 		type="TEST_CASE"
 * 		test_rail_label="User"
 * 		default_value="Unknown"
 * 		soapui_name="Test_Cases/TestCase 1.testproperty.user" />
 * </pre>
 * 
 */
public enum MappingEntrySerializer {
    THE_INSTANCE;

    /**
     * Creates an XML element representing the entry and adds it to specified parent element.
     * 
     * @param parentElement resulting element should be added as a child to this parent element
     * @param entry entry to create a representation of
     */
    public void toXml(DomHelper parentElement, MappingEntry entry) {
        // Attribute names must match those MappingEntryDeserializer reads, or entries will not
        // round-trip.
        DomHelper entryEl = parentElement.appendChildElement("mapping");
        entryEl.appendAttribute("test_rail_label", entry.getTestRailLabel());
        // The type must be non-null. Enum toString yields the constant name, which valueOf parses
        // back.
        entryEl.appendAttribute("type", entry.getType().toString());
        entryEl.appendAttribute("soapui_name", entry.getSoapUiName());
        entryEl.appendAttribute("default_value", entry.getDefaultValue());
    }
}
