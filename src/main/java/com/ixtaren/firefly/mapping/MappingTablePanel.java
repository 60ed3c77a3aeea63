/*
 * Builds a panel with a caption, an editable table backed by MappingTableModel over the caller's
 * list, and plus and minus buttons. The buttons append a blank row or delete the selected one. The
 * first two columns use RequiredCellEditor, which will not commit empty text. isValid also returns
 * false while any entry has an empty SoapUI name, so a blank row added by the plus button keeps
 * the panel invalid until that name is filled. getMappings returns the same list the panel was
 * built with, which reflects every edit, addition and removal.
 */
package com.ixtaren.firefly.mapping;

import com.ixtaren.firefly.utils.ImageUtils;
import com.ixtaren.firefly.utils.MouseListenerAdapter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

import org.apache.commons.lang.StringUtils;

public class MappingTablePanel extends JPanel {

    private static final long serialVersionUID = -8972623729073371797L;

    private final JTable mappingTable;

    public MappingTablePanel(List<MappingEntry> entries, String label) {
        // Leaves 5-pixel gaps between the caption area, table and buttons.
        super(new BorderLayout(5, 5));

        this.mappingTable = setupTable(entries);

        JPanel headerPanel = new JPanel();
        headerPanel.setLayout(new BoxLayout(headerPanel, BoxLayout.Y_AXIS));
        headerPanel.add(new JLabel(label));
        headerPanel.add(mappingTable.getTableHeader());
        add(headerPanel, BorderLayout.NORTH);
        add(mappingTable, BorderLayout.CENTER);

        JScrollPane scroll = new JScrollPane(mappingTable);
        // Gives the table an initial visible area of 400 by 100 pixels, and the scroll pane
        // handles any rows beyond that.
        scroll.setPreferredSize(new Dimension(400, 100));
        add(scroll, BorderLayout.CENTER);

        add(setupButtonsPanel(), BorderLayout.SOUTH);
    }

    public List<MappingEntry> getMappings() {
        return ((MappingTableModel)this.mappingTable.getModel()).getMappingEntries();
    }

    /**
     * Extends the layout-validity check: the panel counts as valid only when layout is valid and
     * every entry has a non-empty SoapUI name. The TestRail label is not checked here; only its
     * cell editor enforces it. An empty list passes.
     */
    @Override
    public boolean isValid() {
        boolean isValid = super.isValid();
        if (!isValid) {
            return isValid;
        }

        for (MappingEntry entry : getMappings()) {
            if (StringUtils.isEmpty(entry.getSoapUiName())) {
                return false;
            }
        }

        return true;
    }

    private JPanel setupButtonsPanel() {
        JButton addButton = new JButton();
        addButton.setIcon(ImageUtils.getPlusIcon());
        setupAddRemoveButtonStyle(addButton);

        JButton removeButton = new JButton();
        removeButton.setIcon(ImageUtils.getMinusIcon());
        setupAddRemoveButtonStyle(removeButton);

        JPanel buttonsPanel = new JPanel();
        buttonsPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        buttonsPanel.add(addButton);
        buttonsPanel.add(removeButton);

        addButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // The new row has all three cells empty, so isValid stays false until its SoapUI
                // name is entered.
                MappingTableModel model = ((MappingTableModel)mappingTable.getModel());
                model.addRow("", "", "");
            }
        });

        removeButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // getSelectedRow returns -1 when nothing is selected, and the early return then
                // ignores the click. No row sorter is installed, so the view row index is also the
                // model index.
                int rowIdx = mappingTable.getSelectedRow();
                if (rowIdx < 0) {
                    return;
                }

                MappingTableModel model = ((MappingTableModel)mappingTable.getModel());
                model.removeRow(rowIdx);
            }
        });

        return buttonsPanel;
    }

    /**
     * Draws the button flat at 24 by 24 pixels and shows its fill and border only while the mouse
     * is over it.
     */
    private void setupAddRemoveButtonStyle(JButton button) {
        button.setOpaque(false);
        button.setContentAreaFilled(false);
        button.setBorderPainted(false);
        button.setPreferredSize(new Dimension(24, 24));

        button.addMouseListener(new MouseListenerAdapter() {

            @Override
            public void mouseEntered(MouseEvent e) {
                button.setContentAreaFilled(true);
                button.setBorderPainted(true);
            }

            @Override
            public void mouseExited(MouseEvent e) {
                button.setContentAreaFilled(false);
                button.setBorderPainted(false);
            }
        });
    }

    private JTable setupTable(List<MappingEntry> entries) {
        // Create table model to hold mapping configuration
        MappingTableModel model = new MappingTableModel(entries);

        // Create table component
        JTable dataTable = new JTable(model);

        // Builds the three columns from the model, so the editor loop below sees exactly those
        // columns.
        dataTable.setAutoCreateColumnsFromModel(true);
        dataTable.setGridColor(Color.LIGHT_GRAY);
        dataTable.setShowGrid(true);
        dataTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // Tells JTable to stop editing when the table loses focus, so a half-typed value is
        // committed or rejected rather than left pending.
        dataTable.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);

        dataTable.setRowHeight(20);

        JTableHeader header = dataTable.getTableHeader();
        header.setReorderingAllowed(false);

        // set editors for columns
        TableColumn column = null;
        // Only the label and SoapUI name columns get a RequiredCellEditor. The default value
        // column keeps the standard editor and may stay empty.
        for (int i = 0; i < dataTable.getColumnCount(); i++) {
            column = dataTable.getColumnModel().getColumn(i);
            column.setPreferredWidth(100);

            switch (i) {
            case MappingTableModel.TEST_RAIL_LABEL_IDX:
                JTextField testRailLabelField = new JTextField();
                testRailLabelField.setToolTipText("Should not be empty");
                column.setCellEditor(new RequiredCellEditor(testRailLabelField));
                break;
            case MappingTableModel.SOAPUI_NAME_IDX:
                JTextField soapUiNameField = new JTextField();
                soapUiNameField.setToolTipText("Should not be empty");
                column.setCellEditor(new RequiredCellEditor(soapUiNameField));
                break;
            default:
                // do nothing
            }
        }

        return dataTable;
    }

    /**
     * Checking active cell to not be empty
     */
    private class RequiredCellEditor extends DefaultCellEditor {
        private static final long serialVersionUID = -1621265096501505570L;

        public RequiredCellEditor(JTextField textField) {
            super(textField);
        }

        // Refuses to stop editing and highlights the field while it is empty.
        @Override
        public boolean stopCellEditing() {
            // getComponent returns the JTextField that was passed to the constructor.
            JTextField textField = (JTextField)getComponent();
            // Resets the background on every attempt, so the red from an earlier refusal clears
            // once the text is valid.
            textField.setBackground(Color.WHITE);

            if (StringUtils.isEmpty(textField.getText())) {
                textField.setBackground(Color.RED);
                // Returning false keeps the editor open and the old model value untouched.
                return false;
            }
            // The superclass stops editing and lets the table write the text to the model through
            // setValueAt.
            return super.stopCellEditing();
        }
    }
}
