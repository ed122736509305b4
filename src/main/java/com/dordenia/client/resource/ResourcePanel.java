/*
 * Builds the Swing editor used to create a new scheduling resource or edit an existing one, and
 * turns its fields into a create or update request. The host calls initBeforeData first to build
 * every component and listener, then getDataInBackground to load the resource and its type, then
 * initAfterData to fill the fields or apply new-resource defaults; getEditErrorMessage validates
 * and issueActionRequest sends the result. Checkbox listeners keep dependent fields in step:
 * Person governs the name fields, Practitioner the billing identifiers and e-claim agent table,
 * Bookable the capacities and interval box. Four ItemTableModel subclasses hold the list data,
 * which popup menus edit through dialogs. The payer and e-claim tabs exist only when the clinic's
 * price package rule set includes them, and every later use of those tables repeats the same
 * rule-set check.
 */
package com.dordenia.client.resource;

import com.dordenia.client.ButtonManager;
import com.dordenia.client.SchedulingClient;
import com.dordenia.client.appointment.RendererFactory;
import com.dordenia.client.billing.BillingClient;
import com.dordenia.client.clinic.ClinicClient;
import com.dordenia.client.clinic.ClinicLocationListCellRenderer;
import com.dordenia.client.configuration.ClientConfigurationAdapter;
import com.dordenia.client.custom.ActionPanelDialog;
import com.dordenia.client.custom.AfterActionAdapter;
import com.dordenia.client.custom.DBKeyComboBox;
import com.dordenia.client.custom.DeleteConfirmationDialog;
import com.dordenia.client.custom.EditShapeIconDialog;
import com.dordenia.client.custom.EntityContactInfoPanel;
import com.dordenia.client.custom.IActionPanel;
import com.dordenia.client.custom.IAfterAction;
import com.dordenia.client.custom.InternalPopUpMenu;
import com.dordenia.client.custom.ItemTableModel;
import com.dordenia.client.custom.LookAndFeelTable;
import com.dordenia.client.custom.MousePopupEventListener;
import com.dordenia.client.custom.NamedListCellRenderer;
import com.dordenia.client.custom.NumberField;
import com.dordenia.client.custom.ShapeIcon;
import com.dordenia.client.custom.TableSorter;
import com.dordenia.client.custom.TaxIdField;
import com.dordenia.client.custom.TextFieldNoGrow;
import com.dordenia.client.custom.UtilityClient;
import com.dordenia.client.customer.CustomerClient;
import com.dordenia.client.lookandfeel.EntityNameTableCellRenderer;
import com.dordenia.client.lookandfeel.LookAndFeelTableCellRenderer;
import com.dordenia.client.user.UserClient;
import com.dordenia.client.utils.CountryUtils;
import com.dordenia.remote.billing.FunderAssignedResourceID;
import com.dordenia.remote.billing.TaxID;
import com.dordenia.remote.clinic.Clinic;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.customer.CustomerAccount;
import com.dordenia.remote.customer.CustomerAccountDBKey;
import com.dordenia.remote.customer.CustomerCRG;
import com.dordenia.remote.edi.EAgentAssignedResourceID;
import com.dordenia.remote.resource.LicensingBody;
import com.dordenia.remote.resource.LicensingBodyDBKey;
import com.dordenia.remote.resource.Resource;
import com.dordenia.remote.resource.ResourceCRG;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.resource.ResourceType;
import com.dordenia.remote.resource.ResourceTypeDBKey;
import com.dordenia.remote.user.UserExtendedDBKey;
import com.dordenia.remote.util.Address;
import com.dordenia.remote.util.ArchiveStatus;
import com.dordenia.remote.util.ClientRequest;
import com.dordenia.remote.util.CountryCode;
import com.dordenia.remote.util.EmailAddress;
import com.dordenia.remote.util.EntityName;
import com.dordenia.remote.util.PersonalNameTitleTypeDBKey;
import com.dordenia.remote.util.PhoneNumber;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.ShapeIconParm;
import com.dordenia.remote.util.StringUtilities;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Arrays;
import java.util.Collection;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;

/**
 * Implements the IActionPanel lifecycle around one resource; mResource null means the panel is
 * creating, non-null means it is editing that object in place.
 */
public class ResourcePanel	implements IActionPanel
{

	/**
	 * The default icon built in addListeners and the EditShapeIconDialog both receive this same
	 * limit, so the two stay consistent.
	 */
	private static final int MAX_RESOURCE_ICON_TEXT = 11;

	/**
	 * Shared by both the payer table and the e-claim agent table, so the agent table also shows
	 * the headings Payer and Billing ID.
	 */
	private static final String[] PAYER_PROVIDER_COLUMN_TITLES = {	"Payer", "Billing ID"};
	private static final String[] OTHER_CLINIC_LOCATION_TITLES = {	"Location Names"};
	private static final String[] LICENSING_BODIES_TITLES = {	"Licensing Bodies"};
	private static final String PROFILE_TAB_TITLE = "Profile";
	private static final String CONTACT_INFO_TAB_TITLE = "Contact";
	private static final String FUNDER_ID_TAB_TITLE = "Payer Billing IDs";
	private static final String EAGENT_ID_TAB_TITLE = "e-Claim Agent Billing IDs";
	private static final String ACTIVE = "Active";
	private static final String INTERNAL = "Internal";
	private static final String BOOKABLE = "Bookable";

	private static final String ROLE_PROVIDER = "Practitioner";
	private static final String ROLE_TASK_PERFORMER = "Task Performer";
	private static final String ROLE_REFERS = "Refers";
	private static final String ROLE_ORDERS = "Orders";
	private static final String ROLE_SUPERVISES = "Manages";
	private static final String ROLE_HOSPITAL = "Hospital";
	private static final String ROLE_BILLING = "Billing";
	/**
	 * Built once when the class loads from the current invoice title plus "s"; a title of "Claim"
	 * gives the label "Adjusts Claims", and later title changes do not alter it.
	 */
	private static final String ROLE_ADJUSTS_CLAIMS = "Adjusts "
			+ BillingClient.getInvoiceTitle()
			+ "s";
	private static final String ENTITY_TYPE_PERSON = "Person";
	/**
	 * Used both as the label text for hidden name captions and as the value written into cleared
	 * text fields.
	 */
	private static final String EMPTY = "";

	/**
	 * Two renderers shared by every table's column model; the one-column tables pass the same
	 * array.
	 */
	private static final LookAndFeelTableCellRenderer CELL_RENDERERS[] = new LookAndFeelTableCellRenderer[] {
			LookAndFeelTableCellRenderer.createDefaultRenderer((byte)0,
																false,
																70),
			LookAndFeelTableCellRenderer.createDefaultRenderer((byte)0,
																false,
																50) };

	/**
	 * Returned by getComponent; it stays null until initBeforeData runs createLayout.
	 */
	private JPanel mMainPanel;
	/**
	 * The four payer-table fields are created only when the payer tab is built, so they stay null
	 * if the rule set excludes payer accounts.
	 */
	JTable mFunderProviderIDTable;
	TableSorter mFunderSorterModel;
	FunderProviderIDTableModel mFunderProviderIDTableModel;
	JScrollPane mFunderProviderIDTableScrollPane;

	/**
	 * Likewise null unless the e-claim tab is built; setIDsTablesEnabled and setResourceFields
	 * check the rule set before using them.
	 */
	JTable mEAgentProviderIDTable;
	TableSorter mEAgentSorterModel;
	EAgentProviderIDTableModel mEAgentProviderIDTableModel;
	JScrollPane mEAgentProviderIDTableScrollPane;

	/**
	 * Created by createProfilePanel, so unlike the payer and agent tables it exists for every
	 * panel once initBeforeData has run.
	 */
	LookAndFeelTable mOtherLocationIDTable;
	EOtherLocationIDTableModel mOtherLocationIDTableModel;

	LookAndFeelTable mLicensingBodiesTable;
	LicensingBodiesTableModel mLicensingBodiesTableModel;

	JButton mIconButton;
	/**
	 * Null means no custom icon; the icon listener stores null when the user clears both text and
	 * shape, and issueActionRequest sends whatever is held here.
	 */
	ShapeIconParm mIconParm;

	JTextField mFirstNameField;
	JTextField mMiddleNameField;
	JTextField mLastNameField;
	JTextField mDesignationField;
	JTextField mNationalReferenceIDField;
	JTextField mMedicareUniquePhysicianIDField;
	JTextField mCLIAField;

	JLabel mFirstNameLabel;
	JLabel mMiddleNameLabel;
	JLabel mLastNameLabel;
	JLabel mTitleTypeLabel;
	JLabel mUserValueLabel;
	JLabel mSelfBookingLabel;
	JLabel mBookingIntervalComboLabel;

	/**
	 * Both capacity fields are overwritten by resetBookableFields, so stored values must be
	 * written after that call.
	 */
	NumberField mVolumeCapacityField;
	NumberField mLoadCapacityField;

	JCheckBox mIsActiveBox;
	JCheckBox mIsInternalBox;
	JCheckBox mIsBookableBox;
	JCheckBox mSelfBookingBox;
	JCheckBox mIsProBox;
	JCheckBox mIsTaskPerfomerBox;
	JCheckBox mIsRefersBox;
	JCheckBox mIsSupervisesBox;
	JCheckBox mIsHospital;
	JCheckBox mIsOrdersBox;
	JCheckBox mIsBillingBox;
	JCheckBox mIsPersonBox;
	JCheckBox mIsAdjustClaimsBox;
	/**
	 * While selected, issueActionRequest sends a booking interval of 0 instead of the combo value.
	 */
	JCheckBox mUseLocationbookingIntervalBox;
	DBKeyComboBox mDefaultLocationCombo;
	DBKeyComboBox mTitleTypeCombo;

	/*
	 * Class to hold the payer billing IDs of the resource.
	 */
	class FunderProviderIDTableModel extends	ItemTableModel<FunderAssignedResourceID>
	{

		private static final long serialVersionUID = 1L;

		public FunderProviderIDTableModel()
		{
			super(FunderAssignedResourceID.class);
		}

		@Override
		public Object getValueAt(int row,
								int column)
		{
			// A row at or past the row count returns null instead of reaching getItemAtRow; an
			// unknown column also yields null.
			if (row >= getRowCount())
				return null;

			FunderAssignedResourceID entry = getItemAtRow(row);
			Object cellValue = null;
			switch (column) {
				case 0:
					cellValue = entry.getFunderKey()
										.getName();
					break;
				case 1:
					cellValue = entry.getReferenceID();
					break;
				default:
					break;
			}
			return cellValue;
		}

		@Override
		public int getColumnCount()
		{
			return 2;
		}

		// refresh is a no-op for this table
		public void refresh()
		{}
	}

	/*
	 * Class to hold the e-Claim agent billing IDs of the resource.
	 */
	class EAgentProviderIDTableModel extends ItemTableModel<EAgentAssignedResourceID>
	{

		private static final long serialVersionUID = 1L;

		public EAgentProviderIDTableModel()
		{
			super(EAgentAssignedResourceID.class);
		}

		@Override
		public Object getValueAt(int row,
								int column)
		{
			if (row >= getRowCount())
				return null;

			EAgentAssignedResourceID entry = getItemAtRow(row);
			Object cellValue = null;
			switch (column) {
				case 0:
					cellValue = entry.getEAgentKey()
										.getName();
					break;
				case 1:
					cellValue = entry.getReferenceID();
					break;
				default:
					break;
			}
			return cellValue;
		}

		@Override
		public int getColumnCount()
		{
			return 2;
		}

		// refresh is a no-op for this table
		public void refresh()
		{}
	}

	/*
	 * Class to hold the Other Locations of the resource.
	 */
	class EOtherLocationIDTableModel extends ItemTableModel<ClinicLocationDBKey>
	{

		private static final long serialVersionUID = 1L;

		public EOtherLocationIDTableModel()
		{
			super(ClinicLocationDBKey.class);
		}

		@Override
		public Object getValueAt(int row,
								int column)
		{
			if (row >= getRowCount())
				return null;

			ClinicLocationDBKey entry = getItemAtRow(row);
			Object cellValue = null;
			switch (column) {
				case 0:
					cellValue = entry.getEntityName()
										.getSimple();
					break;
				default:
					break;
			}
			return cellValue;
		}

		@Override
		public int getColumnCount()
		{
			return 1;
		}

		// refresh is a no-op for this table
		public void refresh()
		{}
	}

	/*
	 * Class to hold the Licensing Bodies of the resource.
	 */
	class LicensingBodiesTableModel extends ItemTableModel<LicensingBodyDBKey>
	{

		private static final long serialVersionUID = 1L;

		public LicensingBodiesTableModel()
		{
			super(LicensingBodyDBKey.class);
		}

		@Override
		public Object getValueAt(int row,
								int column)
		{
			if (row >= getRowCount())
				return null;

			LicensingBodyDBKey entry = getItemAtRow(row);
			Object cellValue = null;
			switch (column) {
				case 0:
					cellValue = entry.getName();
					break;
				default:
					break;
			}
			return cellValue;
		}

		@Override
		public int getColumnCount()
		{
			return 1;
		}

		// refresh is a no-op for this table
		public void refresh()
		{}
	}

	/**
	 * Combo items labelled Minutes; setResourceFields looks up a stored interval here by value to
	 * pick the combo index.
	 */
	private static final Integer BOOKING_INTERVALS[] = { 10, 15, 20, 30, 60 };

	/**
	 * Holds Integer items from BOOKING_INTERVALS, which lets issueActionRequest cast the selection
	 * straight to Integer.
	 */
	JComboBox mBookingIntervalCombo;
	TaxIdField mTaxIDField;
	/**
	 * Set only by the editing constructor; getDataInBackground uses null here to mean a new
	 * resource.
	 */
	private ResourceDBKey mResourceKey = null;
	private Resource mResource = null;
	/**
	 * Set only by the creating constructor and passed to the create request; for edits the type
	 * key comes from the loaded resource.
	 */
	private ResourceTypeDBKey mResourceTypeKey;
	private ResourceType mResourceType;

	MouseListener mResourceOtherLocationIDTableMouseListener;
	MouseListener mPayerProviderIDTableMouseListener;
	MouseListener mEAgentProviderIDTableMouseListener;
	JTabbedPane mResourceTabbedPane;
	EntityContactInfoPanel mContactInfoPanel;

	/**
	 * When false the per-resource booking interval cannot be chosen: the interval box is disabled
	 * and stays selected.
	 */
	private boolean mUsingNewFeb2012AppointmentBookLayout;

	/**
	 * Editing constructor: the resource type key is left null and read from the loaded resource
	 * later.
	 */
	public ResourcePanel(ResourceDBKey resourceKey,
						boolean isUsingNewFeb2012AppointmentBookLayout)
	{
		mResourceKey = resourceKey;
		mUsingNewFeb2012AppointmentBookLayout = isUsingNewFeb2012AppointmentBookLayout;
	}

	/**
	 * Creating constructor: mResourceKey stays null, so getDataInBackground loads only the type.
	 */
	public ResourcePanel(boolean isUsingNewFeb2012AppointmentBookLayout,
						ResourceTypeDBKey typeKey)
	{
		mUsingNewFeb2012AppointmentBookLayout = isUsingNewFeb2012AppointmentBookLayout;
		mResourceTypeKey = typeKey;
	}

	/**
	 * createLayout must come first because addListeners attaches to the components it creates;
	 * reversing them would hit null fields.
	 */
	@Override
	public void initBeforeData()
	{
		createLayout();
		addListeners();
	}

	@Override
	public void initAfterData()
	{
		// mResource is set only by getDataInBackground, so if that call did not run, an edit would
		// be shown as a new resource.
		if (mResource == null) // New Resource
		{
			// Defaults for a new resource
			mIsActiveBox.setSelected(true);
			mIsInternalBox.setSelected(true);
			mIsBookableBox.setSelected(true);
			// The helper calls run after each box is set because setSelected fires no action
			// event, so the listeners would not apply the dependent state; here capacities become
			// 1 and 100.
			resetBookableFields();
			mIsPersonBox.setSelected(true);
			setEntityFieldsEnabled();
			mIsProBox.setSelected(true);
			setProviderFieldsEnabled();
			// Reads the Practitioner box, so it must follow the line that selects it.
			setIDsTablesEnabled();
			// Shows the blank button face because a new resource has no icon yet.
			setIconButtonAppearance(null);
		}
		else
		// Editing an existing Resource
		{
			// Copies the loaded resource into every field, including the booking interval handling
			// that depends on the layout flag.
			setResourceFields(mUsingNewFeb2012AppointmentBookLayout);
		}
	}

	/**
	 * Creates the shared fields, then the tabs; createProfilePanel also creates the location
	 * combo, title combo, tax ID field and both list tables, so all of them exist only after this
	 * runs.
	 */
	private void createLayout()
	{
		mMainPanel = new JPanel();
		mMainPanel.setOpaque(false);

		mIconButton = new JButton();
		// TextFieldNoGrow is used for the three name fields, whose widths are 20, 10 and 20
		// columns.
		mFirstNameField = new TextFieldNoGrow(20);
		mMiddleNameField = new TextFieldNoGrow(10);
		mLastNameField = new TextFieldNoGrow(20);
		mDesignationField = new JTextField(30);
		mNationalReferenceIDField = new JTextField(20);
		mMedicareUniquePhysicianIDField = new JTextField(30);
		mCLIAField = new JTextField(30);

		mFirstNameLabel = new JLabel();
		mMiddleNameLabel = new JLabel();
		mLastNameLabel = new JLabel();
		mTitleTypeLabel = new JLabel();
		mUserValueLabel = new JLabel();

		mSelfBookingLabel = new JLabel();

		mBookingIntervalComboLabel = new JLabel("Minutes");

		mVolumeCapacityField = new NumberField(3,
												0,
												false);
		mLoadCapacityField = new NumberField(3,
												0,
												false);

		mIsActiveBox = new JCheckBox(ACTIVE);
		mIsInternalBox = new JCheckBox(INTERNAL);
		mIsBookableBox = new JCheckBox(BOOKABLE);
		mSelfBookingBox = new JCheckBox(EMPTY);

		mIsProBox = new JCheckBox(ROLE_PROVIDER);
		mIsTaskPerfomerBox = new JCheckBox(ROLE_TASK_PERFORMER);
		mIsRefersBox = new JCheckBox(ROLE_REFERS);
		mIsSupervisesBox = new JCheckBox(ROLE_SUPERVISES);
		mIsHospital = new JCheckBox(ROLE_HOSPITAL);
		mIsOrdersBox = new JCheckBox(ROLE_ORDERS);
		mIsBillingBox = new JCheckBox(ROLE_BILLING);
		mIsPersonBox = new JCheckBox(ENTITY_TYPE_PERSON);
		mIsAdjustClaimsBox = new JCheckBox(ROLE_ADJUSTS_CLAIMS);
		mUseLocationbookingIntervalBox = new JCheckBox("Use Location Default");

		// JComboBox over an array selects its first element, so the combo starts at 10 until a
		// stored interval is applied.
		mBookingIntervalCombo = new JComboBox(BOOKING_INTERVALS);

		ButtonManager.makeTransparent(mIsActiveBox,
										mIsInternalBox,
										mIsBookableBox,
										mSelfBookingBox,
										mIsProBox,
										mIsTaskPerfomerBox,
										mIsHospital,
										mIsRefersBox,
										mIsSupervisesBox,
										mIsOrdersBox,
										mIsBillingBox,
										mIsPersonBox,
										mIsAdjustClaimsBox);

		// Enable the checkbox if onlineBooking is permitted
		mSelfBookingBox.setEnabled(canPerformSelfBooking());
		// The online-booking label follows the same clinic flag as the checkbox, so both appear
		// enabled or disabled together.
		Icon sbIcon = ClientConfigurationAdapter.getFullIcon("icon.label.book.online");
		mSelfBookingLabel.setIcon(sbIcon);
		mSelfBookingLabel.setEnabled(canPerformSelfBooking());

		mResourceTabbedPane = new JTabbedPane(JTabbedPane.TOP);
		mResourceTabbedPane.setOpaque(false);

		// Create contact info panel to be used in the contact tab
		mContactInfoPanel = new EntityContactInfoPanel(false);

		// Profile and Contact tabs are always present; the payer and e-claim tabs follow only when
		// the rule set allows them, so tab indexes shift with the package.
		mResourceTabbedPane.addTab(PROFILE_TAB_TITLE,
									createProfilePanel());

		mResourceTabbedPane.addTab(CONTACT_INFO_TAB_TITLE,
									mContactInfoPanel);

		// When this is false the payer table fields are never created, which is why every later
		// payer-table use repeats this check.
		if (CustomerClient	.getCustomerClient()
							.getPricePackageAuthRuleSetOfClinic()
							.isIncludesPayerAccounts())
		{
			mResourceTabbedPane.addTab(FUNDER_ID_TAB_TITLE,
										createFunderIdsPanel());
		}
		if (CustomerClient	.getCustomerClient()
							.getPricePackageAuthRuleSetOfClinic()
							.isIncludesAdminEClaims())
		{
			mResourceTabbedPane.addTab(EAGENT_ID_TAB_TITLE,
										createEAgentIdsPanel());
		}

		// mMainPanel keeps JPanel's default layout and holds only the tabbed pane.
		mMainPanel.add(mResourceTabbedPane);
	}

	private void addListeners()
	{
		// Captured as a final local so the anonymous listener can find the window that hosts the
		// panel when clicked.
		final JPanel mainPanel = mMainPanel;
		mIconButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent event)
			{
				// With no icon chosen yet, a default is built from the resource type's
				// abbreviation, which needs mResourceType loaded by getDataInBackground.
				ShapeIconParm parm = ResourcePanel.this.mIconParm;
				if (parm == null)
					parm = RendererFactory.createDefaultResourceIconParm(	getResourceType()
																									.getAbbreviation(),
																			MAX_RESOURCE_ICON_TEXT);
				Container parent = mainPanel.getTopLevelAncestor();
				// The edit dialog is parented to the host only when that host is a Dialog; a frame
				// or a detached panel gives a null parent.
				Dialog parentDialog = (parent != null && parent instanceof Dialog) ? (Dialog)parent : null;
				EditShapeIconDialog dialog = new EditShapeIconDialog(parentDialog,
																	parm,
																	MAX_RESOURCE_ICON_TEXT,
																	true);
				if (dialog.isSuccessful())
				{
					ShapeIconParm iconParm = (ShapeIconParm)dialog.getEditedItem();
					// An edited icon with empty text and no shape counts as no icon, so null is
					// stored and the button shows its blank face.
					if (StringUtilities.isEmpty(iconParm.getText()) && iconParm.getType() == ShapeIconParm.NO_SHAPE)
						ResourcePanel.this.mIconParm = null;
					else
						ResourcePanel.this.mIconParm = iconParm;
					setIconButtonAppearance(ResourcePanel.this.mIconParm);
				}
			}
		});

		// Toggling Person clears the first and middle names and also the provider text fields,
		// because setProviderFieldsEnabled empties them on every call.
		ActionListener entityChangeListener = new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				setEntityFieldsEnabled();
				setProviderFieldsEnabled();
				setIDsTablesEnabled();
			}
		};

		mIsPersonBox.addActionListener(entityChangeListener);

		// Each toggle of Bookable rewrites the capacities: 1 and 100 when checked, blank when
		// cleared.
		ActionListener bookableChangeListener = new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				resetBookableFields();
			}
		};
		mIsBookableBox.addActionListener(bookableChangeListener);

		// Toggling Practitioner clears the designation and ID fields; unchecking it also empties
		// the e-claim agent list via setIDsTablesEnabled.
		ActionListener providerChangeListener = new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				setProviderFieldsEnabled();
				setIDsTablesEnabled();
			}
		};
		mIsProBox.addActionListener(providerChangeListener);

		// Adjusts Claims acts as an exclusive role: selecting it clears Practitioner, Bookable,
		// task performer, orders, billing, refers, supervises and Internal, and clearing it checks
		// all eight again. The helper calls after the setSelected lines are needed because
		// setSelected fires no action event, so the other listeners do not run.
		ActionListener adjustsClaimsChangeListener = new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				boolean isAdjustsClaims = mIsAdjustClaimsBox.isSelected();

				mIsProBox.setSelected(!isAdjustsClaims);
				setProviderFieldsEnabled();
				setIDsTablesEnabled();

				mIsBookableBox.setSelected(!isAdjustsClaims);
				resetBookableFields();

				mIsTaskPerfomerBox.setSelected(!isAdjustsClaims);
				mIsOrdersBox.setSelected(!isAdjustsClaims);
				mIsBillingBox.setSelected(!isAdjustsClaims);
				mIsRefersBox.setSelected(!isAdjustsClaims);
				mIsSupervisesBox.setSelected(!isAdjustsClaims);
				mIsInternalBox.setSelected(!isAdjustsClaims);
			}
		};
		mIsAdjustClaimsBox.addActionListener(adjustsClaimsChangeListener);

		// Default state: location interval in use and the combo hidden; setResourceFields may
		// change this for an existing resource.
		mUseLocationbookingIntervalBox.setSelected(true);
		mBookingIntervalCombo.setVisible(false);
		mBookingIntervalComboLabel.setVisible(false);
		// Only with the layout flag does the box toggle the combo; otherwise it stays disabled and
		// selected, so the interval sent is always 0.
		if (mUsingNewFeb2012AppointmentBookLayout)
			mUseLocationbookingIntervalBox.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(	ActionEvent e)
				{
					boolean makeVisible = !mUseLocationbookingIntervalBox.isSelected();
					mBookingIntervalCombo.setVisible(makeVisible);
					mBookingIntervalComboLabel.setVisible(makeVisible);
				}
			});
		else
		{
			mUseLocationbookingIntervalBox.setEnabled(false);
			mUseLocationbookingIntervalBox.setToolTipText("Resource booking interval can only be selected when using the latest appointment book layout");
		}

	}

	/**
	 * Makes one or two server requests: for an edit it loads the resource, then its type; for a
	 * new resource only the type from the constructor key. The first response that is not okay is
	 * returned at once, leaving mResourceType unset; on success the type response is returned.
	 */
	@Override
	public RequestResponse getDataInBackground()
	{
		RequestResponse response;
		ResourceTypeDBKey typeKey;

		if (mResourceKey == null)
		{
			response = new RequestResponse();
			typeKey = mResourceTypeKey;
		}
		else
		{
			// Stores the loaded resource so initAfterData and issueActionRequest take the edit
			// path.
			response = ResourceClient.getResource(mResourceKey.getID());
			if (!response.isOkay())
				return response;
			mResource = (Resource)response.getDetail();
			typeKey = mResource.getTypeKey();
		}
		response = ResourceClient.getResourceType(typeKey.getID());
		if (!response.isOkay())
			return response;
		mResourceType = (ResourceType)response.getDetail();
		return response;
	}

	@Override
	public JComponent getComponent()
	{
		return mMainPanel;
	}

	/**
	 * Null for a new resource; for an edit this is the same object that issueActionRequest later
	 * mutates.
	 */
	@Override
	public Object getDisplayedItem()
	{
		return mResource;
	}

	/**
	 * Returns the first failing rule as text, or null when the form may be saved. Checks run in
	 * order: a non-blank last name, a default location when bookable, then Bookable when
	 * self-booking is checked.
	 */
	@Override
	public String getEditErrorMessage()
	{
		if (!hasValidName())
			return "invalid resource name";
		boolean canPerformSelfBooking = canPerformSelfBooking();
		boolean isSelfBooking = mSelfBookingBox.isSelected();
		boolean isBookable = isBookable();
		if (isBookable)
			if (mDefaultLocationCombo.getSelectedDBKey() == null)
				return "a bookable resource must have a default location";
		if (canPerformSelfBooking)
		{
			if (isSelfBooking && !isBookable)
				return "to be available for SelfBooking, the resource must be bookable";
			// Shown only when editing a resource whose stored self-book flag is off and the box is
			// now checked; the dialog is a notice and the method still returns null, so the save
			// goes ahead.
			if (canPerformSelfBooking && mResource != null && !mResource.isSelfBook())
			{
				if (isSelfBooking == true)
				{
					String resourceName = EntityNameTableCellRenderer.renderName(	getEntityName(),
																					false,
																					false);
					String msg = resourceName
									+ " is enabled for PencilThat.  "
									+ "Now set up PencilThat availability for "
									+ resourceName
									+ " so clients can book their own appointments.";
					JOptionPane.showMessageDialog(	this.getComponent(),
													msg,
													"PencilThat Availabillity Required",
													JOptionPane.WARNING_MESSAGE);
				}
			}
		}
		return null;
	}

	/**
	 * Reads every field, then either sends a create request built from them or copies them onto
	 * mResource and sends an update. The update mutates the held resource before the request is
	 * issued, so the edited values stay on it whatever the response.
	 */
	@Override
	public RequestResponse issueActionRequest()
	{
		ClientRequest request;
		ArchiveStatus archiveStatus = isActive() ? ArchiveStatus.ACTIVE
				: ArchiveStatus.INACTIVE;
		// The checkbox reads Internal while the model stores external, so the value is inverted.
		boolean external = !mIsInternalBox.isSelected();
		boolean person = mIsPersonBox.isSelected();
		boolean bookable = mIsBookableBox.isSelected();
		boolean provider = mIsProBox.isSelected();
		boolean orderingPro = mIsOrdersBox.isSelected();
		boolean billing = mIsBillingBox.isSelected();
		boolean referringPro = mIsRefersBox.isSelected();
		boolean supervisingPro = mIsSupervisesBox.isSelected();
		boolean taskPerformer = mIsTaskPerfomerBox.isSelected();
		boolean adjustsClaims = mIsAdjustClaimsBox.isSelected();
		boolean selfBooking = mSelfBookingBox.isSelected();
		boolean hospital = mIsHospital.isSelected();
		ShapeIconParm iconParam = mIconParm;
		// Box checked gives 0; box cleared with 30 selected gives 30.
		int bookingInterval = mUseLocationbookingIntervalBox.isSelected() ? 0
				: (Integer)mBookingIntervalCombo.getSelectedItem();

		EntityName name = getEntityName();
		String designation = mDesignationField.getText();
		int volumeCapacity = mVolumeCapacityField.getIntValue();
		int loadCapacity = mLoadCapacityField.getIntValue();
		// The list getters return zero-length arrays when a table model was never created, so the
		// request never receives null for those lists.
		ClinicLocationDBKey locKey = getDefaultLocationKey();
		ClinicLocationDBKey[] otherLocationKeys = getOtherClinicLocationKeys();
		LicensingBodyDBKey[] licensingBodies = getLicensingBodies();
		Address address = mContactInfoPanel.getAddress();
		PhoneNumber[] phoneNumbers = mContactInfoPanel.getPhoneNumberList();
		EmailAddress[] emailAddresses = mContactInfoPanel.getEmailAddressList();
		String nationalReferenceID = mNationalReferenceIDField.getText();
		TaxID taxID = mTaxIDField.getTaxID();
		String upin = mMedicareUniquePhysicianIDField.getText();
		String clia = mCLIAField.getText();
		FunderAssignedResourceID[] funderReferenceIDs = getFunderAssignedResourceIDs();
		EAgentAssignedResourceID[] eAgentReferenceIDs = getEAgentAssignedResourceIDs();

		// No loaded resource means creation; the type key comes from the creating constructor.
		if (mResource == null)
		{
			request = new ResourceCRG.CreateResourceCR(mResourceTypeKey,
											name,
											volumeCapacity,
											loadCapacity,
											designation,
											locKey,
											otherLocationKeys,
											licensingBodies,
											funderReferenceIDs,
											eAgentReferenceIDs,
											taxID,
											nationalReferenceID,
											upin,
											clia,
											archiveStatus,
											external,
											person,
											bookable,
											provider,
											orderingPro,
											supervisingPro,
											referringPro,
											taskPerformer,
											adjustsClaims,
											selfBooking,
											hospital,
											billing,
											bookingInterval,
											iconParam,
											address,
											phoneNumbers,
											emailAddresses);
			return SchedulingClient.issueRequest(request);
		}
		// Editing the existing one
		Resource resource = mResource;
		resource.setArchiveStatus(archiveStatus);
		resource.setExternal(external);
		resource.setPerson(person);
		resource.setBookable(bookable);
		resource.setProvider(provider);
		resource.setOrders(orderingPro);
		resource.setRefers(referringPro);
		resource.setTaskPerformer(taskPerformer);
		resource.setSupervises(supervisingPro);
		resource.setAdjustsClaims(adjustsClaims);
		resource.setSelfBook(selfBooking);
		resource.setHospital(hospital);
		resource.setBilling(billing);
		resource.setBookingInterval(bookingInterval);
		resource.setIconParam(iconParam);

		resource.setEntityName(name);
		resource.setDesignations(designation);
		resource.setVolumeCapacity(volumeCapacity);
		resource.setLoadCapacity(loadCapacity);
		resource.setDefaultLocationKey(locKey);
		resource.setOtherLocationKeys(otherLocationKeys);
		resource.setLicensingBodies(licensingBodies);
		resource.setTaxID(taxID);
		resource.setNationalReferenceID(nationalReferenceID);
		resource.setUPIN(upin);
		resource.setCLIA(clia);
		resource.setFunderReferenceIDs(funderReferenceIDs);
		resource.setEAgentReferenceIDs(eAgentReferenceIDs);
		resource.setAddress(address);
		resource.setPhoneNumbers(phoneNumbers);
		resource.setEmailAddresses(emailAddresses);
		request = new ResourceCRG.UpdateResourceCR(resource);
		return SchedulingClient.issueRequest(request);
	}

	ResourceType getResourceType()
	{
		return mResourceType;
	}

	/**
	 * Only the last name field is checked, which also holds the whole name for a non-person; text
	 * of spaces only is invalid.
	 */
	private boolean hasValidName()
	{
		if (mLastNameField.getText()
							.trim()
							.length() > 0)
		{
			return true;
		}
		return false;
	}

	private boolean isActive()
	{
		return mIsActiveBox.isSelected();
	}

	private boolean isBookable()
	{
		return mIsBookableBox.isSelected();
	}

	private ClinicLocationDBKey getDefaultLocationKey()
	{
		return (ClinicLocationDBKey)mDefaultLocationCombo.getSelectedDBKey();
	}

	/**
	 * The null check covers a call before createProfilePanel has built the model.
	 */
	private ClinicLocationDBKey[] getOtherClinicLocationKeys()
	{
		ClinicLocationDBKey[] ids = new ClinicLocationDBKey[0];
		if (mOtherLocationIDTableModel != null)
			ids = mOtherLocationIDTableModel.getItems();

		return ids;
	}

	private LicensingBodyDBKey[] getLicensingBodies()
	{
		LicensingBodyDBKey[] licensingBodies = new LicensingBodyDBKey[0];
		if (mLicensingBodiesTableModel != null)
			licensingBodies = mLicensingBodiesTableModel.getItems();
		return licensingBodies;

	}

	/**
	 * Returns an empty array when the payer tab was not built because the rule set excludes payer
	 * accounts.
	 */
	private FunderAssignedResourceID[] getFunderAssignedResourceIDs()
	{
		FunderAssignedResourceID[] ids = new FunderAssignedResourceID[0];
		if (mFunderProviderIDTableModel != null)
			ids = mFunderProviderIDTableModel.getItems();

		return ids;
	}

	/**
	 * Returns an empty array when the e-claim tab was not built.
	 */
	private EAgentAssignedResourceID[] getEAgentAssignedResourceIDs()
	{
		EAgentAssignedResourceID[] ids = new EAgentAssignedResourceID[0];
		if (mEAgentProviderIDTableModel != null)
			ids = mEAgentProviderIDTableModel.getItems();

		return ids;
	}

	/**
	 * Each call issues a read of the user's customer account; a failed read counts as disabled,
	 * otherwise the account must have a self-book offering time set.
	 */
	private boolean isSelfBookingEnabled()
	{
		boolean selfBookingEnabled = true;
		CustomerAccountDBKey acctKey = SchedulingClient	.getUser()
														.getCustomerAccountKey();
		ClientRequest cr = new CustomerCRG.ReadCustomerAccountCR(acctKey);
		RequestResponse response = SchedulingClient.issueRequest(cr);
		if (!response.isOkay())
			selfBookingEnabled = false;
		else
		{
			CustomerAccount customerAccount = (CustomerAccount)response.getDetail();
			selfBookingEnabled = customerAccount.getSelfBookOfferingDateTime() != null;
		}
		return selfBookingEnabled;
	}

	/**
	 * Uses the clinic's own self-book flag; with no clinic loaded it returns false.
	 */
	private boolean canPerformSelfBooking()
	{
		Clinic clinic = ClinicClient.getClinic();
		if (clinic != null && clinic.isSelfBook())
			return true;
		return false;
	}

	/**
	 * Builds the Profile tab on a FormLayout grid. Odd columns hold content and even columns are
	 * 4dlu gaps; column 1 holds right-aligned labels and column 9 takes spare width. Odd rows hold
	 * content separated by 2dlu gap rows, so the row counter advances by 2.
	 */
	private JPanel createProfilePanel()
	{
		Collection<ClinicLocationDBKey> locationKeys = ClinicClient.getClinicLocationKeys();
		mDefaultLocationCombo = new DBKeyComboBox(locationKeys,
													new ClinicLocationListCellRenderer(),
													true);

		PersonalNameTitleTypeDBKey nameTitleKeys[] = UtilityClient.getPersonalNameTitleTypeKeys();
		mTitleTypeCombo = new DBKeyComboBox(new NamedListCellRenderer(4),
											true);
		mTitleTypeCombo.replaceAllItems(nameTitleKeys);
		mTaxIDField = new TaxIdField(true);

		// The country drives four choices: which row spec is used, the capacity suffix labels, and
		// whether tax ID, UPIN and CLIA rows exist.
		CountryCode countryCode = CountryUtils.getDefaultCountryCodeForClinic();

		JPanel profilePanel = new JPanel();
		profilePanel.setOpaque(false);

		boolean onlineBookingEnabled = isSelfBookingEnabled();
		// Nine columns: label, gap, pref, gap, pref, gap, right-aligned pref, gap, growing pref.
		String colSpecs = "right:pref," + "4dlu," + "pref," + "4dlu," + "pref," + "4dlu," + "right:pref," + "4dlu," + "pref:grow";
		// With online booking outside the US this spec has 19 content rows (37 rows in all),
		// matching the last used row: National ID lands on row 37.
		String rowSpecs = (onlineBookingEnabled) ? "pref," + "2dlu," + "pref," + "2dlu," + "pref," + "2dlu," + "pref," + "2dlu,"
				+ "pref," + "2dlu," + "pref," + "2dlu," + "pref," + "2dlu,"
				+ "pref," + "2dlu," + "pref," + "2dlu," + "pref," + "2dlu,"
				+ "pref," + "2dlu," + "pref," + "2dlu," + "pref," + "2dlu,"
				+ "pref," + "2dlu," + "pref," + "2dlu," + "pref," + "2dlu,"
				+ "pref," + "2dlu," + "pref," + "2dlu," + "pref"
				: "pref,"
							+ "2dlu,"
							+ "pref,"
							+ "2dlu,"
							+ "pref,"
							+ "2dlu,"
							+ "pref,"
							+ "2dlu,"
							+ "pref,"
							+ "2dlu,"
							+ "pref,"
							+ "2dlu,"
							+ "pref,"
							+ "2dlu,"
							+ "pref,"
							+ "2dlu,"
							+ "pref,"
							+ "2dlu,"
							+ "pref,"
							+ "2dlu,"
							+ "pref,"
							+ "2dlu,"
							+ "pref,"
							+ "2dlu,"
							+ "pref,"
							+ "2dlu,"
							+ "pref,"
							+ "2dlu,"
							+ "pref,"
							+ "2dlu,"
							+ "pref,"
							+ "2dlu,"
							+ "pref,"
							+ "2dlu,"
							+ "pref";
		CellConstraints cc = new CellConstraints();
		// The US online-booking spec has 22 content rows (43 in all); the extra three are tax ID
		// on row 37, National ID on 39, UPIN on 41 and CLIA on 43.
		if (CountryCode.US	.equals(countryCode))
			rowSpecs = (onlineBookingEnabled) ? "pref," + "2dlu," + "pref," + "2dlu," + "pref," + "2dlu," + "pref," + "2dlu,"
					+ "pref," + "2dlu," + "pref," + "2dlu," + "pref," + "2dlu,"
					+ "pref," + "2dlu," + "pref," + "2dlu," + "pref," + "2dlu,"
					+ "pref," + "2dlu," + "pref," + "2dlu," + "pref," + "2dlu,"
					+ "pref," + "2dlu," + "pref," + "2dlu," + "pref," + "2dlu,"
					+ "pref," + "2dlu," + "pref," + "2dlu," + "pref," + "2dlu,"
					+ "pref," + "2dlu," + "pref," + "2dlu," + "pref"
					: "pref,"
								+ "2dlu,"
								+ "pref,"
								+ "2dlu,"
								+ "pref,"
								+ "2dlu,"
								+ "pref,"
								+ "2dlu,"
								+ "pref,"
								+ "2dlu,"
								+ "pref,"
								+ "2dlu,"
								+ "pref,"
								+ "2dlu,"
								+ "pref,"
								+ "2dlu,"
								+ "pref,"
								+ "2dlu,"
								+ "pref,"
								+ "2dlu,"
								+ "pref,"
								+ "2dlu,"
								+ "pref,"
								+ "2dlu,"
								+ "pref,"
								+ "2dlu,"
								+ "pref,"
								+ "2dlu,"
								+ "pref,"
								+ "2dlu,"
								+ "pref,"
								+ "2dlu,"
								+ "pref,"
								+ "2dlu,"
								+ "pref,"
								+ "2dlu,"
								+ "pref,"
								+ "2dlu,"
								+ "pref,"
								+ "2dlu,"
								+ "pref";
		PanelBuilder builder = new PanelBuilder(new FormLayout(colSpecs,
																rowSpecs),
												profilePanel);
		int row = 1;
		int column = 1;

		builder.add(mIsActiveBox,
					cc.xy(3,
							row));
		JLabel iconLabel = new JLabel("Icon:");
		builder.add(iconLabel,
					cc.xy(7,
							row));
		builder.add(mIconButton,
					cc.xy(9,
							row));

		row += 2;
		builder.add(mIsInternalBox,
					cc.xy(3,
							row));
		row += 2;
		builder.add(mIsPersonBox,
					cc.xy(3,
							row));
		// The Adjusts Claims box is placed only when admin billing is included, though its
		// listener is registered regardless.
		if (CustomerClient	.getCustomerClient()
							.getPricePackageAuthRuleSetOfClinic()
							.isIncludesAdminBilling())
			builder.add(mIsAdjustClaimsBox,
						cc.xy(5,
								row));
		row += 2;
		// Calls isSelfBookingEnabled again, making a second account read; the row spec above came
		// from the first call, and the online-booking row takes one row only when this returns
		// true.
		if (isSelfBookingEnabled())
		{
			Box onlineBookingBox = Box.createHorizontalBox();
			onlineBookingBox.add(mSelfBookingBox);
			onlineBookingBox.add(mSelfBookingLabel);
			builder.add(onlineBookingBox,
						cc.xyw(	3,
								row,
								3));
			row += 2;
		}

		JLabel lbRoles = new JLabel("Roles:");
		builder.add(lbRoles,
					cc.xy(1,
							row));
		builder.add(mIsProBox,
					cc.xy(3,
							row));
		builder.add(mIsBookableBox,
					cc.xy(5,
							row));
		builder.add(mIsSupervisesBox,
					cc.xyw(	7,
							row,
							1,
							CellConstraints.LEFT,
							CellConstraints.DEFAULT));
		builder.add(mIsHospital,
					cc.xy(9,
							row));
		row += 2;
		// column tracks the next free slot on the second roles row.
		column = 3;
		if (CustomerClient	.getCustomerClient()
							.getPricePackageAuthRuleSetOfClinic()
							.isIncludesPayerAccounts())
		{
			builder.add(mIsOrdersBox,
						cc.xy(3,
								row));
			builder.add(mIsRefersBox,
						cc.xy(5,
								row));
			// With payer accounts, orders and refers take columns 3 and 5, so the next box starts
			// at 7.
			column = 7;
		}
		if (CustomerClient	.getCustomerClient()
							.getPricePackageAuthRuleSetOfClinic()
							.isIncludesAdminWorkFlow())
		{
			builder.add(mIsTaskPerfomerBox,
						cc.xyw(	column,
								row,
								1,
								CellConstraints.LEFT,
								CellConstraints.DEFAULT));
			column += 2;
		}
		// Billing lands at the next free column: 9 when both optional groups are shown, 7 with
		// only one of them, 3 with neither.
		builder.add(mIsBillingBox,
					cc.xy(column,
							row));
		row += 2;
		// The three name labels have no text yet; setEntityFieldsEnabled sets them to
		// Last/First/Middle or Name.
		JLabel lbName = mLastNameLabel;
		builder.add(lbName,
					cc.xy(1,
							row));
		builder.add(mLastNameField,
					cc.xyw(3,
							row,
							5));
		row += 2;
		JLabel lbFirstName = mFirstNameLabel;
		builder.add(lbFirstName,
					cc.xy(1,
							row));
		builder.add(mFirstNameField,
					cc.xyw(3,
							row,
							5));
		row += 2;
		JLabel lbMiddleName = mMiddleNameLabel;
		builder.add(lbMiddleName,
					cc.xy(1,
							row));
		builder.add(mMiddleNameField,
					cc.xyw(3,
							row,
							3));
		// Salutation label and combo are grouped in one cell so they stay together at the right of
		// the middle-name row.
		Box titleBox = Box.createHorizontalBox();
		titleBox.add(mTitleTypeLabel);
		titleBox.add(Box.createHorizontalStrut(3));
		titleBox.add(mTitleTypeCombo);
		builder.add(titleBox,
					cc.xy(	7,
							row,
							CellConstraints.RIGHT,
							CellConstraints.CENTER));
		row += 2;
		JLabel lbUser = new JLabel("User:");
		builder.add(lbUser,
					cc.xy(1,
							row));
		builder.add(mUserValueLabel,
					cc.xyw(3,
							row,
							7));
		row += 2;
		JLabel lbDefaultLocation = new JLabel("Default Location:");
		builder.add(lbDefaultLocation,
					cc.xy(1,
							row));
		builder.add(mDefaultLocationCombo,
					cc.xyw(3,
							row,
							5));
		row += 2;
		JLabel lbOtherLocations = new JLabel("Other Locations:");
		builder.add(lbOtherLocations,
					cc.xy(1,
							row));
		builder.add(createOtherLocationTable(),
					cc.xyw(3,
							row,
							5));
		// Advances by 4, leaving one content row empty below the other-locations table; outside
		// the US with online booking that is row 23 to 27.
		row += 4;
		JLabel lbLicensingBodies = new JLabel("Licensing Bodies:");
		builder.add(lbLicensingBodies,
					cc.xy(1,
							row));
		builder.add(createLicensingBodiesTable(),
					cc.xyw(3,
							row,
							5));
		row += 2;
		JLabel lbBookingInterval = new JLabel("Booking Interval:");
		builder.add(lbBookingInterval,
					cc.xy(1,
							row));
		builder.add(mUseLocationbookingIntervalBox,
					cc.xy(3,
							row));
		// The combo and its Minutes label share the row with the box but stay hidden until the box
		// is cleared.
		builder.add(mBookingIntervalCombo,
					cc.xy(5,
							row));
		builder.add(mBookingIntervalComboLabel,
					cc.xy(7,
							row));
		row += 2;
		JLabel lbVolumeCapacity = new JLabel("Capacity:");
		builder.add(lbVolumeCapacity,
					cc.xy(1,
							row));
		// In the US each capacity field gets a per-interval suffix label; elsewhere the bare field
		// is placed.
		if (CountryCode.US	.equals(countryCode))
		{
			Box volumeBox = Box.createHorizontalBox();
			volumeBox.add(mVolumeCapacityField);
			volumeBox.add(Box.createHorizontalStrut(1));
			volumeBox.add(new JLabel("(volume per interval)"));
			builder.add(volumeBox,
						cc.xyw(	3,
								row,
								3));
		}
		else
			builder.add(mVolumeCapacityField,
						cc.xyw(	3,
								row,
								3));
		row += 2;
		if (CountryCode.US	.equals(countryCode))
		{
			Box loadBox = Box.createHorizontalBox();
			loadBox.add(mLoadCapacityField);
			loadBox.add(Box.createHorizontalStrut(1));
			loadBox.add(new JLabel("(load per interval)"));
			builder.add(loadBox,
						cc.xyw(	3,
								row,
								3));
		}
		else
			builder.add(mLoadCapacityField,
						cc.xyw(	3,
								row,
								3));
		row += 2;
		JLabel lbDesignations = new JLabel("Designations:");
		builder.add(lbDesignations,
					cc.xy(1,
							row));
		builder.add(mDesignationField,
					cc.xyw(3,
							row,
							7));
		row += 2;
		if (CountryCode.US	.equals(countryCode))
		{
			JLabel lbTaxId = new JLabel(TaxIdField.getTaxIDLabel());
			builder.add(lbTaxId,
						cc.xy(1,
								row));
			builder.add(mTaxIDField,
						cc.xyw(3,
								row,
								5));
			row += 2;
		}
		JLabel lbNationalID = new JLabel("National ID:");
		builder.add(lbNationalID,
					cc.xy(1,
							row));
		builder.add(mNationalReferenceIDField,
					cc.xyw(3,
							row,
							7));
		row += 2;
		if (CountryCode.US	.equals(countryCode))
		{
			JLabel lbUPIN = new JLabel("UPIN:");
			builder.add(lbUPIN,
						cc.xy(1,
								row));
			builder.add(mMedicareUniquePhysicianIDField,
						cc.xyw(3,
								row,
								7));
			row += 2;
			JLabel lbCLIA = new JLabel("CLIA:");
			builder.add(lbCLIA,
						cc.xy(1,
								row));
			builder.add(mCLIAField,
						cc.xyw(3,
								row,
								7));
		}
		// The border is applied to the finished panel.
		builder.setDefaultDialogBorder();
		return profilePanel;
	}

	/**
	 * A null parameter gives a single-space label and no icon; a non-null one sets only the icon
	 * and leaves the text unchanged.
	 */
	void setIconButtonAppearance(	ShapeIconParm iconParm)
	{
		if (iconParm == null)
		{
			mIconButton.setText(" ");
			mIconButton.setIcon(null);
		}
		else
		{
			ShapeIcon icon = new ShapeIcon(iconParm);
			mIconButton.setIcon(icon);
		}
	}

	/**
	 * @return the scroll pane holding the other locations table.
	 */
	private JScrollPane createOtherLocationTable()
	{
		// LookAndFeelTable supplies its own sorter and scroll pane, so the popup converts view
		// rows to model rows with the table's sorter model.
		mOtherLocationIDTableModel = new EOtherLocationIDTableModel();
		mOtherLocationIDTable = new LookAndFeelTable(	mOtherLocationIDTableModel,
				mOtherLocationIDTableModel.createColumnModel(	CELL_RENDERERS,
																				null,
																				OTHER_CLINIC_LOCATION_TITLES,
																				false,
																				30));
		mOtherLocationIDTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		Dimension viewSize = mOtherLocationIDTable.getPreferredScrollableViewportSize();
		// Fixes the preferred viewport height to 50 so the table stays short inside the form.
		viewSize.height = 50;
		mOtherLocationIDTable.setPreferredScrollableViewportSize(viewSize);

		mResourceOtherLocationIDTableMouseListener = new MousePopupEventListener()
		{
			@Override
			protected void popUp(	MouseEvent event)
			{
				// A disabled table shows no menu; consuming the event keeps it from reaching other
				// listeners.
				if (!mOtherLocationIDTable.isEnabled())
				{
					event.consume();
					return;
				}

				JPopupMenu menu;
				int[] rows = mOtherLocationIDTable.getSelectedRows();
				// With nothing selected the menu offers Add only; with a selection it adds Delete
				// for the mapped model rows.
				if (rows.length == 0)
					menu = createOtherLocationPopupMenu();
				else
				{
					int[] modelRows = mOtherLocationIDTable	.getSorterModel()
															.modelIndices(rows);
					// Model indices are taken now and baked into the Delete action, so deletions
					// hit the items that were selected when the menu opened.
					menu = createItemSelectedOtherClinicLocationMenu(modelRows);
				}
				Component invoker = (Component)event.getSource();
				menu.show(	invoker,
							event.getX(),
							event.getY());
				event.consume();
			}
		};

		mOtherLocationIDTable.addMouseListener(mResourceOtherLocationIDTableMouseListener);

		return mOtherLocationIDTable.getScrollPane();
	}

	/**
	 * @return the scroll pane holding the licensing bodies table.
	 */
	private JScrollPane createLicensingBodiesTable()
	{
		// Same structure as the other-locations table, but its popup edits the licensing body
		// list.
		mLicensingBodiesTableModel = new LicensingBodiesTableModel();
		mLicensingBodiesTable = new LookAndFeelTable(	mLicensingBodiesTableModel,
				mLicensingBodiesTableModel.createColumnModel(	CELL_RENDERERS,
																				null,
																				LICENSING_BODIES_TITLES,
																				false,
																				30));
		mLicensingBodiesTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		Dimension viewSize = mOtherLocationIDTable.getPreferredScrollableViewportSize();
		viewSize.height = 50;
		mLicensingBodiesTable.setPreferredScrollableViewportSize(viewSize);

		MouseListener mLicensingBodiesTableMouseListener = new MousePopupEventListener()
		{
			@Override
			protected void popUp(	MouseEvent event)
			{
				if (!mLicensingBodiesTable.isEnabled())
				{
					event.consume();
					return;
				}

				JPopupMenu menu;
				int[] rows = mLicensingBodiesTable.getSelectedRows();
				// No selection gives Add only; a selection adds Delete for those model rows.
				if (rows.length == 0)
					menu = createLicensingBodiesPopupMenu();
				else
				{
					int[] modelRows = mLicensingBodiesTable	.getSorterModel()
															.modelIndices(rows);
					menu = createLicensingBodiesItemSelectedMenu(modelRows);
				}
				Component invoker = (Component)event.getSource();
				menu.show(	invoker,
							event.getX(),
							event.getY());
				event.consume();
			}
		};

		mLicensingBodiesTable.addMouseListener(mLicensingBodiesTableMouseListener);

		return mLicensingBodiesTable.getScrollPane();
	}

	/**
	 * @return the payer billing IDs panel.
	 */
	private JPanel createFunderIdsPanel()
	{
		// Builds the payer tab: a titled scroll pane filling a one-cell grid, holding a JTable
		// over a TableSorter over the payer model.
		JPanel identificationPanel = new JPanel();
		identificationPanel.setOpaque(false);

		identificationPanel.setLayout(new GridLayout(1,
														1));

		// Payer Table
		mFunderProviderIDTableScrollPane = new JScrollPane(	JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
															JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		mFunderProviderIDTableScrollPane.setOpaque(false);

		mFunderProviderIDTableModel = new FunderProviderIDTableModel();
		mFunderSorterModel = new TableSorter(mFunderProviderIDTableModel);
		mFunderProviderIDTable = new JTable(mFunderSorterModel,
				mFunderProviderIDTableModel.createColumnModel(CELL_RENDERERS,
																				null,
																				PAYER_PROVIDER_COLUMN_TITLES,
																				false,
																				30));
		mFunderProviderIDTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		mFunderProviderIDTableScrollPane.setViewportView(mFunderProviderIDTable);
		Dimension viewSize = mFunderProviderIDTable.getPreferredScrollableViewportSize();
		viewSize.height = 50;
		mFunderProviderIDTable.setPreferredScrollableViewportSize(viewSize);

		// Giving the sorter the table header connects the header to the sorter;
		// setIDsTablesEnabled later swaps this to null and back.
		mFunderSorterModel.setTableHeader(mFunderProviderIDTable.getTableHeader());
		mFunderProviderIDTableScrollPane.setViewportView(mFunderProviderIDTable);

		// No enabled check here; setIDsTablesEnabled instead removes or re-adds this listener.
		mPayerProviderIDTableMouseListener = new MousePopupEventListener()
		{
			@Override
			protected void popUp(	MouseEvent event)
			{
				JPopupMenu menu;
				int[] rows = mFunderProviderIDTable.getSelectedRows();
				if (rows.length == 0)
					menu = createBasicFunderProviderPopupMenu();
				else
				{
					// The sorter maps view rows back to model rows so Edit and Delete act on the
					// right entries.
					int[] modelRows = mFunderSorterModel.modelIndices(rows);
					menu = createItemSelectedFunderProviderMenu(modelRows);
				}

				Component invoker = (Component)event.getSource();
				menu.show(	invoker,
							event.getX(),
							event.getY());
				event.consume();
			}
		};

		// Registered on both the scroll pane and the table so a popup can open over the viewport
		// area outside the rows as well as on them.
		mFunderProviderIDTableScrollPane.addMouseListener(mPayerProviderIDTableMouseListener);
		mFunderProviderIDTableScrollPane.getViewport()
										.setBackground(Color.white);
		mFunderProviderIDTable.addMouseListener(mPayerProviderIDTableMouseListener);

		Border lineBorder = BorderFactory.createLineBorder(Color.black);
		mFunderProviderIDTableScrollPane.setBorder(BorderFactory.createTitledBorder(lineBorder,
																					"Payer / Practitioner Id Associations"));

		identificationPanel.add(mFunderProviderIDTableScrollPane);

		return identificationPanel;
	}

	/**
	 * @return the e-Claim agent billing IDs panel.
	 */
	private JPanel createEAgentIdsPanel()
	{
		// Mirror of the payer tab for e-claim agent IDs, with its own model, sorter and listener.
		JPanel identificationPanel = new JPanel();
		identificationPanel.setOpaque(false);

		identificationPanel.setLayout(new GridLayout(1,
														1));

		// e-Claim Agent Table
		mEAgentProviderIDTableScrollPane = new JScrollPane(	JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
															JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		mEAgentProviderIDTableScrollPane.setOpaque(false);

		mEAgentProviderIDTableModel = new EAgentProviderIDTableModel();
		mEAgentSorterModel = new TableSorter(mEAgentProviderIDTableModel);
		mEAgentProviderIDTable = new JTable(mEAgentSorterModel,
				mEAgentProviderIDTableModel.createColumnModel(CELL_RENDERERS,
																				null,
																				PAYER_PROVIDER_COLUMN_TITLES,
																				false,
																				30));
		mEAgentProviderIDTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		mEAgentProviderIDTableScrollPane.setViewportView(mEAgentProviderIDTable);
		Dimension viewSize = mEAgentProviderIDTable.getPreferredScrollableViewportSize();
		viewSize.height = 50;
		mEAgentProviderIDTable.setPreferredScrollableViewportSize(viewSize);

		mEAgentSorterModel.setTableHeader(mEAgentProviderIDTable.getTableHeader());
		mEAgentProviderIDTableScrollPane.setViewportView(mEAgentProviderIDTable);

		mEAgentProviderIDTableMouseListener = new MousePopupEventListener()
		{
			@Override
			protected void popUp(	MouseEvent event)
			{
				JPopupMenu menu;
				int[] rows = mEAgentProviderIDTable.getSelectedRows();
				if (rows.length == 0)
					menu = createBasicEAgentProviderPopupMenu();
				else
				{
					int[] modelRows = mEAgentSorterModel.modelIndices(rows);
					menu = createItemSelectedEAgentProviderMenu(modelRows);
				}
				Component invoker = (Component)event.getSource();
				menu.show(	invoker,
							event.getX(),
							event.getY());
				event.consume();
			}
		};

		// Registered on both components, matching the removal and re-adding done in
		// setIDsTablesEnabled.
		mEAgentProviderIDTableScrollPane.addMouseListener(mEAgentProviderIDTableMouseListener);
		mEAgentProviderIDTableScrollPane.getViewport()
										.setBackground(Color.WHITE);
		mEAgentProviderIDTable.addMouseListener(mEAgentProviderIDTableMouseListener);

		Border lineBorder = BorderFactory.createLineBorder(Color.black);
		mEAgentProviderIDTableScrollPane.setBorder(BorderFactory.createTitledBorder(lineBorder,
																					"e-Claims Agent / Practitioner Id Associations"));

		identificationPanel.add(mEAgentProviderIDTableScrollPane);

		return identificationPanel;
	}

	/**
	 * Bookable controls the capacities and, only with the layout flag, the interval box; the
	 * capacities are always rewritten, 1 and 100 when bookable and blank otherwise.
	 */
	private void resetBookableFields()
	{
		boolean enabled = mIsBookableBox.isSelected();
		mUseLocationbookingIntervalBox.setEnabled(enabled && mUsingNewFeb2012AppointmentBookLayout);
		mVolumeCapacityField.setEnabled(enabled);
		mVolumeCapacityField.setText((enabled ? "1" : ""));
		mLoadCapacityField.setEnabled(enabled);
		mLoadCapacityField.setText((enabled ? "100" : ""));
	}

	/**
	 * Enables or greys the designation, National ID, UPIN, tax ID and CLIA fields from the
	 * Practitioner box and always clears them, so any stored values must be written after this
	 * call.
	 */
	void setProviderFieldsEnabled()
	{
		boolean enabled = mIsProBox.isSelected();
		Color bg = enabled ? Color.white : Color.lightGray;
		mDesignationField.setEnabled(enabled);
		mDesignationField.setText(EMPTY);
		mDesignationField.setBackground(bg);
		mNationalReferenceIDField.setEnabled(enabled);
		mNationalReferenceIDField.setText(EMPTY);
		mNationalReferenceIDField.setBackground(bg);
		mMedicareUniquePhysicianIDField.setEnabled(enabled);
		mMedicareUniquePhysicianIDField.setText(EMPTY);
		mMedicareUniquePhysicianIDField.setBackground(bg);
		mTaxIDField.setEnableFields(enabled);
		mTaxIDField.setTaxID(null);
		mCLIAField.setEnabled(enabled);
		mCLIAField.setText(EMPTY);
		mCLIAField.setBackground(bg);
	}

	/**
	 * Copies the loaded resource into the form. Order matters: each enable helper clears the
	 * fields it governs, so flags are set and helpers run first, and stored names, capacities and
	 * identifiers are written afterwards.
	 */
	private void setResourceFields(	boolean isUsingNewFeb2012AppointmentBookLayout)
	{
		mIsActiveBox.setSelected(mResource	.getArchiveStatus()
											.isActive());
		mIsInternalBox.setSelected(!mResource.isExternal());
		mIsBookableBox.setSelected(mResource.isBookable());
		mSelfBookingBox.setSelected(mResource.isSelfBook());
		mSelfBookingBox.setEnabled(canPerformSelfBooking());
		mSelfBookingLabel.setEnabled(canPerformSelfBooking());

		if (isUsingNewFeb2012AppointmentBookLayout)
		{
			// A resource without its own interval uses the location default, so the box is checked
			// and the combo hidden.
			boolean usingLocationBookingInterval = !mResource.isBookingIntervalSet();
			mUseLocationbookingIntervalBox.setSelected(usingLocationBookingInterval);
			if (!usingLocationBookingInterval)
			{
				mBookingIntervalCombo.setVisible(true);
				mBookingIntervalComboLabel.setVisible(true);
				int bookingIntervalIdx = -1;
				// Looks the stored interval up by value; a value not in the list leaves the combo
				// on its current selection.
				for (int i = 0; i < BOOKING_INTERVALS.length; i++)
					if (mResource.getBookingInterval() == BOOKING_INTERVALS[i].intValue())
					{
						bookingIntervalIdx = i;
						break;
					}
				if (bookingIntervalIdx >= 0)
					mBookingIntervalCombo.setSelectedIndex(bookingIntervalIdx);
			}
			else
			{
				mBookingIntervalCombo.setVisible(false);
				mBookingIntervalComboLabel.setVisible(false);
			}
		}

		// Runs before the stored capacities are written at the end, since it overwrites them with
		// 1 and 100.
		resetBookableFields();
		mIsPersonBox.setSelected(mResource.isPerson());
		mIsPersonBox.setOpaque(false);
		// Clears first and middle names, which are filled again just below for a person.
		setEntityFieldsEnabled();
		mIsProBox.setSelected(mResource.isProvider());
		// Clears the provider fields; the stored designation, tax ID, National ID, UPIN and CLIA
		// are written back further down.
		setProviderFieldsEnabled();
		setIDsTablesEnabled();

		// Role boxes set here have no enable helpers tied to them, so setting them after the
		// helpers is enough.
		mIsTaskPerfomerBox.setSelected(mResource.isTaskPerformer());
		mIsAdjustClaimsBox.setSelected(mResource.isAdjustsClaims());
		mIsRefersBox.setSelected(mResource.isRefers());
		mIsOrdersBox.setSelected(mResource.isOrders());
		mIsBillingBox.setSelected(mResource.isBilling());
		mIsSupervisesBox.setSelected(mResource.isSupervises());
		mIsHospital.setSelected(mResource.isHospital());
		if (mResource.isPerson())
		{
			mFirstNameField.setText(mResource.getPersonalName()
												.getFirst());
			mLastNameField.setText(mResource.getPersonalName().getLast());
			mMiddleNameField.setText(mResource.getPersonalName()
												.getMiddle());
			mTitleTypeCombo.setSelectedItem(mResource.getPersonalName()
														.getTitleTypeKey());
			// Only persons get a linked-user lookup; the label shows that user's full name or
			// None, and stays empty for other entities.
			UserExtendedDBKey user = UserClient.getUserKeyForResource(mResource.getDBKey());
			if (user != null)
				mUserValueLabel.setText(user.getFullName());
			else
				mUserValueLabel.setText("None");
		}
		else
			mLastNameField.setText(mResource.getEntityName().getSimple());

		mDesignationField.setText(mResource.getDesignations());
		ClinicLocationDBKey locationKey = mResource.getDefaultLocationKey();
		mDefaultLocationCombo.setSelectedItem(locationKey);

		ClinicLocationDBKey[] otherClinicLocKeys = mResource.getOtherLocationKeys();

		// Null lists are skipped; entries are appended, which relies on the tables starting empty.
		if (otherClinicLocKeys != null)
			for (int i = 0; i < otherClinicLocKeys.length; i++)
			{
				mOtherLocationIDTableModel.addItem(otherClinicLocKeys[i]);
			}

		LicensingBodyDBKey[] licensingBodies = mResource.getLicensingBodies();

		if (licensingBodies != null)
			for (int i = 0; i < licensingBodies.length; i++)
			{
				mLicensingBodiesTableModel.addItem(licensingBodies[i]);
			}

		mVolumeCapacityField.setIntValue(mResource.getVolumeCapacity());
		mLoadCapacityField.setIntValue(mResource.getLoadCapacity());
		// Same rule-set guards as when the tabs were built, since the models are null otherwise.
		if (CustomerClient	.getCustomerClient()
							.getPricePackageAuthRuleSetOfClinic()
							.isIncludesPayerAccounts())
			mFunderProviderIDTableModel.setItems(mResource.getFunderReferenceIDs());
		if (CustomerClient	.getCustomerClient()
							.getPricePackageAuthRuleSetOfClinic()
							.isIncludesAdminEClaims())
			mEAgentProviderIDTableModel.setItems(mResource.getEAgentReferenceIDs());
		mTaxIDField.setTaxID(mResource.getTaxID());
		mNationalReferenceIDField.setText(mResource.getNationalReferenceID());
		mMedicareUniquePhysicianIDField.setText(mResource.getUPIN());
		mCLIAField.setText(mResource.getCLIA());
		mContactInfoPanel.setAddress(mResource.getAddress());
		mContactInfoPanel.setPhoneNumberList(Arrays.asList(mResource.getPhoneNumbers()));
		mContactInfoPanel.setEmailAddressList(Arrays.asList(mResource.getEmailAddresses()));

		// The stored icon becomes the edit state too, so saving unchanged sends it back.
		mIconParm = mResource.getIconParam();
		setIconButtonAppearance(mIconParm);

	}

	/**
	 * Syncs the billing ID tables with the Practitioner box, for whichever of the two tabs the
	 * rule set created.
	 */
	void setIDsTablesEnabled()
	{
		boolean enabled = mIsProBox.isSelected();

		if (CustomerClient	.getCustomerClient()
							.getPricePackageAuthRuleSetOfClinic()
							.isIncludesPayerAccounts())
		{
			boolean funderIDTableEnabled = enabled ? true
					: true;

			mFunderProviderIDTableScrollPane.setVerticalScrollBarPolicy((funderIDTableEnabled) ? JScrollPane.VERTICAL_SCROLLBAR_ALWAYS
					: JScrollPane.VERTICAL_SCROLLBAR_NEVER);
			mFunderProviderIDTable.setEnabled(funderIDTableEnabled);
			mFunderSorterModel.setTableHeader(funderIDTableEnabled ? mFunderProviderIDTable.getTableHeader()
					: null);
			mFunderProviderIDTableScrollPane.getViewport()
											.setBackground((funderIDTableEnabled) ? Color.WHITE
													: Color.LIGHT_GRAY);
			if (funderIDTableEnabled)
			{
				mFunderProviderIDTable.removeMouseListener(mPayerProviderIDTableMouseListener);
				mFunderProviderIDTableScrollPane.removeMouseListener(mPayerProviderIDTableMouseListener);
				mFunderProviderIDTable.addMouseListener(mPayerProviderIDTableMouseListener);
				mFunderProviderIDTableScrollPane.addMouseListener(mPayerProviderIDTableMouseListener);
			}
			else
			{
				mFunderProviderIDTable.setDragEnabled(false);
				mFunderProviderIDTable.removeMouseListener(mPayerProviderIDTableMouseListener);
				mFunderProviderIDTableScrollPane.removeMouseListener(mPayerProviderIDTableMouseListener);
				mFunderProviderIDTableModel.clear();
			}
		}

		if (CustomerClient	.getCustomerClient()
							.getPricePackageAuthRuleSetOfClinic()
							.isIncludesAdminEClaims())
		{
			// When Practitioner is cleared the agent table greys out, loses its scroll bar, header
			// and popup listener, and has its entries cleared, so a save then sends an empty agent
			// list.
			mEAgentProviderIDTableScrollPane.setVerticalScrollBarPolicy((enabled) ? JScrollPane.VERTICAL_SCROLLBAR_ALWAYS
					: JScrollPane.VERTICAL_SCROLLBAR_NEVER);
			mEAgentProviderIDTable.setEnabled(enabled);
			mEAgentSorterModel.setTableHeader(enabled ? mEAgentProviderIDTable.getTableHeader()
					: null);
			mEAgentProviderIDTableScrollPane.getViewport()
											.setBackground((enabled) ? Color.WHITE
													: Color.LIGHT_GRAY);
			// Listeners are removed before being added on every enabling call, so they do not
			// stack on top of the setup in createEAgentIdsPanel.
			if (enabled)
			{
				mEAgentProviderIDTable.removeMouseListener(mEAgentProviderIDTableMouseListener);
				mEAgentProviderIDTableScrollPane.removeMouseListener(mEAgentProviderIDTableMouseListener);
				mEAgentProviderIDTable.addMouseListener(mEAgentProviderIDTableMouseListener);
				mEAgentProviderIDTableScrollPane.addMouseListener(mEAgentProviderIDTableMouseListener);
			}
			else
			{
				mEAgentProviderIDTable.setDragEnabled(false);
				mEAgentProviderIDTable.removeMouseListener(mEAgentProviderIDTableMouseListener);
				mEAgentProviderIDTableScrollPane.removeMouseListener(mEAgentProviderIDTableMouseListener);
				mEAgentProviderIDTableModel.clear();
			}
		}
	}

	/**
	 * Builds the Add menu for the payer table; the entry dialog is told whether Hospital is
	 * checked at the moment Add is chosen.
	 */
	InternalPopUpMenu createBasicFunderProviderPopupMenu()
	{
		InternalPopUpMenu menu = new InternalPopUpMenu();

		menu.add(new AbstractAction("Add")
		{
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent event)
			{
				FunderAssignedResourceIdPanel actionPanel = new FunderAssignedResourceIdPanel(mIsHospital.isSelected());
				IAfterAction afterAction = new AfterActionAdapter()
				{
					@Override
					public void performSuccessUIAction(RequestResponse actionResponse)
					{
						// Expects the dialog's response detail to be a FunderAssignedResourceID,
						// appended as a new row.
						mFunderProviderIDTableModel.addItem((FunderAssignedResourceID)actionResponse.getDetail());
					}
				};
				ActionPanelDialog.createInstance(	getComponent(),
													"Create Payer Billing ID",
													actionPanel,
													afterAction);
			}
		});
		return menu;
	}

	/**
	 * Builds the Add menu for other locations; the chooser receives the current list and the
	 * default location as they are when Add is chosen.
	 */
	InternalPopUpMenu createOtherLocationPopupMenu()
	{
		InternalPopUpMenu menu = new InternalPopUpMenu();

		menu.add(new AbstractAction("Add")
		{
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent event)
			{
				OtherClinicLocationResourceIdPanel actionPanel = new OtherClinicLocationResourceIdPanel(getOtherClinicLocationKeys(),
																										getDefaultLocationKey());
				IAfterAction afterAction = new AfterActionAdapter()
				{
					@Override
					public void performSuccessUIAction(RequestResponse actionResponse)
					{
						mOtherLocationIDTableModel.addItem((ClinicLocationDBKey)actionResponse.getDetail());
					}
				};
				ActionPanelDialog.createInstance(	getComponent(),
													"Add Other Location",
													actionPanel,
													afterAction);
			}
		});
		return menu;
	}

	/**
	 * Extends the Add menu with Delete for the captured model rows; only a confirmation result of
	 * 0 deletes.
	 */
	protected InternalPopUpMenu createItemSelectedOtherClinicLocationMenu(final int[] rows)
	{
		InternalPopUpMenu menu = createOtherLocationPopupMenu();
		menu.add(new AbstractAction("Delete")
		{
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent event)
			{
				int result = DeleteConfirmationDialog.show("Selected Other Clinic Location",
															getComponent());
				if (result == 0)
					mOtherLocationIDTableModel.deleteItems(rows);
			}
		});
		return menu;
	}

	/**
	 * Add opens a licensing body chooser; its response detail is a LicensingBody whose key is
	 * appended.
	 */
	InternalPopUpMenu createLicensingBodiesPopupMenu()
	{
		InternalPopUpMenu menu = new InternalPopUpMenu();

		menu.add(new AbstractAction("Add")
		{
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent event)
			{
				LicensingBodiesChooser actionPanel = new LicensingBodiesChooser();
				IAfterAction afterAction = new AfterActionAdapter()
				{
					@Override
					public void performSuccessUIAction(RequestResponse actionResponse)
					{
						mLicensingBodiesTableModel.addItem(((LicensingBody)actionResponse.getDetail()).getDbKey());
					}
				};
				ActionPanelDialog.createInstance(	getComponent(),
													"Add Licensing Body",
													actionPanel,
													afterAction);
			}
		});
		return menu;
	}

	/**
	 * Adds Delete to the licensing body menu, removing the captured model rows after confirmation
	 * returns 0.
	 */
	protected InternalPopUpMenu createLicensingBodiesItemSelectedMenu(final int[] rows)
	{
		InternalPopUpMenu menu = createLicensingBodiesPopupMenu();
		menu.add(new AbstractAction("Delete")
		{
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent event)
			{
				int result = DeleteConfirmationDialog.show("selected Licensing Body",
															getComponent());
				if (result == 0)
					mLicensingBodiesTableModel.deleteItems(rows);
			}
		});
		return menu;
	}

	/**
	 * Adds Edit and Delete to the payer menu. Edit appears only when exactly one row was selected
	 * and replaces that same model row with the dialog's result.
	 */
	protected InternalPopUpMenu createItemSelectedFunderProviderMenu(final int[] rows)
	{
		InternalPopUpMenu menu = createBasicFunderProviderPopupMenu();
		if (rows.length == 1)
		{
			final int row = rows[0];
			menu.add(new AbstractAction("Edit")
			{
				private static final long serialVersionUID = 1L;

				@Override
				public void actionPerformed(ActionEvent event)
				{
					FunderAssignedResourceID funderAssignedResourceId = mFunderProviderIDTableModel.getItemAtRow(row);
					FunderAssignedResourceIdPanel actionPanel = new FunderAssignedResourceIdPanel(	mIsHospital	.isSelected(),
							funderAssignedResourceId);
					IAfterAction afterAction = new AfterActionAdapter()
					{
						@Override
						public void performSuccessUIAction(RequestResponse actionResponse)
						{
							mFunderProviderIDTableModel.replaceItem(row,
																	(FunderAssignedResourceID)actionResponse.getDetail());
						}
					};
					ActionPanelDialog.createInstance(	getComponent(),
														"Edit Payer Billing ID",
														actionPanel,
														afterAction);
				}
			});
		}
		menu.add(new AbstractAction("Delete")
		{
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent event)
			{
				int result = DeleteConfirmationDialog.show("selected billing ID",
															getComponent());
				if (result == 0)
					mFunderProviderIDTableModel.deleteItems(rows);
			}
		});
		return menu;
	}

	/**
	 * Add for e-claim agent IDs; the dialog's response detail is appended as a new row.
	 */
	InternalPopUpMenu createBasicEAgentProviderPopupMenu()
	{
		InternalPopUpMenu menu = new InternalPopUpMenu();

		menu.add(new AbstractAction("Add")
		{
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent event)
			{
				EAgentAssignedResourceIdPanel actionPanel = new EAgentAssignedResourceIdPanel();
				IAfterAction afterAction = new AfterActionAdapter()
				{
					@Override
					public void performSuccessUIAction(RequestResponse actionResponse)
					{
						mEAgentProviderIDTableModel.addItem((EAgentAssignedResourceID)actionResponse.getDetail());
					}
				};
				ActionPanelDialog.createInstance(	getComponent(),
													"Create e-Claim Agent Billing ID",
													actionPanel,
													afterAction);
			}
		});
		return menu;
	}

	/**
	 * Same shape as the payer version: Edit for a single selected row replaces it in place, Delete
	 * removes all captured rows after confirmation.
	 */
	protected InternalPopUpMenu createItemSelectedEAgentProviderMenu(final int[] rows)
	{
		InternalPopUpMenu menu = createBasicEAgentProviderPopupMenu();
		if (rows.length == 1)
		{
			final int row = rows[0];
			menu.add(new AbstractAction("Edit")
			{
				private static final long serialVersionUID = 1L;

				@Override
				public void actionPerformed(ActionEvent event)
				{
					EAgentAssignedResourceID funderAssignedResourceId = mEAgentProviderIDTableModel.getItemAtRow(row);
					EAgentAssignedResourceIdPanel actionPanel = new EAgentAssignedResourceIdPanel(funderAssignedResourceId);
					IAfterAction afterAction = new AfterActionAdapter()
					{
						@Override
						public void performSuccessUIAction(RequestResponse actionResponse)
						{
							mEAgentProviderIDTableModel.replaceItem(row,
																	(EAgentAssignedResourceID)actionResponse.getDetail());
						}
					};
					ActionPanelDialog.createInstance(	getComponent(),
														"Edit e-Claim Agent Billing ID",
														actionPanel,
														afterAction);
				}
			});
		}
		menu.add(new AbstractAction("Delete")
		{
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent event)
			{
				int result = DeleteConfirmationDialog.show("selected billing ID",
															getComponent());
				if (result == 0)
					mEAgentProviderIDTableModel.deleteItems(rows);
			}
		});
		return menu;
	}

	/**
	 * Driven by the Person box: enables and whitens the first and middle names and salutation for
	 * a person, greys them otherwise, and always clears the first and middle names. The last name
	 * field stays enabled but its label switches between Last: and Name:.
	 */
	void setEntityFieldsEnabled()
	{
		boolean enabled = mIsPersonBox.isSelected();
		Color bg = enabled ? Color.white : Color.lightGray;
		mFirstNameField.setEnabled(enabled);
		mFirstNameField.setBackground(bg);
		mFirstNameField.setText(EMPTY);
		mFirstNameLabel.setText(enabled ? "First:" : EMPTY);
		mMiddleNameField.setEnabled(enabled);
		mMiddleNameField.setBackground(bg);
		mMiddleNameField.setText(EMPTY);
		mMiddleNameLabel.setText(enabled ? "Middle:" : EMPTY);
		mTitleTypeCombo.setEnabled(enabled);
		mTitleTypeLabel.setText(enabled ? "Salutation:" : EMPTY);
		mLastNameLabel.setText(enabled ? "Last:" : "Name:");
	}

	/**
	 * Builds the name sent in requests from the Person box: a person gets trimmed first, middle
	 * and last names plus the selected salutation key; other entities get one trimmed name from
	 * the last name field. Trailing and leading spaces never reach the server, and a non-person
	 * ignores any first or middle text.
	 */
	private EntityName getEntityName()
	{
		if (mIsPersonBox.isSelected())
		{
			// First, middle, last names
			String first = mFirstNameField.getText()
											.trim();
			String middle = mMiddleNameField.getText()
											.trim();
			String last = mLastNameField.getText()
										.trim();
			PersonalNameTitleTypeDBKey titleTypeKey = (PersonalNameTitleTypeDBKey)mTitleTypeCombo.getSelectedDBKey();
			return new EntityName(	first,
									middle,
									last,
									titleTypeKey);
		}
		else
		// Not a person - the name is taken from the last name field
		{
			return new EntityName(mLastNameField.getText()
												.trim());
		}
	}
}
