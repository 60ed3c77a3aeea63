package com.ixtaren.firefly.mapping;

import com.ixtaren.firefly.utils.AbstractConfirmDialog;
import com.ixtaren.firefly.utils.ThreadLocalMessageFormat;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.TestModelItem;
import com.eviware.soapui.model.project.Project;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * The dialog which is shown when property value is intended to be changed in custom mapping configuration. Shows the
 * current value of the property on the model item and asks to confirm overwriting it with the new value
 * 
 * 
 *
 */
public class ConfirmOverwriteDialog extends AbstractConfirmDialog {
	
	private static final long serialVersionUID = 342472099269415001L;
	private static final ThreadLocalMessageFormat FIRST_LABEL_FORMAT =
			new ThreadLocalMessageFormat("{0} has non-default value: {1} for property {2}");
	private static final ThreadLocalMessageFormat SECOND_LABEL_FORMAT =
			new ThreadLocalMessageFormat("Overwrite with the new value: {0}?");
	private final TestModelItem modelItem;
	private final String propertyName;
	private final String newValue;
	
	/**
	 * @param modelItem The model item on which overwrite action is intended to be performed
	 * @param propertyName The name of the property to be overwritten
	 * @param newValue new value for the property
	 */
	public ConfirmOverwriteDialog(final TestModelItem modelItem, final String propertyName, final String newValue) {
		// All fields are assigned before buildUI() because the panel content reads them.
		this.modelItem = modelItem;
		this.propertyName = propertyName;
		this.newValue = newValue;
		
		buildUI();
	}
	
	/**
	 * Prepends item names while walking up the parents, giving an outermost-first path such as
	 * "Suite\Case\Step". The walk stops at null or at the Project, which is not included.
	 */
	private void calculateItemPath(final ModelItem item, final StringBuilder builder) {
		if(item == null || item instanceof Project) {
			return;
		}
		
		// The separator goes only between names, so there is no leading or trailing backslash.
		if(builder.length() > 0) {
			builder.insert(0, "\\");
		}
		builder.insert(0, item.getName());
		calculateItemPath(item.getParent(), builder);
	}
	
	@Override
	protected String createTitle() {
		return "Overwrite property?";
	}
	
	@Override
	protected void fillCentralPanel(final JPanel centralPanel) {
		final StringBuilder builder = new StringBuilder();
		calculateItemPath(modelItem, builder);
		
		centralPanel.setLayout(new BoxLayout(centralPanel, BoxLayout.Y_AXIS));
		
		final JPanel firstLabelPanel = new JPanel();
		centralPanel.add(firstLabelPanel);
		// Shows the value currently on the model item, which is the value about to be overwritten.
		final JLabel firstLabel = new JLabel(FIRST_LABEL_FORMAT.format(builder.toString(),
				modelItem.getPropertyValue(propertyName), propertyName));
		firstLabelPanel.add(firstLabel);
		firstLabel.setHorizontalAlignment(SwingConstants.CENTER);
		
		final JPanel secondLabelPanel = new JPanel();
		centralPanel.add(secondLabelPanel);
		final JLabel secondLabel = new JLabel(SECOND_LABEL_FORMAT.format(newValue));
		secondLabelPanel.add(secondLabel);
		secondLabel.setHorizontalAlignment(SwingConstants.CENTER);
	}
	
	@Override
	protected String getConfirmButtonName() {
		return "Overwrite";
	}
	
	@Override
	protected String getCancelButtonName() {
		return "Skip";
	}
	
}
