/*
 * Builds the Swing editor that creates a clinic user account or edits an existing one, with a
 * "User" tab for account fields and a "Permissions" tab for global and per-location permissions.
 * The IActionPanel lifecycle drives it in order: initBeforeData builds the components,
 * getDataInBackground loads user keys, the edited user, authorization flags, resources and
 * locations, and initAfterData copies that data into the controls. Permission panels are held both
 * as cards in a CardLayout container and in a map keyed by "All" or a location name. The location
 * combo switches cards and creates location panels on first use, and the "make like" combo
 * rebuilds them from another user. getEditErrorMessage validates the form, and issueActionRequest
 * gathers the selected permission keys of every panel into a create or update request.
 */
package com.dordenia.client.user;

import com.dordenia.client.SchedulingClient;
import com.dordenia.client.clinic.ClinicClient;
import com.dordenia.client.configuration.ClientConfigurationAdapter;
import com.dordenia.client.custom.AbstractThreadedAction;
import com.dordenia.client.custom.DBKeyComboBox;
import com.dordenia.client.custom.IActionPanel;
import com.dordenia.client.custom.NamedListCellRenderer;
import com.dordenia.client.custom.SearchResourceControl;
import com.dordenia.client.custom.UtilityClient;
import com.dordenia.client.custom.time.DateField;
import com.dordenia.client.customer.CustomerClient;
import com.dordenia.client.resource.ResourceClient;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.customer.CustomerAccountDBKey;
import com.dordenia.remote.customer.PricePackageAuthRuleSet;
import com.dordenia.remote.database.DBKey;
import com.dordenia.remote.database.IDBKey;
import com.dordenia.remote.resource.Resource;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.user.ClinicLocationUserType;
import com.dordenia.remote.user.ClinicUser;
import com.dordenia.remote.user.Password;
import com.dordenia.remote.user.UserCRG;
import com.dordenia.remote.user.UserDBKey;
import com.dordenia.remote.user.UserExtendedDBKey;
import com.dordenia.remote.util.ArchiveStatus;
import com.dordenia.remote.util.ArrayUtilities;
import com.dordenia.remote.util.ClientRequest;
import com.dordenia.remote.util.EmailAddress;
import com.dordenia.remote.util.EmailAddressType;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.StringUtilities;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.ConstantSize;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.mail.internet.AddressException;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * A null mUserKey puts the view in create mode; a non-null key makes it read that user and later
 * send an update that writes the form's values into the same ClinicUser object.
 */
class UserView
  implements IActionPanel
{
  /**
   * Contains controls for editing user name and password.
   */
	private JTabbedPane mTabbedPane = null; 
 
	/**
	 * Show user properties
	 */
	private JPanel mUserPane;
	
	/**
	 * Container panel for location based permissions
	 */
	private JPanel mPermissionsPanelsContainer;
	
	/**
	 * each permission panel is associated to an unique id, either "All" for global permissions
	 * or a location name for location based permissions
	 */
	private Map<String, PermissionsJPanel> mPermissionPanelsMap;

	/**
	 * text field for entering a user name.
	 */
	private JTextField mNameField = null;
  /**
   * Read back trimmed by getFirstName; cleared for a new user and filled from
   * ClinicUser.getFirstName when editing.
   */
  private JTextField mFirstNameField = null;
  private JTextField mLastNameField = null;

	/**
	 * text field for setting a password.
	 */
	private JTextField mPasswordField = null;

	/**
	 * drop-down list of available representative resources.
	 */
	private SearchResourceControl mResourcesCtrl = null;
	
	/**
	 * drop-down list of available users.
	 */
	private DBKeyComboBox mUsersCombo = null;
	
	/**
	 * drop-down list of available locations.
	 */
	private DBKeyComboBox mLocationsCombo = null;

	/**
	 * list of available resources.
	 */
	private ResourceDBKey[] mResources = null;
  /**
   * Loaded in getDataInBackground and used three ways: as the items of the locations combo, and as
   * the name lookup that clearLocationsPermissions and restoreLocationsPermissions use to find
   * panels by location.
   */
  private Collection<ClinicLocationDBKey> mLocations = null;

	/**
	 * list of available users.
	 */
	private UserExtendedDBKey[] mUserKeys = null;

	/**
	 * field for entering an expiration date.
	 */
	private DateField mExpirationDateField = null;

	/**
	 * checkbox telling whether the password is set. It is selected automatically
	 * as soon as the entered password has at least 8 characters.
	 */
	private JCheckBox mPasswordChangeCheckbox = null;

	/**
	 * checkbox for Active user field.
	 */
	private JCheckBox mActiveUserCheckBox = null;
	
	/**
	 * First element of the checkAuthForCreate result for a CustomerAccountDBKey; together with the
	 * home-clinic check it decides whether applyAdminCheckBoxRules shows the IBL checkboxes.
	 */
	private Boolean mIBLSystemAdmin = false;
	/**
	 * Second element of the checkAuthForCreate result for a UserDBKey; when true,
	 * applyAdminCheckBoxRules keeps the clinic admin checkbox visible.
	 */
	private Boolean mClinicManager = false;


	/**
	 * Serves as the map key and card name of the global panel, the text the renderer shows for any
	 * combo item that is not a ClinicLocationDBKey, and the value handed to the locations combo's
	 * constructor.
	 */
	private final String ALL_LOCATION = "All";

	/**
	 * Text of the plain JRadioButton heading each group; those buttons are not
	 * IPermissionJToggleButton, so choosing "None" contributes no permission key when permissions
	 * are collected.
	 */
	private final String PERMISSION_NONE = "None";

	/**
   *  Displays a date with time.
   */
  @SuppressWarnings("serial")
	class DateTimeLabel
    extends JLabel
  {
    /**
     * Uses a 12-hour hour field with the am/pm marker after a colon, so a time of 14:05 renders as
     * "02:05:PM" after the date part.
     */
    final DateFormat DATE_TIME_FORMAT = new SimpleDateFormat( "yyyy/MM/dd hh:mm:a" );
  
    /**
     * Creates a DateTimeLabel object
     */
    public DateTimeLabel()
    {
      // "n/a" shows only until initAfterData, which either clears the label or sets its date.
      super( "n/a" );
    }
  
    /**
     * Sets the time stamp of the label element.
     * 
     * @param date
     *            The new time stamp value
     */
    public void setDate( Date date )
    {
      // A null timestamp, such as a user who never logged on, shows "Not Set" rather than an empty
      // label.
      if ( date == null )
      {
        super.setText( "Not Set" );
      } else
      {
        super.setText( DATE_TIME_FORMAT.format( date ) );
      }
    }
  
    /**
     * Clears the time stamp of the label element.
     */
    public void clear()
    {
      // Clearing shows "Not Set", not the "n/a" text the label starts with.
      setDate( null );
    }
  }

	/**
	 * Creation date field.
	 */
  private DateTimeLabel mCreationDateField = null;

	/**
	 * Last change date field.
	 */
  private DateTimeLabel mLastChangeDateField = null;

  /**
   * Last access date field.
   */
  private DateTimeLabel mLastAccessDateField = null;

  /***
   * Last logon date field
   */
  private DateTimeLabel mLastLogonDateField = null;

  /***
   * Last logoff date field
   */
  private DateTimeLabel mLastLogoffDateField = null;

	/**
	 * Null in create mode; getDataInBackground reads the user only when it is set, and
	 * initAfterData uses its ID to drop this user from the make-like list.
	 */
	private UserDBKey mUserKey; 
	
	/**
	 * display this user
	 */
	private ClinicUser mUser = null;
  /**
   * Each PermissionsPane gets this rule set, and its flags enable, disable or hide the individual
   * permission controls.
   */
  private PricePackageAuthRuleSet mPackageRule;


	/**
	 * Creates a new UserView object.
	 */
	UserView( UserDBKey userKey, PricePackageAuthRuleSet ruleSet )
	{
	  // Only stores the arguments; no component exists until initBeforeData runs createLayout.
	  super();
		mUserKey = userKey;
    mPackageRule = ruleSet;
	}
	
	UserView( PricePackageAuthRuleSet ruleSet )
	{
	  // Delegates with a null key, which leaves the view in create mode.
	  this( (UserDBKey)null, ruleSet );
	}
	
	/**
	 * Builds both tabs; it must run before addListeners and before any data step because every
	 * field used later is created here.
	 */
	private void createLayout()
	{
	    
    mUserPane = new JPanel();
    mUserPane.setOpaque( false );
    // Eleven columns and twenty-three rows in which odd indices are gaps, so components sit at
    // even indices such as (2, 2) for a label and (4, 2) for its field.
    mUserPane.setLayout( new FormLayout(new ColumnSpec[] {
        FormFactory.RELATED_GAP_COLSPEC,
        FormFactory.DEFAULT_COLSPEC,
        FormFactory.RELATED_GAP_COLSPEC,
        ColumnSpec.decode("default:grow(1.0)"),
        FormFactory.RELATED_GAP_COLSPEC,
        FormFactory.DEFAULT_COLSPEC,
        FormFactory.RELATED_GAP_COLSPEC,
        FormFactory.DEFAULT_COLSPEC,
        FormFactory.RELATED_GAP_COLSPEC,
        FormFactory.DEFAULT_COLSPEC,
        FormFactory.RELATED_GAP_COLSPEC},
      new RowSpec[] {
        FormFactory.RELATED_GAP_ROWSPEC,
        FormFactory.DEFAULT_ROWSPEC,
        FormFactory.RELATED_GAP_ROWSPEC,
        FormFactory.DEFAULT_ROWSPEC,
        FormFactory.RELATED_GAP_ROWSPEC,
        FormFactory.DEFAULT_ROWSPEC,
        FormFactory.RELATED_GAP_ROWSPEC,
        FormFactory.DEFAULT_ROWSPEC,
        FormFactory.RELATED_GAP_ROWSPEC,
        FormFactory.DEFAULT_ROWSPEC,
        FormFactory.UNRELATED_GAP_ROWSPEC,
        FormFactory.DEFAULT_ROWSPEC,
        FormFactory.UNRELATED_GAP_ROWSPEC,
        FormFactory.DEFAULT_ROWSPEC,
        FormFactory.RELATED_GAP_ROWSPEC,
        FormFactory.DEFAULT_ROWSPEC,
        FormFactory.RELATED_GAP_ROWSPEC,
        FormFactory.DEFAULT_ROWSPEC,
        FormFactory.RELATED_GAP_ROWSPEC,
        FormFactory.DEFAULT_ROWSPEC,
        FormFactory.RELATED_GAP_ROWSPEC,
        FormFactory.DEFAULT_ROWSPEC,
        FormFactory.RELATED_GAP_ROWSPEC}));
    
    JLabel idLabel = new JLabel();
    idLabel.setText( "Email:");
    // CellConstraints take column then row, so this places the label in column 2, row 2.
    mUserPane.add(idLabel, new CellConstraints(2, 2));

    // The "Email" text is used as the user name, the login name and the email address when the
    // account is saved.
    mNameField = new JTextField();
    mUserPane.add(mNameField, new CellConstraints(4, 2));

    mActiveUserCheckBox = new JCheckBox();
    mActiveUserCheckBox.setText( "Active");
    mActiveUserCheckBox.setOpaque(false);
    // Column 6 sits to the right of the growing column 4, so the checkbox shares the email row.
    mUserPane.add(mActiveUserCheckBox, new CellConstraints(6, 2));

    JLabel firstNameLabel = new JLabel();
    firstNameLabel.setText( "First Name:");
    mUserPane.add(firstNameLabel, new CellConstraints(2, 4));

    mFirstNameField = new JTextField();
    // A span of seven columns runs from column 4 through column 10, the last content column, so
    // the name fields use the full width.
    mUserPane.add(mFirstNameField, new CellConstraints(4, 4, 7, 1));

    JLabel lastNameLabel = new JLabel();
    lastNameLabel.setText( "Last Name:");
    mUserPane.add(lastNameLabel, new CellConstraints(2, 6));

    mLastNameField = new JTextField();
    mUserPane.add(mLastNameField, new CellConstraints(4, 6, 7, 1));
    
    JLabel resourceLabel = new JLabel();
    resourceLabel.setText( "Resource:");
    mUserPane.add(resourceLabel, new CellConstraints(2, 8));

    mResourcesCtrl = createResourceSearch();
    // The search control is placed by its getComponent result, not as a component itself.
    mUserPane.add(mResourcesCtrl.getComponent(), new CellConstraints(4, 8, 7, 1));

    JLabel expiryLabel = new JLabel();
    expiryLabel.setText( "Expiration:");
    mUserPane.add(expiryLabel, new CellConstraints(2, 10));
    
    mExpirationDateField = new DateField();
    // Read through getExpirationDate and validated by hasValidValue in getEditErrorMessage.
    mUserPane.add(mExpirationDateField, new CellConstraints(4, 10));
    
    JLabel changePasswordLabel = new JLabel();
    changePasswordLabel.setText( "Set Password:");
    mUserPane.add(changePasswordLabel, new CellConstraints(2, 12));
    
    // Its text becomes a Password in issueActionRequest only when the checkbox beside it is
    // selected.
    mPasswordField = new JTextField();
    mUserPane.add(mPasswordField, new CellConstraints(4, 12));
    // Starts unselected; the document listener from addListeners then ties its state to the typed
    // length, and the user can still click it.
    mPasswordChangeCheckbox = new JCheckBox("",false);
    mPasswordChangeCheckbox.setOpaque(false);
    mUserPane.add(mPasswordChangeCheckbox, new CellConstraints(6, 12));

    JLabel creationLabel = new JLabel();
    creationLabel.setText( "Creation:");
    mUserPane.add(creationLabel, new CellConstraints(2, 14));
    
    mCreationDateField = new DateTimeLabel();
    mUserPane.add(mCreationDateField, new CellConstraints(4, 14));
    
    JLabel lastLogonLabel = new JLabel();
    lastLogonLabel.setText( "Last Logon:");
    mUserPane.add(lastLogonLabel, new CellConstraints(2, 16));

    mLastLogonDateField = new DateTimeLabel();
    mUserPane.add(mLastLogonDateField, new CellConstraints(4, 16));
    
    JLabel lastLogoffLabel = new JLabel();
    lastLogoffLabel.setText( "Last Logoff:" );
    mUserPane.add(lastLogoffLabel, new CellConstraints(2, 18));

    mLastLogoffDateField = new DateTimeLabel();
    mUserPane.add(mLastLogoffDateField, new CellConstraints(4, 18));
    
    JLabel lastAccessLabel = new JLabel();
    lastAccessLabel.setText( "Last Access:" );
    mUserPane.add(lastAccessLabel, new CellConstraints(2, 20));
    
    mLastAccessDateField = new DateTimeLabel();
    mUserPane.add(mLastAccessDateField, new CellConstraints(4, 20));

    JLabel lastChangeLabel = new JLabel();
    lastChangeLabel.setText("Last Change:");
    mUserPane.add(lastChangeLabel, new CellConstraints(2, 22));
    
    mLastChangeDateField = new DateTimeLabel();
    mUserPane.add(mLastChangeDateField, new CellConstraints(4, 22));
    mTabbedPane = new JTabbedPane();
    mTabbedPane.setOpaque(false);
    // The user tab is added first, so it is the tab at index 0.
    mTabbedPane.addTab("User", mUserPane);

    JPanel permissionsPane = new JPanel();
    permissionsPane.setOpaque(false);
    permissionsPane.setLayout( new BoxLayout(permissionsPane, BoxLayout.Y_AXIS));
    permissionsPane.setBorder(BorderFactory.createEmptyBorder(5, 10, 10, 35));

    JPanel upperPanel = new JPanel();
    upperPanel.setOpaque(false);
    // Five columns and five rows; column 2 grows and right-aligns the labels against the combos in
    // column 4.
    upperPanel.setLayout(new FormLayout(
       new ColumnSpec[] {
         FormFactory.RELATED_GAP_COLSPEC,
         ColumnSpec.decode("right:default:grow"),
         FormFactory.RELATED_GAP_COLSPEC,
         FormFactory.DEFAULT_COLSPEC,
         FormFactory.RELATED_GAP_COLSPEC,
       },
       new RowSpec[] {
         FormFactory.RELATED_GAP_ROWSPEC,
         FormFactory.DEFAULT_ROWSPEC,
         FormFactory.RELATED_GAP_ROWSPEC,
         FormFactory.DEFAULT_ROWSPEC,
         FormFactory.RELATED_GAP_ROWSPEC
       }));
    JLabel makeLike = new JLabel( "Make this user's permissions like:");
    upperPanel.add(makeLike, new CellConstraints(2, 2));
    // Filled in initAfterData with the other users; choosing one copies that user's permissions
    // into every panel.
    mUsersCombo = new DBKeyComboBox(new NamedListCellRenderer(15));
    upperPanel.add(mUsersCombo, new CellConstraints(4, 2));

    JLabel locationsLbl = new JLabel("Location:");
    // Starts with an empty list and gets its items in initAfterData; the listener is attached now
    // so that later selections, including the first selection made in initAfterData, switch the
    // permission cards.
    mLocationsCombo = new DBKeyComboBox(new ArrayList(), new LocationsCellRenderer(), ALL_LOCATION,false);
    mLocationsCombo.addItemListener(new LocationItemListener());
    // The label and combo are placed only when the clinic's rule set from CustomerClient includes
    // multiple locations; otherwise the combo is created and filled but never shown.
    if (CustomerClient.getCustomerClient().getPricePackageAuthRuleSetOfClinic().isIncludesMultipleLocations() ) {
      upperPanel.add(locationsLbl, new CellConstraints(2, 4));
      upperPanel.add(mLocationsCombo, new CellConstraints(4, 4));
    }
    
    permissionsPane.add(upperPanel);
    permissionsPane.add(Box.createRigidArea(new Dimension(0,2)));

    
    // CardLayout shows one permission panel at a time, chosen by the same string that keys
    // mPermissionPanelsMap.
    mPermissionsPanelsContainer = new JPanel(new CardLayout());
    mPermissionPanelsMap = new HashMap<String, PermissionsJPanel>();
    
    // The global panel gets a ClinicLocationDBKey with ID -1, which later becomes its key in the
    // principal map sent to the server.
    PermissionsJPanel all = new PermissionsPane(ALL_LOCATION, new ClinicLocationDBKey(-1), false, mPackageRule);
    // Registered with initialize set to false, so no permission is selected until initAfterData
    // restores an edited user's principals.
    addPermissionsPanel(all, ALL_LOCATION, false, null);
    
    permissionsPane.add(mPermissionsPanelsContainer);
    mTabbedPane.addTab( "Permissions", permissionsPane );
	}
	
	/**
	 * Two Resource templates differ only in the external flag: the values template describes
	 * active internal persons, the filters template active external persons.
	 */
	private SearchResourceControl createResourceSearch()
	{
	  Resource resourceWithValues = new Resource();
    resourceWithValues.setArchiveStatus(ArchiveStatus.ACTIVE);
    resourceWithValues.setPerson(true);
    resourceWithValues.setExternal(false);
    Resource resourceWithFilters = new Resource();
    resourceWithFilters.setArchiveStatus(ArchiveStatus.ACTIVE);
    resourceWithFilters.setPerson(true);
	  resourceWithFilters.setExternal(true);
	  return new SearchResourceControl("Representative Resource Search", resourceWithValues, resourceWithFilters,15,20, true, false, false, false, null, true, true);
	}

	private void addListeners()
	{
    // The field and checkbox are copied into final locals so the anonymous listener below can use
    // them.
    final JTextField passwordField = mPasswordField;
    final JCheckBox chgPasswordCheckBox = mPasswordChangeCheckbox;
      passwordField.getDocument().addDocumentListener(
        new DocumentListener()
        {
          public void changedUpdate( DocumentEvent e )
          {
            // Any change to the text sets the checkbox from the length: 7 characters leaves it
            // unselected and 8 selects it, and deleting back to 7 unselects it even if the user
            // ticked it by hand.
            chgPasswordCheckBox.setSelected(e.getDocument().getLength() >= 8);
          }
    
          public void insertUpdate( DocumentEvent e )
          {
            // Insertions and removals use the same length rule as changedUpdate.
            changedUpdate( e );
          }
    
          public void removeUpdate( DocumentEvent e )
          {
            changedUpdate( e );
          }
        } );
	}
	
  /* (non-Javadoc)
   * @see com.dordenia.client.custom.IActionPanel#initBeforeData()
   */
	public void initBeforeData()
	{
	  // createLayout must come first because addListeners attaches to the password field it
	  // creates.
	  createLayout();
    addListeners();
	}

  /* (non-Javadoc)
   * @see com.dordenia.client.custom.IActionPanel#getDataInBackground()
   */
	public RequestResponse getDataInBackground()
	{
	  // Get user combo keys
    ClientRequest cr = new UserCRG.ReadUserExtendedKeysCR();
    // On a failed request the method returns at once, so mUserKeys, mUser, mResources and
    // mLocations stay null, which initAfterData checks before using them.
    RequestResponse response = SchedulingClient.issueRequest( cr );
    if ( !response.isOkay() ) return response;
    mUserKeys = (UserExtendedDBKey[])response.getDetail();

    // Get user being edited
    ResourceDBKey userResourceKey = null;
    // Only an edit reads the user; in create mode mUser stays null.
    if (mUserKey != null) {
      cr = new UserCRG.ReadClinicUserCR( mUserKey );
      response = SchedulingClient.issueRequest( cr );
      if ( !response.isOkay() ) return response;
      mUser = (ClinicUser)response.getDetail();
      // Only the first related resource key is used, matching the single key that
      // issueActionRequest stores back.
      if (mUser != null && !ArrayUtilities.isEmpty(mUser.getRelatedResourceKeys())) {
        userResourceKey = mUser.getRelatedResourceKeys()[0];
        // The key is replaced by the one on the Resource returned by ResourceClient when that
        // lookup finds one.
        Resource userRes = ResourceClient.getResource(userResourceKey);
        if (userRes != null)
          userResourceKey = userRes.getDBKey();
      }
    }
    
    //Get flags to determine access to control boxes if user is IBL System Adm
    boolean[] hasPermissions = UtilityClient.checkAuthForCreate(new IDBKey[] {new CustomerAccountDBKey(), new UserDBKey()});
    // The flags come back in the order of the key array above: index 0 for CustomerAccountDBKey,
    // index 1 for UserDBKey.
    mIBLSystemAdmin = hasPermissions[0];
    mClinicManager = hasPermissions[1];
    
    // Get resource/provider combo keys
    Collection<ResourceDBKey> resources = ResourceClient.getInternalProviderKeys( true );
    // When no provider keys are returned, mResources stays null and the resource control is not
    // filled.
    if (resources != null) 
    {
      // Exclude resources already assigned to a user
      Collection<ResourceDBKey> unavailableResources = UserClient.getAssignedResources();
      if (unavailableResources != null) 
      {
        // The resource of the user being edited must stay selectable.
        if (userResourceKey != null) {
          // Removing the edited user's own resource from the assigned set keeps it from being
          // filtered out of the choices below.
          DBKey.removeElement(unavailableResources, userResourceKey);
          // Add the user's resource if it is not among the internal providers
          if (!DBKey.contains(resources,  userResourceKey)) {
            // An own resource outside the internal provider list is still added, so the edited
            // user's current choice stays selectable.
            Resource userResource = ResourceClient.getResource(userResourceKey);
            if (userResource != null)
              resources.add(userResource.getDBKey());
          }
        }
        // Every resource already assigned to some user is removed from the choices; for a new user
        // this includes all of them.
        for ( DBKey resourceKey : unavailableResources )
        {
          DBKey.removeElement( resources, resourceKey );
        }
      }
    	
      // Copies the remaining keys into an array whose size equals the final collection size.
      mResources = new ResourceDBKey[resources.size()];
      int i = 0;
      for ( ResourceDBKey resource : resources )
      {
        mResources[i++] = resource;
      }
    }
    
    //Get Clinic Locations
    mLocations = ClinicClient.getClinicLocationKeys();
    
    // Returns the last request's response: the user read when editing, otherwise the user keys
    // read.
    return response;
	}

  /* (non-Javadoc)
   * @see com.dordenia.client.custom.IActionPanel#initAfterData()
   */
	public void initAfterData()
	{
	  // Setup Locations and Permissions Panels
    if (mLocations != null) {
      // Fills the locations combo and selects its first entry, which lets the location listener
      // show the matching card.
      mLocationsCombo.replaceAllItems(mLocations, true);
      mLocationsCombo.setSelectedIndex(0);
    }

	  // Setup makeLike combo
    if (mUserKeys != null) {
      // If editing a user then exclude it from makeLike list
      if (mUserKey != null) {
        // Rebuilds the make-like list without the edited user, compared by ID so a different key
        // object with the same ID is still dropped.
        List<UserExtendedDBKey> userKeys = new ArrayList<UserExtendedDBKey>(mUserKeys.length - 1);
        for (int i = 0; i < mUserKeys.length; i++) {
          if (mUserKey.getID() != mUserKeys[i].getID())
            userKeys.add(mUserKeys[i]);
        }
        mUserKeys = userKeys.toArray(new UserExtendedDBKey[0]);
      }
      // Filled and given a first selection before the action listener is attached, so this initial
      // selection does not copy any permissions.
      mUsersCombo.replaceAllItems(mUserKeys, true);
      mUsersCombo.setSelectedIndex(0);
      // The threaded action runs in three steps: read the chosen key, fetch that user, then
      // rebuild the permission panels from the result.
      mUsersCombo.addActionListener(new AbstractThreadedAction(mTabbedPane, "") {
        private static final long serialVersionUID = 1L;
        private ClinicUser user;
        private UserExtendedDBKey userKey;
        public RequestResponse beforeBackgroundThread( ActionEvent e )
        {
          // The selection is read here, before the fetch, and kept in the action's field for the
          // later steps.
          userKey = (UserExtendedDBKey)mUsersCombo.getSelectedDBKey();
          return new RequestResponse();
        }
        public RequestResponse inBackgroundThread( ActionEvent e ) throws Exception
        {
          // an ID of -1 marks the empty entry
          if (userKey == null || userKey.getID() == -1)
            return new RequestResponse();
          
          // Get user from server
          ClientRequest cr = new UserCRG.ReadClinicUserCR( userKey );
          // A null or failed response is returned as is, and the user field keeps whatever it held
          // before.
          RequestResponse response = SchedulingClient.issueRequest( cr );
          if (response == null || !response.isOkay()) return response;
          user = (ClinicUser)response.getDetail();
          
          return response;
        }
        public void afterBackgroundThread( ActionEvent e )
        {
          // The empty entry with ID -1 leaves the current permission panels untouched.
          if (userKey == null || userKey.getID() == -1)
            return;
          
          //Clear current permissions
          clearLocationsPermissions();
          
          //Display permissions for ALL location
          PermissionsJPanel all = new PermissionsPane(ALL_LOCATION, new ClinicLocationDBKey(-1), false, mPackageRule);
          // A fresh "All" panel replaces the removed one and is initialized with the copied user's
          // global principals; each selection this makes raises the panel's modified count.
          addPermissionsPanel(all, ALL_LOCATION, true, user.getTypeKey().getPrincipalNames());
          // The new panel's IBL checkboxes start hidden, so the admin rules must be applied again
          // to the replacement.
          applyAdminCheckBoxRules();
          
          //restore permissions for each location
          restoreLocationsPermissions(user);
          
          //Back to the "All" card
          mLocationsCombo.setSelectedIndex(0);
          // Repainting lets the renderer recompute the "*" marks of locations whose restored
          // panels now have selections.
          mLocationsCombo.repaint();
        }
      } );
    }

    // Setup Resources combo
    if (mResources != null)
      mResourcesCtrl.replaceAllItems(Arrays.asList(mResources));
	  
    // Create mode: fields and timestamps are blanked and the account starts as Active.
    if (mUser == null) {
      mNameField.setText("");
      mFirstNameField.setText("");
      mLastNameField.setText("");
      // Setting date to null clears it.
      mExpirationDateField.clear();
      mCreationDateField.clear();
      mLastChangeDateField.clear();
      mLastAccessDateField.clear();
      mLastLogonDateField.clear();
      mLastLogoffDateField.clear();
      mActiveUserCheckBox.setSelected( true );
    }
    else {
      // Preselects only the first related resource, as the control holds a single choice.
      if (mUser.getRelatedResourceKeys() != null && mUser.getRelatedResourceKeys().length > 0)
      	mResourcesCtrl.setSelectedItem(mUser.getRelatedResourceKeys()[0]);
      
      mNameField.setText( mUser.getName() );
      mFirstNameField.setText( mUser.getFirstName() );
      mLastNameField.setText( mUser.getLastName() );
      mExpirationDateField.setDate( mUser.getExpirationDate() );
      mCreationDateField.setDate(mUser.getCreationTimeStamp());
      mLastChangeDateField.setDate(mUser.getChangeTimeStamp());
      mLastAccessDateField.setDate(mUser.getLastAccessDate());
      mLastLogonDateField.setDate(mUser.getLastLogonDate());
      mLastLogoffDateField.setDate(mUser.getLastLogoffDate());
      // Uses the stored active flag, unlike create mode which defaults to true.
      mActiveUserCheckBox.setSelected( mUser.isIsActive() );
      // The global principals go to the "All" panel created in createLayout, and
      // restoreLocationsPermissions then adds one restored panel for each location stored on the
      // user.
      initPermissionsJPanel(mPermissionPanelsMap.get(ALL_LOCATION), mUser.getTypeKey().getPrincipalNames() );
      restoreLocationsPermissions(mUser);
    }
 
    // Runs after the panels exist, since it reaches the checkboxes through the "All" entry of the
    // map.
    applyAdminCheckBoxRules();
	}

	/**
	 * Only shows or disables checkboxes, and only on the "All" panel; it never hides one, so
	 * running it again on a new "All" panel is safe to repeat.
	 */
	private void applyAdminCheckBoxRules()
	{
    //Display and allow modify clinic Admin checkbox if user has Admin checkbox
    //or IBL Admin checkbox.
    //Manager can not change his own Admin checkboxes
    if (mClinicManager) {
      mPermissionPanelsMap.get(ALL_LOCATION).getClinicAdminCheckBox().setVisible(true);
      // In create mode mUser is null, so this comparison is false and the checkbox stays enabled.
      if (SchedulingClient.getUser().equals(mUser))
        mPermissionPanelsMap.get(ALL_LOCATION).getClinicAdminCheckBox().setEnabled(false);
    }

    //Display and allow modify IBL Admin checkboxes only if the user has that permission
    //AND the current clinic is the user's home clinic
    //Can not modify his own IBL Admin checkboxes
    if (mIBLSystemAdmin && (SchedulingClient.getUser().getHomeClinicKey()
                            .equals(ClinicClient.getClinic().getDBKey()))) {
      // Both IBL checkboxes start hidden in createPresentation; this branch is the only place that
      // shows them.
      mPermissionPanelsMap.get(ALL_LOCATION).getIblAdminCheckBox().setVisible(true);
      mPermissionPanelsMap.get(ALL_LOCATION).getIblFinanceCheckBox().setVisible(true);
      // When managers edit themselves, only the IBL admin checkbox is disabled; the finance
      // checkbox stays enabled.
      if (SchedulingClient.getUser().equals(mUser))
        mPermissionPanelsMap.get(ALL_LOCATION).getIblAdminCheckBox().setEnabled(false);
      //IBL admin boxes are enabled only if the current clinic is the user's home clinic
      if ( !SchedulingClient.getUser().getHomeClinicKey().equals(ClinicClient.getClinic().getDBKey())) {
        mPermissionPanelsMap.get(ALL_LOCATION).getIblAdminCheckBox().setEnabled(false);
        mPermissionPanelsMap.get(ALL_LOCATION).getIblFinanceCheckBox().setEnabled(false);
      }
    }
	}
	
	/* (non-Javadoc)
   * @see com.dordenia.client.custom.IActionPanel#getComponent()
   */
	public JComponent getComponent()
	{
		return mTabbedPane;
	}
	
	public Object getDisplayedItem() {
	  // Null in create mode, since mUser is only set when an existing user was read.
	  return mUser;
	}

  /* (non-Javadoc)
   * @see com.dordenia.client.custom.IActionPanel#getEditErrorMessage()
   */
  public String getEditErrorMessage()
  {
    // Checks run in a fixed order (email present, email format, expiration, new-user password) and
    // the first failure is returned; an empty string of only spaces counts as missing because the
    // name is trimmed.
    if ( getUserName().length() == 0 )
    {
      return "missing Email" + StringUtilities.LINE_SEPARATOR;
    }
    else
    	try { 
        // Constructing the EmailAddress is the format check; the object is discarded and only an
        // AddressException matters.
        EmailAddress email = new EmailAddress(getUserName(), new EmailAddressType(), true);
      } catch (AddressException e) {
        return( "Email is not in the correct format ("+e.getMessage()+")." );
      }
      
    // The date field builds its own message, given "expiration" as the field name.
    if (!mExpirationDateField.hasValidValue())
    	return mExpirationDateField.getErrorMessage("expiration");
    
    // A new user needs the password checkbox selected, which typing at least 8 characters does, or
    // the user can tick it by hand.
    if ((mUser == null) && (!mPasswordChangeCheckbox.isSelected())) {
    	return "password must be set for new a user";
    }
	// Null tells the caller the form is valid.
	return null;
  }


	private String getUserName()
	{
		// Trimmed, so the saved name, login and email never carry surrounding spaces.
		return mNameField.getText().trim();
	}

  private String getFirstName()
  {
    return mFirstNameField.getText().trim();
  }

  private String getLastName()
  {
    return mLastNameField.getText().trim();
  }
  
	private ResourceDBKey getResourceKey()
	{
		// The control returns a general key, cast here to a resource key; null means no resource
		// chosen.
		return (ResourceDBKey)mResourcesCtrl.getSelectedKey();
	}

	private Date getExpirationDate()
	{
		GregorianCalendar cal = mExpirationDateField.getDate();
		
		// An empty date field gives a null calendar, which is passed on as a null expiration date.
		return ( ( cal == null ) ? null  : cal.getTime() );
	}

  /* (non-Javadoc)
   * @see com.dordenia.client.custom.IActionPanel#issueActionRequest()
   */
	public RequestResponse issueActionRequest()
	{
		String userName = getUserName();
		
    	String firstName = getFirstName();
    	String lastName = getLastName();
    	
		boolean isActive = mActiveUserCheckBox.isSelected();
		
		Date expirationDate = getExpirationDate();
		
		// Without the checkbox the password is null, both for the create request and for the
		// update, which sets it on the user object.
		Password password = mPasswordChangeCheckbox.isSelected() ? new Password(mPasswordField.getText()) : null;
		
    // The related resources are either null or an array of exactly one key.
    ResourceDBKey[] relatedResourceKeys = null;
    if (getResourceKey() != null) {
      relatedResourceKeys = new ResourceDBKey[1];
      relatedResourceKeys[0] = getResourceKey();
    }

		//Get the clinic permissions 
    boolean checkDefaultLocation = mUser != null && mUser.getDefaultEntryLocationKey() != null;
    // Collects the locations whose panel grants "AppointmentBook" or "ApptBookViewOnly"; it
    // follows the HashMap's entry order, which has no defined order.
    ArrayList<ClinicLocationDBKey> accessLocations = new ArrayList<ClinicLocationDBKey>();
    // Keyed by each panel's location key; the "All" panel contributes the entry for ID -1.
    HashMap<ClinicLocationDBKey, String[]> principalMap = new HashMap<ClinicLocationDBKey, String[]>(); 
	  for (Map.Entry<String,PermissionsJPanel> entry : mPermissionPanelsMap.entrySet())
	  {
	    PermissionsJPanel panel = entry.getValue();
  		// Only the panel's direct children are scanned, which works because every permission
  		// button is added straight to the PermissionsPane; controls never added to it are never
  		// scanned.
  		Component[] components = panel.getComponents();
      List<String> permissions = new ArrayList<String>();
  		for (int i = 0; i < components.length; i++)
  		{
  		  // The plain "None" radio buttons and labels are skipped because they do not implement
  		  // IPermissionJToggleButton.
  		  if (components[i] instanceof IPermissionJToggleButton) 
  		  {
            IPermissionJToggleButton component = (IPermissionJToggleButton) components[i];
    		  
      		  if (component.isSelected())
      		  {
      		    // A selected button adds all of its keys, so "Add/Change" under Client Profile
      		    // adds both "PatientProfile" and "PatientHistoryAppointments".
      		    permissions.addAll( component.getPermissionKeys() );
      		  }
  		  }
  		}
  		// "Logon" is added only to the global set, and the global panel never counts toward
  		// appointment book locations.
  		if (ALL_LOCATION.equals(entry.getKey())) {
  		  //Add "Logon" permission to "All" locations
        permissions.add( "Logon" );
  		} else
  		  //Location based permissions -> store location for which user can access Appts Book
        if ( permissions.contains( "AppointmentBook" )
             || permissions.contains( "ApptBookViewOnly" ) ) 
        {
          // Example: a location panel with "View Only" chosen under the appointment book yields
          // "ApptBookViewOnly" and so joins accessLocations.
          accessLocations.add(panel.getClinicLocation()); 
        }
  		// Every panel in the map yields an entry, even one with an empty array; location panels
  		// exist only for locations that were viewed or restored.
  		principalMap.put(panel.getClinicLocation(), permissions.toArray( new String[0] ));
	  }
	  RequestResponse response = null;
	  
	  //New user ?
		if ( mUser == null )
		{
      // The first location with Appt Book access becomes the default location
      ClinicLocationDBKey defaultLocation = null;
      // The first access location becomes the default, or null when none has appointment book
      // access.
      if (accessLocations.size() > 0)
        defaultLocation = accessLocations.get(0);
      
      // The IBL admin checkbox's selection is sent whether or not the checkbox was ever shown or
      // added to the panel.
      boolean isAuthForAllClinics = mPermissionPanelsMap.get(ALL_LOCATION).getIblAdminCheckBox().isSelected();
      // The trimmed email is passed twice, once as the user name and once as the email address.
      ClientRequest cr = new UserCRG.CreateUserAccountCR( userName, firstName, lastName, userName, password, isActive, expirationDate, relatedResourceKeys, defaultLocation, false, isAuthForAllClinics, principalMap );
      response = SchedulingClient.issueRequest( cr );
    }
		//Update existing user 
		else {
      // The loaded ClinicUser is changed in place and then sent, so mUser reflects the form even
      // if the request fails.
      ClinicUser user = mUser;
      user.setName(userName);
      user.setFirstName(firstName);
      user.setLastName(lastName);
      user.setEmailAddress(userName);
      user.setIsActive(isActive);
      user.setExpirationDate(expirationDate);
      user.setPassword(password);
      user.setRelatedResourceKeys(relatedResourceKeys);
      //Update Default location if was set
      if (checkDefaultLocation)
      {
        // The default location changes only when the old default is no longer an access location,
        // and then becomes the last access location listed. Example: access IDs [5, 7] with old
        // default 9 gives 7; old default 7 gives null and no change; no access locations also
        // gives no change.
        ClinicLocationDBKey newDefaultLocation = null;
        for (ClinicLocationDBKey location : accessLocations) 
        {
          newDefaultLocation = location;
          if (location.getID() == mUser.getDefaultEntryLocationKey().getID()) {
            newDefaultLocation = null;
            break;
          }
        }
        if (newDefaultLocation != null)
          user.setDefaultEntryLocationKey(newDefaultLocation);
      }
      // Sends the changed user together with the principal map built above.
      ClientRequest cr = new UserCRG.UpdateUserAccountCR( user, principalMap);
      response = SchedulingClient.issueRequest( cr );
    }
		
		return response;
	}
	
	/**
	 * Shows the card for the newly selected combo item, creating that location's panel on first
	 * use.
	 */
	class LocationItemListener implements ItemListener
	{
	  public void itemStateChanged( ItemEvent e )
    {
      // Each selection change also fires a DESELECTED event for the old item; ignoring it keeps
      // one card switch per change.
      if (e.getStateChange() == ItemEvent.DESELECTED) return;
      
      String panelName = null;
      if (e.getItem() instanceof ClinicLocationDBKey)
      {
        panelName = ((ClinicLocationDBKey)e.getItem()).getName();
        // A panel is created only when none exists under that name, so one restored from the user
        // or copied from another user is not replaced by a blank one.
        if (mPermissionPanelsMap.get(panelName) == null)
        {
          PermissionsJPanel panel = new PermissionsPane(panelName, (ClinicLocationDBKey)e.getItem(), false, mPackageRule );
          addPermissionsPanel(panel, panelName, false, null);
        }
      }
      else
        panelName = ALL_LOCATION;
        

      // Shows the card whose name equals the map key, the location's name or "All".
      CardLayout cl = (CardLayout)mPermissionsPanelsContainer.getLayout();
      cl.show(mPermissionsPanelsContainer, panelName);
    }
	}

	/**
	 * Builds the grid of permission controls for one location or for "All", with availability
	 * depending on the package rule.
	 */
	@SuppressWarnings("serial")
  class PermissionsPane extends PermissionsJPanel
	{
    private JRadioButton availabilityNone;
    private PermissionJRadioButton availabilityOwn;
    private PermissionJRadioButton availabilityAll;
    private JRadioButton patientViewNone;
    private PermissionJRadioButton patientView;
    private PermissionJRadioButton patientModify;
    private JRadioButton apptViewNone;
    private PermissionJRadioButton apptView;
    private PermissionJRadioButton apptModifyOwnOnly;
    private PermissionJRadioButton apptViewOwnOnly;
    private PermissionJRadioButton apptModify;
    private PricePackageAuthRuleSet packageRule;
    /**
     * Holds the keys the clinic admin checkbox grants; it is empty when the rule set includes none
     * of the four admin permissions.
     */
    private List<String> systemPermissions = new ArrayList<String>(4);
		
	  
		/**
		 * The layout must be set before createPresentation adds components with CellConstraints,
		 * hence the call order; the admin keys come from the outer mPackageRule while some later
		 * checks use the passed packageRule.
		 */
		public PermissionsPane(String name, ClinicLocationDBKey location, boolean modified, PricePackageAuthRuleSet packageRule)
		{
			// Uses the protected constructor, which stores the location and makes the panel
			// transparent.
			super(location);
			setName(name);
			setModified(modified);
			this.packageRule = packageRule;
			if (mPackageRule.isIncludesAdminUser()) systemPermissions.add("AdminUser");
			if (mPackageRule.isIncludesAdminAppointment()) systemPermissions.add("AdminAppointment");
			if (mPackageRule.isIncludesAdminClinic()) systemPermissions.add("AdminClinic");
			if (mPackageRule.isIncludesAdminResource()) systemPermissions.add("AdminResource");
			createComponentLayout();
			createPresentation();
		}
		
		protected void createComponentLayout()
		{
      // Thirty-nine rows with content at even indices 2 to 38; row 38 holds the IBL admin
      // checkbox, the last control.
      RowSpec[] rowSpec = new RowSpec[]
      {
          FormFactory.UNRELATED_GAP_ROWSPEC, FormFactory.DEFAULT_ROWSPEC,
          FormFactory.MIN_ROWSPEC,FormFactory.DEFAULT_ROWSPEC,
          FormFactory.PARAGRAPH_GAP_ROWSPEC,FormFactory.DEFAULT_ROWSPEC,
          FormFactory.MIN_ROWSPEC,FormFactory.DEFAULT_ROWSPEC,
          FormFactory.MIN_ROWSPEC,FormFactory.DEFAULT_ROWSPEC,
          FormFactory.MIN_ROWSPEC,FormFactory.DEFAULT_ROWSPEC,
          FormFactory.MIN_ROWSPEC,FormFactory.DEFAULT_ROWSPEC,
          FormFactory.MIN_ROWSPEC,FormFactory.DEFAULT_ROWSPEC,
          FormFactory.MIN_ROWSPEC,FormFactory.DEFAULT_ROWSPEC,
          RowSpec.createGap(new ConstantSize(10, ConstantSize.DIALOG_UNITS_X)),FormFactory.DEFAULT_ROWSPEC,
          FormFactory.NARROW_LINE_GAP_ROWSPEC,FormFactory.DEFAULT_ROWSPEC,
          FormFactory.MIN_ROWSPEC,FormFactory.DEFAULT_ROWSPEC,
          FormFactory.MIN_ROWSPEC,FormFactory.DEFAULT_ROWSPEC,
          FormFactory.MIN_ROWSPEC,FormFactory.DEFAULT_ROWSPEC,
          FormFactory.MIN_ROWSPEC,FormFactory.DEFAULT_ROWSPEC,
          FormFactory.MIN_ROWSPEC,FormFactory.DEFAULT_ROWSPEC,
          FormFactory.MIN_ROWSPEC,FormFactory.DEFAULT_ROWSPEC,
          FormFactory.MIN_ROWSPEC,FormFactory.DEFAULT_ROWSPEC,
          FormFactory.MIN_ROWSPEC,FormFactory.DEFAULT_ROWSPEC,
          FormFactory.PARAGRAPH_GAP_ROWSPEC
      };
      // Nine columns with content at indices 2, 4, 6 and 8 between gap columns.
      ColumnSpec[] colSpec = new ColumnSpec []
      {
          FormFactory.RELATED_GAP_COLSPEC, FormFactory.DEFAULT_COLSPEC,
          FormFactory.RELATED_GAP_COLSPEC, FormFactory.DEFAULT_COLSPEC,
          FormFactory.RELATED_GAP_COLSPEC, FormFactory.DEFAULT_COLSPEC,
          FormFactory.RELATED_GAP_COLSPEC, FormFactory.DEFAULT_COLSPEC,
          FormFactory.RELATED_GAP_COLSPEC
      };
      		
      FormLayout layout = new FormLayout( colSpec, rowSpec );
      // Grouping columns 2, 4 and 6 gives the three permission columns equal widths.
      layout.setColumnGroups(new int[][]{{2, 4, 6}});
      setLayout( layout );
		}
		
		protected void createPresentation()
		{
      //Clinic System level
			PermissionJCheckBox clinicAdmin = new PermissionJCheckBox(systemPermissions, "This user is the Clinic System Administrator");
			// Suppressing the tooltip must come before setEnabled below, because setEnabled
			// decides on the tooltip when called.
			clinicAdmin.disableUpgradeToolTip(true);
			clinicAdmin.setEnabled(mPackageRule.isIncludesAdminClinic());
			clinicAdmin.addItemListener(permissonListener);
			setClinicAdminCheckBox(clinicAdmin);
			// Spans columns 2 through 4 so the long label crosses two permission columns.
			add(clinicAdmin, new CellConstraints(2,2,3,1));

			PermissionJCheckBox mobileAccess = new PermissionJCheckBox("LogonMobile", "Mobile Access");
			mobileAccess.addItemListener(permissonListener);
			mobileAccess.setEnabled(mPackageRule.isIncludesLogonMobile());
			add(mobileAccess, new CellConstraints(2,4));

			//Appts Book columns
      PermissionJCheckBox canBookAppts = new PermissionJCheckBox("AppointmentBookResource", "Can Book Resources");
      // Without multiple locations the checkbox is never added or listened to, so it is never
      // scanned and its key is never sent.
      if (packageRule.isIncludesMultipleLocations() ) {
        canBookAppts.addItemListener(permissonListener);
        add(canBookAppts, new CellConstraints(4,4));
      }
      JLabel availabilityLbl = new JLabel("Availability");

      // The "None" choice is a plain radio button, so choosing it grants nothing and does not
      // notify the modified-count listener.
      availabilityNone = new JRadioButton( PERMISSION_NONE );
      availabilityNone.setOpaque( false );
			
			availabilityOwn = new PermissionJRadioButton("ScheduleOwnTimeRevision", "Manage Own Availability");
			availabilityOwn.setOpaque( false );
			availabilityOwn.addItemListener(permissonListener);
		
			availabilityAll = new PermissionJRadioButton("ScheduleTimeRevision", "Manage Location Availabilty");
			availabilityAll.setOpaque( false );
			availabilityAll.addItemListener(permissonListener);

			ButtonGroup aby = new ButtonGroup();
			aby.add(availabilityNone);
			aby.add(availabilityOwn);
			aby.add(availabilityAll);
			// Each group starts on "None", so a new panel grants no availability permission.
			aby.setSelected(availabilityNone.getModel(), true);
			
			add(availabilityLbl, new CellConstraints(6, 6));
			add(availabilityNone, new CellConstraints(6,8));
			add(availabilityOwn, new CellConstraints(6,10));
			add(availabilityAll, new CellConstraints(6,12));
			
			
			
			
			//Patient Profile
			JLabel patientProfileLbl = new JLabel("Client Profile");
			add( patientProfileLbl, new CellConstraints(2, 6));
			
      patientViewNone = new JRadioButton( PERMISSION_NONE );
      patientViewNone.setOpaque( false );

      patientView = new PermissionJRadioButton( "PatientProfileViewOnly", "View Only");
      patientView.addItemListener(permissonListener);
      patientView.setEnabled(mPackageRule.isIncludesPatientProfile());

      // "Add/Change" grants two keys; only the first, "PatientProfile", selects it again on
      // restore.
      List<String> patPerms = Arrays.asList(new String[] {"PatientProfile", "PatientHistoryAppointments"});
			patientModify = new PermissionJRadioButton( patPerms, "Add/Change");
			patientModify.addItemListener(permissonListener);
			patientModify.setEnabled(mPackageRule.isIncludesPatientProfile());
			
			ButtonGroup patientGroup = new ButtonGroup();
			patientGroup.add(patientViewNone);
			patientGroup.add(patientView);
      patientGroup.add(patientModify);
			patientGroup.setSelected(patientViewNone.getModel(), true);
			
			
			add(patientViewNone, new CellConstraints(2,8));
			add(patientView, new CellConstraints(2,10));
			add(patientModify, new CellConstraints(2,12));

      //Appointment Book
      String aptTitle = ClientConfigurationAdapter.getTextValue( "appointment.book.title" );
      JLabel apptBookLbl = new JLabel(aptTitle);
      add( apptBookLbl, new CellConstraints(4, 6));
      
      apptViewNone = new JRadioButton( PERMISSION_NONE );
      apptViewNone.setOpaque( false );

      apptViewOwnOnly = new PermissionJRadioButton( "AppointmentBookViewOwnOnly", "View Own Only");
      apptViewOwnOnly.addItemListener(permissonListener);

      apptModifyOwnOnly = new PermissionJRadioButton( "AppointmentBookOwnOnly", "Add/Chg/View Own Only");
      apptModifyOwnOnly.addItemListener(permissonListener);

      apptView = new PermissionJRadioButton( "ApptBookViewOnly", "View Only");
      apptView.addItemListener(permissonListener);
      apptView.setEnabled(mPackageRule.isIncludesAppointmentBook());

      apptModify = new PermissionJRadioButton( "AppointmentBook", "Add/Change");
      apptModify.addItemListener(permissonListener);
      
      // when Add/Change is selected, must select "Can Book Resources"
      if (packageRule.isIncludesMultipleLocations() ) {
        apptModify.addItemListener(new ItemListener() {
          // wasSelected starts from the checkbox's state when this listener is built and is
          // refreshed on every selection.
          boolean wasSelected = canBookAppts.isSelected();
          public void itemStateChanged(ItemEvent e) {
            // Selecting "Add/Change" remembers the checkbox state, checks it and locks it; leaving
            // "Add/Change" unlocks it and restores the remembered state. Example: unchecked, then
            // Add/Change gives checked and disabled, then View Only gives unchecked again.
            if (e.getStateChange() == ItemEvent.SELECTED)
            {
              canBookAppts.setEnabled(false);
              wasSelected = canBookAppts.isSelected();
              canBookAppts.setSelected(true);
            }
            else
            {
              canBookAppts.setEnabled(true);
              canBookAppts.setSelected(wasSelected);
            }
          }
        });
      }
      // These three are enabled only when the rule set includes the appointment book.
      apptModify.setEnabled(mPackageRule.isIncludesAppointmentBook());
      apptModifyOwnOnly.setEnabled(mPackageRule.isIncludesAppointmentBook());
      apptViewOwnOnly.setEnabled(mPackageRule.isIncludesAppointmentBook());


      ButtonGroup apptGroup = new ButtonGroup();
      apptGroup.add( apptViewNone );
      apptGroup.add( apptView );
      apptGroup.add( apptViewOwnOnly );
      apptGroup.add( apptModifyOwnOnly );
      apptGroup.add( apptModify );
      // Five buttons share one group, so at most one appointment book level is granted per panel.
      apptGroup.setSelected( apptViewNone.getModel(), true );

      
      add( apptViewNone, new CellConstraints(4,8));
      add( apptViewOwnOnly, new CellConstraints(4,10));
      add( apptModifyOwnOnly, new CellConstraints(4,12));
      add( apptView, new CellConstraints(4,14));
      add( apptModify, new CellConstraints(4,16));
			
			
			//Query
			
			PermissionJCheckBox revisionsQueryPatients = new PermissionJCheckBox("PatientQuery", "Client Query");
		    // The query checkboxes are always enabled, regardless of the rule set.
		    revisionsQueryPatients.addItemListener(permissonListener);
		    revisionsQueryPatients.setEnabled(true);
			add(revisionsQueryPatients, new CellConstraints(2,14));
			
			PermissionJCheckBox revisionsQueryAppts = new PermissionJCheckBox("AppointmentQuery", "Appointment Query");
		    revisionsQueryAppts.addItemListener(permissonListener);
		    revisionsQueryAppts.setEnabled(true);
			add(revisionsQueryAppts, new CellConstraints(4,18));
			
	      //Billing
			PermissionJCheckBox billingCodes = new PermissionJCheckBox("AdminApptBilling", "Admin Codes");
	        billingCodes.addItemListener(permissonListener);
			// Each optional checkbox is built and listened to either way but only added when the
			// rule set includes it; one that is not added is not a child, so it is never scanned
			// or restored.
			if (mPackageRule.isIncludesAdminBilling() ) {
		  	  JLabel billingLbl = new JLabel("Billing");
			  add(billingLbl, new CellConstraints(2,20));
	          add(billingCodes, new CellConstraints(2,22));
			}
			
			PermissionJCheckBox billingQuery = new PermissionJCheckBox("BillingQueries", "Query Financials");
	        billingQuery.addItemListener(permissonListener);
			if (mPackageRule.isIncludesBillingQueries()) {
	          add(billingQuery, new CellConstraints(2,24));
			}
			
			PermissionJCheckBox billingPatients = new PermissionJCheckBox("PatientBilling", "Bill Clients");
	        billingPatients.addItemListener(permissonListener);
			if (mPackageRule.isIncludesPatientBilling()) {
	          add(billingPatients, new CellConstraints(2,26));
			}
			
			// "Payer Billing Admin" grants two keys and is placed only when both matching rule
			// flags are set.
			List<String> funderAccessList = Arrays.asList(new String[] {"AdminProcedures", "AdminBilling"});
			PermissionJCheckBox thirdPartyAccess = new PermissionJCheckBox(funderAccessList, "Payer Billing Admin");
			thirdPartyAccess.addItemListener(permissonListener);
			if (mPackageRule.isIncludesAdminBilling() && mPackageRule.isIncludesAdminProcedures()) {
			  add(thirdPartyAccess, new CellConstraints(2,28));
			}
			
			PermissionJCheckBox payerAccounts = new PermissionJCheckBox("PayerAccounts", "Payer Accounts");
	         payerAccounts.addItemListener(permissonListener);
			if (mPackageRule.isIncludesPayerAccounts()) {
        	 add(payerAccounts, new CellConstraints(2,30));
			}
			  
			PermissionJCheckBox eclaimCodes = new PermissionJCheckBox("AdminEClaims", "Admin e-Claims");
		    eclaimCodes.addItemListener(permissonListener);
			if (mPackageRule.isIncludesAdminEClaims()) {
			  add(eclaimCodes, new CellConstraints(2,32));
			}

			PermissionJCheckBox apptProc = new PermissionJCheckBox("ApptProcedure", "Appointment Procedures");
		    apptProc.addItemListener(permissonListener);
			if (mPackageRule.isIncludesAdminProcedures()) {
			  add(apptProc, new CellConstraints(2,34));
			}
			  
			PermissionJCheckBox workflowProc = new PermissionJCheckBox("WorkFlowProcedure", "Work Flow Procedures");
		    workflowProc.addItemListener(permissonListener);
      if (mPackageRule.isIncludesAdminProcedures()) {
        add(workflowProc, new CellConstraints(2,36));
      }

      //Point of Care Forms
			if (mPackageRule.isIncludesAdminForm()) {
		  	  JLabel pocLbl = new JLabel("Point of Care Forms");
			  add(pocLbl, new CellConstraints(4,20));
			}
			  
			PermissionJCheckBox pocCodes = new PermissionJCheckBox("AdminForm", "Admin Codes");
		    pocCodes.addItemListener(permissonListener);
			if (mPackageRule.isIncludesAdminForm()) {
			  add(pocCodes, new CellConstraints(4,22));
			}
			
			PermissionJCheckBox pocPatient = new PermissionJCheckBox("PatientForm", "Add to Client Record");
		    pocPatient.addItemListener(permissonListener);
			if (mPackageRule.isIncludesPatientForm()) {
			  add(pocPatient, new CellConstraints(4,24));
			}
			
			//Workflows
			if (mPackageRule.isIncludesAdminWorkFlow()) {
		  	  JLabel workflowLbl = new JLabel("Workflow/Tasks");
			  add(workflowLbl, new CellConstraints(4,28));
			}

			PermissionJCheckBox workflowCodes = new PermissionJCheckBox("AdminWorkFlow", "Admin Codes");
		    workflowCodes.addItemListener(permissonListener);
			if (mPackageRule.isIncludesAdminWorkFlow()) {
			  add(workflowCodes, new CellConstraints(4,30));
			}
			  
			PermissionJCheckBox workflowQuery = new PermissionJCheckBox("WorkFlowQueries", "Query Tasks");
		    workflowQuery.addItemListener(permissonListener);
			if (mPackageRule.isIncludesWorkFlowQueries()) {
			  add(workflowQuery, new CellConstraints(4,32));
			}
			  
			PermissionJCheckBox workflowApply = new PermissionJCheckBox("PatientHistoryWorkFlow", "Apply Tasks");
		    workflowApply.addItemListener(permissonListener);
			if (mPackageRule.isIncludesPatientHistoryWorkFlow()) {
			  add(workflowApply, new CellConstraints(4,34));
			}
			
			PermissionJCheckBox documentsManage = new PermissionJCheckBox("PatientDocuments", "Manage Documents");
		    documentsManage.addItemListener(permissonListener);
			if (mPackageRule.isIncludesPatientDocuments()) {
			  JLabel lbl = new JLabel( "Documents" );
			  add(lbl, new CellConstraints(6,20));
			  add(documentsManage, new CellConstraints(6,22));
			}
			
			PermissionJCheckBox compensationRatesCheckBox = new PermissionJCheckBox("AdminResourceCompensationRates", "Admin Rates");
			compensationRatesCheckBox.addItemListener(permissonListener);
			PermissionJCheckBox compensationStatementsCheckBox = new PermissionJCheckBox("AdminResourceCompensationStatements", "Admin Statements");
			compensationStatementsCheckBox.addItemListener(permissonListener);
			// Both compensation checkboxes and their heading depend on the single resource
			// compensation flag.
			if (mPackageRule.isIncludesResourceCompensation()) {
				JLabel lbl = new JLabel( "Compensation" );
				add(lbl, new CellConstraints(6,28));
				add(compensationRatesCheckBox, new CellConstraints(6,30));
				add(compensationStatementsCheckBox, new CellConstraints(6,32));
			}
			
			//---- IBL Admin Check Box for all clinics (IBL users only)
      PermissionJCheckBox iblAdmin = new PermissionJCheckBox("AdminSystem", "IBL System Administrator");
      // The listener is attached while the checkbox is still hidden, so restoring it still counts
      // toward the panel's modified marks.
      iblAdmin.addItemListener(permissonListener);
      iblAdmin.disableUpgradeToolTip(true);
      // Hidden on every panel; applyAdminCheckBoxRules shows it only on the "All" panel.
      iblAdmin.setVisible(false);
			
			PermissionJCheckBox iblFinance = new PermissionJCheckBox("IBLAdminFinance", "IBL Admin Finance");
      iblFinance.addItemListener(permissonListener);
      iblFinance.disableUpgradeToolTip(true);
			iblFinance.setVisible(false);

			//Set a reference of Admin Check Box for easy access
			setIblAdminCheckBox(iblAdmin);
			setIblFinanceCheckBox(iblFinance);

			// Added to the layout only when the current user passes checkAuthForAdmin; otherwise
			// they exist but are never scanned for permissions.
			if ( UtilityClient.checkAuthForAdmin(new CustomerAccountDBKey()) ) {
        add(iblFinance, new CellConstraints(6,36));
        add(iblAdmin, new CellConstraints(6,38));
			}
		}
	}
	
	/**
	 * Renders location combo entries by name and marks location panels with changed selections.
	 */
	class LocationsCellRenderer extends JLabel
    implements ListCellRenderer
  {
    private static final long serialVersionUID = 1L;

    public LocationsCellRenderer()
    {
      setOpaque( true );
      setHorizontalAlignment( LEFT );
      setVerticalAlignment( CENTER );
    }
    
    /* (non-Javadoc)
     * @see javax.swing.ListCellRenderer#getListCellRendererComponent(javax.swing.JList, java.lang.Object, int, boolean, boolean)
     */
    public Component getListCellRendererComponent( JList list, Object value,
        int index, boolean isSelected, boolean cellHasFocus )
    {
      // Any value that is not a ClinicLocationDBKey, including the first entry, is shown as "All".
      String location = ALL_LOCATION;
      if (value instanceof ClinicLocationDBKey)
      {
        location = ((ClinicLocationDBKey)value).getName();
      }
      // Only an existing location panel with a positive modified count gets the prefix; "All"
      // never does. Example: "Main" with 2 counted selections renders as " * Main".
      if (mPermissionPanelsMap != null && mPermissionPanelsMap.get(location) != null && !ALL_LOCATION.equals(location)) {
        PermissionsJPanel panel = mPermissionPanelsMap.get(location);
        if (panel.getModifiedComponents() > 0) {
          location = " * "+location;
        }
      }
      
      setText( location );
      
      // Returns the same label every time with only its text changed; selection and focus do not
      // affect its colors.
      return this;
    }
  }
		
	/**
	 * Contain name of location and modified property.
	 */
	@SuppressWarnings("serial")
  class PermissionsJPanel extends JPanel
	{
    /**
     * One listener per panel; every permission button on the panel registers it so its count
     * covers them all.
     */
    protected final PermissionListener permissonListener = new PermissionListener();
    private boolean modified = false;
    /**
     * Selection events minus deselection events, never below zero; the renderer shows "*" while it
     * is above zero.
     */
    private int modifiedComponents = 0;
    private ClinicLocationDBKey location = null;
    private PermissionJCheckBox clinicAdmin;
    private PermissionJCheckBox iblAdmin;
    private PermissionJCheckBox iblFinance;

	  protected PermissionsJPanel( ClinicLocationDBKey location )
    {
      super();
      this.location = location;
      setOpaque( false );
    }

    /**
     * Unlike the protected constructor, this one applies the given FormLayout.
     */
    public PermissionsJPanel( FormLayout layout, ClinicLocationDBKey location )
    {
      super( layout );
      this.location = location;
      setOpaque( false );
    }

    
    public PermissionListener getPermissionListener()
    {
      return permissonListener;
    }


    public boolean isModified()
    {
      return modified;
    }


    public void setModified( boolean modified )
    {
      this.modified = modified;
    }


    public int getModifiedComponents()
    {
      return modifiedComponents;
    }


    public void incrementModifiedComponents()
    {
      this.modifiedComponents++;
    }


    public void decrementModifiedComponents()
    {
      // The floor at zero keeps extra deselection events from driving the count negative.
      if (modifiedComponents > 0)
        this.modifiedComponents--;
    }


    public ClinicLocationDBKey getClinicLocation()
    {
      return location;
    }
    

    
    public PermissionJCheckBox getClinicAdminCheckBox() {
      return clinicAdmin;
    }
  
    public void setClinicAdminCheckBox(PermissionJCheckBox clinicAdmin) {
        this.clinicAdmin = clinicAdmin;
    }

    public PermissionJCheckBox getIblAdminCheckBox() {
        return iblAdmin;
    }
    
    public void setIblAdminCheckBox(PermissionJCheckBox iblAdmin) {
        this.iblAdmin = iblAdmin;
    }

    public PermissionJCheckBox getIblFinanceCheckBox() {
        return iblFinance;
    }
    
    public void setIblFinanceCheckBox(PermissionJCheckBox iblFinance) {
        this.iblFinance = iblFinance;
    }

    public class PermissionListener
      implements ItemListener
    {
      /* (non-Javadoc)
       * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
       */
      public void itemStateChanged( ItemEvent e )
      {
        // Switching between two listened radios in a group fires one deselection and one
        // selection, leaving the count unchanged; moving from "None" to a listened choice raises
        // it by one.
        if (e.getStateChange() == ItemEvent.SELECTED) {
          incrementModifiedComponents();
          // Repaints the combo only on the 0→1 and 1→0 transitions, the points where the "*"
          // appears or disappears.
          if (modifiedComponents == 1) 
            mLocationsCombo.repaint();
        } else {
          decrementModifiedComponents();
          if (modifiedComponents == 0) 
            mLocationsCombo.repaint();
        }
      }
    }
	}
	
	/**
	 * Lets collection and restore treat checkboxes and radio buttons the same way; isSelected and
	 * setSelected are supplied by the Swing button classes.
	 */
	interface IPermissionJToggleButton
	{

	  public abstract void disableUpgradeToolTip( boolean disable );
	  public abstract List<String> getPermissionKeys();
	  public abstract boolean isSelected();
    public abstract void setSelected( boolean disable );
	}

	/**
	 * Check Box that uses single or multiple (list) Permission value
	 */
	@SuppressWarnings("serial")
	class PermissionJCheckBox extends JCheckBox implements IPermissionJToggleButton
	{
    /**
     * While false, disabling the box sets the subscription tooltip.
     */
    private boolean disableUpgradeToolTip = false;
    /**
     * Permission keys in order; only the first one is matched when restoring from principals.
     */
    private List<String> permissionKeys = null;
    private String permissionName = null;
  
      
    /**
     * A single key is wrapped in a one-element list so both constructors give the same structure.
     */
    public PermissionJCheckBox( String permissionKey, String permissionName )
    {
      super();
      this.permissionKeys = new ArrayList<String>(1);
      this.permissionKeys.add(permissionKey);
      this.permissionName = permissionName; 
      setText(permissionName);
      setOpaque( false );
    }
    
    public PermissionJCheckBox( List<String> permissionKeys, String permissionName )
    {
      super();
      // The given list is kept, so a list from Arrays.asList stays fixed in size.
      this.permissionKeys = permissionKeys;
      this.permissionName = permissionName; 
      setText(permissionName);
      setOpaque( false );
    }

    /* (non-Javadoc)
     * @see com.dordenia.client.user.UserView.IPermissionJToggleButton#disableUpgradeToolTip(boolean)
     */
    public void disableUpgradeToolTip( boolean disable )
    {
      this.disableUpgradeToolTip = disable;
    }
    
    /* (non-Javadoc)
     * @see javax.swing.AbstractButton#setEnabled( boolean )
     */
    public void setEnabled(boolean b) {
    	// Disabling sets the subscription tooltip unless suppressed; enabling again does not
    	// remove it.
    	if (!disableUpgradeToolTip && !b)
            setToolTipText("This feature is not available at your subscription level");
        super.setEnabled(b);
    }

    /* (non-Javadoc)
     * @see com.dordenia.client.user.UserView.IPermissionJToggleButton#getPermissionKeys()
     */
    public List<String> getPermissionKeys() { return permissionKeys; }

    /**
     * The display name, also used as the checkbox text.
     */
    public String getPermissionName()       { return permissionName; }
	}

  /**
   * Radio button that uses single or multiple (list) Permission value
   */
  @SuppressWarnings("serial")
  class PermissionJRadioButton extends JRadioButton implements IPermissionJToggleButton
  {
    /**
     * Same role as in PermissionJCheckBox: while false, disabling shows the subscription tooltip.
     */
    private boolean disableUpgradeToolTip = false;
    private List<String> permissionKeys = null;
    private String permissionName = null;
  
      
    public PermissionJRadioButton( String permissionKey, String permissionName )
    {
      super();
      // A single key becomes a one-element list, as in PermissionJCheckBox.
      this.permissionKeys = new ArrayList<String>(1);
      this.permissionKeys.add(permissionKey);
      this.permissionName = permissionName; 
      setText(permissionName);
      setOpaque( false );
    }
    
    public PermissionJRadioButton( List<String> permissionKeys, String permissionName )
    {
      super();
      this.permissionKeys = permissionKeys;
      this.permissionName = permissionName; 
      setText(permissionName);
      setOpaque( false );
    }

    /* (non-Javadoc)
     * @see com.dordenia.client.user.UserView.IPermissionJToggleButton#disableUpgradeToolTip(boolean)
     */
    public void disableUpgradeToolTip( boolean disable )
    {
      this.disableUpgradeToolTip = disable;
    }
    
    /* (non-Javadoc)
     * @see javax.swing.AbstractButton#setEnabled( boolean )
     */
    public void setEnabled(boolean b) {
      // Same tooltip rule as the checkbox: set on disable unless suppressed, never removed.
      if (!disableUpgradeToolTip && !b)
          setToolTipText("This feature is not available at your subscription level");
        super.setEnabled(b);
    }

    /* (non-Javadoc)
     * @see com.dordenia.client.user.UserView.IPermissionJToggleButton#getPermissionKeys()
     */
    public List<String> getPermissionKeys() { return permissionKeys; }

    public String getPermissionName()       { return permissionName; }
  }

	

  /**
   * Selects each permission button whose first key equals one of the principals. Example:
   * "PatientProfile" selects Client Profile "Add/Change", while "PatientHistoryAppointments" alone
   * selects nothing; when two principals hit one radio group, the later principal's button wins.
   */
  private void initPermissionsJPanel(PermissionsJPanel panel, String[] principals)
  {
    // A null or empty principal list leaves the panel as it is.
    if (principals == null || principals.length == 0) return;
    
    Component[] components = panel.getComponents();
    for (int i = 0; i < principals.length; i++)
    {
      for (int k = 0; k < components.length; k++)
      {
        if (components[k] instanceof IPermissionJToggleButton) 
        {
          IPermissionJToggleButton component = (IPermissionJToggleButton) components[k];
          if ( component.getPermissionKeys().indexOf(principals[i]) == 0 )
          {
            // Selecting fires the panel's listener, so restored selections raise the modified
            // count and the location shows a "*".
            component.setSelected(true);
          }
        }
      }
    }
    // Marks the panel's layout as needing validation after the selection changes.
    panel.invalidate();
  }

  /**
   * Registers a panel under one name as both its card and its map key; removing it first keeps the
   * same instance from being added to the container twice.
   */
  private void addPermissionsPanel(PermissionsJPanel panel, String panelName, boolean initialize, String[] permissions)
  {
    CardLayout cl = (CardLayout) mPermissionsPanelsContainer.getLayout();
    cl.removeLayoutComponent(panel);
    mPermissionsPanelsContainer.remove(panel);
    mPermissionsPanelsContainer.add(panel, panelName);
    cl.addLayoutComponent(panel, panelName);
    mPermissionPanelsMap.put(panelName, panel);
    // Principals are applied only when initialize is true and a list is given, so blank panels
    // skip this step.
    if (initialize && permissions != null)
      initPermissionsJPanel(panel, permissions);
  }


  /**
   * Removes the "All" panel and each location panel found by name from the layout, the container
   * and the map, so the make-like copy starts from no panels.
   */
  private void clearLocationsPermissions()
  {
    CardLayout cl = (CardLayout) mPermissionsPanelsContainer.getLayout();
    cl.removeLayoutComponent(mPermissionPanelsMap.get(ALL_LOCATION));
    mPermissionsPanelsContainer.remove(mPermissionPanelsMap.get(ALL_LOCATION));
    mPermissionPanelsMap.remove(ALL_LOCATION);
    for (ClinicLocationDBKey key : mLocations) 
    {
      if (mPermissionPanelsMap.get(key.getName()) != null) {
        cl.removeLayoutComponent(mPermissionPanelsMap.get(key.getName()));
        mPermissionsPanelsContainer.remove(mPermissionPanelsMap.get(key.getName()));
        mPermissionPanelsMap.remove(key.getName());
      }
    }
  }


  /**
   * Builds one initialized panel for each location type stored on the user, replacing any panel of
   * the same name in the map.
   */
  private void restoreLocationsPermissions( ClinicUser user )
  {
    ClinicLocationUserType[] locationUserTypes = user.getClinicLocationUserTypes();
    if (locationUserTypes != null) 
      for (int i = 0; i < locationUserTypes.length; i++)
      {
        ClinicLocationUserType locationUserType = locationUserTypes[i];
        
        String panelName = null;
        // The panel name comes from the loaded locations by matching IDs, so it equals the name
        // LocationItemListener uses when showing that location.
        for (ClinicLocationDBKey key : mLocations) 
          if (key.getID() == locationUserType.getClinicLocationDBKey().getID())
            panelName = key.getName();
        
        PermissionsJPanel panel = new PermissionsPane(panelName, locationUserType.getClinicLocationDBKey(), false, mPackageRule );
        // Restores the location's principals at once, so its selections count as modifications and
        // the combo marks it.
        addPermissionsPanel(panel, panelName, true, locationUserType.getUserTypeKey().getPrincipalNames());
      }
  }

}
