package com.ixtaren.firefly.mapping;

import com.ixtaren.firefly.utils.AbstractConfirmDialog;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * The dialog which is shown when one of the custom fields property is to be deleted. Shows the confirmation message
 * 
 * 
 *
 */
public class ConfirmDeleteDialog extends AbstractConfirmDialog {
	
	private static final long serialVersionUID = 7502960931363707646L;
	
	/**
	 * The mapping entry whose property is to be deleted
	 */
	private final MappingEntry mappingEntry;
	
	public ConfirmDeleteDialog(final MappingEntry mappingEntry) {
		// The entry is assigned before buildUI() so it is set by the time the dialog content is
		// built.
		this.mappingEntry = mappingEntry;
		buildUI();
	}
	
	@Override
	protected String createTitle() {
		return "Delete property?";
	}
	
	@Override
	protected void fillCentralPanel(final JPanel centralPanel) {
		centralPanel.setLayout(new BoxLayout(centralPanel, BoxLayout.Y_AXIS));
		
		final JPanel firstLabelPanel = new JPanel();
		centralPanel.add(firstLabelPanel);
		// Only the soapUI property name is shown. Confirming removes that property from every test
		// case, not just the current one.
		final JLabel firstLabel = new JLabel(
				"Test property \"" + mappingEntry.getSoapUiName()
				+ "\" will be deleted from all test cases. Are you sure?");
		firstLabelPanel.add(firstLabel);
		firstLabel.setHorizontalAlignment(SwingConstants.CENTER);
	}
	
	@Override
	protected String getConfirmButtonName() {
		return "Delete";
	}
	
	@Override
	protected String getCancelButtonName() {
		// Declining keeps the property on the test cases.
		return "Skip";
	}
	
}
