/*
 * Builds a two-tab editor (General and Procedures) for one task type and turns its fields into a
 * create or update request. The lifecycle must run in order: initBeforeData builds the widgets,
 * getDataInBackground fetches the department list, the task type for the stored key and the
 * procedure data, then initAfterData fills the department options and copies the fetched task type
 * into the fields. issueActionRequest reads the fields back. It sends a create request when no
 * task type was loaded, or edits the loaded TaskType and sends an update. A TextSynchronizer ties
 * the charge description to the name while "Same as Name" is ticked.
 */
package com.dordenia.client.workflow;

import com.dordenia.client.custom.GridBag;
import com.dordenia.client.custom.IActionPanel;
import com.dordenia.client.custom.NumberField;
import com.dordenia.client.custom.PersistentObjectDualListPane;
import com.dordenia.client.custom.TabFocusTextArea;
import com.dordenia.client.custom.TextFieldNoGrow;
import com.dordenia.client.custom.TextSynchronizer;
import com.dordenia.client.patient.ProcedureTableControl;
import com.dordenia.remote.patient.Procedure;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.workflow.LoadedResource;
import com.dordenia.remote.workflow.TaskType;
import com.dordenia.remote.workflow.TaskTypeDBKey;
import com.dordenia.remote.workflow.WorkFlowCRG;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;

/**
 * This is an implementation of IActionPanel that displays the details of a task type.
 * This also implements functionality for creating and updating task types.
 */
public class TaskTypePanel implements IActionPanel {

	static final long serialVersionUID = 0;

	// General Panel
	private JTextField mNameField = new TextFieldNoGrow(30);
	private JTextField mDefaultChargeDescriptionField = new TextFieldNoGrow(30);
	private JTextArea mDescriptionField = new TabFocusTextArea(3, 30);
	private JCheckBox mBillableField = new JCheckBox("", false);
	private JCheckBox mTracksExternalOrderField = new JCheckBox("", false);
	private NumberField mDurationField = new NumberField(5, 0, false);
	private JCheckBox mSameAsCheckBox = new JCheckBox("Same as Name", true);
	/**
	 * Created in createGeneralPanel, so setTaskType and getResources need initBeforeData to have
	 * run first.
	 */
	private PersistentObjectDualListPane mResourceSelectionPanel;

	/**
	 * Switched on and off by the "Same as Name" checkbox listener and by setTaskType, never left
	 * to its constructor state once data is shown.
	 */
	private TextSynchronizer mChargeNameSyncher = new TextSynchronizer(mNameField, mDefaultChargeDescriptionField, false);

	// Procedures Panel
	private ProcedureTableControl mProcedureTablePanel = new ProcedureTableControl(0);

	/**
	 * Filled on the background thread in getDataInBackground and used in initAfterData as the
	 * department options.
	 */
	private Collection mLoadedResources;
	/**
	 * When this is null at submit time, issueActionRequest sends a create request instead of an
	 * update.
	 */
	private TaskType mTaskType;
	private TaskTypeDBKey mTaskTypeKey;
	private JPanel mPanel;

	public TaskTypePanel(TaskTypeDBKey key) {
		// key can be null if a new task type is to be created
		mTaskTypeKey = key;
	}

	/**
	 * Delegates with a null key, the case used for a brand-new task type.
	 */
	public TaskTypePanel() {
		this(null);
	}

	/**
	 * Creates the top panel of the GUI.
	 * 
	 * @return the GUI panel
	 */
	private JPanel createGeneralPanel() {
		JLabel nameLabel;
		JLabel descriptionLabel;
		JLabel durationLabel;
		JLabel billableLabel;
		JLabel tracksExternalOrderLabel;
		JLabel defaultChargeLabel;
		JLabel resourceLabel;
		JScrollPane p;
		JPanel rval = new JPanel();
		rval.setOpaque(false);

		nameLabel = new JLabel("Name:");
		descriptionLabel = new JLabel("Description:");
		durationLabel = new JLabel("Duration (minutes):");
		billableLabel = new JLabel("Billable:");
		tracksExternalOrderLabel = new JLabel("Tracks external order:");
		defaultChargeLabel = new JLabel("Charge Description:");
		resourceLabel = new JLabel("Departments:");

		mDescriptionField.setLineWrap(true);
		mDescriptionField.setWrapStyleWord(true);
		p = new JScrollPane(mDescriptionField, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

		// Ticking the box turns the name-to-charge synchronizer on, and clearing it turns it off,
		// so the charge description can be edited freely.
		mSameAsCheckBox.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent event) {
				mChargeNameSyncher.setActive(mSameAsCheckBox.isSelected());
			}
		});

		// create list selection for the available and selected resources
		mResourceSelectionPanel = new PersistentObjectDualListPane("Available", "Selected", new ArrayList(), new ArrayList(),
				new LoadedResourceListCellRenderer());
		// The dual list shows five rows before scrolling.
		mResourceSelectionPanel.setVisibleRowCount(5);

		// Field-column cells get 5 pixels of space above and to the left of them.
		Insets insets = new Insets(5, 5, 0, 0);

		// Labels sit in column 1 and fields start in column 2, spanning up to three columns. The
		// charge field spans only two so the checkbox fits in column 4. Rows 7 to 9 hold nothing,
		// and GridBagLayout gives empty rows no height.
		rval.setLayout(new GridBagLayout());
		GridBag.add(rval, nameLabel, 1, 1, 1, 1, 0, GridBagConstraints.WEST);
		GridBag.add(rval, mNameField, 2, 1, 3, 1, 0, GridBagConstraints.NORTHWEST, insets);
		GridBag.add(rval, descriptionLabel, 1, 2, 1, 1, 0, GridBagConstraints.WEST);
		GridBag.add(rval, p, 2, 2, 3, 1, 0, GridBagConstraints.NORTHWEST, insets);
		GridBag.add(rval, durationLabel, 1, 3, 1, 1, 0, GridBagConstraints.WEST);
		GridBag.add(rval, mDurationField, 2, 3, 1, 1, 0, GridBagConstraints.NORTHWEST, insets);
		GridBag.add(rval, billableLabel, 1, 4, 1, 1, 0, GridBagConstraints.WEST);
		GridBag.add(rval, mBillableField, 2, 4, 1, 1, 0, GridBagConstraints.NORTHWEST, insets);
		GridBag.add(rval, tracksExternalOrderLabel, 1, 5, 1, 1, 0, GridBagConstraints.WEST);
		GridBag.add(rval, mTracksExternalOrderField, 2, 5, 1, 1, 0, GridBagConstraints.NORTHWEST, insets);
		GridBag.add(rval, defaultChargeLabel, 1, 6, 1, 1, 0, GridBagConstraints.WEST);
		GridBag.add(rval, mDefaultChargeDescriptionField, 2, 6, 2, 1, 0, GridBagConstraints.NORTHWEST, insets);
		GridBag.add(rval, mSameAsCheckBox, 4, 6, 1, 1, 0, GridBagConstraints.NORTHWEST, new Insets(0, 5, 0, 0));
		GridBag.add(rval, resourceLabel, 1, 10, 1, 1, 0, GridBagConstraints.WEST);
		GridBag.add(rval, mResourceSelectionPanel, 2, 10, 3, 1, 0, GridBagConstraints.NORTHWEST, insets);

		// Empty label placed below all other rows as a filler cell.
		GridBag.add(rval, new JLabel(), 1, 11, 3, 0, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 1, 1, new Insets(0, 0, 0,
				0));

		rval.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		return rval;
	}

	/**
	 * Gets the text in the name field.
	 * 
	 * @return text in the name field.
	 */
	private String getName() {
		// Trimmed, so a name of only spaces becomes empty and is rejected by getEditErrorMessage.
		return mNameField.getText().trim();
	}

	/**
	 * Gets the text in the description field.
	 * 
	 * @return text in the description field.
	 */
	private String getDescription() {
		return mDescriptionField.getText().trim();
	}

	/**
	 * Gets the selected resources from the selection panel.
	 * 
	 * @return selected resources
	 */
	private Collection<LoadedResource> getResources() {
		return mResourceSelectionPanel.getSelected();
	}

	/**
	 * Gets the value in the duration field.
	 * 
	 * @return the value in the duration field.
	 */
	private int getDuration() {
		return mDurationField.getIntValue();
	}

	/**
	 * Gets the state of the billable checkbox.
	 * 
	 * @return state of the billable checkbox.
	 */
	private boolean isBillable() {
		return mBillableField.isSelected();
	}

	/**
	 * Gets the state of the track external checkbox.
	 * 
	 * @return state of the track external checkbox.
	 */
	private boolean isTracksExternalOrder() {
		return mTracksExternalOrderField.isSelected();
	}

	/**
	 * Gets the text in the default charge description field.
	 * 
	 * @return text in the default charge description field.
	 */
	private String getDefaultChargeDescription() {
		// Unlike the name and description, this value is sent untrimmed.
		return mDefaultChargeDescriptionField.getText();
	}

	private Procedure[] getDefaultProcedures() {
		return mProcedureTablePanel.getProcedures();
	}

	/**
	 * Sets the values of the task types details, or clears them when the task type is null.
	 * 
	 * @param taskType
	 *            the task type to be displayed.
	 */
	public void setTaskType(TaskType taskType) {
		// Resets every field to its blank default, and re-ticks "Same as Name" with the
		// synchronizer active, as for a new task type.
		if (taskType == null) {
			mNameField.setText("");
			mDescriptionField.setText("");
			mResourceSelectionPanel.setSelected(new ArrayList());
			mDurationField.setText("");
			mBillableField.setSelected(false);
			mTracksExternalOrderField.setSelected(false);
			mSameAsCheckBox.setSelected(true);
			mChargeNameSyncher.setActive(true);
			mProcedureTablePanel.setProcedures(null);
		}
		else {
			mNameField.setText(taskType.getName());
			mDescriptionField.setText(taskType.getDescription());
			mResourceSelectionPanel.setSelected(taskType.getResources());
			mDurationField.setIntValue(taskType.getDuration());
			mBillableField.setSelected(taskType.isBillable());
			mTracksExternalOrderField.setSelected(taskType.isTracksExternalOrder());
			// Turned off before the stored charge description is written, so the value compared on
			// the next line is the stored one.
			mChargeNameSyncher.setActive(false);
			mDefaultChargeDescriptionField.setText(taskType.getDefaultChargeDescription());
			// Example: name "X-ray" with charge "X-ray" ticks the box and keeps syncing; charge
			// "X-ray film" clears it and leaves the field independent.
			boolean sameAs = mNameField.getText().equals(mDefaultChargeDescriptionField.getText());
			mSameAsCheckBox.setSelected(sameAs);
			mChargeNameSyncher.setActive(sameAs);
			mProcedureTablePanel.setProcedures(taskType.getDefaultProcedures());
		}
	}

	/**
	 * Creates the procedures panel.
	 * 
	 * @return procedures panel
	 */
	private JPanel createProcedurePanel() {
		JPanel rval = new JPanel();
		rval.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));
		// Seven columns alternate gaps with cells, the sixth growing. The table is placed at
		// column 2, row 2, spanning columns 2 to 6, so it widens with the panel.
		FormLayout formLayout = new FormLayout(new ColumnSpec[] { FormFactory.RELATED_GAP_COLSPEC, FormFactory.DEFAULT_COLSPEC,
				FormFactory.RELATED_GAP_COLSPEC, FormFactory.DEFAULT_COLSPEC, FormFactory.RELATED_GAP_COLSPEC,
				ColumnSpec.decode("pref:grow(1.0)"), FormFactory.RELATED_GAP_COLSPEC, }, new RowSpec[] {
				FormFactory.RELATED_GAP_ROWSPEC, FormFactory.DEFAULT_ROWSPEC, FormFactory.RELATED_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC, FormFactory.RELATED_GAP_ROWSPEC

		});
		rval.setLayout(formLayout);
		// The procedure table must build its own component before getComponent is read below.
		mProcedureTablePanel.initBeforeData();
		rval.add(mProcedureTablePanel.getComponent(), new CellConstraints(2, 2, 5, 1));
		return rval;
	}

	@Override
	public Object getDisplayedItem() {
		return mTaskType;
	}

	@Override
	public String getEditErrorMessage() {
		String rval = null;
		// Only an empty name is rejected; a null return means the input is acceptable.
		String name = getName().trim();
		if (name.length() == 0) {
			rval = "invalid name";
		}

		return rval;
	}

	/**
	 * Gets the component of the panel.
	 * 
	 * @return component of the panel.
	 */
	@Override
	public JComponent getComponent() {
		return mPanel;
	}

	@Override
	public void initBeforeData() {
		// Both tab panels are built here, so every field exists once this method returns.
		JTabbedPane tabPanel = new JTabbedPane();
		tabPanel.setOpaque(false);
		tabPanel.add("General", createGeneralPanel());
		tabPanel.add("Procedures", createProcedurePanel());

		mPanel = new JPanel();
		mPanel.setOpaque(false);
		mPanel.add(tabPanel);

		addListeners();
	}

	private void addListeners() {
	}

	@Override
	public RequestResponse getDataInBackground() {
		// Fetched before the task type, so the department list is stored even when the task type
		// request fails.
		mLoadedResources = WorkFlowClient.getLoadedResources();

		RequestResponse response = WorkFlowClient.getTaskType(mTaskTypeKey);
		if (!response.isOkay()) {
			// A failed task type read returns at once and skips the procedure data request.
			return response;
		}
		mTaskType = (TaskType) response.getDetail();

		// The overall result is the procedure table's own background response.
		return mProcedureTablePanel.getDataInBackground();
	}

	@Override
	public void initAfterData() {
		// Runs before setTaskType, so the table is ready when setProcedures fills it.
		mProcedureTablePanel.initAfterData();

		// Options must be set before setTaskType selects the task type's resources from them; the
		// initial selection is empty.
		mResourceSelectionPanel.setOptions(mLoadedResources, new ArrayList());
		setTaskType(mTaskType);
	}

	@Override
	public RequestResponse issueActionRequest() {
		String name = getName();
		String description = getDescription();
		Collection<LoadedResource> resources = getResources();
		int duration = getDuration();
		boolean billable = isBillable();
		boolean tracksExternalOrder = isTracksExternalOrder();
		String defaultChargeDescription = getDefaultChargeDescription();
		Procedure[] procedures = getDefaultProcedures();

		// With no loaded task type, a create request is built from the field values, passing the
		// literal 0 and both nulls as they stand.
		if (mTaskType == null) {
			// create a new task type
			RequestResponse response = WorkFlowClient.createTaskType(new WorkFlowCRG.CreateTaskTypeCR(name, description,
					resources, duration, billable, tracksExternalOrder, 0,
					defaultChargeDescription, null, null, procedures));
			return response;
		}

		// The loaded TaskType is edited in place, so mTaskType holds the new values even if the
		// update request fails.
		TaskType taskType = mTaskType;
		taskType.setName(name);
		taskType.setDescription(description);
		taskType.setResources(resources);
		taskType.setDuration(duration);
		taskType.setBillable(billable);
		taskType.setTracksExternalOrder(tracksExternalOrder);
		taskType.setDefaultChargeDescription(defaultChargeDescription);
		// The revenue and refund account values are set to null on every update.
		taskType.setGLAccountRevenue(null);
		taskType.setGLAccountRefund(null);
		taskType.setDefaultProcedures(procedures);
		RequestResponse response = WorkFlowClient.updateTaskType(new WorkFlowCRG.UpdateTaskTypeCR(taskType));
		return response;
	}
}
