/*
 * Creates Swing actions that print one task or one work order. Each action is an
 * AbstractThreadedAction: beforeBackgroundThread can reject the request, inBackgroundThread
 * fetches data and builds the report, and afterBackgroundThread hands the report to PrintManager.
 * The built IPrintBuilder passes between these steps through a field of the anonymous action.
 */
package com.dordenia.client.workflow;

import com.dordenia.client.IPrintBuilder;
import com.dordenia.client.PrintManager;
import com.dordenia.client.SchedulingClient;
import com.dordenia.client.custom.AbstractThreadedAction;
import com.dordenia.remote.patient.Patient;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.UtilCRG;
import com.dordenia.remote.workflow.Task;
import com.dordenia.remote.workflow.TaskDBKey;
import com.dordenia.remote.workflow.WorkOrder;
import com.dordenia.remote.workflow.WorkOrderDBKey;

import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.Action;

public class WorkFlowActionProvider
{
	/**
	 * Private, so the class is used only through its static factory methods.
	 */
	private WorkFlowActionProvider()
	{
	}

	static Action createPrintTaskAction(final Frame parent,final TaskDBKey taskKey,final boolean showPreview)
	{
		return new AbstractThreadedAction(parent,TaskQueryPanel.sTaskTitleLabel)
		{
			// Set on the background thread and read in afterBackgroundThread.
			IPrintBuilder mBuilder = null;

			@Override
			public RequestResponse beforeBackgroundThread(ActionEvent evt)
			{
				return new RequestResponse();
			}

			@Override
			public RequestResponse inBackgroundThread(ActionEvent evt) throws Exception
			{
				//try to read the task
				RequestResponse response = SchedulingClient.issueRequest(
						new UtilCRG.ReadObjectCR(taskKey));
					// Any failed read returns its response unchanged and stops the build.
					if(!response.isOkay())
					{
						return response;
					}
					Task task = (Task)response.getDetail();
					WorkOrderDBKey workOrderKey = task.getWorkOrderKey();
					Patient patient = null;
					WorkOrder workOrder = null;
					// A task with no work order key is printed with a null work order and null
					// patient.
					if(workOrderKey !=null)
					{
						//try to read the work order
						 response = SchedulingClient.issueRequest(
							 new UtilCRG.ReadObjectCR(workOrderKey));
						if(!response.isOkay())
						{
							return response;
						}
						workOrder = (WorkOrder)response.getDetail();
						//try to read the patient
						response = SchedulingClient.issueRequest(
								new UtilCRG.ReadObjectCR(workOrder.getTreatmentPlanExtendedDBKey().getPatientKey()));
						if(!response.isOkay())
						{
							return response;
						}
						patient = (Patient)response.getDetail();
					}
					//build the report for a task
					mBuilder = new TaskPrintBuilder("BriefReport",workOrder,patient,task);
					mBuilder.createPrint();
				return new RequestResponse();
			}

			@Override
			public void afterBackgroundThread(ActionEvent evt)
			{
				PrintManager.printReport(parent,mBuilder,showPreview);
			}
		};
	}

	static Action createPrintWorkOrderAction(final Frame parent,final WorkOrderDBKey woKey,
		final String layout,final boolean showPreview)
	{
		return new AbstractThreadedAction(parent,
			TaskQueryPanel.sWorkOrderTitleLabel + " (" + layout + ")")
		{
			IPrintBuilder mBuilder;

			@Override
			public RequestResponse beforeBackgroundThread(ActionEvent evt)
			{
				// A null key is rejected with an error before any background work starts.
				if(woKey==null)
				{
					return new RequestResponse(RequestResponse.OTHER_ERROR,
						"No "+TaskQueryPanel.sWorkOrderTitleLabel.toLowerCase() + " selected");
				}

				return new RequestResponse();
			}

			@Override
			public RequestResponse inBackgroundThread(ActionEvent evt) throws java.lang.Exception
			{
				//build the report for the work order
				RequestResponse response = WorkFlowClient.createWorkOrderPrintBuilder(parent,woKey,layout);
				if(response.isOkay())
				{
					mBuilder = (IPrintBuilder)response.getDetail();
					mBuilder.createPrint();
				}
				return response;
			}

			@Override
			public void afterBackgroundThread(ActionEvent evt)
			{
				// mBuilder stays null when the builder request failed, and then nothing is
				// printed.
				if(mBuilder!=null)
				{
					PrintManager.printReport(parent,mBuilder,showPreview);
				}
			}
		};
	}
}
