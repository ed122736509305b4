/*
 * Exposes one work order, with its patient, treatment plan, tasks and clinic location, as
 * JasperReports bean properties; each getter renders one printed field as text. The constructor
 * sets all state: it works out the organization address and phone numbers for the location and
 * sorts the tasks by creation time, so every later task list, subreport and total follows that
 * order. Task getters wrap tasks in TaskPrintAdapter data sources for subreports. Quote totals and
 * per-tax-type lines come from the same task array, and the tax lines are computed once and then
 * cached.
 */
package com.dordenia.client.workflow;

import com.dordenia.client.PrintBuilderUtilities;
import com.dordenia.client.clinic.ClinicClient;
import com.dordenia.client.custom.EmailAddressListCellRenderer;
import com.dordenia.client.custom.LookAndFeelListCellRenderer;
import com.dordenia.client.custom.PhoneNumberListCellRenderer;
import com.dordenia.client.custom.time.DateField;
import com.dordenia.client.lookandfeel.EntityNameTableCellRenderer;
import com.dordenia.client.lookandfeel.PersonalNameTableCellRenderer;
import com.dordenia.client.patient.DemographicsPane;
import com.dordenia.client.resource.ResourceClient;
import com.dordenia.remote.billing.Tax;
import com.dordenia.remote.billing.TaxTypeDBKey;
import com.dordenia.remote.clinic.ClinicLocation;
import com.dordenia.remote.patient.Patient;
import com.dordenia.remote.patient.TreatmentPlan;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.util.Address;
import com.dordenia.remote.util.EntityName;
import com.dordenia.remote.util.PhoneNumber;
import com.dordenia.remote.util.StringUtilities;
import com.dordenia.remote.workflow.Task;
import com.dordenia.remote.workflow.WorkOrder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

import net.sf.jasperreports.engine.data.JRBeanArrayDataSource;

public class WorkOrderPrintAdapter {

	private Patient mPatient;
	private WorkOrder mWorkOrder;
	private TreatmentPlan mTreatmentPlan;
	private Task[] mTasks;

	private ClinicLocation mOrganizationClinicLocation;
	private Address mOrganizationAddress;
	private PhoneNumber[] mOrganizationPhoneNumbers;
	
	/**
	 * Cache of the two tax columns: index 0 holds the tax type names and index 1 the matching
	 * amounts, one per line; it stays null until either tax getter first runs.
	 */
	private String[] mTotalTaxLines = null;

	/**
	 * The tasks array must be non-null because Arrays.sort throws on a null array; the location is
	 * read again later by getOrganizationName and getOrganizationEmail.
	 */
	public WorkOrderPrintAdapter(ClinicLocation location, WorkOrder workOrder, Patient patient, TreatmentPlan treatmentPlan, Task[] tasks) {
		mOrganizationClinicLocation = location;
		mOrganizationAddress = PrintBuilderUtilities.calculateOrganizationAddressToPrint(location);
		mOrganizationPhoneNumbers = PrintBuilderUtilities.calculateOrganizationPhoneNumbersToPrint(location);
		mWorkOrder = workOrder;
		mPatient = patient;
		mTreatmentPlan = treatmentPlan;

		// Order the tasks by creation date and time
		Arrays.sort(tasks, Task.BY_CREATION_DATE_TIME);
		// The sort works in place and the adapter keeps the same array, so the caller's array ends
		// up in creation order too.
		mTasks = tasks;
		
		initializeBillingAmounts();
	}

	private void initializeBillingAmounts() {
	}

	public String getWorkOrderId() {
		// Formats the ID with the sequence-number rendering that the work order list renderer
		// uses.
		return WorkOrderListCellRenderer.renderWorkOrderSequenceNumber(mWorkOrder.getID());
	}

	public String getWorkOrderTitle() {
		return WorkOrderTablePanel.getTitleLabel();
	}

	public String getTaskTitle() {
		return TaskTablePanel.getTitleLabel();
	}

	public String getCastTitle() {
		return DemographicsPane.getCastFieldTitle();
	}

	public String getLastTitle() {
		return DemographicsPane.getLastFieldTitle();
	}

	public String getPatientName() {
		// this should never happen unless some strange error...
		if (mPatient == null)
			return "NO PATIENT";

		return PersonalNameTableCellRenderer.renderName(mPatient.getPersonalName(), false, false);
	}

	public String getPatientNameLNameFirst() {
		// this should never happen unless some strange error...
		if (mPatient == null)
			return "NO PATIENT";

		return PersonalNameTableCellRenderer.renderName(mPatient.getPersonalName(), true, false);
	}

	public String getPatientNameFirstFirst() {
		// this should never happen unless some strange error...
		if (mPatient == null)
			return "";

		return PersonalNameTableCellRenderer.renderName(mPatient.getPersonalName(), false, true);
	}

	/**
	 * The single-part name getters return null rather than a placeholder string when there is no
	 * patient.
	 */
	public String getPatientFirstName() {
		if (mPatient == null) {
			return null;
		}
		return mPatient.getPersonalName().getFirst();
	}

	public String getPatientLastName() {
		if (mPatient == null) {
			return null;
		}
		return mPatient.getPersonalName().getLast();
	}
	
	public String getPatientMiddleName() {
		if (mPatient == null) {
			return null;
		}
		return mPatient.getPersonalName().getMiddle();
	}

	/**
	 * This getter and the other address, phone, birth date and clinic getters read the patient
	 * without a null check, so a patient is required for them.
	 */
	public String getPatientStreetAddress() {
		return PrintBuilderUtilities.renderStreetAddress(mPatient.getAddress());
	}
	
	public String getPatientStreetAddress1() {
		return mPatient.getAddress().getStreetAddress1();
	}

	public String getPatientStreetAddress2() {
		return mPatient.getAddress().getStreetAddress2();
	}

	public String getPatientCityAddress() {
		String cityAddress = PrintBuilderUtilities.renderCityAddress(mPatient.getAddress());
		// A non-empty city line gets a trailing line separator so the next line prints below it;
		// an empty one yields "" so no blank line appears.
		if(cityAddress.length() > 0){
			return cityAddress + StringUtilities.LINE_SEPARATOR;
		}
		else{
			return "";
		}
	}
	
	public String getPatientCity() {
		return mPatient.getAddress().getCity();
	}

	public String getPatientProvince() {
		return mPatient.getAddress().getProvince();
	}

	public String getPatientPCode() {
		return mPatient.getAddress().getPostalCode();
	}

	public String getPatientCountry(){
		String countryString = mPatient.getAddress().getCountry();
		// Follows the same trailing-separator rule as the city line, so an empty country adds no
		// blank line.
		if(countryString.length() > 0){
			return countryString + StringUtilities.LINE_SEPARATOR;
		}
		else{
			return "";
		}
		
	}
	public String getPatientPhoneNumber() {
		PhoneNumber[] phoneNumbers = mPatient.getPhoneNumbers();
		return PhoneNumberListCellRenderer.toStringWithLineSeparators(phoneNumbers, true, false);
	}

	public String getPatientDOB() {
		// Returns null when no birthday is set; otherwise the date is formatted with DateField's
		// date format.
		if (mPatient.getBirthDay()!=null){
			return DateField.getDateFormat().format(mPatient.getBirthDay().toDate());
		}
		return null;
	}
	
	/**
	 * Returns the clinic location name.
	 */
	public String getClinicName() {
		return mPatient.getClinicLocationKey().getName();
	}

	
	public String getInHousePro() {
		return EntityNameTableCellRenderer.renderName(mPatient.getInHouseProfessionalKey().getEntityName(), false, false);
	}
	/**
	 * Example: a rendered name with designations "RN" becomes the name followed by ", RN"; empty
	 * designations leave just the name.
	 */
	public String getManagingProviderWithDesignations() {
		EntityName mgName = mTreatmentPlan.getManagingProfessionalKey().getEntityName();
		String mgNameString = EntityNameTableCellRenderer.renderName(mgName, false, false);
		String designations = mTreatmentPlan.getManagingProfessionalDesignations();
		StringBuffer buf = new StringBuffer(100);
		buf.append(mgNameString);
		if(StringUtilities.isEmpty(designations) == false){
			buf.append(", ");
			buf.append(designations);
		}
		return buf.toString();
	}

	public String getCastBoxNumber() {
		if (mPatient == null) {
			return null;
		}
		return mPatient.getCastBoxNumber();
	}

	public String getLastBoxNumber() {
		if (mPatient == null) {
			return null;
		}
		return mPatient.getLastBoxNumber();
	}
	
	public String getDate() {
        // A work order without a date prints "n/a" instead of a formatted date.
        if (mWorkOrder.getDate() == null)
            return "n/a";

        return DateField.getDateFormat().format(mWorkOrder.getDate());
	}

	public String getDescription() {
		return mWorkOrder.getDescription();
	}

	public String getEvaluation() {
		// the treatment plan may be null
		if (mTreatmentPlan == null) {
			return null;
		}

		return mTreatmentPlan.getEvaluation();
	}
	
	public String getResourceType(){
		// Resolves the patient's in-house professional through ResourceClient.getLocalResource and
		// returns the name of its type key; the professional key must be set.
		ResourceDBKey resKey = mPatient.getInHouseProfessionalKey();
		return ResourceClient.getLocalResource(resKey).getTypeKey().getName();
	}
	
	public String getPatientPhysician() {
		if (mPatient.getPhysicianKey() != null)
			return EntityNameTableCellRenderer.renderName(mPatient.getPhysicianKey().getEntityName(), false, false);
		else
			return null;
	}

	public String getPatientSpecialist() {
		if (mPatient.getSpecialistKey() != null)
			return EntityNameTableCellRenderer.renderName(mPatient.getSpecialistKey().getEntityName(), false, false);
		else
			return null;
	}

	/**
	 * Produces "Printed " plus the current date and time in DateField's date-time format, followed
	 * by four trailing spaces.
	 */
	public String getPrintedDateTime() {
		StringBuffer buf = new StringBuffer(20);
		buf.append("Printed ");
		buf.append(DateField.getDateTimeFormat().format(new Date()));
		buf.append("    ");

		return buf.toString();
	}

	public JRBeanArrayDataSource getTaskAdapters() {
		// Builds a fresh data source on each call, with one TaskPrintAdapter per task in creation
		// order.
		TaskPrintAdapter[] ads = new TaskPrintAdapter[mTasks.length];
		for (int i = 0; i < mTasks.length; i++)
			ads[i] = new TaskPrintAdapter(mTasks[i]);

		return new JRBeanArrayDataSource(ads);

	}

	//
	// For the quote report
	//

	public JRBeanArrayDataSource getBillableTaskAdapters() {
		Task[] billableTasks = getBillableTasks();

		TaskPrintAdapter[] ads = new TaskPrintAdapter[billableTasks.length];
		for (int i = 0; i < billableTasks.length; i++)
			ads[i] = new TaskPrintAdapter(billableTasks[i]);

		return new JRBeanArrayDataSource(ads);
	}

	/**
	 * Keeps only the tasks whose isBillable is true, in creation order; with none, the result is
	 * an empty array and the subreport gets no rows.
	 */
	private Task[] getBillableTasks() {
		ArrayList<Task> billableTaskList = new ArrayList<Task>();

		for (int i = 0, taskCount = mTasks.length; i < taskCount; i++) 
			if (mTasks[i].isBillable())
				billableTaskList.add(mTasks[i]);

		return billableTaskList.toArray(new Task[billableTaskList.size()]);
	}

	public String getOrganizationName() {
		// The location's own flag decides whether its name or the clinic-wide name from
		// ClinicClient heads the document.
		if (mOrganizationClinicLocation.isUseClinicLocationNameOnPrintedDocument())
			return mOrganizationClinicLocation.getName();
		else
			return ClinicClient.getClinic().getName();
	}

	public String getOrganizationStreetAddress() {
		return PrintBuilderUtilities.renderStreetAddress(mOrganizationAddress);
	}

	public String getOrganizationCityAddress() {
		return PrintBuilderUtilities.renderCityAddress(mOrganizationAddress);
	}

	public String getOrganizationCountry() {
		StringBuffer countryLine = new StringBuffer(50);
		countryLine.append(mOrganizationAddress.getCountry());

		return countryLine.toString();
	}

	public String getOrganizationPhoneNumber() {
		return PhoneNumberListCellRenderer.toStringWithLineSeparators(mOrganizationPhoneNumbers);
	}
	
	public String getOrganizationEmail() {
		return EmailAddressListCellRenderer.toStringWithLineSeparators(mOrganizationClinicLocation.getEmailAddresses());
	}
	
	public Double getTotalQuoteAmount() {
		// Example: task totals of 1250 and 75 cents sum to 1325, which is returned as 13.25.
		return new Double(calculateTotalQuoteAmount() / 100d);
	}

	private int calculateTotalQuoteAmount() {
		int total = 0;
		Task[] tasks = mTasks;
		// Every task counts here, not only billable ones; each adds its billable non-tax amount
		// and its default tax total, both in cents.
		for (int i = 0; i < tasks.length; i++) {
			Task next = tasks[i];
			
			total += next.calculateBillableNontaxAmountInCents();
			total += next.calculateTotalDefaultTaxAmountInCents();
		}

		return total;
	}

	public String getTotalTaxNameLines() {
		// Both tax getters run the lazy calculation first, so either can be read first and both
		// read the same computed pair.
		calculateTotalTaxLines();
		return mTotalTaxLines[0];
	}

	public String getTotalTaxAmountLines() {
		calculateTotalTaxLines();
		return mTotalTaxLines[1];
	}

	private Tax[] getTaxes() {
		Task[] tasks = mTasks;
		ArrayList taxList = new ArrayList();
		// Collects the default taxes of every task in task order; a task that returns null adds
		// nothing.
		for (int iTask = 0; iTask < tasks.length; iTask++) {
			Task next = tasks[iTask];
			Tax[] taxes = next.getDefaultTaxes();
			if (taxes != null)
				taxList.addAll(Arrays.asList(taxes));
		}

		return (Tax[]) taxList.toArray(new Tax[taxList.size()]);
	}
	
	private void calculateTotalTaxLines() {
		// After the first call the cached pair is reused, so tasks changed later are not
		// reflected.
		if (mTotalTaxLines != null)
			return;

		Tax[] taxes = getTaxes();
		mTotalTaxLines = calculateTotalTaxLines(taxes);

	}

	private String[] calculateTotalTaxLines(Tax[] taxes) {
		// Build a hashtable keyed on the TaxTypeDBKeys. The hashtable's values
		// will be the sum of all taxes of the respective tax type.
		Hashtable taxTable = new Hashtable(11);

		for (int iTax = 0; iTax < taxes.length; iTax++) {
			Tax tax = taxes[iTax];
			TaxTypeDBKey typeKey = tax.getTypeKey();
			int amount = tax.getAmountInCents();

			// Example: taxes of type A for 50 cents, type B for 30 and type A for 20 leave A
			// mapped to 70 and B to 30; keys match by TaxTypeDBKey equals and hashCode.
			Integer total = (Integer) taxTable.get(typeKey);
			total = (total == null) ? new Integer(amount) : new Integer(amount + total.intValue());
			taxTable.put(typeKey, total);
		}

		// Now build the result strings
		StringBuffer taxNamesBuf = new StringBuffer(100);
		StringBuffer taxAmountsBuf = new StringBuffer(100);

		// Lines follow the Hashtable's enumeration order, not task order, but names and amounts
		// are appended in the same pass, so line n of one column matches line n of the other.
		for (Enumeration taxKeys = taxTable.keys(); taxKeys.hasMoreElements();) {
			TaxTypeDBKey taxKey = (TaxTypeDBKey) taxKeys.nextElement();

			taxNamesBuf.append(taxKey.getName());
			taxNamesBuf.append(StringUtilities.LINE_SEPARATOR);

			Integer total = (Integer) taxTable.get(taxKey);
			String amount = LookAndFeelListCellRenderer.toDollarString(total);
			taxAmountsBuf.append(amount);
			taxAmountsBuf.append(StringUtilities.LINE_SEPARATOR);
		}

		// Drops the separator left after the last entry; with no taxes both strings stay empty.
		StringUtilities.removeTrailingLineSeparator(taxNamesBuf);
		StringUtilities.removeTrailingLineSeparator(taxAmountsBuf);

		return new String[] {taxNamesBuf.toString(), taxAmountsBuf.toString()};
	}
	
}
