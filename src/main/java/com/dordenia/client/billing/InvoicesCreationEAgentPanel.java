/*
 * Collects an off-line e-Claims agent, an entry location and a treatment date range, then asks the
 * server to create invoice advices for them. The panel needs its calls in order: initBeforeData
 * builds the widgets, getDataInBackground reads the agent keys, the locations and an optional
 * default agent, and initAfterData loads them into the combos. getEditErrorMessage checks the
 * inputs, and issueActionRequest reads the chosen agent and sends its funder and location keys,
 * with the chosen entry location and dates, in one create request.
 */
package com.dordenia.client.billing;

import com.dordenia.client.SchedulingClient;
import com.dordenia.client.clinic.ClinicClient;
import com.dordenia.client.custom.DBKeyComboBox;
import com.dordenia.client.custom.IActionPanel;
import com.dordenia.client.custom.NamedListCellRenderer;
import com.dordenia.client.custom.time.DateRangeControl;
import com.dordenia.remote.billing.BillingCRG;
import com.dordenia.remote.billing.FunderDBKey;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.edi.EAgent;
import com.dordenia.remote.edi.EAgentDBKey;
import com.dordenia.remote.edi.EAgentExtendedDBKey;
import com.dordenia.remote.edi.EdiCRG;
import com.dordenia.remote.util.ClientRequest;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.UtilCRG;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class InvoicesCreationEAgentPanel 
  implements IActionPanel
{
  private DBKeyComboBox    mEAgentCombo;
  private DBKeyComboBox    mEntryLocationCombo;
  private DateRangeControl mDateRangeCntl;
  /**
   * First holds every agent key read, then only the active off-line ones that fill the agent
   * combo.
   */
  private EAgentExtendedDBKey[]    mEAgentKeys           = null;
  private ClinicLocationDBKey[]    mLocKeys            = null;
  private FunderDBKey      mFunderKey;
  private ClinicLocationDBKey      mClinicLocationKey;
  /**
   * Set only when the funder's agent is active and off-line, so it is always one of the keys
   * offered in the combo.
   */
  private EAgentDBKey      mDefaultEAgentKey       = null;
  private JPanel         mPanel              ;

  public InvoicesCreationEAgentPanel(FunderDBKey funderKey, ClinicLocationDBKey locationKey)
  {
    mFunderKey = funderKey;
    mClinicLocationKey = locationKey;
  }

  /**
   * The grid has seven columns and seven rows; labels sit in column 2, and each field starts in
   * column 4 and spans through column 6, the growing column.
   */
  private void createLayout()
  {
    mPanel = new JPanel();
    mPanel.setOpaque(false);
    mPanel.setLayout(new FormLayout(new ColumnSpec[] {
        FormFactory.UNRELATED_GAP_COLSPEC,
        FormFactory.DEFAULT_COLSPEC,
        FormFactory.RELATED_GAP_COLSPEC,
        FormFactory.DEFAULT_COLSPEC,
        FormFactory.RELATED_GAP_COLSPEC,
        ColumnSpec.decode("default:grow(1.0)"),
        FormFactory.UNRELATED_GAP_COLSPEC,
    }, new RowSpec[] {
        FormFactory.UNRELATED_GAP_ROWSPEC,
        FormFactory.DEFAULT_ROWSPEC,
        FormFactory.PARAGRAPH_GAP_ROWSPEC,
        FormFactory.DEFAULT_ROWSPEC,
        FormFactory.PARAGRAPH_GAP_ROWSPEC,
        FormFactory.DEFAULT_ROWSPEC,
        FormFactory.UNRELATED_GAP_ROWSPEC,
    }));

    final JLabel agentLabel = new JLabel("Agent", SwingConstants.RIGHT);
    mPanel.add(agentLabel, new CellConstraints(2, 2));

    mEAgentCombo = new DBKeyComboBox(new NamedListCellRenderer(50));
    mPanel.add(mEAgentCombo, new CellConstraints(4, 2,3,1));

    final JLabel locLabel = new JLabel("Entry Location", SwingConstants.RIGHT);
    mPanel.add(locLabel, new CellConstraints(2,4));

    mEntryLocationCombo = new DBKeyComboBox(new NamedListCellRenderer(50));
    mPanel.add(mEntryLocationCombo, new CellConstraints(4,4,3,1));


    final JLabel dateRangeLabel = new JLabel("For Treatments", SwingConstants.RIGHT);
    mPanel.add(dateRangeLabel, new CellConstraints(2,6));

    mDateRangeCntl = new DateRangeControl();
    // The date range takes column 4 of the last field row and its all-dates check box takes column
    // 6.
    mPanel.add(mDateRangeCntl.createDateRangeComponent(), new CellConstraints(4,6));
    mPanel.add( mDateRangeCntl.getAllDatesCheckBox(), new CellConstraints(6, 6, CellConstraints.LEFT, CellConstraints.DEFAULT));
    // start with "all dates" checked, letting the click fire its listeners
    mDateRangeCntl.getAllDatesCheckBox().setSelected(false);
    mDateRangeCntl.getAllDatesCheckBox().doClick();
  }

  public JComponent getComponent()
  {
    return mPanel;
  }

  public void initBeforeData()
  {
    createLayout();
  }

  /**
   * Reads the active off-line e-Claims agents, the clinic locations and the
   * default agent for the funder and location
   */
  public RequestResponse getDataInBackground()
  {
    // Reads the keys of all agents; the off-line filter below is applied on the client.
    ClientRequest cr = new UtilCRG.ReadObjectKeysCR(new EAgentDBKey(), true);
    RequestResponse response = SchedulingClient.issueRequest(cr);

    if (!response.isOkay()) {
      return response;
    }
    mEAgentKeys = (EAgentExtendedDBKey[]) response.getDetail();

    // A null detail means no agents came back, which ends the read with an error before any
    // location is read.
    if ( mEAgentKeys == null )
      return new RequestResponse( RequestResponse.OTHER_ERROR,
                  "no e-Claims agents or no permission to read them");
    List<EAgentExtendedDBKey> offlineAgentList = new ArrayList<EAgentExtendedDBKey>();
    for ( EAgentExtendedDBKey key : mEAgentKeys )
    {
      // Only active agents that are not on-line are kept.
      if (key.isActive() && !key.isOnline())
        offlineAgentList.add(key);
    }
    if ( offlineAgentList.isEmpty() )
      return new RequestResponse( RequestResponse.OTHER_ERROR,
                  "no active off-line e-Claims agents");
    mEAgentKeys = offlineAgentList.toArray( new EAgentExtendedDBKey[ offlineAgentList.size() ] );


    Collection<ClinicLocationDBKey> keys = ClinicClient.getClinicLocationKeys();

    mLocKeys = keys.toArray(new ClinicLocationDBKey[keys.size()]);
    
    // The default agent is looked up only when a funder or a location was given; otherwise the
    // response of the key read is returned.
    if ( mFunderKey != null  || mClinicLocationKey != null)
    {
      ClientRequest eAgentCR = new EdiCRG.ReadEAgentForFunderCR( mFunderKey, mClinicLocationKey );
      
      response = SchedulingClient.issueRequest(eAgentCR);
      if (!response.isOkay()) {
        return response;
      }
      EAgentExtendedDBKey defaultAgentKey = (EAgentExtendedDBKey) response.getDetail();
      // An inactive or on-line default is dropped, so the combo keeps its first entry selected.
      mDefaultEAgentKey 
      = defaultAgentKey != null && defaultAgentKey.isActive() && !defaultAgentKey.isOnline() 
        ? defaultAgentKey : null;
    }
    // Returns either the agent key response or, when a default was looked up, that lookup's
    // response.
    return response;
  }

  public void initAfterData()
  {
    // Both combos are filled from the arrays that getDataInBackground set, so that method must
    // have succeeded first.
    mEAgentCombo.setModel( new DefaultComboBoxModel( mEAgentKeys ) );
    if ( mDefaultEAgentKey != null )
      mEAgentCombo.setSelectedItem(mDefaultEAgentKey, true);
    mEntryLocationCombo.setModel(new DefaultComboBoxModel(mLocKeys));
    mEntryLocationCombo.setSelectedItem(mClinicLocationKey, true);
  }
  
  public DayDate getStartDay()
  {
    return mDateRangeCntl.getStartDay();
  }

  public DayDate getEndDay()
  {
    return mDateRangeCntl.getEndDay();
  }

  /**
   * @see com.dordenia.client.custom.IActionPanel#getDisplayedItem()
   */
  public Object getDisplayedItem()
  {
    return null;
  }

  public String getEditErrorMessage()
  {

    // The agent check comes first; otherwise the date range control's message is returned, using
    // the two labels for its fields.
    if ( mEAgentCombo.getSelectedDBKey() == null )
      return
        "no agent selected";

    return
      mDateRangeCntl.getErrorMessage( "start date", "end date" );
  }

  /**
   * Start Action
   */
  public RequestResponse issueActionRequest()
  {
    EAgentDBKey agentKey   = (EAgentDBKey) mEAgentCombo.getSelectedDBKey();
    DayDate startDay   = mDateRangeCntl.getStartDay();
    DayDate endDay     = mDateRangeCntl.getEndDay();
    ClinicLocationDBKey entryLocKey = (ClinicLocationDBKey) mEntryLocationCombo.getSelectedDBKey();

    ClientRequest agentCR = new UtilCRG.ReadObjectCR(agentKey);
    RequestResponse response = SchedulingClient.issueRequest(agentCR);

    if (!response.isOkay()) {
      return response;
    }
    EAgent agent         = (EAgent) response.getDetail();
    // The funders and owner locations come from the full agent record, not from the combo's key,
    // which is why the agent is read first.
    FunderDBKey[] funderKeys   = agent.getFunderKeys();
    ClinicLocationDBKey[] ownerLocKeys   = agent.getLocationKeys();
    DayDate proSignOnFileDay = null; 
    ClientRequest cr = new BillingCRG.CreateAllInvoiceAdvicesCR(funderKeys,
                      startDay, endDay,
                      ownerLocKeys, entryLocKey, proSignOnFileDay);

    // The create response is returned whether or not it is okay.
    response = SchedulingClient.issueRequest(cr);
    if (!response.isOkay()) {
      return response;
    }
    return response;
  }
}
