/*
 * Shows a table of invoices and estimates for one treatment plan inside a scrolling panel, and
 * builds a right-click menu whose entries depend on what is selected. The owner fills the table
 * with setFunderAdvices or empties it with clearFunderAdvices. The constructor registers the table
 * control as an account cache listener, so dispose must be called to unregister it. Each popup is
 * rebuilt from scratch: plan-level estimate-creation actions first, then selection-specific
 * actions, then print menus. Every action comes from FinancialTransactionActionProvider; this
 * panel supplies the parent frame and, for some actions, failure callbacks that restore an
 * advice's status.
 */
package com.dordenia.client.billing;

import com.dordenia.client.SchedulingClient;
import com.dordenia.client.custom.AfterActionAdapter;
import com.dordenia.client.custom.IAfterAction;
import com.dordenia.client.custom.InternalPopUpMenu;
import com.dordenia.client.custom.MousePopupEventListener;
import com.dordenia.remote.billing.AccountEntryAdvice;
import com.dordenia.remote.billing.AccountEntryDBKey;
import com.dordenia.remote.billing.BillingCRG;
import com.dordenia.remote.billing.EstimateAdvice;
import com.dordenia.remote.billing.IFunderAccountAdvice;
import com.dordenia.remote.billing.InvoiceAdvice;
import com.dordenia.remote.patient.TreatmentPlanDBKey;
import com.dordenia.remote.util.RequestResponse;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

public class FunderAccountAdviceTablePanel extends JPanel

{
	private static final long serialVersionUID = 1L;

	/**
	 * Holds the table rows, the current selection and the treatment plan key; every menu builder
	 * below reads from it.
	 */
	private FunderAccountAdviceTableControl mTableControl;

	public FunderAccountAdviceTablePanel ()
	{
		super (new BorderLayout(0, 0));

		mTableControl = new FunderAccountAdviceTableControl ();

		// A final local copy so the anonymous listener below can capture it.
		final FunderAccountAdviceTableControl tableControl = mTableControl;

		// add right click listener on the table.
		MouseListener mouseListener = new MousePopupEventListener()
		{
			// Runs on the popup trigger and builds a new menu each time, so the entries always
			// match the selection at the moment of the click.
			protected void popUp(MouseEvent e)
			{
				JPopupMenu popup = FunderAccountAdviceTablePanel.this.createBasicPopupMenu();

				AccountEntryAdvice[] selected = tableControl.getSelectedAccountEntryAdvices();

				// With nothing selected, only the plan-level create actions and the print menus
				// appear.
				if (selected.length > 0)
				{
					FunderAccountAdviceTablePanel.this.addItemSelectedMenuOptions(popup, selected);
				}

				popup = FunderAccountAdviceTablePanel.this.addPrintMenus(popup);

				Component c = (Component) e.getSource();

				popup.show (c, e.getX(), e.getY());

				e.consume();
			}
		};

		tableControl.addMouseListener (mouseListener);
		
		add (tableControl.getScrollPane(), BorderLayout.CENTER);
		
		// Must be paired with dispose(), which removes this same listener.
		BillingClient.addAccountCacheListener (mTableControl);
	}

	/**
	 * Returns null when the panel isn't yet in a window or its top-level ancestor is not a Frame,
	 * such as a dialog.
	 */
	Frame getParentFrame ()
	{
		Container container = getTopLevelAncestor();

		Frame frame = null;

		if (container instanceof Frame)
		{
			frame = (Frame)container;
		}

		return frame;
	}
	
	/**
	 * Appends every print menu the provider returns for the current selection and the full table
	 * contents, then returns the same popup it was given; the four nulls are provider arguments
	 * this panel doesn't supply.
	 */
	JPopupMenu addPrintMenus(JPopupMenu pPopup)
	{
		AccountEntryAdvice[] selected = mTableControl.getSelectedAccountEntryAdvices();
		AccountEntryAdvice[] accounts = mTableControl.getAccountEntryAdvices();
		
		FinancialTransactionActionProvider provider = FinancialTransactionActionProvider.getProvider();
		JMenu[] menus = provider.createPrintMenus (getParentFrame(), selected, accounts, null, null, null, null);
		
		for (int i = 0; i < menus.length; i++)
		{
			pPopup.add(menus[i]);
		}
		
		return pPopup;
	}

	/**
	 * Each popup starts with two estimate-creation actions for the current plan that differ only
	 * in the pre-authorization flag, plus a third one when the server allows it.
	 */
	JPopupMenu createBasicPopupMenu()
	{
		JPopupMenu popup = new InternalPopUpMenu ();

		popup.add (createEstimateCreateAction (mTableControl.getTreatmentPlanKey(), false));
		popup.add (createEstimateCreateAction (mTableControl.getTreatmentPlanKey(), true));
		
		// This makes a server round trip every time a popup opens.
		Action action = createTelusEstimateCreateAction (mTableControl.getTreatmentPlanKey());
		
		if (action != null)
			popup.add (action);

		return popup;
	}

	/**
	 * Clearing the plan key as well keeps later popups from offering actions for the previous
	 * plan.
	 */
	public void clearFunderAdvices()
	{
		mTableControl.clearTableItems();
		mTableControl.setTreatmentPlanKey(null);
	}

	public void setFunderAdvices(IFunderAccountAdvice[] pAdvices, TreatmentPlanDBKey pTreatmentPlanKey)
	{
		mTableControl.setTreatmentPlanKey(pTreatmentPlanKey);
		mTableControl.setTableItems(pAdvices);
	}

	/**
	 * Adds actions based on the selection's type mix: an all-invoice selection gets invoice
	 * actions, an all-estimate selection gets estimate actions, and a mixed selection gets only
	 * the separator. The flags below are AND-ed (all...) or OR-ed (some...) across the selection;
	 * for example, invoices with paid amounts 0 and -50 leave allUnpaid false, because the second
	 * one fails getPaidAmount() == 0.
	 */
	protected void addItemSelectedMenuOptions(JPopupMenu pPopup, AccountEntryAdvice[] pAdvice)
	{
		pPopup.addSeparator();

		boolean onlyInvoices = true;
		boolean onlyEstimates = true;

		AccountEntryAdvice[] aeas = pAdvice;
		
		int length = pAdvice.length;
		
		for (int i = 0; i < length; i++)
		{
			AccountEntryAdvice aea = aeas[i];
			
			// Anything that is not an InvoiceAdvice counts as an estimate, so one invoice plus one
			// estimate clears both flags.
			if (aea instanceof InvoiceAdvice)
				onlyEstimates = false;
			else
				onlyInvoices = false;
		}

		// add the invoice menus
		if (onlyInvoices)
		{
			InvoiceAdvice[] invs = new InvoiceAdvice[pAdvice.length];
			// The type scan above guarantees every element is an InvoiceAdvice, so this typed copy
			// cannot throw ArrayStoreException.
			System.arraycopy (pAdvice, 0, invs, 0, pAdvice.length);

			boolean allUnpaid = true;
			boolean allNeedPayment = true;
			boolean allSentNonEdi = true;
			boolean allPendingNonEdi = true;
			boolean allHaveZeroPayable = true;
			boolean allPaidSome = true;
			boolean allSameOwnerLocation = true;
			boolean allAllowSubmission = true;
			boolean someAdjudicated = false;
			boolean someSubmitted = false;
			boolean allFunderUsesEAgent = true;
			boolean someCancelled = false;
			boolean allOnlineSubmission = true;
			boolean someOnlineSubmission = false;

			for (int i = invs.length - 1; i >= 0; i--)
			{
				InvoiceAdvice inv = invs[i];

				allUnpaid = allUnpaid && inv.getPaidAmount() == 0 && !inv.isCancelled();
				// Paid amounts are held as negatives. An invoice with an adjusted amount of 100
				// and a paid amount of -40 needs payment because 100 > 40; with a paid amount of
				// -100 it does not.
				allNeedPayment = allNeedPayment && inv.getAdjustedAmount() > -inv.getPaidAmount() && !inv.isCancelled();
				allPaidSome = allPaidSome && inv.getPaidAmount() < 0;
				allHaveZeroPayable = allHaveZeroPayable && inv.getAdjustedAmount() == 0;
				allSameOwnerLocation = inv.getOwnerLocationKey().equals(invs[0].getOwnerLocationKey()) && allSameOwnerLocation;
				allAllowSubmission = allAllowSubmission && inv.isAllowSubmissionToEAgent();
				allOnlineSubmission = allOnlineSubmission && inv.isFunderWithOnlineEAgent();
				someOnlineSubmission = someOnlineSubmission || inv.isFunderWithOnlineEAgent();

				someAdjudicated = someAdjudicated || inv.isAdjudicated();
				someSubmitted = someSubmitted || inv.isSubmitted();
				allFunderUsesEAgent = allFunderUsesEAgent && inv.isFunderUsesEAgent();
				someCancelled = someCancelled || inv.isCancelled();
				allSentNonEdi = allSentNonEdi && inv.isSentNonEdi();
				allPendingNonEdi = allPendingNonEdi && inv.isPendingNonEdi();
			}

			// When every invoice is unpaid and uncancelled, status update 0 or 3 is offered only
			// if some amount is payable and none is adjudicated; 0 wins when all are both sent and
			// pending.
			if (allUnpaid)
			{
				if (!allHaveZeroPayable && !someAdjudicated)
				{
					if (allSentNonEdi)
					{
						pPopup.add(createInvoiceUpdateAction(invs, (byte) 0));
					}
					else if (allPendingNonEdi)
					{
						pPopup.add(createInvoiceUpdateAction(invs, (byte) 3));
					}
				}
				
				if (!someAdjudicated)
				{
					// Only the first invoice's layout is checked, so it decides for the whole
					// selection.
					if (!"HCAI".equalsIgnoreCase (invs[0].getEAgentInvoiceLayout()))
						pPopup.add (createInvoiceUpdateAction (invs, (byte) 10));
					
					// Direct submission needs exactly one invoice that is uncancelled, not yet
					// submitted, and whose funder has an online agent.
					if (!someCancelled && invs.length == 1 && allOnlineSubmission && !someSubmitted)
						pPopup.add (createInvoiceSubmitAction (invs[0]));
				}
			}
			else if (allSentNonEdi && !someAdjudicated)
			{
				// At least one invoice is paid or cancelled here, yet if all are sent non-EDI and
				// none is adjudicated, status update 0 is still offered.
				pPopup.add(createInvoiceUpdateAction(invs, (byte) 0));
				
				if (!"HCAI".equalsIgnoreCase (invs[0].getEAgentInvoiceLayout()))
					pPopup.add (createInvoiceUpdateAction (invs, (byte) 10));
			}

			// The credit-details, view and create actions each work on exactly one invoice.
			if (invs.length == 1)
			{
				pPopup.add(createViewCredDetailsAction(invs[0]));

				pPopup.add (createInvoiceViewAction (invs[0]));
				
				pPopup.add (createInvoiceCreateAction (invs[0]));					
			}

			// The toggle offers the opposite of the shared state: if every invoice already allows
			// submission it offers disallowing, otherwise it offers allowing for all. It is hidden
			// whenever any invoice's funder has an online agent.
			if (allFunderUsesEAgent && !someOnlineSubmission)
				pPopup.add(createInvoiceUpdateAllowSubmissionAction(invs, !allAllowSubmission));

		}
		else if (onlyEstimates)
		{
			EstimateAdvice[] ests = new EstimateAdvice[pAdvice.length];
			// As with invoices, the type scan guarantees every element is an EstimateAdvice.
			System.arraycopy (pAdvice, 0, ests, 0, pAdvice.length);

			boolean allSameOwnerLocation = true;
			boolean someAdjudicated = false;
			boolean someSubmitted = false;
			boolean allFunderUsesEAgent = true;
			boolean someCancelled = false;
			boolean allSentNonEdi = true;
			boolean allPendingNonEdi = true;
			boolean allWorkOrderEstimates = true;
			boolean someWorkOrderEstimates = false;
			
			for (int i = ests.length - 1; i >= 0; i--)
			{
				EstimateAdvice inv = ests[i];

				allSentNonEdi = allSentNonEdi && inv.isSentNonEdi();
				allPendingNonEdi = allPendingNonEdi && inv.isPendingNonEdi();
				allSameOwnerLocation = inv.getOwnerLocationKey().equals(ests[0].getOwnerLocationKey()) && allSameOwnerLocation;
				someAdjudicated = someAdjudicated || inv.isAdjudicated();
				allFunderUsesEAgent = allFunderUsesEAgent && inv.isFunderUsesEAgent();
				someSubmitted = someSubmitted || inv.isSubmitted();
				someCancelled = someCancelled || inv.isCancelled();
				
				// Keeping both an all-flag and a some-flag lets the code tell a pure work-order
				// selection from a mixed one.
				allWorkOrderEstimates = allWorkOrderEstimates && inv.isWorkOrderEstimate ();
				someWorkOrderEstimates = someWorkOrderEstimates || inv.isWorkOrderEstimate ();
			}

			// add the view action
			if (ests.length == 1)
			{
				// estimates with the "TELUS Health" layout get their own view action
				if ("TELUS Health".equalsIgnoreCase (ests[0].getOnlineEAgentEstimateLayout()))
				{
					pPopup.add (createTelusEstimateViewAction (ests[0]));
				}
				else
				{
					pPopup.add (createEstimateViewAction (ests[0]));
					
					if (!someWorkOrderEstimates && !"TELUS Health".equalsIgnoreCase (ests[0].getOnlineEAgentEstimateLayout()))
						pPopup.add(createEstimateCreateAction(ests[0], mTableControl.getTreatmentPlanKey()));
				}
	
				// Submission needs one estimate that is not yet submitted, not cancelled and not a
				// work order.
				if (!someSubmitted && !someCancelled && !someWorkOrderEstimates)
				{
					// estimates with the "TELUS Health" layout get their own submit action
					if ("TELUS Health".equalsIgnoreCase (ests[0].getOnlineEAgentEstimateLayout()))
					{
						pPopup.add (createTelusEstimateSubmitAction (ests[0]));
					}
					else
					{
						pPopup.add (createEstimateSubmitAction (ests[0]));					
					}
				}
	
				// Status update 11 is offered only for a single uncancelled work-order estimate.
				if (!someCancelled && allWorkOrderEstimates)
					pPopup.add (createEstimateUpdateAction (ests, (byte) 11));
			}
	
			// Status update 10 works on any number of estimates and is again judged by the first
			// estimate's layout.
			if (!someCancelled && !someAdjudicated && !"HCAI".equalsIgnoreCase (ests[0].getOnlineEAgentEstimateLayout()))
				pPopup.add (createEstimateUpdateAction (ests, (byte) 10));
		}
	}

	private Action createViewCredDetailsAction (InvoiceAdvice pAdvice)
	{

		FinancialTransactionActionProvider ap = FinancialTransactionActionProvider.getProvider();
		return ap.createReadPayableItemPaymentAppsAction(getParentFrame(), pAdvice, null);
	}

	private Action createInvoiceViewAction (InvoiceAdvice pAdvice)
	{
		return FinancialTransactionActionProvider.getProvider().createInvoiceViewAction (getParentFrame(), pAdvice);
	}

	private Action createInvoiceUpdateAction (InvoiceAdvice[] pAdvice, byte pStatus)
	{
		return FinancialTransactionActionProvider.getProvider().createInvoiceUpdateAction (getParentFrame(), pAdvice, pStatus, null);
	}

	private Action createInvoiceUpdateAllowSubmissionAction (InvoiceAdvice[] pAdvice, boolean pAllow)
	{
		// This action receives the panel itself rather than getParentFrame(), unlike the other
		// provider calls here.
		return FinancialTransactionActionProvider.getProvider().createInvoiceUpdateAllowSubmissionAction(this, pAdvice, pAllow, null);
	}

	private Action createEstimateCreateAction (TreatmentPlanDBKey pTreatmentPlanKey, boolean pIsPreAuthFramework)
	{
		return FinancialTransactionActionProvider.getProvider().createEstimateCreateAction (getParentFrame(), pTreatmentPlanKey, pIsPreAuthFramework, null);
	}
	
	/**
	 * Asks the server whether this plan may take that estimate type and treats a failed request as
	 * no; returning null makes createBasicPopupMenu leave the entry out.
	 */
	private Action createTelusEstimateCreateAction (TreatmentPlanDBKey pTreatmentPlanKey)
	{
		BillingCRG.ReadCanSubmitTelusEstimateCR read = new BillingCRG.ReadCanSubmitTelusEstimateCR(pTreatmentPlanKey);
		
		RequestResponse response = SchedulingClient.issueRequest (read);
        
		Boolean canSubmitTelusEstimate = response.isOkay() ? (Boolean)response.getDetail () : Boolean.FALSE;
		
		if (canSubmitTelusEstimate.booleanValue())
			// only offered when the server allows a TELUS estimate for this plan
			return FinancialTransactionActionProvider.getProvider().createEstimateTelusCreateAction (getParentFrame(), pTreatmentPlanKey, null);
		
		return null;
	}

	private Action createEstimateCreateAction (EstimateAdvice pAdvice, TreatmentPlanDBKey pTreatmentPlanKey)
	{
		// Reads the patient entity name from the plan key, so a plan key must be set when this
		// runs.
		return FinancialTransactionActionProvider.getProvider().createEstimateCreateAction (getParentFrame(), pAdvice, pTreatmentPlanKey.getPatientKey().getEntityName(), null);
	}

	private Action createTelusEstimateViewAction (EstimateAdvice pAdvice)
	{
		return FinancialTransactionActionProvider.getProvider().createTelusEstimateViewAction (getParentFrame(), pAdvice);
	}

	private Action createEstimateViewAction (EstimateAdvice pAdvice)
	{
		return FinancialTransactionActionProvider.getProvider().createEstimateViewAction (getParentFrame(), pAdvice);
	}

	private Action createEstimateUpdateAction (EstimateAdvice[] pAdvice, byte pStatus)
	{
		return FinancialTransactionActionProvider.getProvider().createEstimateUpdateAction (getParentFrame(), pAdvice, pStatus, null);
	}

	/**
	 * The failure callback expects the response detail to be an Object array whose second element
	 * is the previous status Byte. It writes that status back into the advice and repaints so the
	 * table shows it.
	 */
	private Action createEstimateSubmitAction (final EstimateAdvice pAdvice)
	 {
		//when a submit action failed, set the status back to previous
		IAfterAction action = new AfterActionAdapter()
			{
				public void performFailureUIAction (RequestResponse pResponse)
				{
					Object[] info = (Object[])pResponse.getDetail ();


					if (info != null)
					{
						Byte status = (Byte)info[1];
						pAdvice.setStatus(status);
						FunderAccountAdviceTablePanel.this.repaint();
					}
				}
			};

		return FinancialTransactionActionProvider.getProvider().createEstimateSubmitAction (getParentFrame(), pAdvice, action);
	}

	/**
	 * Same failure handling as createEstimateSubmitAction, but routed to the provider's separate
	 * submit action for that layout.
	 */
	private Action createTelusEstimateSubmitAction (final EstimateAdvice pAdvice)
	 {
		//when a submit action failed, set the status back to previous
		IAfterAction action = new AfterActionAdapter()
			{
				public void performFailureUIAction (RequestResponse pResponse)
				{
					Object[] info = (Object[])pResponse.getDetail ();


					if (info != null)
					{
						Byte status = (Byte)info[1];
						pAdvice.setStatus(status);
						FunderAccountAdviceTablePanel.this.repaint();
					}
				}
			};

		return FinancialTransactionActionProvider.getProvider().createTelusEstimateSubmitAction (getParentFrame(), pAdvice, action);
	}

	private Action createInvoiceSubmitAction (InvoiceAdvice pAdvice)
	{
		return FinancialTransactionActionProvider.getProvider().createInvoiceSubmitAction (getParentFrame(), pAdvice, null);
	}

	/**
	 * On failure, finds the table row whose account entry key equals info[0] and restores its
	 * status from info[1]; the first match wins, and no match leaves the table unchanged.
	 */
	private Action createInvoiceCreateAction (InvoiceAdvice pExistingAdvice)
	{
		final FunderAccountAdviceTableControl tableControl = mTableControl;
		
		IAfterAction action = new AfterActionAdapter()
		{
			public void performFailureUIAction (RequestResponse pResponse)
			{
				Object[] info = (Object[])pResponse.getDetail ();

				if (info != null)
				{
					AccountEntryDBKey key = (AccountEntryDBKey)info[0];
					Byte status = (Byte)info[1];

					IFunderAccountAdvice[] advices = tableControl.getItems();
					
					for (int i = 0, length = advices.length; i < length; i++)
					{
						IFunderAccountAdvice item = advices[i];
													
						if (item.getAccountEntryAdvice().getDBKey ().equals(key))
						{
							item.setStatus(status);
							FunderAccountAdviceTablePanel.this.repaint();
							break;
						}
					}
				}
			}
		};

		return FinancialTransactionActionProvider.getProvider().createInvoiceCreateAction (getParentFrame(), pExistingAdvice, null, action);
	}

	/**
	 * Removes the listener registered in the constructor; call it when the panel is discarded.
	 */
	public void dispose() {
		BillingClient.removeAccountCacheListener(mTableControl);
	}
}
