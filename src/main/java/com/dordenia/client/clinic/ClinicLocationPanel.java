/*
 * Edits one clinic location's settings in a tabbed Swing form and sends them back as a create or
 * update request. getDataInBackground loads the pay types, the customer account and, when a
 * location key was given, the location itself. initAfterData then builds the layout, attaches
 * listeners and copies the location's values, or defaults for a new one, into the controls.
 * getEditErrorMessage checks the form, and issueActionRequest reads every control back, either
 * building a new ClinicLocation or changing the loaded one in place. Layout code reads
 * mCustomerAccount, so data loading has to come before initAfterData, and addListeners needs the
 * components that createLayout makes.
 */
package com.dordenia.client.clinic;

import com.dordenia.client.ApplicationManager;
import com.dordenia.client.api.LNFDefaults;
import com.dordenia.client.api.ModuleUID;
import com.dordenia.client.billing.BillingClient;
import com.dordenia.client.configuration.ClientConfigurationAdapter;
import com.dordenia.client.custom.ActionPanelDialog;
import com.dordenia.client.custom.AfterActionAdapter;
import com.dordenia.client.custom.DBKeyComboBox;
import com.dordenia.client.custom.DeleteConfirmationDialog;
import com.dordenia.client.custom.EmailField;
import com.dordenia.client.custom.EntityContactInfoPanel;
import com.dordenia.client.custom.GradientPanel;
import com.dordenia.client.custom.IActionPanel;
import com.dordenia.client.custom.IAfterAction;
import com.dordenia.client.custom.ImageSelectionButton;
import com.dordenia.client.custom.InternalPopUpMenu;
import com.dordenia.client.custom.ItemTableModel;
import com.dordenia.client.custom.MousePopupEventListener;
import com.dordenia.client.custom.NamedListCellRenderer;
import com.dordenia.client.custom.NumberField;
import com.dordenia.client.custom.TabFocusTextArea;
import com.dordenia.client.custom.TableSorter;
import com.dordenia.client.custom.TaxIdField;
import com.dordenia.client.custom.time.DateField;
import com.dordenia.client.custom.time.TimeZoneListCellRenderer;
import com.dordenia.client.customer.CustomerClient;
import com.dordenia.client.lookandfeel.LookAndFeelTableCellRenderer;
import com.dordenia.client.utils.CountryUtils;
import com.dordenia.remote.billing.FunderAssignedClinicLocationID;
import com.dordenia.remote.billing.PayTypeDBKey;
import com.dordenia.remote.billing.TaxID;
import com.dordenia.remote.clinic.ClinicCRG;
import com.dordenia.remote.clinic.ClinicLocation;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.customer.CustomerAccount;
import com.dordenia.remote.edi.EAgentAssignedClinicLocationID;
import com.dordenia.remote.util.Address;
import com.dordenia.remote.util.CountryCode;
import com.dordenia.remote.util.DayDateTime;
import com.dordenia.remote.util.EmailAddress;
import com.dordenia.remote.util.EntityName;
import com.dordenia.remote.util.PhoneNumber;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.StringUtilities;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.TimeZone;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.text.JTextComponent;

/**
 * Works in two modes chosen by mClinicLocationKey: a null key means a new location, which
 * issueActionRequest builds and sends as a create request, while a non-null key loads that
 * location and later updates it. Every control is a field so that initAfterData can fill it and
 * issueActionRequest can read it, even on tabs that the price package keeps out of the tab pane.
 */
class ClinicLocationPanel implements IActionPanel
{

    /**
     * Both billing ID tables pass this same array to createColumnModel; it has two entries, the
     * same count as the columns each table model reports from getColumnCount.
     */
    private static final LookAndFeelTableCellRenderer[] CELL_RENDERERS =
            { LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 0, false, 70),
                LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 0, false, 50) };

    /**
     * Column headers for the payer ID table, in the order getValueAt fills them: column 0 is the
     * payer key's name, column 1 the reference ID.
     */
    private final static String[] FUNDER_COLUMN_TITLES = { "Payer",
        "Clinic Location ID" };
    /**
     * Headers for the e-claim agent ID table, matched to
     * EAgentAssignedClinicLocationIdTableModel.getValueAt in the same way: agent key name first,
     * reference ID second.
     */
    private final static String[] EAGENT_COLUMN_TITLES = { "e-Claim Agent",
        "Clinic Location ID" };

    /**
     * Root component, null until createLayout runs. getComponent returns it, the popup menus use
     * it as the parent of their dialogs, and formatPreviewText takes its font to measure line
     * wrapping, so previews only work once the layout exists.
     */
    private JPanel mPanel;

    // Logo button size
    private static final Dimension LOGO_BUTTON_SIZE = new Dimension(100, 100);
    /**
     * Looked up through ClientConfigurationAdapter for each panel instance; createTopPanel shows
     * it beside the online booking checkbox, where pressing it clicks the checkbox.
     */
    private Icon bookOnlineLabelIco =
            ClientConfigurationAdapter.getFullIcon("icon.label.book.online");

    // Fixed size of the Head/Footer image button...
    private static final Dimension HEADER_FOOTER_IMAGE_BUTTON_SIZE =
            new Dimension(458, 48);

    /**
     * Created only in the United States branch of createTabPanel and null otherwise, which is why
     * initAfterData and issueActionRequest both test it for null before use.
     */
    private TaxIdField mTaxIDField;
    /**
     * Placed on screen only in the United States branch of createTabPanel, but always filled by
     * initAfterData for a loaded location and always read by issueActionRequest, so its text is
     * sent for every country.
     */
    JTextField mNationalReferenceIDField = new JTextField(20);
    JTextField mMedicareUniquePhysicianIDField = new JTextField(30);
    /**
     * Enabled and coloured by the schedule sharing checkbox listener, but the end of initAfterData
     * resets both from the clinic-wide schedule sharing flag.
     */
    private JTextField mScheduleSharingActivationCodeField = new JTextField(10);
    /**
     * Empty unless the loaded location reports schedule sharing as activated; initAfterData then
     * writes the word Activated followed by the formatted last-change time.
     */
    private JLabel mScheduleSharingStatusLabel = new JLabel("");

    /**
     * Set only by the constructor; getDataInBackground fetches the location for it, and a null key
     * leaves mClinicLocation null, which selects the create path in issueActionRequest.
     */
    private ClinicLocationDBKey mClinicLocationKey;
    /**
     * Loaded location, or null when creating. issueActionRequest writes the edited values straight
     * into this object before sending the update, and getDisplayedItem returns it.
     */
    private ClinicLocation mClinicLocation;

    private JTextField mLocationNameField = new JTextField(30);
    /**
     * Added to the top panel only when the price package includes multiple locations, and then
     * disabled, so it shows the flag without letting the user change it; initAfterData still sets
     * it and issueActionRequest still sends its value.
     */
    private JCheckBox mDefaultLocationField = new JCheckBox("Head Office");
    /**
     * Its selected state is first set from the account and clinic self-book flags in
     * createTopPanel, then replaced in initAfterData by the location's own flag, or false for a
     * new location.
     */
    private JCheckBox mSelfBookClinicLocationCheckBoxField = new JCheckBox();
    private JComboBox mBookingIntervalComboBox;
    private JComboBox mTimeZoneComboBox;
    /**
     * Days-in-advance value for automated reminders; it is enabled only while the reminders
     * checkbox is selected, through the listener added in addListeners.
     */
    private NumberField mAppointmentRemindersPeriodInDaysField =
            new NumberField(2, 0, false);
    private EntityContactInfoPanel mContactPanel;
    /**
     * Shares a ButtonGroup with mCustomMessageButton, built in createTabPanel. Choosing this radio
     * empties and disables both custom reminder text areas, and previewEReminder uses the
     * selection to decide which text to show.
     */
    private JRadioButton mResetMessageButton;
    /**
     * Choosing it re-enables and whitens the two custom text areas, without restoring any text
     * that the other radio cleared.
     */
    private JRadioButton mCustomMessageButton;

    private TabFocusTextArea mInvoiceMessageArea = new TabFocusTextArea(2, 30);
    private TabFocusTextArea mPatientStatementMessageArea =
            new TabFocusTextArea(2, 30);
    private TabFocusTextArea mPatientReceiptMessageArea =
            new TabFocusTextArea(2, 30);
    private TabFocusTextArea mFunderStatementMessageArea =
            new TabFocusTextArea(2, 30);
    /**
     * Read-only template shown above every reminder preview. addListeners sets its fixed text, and
     * issueActionRequest never reads it, so it is not part of what gets saved.
     */
    private TabFocusTextArea mAppointmentReminderHeaderArea =
            new TabFocusTextArea(3, 40);
    /**
     * Custom reminder text; initAfterData fills it only when the stored message has non-whitespace
     * content and otherwise sets null, which leaves it empty.
     */
    private TabFocusTextArea mAppointmentReminderBodyArea =
            new TabFocusTextArea(3, 40);
    private TabFocusTextArea mAppointmentConfirmationMessageArea =
            new TabFocusTextArea(3, 40);
    /**
     * previewEReminder refills it through buildEmailBodySignature on every call and appends its
     * text to the previews in the Include Contact Info mode.
     */
    private TabFocusTextArea mEmailConfirmationMessageArea =
            new TabFocusTextArea(3, 40);
    /**
     * Free text placed above the sample receipt in previewEReceipt; initAfterData turns a
     * whitespace-only stored header into null so the area starts empty.
     */
    private TabFocusTextArea mEReceiptHeaderArea = new TabFocusTextArea(3, 40);
    private TabFocusTextArea mEReceiptFooterArea = new TabFocusTextArea(3, 40);
    private JCheckBox mConfirmPostingCheckBox = new JCheckBox(
            "Confirm Charge Posting", true);

    private JCheckBox mDefaultPrintPaymentReceiptCheckBox = new JCheckBox(
            "Print Receipt when Posting Payment");
    private JCheckBox mDefaultPrintPaymentStatementCheckBox = new JCheckBox(
            "Print Statement when Posting Payment");
    private JCheckBox mAlwaysUseDefaultLocationAddressOnPrintedDocumentCheckBox =
            new JCheckBox("Always Print Head Office Address as Return Address");
    private JCheckBox mUseClinicLocationNameOnDocumentCheckBox = new JCheckBox(
            "Print Location Name as Organization Name");
    /**
     * Controls whether mLogoButton is enabled and whether issueActionRequest sends the logo bytes
     * at all; unchecked means a null logo is sent.
     */
    private JCheckBox mEnableLogoCheckBox = new JCheckBox("Enable Logo");
    /**
     * Its two ActionListeners, one added in createTabPanel and one in addListeners, enable the
     * days-in-advance label and field; only clicks and doClick fire them, never setSelected.
     */
    private JCheckBox mAppointmentRemindersEnabledCheckBox = new JCheckBox(
            "Use Automated e-Confirmations", false);
    /**
     * The location's schedule sharing flag. initAfterData sets the opposite value and then calls
     * doClick, so the box ends at the right value and the listener from addListeners runs once.
     */
    private JCheckBox mScheduleSharingCheckBox = new JCheckBox("", false);
    /**
     * While unchecked, setDefaultHeadOfficeBillsButtonsEnabled disables the three default radios
     * and the five funding stream checkboxes, and issueActionRequest sends false for the default
     * flag and null for the streams.
     */
    private JCheckBox mShowHeadOfficeBillsOnPaymentPlansCheckBox = new JCheckBox(
            "Show \"Head Office Bills\" check box on Payment Plan", false);
    private JCheckBox mDefaultEmailPaymentReceiptCheckBox = new JCheckBox(
            "Email Receipt when Posting Payment", false);
    private JLabel mDefaultHeadOfficeBillsLabel = new JLabel(
            "Make it checked as default:");
    /**
     * Always, Never and For Funding Stream form one ButtonGroup in
     * getPaymentHandlerConfigurationPanel, with Never selected at build time.
     */
    private JRadioButton mDefaultHeadOfficeBillsAlwaysRadioButton = new JRadioButton(
            "Always");
    private JRadioButton mDefaultHeadOfficeBillsNeverRadioButton = new JRadioButton(
            "Never");
    private JRadioButton mDefaultHeadOfficeBillsForFundingStreamRadioButton =
            new JRadioButton("For Funding Stream:");
    /**
     * The five funding stream checkboxes map to the codes MVA, GOV, WRI, TPP and OTH in both the
     * getter and the setter for funding streams; they are enabled only while the show checkbox is
     * checked and For Funding Stream is the chosen radio.
     */
    private JCheckBox mDefaultHeadOfficeBillsForFundingStreamMVACheckBox =
            new JCheckBox("MVA", false);
    private JCheckBox mDefaultHeadOfficeBillsForFundingStreamGovernmentCheckBox =
            new JCheckBox("Government", false);
    private JCheckBox mDefaultHeadOfficeBillsForFundingStreamWorkCheckBox =
            new JCheckBox("Work Related Injury", false);
    private JCheckBox mDefaultHeadOfficeBillsForFundingStreamThirdPartyCheckBox =
            new JCheckBox("Third Party", false);
    private JCheckBox mDefaultHeadOfficeBillsForFundingStreamOtherCheckBox =
            new JCheckBox("Other", false);
    /**
     * Gates both the header image button's enabled state and whether issueActionRequest sends the
     * header image bytes; unchecked sends null.
     */
    private JCheckBox mEReceiptHeaderImageEnabledCheckBox = new JCheckBox(
            "Upload a Header image", false);
    private JCheckBox mEReceiptFooterImageEnabledCheckBox = new JCheckBox(
            "Upload a Footer image", false);
    /**
     * Saved as it stands; initAfterData loads it from isEReceiptAttachCopyAsPdfEnabled and leaves
     * it unchecked for a new location.
     */
    private JCheckBox mEReceiptAttachCopyAsPdfCheckBox = new JCheckBox(
            "Attach a copy as a .pdf", false);
    /**
     * Sender and blind copy addresses for automated reminders; initAfterData passes the location's
     * entity name along with each stored address.
     */
    private EmailField mAutomatedSenderEmailField = new EmailField(40);
    private EmailField mAutomatedBlindCopyToEmailField = new EmailField(40);
    /**
     * Sender and blind copy addresses for e-receipts, loaded and saved the same way as the
     * automated email fields.
     */
    private EmailField mEReceiptSenderEmailField = new EmailField(40);
    private EmailField mEReceiptBlindCopyToEmailField = new EmailField(40);

    /**
     * Created in createTabPanel; issueActionRequest reads its bytes only while mEnableLogoCheckBox
     * is selected.
     */
    ImageSelectionButton mLogoButton;
    ImageSelectionButton mEReceiptHeaderImageButton;
    ImageSelectionButton mEReceiptFooterImageButton;

    /**
     * Both pay type combos are created in createTabPanel and filled from mPayTypes in
     * initAfterData before any item is selected.
     */
    private DBKeyComboBox mFunderPayTypeCombo;
    private DBKeyComboBox mPatientPayTypeCombo;

    /**
     * Pay type keys fetched in getDataInBackground; null until then, and replaceAllItems in
     * initAfterData depends on it.
     */
    private Collection<PayTypeDBKey> mPayTypes;

    /**
     * Loaded in getDataInBackground. createTopPanel reads its self-book flag and createTabPanel
     * its schedule sharing flag, so both would throw if the layout were built before this is set.
     */
    private CustomerAccount mCustomerAccount;
    /**
     * Created with the panel; the listener that opens previewEReceipt is attached in addListeners.
     */
    private JButton previewEReceiptButton = new JButton("Preview");

    /**
     * The table shows mFunderSorterModel, which wraps the item model, so popup actions convert the
     * selected view rows to model rows before indexing mFunderAssignedClinicLocationIdTableModel.
     */
    JTable mFunderAssignedClinicLocationIdTable;
    TableSorter mFunderSorterModel;
    FunderAssignedClinicLocationIdTableModel mFunderAssignedClinicLocationIdTableModel;
    JScrollPane mFunderTableScrollPane;
    /**
     * One listener shared by the payer table and its scroll pane, built in addListeners.
     */
    MouseListener mFunderAssignedClinicLocationIdTableMouseListener;

    /**
     * E-claim agent ID table parts, wired exactly like the payer table: a sorter over the item
     * model, with one shared popup listener.
     */
    JTable mEAgentAssignedClinicLocationIdTable;
    TableSorter mEAgentSorterModel;
    EAgentAssignedClinicLocationIdTableModel mEAgentAssignedClinicLocationIdTableModel;
    JScrollPane mEAgentTableScrollPane;
    MouseListener mEAgentAssignedClinicLocationIdTableMouseListener;

    /**
     * Two-column item model for payer-assigned location IDs; its items are what issueActionRequest
     * sends through getItems.
     */
    class FunderAssignedClinicLocationIdTableModel extends
            ItemTableModel<FunderAssignedClinicLocationID>
    {

        private static final long serialVersionUID = 1L;

        public FunderAssignedClinicLocationIdTableModel()
        {
            super(FunderAssignedClinicLocationID.class);
        }

        /**
         * returns the value for the specified cell
         *
         * @param row
         *            the row number of the cell
         * @param column
         *            the column of the cell
         */
        public Object getValueAt(int row, int column)
        {
            // Rows at or past the end return null before getItemAtRow is reached.
            if (row >= getRowCount())
            {
                return null;
            }
            FunderAssignedClinicLocationID entry =
                    getItemAtRow(row);
            Object cellValue = null;

            switch (column)
            {
            case 0:
                // getName is called without a null check, so every entry shown needs a payer key.
                cellValue = entry.getFunderKey().getName();
                break;
            case 1:
                cellValue = entry.getReferenceID();
                break;
            // Any column other than 0 or 1 falls through and returns null.
            default:
                break;
            }
            return cellValue;
        }

        /**
         * returns the number of columns in this table model
         */
        public int getColumnCount()
        {
            // Two columns, matching FUNDER_COLUMN_TITLES and the two CELL_RENDERERS.
            return 2;
        }

        /**
         * nothing to refresh for this model
         */
        public void refresh()
        {
        }
    }

    /**
     * Same two-column layout as the payer model, for e-claim agent assigned IDs;
     * issueActionRequest sends its items as the location's agent reference IDs.
     */
    class EAgentAssignedClinicLocationIdTableModel extends
            ItemTableModel<EAgentAssignedClinicLocationID>
    {

        private static final long serialVersionUID = 1L;

        public EAgentAssignedClinicLocationIdTableModel()
        {
            super(EAgentAssignedClinicLocationID.class);
        }

        /**
         * returns the value for the specified cell
         *
         * @param row
         *            the row number of the cell
         * @param column
         *            the column of the cell
         */
        public Object getValueAt(int row, int column)
        {
            // Out-of-range rows yield null, as in the payer model.
            if (row >= getRowCount())
            {
                return null;
            }
            EAgentAssignedClinicLocationID entry =
                    getItemAtRow(row);
            Object cellValue = null;

            switch (column)
            {
            case 0:
                // Agent key name in column 0 and reference ID in column 1; other columns give
                // null.
                cellValue = entry.getEAgentKey().getName();
                break;
            case 1:
                cellValue = entry.getReferenceID();
                break;
            default:
                break;
            }
            return cellValue;
        }

        /**
         * returns the number of columns in this table model
         */
        public int getColumnCount()
        {
            // Two columns, matching EAGENT_COLUMN_TITLES.
            return 2;
        }

        /**
         * nothing to refresh for this model
         */
        public void refresh()
        {
        }
    }

    /**
     * Constructor
     */
    ClinicLocationPanel(ClinicLocationDBKey locationKey)
    {
        // Only stores the key; no component is built until initAfterData calls createLayout.
        mClinicLocationKey = locationKey;
    }

    /**
     * Constructor
     */
    ClinicLocationPanel(Object parent)
    {
        // Always starts in create mode, since the key passed on is null.
        this(null);
        setParent(parent);
    }

    /**
     * Constructor
     */
    ClinicLocationPanel()
    {
        // Create mode: with a null key, getDataInBackground skips fetching a location.
        this(null);
    }

    /**
     * creates the layout
     */
    void createLayout()
    {
        // The root panel gets a 5 pixel empty border at top and bottom and 10 pixels at the sides;
        // BorderLayout keeps the top fields above the tabs, which take the remaining space.
        JPanel panel = new JPanel();
        panel.setOpaque(false);
        panel.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));
        panel.setLayout(new BorderLayout());

        // Reads mCustomerAccount and ClinicClient.getClinic(), so getDataInBackground must already
        // have run.
        JPanel topPanel = createTopPanel();

        panel.add(topPanel, BorderLayout.NORTH);
        panel.add(createTabPanel(), BorderLayout.CENTER);

        // Assigned last; until here getComponent returns null.
        mPanel = panel;
    }

    /**
     * Create the top most panel which contains the location's name, the head
     * office checkbox, the default booking interval, the online booking
     * checkbox and the time zone. It is shown above all the location tabs.
     */
    private JPanel createTopPanel()
    {
        // Twelve columns: labels in column 2, fields from column 4, and the head office and online
        // booking controls in column 11. The name field spans columns 4 to 7 and the time zone
        // combo spans columns 4 and 5.
        String colSpecs =
                "4dlu, left:pref, 4dlu, pref, pref:grow, 4dlu, pref:grow, "
                        + "4dlu, left:pref, 4dlu, pref, 4dlu";
        // Seven rows: content in rows 2, 4 and 6 with gaps between, and 8dlu of space below the
        // time zone row.
        String rowSpecs = "3dlu, pref, 2dlu, pref, 2dlu, pref, 8dlu";

        FormLayout formLayout = new FormLayout(colSpecs, rowSpecs);
        // Rows 2 and 4 are grouped so the name row and the booking interval row get the same
        // height; the time zone row is sized on its own.
        formLayout.setRowGroups(new int[][] { { 2, 4 } });
        // The FormLayout set on the next line replaces the GridBagLayout passed here.
        JPanel panel = new JPanel(new GridBagLayout());
        panel.setLayout(formLayout);

        // Content rows are even; each section adds 2 to step over the gap row, so the rows used
        // are 2, 4 and 6.
        int currentRow = 2;
        CellConstraints cc = new CellConstraints();

        // Row 1 , Location Name field and is Default Location check box
        panel.add(new JLabel("Clinic Location Name:"), cc.xy(2, currentRow));
        panel.add(mLocationNameField, cc.xyw(4, currentRow, 4));
        if (CustomerClient.getCustomerClient()
                .getPricePackageAuthRuleSetOfClinic()
                .isIncludesMultipleLocations())
        {
            mDefaultLocationField.setEnabled(false);
            mDefaultLocationField.setOpaque(false);
            panel.add(mDefaultLocationField, cc.xy(11, currentRow));
        }

        currentRow += 2;

        // Row 2 , Default Booking Interval field and Online Booking
        // check box
        mBookingIntervalComboBox =
                new JComboBox(new Integer[] { 10, 15, 20, 30, 60 });
        // The combo holds Integer items, and issueActionRequest relies on that when it casts the
        // selection back to Integer.
        panel.add(new JLabel("Default Booking Interval:"),
                cc.xy(2, currentRow));
        panel.add(mBookingIntervalComboBox, cc.xy(4, currentRow));
        panel.add(new JLabel(" Minutes"), cc.xy(5, currentRow));

        Box onlineBookingBox = Box.createHorizontalBox();
        JLabel bookIcon = new JLabel();
        bookIcon.setIcon(bookOnlineLabelIco);

        onlineBookingBox.add(mSelfBookClinicLocationCheckBoxField);
        // This false is provisional; the branch below may select the box, and initAfterData
        // overwrites the value again.
        mSelfBookClinicLocationCheckBoxField.setSelected(false);

        onlineBookingBox.add(bookIcon);

        panel.add(onlineBookingBox, cc.xy(11, currentRow));

        // Three outcomes: an account without self-booking hides the checkbox and icon; a clinic
        // without it shows them unchecked and disabled; otherwise they start checked and enabled.
        if (mCustomerAccount.isSelfBook() == false)
        {
            mSelfBookClinicLocationCheckBoxField.setVisible(false);
            bookIcon.setVisible(false);
        }
        else
        {
            // Online booking cannot be enabled for a location when the clinic has it disabled
            if (ClinicClient.getClinic().isSelfBook() == false)
            {
                mSelfBookClinicLocationCheckBoxField.setSelected(false);
                mSelfBookClinicLocationCheckBoxField.setEnabled(false);
                bookIcon.setEnabled(false);
            }
            else
            {
                mSelfBookClinicLocationCheckBoxField.setSelected(true);
                mSelfBookClinicLocationCheckBoxField.setEnabled(true);
                bookIcon.setEnabled(true);
            }
        }

        // Pressing the icon clicks the checkbox, so it toggles and fires listeners as if the box
        // itself were clicked; doClick does nothing while the box is disabled, since the button
        // model ignores arming and pressing then.
        bookIcon.addMouseListener(new MouseAdapter()
        {
            public void mousePressed(MouseEvent e)
            {
                mSelfBookClinicLocationCheckBoxField.doClick();
            }
        });

        currentRow += 2;

        // Row 3 , Time Zone field
        String[] timeZoneIds = TimeZone.getAvailableIDs();
        // Items are the JVM's time zone ID strings, so initAfterData selects by the stored ID and
        // issueActionRequest casts the selection back to String; an ID unknown to this JVM matches
        // no item.
        mTimeZoneComboBox = new JComboBox(timeZoneIds);
        mTimeZoneComboBox.setRenderer(new TimeZoneListCellRenderer());

        JLabel timeZoneLabel = new JLabel("Time Zone:");
        panel.add(timeZoneLabel, cc.xy(2, currentRow));

        // Spans columns 4 and 5, the same width as the booking interval combo plus its Minutes
        // label.
        panel.add(mTimeZoneComboBox, cc.xyw(4, currentRow, 2));

        return panel;
    }

    /**
     * Create the tab panel which contains the contact info, billing, logo,
     * billing ID's, e-confirmations, e-receipt and schedule sharing tabs.
     */
    JTabbedPane createTabPanel()
    {
        // Builds every tab's contents, then adds only the tabs that the price package and customer
        // account allow; controls on tabs left out still exist and are still loaded and saved.
        JTabbedPane pane = new JTabbedPane();
        // Created here rather than at field initialisation, so initAfterData must run createLayout
        // before calling setAddress and the list setters.
        mContactPanel = new EntityContactInfoPanel(false);

        ////////// Billing Panel //////////
        String colSpecs =
                "4dlu, left:pref, 4dlu, max(50dlu;pref):grow, pref:grow,"
                        + " pref:grow, 4dlu";
        // Twenty-one rows: content rows 2 to 18 are even, row 12 stays empty because of the jump
        // of 4 after the payer payment row, and row 20 grows to hold the head office bills panel.
        String rowSpecs =
                "3dlu, pref, 2dlu, pref, 2dlu, pref, 2dlu, pref, 2dlu, "
                        + "pref, 2dlu, pref, 2dlu, pref, 2dlu, pref, 2dlu, pref,"
                        + " 2dlu, pref:grow, 3dlu";

        FormLayout formLayout = new FormLayout(colSpecs, rowSpecs);
        // Grouped rows share a height: the three message rows 2, 4 and 6 in one group, and the
        // single-line rows 8, 10, 14, 16 and 18 in the other.
        formLayout.setRowGroups(new int[][] { { 2, 4, 6 },
            { 8, 10, 14, 16, 18 } });
        // The invoice title is fetched once while building, so the payer message label keeps it
        // for the life of the panel.
        String invoiceTitle = BillingClient.getInvoiceTitle();

        JPanel billingPanel = new JPanel();
        billingPanel.setOpaque(false);
        billingPanel.setLayout(formLayout);
        CellConstraints cc = new CellConstraints();

        int currentRow = 2;

        // client  statement message
        billingPanel.add(new JLabel("Client Statement Message:"), cc.xy(2,
                currentRow));
        // Vertical scrollbar always and horizontal never, so each two-row message area scrolls
        // vertically instead of widening the form; each scroller spans columns 4 to 6.
        JScrollPane mPatientStatementMessageAreaScroller =
                new JScrollPane(mPatientStatementMessageArea,
                        JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
                        JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        billingPanel.add(mPatientStatementMessageAreaScroller, cc.xyw(4,
                currentRow, 3));

        currentRow += 2;

        // client receipt message
        billingPanel.add(new JLabel("Client Receipt Message:"), cc.xy(2,
                currentRow));
        JScrollPane mPatientReceiptMessageAreaScroller =
                new JScrollPane(mPatientReceiptMessageArea,
                        JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
                        JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        billingPanel.add(mPatientReceiptMessageAreaScroller, cc.xyw(4,
                currentRow, 3));

        currentRow += 2;

        // Payer invoice message
        billingPanel.add(new JLabel("Payer " + invoiceTitle + " Message:"), cc
                .xy(2, currentRow));
        JScrollPane mInvoiceMessageAreaScroller =
                new JScrollPane(mInvoiceMessageArea,
                        JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
                        JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        billingPanel.add(mInvoiceMessageAreaScroller, cc.xyw(4, currentRow, 3));

        currentRow += 2;

        // Default Client Payment
        billingPanel.add(new JLabel("Default Client Payment:"), cc.xy(2,
                currentRow));
        // Items are added later by replaceAllItems in initAfterData, and issueActionRequest reads
        // the choice with getSelectedDBKey.
        mPatientPayTypeCombo =
                new DBKeyComboBox(new NamedListCellRenderer(15), true);
        billingPanel.add(mPatientPayTypeCombo, cc.xy(4, currentRow));

        currentRow += 2;

        // Default Payer Payment
        billingPanel.add(new JLabel("Default Payer Payment:"), cc.xy(2,
                currentRow));
        mFunderPayTypeCombo =
                new DBKeyComboBox(new NamedListCellRenderer(15), true);
        billingPanel.add(mFunderPayTypeCombo, cc.xy(4, currentRow));

        // Adding 4 instead of 2 moves from row 10 to row 14, leaving row 12 blank as extra space
        // before the checkbox rows.
        currentRow += 4;

        // Default print payment receipt and email payment receipt
        // checkboxes
        Box paymentReceiptBox = Box.createHorizontalBox();
        paymentReceiptBox.add(mDefaultPrintPaymentReceiptCheckBox);
        paymentReceiptBox.add(Box.createHorizontalStrut(10));
        paymentReceiptBox.add(mDefaultEmailPaymentReceiptCheckBox);

        // Spans columns 2 to 6 so the two receipt checkboxes sit side by side with a 10 pixel
        // strut between them.
        billingPanel.add(paymentReceiptBox, cc.xyw(2, currentRow, 5));
        currentRow += 2;

        // Always Use Default Location Address On Printed Doc checkBox
        // and Use Clinic Location Name on Document checkbox
        billingPanel.add(mAlwaysUseDefaultLocationAddressOnPrintedDocumentCheckBox, cc
                .xyw(2, currentRow, 3));
        currentRow += 2;

        billingPanel.add(mUseClinicLocationNameOnDocumentCheckBox, cc.xyw(2,
                currentRow, 3));
        currentRow += 2;

        // Lands on row 20, the only growing row, spanning columns 2 to 6.
        billingPanel.add(getPaymentHandlerConfigurationPanel(),
                cc.xywh(2, currentRow, 5, 1));

        ////////// Logo Panel ////////////
        JPanel logoPanel = new JPanel();
        // Vertical box: each row is a horizontal box indented 50 pixels with glue on the right, so
        // the checkbox and the logo button stay left-aligned.
        logoPanel.setLayout(new BoxLayout(logoPanel, BoxLayout.Y_AXIS));
        logoPanel.add(Box.createVerticalStrut(10)); // Padding top and bottom
        Box box = Box.createHorizontalBox();
        box.add(Box.createHorizontalStrut(50)); // Padding from left side
        box.add(mEnableLogoCheckBox);
        box.add(Box.createHorizontalGlue());
        logoPanel.add(box);
        logoPanel.add(Box.createVerticalStrut(10)); // Padding top and bottom
        // Sized by LOGO_BUTTON_SIZE; addListeners ties its enabled state to mEnableLogoCheckBox,
        // and initAfterData sets that state once after loading.
        mLogoButton =
                new ImageSelectionButton(LOGO_BUTTON_SIZE, null,
                        1000000);
        box = Box.createHorizontalBox();
        box.add(Box.createHorizontalStrut(50));
        box.add(new JLabel("Logo:"));
        box.add(Box.createHorizontalStrut(10)); // Padding widget from label
        box.add(mLogoButton);
        box.add(Box.createHorizontalGlue());
        logoPanel.add(Box.createVerticalStrut(5));
        logoPanel.add(box);

        ////////// Billing ID's Panel ///////////
        JPanel idPanel = new JPanel();
        idPanel.setLayout(new BoxLayout(idPanel, BoxLayout.Y_AXIS));

        // Only a United States default country adds the tax, national ID and UPIN fields; for
        // other countries mTaxIDField stays null and the tab starts with the ID tables.
        CountryCode countryCode = CountryUtils.getDefaultCountryCodeForClinic();
        // These field are visible only when default country is United States.
        if (CountryCode.US.equals(countryCode))
        {
            JLabel nationalDLabel = new JLabel(" National ID: ");
            JLabel upinLabel = new JLabel(" UPIN:");
            // The national ID label's preferred size is reused for the tax field and both label
            // boxes, so the shorter UPIN label is padded to the same width and the fields line up.
            Dimension usPreferredSize = nationalDLabel.getPreferredSize();

            idPanel.add(Box.createVerticalStrut(5));

            mTaxIDField = new TaxIdField(true, usPreferredSize);
            mTaxIDField.setEnableFields(true);
            idPanel.add(mTaxIDField);

            idPanel.add(Box.createVerticalStrut(5));

            // createFieldBox also caps the text field at 110 by 21 pixels, so the 20-column field
            // does not stretch across the tab.
            idPanel.add(createFieldBox(nationalDLabel, mNationalReferenceIDField,
                    usPreferredSize));

            idPanel.add(Box.createVerticalStrut(5));

            idPanel.add(createFieldBox(upinLabel, mMedicareUniquePhysicianIDField,
                            usPreferredSize));

            idPanel.add(Box.createVerticalStrut(5));
        }

        mFunderTableScrollPane = new JScrollPane(
                JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
                JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

        // Items come from location.getReferenceIDs in initAfterData and change afterwards only
        // through the popup menu actions.
        mFunderAssignedClinicLocationIdTableModel =
                new FunderAssignedClinicLocationIdTableModel();
        // The sorter sits between the table and the model, so the table's row order can differ
        // from the model's; the popups map rows back with modelIndices.
        mFunderSorterModel =
                new TableSorter(mFunderAssignedClinicLocationIdTableModel);
        mFunderAssignedClinicLocationIdTable =
                new JTable(
                        mFunderSorterModel,
                        mFunderAssignedClinicLocationIdTableModel
                                .createColumnModel(CELL_RENDERERS, null,
                                        FUNDER_COLUMN_TITLES, false, 30));

        mFunderTableScrollPane
                .setViewportView(mFunderAssignedClinicLocationIdTable);
        // Takes the table's default preferred viewport size and cuts only its height to 50 pixels,
        // keeping the table short inside the tab.
        Dimension viewSize =
                mFunderAssignedClinicLocationIdTable
                        .getPreferredScrollableViewportSize();
        viewSize.height = 50;
        mFunderAssignedClinicLocationIdTable
                .setPreferredScrollableViewportSize(viewSize);

        mFunderSorterModel.setTableHeader(mFunderAssignedClinicLocationIdTable
                .getTableHeader());
        mFunderTableScrollPane
                .setViewportView(mFunderAssignedClinicLocationIdTable);
        // A white viewport makes the space below the last row match the table body.
        mFunderTableScrollPane.getViewport().setBackground(Color.white);
        idPanel.add(mFunderTableScrollPane);

        mEAgentTableScrollPane = new JScrollPane(
                JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
                JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

        // Built the same way as the payer table, with EAGENT_COLUMN_TITLES and the shared
        // renderers.
        mEAgentAssignedClinicLocationIdTableModel =
                new EAgentAssignedClinicLocationIdTableModel();
        mEAgentSorterModel =
                new TableSorter(mEAgentAssignedClinicLocationIdTableModel);
        mEAgentAssignedClinicLocationIdTable =
                new JTable(
                        mEAgentSorterModel,
                        mEAgentAssignedClinicLocationIdTableModel
                                .createColumnModel(CELL_RENDERERS, null,
                                        EAGENT_COLUMN_TITLES, false, 30));

        mEAgentTableScrollPane
                .setViewportView(mEAgentAssignedClinicLocationIdTable);
        viewSize =
                mEAgentAssignedClinicLocationIdTable
                        .getPreferredScrollableViewportSize();
        // Same 50 pixel visible height as the payer table.
        viewSize.height = 50;
        mEAgentAssignedClinicLocationIdTable
                .setPreferredScrollableViewportSize(viewSize);

        mEAgentSorterModel.setTableHeader(mEAgentAssignedClinicLocationIdTable
                .getTableHeader());
        mEAgentTableScrollPane
                .setViewportView(mEAgentAssignedClinicLocationIdTable);
        mEAgentTableScrollPane.getViewport().setBackground(Color.white);
        idPanel.add(mEAgentTableScrollPane);

        ///////////////// e-Confirmation panel //////////////
        JPanel reminderPanel = new JPanel();
        // Create an FormLayout instance
        reminderPanel.setLayout(new FormLayout(
                new ColumnSpec[] {
                    FormFactory.RELATED_GAP_COLSPEC,
                    ColumnSpec.decode("right:default"),
                    FormFactory.RELATED_GAP_COLSPEC,
                    ColumnSpec.decode("left:default:grow(1.0)"),
                    ColumnSpec.decode("right:default"),
                    FormFactory.RELATED_GAP_COLSPEC },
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
                    FormFactory.RELATED_GAP_ROWSPEC }
                ));

        // The reminder tab's FormLayout has six columns and twenty-one rows, with labels in column
        // 2 and controls in column 4. Content rows are the even ones: sender 2, blind copy 4,
        // header 6, message mode radios 8, reminder body 10, separator 12, confirmation 14,
        // reminders checkbox 16, preview 18.
        JLabel senderLabel = new JLabel();
        senderLabel.setText("Sender:");
        reminderPanel.add(senderLabel, new CellConstraints(2, 2));
        reminderPanel.add(mAutomatedSenderEmailField,
                new CellConstraints(4, 2));
        mAutomatedSenderEmailField.setEditable(true);

        JLabel blindCopyToLabel = new JLabel();
        blindCopyToLabel.setText("Blind Copy To:");
        reminderPanel.add(blindCopyToLabel, new CellConstraints(2, 4));
        reminderPanel.add(mAutomatedBlindCopyToEmailField,
                new CellConstraints(4, 4));
        mAutomatedBlindCopyToEmailField.setEditable(true);

        JLabel reminderHeaderLabel = new JLabel();
        reminderHeaderLabel.setText("Reminder Header:");
        reminderPanel.add(reminderHeaderLabel, new CellConstraints(2, 6));
        JScrollPane reminderHeaderScroll =
                new JScrollPane(mAppointmentReminderHeaderArea,
                        JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
                        JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        reminderPanel.add(reminderHeaderScroll, new CellConstraints(4, 6));
        // The header is fixed text set in addListeners, so it is made read-only, greyed, and
        // marked as not editable by its tooltip.
        mAppointmentReminderHeaderArea.setEditable(false);
        mAppointmentReminderHeaderArea
                .setToolTipText("This field is not editable");
        mAppointmentReminderHeaderArea.setBackground(new Color(240, 240, 240, 255));

        JLabel reminderBodyLabel = new JLabel();
        reminderBodyLabel.setText("Custom Reminder Message:");
        reminderPanel.add(reminderBodyLabel, new CellConstraints(2, 10));
        JScrollPane reminderBodyScroll =
                new JScrollPane(mAppointmentReminderBodyArea,
                        JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
                        JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        reminderPanel.add(reminderBodyScroll, new CellConstraints(4, 10));
        mAppointmentReminderBodyArea.setEditable(true);
        // formatPreviewText wraps the text in html tags for a JLabel, so tags typed here are
        // rendered in the preview.
        mAppointmentReminderBodyArea.setToolTipText("Html tags are supported.");

        JSeparator sep = new JSeparator();
        // The separator takes the body scroll pane's preferred width but only 3 pixels of height,
        // so row 12 acts as a thin spacer.
        Dimension dim = reminderBodyScroll.getPreferredSize();
        dim.height = 3;
        sep.setOpaque(false);
        sep.setPreferredSize(dim);
        reminderPanel.add(sep, new CellConstraints(4, 12));

        JLabel confirmationMessageLabel = new JLabel();
        confirmationMessageLabel.setText("Custom Confirmation Message:");
        reminderPanel.add(confirmationMessageLabel, new CellConstraints(2, 14));
        JScrollPane confirmationMsgScroll = new JScrollPane(
                mAppointmentConfirmationMessageArea,
                JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
                JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        reminderPanel.add(confirmationMsgScroll, new CellConstraints(4, 14));
        mAppointmentConfirmationMessageArea.setEditable(true);
        mAppointmentConfirmationMessageArea
                .setToolTipText("Html tags are supported.");

        reminderPanel.add(mAppointmentRemindersEnabledCheckBox,
                new CellConstraints(2, 16));
        final JLabel daysInAdvanceLabel = new JLabel();
        daysInAdvanceLabel.setText("Days In Advance");
        JPanel daysAdvance = new JPanel();
        daysAdvance.add(daysInAdvanceLabel);
        daysAdvance.add(mAppointmentRemindersPeriodInDaysField);

        reminderPanel.add(daysAdvance, new CellConstraints(4, 16));
        // Starts disabled; the reminders checkbox listener in addListeners enables it, and
        // initAfterData triggers that listener with doClick for a location with reminders on.
        mAppointmentRemindersPeriodInDaysField.setEnabled(false);

        // Packages without automated reminders get a disabled checkbox with an explanatory
        // tooltip, and a disabled days label and field.
        if (!CustomerClient.getCustomerClient()
                .getPricePackageAuthRuleSetOfClinic()
                .isIncludesAutomatedEReminders())
        {
            mAppointmentRemindersEnabledCheckBox.setEnabled(false);
            mAppointmentRemindersEnabledCheckBox
                    .setToolTipText("Not available in this package");
            mAppointmentRemindersPeriodInDaysField.setEnabled(false);
            daysInAdvanceLabel.setEnabled(false);
        }
        // Only toggles the days label; the days field is toggled by the second listener added in
        // addListeners, and together they keep label and field in step.
        mAppointmentRemindersEnabledCheckBox.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                if (!mAppointmentRemindersEnabledCheckBox.isSelected())
                {
                    daysInAdvanceLabel.setEnabled(false);
                }
                else
                {
                    daysInAdvanceLabel.setEnabled(true);
                }
            }
        });

        mResetMessageButton = new JRadioButton("Include Contact Info");
        mResetMessageButton.setActionCommand("contact");
        // Clearing both areas here means that a save in this mode sends empty reminder and
        // confirmation messages, and initAfterData picks this mode again when both stored messages
        // are blank.
        mResetMessageButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // JTextComponent.setText with null leaves the document empty.
                mAppointmentConfirmationMessageArea.setText(null);
                mAppointmentReminderBodyArea.setText(null);
                mAppointmentConfirmationMessageArea.setBackground(Color.GRAY);
                mAppointmentReminderBodyArea.setBackground(Color.GRAY);
                mAppointmentConfirmationMessageArea.setEnabled(false);
                mAppointmentReminderBodyArea.setEnabled(false);
            }
        });
        mCustomMessageButton = new JRadioButton("Use Custom Message");
        mCustomMessageButton.setActionCommand("custom");
        // Only restores colour and editability; text cleared by the other radio stays cleared.
        mCustomMessageButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                mAppointmentConfirmationMessageArea.setBackground(Color.WHITE);
                mAppointmentReminderBodyArea.setBackground(Color.WHITE);
                mAppointmentReminderBodyArea.setEnabled(true);
                mAppointmentConfirmationMessageArea.setEnabled(true);
            }
        });
        JButton previewMessageButton = new JButton("Preview");
        // Opens the modal reminder preview, built from the current text areas.
        previewMessageButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                previewEReminder();
            }
        });
        JPanel buttons = new JPanel();
        buttons.add(previewMessageButton);
        reminderPanel.add(previewMessageButton, new CellConstraints(4, 18));

        ButtonGroup Custom = new ButtonGroup();
        Custom.add(mResetMessageButton);
        Custom.add(mCustomMessageButton);
        // Starts with Include Contact Info chosen, so exactly one of the two radios is selected
        // from here on.
        Custom.setSelected(mResetMessageButton.getModel(), true);
        JPanel radioPane = new JPanel();
        radioPane.add(mResetMessageButton);
        radioPane.add(mCustomMessageButton);

        // At build time the reminders checkbox is still unselected, so this branch always runs:
        // doClick on the already selected radio keeps it selected but fires its listener, which
        // empties, greys and disables the custom areas.
        if (!mAppointmentRemindersEnabledCheckBox.isSelected())
        {
            if (mResetMessageButton.isSelected())
            {
                mResetMessageButton.doClick();
            }
            mResetMessageButton.setEnabled(true);
            mCustomMessageButton.setEnabled(true);
        }
        // The message mode radios go into row 8, between the header and the custom reminder body.
        reminderPanel.add(radioPane, new CellConstraints(4, 8));
        reminderPanel.add(buttons, new CellConstraints(4, 16));

        /////////////// End of e-Confirmation panel ////////////

        /** * e-Receipt panel ** */
        JPanel eReceiptPanel = new JPanel();

        // Create an FormLayout instance
        eReceiptPanel.setLayout(new FormLayout(
                new ColumnSpec[] {
                    FormFactory.RELATED_GAP_COLSPEC,
                    ColumnSpec.decode("right:default"),
                    FormFactory.RELATED_GAP_COLSPEC,
                    ColumnSpec.decode("left:default:grow(1.0)"),
                    FormFactory.RELATED_GAP_COLSPEC },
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
                    FormFactory.RELATED_GAP_ROWSPEC,
                    FormFactory.DEFAULT_ROWSPEC,
                    FormFactory.RELATED_GAP_ROWSPEC,
                    FormFactory.DEFAULT_ROWSPEC,
                    FormFactory.RELATED_GAP_ROWSPEC }
                ));

        // The e-receipt tab has five columns and fifteen rows: sender 2, blind copy 4, header text
        // 6, header image 8, footer text 10, footer image 12, preview and pdf option 14. cc is the
        // CellConstraints from the billing section, reused because FormLayout keeps its own copy
        // of the constraints on each add.
        JLabel senderEReceiptLabel = new JLabel();
        senderEReceiptLabel.setText("Sender:");
        eReceiptPanel.add(senderEReceiptLabel, cc.xy(2, 2));
        eReceiptPanel.add(mEReceiptSenderEmailField, cc.xy(4, 2));
        mEReceiptSenderEmailField.setEditable(true);

        JLabel blindCopyToEReceiptLabel = new JLabel();
        blindCopyToEReceiptLabel.setText("Blind Copy To:");
        eReceiptPanel.add(blindCopyToEReceiptLabel, cc.xy(2, 4));
        eReceiptPanel.add(mEReceiptBlindCopyToEmailField, cc.xy(4, 4));
        mEReceiptBlindCopyToEmailField.setEditable(true);

        JLabel eReceiptHeaderLabel = new JLabel();
        eReceiptHeaderLabel.setText("Header:");
        eReceiptPanel.add(eReceiptHeaderLabel, cc.xy(2, 6));
        JScrollPane eReceiptHeaderScroll =
                new JScrollPane(mEReceiptHeaderArea,
                        JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
                        JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        eReceiptPanel.add(eReceiptHeaderScroll, cc.xy(4, 6));

        eReceiptPanel.add(mEReceiptHeaderImageEnabledCheckBox, cc.xy(2, 8));
        // Both e-receipt image buttons use the fixed 458 by 48 pixel
        // HEADER_FOOTER_IMAGE_BUTTON_SIZE; their enabled state follows the matching checkbox,
        // through addListeners and again at the end of initAfterData.
        mEReceiptHeaderImageButton =
                new ImageSelectionButton(HEADER_FOOTER_IMAGE_BUTTON_SIZE,
                        null,
                        1000000);
        eReceiptPanel.add(mEReceiptHeaderImageButton, cc.xy(4, 8));

        JLabel eReceiptFooterLabel = new JLabel();
        eReceiptFooterLabel.setText("Footer:");
        eReceiptPanel.add(eReceiptFooterLabel, cc.xy(2, 10));
        JScrollPane eReceiptFooterScroll =
                new JScrollPane(mEReceiptFooterArea,
                        JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
                        JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        eReceiptPanel.add(eReceiptFooterScroll, cc.xy(4, 10));

        eReceiptPanel.add(mEReceiptFooterImageEnabledCheckBox, cc.xy(2, 12));
        mEReceiptFooterImageButton =
                new ImageSelectionButton(HEADER_FOOTER_IMAGE_BUTTON_SIZE,
                        null,
                        1000000);
        eReceiptPanel.add(mEReceiptFooterImageButton, cc.xy(4, 12));

        JPanel buttonPanel = new JPanel();
        buttonPanel.add(previewEReceiptButton);
        // A label of spaces acts as a horizontal gap between the preview button and the pdf
        // checkbox in the FlowLayout.
        buttonPanel.add(new JLabel("               "));
        buttonPanel.add(mEReceiptAttachCopyAsPdfCheckBox);
        eReceiptPanel.add(buttonPanel, cc.xy(4, 14));

        ///////////////////// Schedule Sharing Panel
        JPanel scheduleSharingPanel = new JPanel();
        // Seven columns and seven rows: the Enabled checkbox in row 2, the activation code in row
        // 4 and the status label in row 6, all in column 4 beside their labels in column 2.
        scheduleSharingPanel.setLayout(new FormLayout(
                new ColumnSpec[] {
                    FormFactory.RELATED_GAP_COLSPEC,
                    ColumnSpec.decode("right:default"),
                    FormFactory.RELATED_GAP_COLSPEC,
                    ColumnSpec.decode("left:default:grow(1.0)"),
                    FormFactory.RELATED_GAP_COLSPEC,
                    ColumnSpec.decode("left:default"),
                    FormFactory.RELATED_GAP_COLSPEC },
                new RowSpec[] {
                    FormFactory.RELATED_GAP_ROWSPEC,
                    FormFactory.DEFAULT_ROWSPEC,
                    FormFactory.RELATED_GAP_ROWSPEC,
                    FormFactory.DEFAULT_ROWSPEC,
                    FormFactory.RELATED_GAP_ROWSPEC,
                    FormFactory.DEFAULT_ROWSPEC,
                    FormFactory.RELATED_GAP_ROWSPEC
                }
                ));

        JLabel enabledLabel = new JLabel("Enabled:");
        scheduleSharingPanel.add(enabledLabel, new CellConstraints(2, 2));
        scheduleSharingPanel.add(mScheduleSharingCheckBox,
                new CellConstraints(4, 2));

        JLabel authCodeLabel = new JLabel("Activation Code:");
        scheduleSharingPanel.add(authCodeLabel, new CellConstraints(2, 4));
        scheduleSharingPanel.add(mScheduleSharingActivationCodeField,
                new CellConstraints(4, 4));

        JLabel statusLabel = new JLabel("Status:");
        scheduleSharingPanel.add(statusLabel, new CellConstraints(2, 6));
        scheduleSharingPanel.add(mScheduleSharingStatusLabel,
                new CellConstraints(4, 6));

        /////////////add the tabs
        pane.addTab("Contact Info", mContactPanel);
        // Billing tab only for packages with patient billing; its controls are still built, and
        // their values are still sent by issueActionRequest when the tab is absent.
        if (CustomerClient.getCustomerClient()
                .getPricePackageAuthRuleSetOfClinic()
                .isIncludesPatientBilling())
        {
            pane.addTab("Billing", billingPanel);
        }
        pane.addTab("Logo", logoPanel);
        // Billing ID's tab only for packages with payer claims; the two ID tables still exist and
        // are still loaded and sent.
        if (CustomerClient.getCustomerClient()
                .getPricePackageAuthRuleSetOfClinic().isIncludesPayerClaims())
        {
            pane.addTab("Billing ID's", idPanel);
        }
        pane.addTab("e-Confirmations", reminderPanel);
        pane.addTab("e-Receipt", eReceiptPanel);

        // Only shown for customer accounts with schedule sharing
        if (mCustomerAccount.isScheduleSharing())
        {
            // Whether this tab is shown follows the account flag, while the enabled state of its
            // controls follows the clinic flag in initAfterData.
            pane.addTab("Schedule Sharing", scheduleSharingPanel);
        }

        return pane;
    }

    /**
     * Add a label and editable component to the Box. Ensures the Components are
     * correctly separated.
     */
    void addField(Box box, JLabel label, JComponent field, Dimension preferredSize)
    {
        // Adds 5 pixels of vertical space before the row, then the aligned label and field box
        // from createFieldBox.
        box.add(Box.createRigidArea(new Dimension(0, 5))); // Vertical padding
        box.add(createFieldBox(label, field, preferredSize));
    }

    /**
     * Create a horizontal box to maintain the same fixed dimension across the
     * boxes created.
     */
    Box createFieldBox(JLabel label, JComponent field, Dimension preferredSize)
    {
        // Giving every label the same preferred size aligns the fields in a column; callers pass
        // one shared Dimension for this.
        label.setPreferredSize(preferredSize); // Keep all labels the
                                               // same size
        Box box = Box.createHorizontalBox();
        box.add(label);

        // Keep all fields the same width
        field.setMaximumSize(new Dimension(110, 21));
        // The maximum size set just above caps the field at 110 by 21 pixels in the horizontal
        // box, and the glue then takes up the leftover width.
        box.add(field);
        box.add(Box.createHorizontalGlue()); // Pad size on right side
        return box;
    }

    /**
     * Method to add a listeners
     */
    private void addListeners()
    {
        // Every listener here targets components made in createLayout, so initAfterData calls this
        // right after it; calling it earlier would dereference null tables, scroll panes and image
        // buttons.
        mEnableLogoCheckBox.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // The event source is the checkbox itself, so the logo button mirrors its
                // selection.
                mLogoButton
                        .setEnabled(((JCheckBox) e.getSource()).isSelected());
            }
        });

        mEReceiptHeaderImageEnabledCheckBox.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                mEReceiptHeaderImageButton.setEnabled(((JCheckBox) e
                        .getSource()).isSelected());
            }
        });

        mEReceiptFooterImageEnabledCheckBox.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                mEReceiptFooterImageButton.setEnabled(((JCheckBox) e
                        .getSource()).isSelected());
            }
        });

        previewEReceiptButton.addActionListener(new ActionListener()
        {

            @Override
            public void actionPerformed(ActionEvent e)
            {
                previewEReceipt();
            }
        });

        // Chooses the menu from the table's selection, not from the clicked row: no selection
        // gives the Add-only menu, and any selection gives Add, Edit and Delete acting on all the
        // selected rows.
        mFunderAssignedClinicLocationIdTableMouseListener =
                new MousePopupEventListener()
                {
                    protected void popUp(MouseEvent event)
                    {
                        int[] rows =
                                mFunderAssignedClinicLocationIdTable
                                        .getSelectedRows();
                        JPopupMenu menu;
                        if (rows.length == 0)
                        {
                            menu =
                                    createBasicFunderAssignedClinicLocationIdPopupMenu();
                        }
                        else
                        {
                            // Selected rows are view indices under the sorter; modelIndices turns
                            // them into model indices, which is what getItemAtRow, replaceItem and
                            // deleteItems expect.
                            int[] modelRows =
                                    mFunderSorterModel.modelIndices(rows);
                            menu =
                                    createItemSelectedFunderAssignedClinicLocationIdMenu(modelRows);
                        }

                        // The menu is shown at the click point, relative to whichever component
                        // received the event: the table or its scroll pane.
                        Component invoker = (Component) event.getSource();
                        menu.show(invoker, event.getX(), event.getY());

                        event.consume();
                    }
                };
        mFunderTableScrollPane
                .addMouseListener(mFunderAssignedClinicLocationIdTableMouseListener);
        mFunderAssignedClinicLocationIdTable
                .addMouseListener(mFunderAssignedClinicLocationIdTableMouseListener);

        // Same popup logic for the e-claim agent table, using its own sorter and menu builders.
        mEAgentAssignedClinicLocationIdTableMouseListener =
                new MousePopupEventListener()
                {
                    protected void popUp(MouseEvent event)
                    {
                        int[] rows =
                                mEAgentAssignedClinicLocationIdTable
                                        .getSelectedRows();
                        JPopupMenu menu;
                        if (rows.length == 0)
                        {
                            menu =
                                    createBasicEAgentAssignedClinicLocationIdPopupMenu();
                        }
                        else
                        {
                            int[] modelRows =
                                    mEAgentSorterModel.modelIndices(rows);
                            menu =
                                    createItemSelectedEAgentAssignedClinicLocationIdMenu(modelRows);
                        }

                        Component invoker = (Component) event.getSource();
                        menu.show(invoker, event.getX(), event.getY());

                        event.consume();
                    }
                };
        mEAgentTableScrollPane
                .addMouseListener(mEAgentAssignedClinicLocationIdTableMouseListener);
        mEAgentAssignedClinicLocationIdTable
                .addMouseListener(mEAgentAssignedClinicLocationIdTableMouseListener);

        // Final local copies of two fields, captured by the listener created below.
        final JCheckBox remindersEnabledCheckBox =
                mAppointmentRemindersEnabledCheckBox;
        final NumberField appointmentRemindersPeriodInDaysField =
                mAppointmentRemindersPeriodInDaysField;
        JTextComponent appointmentReminderHeaderArea =
                mAppointmentReminderHeaderArea;
        // Fixed header text; its last sentence must match the string that formatPreviewText
        // searches for, or the preview shows that sentence without underline.
        appointmentReminderHeaderArea
                .setText("Hi [PATIENT],\n\nYou have an appointment on [DATE] at [TIME]"
                        + " with [PRACTITIONER]. Click here to confirm you're coming.");

        // Enables the days field together with the checkbox; this is the second listener on the
        // checkbox, the first one toggling only the days label.
        mAppointmentRemindersEnabledCheckBox.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                boolean enabled = remindersEnabledCheckBox.isSelected();
                appointmentRemindersPeriodInDaysField.setEnabled(enabled);

            }
        });

        // Enables and whitens the activation code field while checked, and greys it otherwise;
        // initAfterData fires this with doClick and then overrides the result from the clinic
        // flag.
        mScheduleSharingCheckBox.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                JCheckBox chkBox = (JCheckBox) e.getSource();
                mScheduleSharingActivationCodeField.setEnabled(chkBox
                        .isSelected());
                mScheduleSharingActivationCodeField.setBackground(chkBox
                        .isSelected() ? Color.WHITE : Color.LIGHT_GRAY);
            }
        });

        // Turning the show checkbox on or off re-derives the enabled state of the default label,
        // the radios and the funding stream checkboxes.
        mShowHeadOfficeBillsOnPaymentPlansCheckBox.addActionListener(new ActionListener()
        {

            @Override
            public void actionPerformed(ActionEvent e)
            {
                setDefaultHeadOfficeBillsButtonsEnabled(mShowHeadOfficeBillsOnPaymentPlansCheckBox
                        .isSelected());
            }
        });

        // Attached to all three radios, so any change of choice re-evaluates the funding stream
        // checkboxes; they are enabled only for For Funding Stream.
        ActionListener headOfficeBillsListener = new ActionListener()
        {

            @Override
            public void actionPerformed(ActionEvent e)
            {
                setHeadOfficeBillsForFundingStreamsButtonsEnabled(mDefaultHeadOfficeBillsForFundingStreamRadioButton
                        .isSelected());
            }
        };
        mDefaultHeadOfficeBillsAlwaysRadioButton
                .addActionListener(headOfficeBillsListener);
        mDefaultHeadOfficeBillsNeverRadioButton
                .addActionListener(headOfficeBillsListener);
        mDefaultHeadOfficeBillsForFundingStreamRadioButton
                .addActionListener(headOfficeBillsListener);
    }

    /**
     * Creates a default popup menu for the payer assigned clinic location ID table.
     */
    InternalPopUpMenu createBasicFunderAssignedClinicLocationIdPopupMenu()
    {
        // Builds an Add-only menu. Add opens an ActionPanelDialog over mPanel with an empty payer
        // ID panel and, on success, appends the response's detail to the table model; the table's
        // items are what issueActionRequest later sends with the location.
        InternalPopUpMenu menu = new InternalPopUpMenu();
        final JPanel panel = mPanel;
        menu.add(new AbstractAction("Add")
        {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent event)
            {
                FunderAssignedClinicLocationIdPanel actionPanel =
                        new FunderAssignedClinicLocationIdPanel();
                IAfterAction afterAction = new AfterActionAdapter()
                {
                    public void performSuccessUIAction(RequestResponse actionResponse)
                    {
                        FunderAssignedClinicLocationID id =
                                (FunderAssignedClinicLocationID) actionResponse
                                        .getDetail();
                        // The detail is cast without a check, so a success response must carry a
                        // FunderAssignedClinicLocationID.
                        mFunderAssignedClinicLocationIdTableModel.addItem(id);
                    }
                };
                ActionPanelDialog.createInstance(panel, "Create Billing ID",
                        actionPanel, afterAction);
            }
        });
        return menu;
    }

    /**
     * Create the popup menu for one or more selected mapped item
     */
    protected InternalPopUpMenu createItemSelectedFunderAssignedClinicLocationIdMenu(
            final int[] rows)
    {
        // Starts from the basic menu, so Add stays first and Edit and Delete are appended after
        // it.
        InternalPopUpMenu menu =
                createBasicFunderAssignedClinicLocationIdPopupMenu();
        final JPanel panel = mPanel;
        menu.add(new AbstractAction("Edit")
        {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent event)
            {
                // Opens one dialog per selected row, each loaded with that row's entry; the row
                // index is captured per dialog, so each success callback replaces the entry at its
                // own model row.
                for (int i = 0; i < rows.length; i++)
                {
                    final int row = rows[i];
                    FunderAssignedClinicLocationID nextID =  mFunderAssignedClinicLocationIdTableModel.getItemAtRow(row);
                    FunderAssignedClinicLocationIdPanel actionPanel =
                            new FunderAssignedClinicLocationIdPanel(nextID);
                    IAfterAction afterAction = new AfterActionAdapter()
                    {
                        public void performSuccessUIAction(
                                RequestResponse actionResponse)
                        {
                            FunderAssignedClinicLocationID id =
                                    (FunderAssignedClinicLocationID) actionResponse
                                            .getDetail();
                            mFunderAssignedClinicLocationIdTableModel
                                    .replaceItem(row, id);
                        }
                    };
                    ActionPanelDialog.createInstance(panel, "Create Billing ID",
                            actionPanel, afterAction);
                }
            }
        });
        menu.add(new AbstractAction("Delete")
        {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent event)
            {
                // Deletes all the selected model rows at once, and only when the confirmation
                // dialog returns 0.
                int result =
                        DeleteConfirmationDialog
                                .show("selected billing ID(s)", panel);
                if (result == 0)
                {
                    mFunderAssignedClinicLocationIdTableModel
                            .deleteItems(rows);
                }
            }
        });

        return menu;
    }

    /**
     * Creates a default popup menu for the e-claim agent assigned clinic location ID table.
     */
    InternalPopUpMenu createBasicEAgentAssignedClinicLocationIdPopupMenu()
    {
        // Add for the e-claim agent table: same flow as the payer menu, appending the returned
        // EAgentAssignedClinicLocationID to the agent model.
        InternalPopUpMenu menu = new InternalPopUpMenu();
        final JPanel panel = mPanel;
        menu.add(new AbstractAction("Add")
        {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent event)
            {
                EAgentAssignedClinicLocationIdPanel actionPanel =
                        new EAgentAssignedClinicLocationIdPanel();
                IAfterAction afterAction = new AfterActionAdapter()
                {
                    public void performSuccessUIAction(RequestResponse actionResponse)
                    {
                        EAgentAssignedClinicLocationID id =
                                (EAgentAssignedClinicLocationID) actionResponse
                                        .getDetail();
                        mEAgentAssignedClinicLocationIdTableModel.addItem(id);
                    }
                };
                ActionPanelDialog.createInstance(panel, "Create Billing ID",
                        actionPanel, afterAction);
            }
        });
        return menu;
    }

    /**
     * Create the popup menu for one or more selected mapped item
     */
    protected InternalPopUpMenu createItemSelectedEAgentAssignedClinicLocationIdMenu(
            final int[] rows)
    {
        // Edit and Delete for agent IDs, built on the basic agent menu and mirroring the payer
        // version row by row.
        InternalPopUpMenu menu =
                createBasicEAgentAssignedClinicLocationIdPopupMenu();
        final JPanel panel = mPanel;
        menu.add(new AbstractAction("Edit")
        {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent event)
            {
                for (int i = 0; i < rows.length; i++)
                {
                    final int row = rows[i];
                    EAgentAssignedClinicLocationID nextID =  mEAgentAssignedClinicLocationIdTableModel.getItemAtRow(row);
                    EAgentAssignedClinicLocationIdPanel actionPanel =
                            new EAgentAssignedClinicLocationIdPanel(nextID);
                    IAfterAction afterAction = new AfterActionAdapter()
                    {
                        public void performSuccessUIAction(
                                RequestResponse actionResponse)
                        {
                            EAgentAssignedClinicLocationID id =
                                    (EAgentAssignedClinicLocationID) actionResponse
                                            .getDetail();
                            mEAgentAssignedClinicLocationIdTableModel
                                    .replaceItem(row, id);
                        }
                    };
                    ActionPanelDialog.createInstance(panel, "Create Billing ID",
                            actionPanel, afterAction);
                }
            }
        });
        menu.add(new AbstractAction("Delete")
        {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent event)
            {
                // As in the payer menu, only a result of 0 removes the selected rows.
                int result =
                        DeleteConfirmationDialog
                                .show("selected billing ID(s)", panel);
                if (result == 0)
                {
                    mEAgentAssignedClinicLocationIdTableModel
                            .deleteItems(rows);
                }
            }
        });

        return menu;
    }

    public void setParent(Object parent)
    {
        if ((parent instanceof Dialog) || (parent instanceof Frame)
                || (parent instanceof Window))
        {
            // the parent is not used
        }
    }

    /**
     * Turns plain text into html for a JLabel. StringUtilities.lineWrapUsingWords splits it to fit
     * 600 pixels in mPanel's font, the same width as the preview scroll panes. Each piece has its
     * newlines turned into break tags and the confirmation sentence underlined, and a break tag is
     * appended after it. For example, a single piece made of Hi, a newline and Bob becomes Hi, a
     * break, Bob, a break, inside the html start and end tags.
     */
    private String formatPreviewText(String blob)
    {
        String[] lines = StringUtilities.lineWrapUsingWords(blob, mPanel.getFont(), 600);

        StringBuilder sb = new StringBuilder();
        sb.append("<html>");
        for (int i = 0; i < lines.length; ++i)
        {
            String current_line = lines[i];

            current_line = current_line.replaceAll("\n", "<br>");
            // replaceFirst treats its first argument as a regular expression; the dot in it
            // matches any character, so the literal sentence still matches.
            current_line = current_line.replaceFirst("Click here to confirm you're coming.", "<u>Click here to confirm you're coming.</u>");
            sb.append(current_line);
            sb.append("<br>");
        }
        sb.append("</html>");

        return sb.toString();
    }

    /**
     * Shows a modal preview of the e-receipt email: header image, header text, a fixed sample
     * receipt, footer text, footer image and the location's signature, stacked top to bottom on
     * white. It reads the current field and button values, so unsaved edits appear. The dialog has
     * no owner frame and is application-modal, so setVisible at the end blocks until Close
     * disposes it.
     */
    protected void previewEReceipt()
    {
        final JDialog previewDialog = new JDialog((Frame) null, "e-Receipt Message Preview", Dialog.ModalityType.APPLICATION_MODAL);

        String signature = StringUtilities.buildEmailBodySignature(mClinicLocation);

        byte[] headerImageBytes = mEReceiptHeaderImageButton.getImageBytes();
        byte[] footerImageBytes = mEReceiptFooterImageButton.getImageBytes();

        /** *Setting Up the Ingredients */

        /** * Add Header Image ** */
        JLabel headerImageLabel = null;
        // An image is shown only when the button holds more than one byte; null, empty and
        // single-byte arrays are skipped.
        if (headerImageBytes != null && headerImageBytes.length > 1)
        {
            headerImageLabel = new JLabel();
            headerImageLabel.setIcon(new ImageIcon(headerImageBytes));
            headerImageLabel.setBackground(Color.WHITE);
            headerImageLabel.setOpaque(true);
        }

        /** * Add the Header Text ** */
        JLabel headerMsg = new JLabel(formatPreviewText(mEReceiptHeaderArea.getText()));
        headerMsg.setVerticalAlignment(SwingConstants.TOP);
        headerMsg.setBackground(Color.WHITE);
        headerMsg.setOpaque(true);

        /** * Sample receipt layout ** */
        JLabel receiptMsg = new JLabel(
                "<html><pre>\u250c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2510<br>"
                        + "\u2502  RECEIPT  \u2502<br>"
                        + "\u2502 \u2022-------- \u2502<br>"
                        + "\u2502 \u2022-------- \u2502<br>"
                        + "\u2502 \u2022-------- \u2502<br>"
                        + "\u2502 \u2022-------- \u2502<br>"
                        + "\u2514\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2518<br></pre></html>");
        // A monospaced font at the header label's size keeps the sample receipt's characters in
        // aligned columns.
        receiptMsg.setFont(new Font("monospaced", Font.PLAIN, headerMsg.getFont().getSize()));
        receiptMsg.setBackground(Color.WHITE);
        receiptMsg.setOpaque(true);

        /** * Add the Footer Text ** */
        JLabel footerMsg = new JLabel(formatPreviewText(mEReceiptFooterArea.getText()));
        footerMsg.setVerticalAlignment(SwingConstants.TOP);
        footerMsg.setBackground(Color.WHITE);
        footerMsg.setOpaque(true);

        /** * Add Footer Image ** */
        JLabel footerImageLabel = null;
        if (footerImageBytes != null && footerImageBytes.length > 1)
        {
            footerImageLabel = new JLabel();
            footerImageLabel.setIcon(new ImageIcon(footerImageBytes));
            footerImageLabel.setBackground(Color.WHITE);
            footerImageLabel.setOpaque(true);
        }

        /** * Add the signature Text ** */
        JLabel signatureMsg = null;
        // The signature label is made only for non-null, non-empty text.
        if (signature != null && !signature.isEmpty())
        {
            signatureMsg = new JLabel(formatPreviewText(signature));
            signatureMsg.setVerticalAlignment(SwingConstants.TOP);
            signatureMsg.setBackground(Color.WHITE);
            signatureMsg.setOpaque(true);
        }

        JPanel previewPanel = new JPanel();
        // PAGE_AXIS stacks the parts in the order they are added below.
        previewPanel.setLayout(new BoxLayout(previewPanel, BoxLayout.PAGE_AXIS));
        previewPanel.setOpaque(true);
        previewPanel.setBackground(Color.WHITE);

        //Adding all the panels to the preview page
        if (headerImageLabel != null)
        {
            previewPanel.add(headerImageLabel);
        }
        previewPanel.add(headerMsg);
        previewPanel.add(receiptMsg);
        previewPanel.add(footerMsg);
        if (footerImageLabel != null)
        {
            previewPanel.add(footerImageLabel);
        }
        if (signatureMsg != null)
        {
            previewPanel.add(signatureMsg);
        }

        // 600 by 400 pixels; the width matches the wrap width used by formatPreviewText.
        JScrollPane previewScrollPane = new JScrollPane(previewPanel, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        previewScrollPane.setOpaque(false);
        previewScrollPane.setPreferredSize(new Dimension(600, 400));

        JButton button = new JButton("Close");
        button.addActionListener(new ActionListener()
        {

            @Override
            public void actionPerformed(ActionEvent e)
            {
                previewDialog.dispose();
            }
        });

        JPanel buttonPane = new JPanel(new FlowLayout(FlowLayout.CENTER));
        buttonPane.setOpaque(false);
        buttonPane.add(button);

        // The content pane is a GradientPanel running between the system module's high and low
        // background colours.
        LNFDefaults lnfDefaults = ApplicationManager
                .getLnfDefaults(ModuleUID.MODULE_SYSTEM);
        GradientPanel contentPane = new GradientPanel(
                lnfDefaults.hiBackground(), lnfDefaults.lowBackground());
        contentPane.setLayout(new BorderLayout());
        contentPane.add(previewScrollPane, BorderLayout.CENTER);
        contentPane.add(buttonPane, BorderLayout.SOUTH);

        previewDialog.setContentPane(contentPane);
        previewDialog.pack();
        // Centred on mPanel; because the dialog is APPLICATION_MODAL, setVisible blocks until the
        // dialog is disposed.
        previewDialog.setLocationRelativeTo(getComponent());
        previewDialog.setVisible(true);
    }

    /**
     * Shows a modal dialog with two tabs: the reminder email, and five pages for the possible
     * confirmation outcomes. The radio mode picks the texts: Include Contact Info uses the
     * location's signature, while Use Custom Message uses the custom reminder and confirmation
     * areas. The fixed reminder header always comes first in the email.
     */
    protected void previewEReminder()
    {
        LNFDefaults lnfDefaults = ApplicationManager.getLnfDefaults(ModuleUID.MODULE_SYSTEM);
        GradientPanel contentPane = new GradientPanel(lnfDefaults.hiBackground(), lnfDefaults.lowBackground());
        contentPane.setLayout(new BorderLayout());

        // Refreshes the signature text on every call, so it follows mClinicLocation as it is now.
        buildEmailBodySignature(mEmailConfirmationMessageArea);

        JPanel emailPane = new JPanel(new FlowLayout(FlowLayout.LEFT));
        // The ButtonGroup keeps one radio selected after createTabPanel, so one of these two
        // branches runs.
        if (mResetMessageButton.isSelected())
        {
            JLabel msg = new JLabel(formatPreviewText(mAppointmentReminderHeaderArea.getText() + "\n" + mEmailConfirmationMessageArea.getText()));
            msg.setOpaque(false);
            emailPane.setBackground(Color.WHITE);
            emailPane.add(msg);
        }
        else if (mCustomMessageButton.isSelected())
        {
            JLabel msg = new JLabel(formatPreviewText(mAppointmentReminderHeaderArea.getText() + "\n" + mAppointmentReminderBodyArea.getText()));
            msg.setOpaque(false);
            emailPane.setBackground(Color.WHITE);
            emailPane.add(msg);
        }
        JScrollPane email = new JScrollPane(emailPane, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        email.setOpaque(false);
        email.setPreferredSize(new Dimension(600, 400));

        // One panel per confirmation outcome; each gets a fixed sentence plus the current mode's
        // text, except the already-confirmed page, which gets only its sentence.
        JPanel confirmOk = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JPanel confirmErr = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JPanel confirmNa = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JPanel confirmNc = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JPanel confirmAc = new JPanel(new FlowLayout(FlowLayout.LEFT));
        if (mResetMessageButton.isSelected())
        {
            JLabel conf = new JLabel(formatPreviewText("\nYour appointment confirmation has been received.  Thank you! \n\n" + mEmailConfirmationMessageArea.getText()));
            conf.setOpaque(false);
            confirmOk.setBackground(Color.WHITE);
            confirmOk.add(conf);
            JLabel confErr = new JLabel(formatPreviewText("\nWe are unable to process your appointment confirmation.  Please email or call the office.  Thank you. \n\n" + mEmailConfirmationMessageArea.getText()));
            confErr.setOpaque(false);
            confirmErr.setBackground(Color.WHITE);
            confirmErr.add(confErr);
            JLabel confNa = new JLabel(formatPreviewText("\nSorry, we are not currently able to receive your confirmation. \n\n" + mEmailConfirmationMessageArea.getText()));
            confNa.setOpaque(false);
            confirmNa.setBackground(Color.WHITE);
            confirmNa.add(confNa);
            JLabel confNc = new JLabel(formatPreviewText("\nWe can no longer process a confirmation for your appointment.  Please contact the clinic office.  Thank you.\n\n" + mEmailConfirmationMessageArea.getText()));
            confNc.setOpaque(false);
            confirmNc.setBackground(Color.WHITE);
            confirmNc.add(confNc);
            JLabel confAc = new JLabel(formatPreviewText("\nYour appointment has already been confirmed. \n\n"));
            confAc.setOpaque(false);
            confirmAc.setBackground(Color.WHITE);
            confirmAc.add(confAc);
        }
        else if (mCustomMessageButton.isSelected())
        {
            JLabel conf = new JLabel(formatPreviewText("\nYour appointment confirmation has been received.  Thank you! \n\n" + mAppointmentConfirmationMessageArea.getText()));
            conf.setOpaque(false);
            confirmOk.setBackground(Color.WHITE);
            confirmOk.add(conf);
            JLabel confErr = new JLabel(formatPreviewText("\nWe are unable to process your appointment confirmation.  Please email or call the office.  Thank you. \n\n" + mAppointmentConfirmationMessageArea.getText()));
            confErr.setOpaque(false);
            confirmErr.setBackground(Color.WHITE);
            confirmErr.add(confErr);
            JLabel confNa = new JLabel(formatPreviewText("\nSorry, we are not currently able to receive your confirmation. \n\n" + mAppointmentConfirmationMessageArea.getText()));
            confNa.setOpaque(false);
            confirmNa.setBackground(Color.WHITE);
            confirmNa.add(confNa);
            JLabel confNc = new JLabel(formatPreviewText("\nWe can no longer process a confirmation for your appointment.  Please contact the clinic office.  Thank you.\n\n" + mAppointmentConfirmationMessageArea.getText()));
            confNc.setOpaque(false);
            confirmNc.setBackground(Color.WHITE);
            confirmNc.add(confNc);
            JLabel confAc = new JLabel(formatPreviewText("\nYour appointment has already been confirmed. \n\n"));
            confAc.setOpaque(false);
            confirmAc.setBackground(Color.WHITE);
            confirmAc.add(confAc);
        }

        final JDialog previewPane = new JDialog((Frame) null, "Reminder Message Preview", Dialog.ModalityType.APPLICATION_MODAL);

        JTabbedPane confirmPane = new JTabbedPane();
        confirmPane.setOpaque(true);
        confirmPane.setBackground(Color.WHITE);
        confirmPane.addTab("Success", confirmOk);
        confirmPane.addTab("Already Confirmed", confirmAc);
        confirmPane.addTab("Not Confirmable", confirmNc);
        confirmPane.addTab("Service Unavailable", confirmNa);
        confirmPane.addTab("Other Error", confirmErr);
        // Tab backgrounds are set one by one so that every tab shows white.
        for (int i = 0; i < confirmPane.getTabCount(); i++)
        {
            confirmPane.setBackgroundAt(i, Color.WHITE);
        }
        confirmPane.updateUI();

        JScrollPane confirm = new JScrollPane(confirmPane, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        confirm.setOpaque(false);
        confirm.setPreferredSize(new Dimension(600, 400));

        JButton button = new JButton("Close");

        button.addActionListener(new ActionListener()
        {

            @Override
            public void actionPerformed(ActionEvent e)
            {
                previewPane.dispose();
            }
        });
        JPanel buttonPane = new JPanel(new FlowLayout(FlowLayout.CENTER));
        buttonPane.setOpaque(false);
        buttonPane.add(button);

        JTabbedPane tabPane = new JTabbedPane();
        tabPane.addTab("Reminder Email", email);
        tabPane.addTab("Confirmation Message", confirm);
        tabPane.setOpaque(false);

        // Added without a constraint, so BorderLayout puts the tabs in the centre, with the button
        // row below.
        contentPane.add(tabPane);
        contentPane.add(buttonPane, BorderLayout.SOUTH);

        previewPane.setContentPane(contentPane);
        previewPane.pack();
        previewPane.setLocationRelativeTo(getComponent());
        previewPane.setVisible(true);
    }

    /**
     * Creates the panel that contains the head office bills selection components
     */
    private JPanel getPaymentHandlerConfigurationPanel()
    {
        // Eleven columns and seven rows. Row 1 holds the show checkbox, the label and the three
        // radios, with For Funding Stream spanning columns 9 to 11. The funding stream checkboxes
        // sit below it in columns 9 and 11 on rows 3, 5 and 7, with Work Related Injury spanning
        // both columns on row 5.
        JPanel headOfficeBillsPanel = new JPanel();
        headOfficeBillsPanel.setLayout(new FormLayout(
                "left:pref, 4dlu, left:pref, 3dlu, left:pref, "
                        + "3dlu, left:pref, 3dlu, pref:grow, 3dlu, pref:grow",
                "pref, 2dlu, pref, 2dlu, pref, 2dlu, pref"));
        CellConstraints cc = new CellConstraints();

        headOfficeBillsPanel.add(mShowHeadOfficeBillsOnPaymentPlansCheckBox,
                cc.xy(1, 1));
        headOfficeBillsPanel.add(mDefaultHeadOfficeBillsLabel, cc.xy(3, 1));
        headOfficeBillsPanel.add(mDefaultHeadOfficeBillsAlwaysRadioButton,
                cc.xy(5, 1));
        headOfficeBillsPanel.add(mDefaultHeadOfficeBillsNeverRadioButton,
                cc.xy(7, 1));
        headOfficeBillsPanel.add(mDefaultHeadOfficeBillsForFundingStreamRadioButton,
                cc.xyw(9, 1, 3));

        ButtonGroup defaultHeadOfficeBillsGroup = new ButtonGroup();
        defaultHeadOfficeBillsGroup.add(mDefaultHeadOfficeBillsAlwaysRadioButton);
        defaultHeadOfficeBillsGroup.add(mDefaultHeadOfficeBillsNeverRadioButton);
        defaultHeadOfficeBillsGroup.add(mDefaultHeadOfficeBillsForFundingStreamRadioButton);

        // Never is the starting choice; initAfterData selects the stored one afterwards.
        mDefaultHeadOfficeBillsNeverRadioButton.setSelected(true);

        headOfficeBillsPanel.add(mDefaultHeadOfficeBillsForFundingStreamMVACheckBox,
                cc.xy(9, 3));
        headOfficeBillsPanel.add(mDefaultHeadOfficeBillsForFundingStreamGovernmentCheckBox,
                cc.xy(11, 3));
        headOfficeBillsPanel.add(mDefaultHeadOfficeBillsForFundingStreamWorkCheckBox,
                cc.xyw(9, 5, 3));
        headOfficeBillsPanel.add(mDefaultHeadOfficeBillsForFundingStreamThirdPartyCheckBox,
                cc.xy(9, 7));
        headOfficeBillsPanel.add(mDefaultHeadOfficeBillsForFundingStreamOtherCheckBox,
                cc.xy(11, 7));

        return headOfficeBillsPanel;
    }

    /**
     * Returns an array of the default enabled head office bills funding streams
     */
    public String[] getDefaultHeadOfficeBillsForFundingStreams()
    {
        // Returns codes only when the show checkbox is checked and For Funding Stream is chosen,
        // otherwise null. Codes follow a fixed order, so MVA and Other checked give MVA then OTH.
        // With none checked it returns an empty array, which getEditErrorMessage rejects. This
        // null-or-array result is how initAfterData later tells For Funding Stream apart from
        // Always.
        if (mShowHeadOfficeBillsOnPaymentPlansCheckBox.isSelected()
                && mDefaultHeadOfficeBillsForFundingStreamRadioButton.isSelected())
        {
            // Capacity 5, one slot for each possible code.
            List<String> enabledStreams = new ArrayList<String>(5);
            if (mDefaultHeadOfficeBillsForFundingStreamMVACheckBox.isSelected())
            {
                enabledStreams.add("MVA");
            }
            if (mDefaultHeadOfficeBillsForFundingStreamGovernmentCheckBox.isSelected())
            {
                enabledStreams.add("GOV");
            }
            if (mDefaultHeadOfficeBillsForFundingStreamWorkCheckBox.isSelected())
            {
                enabledStreams.add("WRI");
            }
            if (mDefaultHeadOfficeBillsForFundingStreamThirdPartyCheckBox.isSelected())
            {
                enabledStreams.add("TPP");
            }
            if (mDefaultHeadOfficeBillsForFundingStreamOtherCheckBox.isSelected())
            {
                enabledStreams.add("OTH");
            }
            String[] enabledStreamsArr = new String[enabledStreams.size()];
            enabledStreams.toArray(enabledStreamsArr);
            return enabledStreamsArr;
        }
        else
        {
            return null;
        }
    }

    /**
     * Sets the default head office bills for payment plans funding streams
     */
    public void setDefaultHeadOfficeBillsForFundingStreams(
            String[] fundingStreams)
    {
        // A null argument counts as no codes, so every checkbox is cleared; codes other than the
        // five known ones are ignored. Only selection changes here, not enabled state.
        List<String> streamsList =
                Arrays.asList(fundingStreams != null ? fundingStreams
                        : new String[0]);
        mDefaultHeadOfficeBillsForFundingStreamMVACheckBox.setSelected(streamsList.contains("MVA"));
        mDefaultHeadOfficeBillsForFundingStreamGovernmentCheckBox.setSelected(streamsList.contains("GOV"));
        mDefaultHeadOfficeBillsForFundingStreamWorkCheckBox.setSelected(streamsList.contains("WRI"));
        mDefaultHeadOfficeBillsForFundingStreamThirdPartyCheckBox.setSelected(streamsList.contains("TPP"));
        mDefaultHeadOfficeBillsForFundingStreamOtherCheckBox.setSelected(streamsList.contains("OTH"));
    }

    /**
     * Enables or disables the label and the three radios together; the funding stream checkboxes
     * also need For Funding Stream selected, so disabling the group always disables them too.
     */
    private void setDefaultHeadOfficeBillsButtonsEnabled(boolean enabled)
    {
        mDefaultHeadOfficeBillsLabel.setEnabled(enabled);
        mDefaultHeadOfficeBillsAlwaysRadioButton.setEnabled(enabled);
        mDefaultHeadOfficeBillsNeverRadioButton.setEnabled(enabled);
        mDefaultHeadOfficeBillsForFundingStreamRadioButton.setEnabled(enabled);
        setHeadOfficeBillsForFundingStreamsButtonsEnabled(enabled
                && mDefaultHeadOfficeBillsForFundingStreamRadioButton.isSelected());
    }

    private void setHeadOfficeBillsForFundingStreamsButtonsEnabled(
            boolean enabled)
    {
        mDefaultHeadOfficeBillsForFundingStreamMVACheckBox.setEnabled(enabled);
        mDefaultHeadOfficeBillsForFundingStreamGovernmentCheckBox.setEnabled(enabled);
        mDefaultHeadOfficeBillsForFundingStreamWorkCheckBox.setEnabled(enabled);
        mDefaultHeadOfficeBillsForFundingStreamThirdPartyCheckBox.setEnabled(enabled);
        mDefaultHeadOfficeBillsForFundingStreamOtherCheckBox.setEnabled(enabled);
    }

    public JComponent getComponent()
    {
        // Null until createLayout has run.
        return mPanel;
    }

    public Object getDisplayedItem()
    {
        // The loaded location, or null in create mode; issueActionRequest does not set it after a
        // create.
        return mClinicLocation;
    }

    public void initBeforeData()
    {
    }

    /**
     * Loads everything the layout needs. Pay types come first, then the location when a key is
     * set; a failed location fetch returns that response at once, before mCustomerAccount is
     * loaded. On success a newly constructed RequestResponse is returned.
     */
    public RequestResponse getDataInBackground()
    {
        mPayTypes = BillingClient.getPaymentTypeKeys();
        if (mClinicLocationKey != null)
        {
            RequestResponse response =
                    ClinicClient.getClinicLocation(mClinicLocationKey);
            if (!response.isOkay())
            {
                return response;
            }
            // The detail is cast directly, so an okay response must carry a ClinicLocation.
            mClinicLocation = (ClinicLocation) response.getDetail();
        }
        mCustomerAccount =
                CustomerClient.getCustomerClient().getCustomerAccountOfClinic();
        return new RequestResponse();
    }

    /**
     * Builds the UI, attaches listeners, fills the pay type combos, then copies the location into
     * the controls or sets defaults for a new one. The last block sets enabled states that depend
     * on values loaded above and on the clinic-wide schedule sharing flag, so it has to stay after
     * both branches.
     */
    public void initAfterData()
    {
        createLayout();
        addListeners();

        // The combos are filled before either branch selects an item, since selection can only
        // find items already present.
        mPatientPayTypeCombo.replaceAllItems(mPayTypes);
        mFunderPayTypeCombo.replaceAllItems(mPayTypes);

        ClinicLocation location = mClinicLocation;

        // New location defaults: a 15 minute interval, the JVM's default time zone ID, Never for
        // head office bills with its controls disabled, reminders off, and the first pay type in
        // each combo.
        if (location == null)
        {
            mLocationNameField.setText("");
            mDefaultLocationField.setSelected(false);
            mSelfBookClinicLocationCheckBoxField.setSelected(false); // online
                                                                     // booking
            mBookingIntervalComboBox.setSelectedItem(new Integer(15)); // default
                                                                       // booking
                                                                       // interval
            mTimeZoneComboBox.setSelectedItem(TimeZone.getDefault().getID()); // default
                                                                              // time
                                                                              // zone
            mContactPanel.setAddress(null);
            mEReceiptSenderEmailField.setEmailAddress(null, null);
            mEReceiptBlindCopyToEmailField.setEmailAddress(null, null);
            mEReceiptHeaderArea.setText("");
            mEReceiptFooterArea.setText("");
            mEReceiptAttachCopyAsPdfCheckBox.setSelected(false);
            mContactPanel.setPhoneNumberList(null);
            mContactPanel.setEmailAddressList(null);
            mInvoiceMessageArea.setText("");
            mPatientStatementMessageArea.setText("");
            mPatientReceiptMessageArea.setText("");
            mFunderStatementMessageArea.setText("");
            mConfirmPostingCheckBox.setSelected(true);
            mDefaultPrintPaymentReceiptCheckBox.setSelected(false);
            mDefaultEmailPaymentReceiptCheckBox.setSelected(false);
            mDefaultPrintPaymentStatementCheckBox.setSelected(false);
            mAlwaysUseDefaultLocationAddressOnPrintedDocumentCheckBox.setSelected(false);
            mUseClinicLocationNameOnDocumentCheckBox.setSelected(false);
            mShowHeadOfficeBillsOnPaymentPlansCheckBox.setSelected(false);
            mDefaultHeadOfficeBillsNeverRadioButton.setSelected(true);
            setDefaultHeadOfficeBillsForFundingStreams(null);
            setDefaultHeadOfficeBillsButtonsEnabled(false);
            mEnableLogoCheckBox.setSelected(false);
            mFunderPayTypeCombo.setSelectedIndex(0);
            mPatientPayTypeCombo.setSelectedIndex(0);
            mAppointmentRemindersEnabledCheckBox.setSelected(false);

            // setSelected(true) followed by doClick leaves the box unchecked and runs its
            // listener, which disables and greys the activation code field.
            mScheduleSharingCheckBox.setSelected(true);
            mScheduleSharingCheckBox.doClick();
            mScheduleSharingActivationCodeField.setText("");
        }
        else
        {
            mLocationNameField.setText(location.getName());
            mDefaultLocationField.setSelected(location.isDefault());
            // Selection matches by Integer equality against 10, 15, 20, 30 and 60; any other
            // stored value leaves the current item selected.
            mBookingIntervalComboBox.setSelectedItem(new Integer(location.getBookingInterval()));
            mTimeZoneComboBox.setSelectedItem(location.getTimeZoneID());
            mContactPanel.setAddress(location.getAddress());
            mContactPanel.setPhoneNumberList(Arrays.asList(location.getPhoneNumbers()));
            mContactPanel.setEmailAddressList(Arrays.asList(location.getEmailAddresses()));
            mPatientStatementMessageArea.setText(location.getPatientStatementMessage());
            mPatientReceiptMessageArea.setText(location.getPatientReceiptMessage());
            mFunderStatementMessageArea.setText(location.getFunderStatementMessage());
            mInvoiceMessageArea.setText(location.getDefaultInvoiceMessage());
            mConfirmPostingCheckBox.setSelected(location.isConfirmPosting());
            mDefaultPrintPaymentReceiptCheckBox.setSelected(location.isDefaultPrintPatientPaymentReceiptSelection());
            mDefaultEmailPaymentReceiptCheckBox.setSelected(location.isDefaultEmailPatientPaymentReceiptSelection());
            mDefaultPrintPaymentStatementCheckBox.setSelected(location.isDefaultPrintPatientPaymentStatementSelection());
            mAlwaysUseDefaultLocationAddressOnPrintedDocumentCheckBox.setSelected(location.isAlwaysUseDefaultLocationAddressOnPrintedDocument());
            mUseClinicLocationNameOnDocumentCheckBox.setSelected(location.isUseClinicLocationNameOnPrintedDocument());
            mShowHeadOfficeBillsOnPaymentPlansCheckBox.setSelected(location.isShowHeadOfficeBillsOnPaymentPlans());
            boolean defaultHeadOfficeBills = location.isDefaultHeadOfficeBillsOnPaymentPlans();
            String[] defaultHeadOfficeBillsStreams = location.getDefaultHeadOfficeBillsForFundingStreams();
            // The radio is chosen from two stored values: the default flag with a stream array
            // gives For Funding Stream, the flag alone gives Always, and no flag gives Never. This
            // mirrors issueActionRequest, which sends the flag as show-and-not-Never and sends
            // streams only in funding stream mode.
            if (defaultHeadOfficeBills && defaultHeadOfficeBillsStreams != null)
            {
                mDefaultHeadOfficeBillsForFundingStreamRadioButton.setSelected(true);
                setHeadOfficeBillsForFundingStreamsButtonsEnabled(true);
            }
            else if (defaultHeadOfficeBills)
            {
                mDefaultHeadOfficeBillsAlwaysRadioButton.setSelected(true);
                setHeadOfficeBillsForFundingStreamsButtonsEnabled(false);
            }
            else
            {
                mDefaultHeadOfficeBillsNeverRadioButton.setSelected(true);
                setHeadOfficeBillsForFundingStreamsButtonsEnabled(false);
            }
            setDefaultHeadOfficeBillsForFundingStreams(defaultHeadOfficeBillsStreams);
            // Runs after a radio is selected, because it reads For Funding Stream's selection to
            // decide the checkboxes; it replaces the checkbox enabling done in the branches above.
            setDefaultHeadOfficeBillsButtonsEnabled(location.isShowHeadOfficeBillsOnPaymentPlans());

            byte[] imageBytes = location.getLogoImageBytes();
            mLogoButton.setImageBytes(imageBytes);
            // The logo counts as enabled when any bytes are stored; a null or empty array leaves
            // it off.
            mEnableLogoCheckBox.setSelected(imageBytes != null
                    && imageBytes.length > 0);
            mFunderPayTypeCombo.setSelectedItem(location.getFunderPayTypeKey());
            mPatientPayTypeCombo.setSelectedItem(location.getPatientPayTypeKey());
            mSelfBookClinicLocationCheckBoxField.setSelected(location.isSelfBook());

            if (mTaxIDField != null)
            {
                mTaxIDField.setTaxID(location.getTaxID());
            }

            mNationalReferenceIDField.setText(location.getNationalReferenceID());
            mMedicareUniquePhysicianIDField.setText(location.getUPIN());

            mFunderAssignedClinicLocationIdTableModel
                    .setItems(location.getReferenceIDs());

            mEAgentAssignedClinicLocationIdTableModel
                    .setItems(location.getEAgentReferenceIDs());

            // Cleared first and then clicked, because setSelected fires no ActionListener;
            // doClick, which acts only while the box is enabled, selects it and runs both reminder
            // listeners, enabling the days label and field.
            mAppointmentRemindersEnabledCheckBox.setSelected(false);
            if (location.isAppointmentRemindersEnabled())
            {
                mAppointmentRemindersEnabledCheckBox.doClick();
            }

            // Both stored messages blank selects Include Contact Info, which clears the areas;
            // anything else selects Use Custom Message. The texts are written after this choice,
            // so the clearing does not erase them.
            if (StringUtilities.isBlank(location
                    .getAppointmentConfirmationMsg())
                    && StringUtilities
                            .isBlank(mClinicLocation.getAppointmentReminderMsg()))
            {
                mResetMessageButton.doClick();
            }
            else
            {
                mCustomMessageButton.doClick();
            }
            // The location's entity name is passed with each stored address into the email fields.
            EntityName locName = location.getDBKey().getEntityName();
            mAutomatedSenderEmailField.setEmailAddress(
                    location.getAutomatedSenderEmail(), locName);
            mAutomatedBlindCopyToEmailField.setEmailAddress(location.getAutomatedBlindCopyToEmail(), locName);
            mAppointmentRemindersPeriodInDaysField.setIntValue(location.getAppointmentRemindersPeriodInDays());

            // A null or whitespace-only message becomes null, leaving the area empty.
            if (location.getAppointmentConfirmationMsg() != null
                    && location.getAppointmentConfirmationMsg().trim()
                            .length() >= 1)
            {
                mAppointmentConfirmationMessageArea.setText(location
                        .getAppointmentConfirmationMsg());
            }
            else
            {
                mAppointmentConfirmationMessageArea.setText(null);
            }
            if (location.getAppointmentReminderMsg() != null
                    && location.getAppointmentReminderMsg().trim().length() >= 1)
            {
                mAppointmentReminderBodyArea.setText(location.getAppointmentReminderMsg());
            }
            else
            {
                mAppointmentReminderBodyArea.setText(null);
            }

            // Setting the opposite value and clicking ends at the stored value and fires the
            // listener: a stored true becomes false, then true, which enables the activation field
            // and turns it white.
            mScheduleSharingCheckBox.setSelected(!location
                    .isScheduleSharingEnabled());
            mScheduleSharingCheckBox.doClick();
            mScheduleSharingActivationCodeField.setText(location.getScheduleSharingActivationCode());
            DayDateTime scheduleSharingActivatedTime = location.getScheduleSharingActivatedLastChangeDateTime();
            // Formatted with DateField's date-time format; a null change time gives an empty
            // string, and the status stays empty unless activation is reported.
            String dateTimeActivated =
                    (scheduleSharingActivatedTime == null ? "" : DateField.getDateTimeFormat()
                            .format(DayDateTime
                                    .toDate(scheduleSharingActivatedTime)));
            mScheduleSharingStatusLabel
                    .setText(location.isScheduleSharingActivated() ? ("Activated " + dateTimeActivated)
                            : "");

            mEReceiptSenderEmailField.setEmailAddress(location.getEReceiptSenderEmail(), locName);
            mEReceiptBlindCopyToEmailField.setEmailAddress(location.getEReceiptBlindCopyToEmail(), locName);
            byte[] mEReceiptHeaderImageBytes = location.getEReceiptHeaderImageBytes();
            mEReceiptHeaderImageButton.setImageBytes(mEReceiptHeaderImageBytes);
            mEReceiptHeaderImageEnabledCheckBox.setSelected(mEReceiptHeaderImageBytes != null && mEReceiptHeaderImageBytes.length > 0);
            // Null or whitespace-only header and footer text is shown as an empty area.
            mEReceiptHeaderArea.setText((location.getEReceiptHeader() != null && !location.getEReceiptHeader().trim().isEmpty()) ? location.getEReceiptHeader() : null);
            mEReceiptFooterArea.setText((location.getEReceiptFooter() != null && !location.getEReceiptFooter().trim().isEmpty()) ? location.getEReceiptFooter() : null);
            byte[] mEReceiptFooterImageBytes = location.getEReceiptFooterImageBytes();
            mEReceiptFooterImageButton.setImageBytes(mEReceiptFooterImageBytes);
            mEReceiptFooterImageEnabledCheckBox.setSelected(mEReceiptFooterImageBytes != null && mEReceiptFooterImageBytes.length > 0);
            mEReceiptAttachCopyAsPdfCheckBox.setSelected(location.isEReceiptAttachCopyAsPdfEnabled());
        }

        mLogoButton.setEnabled(mEnableLogoCheckBox.isSelected());

        // The clinic-wide schedule sharing flag decides whether the checkbox and the activation
        // field can be used, overriding what the checkbox listener set while loading.
        boolean isClinicSchedSharing = ClinicClient.getClinic().isScheduleSharingEnabled();
        mScheduleSharingCheckBox.setEnabled(isClinicSchedSharing);
        mScheduleSharingActivationCodeField.setEnabled(isClinicSchedSharing);
        mScheduleSharingActivationCodeField.setBackground(isClinicSchedSharing ? Color.WHITE : Color.LIGHT_GRAY);

        mEReceiptHeaderImageButton.setEnabled(mEReceiptHeaderImageEnabledCheckBox.isSelected());
        mEReceiptFooterImageButton.setEnabled(mEReceiptFooterImageEnabledCheckBox.isSelected());
    }

    /**
     * Checks run in order and the first failure is returned; null means the form passes. A blank
     * name fails first, then schedule sharing selected without online booking, then funding stream
     * mode with no stream checked.
     */
    public String getEditErrorMessage()
    {
        if (StringUtilities.isBlank(mLocationNameField.getText()))
        {
            return "invalid location name";
        } else if (mScheduleSharingCheckBox.isSelected() && !mSelfBookClinicLocationCheckBoxField.isSelected())
        {
            return "schedule sharing requires PencilThat";
        } else  if (mShowHeadOfficeBillsOnPaymentPlansCheckBox.isSelected() && mDefaultHeadOfficeBillsForFundingStreamRadioButton.isSelected())
        {
            boolean hasEnabledStreams = mDefaultHeadOfficeBillsForFundingStreamMVACheckBox.isSelected()
                    || mDefaultHeadOfficeBillsForFundingStreamGovernmentCheckBox.isSelected()
                    || mDefaultHeadOfficeBillsForFundingStreamWorkCheckBox.isSelected()
                    || mDefaultHeadOfficeBillsForFundingStreamThirdPartyCheckBox.isSelected()
                    || mDefaultHeadOfficeBillsForFundingStreamOtherCheckBox.isSelected();

            if (!hasEnabledStreams)
            {
                return "Please Select at least one Funding Stream";
            }
        }
        return null;
    }

    /**
     * Replaces the text of the given area with the signature that StringUtilities builds from
     * mClinicLocation.
     */
    public void buildEmailBodySignature(TabFocusTextArea component)
    {
        component.setText(StringUtilities.buildEmailBodySignature(mClinicLocation));
    }

    /**
     * Reads every control, including those on tabs that are not shown, then creates or updates the
     * location. Image bytes are sent only while their enable checkbox is checked, and the head
     * office default flag is true when show is checked and Never is not the chosen radio.
     */
    public RequestResponse issueActionRequest()
    {
        String locationName = mLocationNameField.getText().trim();
        // baseBookingTime is always 0, in both the create and the update path.
        int baseBookingTime = 0;
        // The combo holds only Integer items and is not editable, so the cast always sees an
        // Integer.
        int bookingInterval = (Integer) mBookingIntervalComboBox
                .getSelectedItem();

        PhoneNumber[] phoneNumbers = mContactPanel.getPhoneNumberList();
        Address address = mContactPanel.getAddress();
        boolean isDefault = mDefaultLocationField.isSelected();
        EmailAddress[] emailAddresses = mContactPanel
                .getEmailAddressList();

        String invoiceMessage = mInvoiceMessageArea.getText();
        String patientStatementMessage =
                mPatientStatementMessageArea.getText();
        String patientReceiptMessage = mPatientReceiptMessageArea.getText();
        String funderStatementMessage =
                mFunderStatementMessageArea.getText();
        boolean isConfirmPosting = mConfirmPostingCheckBox.isSelected();
        boolean isPrintReceipt =
                mDefaultPrintPaymentReceiptCheckBox.isSelected();
        boolean isEmailReceipt =
                mDefaultEmailPaymentReceiptCheckBox.isSelected();
        boolean isPrintStatement =
                mDefaultPrintPaymentStatementCheckBox.isSelected();
        boolean isUseDefaultLoc =
                mAlwaysUseDefaultLocationAddressOnPrintedDocumentCheckBox.isSelected();
        boolean isUseLocName =
                mUseClinicLocationNameOnDocumentCheckBox.isSelected();
        boolean isShowHeadOfficeBills =
                mShowHeadOfficeBillsOnPaymentPlansCheckBox.isSelected();
        boolean isDefaultHeadOfficeBills =
                isShowHeadOfficeBills && !mDefaultHeadOfficeBillsNeverRadioButton.isSelected();
        String[] defaultHeadOfficeBillsForFundingStreams =
                getDefaultHeadOfficeBillsForFundingStreams();
        byte[] logoImageBytes =
                mEnableLogoCheckBox.isSelected() ? mLogoButton.getImageBytes() : null;
        PayTypeDBKey funderPayTypeKey =
                (PayTypeDBKey) mFunderPayTypeCombo.getSelectedDBKey();
        PayTypeDBKey patientPayTypeKey =
                (PayTypeDBKey) mPatientPayTypeCombo.getSelectedDBKey();
        // When mTaxIDField was never built, a TaxID made from fixed values is sent.
        TaxID taxID = mTaxIDField != null ? mTaxIDField.getTaxID() : new TaxID("Dummy",(byte)0);
        String nationalRefID = mNationalReferenceIDField.getText();
        String upin = mMedicareUniquePhysicianIDField.getText();
        FunderAssignedClinicLocationID[] assignedClinicIds =
                mFunderAssignedClinicLocationIdTableModel.getItems();
        EAgentAssignedClinicLocationID[] eAgentAssignedClinicIds =
                mEAgentAssignedClinicLocationIdTableModel.getItems();
        EmailAddress automatedSenderEmail =
                mAutomatedSenderEmailField.getEmailAddress();
        EmailAddress automatedBlindCopyToEmail =
                mAutomatedBlindCopyToEmailField.getEmailAddress();
        String appointmentReminderMsg =
                mAppointmentReminderBodyArea.getText();
        String appointmentConfirmationMsg =
                mAppointmentConfirmationMessageArea.getText();
        int appointmentRemindersPeriodInDays =
                mAppointmentRemindersPeriodInDaysField.getIntValue();
        boolean appointmentRemindersEnabled =
                mAppointmentRemindersEnabledCheckBox.isSelected();
        EmailAddress eReceiptSenderEmail =
                mEReceiptSenderEmailField.getEmailAddress();
        EmailAddress eReceiptBlindCopyToEmail =
                mEReceiptBlindCopyToEmailField.getEmailAddress();
        byte[] eReceiptHeaderImageBytes =
                mEReceiptHeaderImageEnabledCheckBox.isSelected() ? mEReceiptHeaderImageButton.getImageBytes() : null;
        String eReceiptHeader = mEReceiptHeaderArea.getText();
        byte[] eReceiptFooterImageBytes =
                mEReceiptFooterImageEnabledCheckBox.isSelected() ? mEReceiptFooterImageButton.getImageBytes() : null;
        String eReceiptFooter = mEReceiptFooterArea.getText();
        boolean eReceiptAttachCopyAsPdfEnabled =
                mEReceiptAttachCopyAsPdfCheckBox.isSelected();

        boolean selfBook =
                mSelfBookClinicLocationCheckBoxField.isSelected();

        boolean scheduleSharingEnabled = mScheduleSharingCheckBox.isSelected();
        String scheduleSharingAuthenticationCode = mScheduleSharingActivationCodeField.getText();

        String timeZoneID = (String)mTimeZoneComboBox.getSelectedItem();

        // No loaded location means create: a new ClinicLocation is built from the collected values
        // together with the fixed arguments written here as they stand, and a
        // CreateClinicLocationCR carries it to ClinicClient.createClinicLocation.
        if (mClinicLocation == null)
        {
            ClinicLocation newLoc = new ClinicLocation(-1,
                locationName,
                baseBookingTime,
                bookingInterval,
                address,
                phoneNumbers,
                isDefault,
                emailAddresses,
                invoiceMessage,
                patientStatementMessage,
                patientReceiptMessage,
                funderStatementMessage,
                isConfirmPosting,
                isPrintReceipt,
                isEmailReceipt,
                isPrintStatement,
                isUseDefaultLoc,
                isUseLocName,
                isShowHeadOfficeBills,
                isDefaultHeadOfficeBills,
                defaultHeadOfficeBillsForFundingStreams,
                logoImageBytes,
                funderPayTypeKey,
                patientPayTypeKey,
                assignedClinicIds,
                eAgentAssignedClinicIds,
                taxID,
                nationalRefID,
                upin,
                automatedSenderEmail,
                automatedBlindCopyToEmail,
                appointmentReminderMsg,
                appointmentConfirmationMsg,
                appointmentRemindersPeriodInDays,
                appointmentRemindersEnabled,
                eReceiptSenderEmail,
                eReceiptBlindCopyToEmail,
                eReceiptHeaderImageBytes,
                eReceiptHeader,
                eReceiptFooter,
                eReceiptFooterImageBytes,
                eReceiptAttachCopyAsPdfEnabled,
                selfBook,
                scheduleSharingEnabled,
                null,
                false,
                null,
                scheduleSharingAuthenticationCode,
                timeZoneID,
                null,
                null);

            ClinicCRG.CreateClinicLocationCR request = new ClinicCRG.CreateClinicLocationCR(
                    newLoc);
            return ClinicClient.createClinicLocation(request);
        }
        else
        {
            // Update path: the setters change the loaded object itself before the request is sent,
            // so getDisplayedItem shows the edits whether or not the update succeeds.
            ClinicLocation location = mClinicLocation;
            location.setName(locationName);
            location.setBaseBookingTime(baseBookingTime);
            location.setBookingInterval(bookingInterval);
            location.setAddress(address);
            location.setDefault(isDefault);
            location.setPhoneNumbers(phoneNumbers);
            location.setEmailAddresses(emailAddresses);
            location.setDefaultInvoiceMessage(invoiceMessage);
            location.setPatientStatementMessage(patientStatementMessage);
            location.setPatientReceiptMessage(patientReceiptMessage);
            location.setFunderStatementMessage(funderStatementMessage);
            location.setConfirmPosting(isConfirmPosting);
            location.setDefaultPrintPatientPaymentReceiptSelection(isPrintReceipt);
            location.setDefaultEmailPatientPaymentReceiptSelection(isEmailReceipt);
            location.setDefaultPrintPatientPaymentStatementSelection(isPrintStatement);
            location.setAlwaysUseDefaultLocationAddressOnPrintedDocument(isUseDefaultLoc);
            location.setUseClinicLocationNameOnPrintedDocument(isUseLocName);
            location.setShowHeadOfficeBillsOnPaymentPlans(isShowHeadOfficeBills);
            location.setDefaultHeadOfficeBillsOnPaymentPlans(isDefaultHeadOfficeBills);
            location.setDefaultHeadOfficeBillsForFundingStreams(defaultHeadOfficeBillsForFundingStreams);
            location.setLogoImage(logoImageBytes);
            location.setFunderPayTypeKey(funderPayTypeKey);
            location.setPatientPayTypeKey(patientPayTypeKey);
            location.setTaxID(taxID);
            location.setNationalReferenceID(nationalRefID);
            location.setUPIN(upin);
            location.setReferenceIDs(assignedClinicIds);
            location.setEAgentReferenceIDs(eAgentAssignedClinicIds);
            location.setAutomatedSenderEmail(automatedSenderEmail);
            location.setAutomatedBlindCopyToEmail(automatedBlindCopyToEmail);
            location.setAppointmentRemindersEnabled(appointmentRemindersEnabled);
            location.setAppointmentReminderMsg(appointmentReminderMsg);
            location.setAppointmentConfirmationMsg(appointmentConfirmationMsg);
            location.setAppointmentRemindersPeriodInDays(appointmentRemindersPeriodInDays);
            location.setEReceiptSenderEmail(eReceiptSenderEmail);
            location.setEReceiptBlindCopyToEmail(eReceiptBlindCopyToEmail);
            location.setEReceiptHeaderImageBytes(eReceiptHeaderImageBytes);
            location.setEReceiptHeader(eReceiptHeader);
            location.setEReceiptFooter(eReceiptFooter);
            location.setEReceiptFooterImageBytes(eReceiptFooterImageBytes);
            location.setEReceiptAttachCopyAsPdfEnabled(eReceiptAttachCopyAsPdfEnabled);
            location.setSelfBook(selfBook);
            location.setScheduleSharingEnabled(scheduleSharingEnabled);
            location.setScheduleSharingActivationCode(scheduleSharingAuthenticationCode);
            location.setTimeZoneID(timeZoneID);

            // UpdateClinicLocationCR wraps the changed object, and the response from
            // ClinicClient.updateClinicLocation is returned as it comes back.
            ClinicCRG.UpdateClinicLocationCR request = new ClinicCRG.UpdateClinicLocationCR(
                    location);
            return ClinicClient.updateClinicLocation(request);
        }
    }

}
