/*
 * Builds the account balance query screen: a control panel of filters and a results table. It also
 * runs the query against the billing service and wires the table to print, preview and navigation
 * buttons. The host drives it through the threaded-component lifecycle in a fixed order.
 * initBeforeData builds the layout and then the listeners, since the listeners need the query
 * button and table panel that the layout creates. getDataInBackground loads the location keys into
 * a field, and initAfterData fills the location combo box from it. The query action copies most
 * filter values into its own fields before the background request, so the table can be updated
 * from them afterwards.
 */
package com.dordenia.client.billing;

import com.dordenia.client.ApplicationManager;
import com.dordenia.client.ButtonManager;
import com.dordenia.client.SchedulingClient;
import com.dordenia.client.api.LNFDefaults;
import com.dordenia.client.clinic.ClinicClient;
import com.dordenia.client.clinic.ClinicLocationListCellRenderer;
import com.dordenia.client.configuration.ClientConfigurationAdapter;
import com.dordenia.client.custom.AbstractThreadedAction;
import com.dordenia.client.custom.DBKeyComboBox;
import com.dordenia.client.custom.GradientPanel;
import com.dordenia.client.custom.IThreadedComponent;
import com.dordenia.client.custom.LookAndFeelTable;
import com.dordenia.client.custom.NumberField;
import com.dordenia.client.custom.time.DateField;
import com.dordenia.remote.billing.BalanceAgingEntry;
import com.dordenia.remote.billing.BillingCRG;
import com.dordenia.remote.billing.PayHandlerType;
import com.dordenia.remote.clinic.ClinicLocation;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.Debug;
import com.dordenia.remote.util.RequestResponse;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Swing panel holding the balance query filters and results; the host reaches the built component
 * through getComponent once initBeforeData has run.
 */
public class BalanceQueryPanel implements IThreadedComponent
{
  private static final Icon ICON_CLIENT_FOLDER = ClientConfigurationAdapter.getFullIcon("icon.client.folder.view");
  private static final Icon ICON_PRINT = ClientConfigurationAdapter.getFullIcon("icon.toolbar.print");
  private static final Icon ICON_PREVIEW = ClientConfigurationAdapter.getFullIcon("icon.toolbar.preview");
  private static final Icon ICON_FUNDER_ACCOUNT = ClientConfigurationAdapter.getFullIcon("icon.funder.account.view");
  /**
   * Label of the combo box entry that stands for every location; it is passed to the combo box
   * constructor and compared against the selected item when deciding whether to show the province
   * column and how to print.
   */
  public static final String ALL_LOCATION_ITEM = "All";

  private JPanel mPanel;
  /**
   * Starts as a single space rather than empty text, so the label keeps its height in the message
   * row before any message is shown.
   */
  private JLabel mMessageLabel = new JLabel(" ");

  BalanceQueryTablePanel mTablePanel;
  /**
   * Minimum-balance filter; an empty field means no minimum, while text that does not parse stops
   * the query with an error.
   */
  NumberField mBalanceCriteriaField = new NumberField(10, 2, true);
  DBKeyComboBox mLocationComboBox;
  DateField mDateField;
  JCheckBox mIncludeZeroesCheckBox = new JCheckBox("Zero Balances", false);
  /**
   * Added to the layout only when debug is enabled, next to the type radio buttons.
   */
  JCheckBox mTestOriginalVersionCheckBox = new JCheckBox("Test Old Version", true);

  /**
   * The nine radio buttons form three groups of three (type, invoicing, billed by); each group's
   * "Both" button is selected when the group is built.
   */
  JRadioButton mPatientsRadioButton = new JRadioButton("Clients");
  JRadioButton mFundersRadioButton = new JRadioButton("Payers");
  JRadioButton mPatientsAndFundersRadioButton = new JRadioButton("Both");
  JRadioButton mClinicBillsRadioButton = new JRadioButton("Clinic");
  JRadioButton mHeadOfficeBillsRadioButton = new JRadioButton("Head Office");
  JRadioButton mClinicAndHeadOfficeBillsRadioButton = new JRadioButton("Both");
  JRadioButton mInvoicedRadioButton = new JRadioButton("Invoiced");
  JRadioButton mUninvoicedRadioButton = new JRadioButton("Uninvoiced");
  JRadioButton mInvoicedAndUninvoicedRadioButton = new JRadioButton("Both");

  private JLabel mShowOnlyFundingStreamLabel = new JLabel("Show Only Funding Stream:");
  private JCheckBox mShowFundingStreamCheckBox = new JCheckBox("Show Funding Stream", false);

  private JCheckBox mFundingStreamMVACheckBox = new JCheckBox("MVA", false);
  private JCheckBox mFundingStreamGovernmentCheckBox = new JCheckBox("Government", false);
  private JCheckBox mFundingStreamWorkCheckBox = new JCheckBox("Work Related Injury", false);
  private JCheckBox mFundingStreamThirdPartyCheckBox = new JCheckBox("Third Party", false);
  private JCheckBox mFundingStreamPrivateCheckBox = new JCheckBox("Private", false);
  private JCheckBox mFundingStreamOtherCheckBox = new JCheckBox("Other", false);

  private JButton mPrintPreviewActionButton = ButtonManager.createContextActionButton(ICON_PREVIEW);
  private JButton mPrintActionButton = ButtonManager.createContextActionButton(ICON_PRINT);
  private JButton mClientProfileActionButton =
      ButtonManager.createContextActionButton(ICON_CLIENT_FOLDER);
  private JButton mFunderAccountsActionButton =
      ButtonManager.createContextActionButton(ICON_FUNDER_ACCOUNT);
  private JButton mQueryButton;

  /**
   * Filled by getDataInBackground and read by initAfterData; it stays null until the background
   * load succeeds.
   */
  private Collection<ClinicLocationDBKey> mLocationKeys = null;

  /**
   * Must run before addListeners, because it creates mPanel, mQueryButton, mLocationComboBox and
   * mTablePanel, which the listeners dereference.
   */
  private void createLayout()
  {
    final LNFDefaults lnfDefaults = ApplicationManager.getLnfDefaults();
    mPanel = new GradientPanel(lnfDefaults.hiBackground(), lnfDefaults.lowBackground());
    mPanel.setLayout(new BoxLayout(mPanel, BoxLayout.Y_AXIS));

    ButtonManager.makeTransparent(mPanel, mIncludeZeroesCheckBox, mTestOriginalVersionCheckBox,
        mPatientsRadioButton, mFundersRadioButton, mPatientsAndFundersRadioButton,
        mClinicBillsRadioButton, mHeadOfficeBillsRadioButton, mClinicAndHeadOfficeBillsRadioButton,
        mInvoicedRadioButton, mUninvoicedRadioButton, mInvoicedAndUninvoicedRadioButton,
        mPrintPreviewActionButton, mPrintActionButton, mClientProfileActionButton,
        mFunderAccountsActionButton);

    mPanel.add(Box.createVerticalStrut(10));

    mPanel.add(createTopPane());

    mPanel.add(Box.createVerticalStrut(10));

    mPanel.add(createBottomPane());

    mPanel.add(Box.createVerticalStrut(5));
  }

  /**
   * Builds the titled "Controls" box: a column of labelled filter rows, the funding stream panel
   * to its right, and below them the GO button and the four action buttons.
   */
  private JPanel createTopPane()
  {
    mBalanceCriteriaField.setText("");
    mLocationComboBox = new DBKeyComboBox(null, new ClinicLocationListCellRenderer(25), ALL_LOCATION_ITEM);
    mDateField = new DateField();
    mDateField.setDate(new Date());
    // Titles are matched by position to comps below, so both arrays must keep the same order and
    // length.
    String titles[] = { "Minimum Balance", "Location", "Effective", "Type", "Show Transfers", "Billed By" };
    Box balanceSettingsBox = Box.createHorizontalBox();
    balanceSettingsBox.add(mBalanceCriteriaField);
    balanceSettingsBox.add(Box.createHorizontalStrut(10));
    balanceSettingsBox.add(mIncludeZeroesCheckBox);
    
    // The group builders are called here, so each "Both" button is already selected by the time
    // the layout is assembled.
    JComponent comps[] = { balanceSettingsBox, mLocationComboBox, mDateField, createTypesGroup(), createInvoicingGroup(), createBilledByGroup() };
    // Each levelComponents call takes the buttons that sit in the same column of the three radio
    // rows: first the "Both" buttons, then the second and then the third buttons of each row.
    ButtonManager.levelComponents(mPatientsAndFundersRadioButton, mClinicAndHeadOfficeBillsRadioButton, mInvoicedAndUninvoicedRadioButton);
    ButtonManager.levelComponents(mPatientsRadioButton, mInvoicedRadioButton, mClinicBillsRadioButton);
    ButtonManager.levelComponents(mFundersRadioButton, mUninvoicedRadioButton, mHeadOfficeBillsRadioButton);
    
    Box leftBox = ButtonManager.createVerticalTitledBox(titles, comps);

    mQueryButton = ButtonManager.createButton("GO");

    Box topBox = Box.createHorizontalBox();
    topBox.add(leftBox);
    topBox.add(Box.createHorizontalStrut(30));
    topBox.add(Box.createHorizontalGlue());
    topBox.add(createFundingStreamPanel());

    Box actionsBox = Box.createHorizontalBox();

    for (JButton btn : new JButton[] { mPrintActionButton, mPrintPreviewActionButton,
                                       mClientProfileActionButton, mFunderAccountsActionButton })
    {
      actionsBox.add(btn);
    }

    Box bottomBox = Box.createHorizontalBox();
    bottomBox.add(Box.createHorizontalStrut(60));
    bottomBox.add(Box.createHorizontalGlue());
    bottomBox.add(mQueryButton);
    bottomBox.add(Box.createHorizontalGlue());
    bottomBox.add(actionsBox);

    JPanel panel = new JPanel();
    panel.setOpaque(false);
    panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
    panel.add(topBox);
    panel.add(Box.createVerticalStrut(10));
    panel.add(bottomBox);
    panel.setBorder(BorderFactory.createTitledBorder("Controls"));

    return panel;
  }

  /**
   * Client/payer/both selector; the selection is later turned into the query type byte in
   * inBackgroundThread.
   */
  private JComponent createTypesGroup()
  {
    ButtonGroup group = new ButtonGroup();
    group.add(mPatientsRadioButton);
    group.add(mFundersRadioButton);
    group.add(mPatientsAndFundersRadioButton);
    mPatientsAndFundersRadioButton.setSelected(true);

    Box groupBox = Box.createHorizontalBox();
    groupBox.add(mPatientsAndFundersRadioButton);
    groupBox.add(Box.createHorizontalStrut(10));
    groupBox.add(mPatientsRadioButton);
    groupBox.add(Box.createHorizontalStrut(10));
    groupBox.add(mFundersRadioButton);
    groupBox.add(Box.createHorizontalGlue());

    if (Debug.isEnabled())
    {
      groupBox.add(mTestOriginalVersionCheckBox);
      groupBox.add(Box.createHorizontalStrut(10));
    }

    return groupBox;
  }

  /**
   * Invoiced/uninvoiced/both selector, mapped to true, false or null in beforeBackgroundThread.
   */
  private JComponent createInvoicingGroup()
  {
    ButtonGroup group = new ButtonGroup();
    group.add(mInvoicedRadioButton);
    group.add(mUninvoicedRadioButton);
    group.add(mInvoicedAndUninvoicedRadioButton);
    mInvoicedAndUninvoicedRadioButton.setSelected(true);

    Box groupBox = Box.createHorizontalBox();
    groupBox.add(mInvoicedAndUninvoicedRadioButton);
    groupBox.add(Box.createHorizontalStrut(10));
    groupBox.add(mInvoicedRadioButton);
    groupBox.add(Box.createHorizontalStrut(10));
    groupBox.add(mUninvoicedRadioButton);

    return groupBox;
  }

  /**
   * Clinic/head office/both selector, mapped to a PayHandlerType in beforeBackgroundThread; the
   * location listener can disable it and force it back to "Both".
   */
  private JComponent createBilledByGroup()
  {
    ButtonGroup group = new ButtonGroup();
    group.add(mClinicBillsRadioButton);
    group.add(mHeadOfficeBillsRadioButton);
    group.add(mClinicAndHeadOfficeBillsRadioButton);
    mClinicAndHeadOfficeBillsRadioButton.setSelected(true);

    Box groupBox = Box.createHorizontalBox();
    groupBox.add(mClinicAndHeadOfficeBillsRadioButton);
    groupBox.add(Box.createHorizontalStrut(10));
    groupBox.add(mClinicBillsRadioButton);
    groupBox.add(Box.createHorizontalStrut(25));
    groupBox.add(mHeadOfficeBillsRadioButton);

    return groupBox;
  }

  /**
   * Creates mTablePanel, whose table and model the selection, navigation and print listeners reach
   * into directly.
   */
  private JPanel createBottomPane()
  {
    JPanel panel = new JPanel(new BorderLayout(1, 1));
    panel.setOpaque(false);

    mTablePanel = new BalanceQueryTablePanel();

    panel.add(mTablePanel, BorderLayout.CENTER);

    Box messageBox = Box.createHorizontalBox();
    messageBox.add(Box.createHorizontalGlue());
    messageBox.add(mMessageLabel);
    messageBox.add(Box.createHorizontalGlue());
    panel.add(BorderLayout.SOUTH, messageBox);

    return panel;
  }

  /**
   * Lays out the "Show Funding Stream" toggle, a label and two columns of three stream check
   * boxes.
   */
  private Box createFundingStreamPanel()
  {
    Box fundingStreamPanel = Box.createHorizontalBox();

    Box streamCheckBox = Box.createVerticalBox();
    streamCheckBox.add(mShowFundingStreamCheckBox);
    streamCheckBox.add(Box.createVerticalGlue());
    fundingStreamPanel.add(streamCheckBox);
    fundingStreamPanel.add(Box.createHorizontalStrut(5));

    Box streamLabelBox = Box.createVerticalBox();
    streamLabelBox.add(Box.createVerticalStrut(4));
    streamLabelBox.add(mShowOnlyFundingStreamLabel);
    streamLabelBox.add(Box.createVerticalGlue());
    fundingStreamPanel.add(streamLabelBox);
    fundingStreamPanel.add(Box.createHorizontalStrut(5));

    Box streamsRowBox1 = Box.createVerticalBox();
    streamsRowBox1.add(mFundingStreamMVACheckBox);
    streamsRowBox1.add(mFundingStreamGovernmentCheckBox);
    streamsRowBox1.add(mFundingStreamPrivateCheckBox);
    streamsRowBox1.add(Box.createVerticalGlue());
    fundingStreamPanel.add(streamsRowBox1);
    fundingStreamPanel.add(Box.createHorizontalStrut(5));

    Box streamsRowBox2 = Box.createVerticalBox();
    streamsRowBox2.add(mFundingStreamWorkCheckBox);
    streamsRowBox2.add(mFundingStreamThirdPartyCheckBox);
    streamsRowBox2.add(mFundingStreamOtherCheckBox);
    streamsRowBox2.add(Box.createVerticalGlue());
    fundingStreamPanel.add(streamsRowBox2);

    ButtonManager.makeTransparent(fundingStreamPanel, mShowFundingStreamCheckBox,
        mShowOnlyFundingStreamLabel, mFundingStreamMVACheckBox, mFundingStreamGovernmentCheckBox,
        mFundingStreamPrivateCheckBox, mFundingStreamWorkCheckBox,
        mFundingStreamThirdPartyCheckBox, mFundingStreamOtherCheckBox);

    // The stream boxes start disabled to match the unticked toggle; the toggle's action listener
    // switches them on and off afterwards.
    mShowFundingStreamCheckBox.setSelected(false);
    setFundingStreamsButtonsEnabled(false);

    return fundingStreamPanel;
  }

  /**
   * Only the enabled state changes; ticks are kept, but getFundingStreams ignores them while the
   * toggle is off.
   */
  private void setFundingStreamsButtonsEnabled(boolean enabled)
  {
    mShowOnlyFundingStreamLabel.setEnabled(enabled);
    mFundingStreamMVACheckBox.setEnabled(enabled);
    mFundingStreamGovernmentCheckBox.setEnabled(enabled);
    mFundingStreamPrivateCheckBox.setEnabled(enabled);
    mFundingStreamWorkCheckBox.setEnabled(enabled);
    mFundingStreamThirdPartyCheckBox.setEnabled(enabled);
    mFundingStreamOtherCheckBox.setEnabled(enabled);
  }
  
  /**
   * Disabling first selects "Both", so a disabled group cannot keep a narrower choice; the query
   * then gets PayHandlerType.ANY from it.
   */
  private void setHandledBySelectionEnabled(boolean enabled)
  {
    if ( ! enabled )
    {
      mClinicAndHeadOfficeBillsRadioButton.setSelected(true);
    }
    
    mClinicAndHeadOfficeBillsRadioButton.setEnabled(enabled);
    mClinicBillsRadioButton.setEnabled(enabled);
    mHeadOfficeBillsRadioButton.setEnabled(enabled);
  }

  /**
   * Returns null when stream filtering is off. Otherwise it returns the codes of the ticked boxes
   * in a fixed order (MVA, GOV, PRI, WRI, TPP, OTH), whatever the layout order. For example, MVA
   * and Other ticked give {"MVA", "OTH"}. With the toggle on and nothing ticked, the array is
   * empty rather than null.
   */
  public String[] getFundingStreams()
  {
    if ( ! mShowFundingStreamCheckBox.isSelected() )
    {
      return null;
    }
    
    List<String> enabledStreams = new ArrayList<String>(6);

    if (mFundingStreamMVACheckBox.isSelected())
    {
      enabledStreams.add("MVA");
    }

    if (mFundingStreamGovernmentCheckBox.isSelected())
    {
      enabledStreams.add("GOV");
    }

    if (mFundingStreamPrivateCheckBox.isSelected())
    {
      enabledStreams.add("PRI");
    }

    if (mFundingStreamWorkCheckBox.isSelected())
    {
      enabledStreams.add("WRI");
    }

    if (mFundingStreamThirdPartyCheckBox.isSelected())
    {
      enabledStreams.add("TPP");
    }

    if (mFundingStreamOtherCheckBox.isSelected())
    {
      enabledStreams.add("OTH");
    }

    String enabledStreamsArr[] = new String[enabledStreams.size()];
    enabledStreams.toArray(enabledStreamsArr);

    return enabledStreamsArr;
  }

  /**
   * Registers every listener; it depends on createLayout having run and on mTablePanel exposing
   * its table and model.
   */
  private void addListeners()
  {
    // query
    mQueryButton.addActionListener(new AbstractThreadedAction(getComponent(), "Query")
    {
      private static final long serialVersionUID = 1L;
      // These fields carry values from beforeBackgroundThread to the request and to
      // afterBackgroundThread, so the table is labelled with the criteria the query actually used.
      int mMinimumBal = 0;
      BalanceAgingEntry[] mEntries;
      DayDate mEffectiveDay;
      ClinicLocationDBKey mLocationKey;
      String[] mFundingStreams;
      PayHandlerType mPayHandlerType;
      Boolean mInvoiced;
      
      // Validates and captures the inputs; returning an error response here stops the query before
      // any request is sent.
      public RequestResponse beforeBackgroundThread(ActionEvent e)
      {
        // A blank field is not a valid value, so it reaches the final branch. "12.50" is stored as
        // its cents value, while non-numeric text such as "abc" falls into the error branch.
        if (mBalanceCriteriaField.hasValidValue())
        {
          mMinimumBal = mBalanceCriteriaField.getCentsValue();
        }
        else if (mBalanceCriteriaField.getText().trim().length() > 0)
        {
          return new RequestResponse(RequestResponse.OTHER_ERROR, "invalid minimum balance");
        }
        else
        {
          // Integer.MIN_VALUE marks "no minimum" and is turned back into null for the table panel
          // after the query.
          mMinimumBal = Integer.MIN_VALUE;
        }
        
        if ( ! mDateField.hasDate() )
        {
          return new RequestResponse(RequestResponse.OTHER_ERROR, "invalid effective date");
        }
        mEffectiveDay = mDateField.getDayDate();
        // Null when the "All" entry is selected, which the location listener also treats as every
        // location.
        mLocationKey = (ClinicLocationDBKey) mLocationComboBox.getSelectedDBKey();
        mFundingStreams = getFundingStreams();
        
        if ( mClinicBillsRadioButton.isSelected() )
        {
          mPayHandlerType = PayHandlerType.CLINIC;
        }
        else if ( mHeadOfficeBillsRadioButton.isSelected() )
        {
          mPayHandlerType = PayHandlerType.HEAD_OFFICE;
        }
        else
        {
          mPayHandlerType = PayHandlerType.ANY;
        }
        
        if ( mInvoicedRadioButton.isSelected() )
        {
          mInvoiced = true;
        }
        else if ( mUninvoicedRadioButton.isSelected() )
        {
          mInvoiced = false;
        }
        else
        {
          mInvoiced = null;
        }
        
        // Clears any earlier message; the empty text shows nothing even though the error flag is
        // set.
        showMessage("", true);

        // The table is emptied before the request, so it stays empty if the request fails and
        // afterBackgroundThread does not run.
        mTablePanel.clearTableItems();

        return new RequestResponse();
      }

      // Sends one QueryAccountBalancesCR built from the captured criteria and reads the balance
      // entries from the response detail.
      public RequestResponse inBackgroundThread(ActionEvent e) throws Exception
      {
        boolean includeZeroBalances = mIncludeZeroesCheckBox.isSelected();
        // 1 for Clients, 0 for Payers, 2 for Both, following which type radio button is selected.
        byte queryType;
        if ( mPatientsRadioButton.isSelected() )
        {
          queryType = (byte) 1;
        }
        else if ( mFundersRadioButton.isSelected() )
        {
          queryType = (byte) 0;
        }
        else
        {
          queryType = (byte) 2;
        }

        boolean isUseOriginalVersion;
        if ( Debug.isEnabled() )
        {
          isUseOriginalVersion = mTestOriginalVersionCheckBox.isSelected();
        }
        else
        {
          isUseOriginalVersion = true;
        }

        isUseOriginalVersion = false;
        
        RequestResponse rr = SchedulingClient.issueRequest(new BillingCRG.QueryAccountBalancesCR(
            mEffectiveDay, mMinimumBal, mLocationKey, queryType, mFundingStreams, mPayHandlerType, mInvoiced, includeZeroBalances, isUseOriginalVersion));
        // A failed response is passed back unchanged, and mEntries keeps its previous value.
        if ( ! rr.isOkay() )
        {
          return rr;
        }
        
        mEntries = (BalanceAgingEntry[]) rr.getDetail();
        
        return rr;
      }

      // Gives the table the entries plus the criteria that produced them; the print listener later
      // reads those stored criteria back from the table panel.
      public void afterBackgroundThread(ActionEvent e)
      {
        mTablePanel.setEntries(mEntries);
        mTablePanel.setSelectedMinimumBalance(mMinimumBal == Integer.MIN_VALUE ? null : mMinimumBal);
        mTablePanel.setIsShowStream(mShowFundingStreamCheckBox.isSelected());
        // The province column is shown only when the "All" entry is the selected item.
        mTablePanel.setIsShowProvince(mLocationComboBox.getSelectedItem() == ALL_LOCATION_ITEM);
        mTablePanel.setSelectedEffectiveDay(mEffectiveDay);
        mTablePanel.setSelectedLocationKey(mLocationKey);
        mTablePanel.setPayHandlerType(mPayHandlerType);
        mTablePanel.setFundingStreams(mFundingStreams);
        mTablePanel.setInvoiced(mInvoiced);

        // The print buttons are enabled here only when rows came back; an empty result leaves
        // their state as it was.
        if (mEntries.length > 0)
        {
          mPrintActionButton.setEnabled(true);
          mPrintPreviewActionButton.setEnabled(true);
        }
      }
    });

    // show funding stream check box
    mShowFundingStreamCheckBox.addActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent e)
      {
        // Enables the stream check boxes exactly while the toggle is ticked.
        setFundingStreamsButtonsEnabled(mShowFundingStreamCheckBox.isSelected());
      }
    });
    
    // location selection
    mLocationComboBox.addActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent e)
      {
        // For a specific location, the billed-by choice stays enabled only if that location's
        // cached record allows head-office bills on payment plans. If the record is not found
        // locally, the choice is disabled and reset to "Both". A null key ("All") always enables
        // it.
        DBKeyComboBox comboBox = (DBKeyComboBox) e.getSource();
        ClinicLocationDBKey locationKey = (ClinicLocationDBKey) comboBox.getSelectedDBKey();
        boolean handlersSelectEnabled = false;
        
        if ( locationKey != null )
        {
          ClinicLocation clinicLocation = ClinicClient.getLocalClinicLocation(locationKey);
          
          if ( clinicLocation != null )
          {
            handlersSelectEnabled = clinicLocation.isShowHeadOfficeBillsOnPaymentPlans();
          }
        }
        else
        {
          handlersSelectEnabled = true;
        }
        
        setHandledBySelectionEnabled(handlersSelectEnabled);
      }
    });

    // the table selection
    final LookAndFeelTable entriesTable = mTablePanel.mEntriesTable;
    // The navigation buttons are enabled only when exactly one row is selected and the entry holds
    // the matching key. A payer-only row, for example, enables the payer button but not the client
    // one, and a multi-row selection disables both.
    entriesTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
    {
      public void valueChanged(ListSelectionEvent e)
      {
        // View row indices are converted to model rows, so a sorted table still maps to the right
        // entries.
        int[] selectedRow = entriesTable.getSelectedModelRows();
        boolean clientActionEnabled = false;
        boolean funderActionEnabled = false;

        if (selectedRow.length == 1)
        {
          BalanceAgingEntry selectedEntry = mTablePanel.mEntriesTableModel.getItemAtRow(selectedRow[0]);
          clientActionEnabled = (selectedEntry.getPatientKey() != null);
          funderActionEnabled = (selectedEntry.getFunderKey() != null);
        }

        mClientProfileActionButton.setEnabled(clientActionEnabled);
        mFunderAccountsActionButton.setEnabled(funderActionEnabled);
      }
    });
    
    // goto client profile
    mClientProfileActionButton.addActionListener(new ActionListener()
    {
      // Does nothing unless exactly one row is selected, which matches the enabling rule in the
      // selection listener.
      public void actionPerformed(ActionEvent e)
      {
        int[] selectedRow = entriesTable.getSelectedModelRows();
        
        if (selectedRow.length == 1)
        {
          BalanceAgingEntry selectedEntry = mTablePanel.mEntriesTableModel.getItemAtRow(selectedRow[0]);
          mTablePanel.createGotoClientAction(selectedEntry).actionPerformed(e);
        }
      }
    });
    
    // goto funders accounts
    mFunderAccountsActionButton.addActionListener(new ActionListener()
    {
      // Same single-row rule as the client button, but opens the payer accounts of the selected
      // entry.
      public void actionPerformed(ActionEvent e)
      {
        int[] selectedRow = entriesTable.getSelectedModelRows();
        
        if (selectedRow.length == 1)
        {
          BalanceAgingEntry selectedEntry = mTablePanel.mEntriesTableModel.getItemAtRow(selectedRow[0]);
          mTablePanel.createGotoPayerAccountsAction(selectedEntry).actionPerformed(e);
        }
      }
    });

    // print action
    ActionListener printListener = new ActionListener()
    {
      // Shared by the print and preview buttons, so the event source tells the two apart.
      public void actionPerformed(ActionEvent e)
      {
        int[] selectedRow = entriesTable.getSelectedModelRows();
        boolean preview = e.getSource().equals(mPrintPreviewActionButton);
        BalanceAgingEntry[] entries;

        // With no selection, every entry is printed in the table's current sort order. Otherwise
        // only the selected model rows are printed.
        if (selectedRow.length == 0)
        {
          // print all items
          entries = (BalanceAgingEntry[]) entriesTable.getSorterModel().getSortedItems();
        }
        else
        {
          // print selected item(s)
          entries = mTablePanel.mEntriesTableModel.getItemsAtRows(selectedRow);
        }

        // The location, minimum balance and effective day come from the last successful query. The
        // stream and "All" flags come from the controls as they are now.
        Action action = FinancialTransactionActionProvider.getProvider().createPrintBalanceAgingAction(
            getParentFrame(), "List", "List", entries, mShowFundingStreamCheckBox.isSelected(), mLocationComboBox.getSelectedItem() == ALL_LOCATION_ITEM, mTablePanel.mSelectedLocationKey,
            mTablePanel.mSelectedMinimumBalance, mTablePanel.mSelectedEffectiveDay, preview);

        action.actionPerformed(e);
      }
    };
    mPrintActionButton.addActionListener(printListener);
    mPrintPreviewActionButton.addActionListener(printListener);
  }

  /**
   * Returns null when the panel is not inside a Frame, for example before it is added to a window
   * or when hosted in a dialog.
   */
  Frame getParentFrame()
  {
    Container parent = mPanel.getTopLevelAncestor();
    return (parent instanceof Frame) ? (Frame) parent : null;
  }

  /**
   * Errors show in red on white; other messages show in black on the panel's background.
   */
  void showMessage(String message, boolean error)
  {
    mMessageLabel.setForeground(error ? Color.red : Color.black);
    mMessageLabel.setBackground(error ? Color.white : mPanel.getBackground());
    mMessageLabel.setText(message);
  }

  /**
   * Returns null until initBeforeData has built the panel.
   */
  public JComponent getComponent()
  {
    return mPanel;
  }

  public void initBeforeData()
  {
    createLayout();
    addListeners();
  }

  /**
   * Runs off the event thread; a null key collection becomes an error response instead of reaching
   * initAfterData.
   */
  public RequestResponse getDataInBackground()
  {
    mLocationKeys = ClinicClient.getClinicLocationKeys();
    if( mLocationKeys == null )
    {
      return new RequestResponse(RequestResponse.OTHER_ERROR, "unable to load locations");
    }
    return new RequestResponse();
  }

  /**
   * Fills the combo box from the keys loaded in the background and then selects the user's default
   * entry location. Selecting a location fires the location listener, which sets the billed-by
   * state for it.
   */
  public void initAfterData()
  {
    mLocationComboBox.replaceAllItems(mLocationKeys, true);
    ClinicLocationDBKey userLocKey = SchedulingClient.getDefaultEntryLocationKey();
    mLocationComboBox.setSelectedItem(userLocKey, false);
  }
}
