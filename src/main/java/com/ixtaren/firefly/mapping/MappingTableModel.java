/*
 * Exposes a live list of MappingEntry as a three-column Swing table of editable strings: TestRail
 * label, SoapUI name and default value. Cell edits go straight into the entries, and row additions
 * and removals change the list itself. Each change fires the matching table event so attached
 * JTables repaint. The list reference passed to the constructor is kept and returned by
 * getMappingEntries, so callers see every edit.
 */
package com.ixtaren.firefly.mapping;

import java.util.List;

import javax.swing.table.AbstractTableModel;

public class MappingTableModel extends AbstractTableModel {

    private static final long serialVersionUID = -5098227679723947326L;

    /**
     * These indices must match the order of COLUMN_NAMES and the switches in getValueAt and
     * setValueAt.
     */
    public static final int TEST_RAIL_LABEL_IDX = 0;

    public static final int SOAPUI_NAME_IDX = 1;

    public static final int DEF_VALUE_IDX = 2;

    public static final String[] COLUMN_NAMES = new String[] {
            "TestRail Field Label", "ReadyAPI Field", "Default Value"
    };

    private final List<MappingEntry> entries;

    /**
     * The list must be modifiable because addRow and removeRow call add and remove on it.
     */
    public MappingTableModel(List<MappingEntry> entries) {
        this.entries = entries;
    }

    public List<MappingEntry> getMappingEntries() {
        return entries;
    }

    @Override
    public int getRowCount() {
        return entries.size();
    }

    @Override
    public int getColumnCount() {
        return COLUMN_NAMES.length;
    }

    @Override
    public String getColumnName(int column) {
        // A column index outside 0 to 2 throws ArrayIndexOutOfBoundsException.
        return COLUMN_NAMES[column];
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        MappingEntry entry = entries.get(rowIndex);
        switch (columnIndex) {
        case TEST_RAIL_LABEL_IDX:
            return entry.getTestRailLabel();
        case SOAPUI_NAME_IDX:
            return entry.getSoapUiName();
        case DEF_VALUE_IDX:
            return entry.getDefaultValue();
        default:
            throw new IllegalArgumentException("Illegal column index: " + columnIndex);
        }
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return true;
    }

    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        // The cast assumes the editor delivers a String, which matches getColumnClass. Any other
        // type throws ClassCastException, and null is stored as null.
        String value = (String)aValue;
        MappingEntry entry = entries.get(rowIndex);
        switch (columnIndex) {
        case TEST_RAIL_LABEL_IDX:
            entry.setTestRailLabel(value);
            break;
        case SOAPUI_NAME_IDX:
            entry.setSoapUiName(value);
            break;
        case DEF_VALUE_IDX:
            entry.setDefaultValue(value);
            break;
        default:
            throw new IllegalArgumentException("Illegal column index " + columnIndex);
        }

        // Without this event, views would keep showing the old cell value.
        fireTableCellUpdated(rowIndex, columnIndex);
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        return String.class;
    }

    /**
     * Adds the new row to model
     * 
     * @param trLabel
     *            label of correspondent TestRail field
     * @param soapUIFieldName
     *            property name to be mapped with TestRail field
     * @param defaultValue
     *            default value for the property
     */
    public void addRow(String trLabel, String soapUIFieldName, String defaultValue) {
        // New rows always get the TEST_CASE type, since no column edits the type.
        entries.add(new MappingEntry(trLabel, MappingType.TEST_CASE, soapUIFieldName, defaultValue));
        // The new entry is appended, so its index is size minus one; with 3 entries before the
        // add, the new row is index 3.
        int newRowIdx = entries.size() - 1;
        this.fireTableRowsInserted(newRowIdx, newRowIdx);
    }

    /**
     * Deletes rows from the table model
     * 
     * @param rowIdx
     *            index of row to be deleted
     */
    public void removeRow(int rowIdx) {
        // An index outside the list makes List.remove throw IndexOutOfBoundsException before any
        // event is fired.
        entries.remove(rowIdx);
        fireTableRowsDeleted(rowIdx, rowIdx);
    }
}
