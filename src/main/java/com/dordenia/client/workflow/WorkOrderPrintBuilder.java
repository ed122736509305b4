/*
 * Builds a filled JasperReports print for a work order in one of three layouts chosen by name: a 3
 * inch brief, a full report or a quote. Each layout loads a compiled main report and a task
 * subreport from the classpath, passes the subreport and titles as parameters, and fills the main
 * report from a single WorkOrderPrintAdapter bean. createPrint fills and stores the print;
 * getPrint creates it on first use and returns the stored one after that.
 */
package com.dordenia.client.workflow;

import com.dordenia.client.IPrintBuilder;
import com.dordenia.client.clinic.ClinicClient;
import com.dordenia.remote.clinic.ClinicLocation;
import com.dordenia.remote.patient.Patient;
import com.dordenia.remote.patient.TreatmentPlan;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.StringUtilities;
import com.dordenia.remote.workflow.Task;
import com.dordenia.remote.workflow.WorkOrder;

import java.awt.Image;
import java.net.URL;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import javax.swing.ImageIcon;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.engine.util.JRLoader;

public class WorkOrderPrintBuilder implements IPrintBuilder {
	
	public static final String LAYOUT_NAME_3INCH = "3 Inch";
	public static final String LAYOUT_NAME_FULL = "Full";
	public static final String LAYOUT_NAME_QUOTE = "Quote";
	
	private static final String JASPER_BRIEF_REPORT = "WorkOrder3Inch.jasper";
	private static final String JASPER_BRIEF_REPORT_TASK_SUBREPORT = "WorkOrder3InchTaskSubreport.jasper";
	private static final String JASPER_FULL_REPORT = "WorkOrderBasic.jasper";
	private static final String JASPER_FULL_REPORT_SUBREPORT = "WorkOrderBasicTaskSubReport.jasper";
	private static final String JASPER_QUOTE_REPORT = "WorkOrderQuote.jasper";
	private static final String JASPER_QUOTE_REPORT_SUBREPORT = "WorkOrderQuoteTaskSubReport.jasper";
	
	String mLayoutName;
	private WorkOrder mWorkOrder;
	private Patient mPatient;
	private TreatmentPlan mTreatmentPlan;
	private Task[] mTasks;
	private ClinicLocation mLocation;
	/**
	 * Stays null until createPrint matches a layout; getPrint then treats it as a cache.
	 */
	private JasperPrint mPrintObject = null;

public WorkOrderPrintBuilder(String layoutName, WorkOrder workOrder, Patient patient, TreatmentPlan treatmentPlan, Task[] tasks) {
	mLayoutName = layoutName;
	mWorkOrder = workOrder;
	mPatient = patient;
	mTreatmentPlan = treatmentPlan;
	mTasks = tasks;
	// Resolves the clinic location from the patient's key, so the patient must be non-null here.
	mLocation = ClinicClient.getLocalClinicLocation(patient.getClinicLocationKey());
}


public String getName() {
	return mLayoutName;
}

@Override
public RequestResponse createPrint() throws JRException {
	

	// Layout names are compared with ==, so the caller must pass one of the LAYOUT_NAME constants
	// itself; a name matching none leaves mPrintObject unchanged, and a RequestResponse is still
	// returned.
	if (mLayoutName == LAYOUT_NAME_3INCH){
		mPrintObject = createBriefReport();
	}
	if (mLayoutName == LAYOUT_NAME_FULL){
		mPrintObject = createBasicReport();	
	}
	if (mLayoutName == LAYOUT_NAME_QUOTE){
		mPrintObject = createQuoteReport();	
	}

	return new RequestResponse();
	
}
@Override
public JasperPrint getPrint() throws JRException{
	// If no layout matched, the print stays null and null is returned, and the next call tries
	// again.
	if (mPrintObject == null) createPrint();
	return mPrintObject;
}

/**
 * Invoked if layout is 'full'
 */
private JasperPrint createBasicReport() throws JRException{
	
	// Reports are looked up by bare file name through the class loader; the loaded subreport goes
	// in as the "Subreport" parameter for the main report to embed.
	URL url = getClass().getClassLoader().getResource(this.JASPER_FULL_REPORT);
	JasperReport jasperReport = (JasperReport)JRLoader.loadObject(url );
	
	url = getClass().getClassLoader().getResource(this.JASPER_FULL_REPORT_SUBREPORT);
	JasperReport subreport = (JasperReport)JRLoader.loadObject(url );
	
	Map parameters = new HashMap();
	parameters.put("Subreport",subreport);
	parameters.put("workOrderTitle", WorkOrderTablePanel.getTitleLabel());
	parameters.put("taskTitle", TaskTablePanel.getTitleLabel());
	
	LinkedList lst = new LinkedList();
	// The data source holds exactly one bean, so the main report gets one record whose fields come
	// from the adapter's getters.
	lst.add(new WorkOrderPrintAdapter(mLocation, mWorkOrder, mPatient, mTreatmentPlan, mTasks));
	return JasperFillManager.fillReport(jasperReport, parameters, new JRBeanCollectionDataSource(lst, false));
}


private JasperPrint createQuoteReport() throws JRException{
	
	URL url = getClass().getClassLoader().getResource(this.JASPER_QUOTE_REPORT);
	JasperReport jasperReport = (JasperReport)JRLoader.loadObject(url );
	
	url = getClass().getClassLoader().getResource(this.JASPER_QUOTE_REPORT_SUBREPORT);
	JasperReport subreport = (JasperReport)JRLoader.loadObject(url );
	
	ImageIcon logoIcon = ClinicClient.getLogoImageIcon(mLocation.getDBKey());
	// A location without a logo icon passes a null logoImage parameter.
	Image logo = logoIcon == null ? null : logoIcon.getImage();
	
	Map parameters = new HashMap();
	parameters.put("Subreport",subreport);
	parameters.put("workOrderTitle", WorkOrderTablePanel.getTitleLabel());
	parameters.put("logoImage", logo );

	LinkedList lst = new LinkedList();
	lst.add(new WorkOrderPrintAdapter(mLocation, mWorkOrder, mPatient, mTreatmentPlan, mTasks));
	
	return JasperFillManager.fillReport(jasperReport, parameters, new JRBeanCollectionDataSource(lst, false));
}

/**
 * Invoked if layout is '3 inch'
 * @throws JRException 
 */
private JasperPrint createBriefReport() throws JRException{
	
	URL url = getClass().getClassLoader().getResource(this.JASPER_BRIEF_REPORT);
	JasperReport jasperReport = (JasperReport)JRLoader.loadObject(url );
	
	url = getClass().getClassLoader().getResource(this.JASPER_BRIEF_REPORT_TASK_SUBREPORT);
	JasperReport subreport = (JasperReport)JRLoader.loadObject(url );
	
	Map parameters = new HashMap();
	parameters.put("Subreport",subreport);
	parameters.put("workOrderTitle", WorkOrderTablePanel.getTitleLabel());
	parameters.put("taskTitle", TaskTablePanel.getTitleLabel());
	// Gives the brief report the same separator string the adapter uses to split multi-line
	// fields.
	parameters.put("newLineChars", StringUtilities.LINE_SEPARATOR);
	
	LinkedList lst = new LinkedList();
	lst.add(new WorkOrderPrintAdapter(mLocation, mWorkOrder, mPatient, mTreatmentPlan, mTasks));
	return JasperFillManager.fillReport(jasperReport, parameters, new JRBeanCollectionDataSource(lst, false));
}

}
