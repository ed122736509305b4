/*
 * Edits one appointment type in a tabbed Swing panel, either loading an existing type by key or
 * starting blank when no key is given. The IActionPanel calls run in order: initBeforeData builds
 * the components and listeners, getDataInBackground loads resource types, the booking interval,
 * the type itself, form type keys and procedure data into fields, and initAfterData fills the
 * option lists and copies the type into the controls through setType. getEditErrorMessage checks
 * the name and the self-booking choice, then issueActionRequest reads every control back and sends
 * a create request when mAppointmentType is null, or an update request otherwise. setType depends
 * on components that only initBeforeData creates, so initBeforeData must run first.
 */
package com.dordenia.client.appointment;

import com.dordenia.client.SchedulingClient;
import com.dordenia.client.clinic.ClinicClient;
import com.dordenia.client.configuration.ClientConfigurationAdapter;
import com.dordenia.client.custom.DBKeyComboBox;
import com.dordenia.client.custom.DBKeyDualListPane;
import com.dordenia.client.custom.DualListPane;
import com.dordenia.client.custom.EditShapeIconDialog;
import com.dordenia.client.custom.IActionPanel;
import com.dordenia.client.custom.NamedListCellRenderer;
import com.dordenia.client.custom.NumberField;
import com.dordenia.client.custom.NumberSelector;
import com.dordenia.client.custom.ShapeIcon;
import com.dordenia.client.custom.TabFocusTextArea;
import com.dordenia.client.custom.TextFieldNoGrow;
import com.dordenia.client.custom.TextSynchronizer;
import com.dordenia.client.custom.border.CustomLineBorder;
import com.dordenia.client.customer.CustomerClient;
import com.dordenia.client.form.FormClient;
import com.dordenia.client.patient.ProcedureTableControl;
import com.dordenia.client.resource.ResourceClient;
import com.dordenia.client.resource.ResourceListCellRenderer;
import com.dordenia.client.resource.ResourceTypeListCellRenderer;
import com.dordenia.remote.appointment.AppointmentCRG;
import com.dordenia.remote.appointment.AppointmentMessage;
import com.dordenia.remote.appointment.AppointmentType;
import com.dordenia.remote.appointment.AppointmentTypeDBKey;
import com.dordenia.remote.database.DBKey;
import com.dordenia.remote.form.FormTypeDBKey;
import com.dordenia.remote.patient.Procedure;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.resource.ResourceTypeDBKey;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.ShapeIconParm;
import com.dordenia.remote.util.StringUtilities;
import com.dordenia.remote.util.UtilCRG;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class AppointmentTypePanel implements IActionPanel
{
	/**
	 * Step, lower bound and upper bound for the duration NumberSelector built in createTopPane.
	 */
	private static final int DURATION_INCREMENT = 5;
	private static final int DURATION_MIN = 10;
	private static final int DURATION_MAX = 1440;

	static final ShapeIconParm DEFAULT_ICON_PARM =
		new ShapeIconParm(
			ShapeIconParm.RECTANGLE, 20, 18, -1, Color.black.getRGB());

	private JPanel mPanel;

	private TabFocusTextArea mDescriptionField;

	private JTextField mServiceNameField;
	private JTextField mDefaultChargeDescriptionField;
	private JCheckBox mChargeSameAsName;
	private TextSynchronizer mChargeNameSyncher;
	private DBKeyDualListPane mResourceTypePane;
	private DBKeyDualListPane mResourcePane;
	private NumberField mLoadingField;
	private NumberSelector mDurationField;
	private JCheckBox mAlertCheckBox;
	private JButton mIconButton;
	/**
	 * Null until setType loads a type that has an icon or the icon dialog succeeds; while null,
	 * the button shows a default icon, but null is still what issueActionRequest sends.
	 */
	ShapeIconParm mIconParm;

	/**
	 * Null means a new type; in that case mAppointmentType is never read from the server and stays
	 * null.
	 */
	private AppointmentTypeDBKey mAppointmentTypeKey;
	/**
	 * Its null or non-null value picks the create or update path in issueActionRequest.
	 */
	private AppointmentType mAppointmentType;

	private JCheckBox mSelfBookingChk;
	private JLabel mSelfBookingLbl;
	private JLabel mSelfBookingClientLbl;

	private DualListPane mDefaultFormTypesPane;
	private DBKeyComboBox mPrimaryResourceOrResourceTypeCombo;

	/**
	 * Created with the panel so the lifecycle calls below can be forwarded to it in the same order
	 * as this panel's own.
	 */
	private ProcedureTableControl mProcedureTablePanel =
		new ProcedureTableControl(0);

	/**
	 * These three fields are filled by getDataInBackground and read only by initAfterData.
	 */
	private Collection mResourceTypeKeys;
	private int mBookingInterval;
	private FormTypeDBKey[] mFormTypeDBKeys;

	/**
	 * Only stores the key; all components are built later by initBeforeData.
	 */
	public AppointmentTypePanel(AppointmentTypeDBKey typeKey)
	{
		mAppointmentTypeKey = typeKey;
	}

	public AppointmentTypePanel()
	{
		this(null);
	}

	/**
	 * Puts five label/field pairs on row 1 and adds the charge description row only when the
	 * clinic's price package includes patient billing; the charge field and checkbox are still
	 * created and read when that row is hidden.
	 */
	private JPanel createTopPane()
	{
		mServiceNameField = new TextFieldNoGrow(15);

		mDurationField =
			new NumberSelector(3, DURATION_MIN, DURATION_MAX, DURATION_INCREMENT);

		mLoadingField = new NumberField(3, 0, false);

		mAlertCheckBox = new JCheckBox((String)null, false);

		mIconButton = new JButton();
		mIconButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				// With no icon chosen yet, the dialog starts from a default icon built from the
				// type's abbreviation if it is valid, otherwise from the current name text.
				ShapeIconParm parm = (mIconParm == null) ?
					RendererFactory.createDefaultServiceIconParm(
					(mAppointmentType != null) && StringUtilities.isValid(mAppointmentType.getAbbreviation()) ?
					mAppointmentType.getAbbreviation() : getServiceName()) : mIconParm;

				Container parent = getComponent().getTopLevelAncestor();
				// The dialog gets the enclosing Dialog as owner only when the top-level ancestor
				// is a Dialog; any other window gives a null owner.
				Dialog parentDialog = (parent != null && parent instanceof Dialog) ? (Dialog)parent : null;
				EditShapeIconDialog dialog = new EditShapeIconDialog(parentDialog, parm);
				// On cancel, mIconParm and the button icon are left as they were.
				if(dialog.isSuccessful())
				{
					mIconParm = (ShapeIconParm)dialog.getEditedItem();
					setIconButtonAppearance(mIconParm);
				}
			}
		});

		mDefaultChargeDescriptionField = new JTextField(20);
		mChargeSameAsName = new JCheckBox("Same As Name", true);
		mChargeSameAsName.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
			// When checked, the synchronizer makes the charge description follow the name and the
			// charge field is locked; when unchecked, the user types it freely.
			mChargeNameSyncher.setActive(mChargeSameAsName.isSelected());
			mDefaultChargeDescriptionField.setEnabled(!mChargeSameAsName.isSelected());
			}
		});

		// Assigned after the checkbox listener that uses it, which works because that listener
		// runs only on a later click.
		mChargeNameSyncher =
			new TextSynchronizer(mServiceNameField, mDefaultChargeDescriptionField, false);



		// Nineteen columns: labels sit in columns 1, 5, 9, 13 and 17 and their fields in 3, 7, 11,
		// 15 and 19, each pair joined by a 2dlu gap and pairs split by 10dlu gaps.
		String colSpecs = "pref,2dlu,pref," + "10dlu,pref,2dlu,pref" +
				 			   ",10dlu,pref,2dlu,pref" +
							   ",10dlu,pref,2dlu,pref" +
							   ",10dlu,pref,2dlu,pref";

		// Row 1 holds the main fields, row 3 the optional charge row, and row 4 is a trailing gap.
		String rowSpecs = "pref,4dlu,pref,10dlu";

		// Build panel
		JPanel topPanel = new JPanel();
		topPanel.setOpaque(false);
		CellConstraints cc = new CellConstraints();
		PanelBuilder builder =
			new PanelBuilder(new FormLayout(colSpecs, rowSpecs), topPanel);
		builder.add(new JLabel("Name:"), cc.xy(1, 1));
		builder.add(mServiceNameField, cc.xy(3, 1));
		builder.add(new JLabel("Duration:"), cc.xy(5, 1));
		builder.add(mDurationField, cc.xy(7, 1));
		builder.add(new JLabel("Loading:"), cc.xy(9, 1));
		builder.add(mLoadingField, cc.xy(11, 1));
		builder.add(new JLabel("Alert:"), cc.xy(13, 1));
		builder.add(mAlertCheckBox, cc.xy(15, 1));
		builder.add(new JLabel("Icon:"), cc.xy(17, 1));
		builder.add(mIconButton, cc.xy(19, 1));
		if(CustomerClient.getCustomerClient().getPricePackageAuthRuleSetOfClinic().isIncludesPatientBilling()){
			builder.add(new JLabel("Charge Description: "), cc.xy(1, 3));
			// The charge field spans columns 3 to 13 and the checkbox spans 15 to 19.
			builder.add(mDefaultChargeDescriptionField, cc.xyw(3, 3, 11));
			builder.add(mChargeSameAsName, cc.xyw(15, 3, 5));
		}
		builder.setBorder(BorderFactory.createEmptyBorder(3, 5, 0, 5));
		return topPanel;
	}

	/**
	 * Column 2 holds the available lists, column 4 the move buttons and column 6 the chosen lists;
	 * rows 2, 4, 6 and 8 hold resource types, resources, self-booking and the description.
	 */
	private JPanel createBottomPanel()
	{
		final JPanel panel = new JPanel();

		// Shouldn't really hardcode this layout because sometimes it wont show all the
		// fields but for now this will suffice
		panel.setLayout(new FormLayout(
        new ColumnSpec[] {
            FormFactory.UNRELATED_GAP_COLSPEC,
            ColumnSpec.decode("pref"),
            ColumnSpec.decode("2dlu"),
            ColumnSpec.decode("left:default"),
            ColumnSpec.decode("2dlu"),
            ColumnSpec.decode("pref:grow"),
            ColumnSpec.decode("2dlu"),
        },
        new RowSpec[] {
            FormFactory.UNRELATED_GAP_ROWSPEC,
            RowSpec.decode("fill:pref"),
            FormFactory.UNRELATED_GAP_ROWSPEC,
            RowSpec.decode("fill:pref"),
            FormFactory.UNRELATED_GAP_ROWSPEC,
            FormFactory.DEFAULT_ROWSPEC,
            FormFactory.UNRELATED_GAP_ROWSPEC,
            RowSpec.decode("fill:pref"),
            FormFactory.UNRELATED_GAP_ROWSPEC,
        }));
		panel.setOpaque(false);

		mResourceTypePane = new DBKeyDualListPane(
			"Available Resource Types:", "Required Resource Types:",
			Collections.EMPTY_LIST, Collections.EMPTY_LIST,
			new ResourceTypeListCellRenderer(), false);
		mResourceTypePane.setVisibleRowCount(3);
		// Intermediate adjusting events are skipped so the resource list is rebuilt once per
		// selection change.
		mResourceTypePane.addAvailableSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent event)
			{
				if(!event.getValueIsAdjusting())
				{
					ResourceTypeDBKey typeKey =
						(ResourceTypeDBKey)mResourceTypePane.getSelectedAvailable();
					// The chosen resources are passed back as the selection so that browsing types
					// never drops them; mResourcePane is assigned below, before any selection
					// event can fire.
					Collection selectedResources = mResourcePane.getSelected();	// Remember selected resources
					// With no type selected, the available resources list is emptied but the
					// chosen resources stay; otherwise it lists only the resources of the selected
					// type.
					if(typeKey == null)
					{
						mResourcePane.setOptions(
							Collections.EMPTY_LIST, selectedResources);
					}
					else
					{
						Collection<ResourceDBKey> resources = ResourceClient.getResourceKeysForType(typeKey);
						mResourcePane.setOptions(resources, selectedResources);
					}
				}
			}
		});

		mResourcePane = new DBKeyDualListPane(
			"Available Resources:", "Required Resources:",
			Collections.EMPTY_LIST, Collections.EMPTY_LIST,
			new ResourceListCellRenderer());
		mResourcePane.setVisibleRowCount(3);

		// Create description area
		mDescriptionField = new TabFocusTextArea("");
		mDescriptionField.setBorder(new CustomLineBorder(
			Color.gray, Color.white, Color.gray, Color.gray));
		final JScrollPane areaScrollPane = new JScrollPane(mDescriptionField);
		areaScrollPane.setOpaque(false);
		areaScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		areaScrollPane.setPreferredSize(new Dimension(650, 100));
		areaScrollPane.setOpaque(false);
		areaScrollPane.setBorder(BorderFactory.createTitledBorder(
			BorderFactory.createEmptyBorder(1, 1, 1, 0), "Description:"));

		CellConstraints cc = new CellConstraints();
		panel.add(mResourceTypePane.getAvailableItemsPane(), cc.xy(2, 2));
		panel.add(mResourceTypePane.getActionsPane(), cc.xy(4, 2));
		panel.add(mResourceTypePane.getSelectedItemsPane(), cc.xy(6, 2));
		panel.add(mResourcePane.getAvailableItemsPane(), cc.xy(2, 4));
		panel.add(mResourcePane.getActionsPane(), cc.xy(4, 4));
		panel.add(mResourcePane.getSelectedItemsPane(), cc.xy(6, 4));

		mSelfBookingChk = new JCheckBox("");
		final Icon bookOnlineLabelIco = ClientConfigurationAdapter.getFullIcon("icon.label.book.online");
		mSelfBookingLbl = new JLabel(bookOnlineLabelIco);
		mSelfBookingClientLbl = new JLabel("SlotSmart Clients Choose");
		mPrimaryResourceOrResourceTypeCombo = new DBKeyComboBox(
			new NamedListCellRenderer(25), false);

		// The self-booking controls are created in every case but are placed on the panel only for
		// self-booking customer accounts; getEditErrorMessage and issueActionRequest read them
		// either way.
		boolean isSelfBookingCustomer =
			CustomerClient.getCustomerClient().getCustomerAccountOfClinic().isSelfBook();

		if (isSelfBookingCustomer)
		{
			final Box selfBookingBox = Box.createHorizontalBox();
			selfBookingBox.add(mSelfBookingChk);
			selfBookingBox.add(Box.createHorizontalStrut(5));
			selfBookingBox.add(mSelfBookingLbl);
			selfBookingBox.add(Box.createHorizontalGlue());
			selfBookingBox.add(mSelfBookingClientLbl);
			final boolean isSelfBookingClinic =
				ClinicClient.getClinic().isSelfBook();
			// The checkbox and its icon label can be used only when the clinic itself is set up
			// for self-booking.
			mSelfBookingChk.setEnabled(isSelfBookingClinic);
			mSelfBookingLbl.setEnabled(isSelfBookingClinic);

			panel.add(selfBookingBox, cc.xy(2, 6));
			// String constraints put the combo in column 6, row 6, filling horizontally.
			panel.add(mPrimaryResourceOrResourceTypeCombo, "6, 6, fill, default");
		}

		// Spans columns 2 to 6 of row 8, under both dual lists.
		panel.add(areaScrollPane, "2, 8, 5, 1");

		return panel;
	}

	/**
	 * Must run after createLayout, since it captures the panes, combo and checkbox that the layout
	 * creates.
	 */
	private void addListeners()
	{
		final DBKeyComboBox defaultResourceOrResourceTypeCombo = mPrimaryResourceOrResourceTypeCombo;
		final DBKeyDualListPane resourceTypeDualListPane = mResourceTypePane;
		final DBKeyDualListPane resourceDualListPane = mResourcePane;

		final ActionListener updateSelfBookingComboListener =
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// The combo offers the chosen resource types followed by the chosen resources;
					// for example, chosen types {Room} and resources {DrA} with DrA selected give
					// items [Room, DrA] with DrA selected again.
					Collection selectedTypeKeys = mResourceTypePane.getSelected();
					Collection selectedResourceKeys = mResourcePane.getSelected();
					selectedTypeKeys.addAll(selectedResourceKeys);

					final DBKey selectedKey =
						defaultResourceOrResourceTypeCombo.getSelectedDBKey();
					defaultResourceOrResourceTypeCombo.replaceAllItems(selectedTypeKeys);
					// The earlier choice is put back, passing false as setType does for stored
					// keys, so that editing the lists does not lose it.
					if(selectedKey != null)
					{
						defaultResourceOrResourceTypeCombo.setSelectedItem(selectedKey, false);
					}
				}
			};
		resourceTypeDualListPane.addActionListener(updateSelfBookingComboListener);
		resourceDualListPane.addActionListener(updateSelfBookingComboListener);

		final JCheckBox selfBookingChk = mSelfBookingChk;
		selfBookingChk.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// The client label and the primary combo are usable only while self-booking is
					// checked.
					mSelfBookingClientLbl.setEnabled(selfBookingChk.isSelected());
					mPrimaryResourceOrResourceTypeCombo.setEnabled(selfBookingChk.isSelected());
				}
			});
	}

	String getServiceName()
	{
		return mServiceNameField.getText();
	}

	private int getLoading()
	{
		return mLoadingField.getIntValue();
	}

	private int getDuration()
	{
		return mDurationField.getValue();
	}

	private boolean isAlertService()
	{
		return mAlertCheckBox.isSelected();
	}

	private ShapeIconParm getIconParm()
	{
		return mIconParm;
	}

	private String getDescription()
	{
		return mDescriptionField.getText();
	}

	/**
	 * Copies the chosen resources into a typed array in the order the pane's collection iterates;
	 * the same pattern serves resource types below.
	 */
	private ResourceDBKey[] getResourceKeys()
	{
		Collection selected = mResourcePane.getSelected();
		ResourceDBKey[] keys = new ResourceDBKey[selected.size()];
		Iterator it = selected.iterator();
		for(int i = 0; i < keys.length; i++)
		{
			keys[i] = (ResourceDBKey)it.next();
		}
		return keys;
	}

	private ResourceTypeDBKey[] getResourceTypeKeys()
	{
		Collection selected = mResourceTypePane.getSelected();
		ResourceTypeDBKey[] keys = new ResourceTypeDBKey[selected.size()];
		Iterator it = selected.iterator();
		for(int i = 0; i < keys.length; i++)
		{
			keys[i] = (ResourceTypeDBKey)it.next();
		}
		return keys;
	}

	private String getDefaultChargeDescription()
	{
		return mDefaultChargeDescriptionField.getText();
	}

	/**
	 * A null type resets the controls to new-type defaults: the location's booking interval as
	 * duration, loading 100, and the charge description tied to the name.
	 */
	private void setType(AppointmentType type)
	{
		if(type == null)
		{
			mServiceNameField.setText("");
			mDurationField.setValue(mBookingInterval);
			mLoadingField.setText("100");
			mAlertCheckBox.setSelected(false);
			setIconButtonAppearance(null);
			mResourceTypePane.setSelected(Collections.EMPTY_LIST);
			mDescriptionField.setText("");
			mDefaultChargeDescriptionField.setText("");
			mChargeSameAsName.setSelected(true);
			mChargeNameSyncher.setActive(true);

			mSelfBookingClientLbl.setEnabled(false);
			mPrimaryResourceOrResourceTypeCombo.setEnabled(false);
		}
		else
		{
			// The synchronizer is turned off before the name is set so that loading the name does
			// not overwrite the stored charge description.
			mChargeNameSyncher.setActive(false);
			mServiceNameField.setText(type.getName());
			mDurationField.setValue(type.getDuration());
			mLoadingField.setIntValue(type.getLoading());
			mAlertCheckBox.setSelected(type.isAlert());

			mIconParm = type.getIconParm();
			setIconButtonAppearance(mIconParm);

			ResourceTypeDBKey[] typeKeys = type.getRequiredResourceTypeKeys();
			mResourceTypePane.setSelected(typeKeys);

			ResourceDBKey[] resourceKeys = type.getRequiredResourceKeys();
			mResourcePane.setSelected(resourceKeys);

			mDescriptionField.setText(type.getDescription());
			mDefaultChargeDescriptionField.setText(type.getDefaultChargeDescription());

			// For example, name "Checkup" with charge "Checkup" leaves the box checked, the
			// synchronizer on and the field locked, while charge "Checkup fee" unchecks the box
			// and unlocks the field.
			boolean sameAs =
				mDefaultChargeDescriptionField.getText().equals(
					mServiceNameField.getText());
			mChargeSameAsName.setSelected(sameAs);
			mChargeNameSyncher.setActive(sameAs);
			mDefaultChargeDescriptionField.setEnabled(!sameAs);

			// Reads mAppointmentType rather than the parameter; initAfterData passes
			// mAppointmentType, so both are the same object there.
			final boolean isSelfBookApptType = mAppointmentType.isSelfBook();
			mSelfBookingChk.setSelected(isSelfBookApptType);
			final boolean isSelfBookingClinic =
				ClinicClient.getClinic().isSelfBook();
			mSelfBookingChk.setEnabled(isSelfBookingClinic);
			mSelfBookingLbl.setEnabled(isSelfBookingClinic);
			mSelfBookingClientLbl.setEnabled(isSelfBookApptType);
			mPrimaryResourceOrResourceTypeCombo.setEnabled(isSelfBookApptType);

			// The primary combo is filled from the type's stored required keys, types first and
			// then resources, in the same order the list listener uses.
			final Collection resourceAndTypeKeys = new ArrayList(Arrays.asList(typeKeys));
			resourceAndTypeKeys.addAll(Arrays.asList(resourceKeys));
			mPrimaryResourceOrResourceTypeCombo.replaceAllItems(resourceAndTypeKeys);

			// Precedence for the selected primary item: stored primary type, then stored primary
			// resource, then the first required type, then the first required resource, else
			// nothing; a type with no primaries, types [Room] and resources [DrA] selects Room.
			final ResourceTypeDBKey primaryResourceTypeKey = mAppointmentType.getPrimaryResourceTypeKey();
			if(primaryResourceTypeKey == null)
			{
				final ResourceDBKey primaryResourceKey = mAppointmentType.getPrimaryResourceKey();
				if(primaryResourceKey == null)
				{
					if(typeKeys != null && typeKeys.length != 0)
					{
						mPrimaryResourceOrResourceTypeCombo.setSelectedItem(typeKeys[0]);
					}
					else if(resourceKeys != null && resourceKeys.length != 0)
					{
						mPrimaryResourceOrResourceTypeCombo.setSelectedItem(resourceKeys[0]);
					}
					else
					{
						mPrimaryResourceOrResourceTypeCombo.setSelectedItem(null);
					}
				}
				else
				{
					mPrimaryResourceOrResourceTypeCombo.setSelectedItem(primaryResourceKey, false);
				}
			}
			else
			{
				mPrimaryResourceOrResourceTypeCombo.setSelectedItem(primaryResourceTypeKey, false);
			}

			mProcedureTablePanel.setProcedures(mAppointmentType.getDefaultProcedures());

			// mDefaultFormTypesPane exists even when the Form Types tab is hidden, because
			// createLayout always builds it.
			mDefaultFormTypesPane.setSelected(Arrays.asList(type.getDefaultFormTypeKeys()));
		}
	}

	/**
	 * A null parameter shows a default icon built from the abbreviation or the name, but that
	 * default is not stored in mIconParm.
	 */
	void setIconButtonAppearance(ShapeIconParm iconParm)
	{
		if(iconParm == null)
		{
			iconParm = RendererFactory.createDefaultServiceIconParm(
			(mAppointmentType != null) && StringUtilities.isValid(mAppointmentType.getAbbreviation()) ?
			mAppointmentType.getAbbreviation() : getServiceName());
		}

		final ShapeIcon icon = new ShapeIcon(iconParm);
		mIconButton.setIcon(icon);
	}

	/******** Implementation of IActionPanel **********/
	public Object getDisplayedItem()
	{
		return mAppointmentType;
	}

	/**
	 * Returns null when the input is valid; a name of only spaces counts as blank because it is
	 * trimmed first.
	 */
	public String getEditErrorMessage()
	{
		String name = getServiceName().trim();
		final boolean selfBookingEnabled = mSelfBookingChk.isSelected();

		if (name.length() == 0)
		{
			return "name can not be blank";
		}
		else if(selfBookingEnabled &&
			(mPrimaryResourceOrResourceTypeCombo.getSelectedDBKey() == null))
		{
				return "must select what SlotSmart clients will choose";
		}
		else
		{
			return null;
		}
	}

	public JComponent getComponent(){ return mPanel; }

	/**
	 * createLayout must come first because addListeners attaches to components that it creates.
	 */
	public void initBeforeData()
	{
		createLayout();
		addListeners();
	}

	/**
	 * The procedure and form type panels are always built, because setType and issueActionRequest
	 * use their controls, but they become tabs only when the price package includes those
	 * features.
	 */
	private void createLayout()
	{
		final JPanel generalPanel = new JPanel();
		generalPanel.setOpaque(false);
		generalPanel.setLayout(new BorderLayout());
		generalPanel.add(createTopPane(), BorderLayout.NORTH);
		generalPanel.add(createBottomPanel(), BorderLayout.CENTER);

		final JTabbedPane tabPanel = new  JTabbedPane();
		tabPanel.setOpaque(false);
		tabPanel.add("General", generalPanel);

		JPanel procPanel = createProcedurePanel();
		if(CustomerClient.getCustomerClient().getPricePackageAuthRuleSetOfClinic().isIncludesAdminProcedures())
		{
			tabPanel.add("Procedures", procPanel);
		}

		JPanel formTypePanel = createFormTypesPanel();
		if(CustomerClient.getCustomerClient().getPricePackageAuthRuleSetOfClinic().isIncludesAdminForm())
		{
			tabPanel.add("Form Types", formTypePanel);
		}



		// mPanel is created last, so getComponent returns null until initBeforeData has run.
		mPanel = new JPanel();
		mPanel.setOpaque(false);
		mPanel.add(tabPanel);
	}

	private JPanel createProcedurePanel()
	{
		JPanel panel = new JPanel();
		panel.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));
		panel.setLayout(new FormLayout(new ColumnSpec[]{
				FormFactory.RELATED_GAP_COLSPEC,
				FormFactory.DEFAULT_COLSPEC,
				FormFactory.RELATED_GAP_COLSPEC,
				FormFactory.DEFAULT_COLSPEC,
				FormFactory.RELATED_GAP_COLSPEC,
				ColumnSpec.decode("pref:grow(1.0)"),
				FormFactory.RELATED_GAP_COLSPEC,},
				new RowSpec[]{
				FormFactory.RELATED_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.RELATED_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.RELATED_GAP_ROWSPEC,}));

		mProcedureTablePanel.initBeforeData();
		panel.add(mProcedureTablePanel.getComponent(), new CellConstraints(2, 2, 5, 1));
		return panel;
	}

	private JPanel createFormTypesPanel()
	{
		JPanel panel = new JPanel();
		panel.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));
		panel.setLayout(new FormLayout(new ColumnSpec[]{
				FormFactory.RELATED_GAP_COLSPEC,
				ColumnSpec.decode("pref:grow(1.0)"),
				FormFactory.RELATED_GAP_COLSPEC,},
				new RowSpec[]{
				FormFactory.RELATED_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.RELATED_GAP_ROWSPEC,}));

		ListCellRenderer renderer = new NamedListCellRenderer(30);
		// Null keys sort before any non-null key and two nulls compare equal; otherwise the keys'
		// own order applies.
		Comparator<FormTypeDBKey> comp = new Comparator<FormTypeDBKey>()
			{
				public int compare(FormTypeDBKey o1, FormTypeDBKey o2)
				{
					if(o1 == null)
					{
						return o2 == null ? 0 : -1;
					}
					else
					{
						return o2 == null ? 1 : o1.compareTo(o2);
					}
				}
			};

		mDefaultFormTypesPane = new DualListPane("Available Form Types", "Selected", null, null, renderer, comp, false)
		{

			// Matches two options by FormTypeDBKey equality against a DBKey, with two nulls
			// counting as equal.
			@Override
			protected boolean equals(Object optionA, Object optionB)
			{
				if(optionA == null)
				{
					return optionB == null;
				}
				return ((FormTypeDBKey)optionA).equals((DBKey)optionB);
			}

			// Available options are all options minus each selected one, removed by
			// DBKey.removeElement; for example, all {A, B, C} with {B} selected leaves {A, C}.
			@Override
			protected Object[] createAvailableOptions(Collection allOptions,
					Object[] selectedOptions)
			{
				ArrayList<?> availList = new ArrayList(allOptions);
			    for (Object next : selectedOptions)
			    {
			        DBKey.removeElement(availList, (DBKey)next);
			    }
			    return availList.toArray();
			}
		};

		panel.add(mDefaultFormTypesPane, new CellConstraints(2, 2));
		return panel;
	}

	/**
	 * Only stores results in fields for initAfterData; a failed read of the type returns that
	 * response at once, before the form type keys and procedure data are loaded.
	 */
	public RequestResponse getDataInBackground()
	{
		mResourceTypeKeys = ResourceClient.getResourceTypeKeys();
		mBookingInterval = ClinicClient.getClinic().getDefaultLocation().getBookingInterval();

		if(mAppointmentTypeKey != null)
		{
			RequestResponse response = SchedulingClient.issueRequest(
				new UtilCRG.ReadObjectCR(mAppointmentTypeKey));
			if(!response.isOkay())
			{
				return response;
			}
			mAppointmentType = (AppointmentType)response.getDetail();
		}
		mFormTypeDBKeys = FormClient.getFormTypeKeys();
		mProcedureTablePanel.getDataInBackground();
		return new RequestResponse();
	}

	/**
	 * The resource options start empty here and are filled by the resource type selection
	 * listener.
	 */
	public void initAfterData()
	{
		mProcedureTablePanel.initAfterData();
		mResourceTypePane.setOptions(mResourceTypeKeys, Collections.EMPTY_LIST);
		mDefaultFormTypesPane.setOptions((Collection)Arrays.asList(mFormTypeDBKeys), (Collection)null);
		// The duration is first set to the booking interval, and setType then replaces it with the
		// stored duration when a type was loaded.
		mDurationField.setValue(mBookingInterval);

		setType(mAppointmentType);
	}

	/**
	 * Reads every control before choosing the create or update path, so both paths send the same
	 * values.
	 */
	public RequestResponse issueActionRequest()
	{
		String name = getServiceName().trim();
		ResourceTypeDBKey[] resourceTypeKeys = getResourceTypeKeys();
		int duration = getDuration();
		int loading = getLoading();
		boolean isAlert = isAlertService();
		ShapeIconParm iconParm = getIconParm();
		ResourceDBKey[] resourceKeys = getResourceKeys();
		String description = getDescription();
		String defaultChargeDescription = getDefaultChargeDescription();

		Procedure[] procedures = mProcedureTablePanel.getProcedures();

		boolean selfBookingEnabled = mSelfBookingChk.isSelected();

		final DBKey primaryItemKey = mPrimaryResourceOrResourceTypeCombo.getSelectedDBKey();

		// The combo holds both kinds of key, so at most one of these two primary keys is non-null
		// and both are null when nothing is selected.
		ResourceTypeDBKey primaryResourceTypeKey =
			(primaryItemKey instanceof ResourceTypeDBKey) ? (ResourceTypeDBKey)primaryItemKey : null;
		ResourceDBKey primaryResourceKey =
			(primaryItemKey instanceof ResourceDBKey) ? (ResourceDBKey)primaryItemKey : null;

		final Collection<?> defaultFormTypeKeyList = mDefaultFormTypesPane.getSelected();
		final FormTypeDBKey[] defaultFormTypeKeys =
			defaultFormTypeKeyList.toArray(new FormTypeDBKey[defaultFormTypeKeyList.size()]);

		RequestResponse response = null;
		if(mAppointmentType == null)
		{
			// The create request takes nulls in two positions and the new type's icon parameter,
			// which may be null.
			response = AppointmentClient.createAppointmentType(
				new AppointmentCRG.CreateAppointmentTypeCR(
					name, description, duration, resourceTypeKeys,
					resourceKeys, loading, isAlert, iconParm, defaultChargeDescription,
					null, null, procedures,
					selfBookingEnabled, primaryResourceTypeKey, primaryResourceKey, defaultFormTypeKeys));

		}
		else
		{
			AppointmentType type = mAppointmentType;
			type.setName(name);
			type.setDuration(duration);
			type.setLoading(loading);
			type.setAlert(isAlert);
			type.setIconParm(iconParm);
			type.setRequiredResourceKeys(resourceKeys);
			type.setRequiredResourceTypeKeys(resourceTypeKeys);
			type.setDescription(description);
			type.setDefaultChargeDescription(defaultChargeDescription);
			type.setGLAccountRevenue(null);
			type.setGLAccountRefund(null);
			type.setDefaultProcedures(procedures);
			type.setSelfBook(selfBookingEnabled);
			type.setPrimaryResourceTypeKey(primaryResourceTypeKey);
			type.setPrimaryResourceKey(primaryResourceKey);
			type.setDefaultFormTypeKeys(defaultFormTypeKeys);
			// The abbreviation is replaced by the icon's text only when an icon parameter was
			// loaded or edited; otherwise the stored abbreviation stays.
			if(iconParm != null)
			{
				type.setAbbreviation(iconParm.getText());
			}

			response = AppointmentClient.updateAppointmentType(
				new AppointmentCRG.UpdateAppointmentTypeCR(type));
		}

		// A successful detail is an Object array; a second element, when present, is an
		// AppointmentMessage shown as a warning, and the response is still returned as successful.
		if(response.isOkay())
		{
			Object[] details = (Object[])response.getDetail();
			if(details.length > 1)
			{
				AppointmentMessage msg = (AppointmentMessage)details[1];
				String warningMessage = AppointmentMessageRenderer.render(msg);
				JOptionPane.showMessageDialog(mPanel, warningMessage, "Warning", JOptionPane.WARNING_MESSAGE);
			}
		}
		return response;
	}
}
