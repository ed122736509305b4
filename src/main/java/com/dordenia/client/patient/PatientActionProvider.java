/*
 * Builds Swing Actions that open procedure dialogs, and print menus for treatment plans, through
 * one shared provider. The server-backed edit, add and charge actions extend
 * AbstractThreadedAction. inBackgroundThread reads the needed objects by key, stores them in
 * fields of the anonymous action, and afterBackgroundThread uses those fields to open an
 * ActionPanelDialog. The local add and edit variants skip the server and build a ProcedurePanel
 * straight from the caller's arguments when the action fires. Each action passes the caller's
 * IAfterAction on to the dialog it opens.
 */
package com.dordenia.client.patient;

import com.dordenia.client.ApplicationManager;
import com.dordenia.client.SchedulingClient;
import com.dordenia.client.api.LNFDefaults;
import com.dordenia.client.api.ModuleUID;
import com.dordenia.client.billing.ProcedureChargePanel;
import com.dordenia.client.custom.AbstractThreadedAction;
import com.dordenia.client.custom.ActionPanelDialog;
import com.dordenia.client.custom.IActionPanel;
import com.dordenia.client.custom.IAfterAction;
import com.dordenia.client.lookandfeel.EntityNameTableCellRenderer;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.database.IDBKey;
import com.dordenia.remote.patient.IProcedureOwner;
import com.dordenia.remote.patient.IProcedureOwnerDBKey;
import com.dordenia.remote.patient.PatientDBKey;
import com.dordenia.remote.patient.Procedure;
import com.dordenia.remote.patient.ProcedureDBKey;
import com.dordenia.remote.patient.TreatmentPlan;
import com.dordenia.remote.patient.TreatmentPlanDBKey;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.UtilCRG;

import java.awt.Color;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JMenu;

public class PatientActionProvider
{	
	/**
	 * Created lazily on the first getProvider call; later calls return the same instance.
	 */
	private static PatientActionProvider sProvider = null;

	public static PatientActionProvider getProvider()
	{
		if (sProvider == null)
			sProvider = new PatientActionProvider();
		return sProvider;
	}

	/**
	 * The private constructor leaves getProvider as the only way to obtain an instance.
	 */
	private PatientActionProvider()
	{
	}

	public JMenu[] createPrintMenus(JComponent parent, IDBKey[] planKeys)
	{
		PrintBuilderPatientFactory factory = PrintBuilderPatientFactory.getFactory();
		// A TreatmentPlan is built only to get its Class, which selects the treatment-plan print
		// menus from the factory.
		TreatmentPlan tp = new TreatmentPlan();
		Class tpClass = tp.getClass();
		JMenu[] menus = factory.createPrintMenus(parent, tpClass,
				planKeys, false, null, null);
		return menus;
	}

	public Action createProcedureEditAction(JComponent parent, final ProcedureDBKey procKey,
												final IAfterAction afterAction)
	{
		Action action = new AbstractThreadedAction(parent, "Edit")
		{
			// These fields are filled by inBackgroundThread and read by afterBackgroundThread, so
			// they carry data between the two steps.
			IProcedureOwner mProcOwner;
			Procedure mProcedure;

			public RequestResponse beforeBackgroundThread(ActionEvent e)
			{
				return new RequestResponse();
			}

			public RequestResponse inBackgroundThread(ActionEvent e) throws Exception
			{
				// The procedure must be read first because its owner key drives the second read;
				// on the first failed response the method returns, leaving later fields unset.
				RequestResponse response =
					SchedulingClient.issueRequest(new UtilCRG.ReadObjectCR(procKey));
				if (!response.isOkay())
					return response;
				mProcedure = (Procedure)response.getDetail();

				response = SchedulingClient.issueRequest(new UtilCRG.ReadObjectCR(mProcedure.getOwnerKey()));
				if (!response.isOkay())
					return response;
				mProcOwner = (IProcedureOwner)response.getDetail();

				return response;
			}

			public void afterBackgroundThread(ActionEvent e)
			{
				IActionPanel actionPanel = new ProcedurePanel(mProcedure,
					(byte) 3);
				String title = "Edit Procedure";

				// append patient name to title if possible
				if (mProcOwner.getTreatmentPlanKey() != null)
				{
					// The patient name comes from the owner's treatment plan key and is shown
					// through the shared entity-name renderer.
					PatientDBKey patientKey = mProcOwner.getTreatmentPlanKey().getPatientKey();
					String patientName = EntityNameTableCellRenderer.renderName(patientKey.getEntityName(), false, false);
					title += " for " + patientName;
				}
				ActionPanelDialog.createInstance(parent, title,
						actionPanel, afterAction);
			}
		};
		return action;
	}

	/**
		for editing through a local client-side application; an instance of Procedure
		will be applied to a corresponding instance of IProcedureOwner
	*/
	public Action createProcedureLocalEditAction(JComponent parent, final Procedure proc,
												final IAfterAction afterAction)
	{
		// There is no server round trip: the caller's Procedure object goes directly into the
		// panel.
		Action action = new AbstractAction("Edit")
		{
			public void actionPerformed(ActionEvent e)
			{
				IActionPanel actionPanel = new ProcedurePanel(proc, (byte) 1);
				String title = "Edit Procedure";
				ActionPanelDialog.createInstance(parent, title,
						actionPanel, afterAction);
			}
		};
		return action;
	}

	/**
		for editing a template through a local client-side application
	*/
	public Action createProcedureLocalTemplateEditAction(JComponent parent, final Procedure proc,
												final IAfterAction afterAction)
	{
		// Same as the local edit action, but the panel is constructed with a different byte mode
		// value.
		Action action = new AbstractAction("Edit")
		{
			public void actionPerformed(ActionEvent e)
			{
				IActionPanel actionPanel = new ProcedurePanel(proc, (byte) 0);
				String title = "Edit Procedure";
				ActionPanelDialog.createInstance(parent, title, actionPanel, afterAction);
			}
		};
		return action;
	}

	public Action createProcedureAddAction(JComponent parent, final IProcedureOwnerDBKey procOwnerKey,
												final IAfterAction afterAction)
	{
		Action action = new AbstractThreadedAction(parent, "Add")
		{
			IProcedureOwner mProcOwner;

			public RequestResponse beforeBackgroundThread(ActionEvent e)
			{
				return new RequestResponse();
			}

			// The owner is fetched again by key so the add panel is built from the server's
			// current copy rather than the caller's.
			public RequestResponse inBackgroundThread(ActionEvent e) throws Exception
			{
				// read the up-to-date owner by its key
				RequestResponse response = SchedulingClient.issueRequest(new UtilCRG.ReadObjectCR(procOwnerKey));
				if (!response.isOkay())
					return response;
				mProcOwner = (IProcedureOwner)response.getDetail();
				return response;
			}

			public void afterBackgroundThread(ActionEvent e)
			{
				// This add panel is built from the owner alone; the procedure itself is created
				// inside ProcedurePanel.
				IActionPanel actionPanel = new ProcedurePanel(mProcOwner);
				String title = "Add Procedure";

				// append patient name to title if possible
				if (mProcOwner.getTreatmentPlanKey() != null)
				{
					PatientDBKey patientKey = mProcOwner.getTreatmentPlanKey().getPatientKey();
					String patientName = EntityNameTableCellRenderer.renderName(patientKey.getEntityName(), false, false);
					title += " for " + patientName;
				}
				ActionPanelDialog.createInstance(parent, title,
						actionPanel, afterAction);
			}
		};
		return action;
	}

	/**
		for creating through a local client-side application; an instance of Procedure
		will be added to a corresponding instance of IProcedureOwner
	*/
	public Action createProcedureLocalAddAction(JComponent parent, final TreatmentPlanDBKey tPlanKey,
					final ClinicLocationDBKey locKey, final ResourceDBKey renderingProKey,
					final DayDate renderingDay, final IAfterAction afterAction)
	{
		Action action = new AbstractAction("Add")
		{
			public void actionPerformed(ActionEvent e)
			{
				// Every value the panel needs comes from the caller, so the action can run without
				// any background read.
				IActionPanel actionPanel = new ProcedurePanel(tPlanKey, locKey,
					renderingProKey, renderingDay);
				String title = "Add Procedure";
				ActionPanelDialog.createInstance(parent, title, actionPanel, afterAction);
			}
		};
		return action;
	}

	/**
		for creating a template through a local client-side application
	*/
	public Action createProcedureLocalTemplateAddAction(JComponent parent,
												final IAfterAction afterAction)
	{
		Action action = new AbstractAction("Add")
		{
			public void actionPerformed(ActionEvent e)
			{
				// The no-argument panel is used for adding a template.
				IActionPanel actionPanel = new ProcedurePanel();
				String title = "Add Procedure";
				ActionPanelDialog.createInstance(parent, title,
						actionPanel, afterAction);
			}
		};
		return action;
	}

	public Action createProcedureChargeAction(JComponent parent, final ProcedureDBKey procKey,
											final IAfterAction afterAction)
	{
		Action action = new AbstractThreadedAction(parent, "Charge")
		{
			IProcedureOwner mProcOwner;
			Procedure mProcedure;

			// The same two-step read as the edit action: the procedure first, then its owner
			// through the procedure's owner key.
			public RequestResponse inBackgroundThread(ActionEvent e) throws Exception
			{
				RequestResponse response =
					SchedulingClient.issueRequest(new UtilCRG.ReadObjectCR(procKey));
				if (!response.isOkay())
					return response;
				mProcedure = (Procedure)response.getDetail();

				response = SchedulingClient.issueRequest(new UtilCRG.ReadObjectCR(mProcedure.getOwnerKey()));
				if (!response.isOkay())
					return response;
				mProcOwner = (IProcedureOwner)response.getDetail();

				return response;
			}

			public void afterBackgroundThread(ActionEvent e)
			{
				IActionPanel actionPanel = new ProcedureChargePanel(mProcedure, mProcOwner);

				// The charge title always includes the patient name, taken from the owner's
				// treatment plan key.
				PatientDBKey patientKey = mProcOwner.getTreatmentPlanKey().getPatientKey();
				String patientName = EntityNameTableCellRenderer.renderName(patientKey.getEntityName(), false, false);

				// The dialog uses the payers module's high and low background colors and passes
				// two extra boolean flags that the other actions leave at their defaults.
				LNFDefaults lnfDefaults = ApplicationManager.getLnfDefaults(ModuleUID.MODULE_PAYERS);

				Color hiColor = lnfDefaults.hiBackground();
				Color loColor = lnfDefaults.lowBackground();

				ActionPanelDialog.createInstance(parent, "Charge Procedure for " + patientName,
						actionPanel, afterAction, true, true, hiColor, loColor);
			}
		};
		return action;
	}
}
