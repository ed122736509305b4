/*
 * Builds a report screen where a combo box picks one of four report panels, shown one at a time in
 * a CardLayout, and a GO button runs the chosen report and prints it. The panels are driven
 * through the same three steps as this class: initBeforeData builds each panel and then this
 * layout, getDataInBackground loads each panel's data and checks account-entry authority, and
 * initAfterData hands that authority flag to every panel. mSelectedPanel is shared between the
 * combo box listener, which sets it, and the GO action, which validates, requests and prints
 * through it.
 */
package com.dordenia.client.query;

import com.dordenia.client.IPrintBuilder;
import com.dordenia.client.PrintManager;
import com.dordenia.client.billing.ProviderChargeByPatientReportPanel;
import com.dordenia.client.billing.ProviderChargeReportPanel;
import com.dordenia.client.billing.ProviderPaymentReportPanel;
import com.dordenia.client.custom.AbstractThreadedAction;
import com.dordenia.client.custom.IActionPanel;
import com.dordenia.client.custom.IThreadedComponent;
import com.dordenia.client.custom.UtilityClient;
import com.dordenia.client.patient.LengthOfStayReportPanel;
import com.dordenia.remote.billing.AccountEntryDBKey;
import com.dordenia.remote.database.IDBKey;
import com.dordenia.remote.util.AuthCheckResult;
import com.dordenia.remote.util.RequestResponse;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.CardLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ReportManager implements IThreadedComponent {

  /**
   * The combo box listener compares the selected item by reference against these exact array
   * elements, so index 0 to 3 must stay matched to the Pay, Chg, Pat and LOS cards.
   */
  private static final String[] REPORTS = { "Provider Payments",
      "Provider Charges", "Provider Charges by Client", "Length Of Stay" };

  private static final String PAY_CARD_NAME = "Pay";

  private static final String CHG_CARD_NAME = "Chg";

  private static final String PAT_CARD_NAME = "Pat";

  private static final String LOS_CARD_NAME = "LOS";

  private JPanel mPanel;

  private JComboBox mReportComboBox;

  private JButton mGoButton;

  private JPanel mCardPanel = new JPanel();

  private CardLayout mCardLayout = new CardLayout();

  /**
   * Starts as the payment panel once createLayout runs, matching the combo box's initial first
   * item; the GO action always works on whatever this holds when it fires.
   */
  IActionPanel mSelectedPanel = null;

  private ProviderPaymentReportPanel mProviderPaymentReportPanel = new ProviderPaymentReportPanel();

  private ProviderChargeReportPanel mProviderChargeReportPanel = new ProviderChargeReportPanel();

  private ProviderChargeByPatientReportPanel mProviderChargeByPatientReportPanel = new ProviderChargeByPatientReportPanel();

  private LengthOfStayReportPanel mLosReportPanel = new LengthOfStayReportPanel(
      "Length Of Stay");

  /**
   * Stays false until getDataInBackground completes its authority check, and also stays false if
   * an earlier panel's load fails.
   */
  private boolean mHasGlobalAccountEntryAuth = false;

  /**
   * @see com.dordenia.client.custom.IThreadedComponent#getComponent()
   */
  public JComponent getComponent() {
    // Null until initBeforeData has run createLayout.
    return mPanel;
  }

  /**
   * @see com.dordenia.client.custom.IThreadedComponent#initBeforeData()
   */
  public void initBeforeData() {
    mProviderPaymentReportPanel.initBeforeData();
    mProviderChargeReportPanel.initBeforeData();
    mProviderChargeByPatientReportPanel.initBeforeData();
    mLosReportPanel.initBeforeData();
    // createLayout must come first, because addListeners attaches to the combo box and GO button
    // it creates, and the GO action captures getComponent(), which is null before the layout
    // exists.
    createLayout();
    addListeners();
  }

  /**
   * @see com.dordenia.client.custom.IThreadedComponent#getDataInBackground()
   */
  public RequestResponse getDataInBackground() {
    // Panels load in a fixed order and the first non-okay response is returned at once. For
    // example, if the charge panel fails, the charge-by-client and length-of-stay panels are not
    // loaded and the authority check is skipped.
    RequestResponse response = mProviderPaymentReportPanel
        .getDataInBackground();
    if (!response.isOkay()) {
      return response;
    }
    response = mProviderChargeReportPanel.getDataInBackground();
    if (!response.isOkay()) {
      return response;
    }
    response = mProviderChargeByPatientReportPanel.getDataInBackground();
    if (!response.isOkay()) {
      return response;
    }
    response = mLosReportPanel.getDataInBackground();
    if (!response.isOkay()) {
      return response;
    }

    // Only one key is checked, so index 0 of the results is the account entry check.
    IDBKey[] queryPermissionKeys = new IDBKey[] { new AccountEntryDBKey() };
    AuthCheckResult[] authCheckResults = UtilityClient
        .checkAuthForQuery(queryPermissionKeys);
    mHasGlobalAccountEntryAuth = authCheckResults[0].isAuthorizedForAllLocation();

    // At this point the response is the length-of-stay panel's okay response.
    return response;
  }

  /**
   * @see com.dordenia.client.custom.IThreadedComponent#initAfterData()
   */
  public void initAfterData() {
    // Each panel gets the flag before its own initAfterData, so that step runs with the flag
    // already in place.
    mProviderPaymentReportPanel
        .setHasGlobalAccountEntryAuth(mHasGlobalAccountEntryAuth);
    mProviderPaymentReportPanel.initAfterData();
    mProviderChargeReportPanel
        .setHasGlobalAccountEntryAuth(mHasGlobalAccountEntryAuth);
    mProviderChargeReportPanel.initAfterData();
    mProviderChargeByPatientReportPanel
        .setHasGlobalAccountEntryAuth(mHasGlobalAccountEntryAuth);
    mProviderChargeByPatientReportPanel.initAfterData();
    mLosReportPanel.setHasGlobalAccountEntryAuth(mHasGlobalAccountEntryAuth);
    mLosReportPanel.initAfterData();
  }

  private void createLayout() {
    mPanel = new JPanel();
    mPanel.setOpaque(false);

    // Column 2 holds the right-aligned label, columns 4 to 7 hold the combo box and cards, and
    // column 5 holds the GO button. Rows 2, 4 and 7 hold the selector, the cards and the button.
    FormLayout layout = new FormLayout(new ColumnSpec[] {
        FormFactory.UNRELATED_GAP_COLSPEC, ColumnSpec.decode("right:60dlu"),
        FormFactory.RELATED_GAP_COLSPEC, ColumnSpec.decode("50dlu"),
        ColumnSpec.decode("40dlu"), FormFactory.RELATED_GAP_COLSPEC,
        ColumnSpec.decode("110dlu"), FormFactory.UNRELATED_GAP_COLSPEC, },
        new RowSpec[] { FormFactory.UNRELATED_GAP_ROWSPEC,
            FormFactory.DEFAULT_ROWSPEC, FormFactory.RELATED_GAP_ROWSPEC,
            FormFactory.DEFAULT_ROWSPEC, FormFactory.PARAGRAPH_GAP_ROWSPEC,
            FormFactory.PARAGRAPH_GAP_ROWSPEC, FormFactory.DEFAULT_ROWSPEC,
            FormFactory.PARAGRAPH_GAP_ROWSPEC, });

    mPanel.setLayout(layout);

    JLabel reportsLabel = new JLabel();
    reportsLabel.setText("Reports:");
    mPanel.add(reportsLabel, new CellConstraints(2, 2));

    mReportComboBox = new JComboBox(REPORTS);
    // Spans four columns, from 4 to 7, across the 50, 40 and 110 dlu columns and the gap between
    // them.
    mPanel.add(mReportComboBox, new CellConstraints(4, 2, 4, 1));

    mCardPanel.setLayout(mCardLayout);
    mCardPanel.setOpaque(false);
    mCardPanel.add(mProviderPaymentReportPanel, PAY_CARD_NAME);
    // CardLayout shows the first card added, so the payment panel is both visible and selected at
    // the start.
    mSelectedPanel = mProviderPaymentReportPanel;
    mCardPanel.add(mProviderChargeReportPanel, CHG_CARD_NAME);
    mCardPanel.add(mProviderChargeByPatientReportPanel, PAT_CARD_NAME);
    mCardPanel.add(mLosReportPanel, LOS_CARD_NAME);
    mPanel.add(mCardPanel, new CellConstraints(2, 4, 6, 1));
    mGoButton = new JButton("GO");
    mPanel.add(mGoButton, new CellConstraints(5, 7));
  }

  private void addListeners() {
    // Copies into final locals so the anonymous listeners can use them; mSelectedPanel is still
    // written through the outer instance.
    final JComboBox layoutComboBox = mReportComboBox;
    final CardLayout cardLayout = mCardLayout;
    final JPanel reportPanel = mCardPanel;
    final ProviderPaymentReportPanel providerPaymentReportPanel = mProviderPaymentReportPanel;
    final ProviderChargeReportPanel providerChargeReportPanel = mProviderChargeReportPanel;
    final ProviderChargeByPatientReportPanel providerChargeByPatientReportPanel = mProviderChargeByPatientReportPanel;
    final LengthOfStayReportPanel losReportPanel = mLosReportPanel;

    mReportComboBox.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Get the selected panel name
        String reportPanelName = (String) layoutComboBox.getSelectedItem();

        // Reference equality works because JComboBox hands back the same String objects it was
        // built from. An item matching none of them leaves both the card and mSelectedPanel
        // unchanged.
        if (reportPanelName == REPORTS[0]) {
          cardLayout.show(reportPanel, PAY_CARD_NAME);
          mSelectedPanel = providerPaymentReportPanel;
        } else if (reportPanelName == REPORTS[1]) {
          cardLayout.show(reportPanel, CHG_CARD_NAME);
          mSelectedPanel = providerChargeReportPanel;
        } else if (reportPanelName == REPORTS[2]) {
          cardLayout.show(reportPanel, PAT_CARD_NAME);
          mSelectedPanel = providerChargeByPatientReportPanel;
        } else if (reportPanelName == REPORTS[3]) {
          cardLayout.show(reportPanel, LOS_CARD_NAME);
          mSelectedPanel = losReportPanel;
        }
      }
    });

    mGoButton.addActionListener(new AbstractThreadedAction(getComponent(),
        "GO") {
      public RequestResponse beforeBackgroundThread(ActionEvent event) {
        // A non-null edit error stops the action with OTHER_ERROR carrying that message. A default
        // RequestResponse lets it go on.
        if (mSelectedPanel.getEditErrorMessage() != null) {
          return new RequestResponse(RequestResponse.OTHER_ERROR,
              mSelectedPanel.getEditErrorMessage());
        }
        return new RequestResponse();
      }

      public RequestResponse inBackgroundThread(ActionEvent event) {
        // Runs the request on the panel selected at the moment GO fired.
        RequestResponse response = mSelectedPanel.issueActionRequest();
        return response;
      }

      public void afterBackgroundThread(ActionEvent event) {
        // This picks up the custom IPrintBuilder stored 
        // in the panel, and reuses it here for the print.
        IPrintBuilder printBuilder;
        // Picks the print builder by comparing panel identity. Any panel other than the first
        // three falls through to the length-of-stay panel's builder.
        if (mSelectedPanel == providerPaymentReportPanel) {
          printBuilder = providerPaymentReportPanel
              .getPrintBuilder();
        } else if (mSelectedPanel == providerChargeReportPanel) {
          printBuilder = providerChargeReportPanel.getPrintBuilder();
        } else if (mSelectedPanel == providerChargeByPatientReportPanel) {
          printBuilder = providerChargeByPatientReportPanel
              .getPrintBuilder();
        } else {
          printBuilder = losReportPanel.getPrintBuilder();
        }
        // Prints relative to this manager's panel rather than the card, using the builder taken
        // from the selected report panel.
        PrintManager.printReport(ReportManager.this.getComponent(), printBuilder, true);
      }

    });
  }
}
