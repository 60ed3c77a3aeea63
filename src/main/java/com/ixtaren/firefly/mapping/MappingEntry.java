/*
 * Holds one mapping between a TestRail field label, a mapping type, a SoapUI property name and an
 * optional default value. The entry is mutable through its setters, and equals and hashCode
 * compare all four fields, treating two nulls as equal. Because every field that feeds hashCode
 * can be changed, an entry stored in a hash-based collection must not be modified while it is
 * there, or lookups will miss it.
 */
package com.ixtaren.firefly.mapping;

/**
 * Describes how to map TestRail field to SOAP UI field
 */
public class MappingEntry {

    private String testRailLabel;

    private MappingType type;

    private String soapUiName;

    private String defaultValue;

    /**
     * Copy constructor
     * 
     * @param otherEntry
     *            to copy data from
     */
    public MappingEntry(MappingEntry otherEntry) {
        // Reads the source through its getters and shares the same strings and enum constant.
        // Passing null throws NullPointerException.
        this(otherEntry.getTestRailLabel(), otherEntry.getType(), otherEntry.getSoapUiName(), otherEntry.getDefaultValue());
    }

    /**
     * Creates new mapping entry
     * 
     * @param testRailLabel
     *            label of the mapped TestRail field
     * @param type
     *            type of the mapping
     * @param soapUiName
     *            name of mapped SopUI field
     * @param defaultValue
     *            default value to set if it's not set in SoapUI
     */
    public MappingEntry(String testRailLabel, MappingType type, String soapUiName, String defaultValue) {
        // The three-argument constructor sets the other fields first, so this one only has to add
        // the default value.
        this(testRailLabel, type, soapUiName);
        this.defaultValue = defaultValue;
    }

    /**
     * Leaves defaultValue null. MappingEntryDeserializer always uses the four-argument form
     * instead.
     */
    public MappingEntry(String testRailLabel, MappingType type, String soapUiName) {
        this.testRailLabel = testRailLabel;
        this.soapUiName = soapUiName;
        this.type = type;
    }

    public String getSoapUiName() {
        return soapUiName;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setSoapUiName(String soapUiName) {
        this.soapUiName = soapUiName;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public String getTestRailLabel() {
        return this.testRailLabel;
    }

    public MappingType getType() {
        return type;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Each field contributes 0 when null and is folded in with multiplier 31, so equal
        // entries, nulls included, get equal hashes.
        result = prime * result + ((defaultValue == null) ? 0 : defaultValue.hashCode());
        result = prime * result + ((soapUiName == null) ? 0 : soapUiName.hashCode());
        result = prime * result + ((testRailLabel == null) ? 0 : testRailLabel.hashCode());
        result = prime * result + ((type == null) ? 0 : type.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // instanceof lets subclass instances compare equal on the same four fields.
        if (!(obj instanceof MappingEntry))
            return false;
        MappingEntry other = (MappingEntry) obj;
        if (defaultValue == null) {
            if (other.defaultValue != null)
                return false;
        } else if (!defaultValue.equals(other.defaultValue))
            return false;
        if (soapUiName == null) {
            if (other.soapUiName != null)
                return false;
        } else if (!soapUiName.equals(other.soapUiName))
            return false;
        if (testRailLabel == null) {
            if (other.testRailLabel != null)
                return false;
        } else if (!testRailLabel.equals(other.testRailLabel))
            return false;
        // Reference comparison is enough because MappingType is an enum.
        if (type != other.type)
            return false;
        return true;
    }

    public void setTestRailLabel(String testRailLabel) {
        this.testRailLabel = testRailLabel;
    }

    public void setType(MappingType type) {
        this.type = type;
    }
}
