/*
 * Shows a form that edits a ScheduleDisplayProfile. The form covers the location, the start and
 * end hours, the visible week days, the capacity view options and an ordered list of resource
 * keys. createProfilePanel builds the form and copies the profile's values into it. setupListeners
 * then connects the buttons and the location box, which change only the ResourceListModel behind
 * the list. editItem validates the fields and writes them back into the same profile object,
 * returning null when a check fails. The list model holds ResourceDBKey objects, and their order
 * in the list is the display order saved to the profile.
 */
package com.dordenia.client.appointment;

import com.dordenia.client.SchedulingClient;
import com.dordenia.client.clinic.ClinicClient;
import com.dordenia.client.clinic.ClinicLocationListCellRenderer;
import com.dordenia.client.configuration.ClientConfigurationAdapter;
import com.dordenia.client.custom.EditDialog;
import com.dordenia.client.custom.ExceptionHandler;
import com.dordenia.client.custom.LookAndFeelListCellRenderer;
import com.dordenia.client.custom.NumberSelector;
import com.dordenia.client.custom.PersistentObjectComboBox;
import com.dordenia.client.custom.SearchResourceControl;
import com.dordenia.client.custom.time.HourField;
import com.dordenia.client.customer.CustomerClient;
import com.dordenia.client.lookandfeel.FontUtils;
import com.dordenia.client.resource.ResourceClient;
import com.dordenia.client.utils.DateUtils;
import com.dordenia.remote.clinic.ClinicLocation;
import com.dordenia.remote.resource.Resource;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.resource.ResourceType;
import com.dordenia.remote.util.ArchiveStatus;
import com.dordenia.remote.util.ArrayUtilities;
import com.dordenia.remote.util.StringUtilities;
import com.dordenia.remote.util.Time;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

/**
 * Displays a dialog used to edit the hours and resources information that will be displayed on the
 * appointment book.
 * 
 *  
 */
public class EditScheduleDisplayProfileDialog extends EditDialog {

	private static final long serialVersionUID = 1L;

	private HourField mStartTimeField;
	
	private HourField mEndTimeField;

	/**
	 * Holds the capacity column count, which is loaded from and saved to the profile.
	 */
	private NumberSelector mCapacityViewColumnField = new NumberSelector(2, 1, 20, 1);
	
	private PersistentObjectComboBox mLocationBox;

	/**
	 * One box per week day; box i stands for the digit i + 1 in the profile's hidden-days string.
	 */
	private JCheckBox[] weekDays = new JCheckBox[7];
	
	private JCheckBox mAutoScrollCapacityViewCheckBox;
	
	private JButton mRevertToClinicDefaultsButton;
	
	private JButton mAddResourceButton;
	
	private JButton mMoveUpResourceButton;
	
	private JButton mMoveDownResourceButton;
	
	private JButton mRemoveResourceButton;
	
	private SearchResourceControl mResourceSearchField;
	
	private JList mProfileResourcesList;
	
	/**
	 * Kept so that the validation messages in editItem can be shown over the parent frame.
	 */
	private Frame mParent;

	/**
	 * Constructs and displays the edit schedule display profile dialog.
	 */
	public EditScheduleDisplayProfileDialog(Frame parent, ScheduleDisplayProfile profile) {
		super(parent, "Edit View Options", profile);
		
		mParent = parent;
		
		Collection<ResourceType> resourceTypes = ResourceClient.getResourceTypes();
		
		// When the types cannot be fetched, the constructor returns before any content is built,
		// so the dialog is never packed or shown.
		if (resourceTypes == null) {
			ExceptionHandler.showMessage(parent, "unable to retrieve resource types");
			return;
		}

		// The panel loads the profile data before setupListeners attaches the location listener.
		// Because of this, the initial setSelectedItem on the location box cannot fire that
		// listener and replace the profile's saved resource list.
		setContentPane(createProfilePanel(profile, resourceTypes));
		setupListeners();
		pack();
		setVisible(true);

	}
	
	private JPanel createProfilePanel(ScheduleDisplayProfile profile, Collection<ResourceType> resourceTypes) {
		
		// The combo box is created, loaded and required by editItem even in the single-location
		// case where it is never added to the layout.
		Collection<ClinicLocation> locations = ClinicClient.getClinicLocations();
		String aptTitle = ClientConfigurationAdapter.getTextValue("appointment.book.title");
		
		mLocationBox = new PersistentObjectComboBox(locations,
				new ClinicLocationListCellRenderer(20));
		
		mStartTimeField = new HourField();
		mEndTimeField = new HourField();
		mAutoScrollCapacityViewCheckBox = new JCheckBox();
		mAutoScrollCapacityViewCheckBox.setOpaque(false);
		
	    
		JPanel main = new JPanel();
		
		main.setPreferredSize(new Dimension(1000, 500));
		
		// Eleven columns: the odd ones hold components and the even ones are 2dlu gaps. Column 1
		// holds the labels, and column 9 holds the list buttons.
		String colSpecs = "right:default:grow(0.3),2dlu,left:default,2dlu,right:default,2dlu,default,2dlu,default,2dlu,left:default:grow";
		// The odd rows carry content. The last row grows with a floor of 100dlu, so the resource
		// list, which spans rows 15 to 21, takes the extra height.
		String rowSpecs = "default,2dlu,default,2dlu,"
						+ "default,2dlu,default,2dlu,"
						+ "default,8dlu,default,4dlu,"
						+ "default,6dlu,"
						+ "default,2dlu,default,2dlu,"
						+ "default,2dlu,fill:min(100dlu;pref):grow(0.3)";
		
		PanelBuilder builder = new PanelBuilder(new FormLayout(colSpecs, rowSpecs), main);
		CellConstraints cc = new CellConstraints();
		
		// The location chooser is only laid out when the clinic's package covers more than one
		// location.
		if(CustomerClient.getCustomerClient().getPricePackageAuthRuleSetOfClinic().isIncludesMultipleLocations()){
			builder.add(new JLabel("View " + aptTitle + " For:"), cc.xy(1, 1));
			builder.add(mLocationBox, cc.xyw(3, 1, 9));
		}
		
		builder.add(new JLabel("Start Time:"), cc.xy(1, 3));
		builder.add(mStartTimeField, cc.xy(3, 3));
		builder.add(new JLabel("End Time:"), cc.xy(5, 3));
		builder.add(mEndTimeField, cc.xy(7, 3));

		//next is weekDay panels

		String hiddenDays = SchedulingClient.getScheduleDisplayProfile().getHiddenWeekViewDays();
		// The initial ticks come from the profile held by SchedulingClient, not from the profile
		// argument. A day is unticked when its digit, index plus one, appears in that string; for
		// example "17" unticks the first and seventh boxes.
		boolean hasHiddenDays = StringUtilities.isValid(hiddenDays);
		
		JPanel weekDaysPane = new JPanel(new GridLayout(1, 7, 5, 0));
		
		for (int i = 0; i < DateUtils.DAYS_OF_WEEK_EXT.length; i++) {

			boolean isHidden = hasHiddenDays && hiddenDays.indexOf((i + 1 + "")) >= 0;
			weekDays[i] = new JCheckBox(DateUtils.DAYS_OF_WEEK_EXT[i], !isHidden);
			weekDaysPane.add(weekDays[i]);
		}
		
		builder.add(new JLabel("Viewable Days:"), cc.xy(1, 5));
		builder.add(weekDaysPane, cc.xyw(3, 5, 9));
		
		//next is capcity view row
		
		builder.add(new JLabel("Capacity Columns:"), cc.xy(1, 7));
		builder.add(mCapacityViewColumnField, cc.xy(3, 7));
		builder.add(new JLabel("Auto Scroll Capacity View:"), cc.xy(1, 9));
		builder.add(mAutoScrollCapacityViewCheckBox, cc.xy(3, 9));
		
		//next is chooseProviders title
		JLabel chooseProvidersTitleLabel = new JLabel("Choose the Providers that will appear on the Appointment Book and specify their display order.", SwingConstants.CENTER);
		chooseProvidersTitleLabel.setFont(FontUtils.convertToBold(chooseProvidersTitleLabel.getFont()));
		builder.add(chooseProvidersTitleLabel, cc.xyw(1, 11, 11));
		//now for the resource choosing rows
		
		//reset to default button

		builder.add(mRevertToClinicDefaultsButton = new JButton("Revert to Clinic Defaults"), cc.xy(1, 13));
		
		// Both templates passed to the search control are set to active and bookable.
		Resource resourceWithValues = new Resource();
		resourceWithValues.setArchiveStatus(ArchiveStatus.ACTIVE);
		
		resourceWithValues.setBookable(true);
		
		Resource resourceWithFilters = new Resource();
		resourceWithFilters.setArchiveStatus(ArchiveStatus.ACTIVE);
		resourceWithFilters.setBookable(true);
		
		mResourceSearchField = new SearchResourceControl("Bookable Resource Search", 
				resourceWithValues, resourceWithFilters, 15,
				31,true,true,false, false, null, true,true);
		
		builder.add(mResourceSearchField.getComponent(), cc.xyw(3, 13,5));
		
		builder.add(mAddResourceButton = new JButton("Add"), cc.xy(9,13));
		builder.add(mMoveUpResourceButton = new JButton("Move Up"),cc.xy(9,15));
		builder.add(mMoveDownResourceButton = new JButton("Move Down"),cc.xy(9,17));
		builder.add(mRemoveResourceButton = new JButton("Remove"),cc.xy(9,19));
		
		// The list starts empty and is filled further down with the profile's resource keys.
		mProfileResourcesList = new JList(new ResourceListModel());
		
		mProfileResourcesList.setCellRenderer(new ResourceListItemRenderer(20));
			
		builder.add(new JScrollPane(mProfileResourcesList), cc.xywh(3, 15, 5, 7));
		
		//load the profile data into the fields
		
		mStartTimeField.setTime(profile.getStartTime());
		mEndTimeField.setTime(profile.getEndTime());
		// Selecting the profile's location here runs before any listener exists, so it only sets
		// the display.
		mLocationBox.setSelectedItem(profile.getCurrentLocation());
		mCapacityViewColumnField.setValue(profile.getCapacityViewColumnCount());
		mAutoScrollCapacityViewCheckBox.setSelected(profile.isAutoScrollCapacityView());

		((ResourceListModel) mProfileResourcesList.getModel()).loadModelData(profile.getResourceKeys());
				
		builder.setDefaultDialogBorder();
		
		return main;
	}
	
	private void setupListeners() {
		
		mLocationBox.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {
				// Reads the saved keys for the newly chosen location from the profile object.
				// Unsaved additions, removals or reordering for the previous location are
				// discarded, because only editItem copies the list back into the profile.
				ScheduleDisplayProfile profile = (ScheduleDisplayProfile) getItemToEdit();
				
				ClinicLocation loc = (ClinicLocation) mLocationBox.getSelectedItem();
				
				ResourceDBKey[] locationResources = profile.getResourceKeys(loc);
				
				// When the profile has no keys stored for the location, it falls back to every
				// bookable resource the server reports for that location.
				if (ArrayUtilities.isEmpty(locationResources)) {
					
					locationResources = ResourceClient.fetchBookableResourceKeysByLocation(
							loc.getDBKey()).toArray(new ResourceDBKey[0]);

				} 
				
				((ResourceListModel) mProfileResourcesList.getModel()).loadModelData(locationResources);

			}
		});
		
		mRevertToClinicDefaultsButton.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {

				// Unlike the location listener, this ignores the profile's stored keys and always
				// reloads the location's bookable resources from the server.
				ClinicLocation loc = (ClinicLocation) mLocationBox.getSelectedItem();

				ResourceDBKey[] locationResources = ResourceClient.fetchBookableResourceKeysByLocation(
						loc.getDBKey()).toArray(new ResourceDBKey[0]);

				((ResourceListModel) mProfileResourcesList.getModel()).loadModelData(locationResources);

			}
		});
		
		
		mAddResourceButton.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {

				Object selectedResource = mResourceSearchField.getSelectedItem();

				// The search control can return a String, such as free text that matched no
				// resource. Only real resource objects are added.
				if (selectedResource != null && !(selectedResource instanceof String)) {

					ResourceListModel listModel = (ResourceListModel) mProfileResourcesList
							.getModel();

					// DefaultListModel.contains compares with equals, so a resource equal to one
					// already listed is rejected with an error message.
					if (listModel.contains(selectedResource)) {

						JOptionPane.showMessageDialog(EditScheduleDisplayProfileDialog.this,
								"Resource already exists in the resources list.", "Already exists",
								JOptionPane.ERROR_MESSAGE);

					} else {

						listModel.addElement(selectedResource);

					}// if resource not already in list

				}

			}
		});
		
		mMoveUpResourceButton.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {

				int currentIndex = mProfileResourcesList.getSelectedIndex();

				// Nothing happens when the first row or no row is selected, since index -1 also
				// fails the test.
				if (currentIndex > 0) { // only allow move up if not the first

					ResourceListModel listModel = (ResourceListModel) mProfileResourcesList
							.getModel();

					listModel.moveUp(currentIndex);

					// The selection follows the moved item so the button can be pressed again.
					mProfileResourcesList.setSelectedIndex(currentIndex - 1);

				}

			}
		});
		
		mMoveDownResourceButton.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {

				int currentIndex = mProfileResourcesList.getSelectedIndex();

				// At the last row the model's moveDown returns without change. JList then ignores
				// the out-of-range index, so the selection stays on the last row.
				if (currentIndex >= 0) { // only allow move down if a resource is selected

					ResourceListModel listModel = (ResourceListModel) mProfileResourcesList
							.getModel();

					listModel.moveDown(currentIndex);

					mProfileResourcesList.setSelectedIndex(currentIndex + 1);

				}

			}
		});
		
		mRemoveResourceButton.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {

				int currentIndex = mProfileResourcesList.getSelectedIndex();

				if (currentIndex >= 0) { // only allow remove if a resource is selected

					ResourceListModel listModel = (ResourceListModel) mProfileResourcesList
							.getModel();

					listModel.removeElementAt(currentIndex);

					// After removal, the same index points at the following item. When the last
					// row is removed, the index equals the new size and JList ignores it.
					mProfileResourcesList.setSelectedIndex(currentIndex); //auto select next

				}

			}
		});

	}// setupListeners
	
	/**
	 * 
	 * {@inheritDoc}
	 */
	public Object editItem() {
		// The profile is only changed after every check below passes. On the first failure a
		// message is shown and null is returned, leaving the profile as it was.
		ScheduleDisplayProfile profile = (ScheduleDisplayProfile) getItemToEdit();
		

		ClinicLocation selectedLoc = (ClinicLocation) mLocationBox.getSelectedPersistentObject();

		Time endTime;
		Time startTime;

		if (selectedLoc == null) {

			ExceptionHandler.showMessage(mParent, "Must select a location");
			mLocationBox.requestFocus();
			return null;

		} else if (!selectedLoc.isValidBookingTime(mStartTimeField.getTime())) {

			ExceptionHandler.showMessage(mParent, "Start time inconsistent with location settings ");
			mStartTimeField.requestFocus();
			return null;

		} else if (!selectedLoc.isValidBookingTime(mEndTimeField.getTime())) {

			ExceptionHandler.showMessage(mParent, "End time inconsistent with location settings ");
			mEndTimeField.requestFocus();
			return null;

		} else {

			// An end of 00:00 is read as midnight at the end of the day. For example, start 08:00
			// and end 00:00 becomes end 24:00, which then passes the end-after-start check.
			endTime = mEndTimeField.getTime();
			
			//converts an entered time of 00:00 to 24:00;
			if(endTime.toMinutes() == 0){
				endTime.setHour(24);
			}
			
			startTime = mStartTimeField.getTime();

			// Runs after the midnight conversion, so equal times such as 09:00 to 09:00 are
			// rejected, while a range ending at 00:00 is accepted.
			if (endTime.compareTo(startTime) <= 0) {

				ExceptionHandler.showMessage(mParent, "End time must be after start time ");
				return null;

			}
		}

		ClinicLocation loc = (ClinicLocation) mLocationBox.getSelectedItem();
		
		profile.setCurrentLocation(loc);
		
		// The keys are saved in list order, which fixes the order of providers in the appointment
		// book.
		profile.setResourceKeys(((ResourceListModel) mProfileResourcesList.getModel()).getModelData());
		

		profile.setTimes(startTime, endTime);
		profile.setCapacityViewColumnCount(mCapacityViewColumnField.getValue());
		profile.setAutoScrollCapacityView(mAutoScrollCapacityViewCheckBox.isSelected());

		// Each unticked box adds its digit, day index plus one, to the string. For example,
		// unticking the first and seventh boxes stores "17", and with every box ticked the string
		// is empty.
		StringBuilder hiddenDays = new StringBuilder("");

		for (int i = 0; i < weekDays.length; i++) {

			if (!weekDays[i].isSelected()) {

				hiddenDays.append((i + 1 + ""));

			}

		}

		profile.setHiddenWeekViewDays(hiddenDays.toString());

		return profile;
	}// editItem
	
	/**
	 * Renders a ResourceDBKey as its name, followed by the type name in parentheses when a type
	 * key is present, such as "Name (Type)".
	 */
	class ResourceListItemRenderer extends LookAndFeelListCellRenderer {

		private static final long serialVersionUID = 1L;

		public ResourceListItemRenderer(int size) {
			super(size);
		}

		protected void customize(JList list, Object value, int index, boolean isSelected,
				boolean cellHasFocus) {

			ResourceDBKey resource = (ResourceDBKey) value;

			String renderable = resource.getName();

			if (resource.getTypeKey() != null)
				renderable += " (" + resource.getTypeKey().getName() + ")";

			setText(renderable);
			
		}

	}// ResourceListItemRenderer
	
	/**
	 * List model of ResourceDBKey entries whose order is the display order saved to the profile.
	 */
	class ResourceListModel extends DefaultListModel {

		private static final long serialVersionUID = 1L;

		public ResourceListModel() {
			;
		}

		public ResourceListModel(ResourceDBKey[] resources) {
			loadModelData(resources);
		}

		/**
		 * Copies the entries into a new array in list order; an empty list yields an empty array.
		 */
		public ResourceDBKey[] getModelData() {

			ResourceDBKey[] modelData = new ResourceDBKey[getSize()];

			for (int i = 0; i < modelData.length; i++) {

				modelData[i] = (ResourceDBKey) getElementAt(i);

			}

			return modelData;

		}// get model data

		/**
		 * Clears the list before adding, so each load replaces the contents. A null array leaves
		 * the list empty.
		 */
		public void loadModelData(ResourceDBKey[] resources) {

			removeAllElements();

			if (resources != null) {

				for (ResourceDBKey resource : resources) {

					addElement(resource);

				}// for

			}// if resources not null

		}// loadModelData

		/**
		 * Moves an item by removing it and reinserting it one place earlier. For example, moving
		 * index 2 in [A, B, C] gives [A, C, B].
		 */
		public void moveUp(int index) {

			if (index == 0) // if at top of list exit
				return;

			Object currentElement = remove(index);

			insertElementAt(currentElement, index - 1);

		}

		/**
		 * Reinserting at index + 1 after the removal moves the item one place later; at the last
		 * index nothing changes.
		 */
		public void moveDown(int index) {

			if (index == getSize() - 1) // if at bottom of list exit
				return;

			Object currentElement = remove(index);

			insertElementAt(currentElement, index + 1);

		}

	}// ResourceListModel

}// EditScheduleDisplayProfileDialog
