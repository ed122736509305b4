/*
 * Builds and drives a three-tab Swing form for creating or editing an e-claim submission agent.
 * The tabs hold general details, contact details and submission settings. The host calls
 * initBeforeData to build widgets and attach the layout listener, then getDataInBackground to load
 * the agent, payer keys and location keys, then initAfterData to fill the widgets from those
 * fields. When the chosen e-claim layout changes, an InvoiceLayoutRuleSet for it decides which
 * settings rows are shown. On save, getEditErrorMessage checks the input against the same rule
 * set, and issueActionRequest sends a create request when no agent was loaded, or an update
 * request for the loaded agent.
 */
package com.dordenia.client.edi;

import com.dordenia.client.ButtonManager;
import com.dordenia.client.SchedulingClient;
import com.dordenia.client.billing.BillingClient;
import com.dordenia.client.clinic.ClinicClient;
import com.dordenia.client.custom.DBKeyDualListPane;
import com.dordenia.client.custom.EmailField;
import com.dordenia.client.custom.EntityContactInfoPanel;
import com.dordenia.client.custom.FileFieldControl;
import com.dordenia.client.custom.IActionPanel;
import com.dordenia.client.custom.NamedListCellRenderer;
import com.dordenia.client.custom.NumberField;
import com.dordenia.client.custom.UpperCaseTextField;
import com.dordenia.client.custom.WebURLFieldControl;
import com.dordenia.client.customer.CustomerClient;
import com.dordenia.client.utils.CountryUtils;
import com.dordenia.remote.billing.FunderDBKey;
import com.dordenia.remote.billing.InvoiceLayoutRuleSet;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.edi.EAgent;
import com.dordenia.remote.edi.EAgentDBKey;
import com.dordenia.remote.edi.EdiCRG;
import com.dordenia.remote.util.Address;
import com.dordenia.remote.util.ArchiveStatus;
import com.dordenia.remote.util.ArrayUtilities;
import com.dordenia.remote.util.ClientRequest;
import com.dordenia.remote.util.CountryCode;
import com.dordenia.remote.util.Debug;
import com.dordenia.remote.util.EmailAddress;
import com.dordenia.remote.util.EntityName;
import com.dordenia.remote.util.PhoneNumber;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.StringUtilities;
import com.dordenia.remote.util.UtilCRG;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

/**
 * IActionPanel implementation whose mEAgent doubles as the mode flag: null means the form creates
 * a new agent, non-null means it edits that instance in place.
 */
public class EAgentView implements IActionPanel
{
    /**
     * Widget fields are all null until createLayout runs; the listener and both init methods
     * assume it has already run.
     */
    private JCheckBox mActiveCheckBox;
    private JTextField mNameField;
    private JComboBox mLayoutCombo;
    private JComboBox mAgentLocationCombo;
    private WebURLFieldControl mGatewayWwwControl;
    private EmailField mGatewayEmailField;
    private JTextField mSubmitterIDField;
    private DBKeyDualListPane mLocationDualList;
    private DBKeyDualListPane mFunderDualList;
    private FileFieldControl mSubmissionDirectoryControl;
    private JTextField mDefaultSubmissionFileNameField;
    private FileFieldControl mResponseDirectoryControl;
    private JTextField mDefaultResponseFileExtensionField;
    private NumberField mNextSubmissionIDField;
    private NumberField mNextSubmissionExternalRecordIDField;
    private JLabel mAgentLocationLabel;
    private JLabel mGatewayUserIdLabel;
    private JLabel mGatewayPasswordLabel;
    private JLabel mSubmitterIdLabel;
    private JLabel mGatewayWwwLabel;
    private JLabel mGatewayEmailLabel;
    private JLabel mSubmissionsLabel;
    private JLabel mNextSubmissionIdLabel;
    private JLabel mNextRecordIdLabel;
    private JLabel mDefaultFileNameLabel;
    private JLabel mDefaultFileFolderLabel;
    private JLabel mResponsesLabel;
    private JLabel mDefaultFileExtensionLabel;
    private JLabel mDefaultResponseFileFolderLabel;
    private JTabbedPane mPane;

    private EntityContactInfoPanel mContactPanel;
    /**
     * Loaded by getDataInBackground only when mEAgentKey is set; issueActionRequest mutates this
     * same object before sending the update request.
     */
    private EAgent mEAgent;
    /**
     * Key of the agent to edit; left null by the no-argument constructor, which puts the form in
     * create mode.
     */
    private EAgentDBKey mEAgentKey;
    /**
     * Chosen in getDataInBackground, falling back from the clinic default to the customer country;
     * passed to EAgent.getEInvoiceLayoutNames to pick the layout list.
     */
    private CountryCode mCountryCode;
    /**
     * Payer and location keys offered in the two dual lists; read by initAfterData, so
     * getDataInBackground must have filled them first.
     */
    private Collection<?> mAllFunderKeys;
    private Collection<?> mAllLocationKeys;
    private JTextField mGatewayUserIdField;
    private JPasswordField mGatewayPasswordField;

    public EAgentView(EAgentDBKey key)
    {
        mEAgentKey = key;
    }

    public EAgentView()
    {
    }

    @Override
    public Object getDisplayedItem()
    {
        return mEAgent;
    } // getDisplayedItem() method

    /**
     * Builds all widgets and fixes tab order as General, Contact, Settings, at indexes 0 to 2.
     */
    private void createLayout()
    {
        JPanel generalPanel = createGeneralLayout();
        JPanel settingsPanel = createSettingsLayout();
        // The contact panel's address, phone and email lists are read back in issueActionRequest
        // and filled in initAfterData.
        mContactPanel = new EntityContactInfoPanel(false);

        mPane = new JTabbedPane();
        mPane.insertTab("General", null, generalPanel, null, 0);
        mPane.insertTab("Contact", null, mContactPanel, null, 1);
        mPane.insertTab("Settings", null, settingsPanel, null, 2);
    }

    private JPanel createGeneralLayout()
    {
        JPanel panel = new JPanel();
        // Odd columns and rows are gaps, so components sit at columns 2, 4 and 6 and rows 2, 4, 6
        // and 8; the two list rows grow to share spare height.
        panel.setLayout(new FormLayout(new ColumnSpec[] {
                FormFactory.UNRELATED_GAP_COLSPEC,
                FormFactory.DEFAULT_COLSPEC,
                FormFactory.RELATED_GAP_COLSPEC,
                ColumnSpec.decode("51dlu"),
                FormFactory.RELATED_GAP_COLSPEC,
                ColumnSpec.decode("default:grow(1.0)"),
                FormFactory.UNRELATED_GAP_COLSPEC,}, new RowSpec[] {
                FormFactory.UNRELATED_GAP_ROWSPEC,
                FormFactory.DEFAULT_ROWSPEC,
                FormFactory.RELATED_GAP_ROWSPEC,
                FormFactory.DEFAULT_ROWSPEC,
                FormFactory.RELATED_GAP_ROWSPEC,
                RowSpec.decode("fill:default:grow(1.0)"),
                FormFactory.RELATED_GAP_ROWSPEC,
                RowSpec.decode("fill:default:grow(1.0)"),
                FormFactory.UNRELATED_GAP_ROWSPEC,}));
        JLabel activeLabel = new JLabel();
        activeLabel.setText("Active:");
        panel.add(activeLabel, new CellConstraints(2, 2));
        mActiveCheckBox = new JCheckBox();
        panel.add(mActiveCheckBox, new CellConstraints(4, 2));
        JLabel nameLabel = new JLabel();
        nameLabel.setText("Name:");
        panel.add(nameLabel, new CellConstraints(2, 4));
        mNameField = new JTextField();
        // Spans columns 4 to 6, so the field stretches across the growing last column.
        panel.add(mNameField, new CellConstraints(4, 4, 3, 1));
        JLabel locationsLabel = new JLabel();
        locationsLabel.setText("Locations:");
        panel.add(locationsLabel, new CellConstraints(2, 6));
        // Both dual lists start with no options and no selection; initAfterData supplies the real
        // options and, when editing, the selection.
        ArrayList<?> allOptions = new ArrayList<Object>();
        ArrayList<?> selectedOptions = allOptions;
        // The selected side of this list is turned into ClinicLocationDBKey[] on save, so it must
        // hold only that key type.
        mLocationDualList = new DBKeyDualListPane("Available", "Selected",
                allOptions, selectedOptions, new NamedListCellRenderer(20));
        panel.add(mLocationDualList, new CellConstraints(4, 6, 3, 1));
        JLabel payersLabel = new JLabel();
        payersLabel.setText("Payers:");
        panel.add(payersLabel, new CellConstraints(2, 8));
        mFunderDualList = new DBKeyDualListPane("Available", "Selected",
                allOptions, selectedOptions, new NamedListCellRenderer(20));
        mFunderDualList.setVisibleRowCount(5);
        panel.add(mFunderDualList, new CellConstraints(4, 8, 3, 1));

        return panel;
    }

    private JPanel createSettingsLayout()
    {
        JPanel panel = new JPanel();
        // Fifteen columns and twenty-seven rows; constraint strings such as "6, 2, 9, 1" mean
        // column 6, row 2, spanning 9 columns, which reaches column 14.
        panel.setLayout(new FormLayout(new ColumnSpec[] {
                FormFactory.UNRELATED_GAP_COLSPEC,
                ColumnSpec.decode("max(5dlu;default)"),
                FormFactory.RELATED_GAP_COLSPEC,
                ColumnSpec.decode("max(50dlu;default)"),
                FormFactory.RELATED_GAP_COLSPEC,
                ColumnSpec.decode("left:default"),
                FormFactory.RELATED_GAP_COLSPEC,
                FormFactory.DEFAULT_COLSPEC,
                FormFactory.RELATED_GAP_COLSPEC,
                ColumnSpec.decode("default:grow"),
                FormFactory.RELATED_GAP_COLSPEC,
                FormFactory.DEFAULT_COLSPEC,
                FormFactory.RELATED_GAP_COLSPEC,
                ColumnSpec.decode("max(20dlu;default):grow"),
                FormFactory.RELATED_GAP_COLSPEC,
            }, new RowSpec[] {
                FormFactory.UNRELATED_GAP_ROWSPEC,
                FormFactory.DEFAULT_ROWSPEC,
                FormFactory.RELATED_GAP_ROWSPEC,
                FormFactory.DEFAULT_ROWSPEC,
                FormFactory.RELATED_GAP_ROWSPEC,
                FormFactory.DEFAULT_ROWSPEC,
                FormFactory.RELATED_GAP_ROWSPEC,
                FormFactory.DEFAULT_ROWSPEC,
                FormFactory.PARAGRAPH_GAP_ROWSPEC,
                FormFactory.DEFAULT_ROWSPEC,
                FormFactory.RELATED_GAP_ROWSPEC,
                FormFactory.DEFAULT_ROWSPEC,
                FormFactory.RELATED_GAP_ROWSPEC,
                FormFactory.DEFAULT_ROWSPEC,
                FormFactory.RELATED_GAP_ROWSPEC,
                FormFactory.DEFAULT_ROWSPEC,
                FormFactory.RELATED_GAP_ROWSPEC,
                FormFactory.DEFAULT_ROWSPEC,
                FormFactory.PARAGRAPH_GAP_ROWSPEC,
                FormFactory.DEFAULT_ROWSPEC,
                FormFactory.RELATED_GAP_ROWSPEC,
                FormFactory.DEFAULT_ROWSPEC,
                FormFactory.RELATED_GAP_ROWSPEC,
                FormFactory.DEFAULT_ROWSPEC,
                FormFactory.UNRELATED_GAP_ROWSPEC,
                FormFactory.DEFAULT_ROWSPEC,
                FormFactory.UNRELATED_GAP_ROWSPEC,
            }));

        JLabel eclaimsLayoutLabel = new JLabel();
        eclaimsLayoutLabel.setText("e-Claim Layout:");
        panel.add(eclaimsLayoutLabel, new CellConstraints(2, 2, 3, 1));
        mLayoutCombo = new JComboBox<Object>();
        // Its selection drives the listener in addListeners and is the layout name saved on the
        // agent.
        panel.add(mLayoutCombo, "6, 2, 9, 1");
        mGatewayUserIdLabel = new JLabel("User ID:");
        panel.add(mGatewayUserIdLabel, "2, 4, 3, 1");
        mGatewayUserIdField = new JTextField();
        mGatewayUserIdField.setColumns(10);
        panel.add(mGatewayUserIdField, "6, 4, 1, 1");
        mGatewayPasswordLabel = new JLabel("Password:");
        // Password sits on the same row as the user ID, at column 12 aligned right, with the field
        // at column 14.
        panel.add(mGatewayPasswordLabel, "12, 4, right, default");
        mGatewayPasswordField = new JPasswordField();
        mGatewayPasswordField.setColumns(10);
        panel.add(mGatewayPasswordField, "14, 4, fill, default");
        mSubmitterIdLabel = new JLabel();
        mSubmitterIdLabel.setText("Submitter ID:");
        panel.add(mSubmitterIdLabel, "2, 6, 3, 1");
        // The UpperCaseTextField type is meant to keep entered IDs upper case; initAfterData also
        // upper-cases the stored ID when loading.
        mSubmitterIDField = new UpperCaseTextField();
        mSubmitterIDField.setColumns(10);
        panel.add(mSubmitterIDField, "6, 6, 1, 1");
        mGatewayWwwLabel = new JLabel();
        mGatewayWwwLabel.setText("e-Claim Web Site:");
        panel.add(mGatewayWwwLabel, new CellConstraints(2, 8, 3, 1));
        mGatewayWwwControl = new WebURLFieldControl(ButtonManager.createButton("Open..."));
        // Spans columns 6 to 14 on row 8.
        panel.add(mGatewayWwwControl.getComponent(), new CellConstraints(6, 8, 9, 1));
        mGatewayEmailLabel = new JLabel();
        mGatewayEmailLabel.setText("e-Claim Email:");
        // The email row uses the same cell as the web site row, cells (2,8) and (6,8); the layout
        // listener sets their visibility from two separate rule-set flags.
        panel.add(mGatewayEmailLabel, new CellConstraints(2, 8, 3, 1));
        mGatewayEmailField = new EmailField();
        panel.add(mGatewayEmailField, new CellConstraints(6, 8, 9, 1));
        mSubmissionsLabel = new JLabel();
        mSubmissionsLabel.setText("Submission");
        panel.add(mSubmissionsLabel, new CellConstraints(2, 10, 3, 1));
        mNextSubmissionIdLabel = new JLabel();
        mNextSubmissionIdLabel.setText("Next Submission ID:");
        panel.add(mNextSubmissionIdLabel, new CellConstraints(4, 12));
        // The arguments (10, 0, false) are passed as given; the value is read back with
        // getIntValue on save.
        mNextSubmissionIDField = new NumberField(10, 0, false);
        mNextSubmissionIDField.setColumns(10);
        panel.add(mNextSubmissionIDField, "6, 12, 1, 1");
        mNextRecordIdLabel = new JLabel();
        mNextRecordIdLabel.setText("Next Sequence ID:");
        panel.add(mNextRecordIdLabel, new CellConstraints(4, 14));
        mNextSubmissionExternalRecordIDField = new NumberField(10, 0, false);
        mNextSubmissionExternalRecordIDField.setColumns(10);
        panel.add(mNextSubmissionExternalRecordIDField, "6, 14, 1, 1");
        mDefaultFileNameLabel = new JLabel();
        mDefaultFileNameLabel.setText("File Name:");
        panel.add(mDefaultFileNameLabel, new CellConstraints(4, 16));
        mDefaultSubmissionFileNameField = new JTextField();
        mDefaultSubmissionFileNameField.setColumns(10);
        // Hidden by the listener when the layout fixes its own file-name format.
        panel.add(mDefaultSubmissionFileNameField, "6, 16, 7, 1");
        mDefaultFileFolderLabel = new JLabel();
        mDefaultFileFolderLabel.setText("Folder:");
        panel.add(mDefaultFileFolderLabel, new CellConstraints(4, 18));
        mSubmissionDirectoryControl = new FileFieldControl(ButtonManager.createButton("Find..."));
        // Directory mode: getFile returns the chosen folder, and issueActionRequest stores its
        // absolute path.
        mSubmissionDirectoryControl.setSelectDirectory(true);
        panel.add(mSubmissionDirectoryControl.getComponent(), new CellConstraints(6, 18, 9, 1));
        mResponsesLabel = new JLabel();
        mResponsesLabel.setText("Response");
        panel.add(mResponsesLabel, new CellConstraints(2, 20, 3, 1));
        mDefaultFileExtensionLabel = new JLabel();
        mDefaultFileExtensionLabel.setText("File Extension:");
        panel.add(mDefaultFileExtensionLabel, new CellConstraints(4, 22));
        mDefaultResponseFileExtensionField = new JTextField();
        mDefaultResponseFileExtensionField.setColumns(2);
        panel.add(mDefaultResponseFileExtensionField, "6, 22, 3, 1");
        mDefaultResponseFileFolderLabel = new JLabel();
        mDefaultResponseFileFolderLabel.setText("Folder:");
        panel.add(mDefaultResponseFileFolderLabel, new CellConstraints(4, 24));
        mResponseDirectoryControl = new FileFieldControl(ButtonManager.createButton("Find..."));
        mResponseDirectoryControl.setSelectDirectory(true);
        panel.add(mResponseDirectoryControl.getComponent(), new CellConstraints(6, 24, 9, 1));

        // The agent office location row is shown only for layouts with that requirement, and its
        // choices come from the rule set.
        mAgentLocationLabel = new JLabel();
        mAgentLocationLabel.setText("Agent Office Location:");
        panel.add(mAgentLocationLabel, new CellConstraints(2, 26, 3, 1));
        mAgentLocationCombo = new JComboBox<Object>();
        panel.add(mAgentLocationCombo, "6, 26, 9, 1");
        
        return panel;
    }

    /**
     * Copies widget fields into final locals that the anonymous listener captures, so it must run
     * after createLayout, or the listener would capture nulls.
     */
    private void addListeners()
    {
        final JComboBox agentLocationCombo = mAgentLocationCombo;
        final JLabel agentLocationLabel = mAgentLocationLabel;
        final JLabel gatewayUserIdLabel = mGatewayUserIdLabel;
        final JTextField gatewayUserIdField = mGatewayUserIdField;
        final JLabel gatewayPasswordLabel = mGatewayPasswordLabel;
        final JPasswordField gatewayPasswordField = mGatewayPasswordField;
        final JLabel submitterIdLabel = mSubmitterIdLabel;
        final JTextField submitterIDField = mSubmitterIDField;
        final JLabel gatewayWwwLabel = mGatewayWwwLabel;
        final WebURLFieldControl gatewayWwwControl = mGatewayWwwControl;
        final JLabel gatewayEmailLabel = mGatewayEmailLabel;
        final EmailField gatewayEmailField = mGatewayEmailField;
        final JLabel submissionsLabel = mSubmissionsLabel;
        final JLabel nextSubmissionIdLabel = mNextSubmissionIdLabel;
        final NumberField nextSubmissionIDField = mNextSubmissionIDField;
        final JLabel nextRecordIdLabel = mNextRecordIdLabel;
        final NumberField nextSubmissionExternalRecordIDField = mNextSubmissionExternalRecordIDField;
        final JLabel defaultFileNameLabel = mDefaultFileNameLabel;
        final JTextField defaultSubmissionFileNameField = mDefaultSubmissionFileNameField;
        final JLabel defaultFileFolderLabel = mDefaultFileFolderLabel;
        final FileFieldControl submissionDirectoryControl = mSubmissionDirectoryControl;
        final JLabel responsesLabel = mResponsesLabel;
        final JLabel defaultFileExtensionLabel = mDefaultFileExtensionLabel;
        final JTextField defaultResponseFileExtensionField = mDefaultResponseFileExtensionField;
        final JLabel defaultResponseFileFolderLabel = mDefaultResponseFileFolderLabel;
        final FileFieldControl responseDirectoryControl = mResponseDirectoryControl;

        // Fires on user selection and on programmatic selection in initAfterData, so loading an
        // agent also applies its layout's visibility rules.
        mLayoutCombo.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e)
            {
                JComboBox layoutCombo = (JComboBox) e.getSource();
                String eLayoutName = (String) layoutCombo.getSelectedItem();
                // A blank choice hides only the email row and returns at once; every other row
                // keeps whatever visibility it already had.
                if (StringUtilities.isBlank(eLayoutName))
                {
                    gatewayEmailLabel.setVisible(false);
                    gatewayEmailField.setVisible(false);
                    return;
                } // if
                // Builds a rule set from the layout name alone with a null first argument, the
                // same way getEditErrorMessage builds it, so what is shown and what is validated
                // agree.
                InvoiceLayoutRuleSet ruleSet = new InvoiceLayoutRuleSet((String)null, eLayoutName);
                agentLocationLabel.setVisible(ruleSet.hasAgentLocationRequirement());
                agentLocationCombo.setVisible(ruleSet.hasAgentLocationRequirement());
                // Replaces the combo model each time, which drops any earlier selection; a layout
                // without the requirement gets an empty model, so the saved agent location name
                // becomes null.
                if(ruleSet.hasAgentLocationRequirement()) {
                    agentLocationCombo.setModel(new DefaultComboBoxModel<Object>(ruleSet.getAgentLocationNames()));
                } else {
                    agentLocationCombo.setModel(new DefaultComboBoxModel<Object>());
                }
                
                gatewayUserIdLabel.setVisible(ruleSet.hasUserIdAndPasswordRequirement());
                gatewayUserIdField.setVisible(ruleSet.hasUserIdAndPasswordRequirement());
                gatewayPasswordLabel.setVisible(ruleSet.hasUserIdAndPasswordRequirement());
                gatewayPasswordField.setVisible(ruleSet.hasUserIdAndPasswordRequirement());

                submitterIdLabel.setVisible(ruleSet.hasEAgentSubmitterIdRequirement());
                submitterIDField.setVisible(ruleSet.hasEAgentSubmitterIdRequirement());

                gatewayWwwLabel.setVisible(ruleSet.hasSubmissionWebSiteRequirement());
                gatewayWwwControl.setVisible(ruleSet.hasSubmissionWebSiteRequirement());
                gatewayEmailLabel.setVisible(ruleSet.hasSubmissionEmailRequirement());
                gatewayEmailField.setVisible(ruleSet.hasSubmissionEmailRequirement());

                submissionsLabel.setVisible(ruleSet.hasSubmissionFileRequirement());
                nextSubmissionIdLabel.setVisible(ruleSet.hasSubmissionFileRequirement());
                nextSubmissionIDField.setVisible(ruleSet.hasSubmissionFileRequirement());
                // The file-name row needs a submission file and also that the layout does not
                // impose its own name format; for example, requirement true and format true hides
                // it.
                defaultFileNameLabel.setVisible(ruleSet.hasSubmissionFileRequirement() &&
                        !ruleSet.hasSubmissionFileNameFormatRequirement());
                defaultSubmissionFileNameField.setVisible(ruleSet.hasSubmissionFileRequirement() &&
                        !ruleSet.hasSubmissionFileNameFormatRequirement());
                defaultFileFolderLabel.setVisible(ruleSet.hasSubmissionFileRequirement());
                submissionDirectoryControl.setVisible(ruleSet.hasSubmissionFileRequirement());
                // The sequence ID row follows its own flag, not the submission-file flag, so it
                // can show while the rest of the submission section is hidden.
                nextRecordIdLabel.setVisible(ruleSet.hasSubmissionExternalRecordID());
                nextSubmissionExternalRecordIDField.setVisible(ruleSet.hasSubmissionExternalRecordID());

                responsesLabel.setVisible(ruleSet.hasResponseFileRequirement());
                defaultFileExtensionLabel.setVisible(ruleSet.hasResponseFileRequirement());
                defaultResponseFileExtensionField.setVisible(ruleSet.hasResponseFileRequirement());
                defaultResponseFileFolderLabel.setVisible(ruleSet.hasResponseFileRequirement());
                responseDirectoryControl.setVisible(ruleSet.hasResponseFileRequirement());
            }
        });
    }

    /**
     * Returns the first failed rule's message, or null when the input is acceptable. Checks run in
     * this order: name, at least one location, at least one payer, layout, then the layout's own
     * submitter ID, web site and email rules.
     */
    public String getEditErrorMessage()
    {
        if(StringUtilities.isBlank(mNameField.getText()))
        {
            return "invalid name";
        }

        if(mLocationDualList.getSelected().size() == 0)
        {
            return "must select at least one location";
        }
        if(mFunderDualList.getSelected().size() == 0)
        {
            return "must select at least one payer";
        }

        // Index 0 is the blank entry added in initAfterData, so this also rejects a new agent
        // whose layout has not yet been picked.
        if((mLayoutCombo.getSelectedIndex() < 0) || StringUtilities.isBlank((String) mLayoutCombo.getSelectedItem()))
        {
            return "invalid e-Claim layout";
        }
        InvoiceLayoutRuleSet ruleSet = new InvoiceLayoutRuleSet((String)null, (String) mLayoutCombo.getSelectedItem());
        if(ruleSet.hasEAgentSubmitterIdRequirement())
        {
            if(StringUtilities.isBlank(mSubmitterIDField.getText()))
            {
                return "missing submitter ID";
            }
            // Numeric means parseable as an int after trimming: "12345" passes, while "12A" or a
            // value above 2147483647 throws and fails.
            if(ruleSet.hasEAgentSubmitterNumericRequirement())
            {
                try {
                    Integer.parseInt(mSubmitterIDField.getText().trim());
                }
                catch(NumberFormatException e)
                {
                    return "submitter ID must be numeric for selected layout";
                }
            }
        }
        // Web site and email are checked only when the layout requires them, matching the rows the
        // listener shows.
        if(ruleSet.hasSubmissionWebSiteRequirement() && !mGatewayWwwControl.isValidValue())
        {
            return "invalid e-claims web site";
        }
        if(ruleSet.hasSubmissionEmailRequirement() && !mGatewayEmailField.hasValidValue())
        {
            return "invalid e-claims email address";
        }

        return null;
    }

    /**
     * Reads every widget once, then either builds a new EAgent for a create request or writes the
     * values into the loaded agent for an update. Both paths send through
     * SchedulingClient.issueRequest and return its response unchanged.
     */
    public RequestResponse issueActionRequest()
    {
        // An unchecked box saves the agent as INACTIVE rather than deleting it.
        ArchiveStatus status = (mActiveCheckBox.isSelected())?ArchiveStatus.ACTIVE:ArchiveStatus.INACTIVE;
        PhoneNumber[] phones = mContactPanel.getPhoneNumberList();
        Address address = mContactPanel.getAddress();
        EmailAddress[] emails = mContactPanel.getEmailAddressList();
        EntityName name = new EntityName(mNameField.getText());
        String agentLocationName = (String) mAgentLocationCombo.getSelectedItem();
        // Hidden fields are still read, so values entered under an earlier layout are saved even
        // when the current layout does not show them.
        int nextSubID = mNextSubmissionIDField.getIntValue();
        int nextRecordID = mNextSubmissionExternalRecordIDField.getIntValue();
        File subDir = mSubmissionDirectoryControl.getFile();
        // An unset folder is saved as null rather than an empty path.
        String subDirPath = (subDir == null)?null:subDir.getAbsolutePath();
        String subFileName = mDefaultSubmissionFileNameField.getText();
        File responseDir = mResponseDirectoryControl.getFile();
        String responseFileDir = (responseDir == null)?null:responseDir.getAbsolutePath();
        String responseFileNameExt = mDefaultResponseFileExtensionField.getText();
        java.net.URL gatewayURL = mGatewayWwwControl.getURL();
        EmailAddress gatewayEmailAddress = mGatewayEmailField.getEmailAddress();
        String gatewayURLPath = (gatewayURL == null)?null:gatewayURL.toExternalForm();
        String eInvoiceLayoutName = (String) mLayoutCombo.getSelectedItem();
        String submitterID = mSubmitterIDField.getText();
        Collection<?> funderKeyList = mFunderDualList.getSelected();
        // Requires every selected element to be a FunderDBKey; any other type makes toArray throw
        // ArrayStoreException.
        FunderDBKey[] funderKeys = funderKeyList.toArray(new FunderDBKey[funderKeyList.size()]);
        Collection<?> locKeyList = mLocationDualList.getSelected();
        ClinicLocationDBKey[] locKeys = locKeyList.toArray(new ClinicLocationDBKey[locKeyList.size()]);
        String gatewayUserName = mGatewayUserIdField.getText().trim();
        // getPassword returns a char array; the saved value is a trimmed String built from it.
        char[] passwordChars = mGatewayPasswordField.getPassword();
        String gatewayPassword = new String(passwordChars).trim();

        if(mEAgent == null)
        {
            Date creationDate = null;
            Date chgDate = null;
            // A new agent is built with -1 as its first argument and null creation and change
            // dates.
            EAgent agent = new EAgent(-1, status, phones, address, emails, creationDate, chgDate, name, agentLocationName, nextSubID, nextRecordID,
                    subDirPath, subFileName, responseFileDir, responseFileNameExt, gatewayURLPath, gatewayEmailAddress,
                    eInvoiceLayoutName, submitterID, funderKeys, locKeys, gatewayUserName, gatewayPassword);

            ClientRequest cr = new EdiCRG.CreateEAgentCR(agent);
            RequestResponse response = SchedulingClient.issueRequest(cr);
            // The password array is zeroed only after the server accepts the request.
            if(response.isOkay())
            {
                //Now okay to clear password field
                for(int i=0; i < passwordChars.length; i++)
                    passwordChars[i] = 0;
            }
            return response;
        }
        else
        {
            EAgent agent = mEAgent;
            agent.setArchiveStatus(status);
            agent.setPhoneNumbers(phones);
            agent.setAddress(address);
            // Only the first contact email is copied, and only when the list is non-empty; an
            // empty list leaves the agent's stored email as it was.
            if((emails != null) && (emails.length > 0)) {agent.setEmailAddress(emails[0]);}
            agent.setName(name);
            agent.setAgentLocationName(agentLocationName);
            // Next Submission ID maps to the external submission ID and Next Sequence ID to the
            // external record ID, mirroring how initAfterData loads them.
            agent.setNextSubmissionExternalID(nextSubID);
            agent.setNextSubmissionRecordExternalID(nextRecordID);
            agent.setInvoiceSubmissionDirectoryName(subDirPath);
            agent.setInvoiceSubmissionBaseFileName(subFileName);
            agent.setInvoiceResponseDirectory(responseFileDir);
            agent.setInvoiceResponseFileNameExtension(responseFileNameExt);
            agent.setGatewayURL(gatewayURLPath);
            agent.setGatewayEmailAddress(gatewayEmailAddress);
            agent.setEInvoiceLayoutName(eInvoiceLayoutName);
            agent.setSubmitterExternalID(submitterID);
            agent.setFunderKeys(funderKeys);
            agent.setLocationKeys(locKeys);
            agent.setGatewayUserName(gatewayUserName);
            agent.setGatewayPassword(gatewayPassword);

            ClientRequest cr = new EdiCRG.UpdateEAgentCR(agent);
            RequestResponse response = SchedulingClient.issueRequest(cr);
            if(response.isOkay())
            {
                //Now okay to clear password field
                for(int i=0; i < passwordChars.length; i++)
                    passwordChars[i] = 0;
            }
            return response;
        }
    }

    /**
     * Must be called before initAfterData and getComponent, which use the widgets it creates.
     */
    public void initBeforeData()
    {
        createLayout();
        addListeners();
    }

    /**
     * Fills mCountryCode, mEAgent, mAllFunderKeys and mAllLocationKeys for initAfterData. A failed
     * read returns the failing response before the key lists are loaded; otherwise it returns an
     * empty RequestResponse.
     */
    public RequestResponse getDataInBackground()
    {
        // The returned default location is not used.
        ClinicClient.getClinic().getDefaultLocation();
        mCountryCode = CountryUtils.getDefaultCountryCodeForClinic();
        if (mCountryCode == null) {
        	mCountryCode = CustomerClient.getCustomerClient().getCountry();
        }
        if(mEAgentKey != null)
        {
            ClientRequest cr = new UtilCRG.ReadObjectCR(mEAgentKey);
            RequestResponse response = SchedulingClient.issueRequest(cr);
            if(!response.isOkay())
            {
                // Returning early leaves mEAgent null and the key lists unset.
                return response;
            }
            mEAgent = (EAgent) response.getDetail();
        }
        // getFunderKeys is called with true; the resulting array is wrapped as a list for the dual
        // list.
        mAllFunderKeys = Arrays.asList(BillingClient.getFunderKeys(true));
        mAllLocationKeys = ClinicClient.getClinicLocationKeys();
        return new RequestResponse();
    }

    /**
     * Fills the layout combo and dual lists from the loaded data, then either seeds defaults for a
     * new agent or copies every stored value into the widgets.
     */
    public void initAfterData()
    {
        // With debug enabled, a fixed list whose first entry is a warning label replaces the
        // country-based list.
        String[] layoutNames = Debug.isEnabled()?new String[] {
                "Debug Mode - do not select this item",
                "TELUS Health",
                "TELUS Health WSIB",
                "BC Teleplan",
                "BC Teleplan Opt Out",
                "HCAI",
                "OHIP",
                "Ontario ADP"
        }:EAgent.getEInvoiceLayoutNames(mCountryCode);
        // Prepends a blank choice: three names give a four-entry array with "" at index 0.
        String[] layoutNamesPlusBlank = new String[layoutNames.length + 1];
        layoutNamesPlusBlank[0] = "";
        System.arraycopy(layoutNames,0,layoutNamesPlusBlank,1,layoutNames.length);

        mLayoutCombo.setModel(new DefaultComboBoxModel<Object>(layoutNamesPlusBlank));
        mFunderDualList.setOptions(mAllFunderKeys, (Object[])null);
        mLocationDualList.setOptions(mAllLocationKeys, (Object[])null);

        // A new agent starts active, with both counters at 1, no folders, file name "eClaims.txt"
        // and extension "txt".
        if(mEAgent == null)
        {
            mActiveCheckBox.setSelected(true);
            mNextSubmissionIDField.setIntValue(1);
            mNextSubmissionExternalRecordIDField.setIntValue(1);
            mSubmissionDirectoryControl.setFile(null);
            mDefaultSubmissionFileNameField.setText("eClaims.txt");
            mResponseDirectoryControl.setFile(null);
            mDefaultResponseFileExtensionField.setText("txt");
            // Index 0 is the blank entry, so this selects blank and the listener hides the email
            // row; the user must then pick a layout before getEditErrorMessage passes.
            if(!ArrayUtilities.isEmpty(layoutNames))
            {
                mLayoutCombo.setSelectedIndex(0);
            }
        }
        else
        {
            mActiveCheckBox.setSelected(mEAgent.isActive());
            mNameField.setText(mEAgent.getName().getSimple());
            mSubmitterIDField.setText(mEAgent.getSubmitterExternalID().toUpperCase());
            // Selecting the layout first lets the listener rebuild the agent location model before
            // that combo's selection is restored below; reversing the order would lose the stored
            // location.
            mLayoutCombo.setSelectedItem(mEAgent.getEInvoiceLayoutName());
            // A stored URL string that new URL rejects clears the web site control instead of
            // failing the load.
            try {
                mGatewayWwwControl.setURL(new URL(mEAgent.getGatewayURL()));
            } catch (MalformedURLException e) {
                mGatewayWwwControl.setURL(null);
            }
            mGatewayEmailField.setEmailAddress(mEAgent.getGatewayEmailAddress(), mEAgent.getEntityName());
            mGatewayUserIdField.setText(mEAgent.getGatewayUserName());
            mGatewayPasswordField.setText(mEAgent.getGatewayPassword());

            mFunderDualList.setSelected(mEAgent.getFunderKeys());
            mLocationDualList.setSelected(mEAgent.getLocationKeys());
            // For a non-editable combo, a stored name missing from the rule set's list leaves the
            // selection unchanged.
            mAgentLocationCombo.setSelectedItem(mEAgent.getAgentLocationName());
            mNextSubmissionIDField.setIntValue(mEAgent.getNextSubmissionExternalID());
            mNextSubmissionExternalRecordIDField.setIntValue(mEAgent.getNextSubmissionRecordExternalID());
            String subDir = mEAgent.getInvoiceSubmissionDirectoryName();
            // Blank stored paths map to no file, matching how issueActionRequest saves an unset
            // folder as null.
            mSubmissionDirectoryControl.setFile(StringUtilities.isBlank(subDir)?null:new File(subDir));
            mDefaultSubmissionFileNameField.setText(mEAgent.getInvoiceSubmissionBaseFileName());
            String respDir = mEAgent.getInvoiceResponseDirectory();
            mResponseDirectoryControl.setFile(StringUtilities.isBlank(respDir)?null:new File(respDir));
            mDefaultResponseFileExtensionField.setText(mEAgent.getInvoiceResponseFileNameExtension());

            mContactPanel.setAddress(mEAgent.getAddress());
            mContactPanel.setEmailAddressList(Arrays.asList(mEAgent.getEmailAddresses()));
            mContactPanel.setPhoneNumberList(Arrays.asList(mEAgent.getPhoneNumbers()));
        }
    }

    /**
     * Returns null until initBeforeData has run createLayout.
     */
    public JComponent getComponent()
    {
        return mPane;
    }

}
