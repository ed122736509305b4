/*
 * Shows the rows of a treatment plan query in a table panel and offers saving, printing and
 * deleting of those rows from a popup menu. The table model is picked from the clinic's price
 * package. A 49-column model is used when clients may hold several treatment plans; otherwise a
 * 22-column model is used. Each model is paired index by index with its own renderer array and
 * title array. Callers load rows with setItems and may record the queried location and name/value
 * query parameters, which the print and extract builders receive. A listener on selection and
 * model changes rebuilds the popup menu each time. Extract, print and delete run as threaded
 * actions with a dialog step, a background step, then a step that reports or updates the table.
 */
package com.dordenia.client.patient;

import com.dordenia.client.IPrintBuilder;
import com.dordenia.client.PrintBuilderUtilities;
import com.dordenia.client.PrintManager;
import com.dordenia.client.SchedulingClient;
import com.dordenia.client.appointment.ActionProvider;
import com.dordenia.client.configuration.ClientConfigurationAdapter;
import com.dordenia.client.custom.AbstractThreadedAction;
import com.dordenia.client.custom.DeleteConfirmationDialog;
import com.dordenia.client.custom.FileNameChooser;
import com.dordenia.client.custom.GenderCodeListCellRenderer;
import com.dordenia.client.custom.InternalPopUpMenu;
import com.dordenia.client.custom.ItemTableModel;
import com.dordenia.client.custom.LookAndFeelTable;
import com.dordenia.client.custom.PrintOptionsView;
import com.dordenia.client.custom.UtilityActionProvider;
import com.dordenia.client.customer.CustomerClient;
import com.dordenia.client.lookandfeel.BooleanLookAndFeelTableCellRenderer;
import com.dordenia.client.lookandfeel.ClinicLocationLogoLookAndFeelTableCellRenderer;
import com.dordenia.client.lookandfeel.DateTableCellRenderer;
import com.dordenia.client.lookandfeel.EntityNameTableCellRenderer;
import com.dordenia.client.lookandfeel.LookAndFeelTableCellRenderer;
import com.dordenia.client.lookandfeel.MoneyTableCellRenderer;
import com.dordenia.client.lookandfeel.NumberTableCellRenderer;
import com.dordenia.client.lookandfeel.PhoneNumberTableCellRenderer;
import com.dordenia.remote.appointment.AppointmentDBKey;
import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.database.IDBKey;
import com.dordenia.remote.patient.BodyAreaCodeDBKey;
import com.dordenia.remote.patient.IcdCodeDBKey;
import com.dordenia.remote.patient.Injury;
import com.dordenia.remote.patient.InjuryNatureCodeDBKey;
import com.dordenia.remote.patient.PatientDBKey;
import com.dordenia.remote.patient.PatientNameQueryValue;
import com.dordenia.remote.patient.PatientQueryValue;
import com.dordenia.remote.patient.TreatmentPlanQueryValue;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.util.CountryCode;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.EmailAddress;
import com.dordenia.remote.util.IEntityNameAndAddress;
import com.dordenia.remote.util.PhoneNumber;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.UtilCRG;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Currency;
import java.util.Date;
import java.util.Locale;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumnModel;

/**
 * A JPanel with a BorderLayout whose centre holds the table's scroll pane; everything else is
 * reached through the popup menu that init installs on the table.
 */
public class TreatmentPlanQueryTablePanel
extends JPanel
{
	private static final long serialVersionUID = 1;

	/**
	 * Summary choices offered in the print options dialog of the Client Detail report; this set of
	 * three is used when the clinic's package includes multiple locations.
	 */
	private static final String REPORT_SUMMARY_OPTION_LOC = "Location";
	private static final String REPORT_SUMMARY_OPTION_LOC_PAT_PRO = "Location / Client Practitioner";
	private static final String REPORT_SUMMARY_OPTION_LOC_MGR_PRO = "Location / Managing Practitioner";
	/**
	 * Summary choices used instead of the location set when the package does not include multiple
	 * locations.
	 */
	private static final String REPORT_SUMMARY_OPTION_COMM_DEFAULT = "Default";
	private static final String REPORT_SUMMARY_OPTION_COMM_PAT_PRO = "Client Practitioner";
	private static final String REPORT_SUMMARY_OPTION_COMM_MGR_PRO = "Managing Practitioner";
	/**
	 * The three location options; addPrintMenus passes them together with REPORT_SUMMARY_PARMS,
	 * which also has three entries, so they line up by position, e.g. "Location / Client
	 * Practitioner" with "Loc/PatPrac".
	 */
	private static final String[] REPORT_SUMMARY_OPTIONS = {
		REPORT_SUMMARY_OPTION_LOC,
		REPORT_SUMMARY_OPTION_LOC_PAT_PRO,
		REPORT_SUMMARY_OPTION_LOC_MGR_PRO };
	/**
	 * The three community options line up by position with the same REPORT_SUMMARY_PARMS entries,
	 * so "Client Practitioner" also pairs with "Loc/PatPrac".
	 */
	private static final String[] REPORT_SUMMARY_COMMUNITY_OPTIONS = {
		REPORT_SUMMARY_OPTION_COMM_DEFAULT,
		REPORT_SUMMARY_OPTION_COMM_PAT_PRO,
		REPORT_SUMMARY_OPTION_COMM_MGR_PRO };
	/**
	 * Parameter strings handed to PrintOptionsView alongside either option list; the chosen one
	 * becomes the summary parameter of the Detail report builder.
	 */
	private static final String[] REPORT_SUMMARY_PARMS = {
		"Loc",
		"Loc/PatPrac",
		"Loc/MgrPrac" };

	/**
	 * One renderer per column of the multiple-plan model, in the same order as
	 * COLUMN_TITLES_MULTIPLE_TPLANS and the cases 0 to 48 of its getValueAt. Adding or moving a
	 * column means changing all three, plus the hide lists in the constructor. These are instance
	 * fields, so each panel gets its own renderer objects. They are built after the JPanel super
	 * call but before the constructor body, so they exist when init runs.
	 */
	private final LookAndFeelTableCellRenderer[] CELL_RENDERERS_MULTIPLE_TPLANS = {
			new ClinicLocationLogoLookAndFeelTableCellRenderer(false), // Location
			LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 0, false, 100, 500), // First Name
			LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 0, false, 100, 500), // Middle Name
			LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 0, false, 100, 500), // Last Name
			new PhoneNumberTableCellRenderer(false), // Default Phone
			LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 0, false, 60, 100), // Postal
			new EntityNameTableCellRenderer(false, 100, 500), // Practitioner
			LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 0, false, 100, 300), // Treatment Plan
			new EntityNameTableCellRenderer(false, 100, 500), // Managing Prac
			new DateTableCellRenderer(false), // First
			LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 0, false, 100, 500), // TxName
			new DateTableCellRenderer(false), // Last
			LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 0, false, 100, 500), // TxName
			new DateTableCellRenderer(false), // Discharged
			new NumberTableCellRenderer(false, true, 50, 0, 0, true), // Booked
			new NumberTableCellRenderer(false, true, 60, 0, 0, true), // Provided
			LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 0, false, 100, 500), // Address1
			LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 0, false, 100, 500), // Address2
			LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 0, false, 100, 500), // City
			LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 0, false, 25, 50), // Province
			LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 0, false, 50, 100), // Country
			LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 0, false, 100, 300), // Email
			new DateTableCellRenderer(false), // DOB
			LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 0, false, 75, 100), // Primary DIAG
			LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 2, false, 50, 50), // Gender
			new BooleanLookAndFeelTableCellRenderer(false, 75, 150), // Cause Auto Accident
			new BooleanLookAndFeelTableCellRenderer(false, 125, 150), // Cause Work Related
			new BooleanLookAndFeelTableCellRenderer(false, 75, 150), // Cause Other
			new MoneyTableCellRenderer(false, false, 125), // Total Plan Charges
			new NumberTableCellRenderer(false, false, 100, 1, 0), // Length of Stay
			LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 0, false, 75, 100), // Anatomical Position
			LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 0, false, 75, 150), // Body Area
			LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 0, false, 100, 150), // Injury Nature Code
			new DateTableCellRenderer(false), // File Creation
			new EntityNameTableCellRenderer(false, 100, 500), // Marketing Referral
			new EntityNameTableCellRenderer(false, 100, 500), // Physician Referral
			new EntityNameTableCellRenderer(false, 100, 500), // Pay Plan 1
			new MoneyTableCellRenderer(false, false), // Pay Plan 1 Charges
			new NumberTableCellRenderer(false, true, 75, 0, 0, true), // Pay Plan 1 count
			new EntityNameTableCellRenderer(false, 100, 500), // Pay Plan 2
			new MoneyTableCellRenderer(false, false), // Pay Plan 2 Charges
			new NumberTableCellRenderer(false, true, 75, 0, 0, true), // Pay Plan 2 count
			new EntityNameTableCellRenderer(false, 100, 500), // Pay Plan 3
			new MoneyTableCellRenderer(false, false), // Pay Plan 3 Charges
			new NumberTableCellRenderer(false, true, 75, 0, 0, true), // Pay Plan 3 count
			new NumberTableCellRenderer(false, false, 75, 1, 0, false), // ID
			LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 0, false, 30, 100), // Cast
			LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 0, false, 30, 150), // Last Box Number
			LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 0, false, 150, 1000) // Missing Mandatory Field Summary
		};

	/**
	 * Renderers for the 22 columns of the single-plan model, matching COLUMN_TITLES_SINGLE_TPLANS
	 * and the cases 0 to 21 of TableModelSingleTPlans.getValueAt position for position.
	 */
	private final LookAndFeelTableCellRenderer[] CELL_RENDERERS_SINGLE_TPLAN = {
			new ClinicLocationLogoLookAndFeelTableCellRenderer(false), // Location
			LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 0, false, 100, 500), // First Name
			LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 0, false, 100, 500), // Middle Name
			LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 0, false, 100, 500), // Last Name
			new PhoneNumberTableCellRenderer(false), // Default Phone
			LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 0, false, 60, 100), // Postal
			new EntityNameTableCellRenderer(false, 100, 500), // Practitioner
			new NumberTableCellRenderer(false, true, 50, 0, 0, true), // Booked
			new NumberTableCellRenderer(false, true, 60, 0, 0, true), // Provided
			LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 0, false, 100, 500), // Address1
			LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 0, false, 100, 500), // Address2
			LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 0, false, 100, 500), // City
			LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 0, false, 25, 50), // Province
			LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 0, false, 50, 100), // Country
			LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 0, false, 100, 300), // Email
			new DateTableCellRenderer(false), // DOB
			LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 2, false, 50, 50), // Gender
			new DateTableCellRenderer(false), // File Creation
			new NumberTableCellRenderer(false, false, 75, 1, 0, false), // ID
			LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 0, false, 30, 100), // Cast
			LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 0, false, 30, 150), // Last Box Number
			LookAndFeelTableCellRenderer.createDefaultRenderer((byte) 0, false, 150, 1000) // Missing Mandatory Field Summary
		};

	/**
	 * Column titles for the multiple-plan model. Its 49 entries set getColumnCount. Several titles
	 * are read from client configuration when the panel is constructed. The three pay plan charge
	 * titles take the currency symbol of the JVM's default locale.
	 */
	private final String[] COLUMN_TITLES_MULTIPLE_TPLANS = {
			"Location",
			"First Name",
			"Middle Name",
			"Last Name",
			"Default Phone",
			ClientConfigurationAdapter.getTextValue("postal.code.title", ""),
			"Practitioner",
			TreatmentPlanTablePanel.getTitleLabel(),
			"Managing Prac",
			"First",
			"First Treatment",
			"Last",
			"Last Treatment",
			"Discharged",
			"Booked",
			"Provided",
			"Address1",
			"Address2",
			"City",
			ClientConfigurationAdapter.getTextValue("country.region.title", ""),
			"Country",
			"E-mail",
			"DOB",
			"Primary DIAG",
			"Gender",
			ClientConfigurationAdapter.getTextValue("custom.label.mva.title", "") + " Cause",
			"Work Related Cause",
			"Other Cause",
			"Total Plan Charges",
			"LoS (Days)",
			"Anatomical",
			"Body Area",
			"Nature of Injury",
			"File Creation",
			"Marketing Referral",
			"Physician Referral",
			"Pay Plan 1",
			"Pay Plan 1 " + Currency.getInstance(Locale.getDefault()).getSymbol(),
			"Pay Plan 1 Tx",
			"Pay Plan 2",
			"Pay Plan 2 " + Currency.getInstance(Locale.getDefault()).getSymbol(),
			"Pay Plan 2 Tx",
			"Pay Plan 3",
			"Pay Plan 3 " + Currency.getInstance(Locale.getDefault()).getSymbol(),
			"Pay Plan 3 Tx",
			"Client ID",
			ClientConfigurationAdapter.getTextValue("custom.label.patient.cast"),
			ClientConfigurationAdapter.getTextValue("custom.label.patient.last"),
			"Incomplete Mandatory Fields"
		};

	/**
	 * Titles for the single-plan model; the region column reads "Prov" when the customer's country
	 * is CountryCode.CA and "State" for any other country, decided once per panel.
	 */
	private final String[] COLUMN_TITLES_SINGLE_TPLANS = {
			"Location",
			"First Name",
			"Middle Name",
			"Last Name",
			"Default Phone",
			"Postal",
			"Practitioner",
			"Booked",
			"Provided",
			"Address1",
			"Address2",
			"City",
			(CountryCode.CA.equals(CustomerClient.getCustomerClient().getCountry())) ? "Prov" : "State",
			"Country",
			"E-mail",
			"DOB",
			"Gender",
			"File Creation",
			"Client ID",
			ClientConfigurationAdapter.getTextValue("custom.label.patient.cast"),
			ClientConfigurationAdapter.getTextValue("custom.label.patient.last"),
			"Incomplete Mandatory Fields"
		};
	
	/**
	 * Both are created once in init and then shared by the selection listener, the menus and every
	 * action, which all read the live selection and items through them.
	 */
	private LookAndFeelTable mTable;
	private ItemTableModel<TreatmentPlanQueryValue> mTableModel;
	
	/**
	 * ItemTableModel for multiple treatment plan clients. 
	 */
	class TableModelMultipleTPlans
		extends ItemTableModel<TreatmentPlanQueryValue>
	{
		private static final long serialVersionUID = 1;

		public TableModelMultipleTPlans()
		{
			super(TreatmentPlanQueryValue.class, 
				  TreatmentPlanQueryValue.BY_PATIENT_NAME_BY_FIRST_TREATMENT_DAY);
		}

		/**
		 * Builds each cell from the TreatmentPlanQueryValue at that model row. Cells are returned
		 * as raw values such as keys, dates, Integers and Booleans, and the matching renderer
		 * formats them.
		 */
		@Override
		public Object getValueAt(final int row,
								 final int column)
		{
			// A row at or beyond getRowCount yields null instead of reaching getItemAtRow; a
			// column outside 0 to 48 falls through the switch and also yields null.
			if(row >= getRowCount())
			{
				return null;
			}
			final TreatmentPlanQueryValue entry = getItemAtRow(row);
			Object cellValue = null;
			switch(column)
			{
				// The location key itself is returned, not a name, because column 0 uses the
				// clinic location logo renderer.
				case 0:{cellValue = entry.getLocationKey(); break;}
				// Columns 1 to 3 and 45 dereference the patient key and its personal name, and
				// columns 5 and 16 to 20 the address, with no null check, so every row must carry
				// a patient key, a personal name and an address.
				case 1:{cellValue = entry.getPatientKey().getPersonalName().getFirst(); break;}
				case 2:{cellValue = entry.getPatientKey().getPersonalName().getMiddle(); break;}
				case 3:{cellValue = entry.getPatientKey().getPersonalName().getLast(); break;}
				case 4:{cellValue = entry.getDefaultPhoneNumber(); break;}
				case 5:{cellValue = entry.getAddress().getPostalCode();break;}
				// Optional keys such as the in-house practitioner become a null cell rather than a
				// name when absent; the same pattern repeats for the managing practitioner,
				// treatment keys, referrals and ICD code.
				case 6:{final ResourceDBKey proKey = entry.getInHouseProKey();
						cellValue = (proKey == null) ? null : proKey.getEntityName(); 
						break;}
				case 7:{cellValue = entry.getTreatmentPlanKey().getName();break;}
				case 8:{final ResourceDBKey managingProKey = entry.getManagingProviderKey();
						cellValue = (managingProKey == null) ? null : managingProKey.getEntityName();
						break;}
				case 9:{cellValue = entry.getFirstTreatmentDay();break;}
				case 10:{final IDBKey firstTreatmentKey = entry.getFirstTreatmentKey();
						cellValue = (firstTreatmentKey == null) ? null : firstTreatmentKey.getName();
						break;}
				case 11:{cellValue = entry.getLastTreatmentDay();break;}
				case 12:{final IDBKey lastTreatmentKey = entry.getLastTreatmentKey();
					cellValue = (lastTreatmentKey == null) ? null : lastTreatmentKey.getName();
					break;}
				case 13:{cellValue = entry.getDischargeDay();break;}
				// The counts are boxed to Integer so the number renderer at index 14 or 15
				// receives an object.
				case 14:{cellValue = new Integer(entry.getTreatmentsBookedCount());break;}
				case 15:{cellValue = new Integer(entry.getTreatmentsProvidedCount());break;}
				case 16:{cellValue = entry.getAddress().getStreetAddress1();break;}
				case 17:{cellValue = entry.getAddress().getStreetAddress2();break;}
				case 18:{cellValue = entry.getAddress().getCity();break;}
				case 19:{cellValue = entry.getAddress().getProvince();break;}
				case 20:{cellValue = entry.getAddress().getCountry();break;}
				case 21:{final EmailAddress email = entry.getEmailAddress();
						 cellValue = (email == null ? null : email.getAddress());
						 break;}
				case 22:{cellValue = entry.getBirthDay();break;}
				case 23:{final IcdCodeDBKey icdKey = entry.getPrimaryIcdCodeKey();
						 cellValue = (icdKey == null ? null : icdKey.getName());
						 break;}
				// A gender code of 0 shows as an empty string; any other code is turned into text
				// by GenderCodeListCellRenderer.getName.
				case 24:{final byte gender = entry.getGenderCode();
						 cellValue = (gender == 0 ? "" : GenderCodeListCellRenderer.getName(gender));
						 break;}
				// The three cause flags are returned as Boolean objects for the boolean renderers
				// at indices 25 to 27.
				case 25:{cellValue = entry.isCauseAutoAccident() ? Boolean.TRUE : Boolean.FALSE;break;}
				case 26:{cellValue = entry.isCauseEmployment() ? Boolean.TRUE : Boolean.FALSE;break;}
				case 27:{cellValue = entry.isCauseOther() ? Boolean.TRUE : Boolean.FALSE;break;}
				// The total charged amount goes out as an Integer to the money renderer at index
				// 28; the length of stay goes to the number renderer at index 29.
				case 28:{cellValue = new Integer(entry.getTotalChargedAmount());break;}
				case 29:{cellValue = new Integer(entry.getLengthOfStayDays());break;}
				// Columns 30 to 32 first check for an injury, then for the code key inside it, so
				// a row with no injury or no code shows an empty cell instead of failing.
				case 30:{final Injury injury = entry.getInjury();
						 cellValue = (injury == null ? null : AnatomicalPositionTableCellRenderer.renderAnatomicalPosition(injury.getAnatomicalPosition()));
						 break;}
				case 31:{final Injury injury = entry.getInjury();
						 final BodyAreaCodeDBKey baKey = (injury == null ? null : injury.getBodyAreaCodeKey());
						 cellValue = (baKey == null ? null : baKey.getName());
						 break;}
				case 32:{final Injury injury = entry.getInjury();
						 final InjuryNatureCodeDBKey inKey = (injury == null ? null : injury.getInjuryNatureCodeKey());
						 cellValue = (inKey == null ? null : inKey.getName());
						 break;}
				case 33:{cellValue = entry.getPatientFileCreationDate();break;}
				case 34:{final ResourceDBKey refKey = entry.getReferringMarketingResourceKey();
						 cellValue = (refKey == null ? null : refKey.getEntityName());
						 break;}
				case 35:{final ResourceDBKey proRefKey = entry.getReferringProviderKey();
						 cellValue = (proRefKey == null ? null : proRefKey.getEntityName());
						 break;}
				// Columns 36 to 44 cover pay plans 1 to 3, three columns each: funder name, total
				// charge and treatment count. A missing pay plan makes all three of its cells
				// null.
				case 36:{final TreatmentPlanQueryValue.PaymentPlanQueryValue payPlan1 = entry.getPayPlan1Value();
						 cellValue = (payPlan1 == null ? null : payPlan1.getFunderName());
						 break;}
				case 37:{final TreatmentPlanQueryValue.PaymentPlanQueryValue payPlan1 = entry.getPayPlan1Value();
						 cellValue = (payPlan1 == null ? null : new Integer(payPlan1.getTotalChargeAmount()));
						 break;}
				case 38:{final TreatmentPlanQueryValue.PaymentPlanQueryValue payPlan1 = entry.getPayPlan1Value();
						 cellValue = (payPlan1 == null ? null : new Integer(payPlan1.getTotalTreatmentCount()));
						 break;}
				case 39:{final TreatmentPlanQueryValue.PaymentPlanQueryValue payPlan2 = entry.getPayPlan2Value();
						 cellValue = (payPlan2 == null ? null : payPlan2.getFunderName());
						 break;}
				case 40:{final TreatmentPlanQueryValue.PaymentPlanQueryValue payPlan2 = entry.getPayPlan2Value();
						 cellValue = (payPlan2 == null ? null : new Integer(payPlan2.getTotalChargeAmount()));
						 break;}
				case 41:{final TreatmentPlanQueryValue.PaymentPlanQueryValue payPlan2 = entry.getPayPlan2Value();
						 cellValue = (payPlan2 == null ? null : new Integer(payPlan2.getTotalTreatmentCount()));
						 break;}
				case 42:{final TreatmentPlanQueryValue.PaymentPlanQueryValue payPlan3 = entry.getPayPlan3Value();
						 cellValue = (payPlan3 == null ? null : payPlan3.getFunderName());
						 break;}
				case 43:{final TreatmentPlanQueryValue.PaymentPlanQueryValue payPlan3 = entry.getPayPlan3Value();
						 cellValue = (payPlan3 == null ? null : new Integer(payPlan3.getTotalChargeAmount()));
						 break;}
				case 44:{final TreatmentPlanQueryValue.PaymentPlanQueryValue payPlan3 = entry.getPayPlan3Value();
						 cellValue = (payPlan3 == null ? null : new Integer(payPlan3.getTotalTreatmentCount()));
						 break;}
				// The client ID is the patient key's ID boxed to Integer, shown by the ID number
				// renderer at index 45.
				case 45:{cellValue = new Integer(entry.getPatientKey().getID());
						 break;}
				case 46:{cellValue = entry.getPatientCastBoxNumber();
						 break;}
				case 47:{cellValue = entry.getPatientLastBoxNumber();
						 break;}
				// Text describing incomplete mandatory fields, shown in the widest column, whose
				// default renderer allows 150 to 1000.
				case 48:{cellValue = entry.getInvalidMandatoryFieldsInfo();
						 break;}
			}
			return cellValue;
		}
		
		/**
		 * The title array sets the width of the model, so the switch cases must cover 0 to its
		 * length minus one, here 0 to 48.
		 */
		public int getColumnCount()
		{
			return COLUMN_TITLES_MULTIPLE_TPLANS.length;
		}
	}

	/**
	 * ItemTableModel for single treatment plan clients. 
	 */
	class TableModelSingleTPlans
		extends ItemTableModel<TreatmentPlanQueryValue>
	{
		private static final long serialVersionUID = 1;

		public TableModelSingleTPlans()
		{
			super(TreatmentPlanQueryValue.class, 
				  TreatmentPlanQueryValue.BY_PATIENT_NAME_BY_FIRST_TREATMENT_DAY);
		}

		@Override
		public Object getValueAt(final int row,
								 final int column)
		{
			// Same row guard as the multiple-plan model. The same data sits at other indices in
			// this 22-column layout, e.g. Booked is column 7 here and 14 there, and client ID is
			// 18 here and 45 there.
			if(row >= getRowCount())
			{
				return null;
			}
			final TreatmentPlanQueryValue entry = getItemAtRow(row);
			Object cellValue = null;
			switch(column)
			{
				case 0:{cellValue = entry.getLocationKey(); break;}
				case 1:{cellValue = entry.getPatientKey().getPersonalName().getFirst(); break;}
				case 2:{cellValue = entry.getPatientKey().getPersonalName().getMiddle(); break;}
				case 3:{cellValue = entry.getPatientKey().getPersonalName().getLast(); break;}
				case 4:{cellValue = entry.getDefaultPhoneNumber(); break;}
				case 5:{cellValue = entry.getAddress().getPostalCode();break;}
				case 6:{final ResourceDBKey proKey = entry.getInHouseProKey();
						cellValue = (proKey == null) ? null : proKey.getEntityName(); 
						break;}
				case 7:{cellValue = new Integer(entry.getTreatmentsBookedCount());break;}
				case 8:{cellValue = new Integer(entry.getTreatmentsProvidedCount());break;}
				case 9:{cellValue = entry.getAddress().getStreetAddress1();break;}
				case 10:{cellValue = entry.getAddress().getStreetAddress2();break;}
				case 11:{cellValue = entry.getAddress().getCity();break;}
				case 12:{cellValue = entry.getAddress().getProvince();break;}
				case 13:{cellValue = entry.getAddress().getCountry();break;}
				case 14:{final EmailAddress email = entry.getEmailAddress();
						 cellValue = (email == null ? null : email.getAddress());
						 break;}
				case 15:{cellValue = entry.getBirthDay();break;}
				case 16:{final byte gender = entry.getGenderCode();
						 cellValue = (gender == 0 ? "" : GenderCodeListCellRenderer.getName(gender));
						 break;}
				case 17:{cellValue = entry.getPatientFileCreationDate();break;}
				case 18:{cellValue = new Integer(entry.getPatientKey().getID());
						 break;}
				case 19:{cellValue = entry.getPatientCastBoxNumber();
						 break;}
				case 20:{cellValue = entry.getPatientLastBoxNumber();
						 break;}
				case 21:{cellValue = entry.getInvalidMandatoryFieldsInfo();
						 break;}
			}
			return cellValue;
		}
		
		/**
		 * Returns 22, the number of single-plan titles, matching cases 0 to 21 above.
		 */
		public int getColumnCount()
		{
			return COLUMN_TITLES_SINGLE_TPLANS.length;
		}
	}
	
	/**
	 * The location the query ran for, null until setQueriedLocationKey is called; it is passed to
	 * every TreatmentPlanQueryValuePrintBuilder this panel creates.
	 */
	private ClinicLocationDBKey mQueriedLocationKey = null;
	/* tracks pairs of parm name/value */
	private ArrayList<Object[]> mQueryParms = new ArrayList<Object[]>();
	
	/**
	 * Created in init with this panel as its owner and reused by every extract action, which
	 * resets its default file name before each use.
	 */
	FileNameChooser mFileNameChooser;
	
	/**
	 * Uses a height of 0 and the column-hiding rules of the next constructor.
	 */
	public TreatmentPlanQueryTablePanel()
	{
		this(0);
	}

	/**
	 * Chooses which columns to hide from two clinic package flags: multiple treatment plans and
	 * multiple locations. That gives four index lists. Each list indexes the model init will build
	 * from the same multiple-plan flag.
	 */
	public TreatmentPlanQueryTablePanel(final int height)
	{
		super(new BorderLayout(1,3));
		final boolean isMultipleLocations = CustomerClient.getCustomerClient().getPricePackageAuthRuleSetOfClinic().isIncludesMultipleLocations();
		int[] columnsToHideIndices = null;
		// multiple plans per patient
		if(CustomerClient.getCustomerClient().getPricePackageAuthRuleSetOfClinic().isIncludesMultipleTreatmentPlans())
		{
			// With multiple plans and multiple locations, hiding these indices leaves columns 0,
			// 1, 3, 4, 5, 6, 7, 13, 14, 15 and 21 in view: Location, First and Last Name, Default
			// Phone, Postal, Practitioner, plan title, Discharged, Booked, Provided and E-mail.
			if(isMultipleLocations)
			{
				final int[] tempColumnsToHideIndices = {
					/* Middle Name */2,
					/* Managing Prac */8,
					/* First */9,
					/* First TxName */10,
					/* Last */11,
					/* Last TxName */12,
					/* Addr1 */16,
					/* Addr2 */17,
					/* City */18,
					/* Prov */19,
					/* Country */20,
					/* DOB through Incomplete Mandatory Fields */
					22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35,
					36, 37, 38, 39, 40, 41, 42, 43, 44, 45, 46, 47, 48
				};
				columnsToHideIndices = tempColumnsToHideIndices;
			}
			else
			{
				// The same list as the multiple-location case with column 0, Location, added, so a
				// single-location clinic sees the other ten columns.
				final int[] tempColumnsToHideIndices = {
					/* Location */0,
					/* Middle Name */2,
					/* Managing Prac */8,
					/* First */9,
					/* First TxName */10,
					/* Last */11,
					/* Last TxName */12,
					/* Addr1 */16,
					/* Addr2 */17,
					/* City */18,
					/* Prov */19,
					/* Country */20,
					/* DOB through Incomplete Mandatory Fields */
					22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35,
					36, 37, 38, 39, 40, 41, 42, 43, 44, 45, 46, 47, 48
				};
				columnsToHideIndices = tempColumnsToHideIndices;
			}
		}
		else
		{
			// These indices refer to the 22-column single-plan model, so Address1 is 9 here rather
			// than 16. Hiding them leaves 0, 1, 3 to 8, 14 to 16 and 20 visible: Location, names,
			// phone, postal, practitioner, counts, E-mail, DOB, Gender and the last box number
			// column.
			if(isMultipleLocations)
			{
				final int[] tempColumnsToHideIndices = {
						/* Middle */2,
						/* Addr1 */9,
						/* Addr2 */10,
						/* City */11,
						/* Prov */12,
						/* Country */13,
						/* File Creation */17,
						/* Client ID */18,
						/* Cast */19,
						/* Missing Mand */21
						};
			 	columnsToHideIndices = tempColumnsToHideIndices;
			}
			else
			{
				// Adds Location, index 0, to the single-plan list for clinics without multiple
				// locations.
				final int[] tempColumnsToHideIndices = {
						/* Location */0,
						/* Middle */2,
						/* Addr1 */9,
						/* Addr2 */10,
						/* City */11,
						/* Prov */12,
						/* Country */13,
						/* File Creation */17,
						/* Client ID */18,
						/* Cast */19,
						/* Missing Mand */21
					};
			 	columnsToHideIndices = tempColumnsToHideIndices;
			}
		}
		// init reads the multiple-plan flag again to pick the model, so it matches the flag used
		// above to choose the hide list.
		init(height, columnsToHideIndices);
	}

	/**
	 * Lets a caller supply its own hidden columns; the indices must refer to the model init picks,
	 * 0 to 48 for multiple plans or 0 to 21 otherwise.
	 */
	public TreatmentPlanQueryTablePanel(final int height,
										final int[] columnsToHideIndices)
	{
		super(new BorderLayout(1,3));
		init(height, columnsToHideIndices);
	}

	/**
	 * Builds the model, column model and table, then installs the listener that keeps the popup
	 * menu current and creates the file chooser. Each constructor calls it exactly once after the
	 * super call.
	 */
	protected void init(final int height,
						final int[] columnsToHideIndices)
	{
		setOpaque(false);
		boolean isMultipleTPlans = CustomerClient.getCustomerClient().getPricePackageAuthRuleSetOfClinic().isIncludesMultipleTreatmentPlans();
		// The model and the renderer and title arrays are chosen on the same flag so the column
		// model and getValueAt agree on the number and order of columns.
		mTableModel = isMultipleTPlans ? new TableModelMultipleTPlans() : new TableModelSingleTPlans(); 
		final TableColumnModel tcm = isMultipleTPlans ?
			mTableModel.createColumnModel(CELL_RENDERERS_MULTIPLE_TPLANS, null, COLUMN_TITLES_MULTIPLE_TPLANS, false, 60) :
			mTableModel.createColumnModel(CELL_RENDERERS_SINGLE_TPLAN, null, COLUMN_TITLES_SINGLE_TPLANS, false, 60);
		mTable = new LookAndFeelTable(mTableModel, tcm, height, columnsToHideIndices);
		// Multiple-interval selection lets Delete, Save Selected and the print actions work on any
		// set of rows, not only one range.
		mTable.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		add(mTable.getScrollPane(), BorderLayout.CENTER);
		// allows table listeners access to correct JTable 
		final LookAndFeelTable table = mTable;
		// Listens to both selection and model changes and replaces the table's popup menu on each.
		// The menus capture the selection and item arrays when built, so rebuilding keeps them
		// current.
		class TableListener
		implements ListSelectionListener,
		TableModelListener
		{
			public void valueChanged(final ListSelectionEvent e)
			{
				// Events fired while the user is still dragging a selection are skipped, so the
				// menu is rebuilt once per finished selection change.
				if(!e.getValueIsAdjusting())
				{
					updateMenu();
				}				
			}
			public void tableChanged(final TableModelEvent e)
			{
				// Any model change, such as new items, a clear or a delete, also rebuilds the menu
				// so its snapshots match the new rows.
				updateMenu();
			}
			private void updateMenu()
			{
				// With no selected rows the menu holds only Save To File and the print submenus;
				// otherwise the selection menu with its extra actions is used.
				if(table.getSelectedRowCount() == 0)
				{
					JPopupMenu menu = createBasicPopupMenu();
					menu = addPrintMenus(menu);
					table.setComponentPopupMenu(menu);
				}
				else
				{
					JPopupMenu menu = createItemSelectedMenu();
					menu = addPrintMenus(menu);
					table.setComponentPopupMenu(menu);
				}				
			}
		}
		final TableListener tableListener = new TableListener();
		// One listener instance serves both the selection model and the table model.
		mTable.getSelectionModel().addListSelectionListener(tableListener);
		mTableModel.addTableModelListener(tableListener);
		mFileNameChooser = new FileNameChooser(this);
	}

	/**
	 * The selection is cleared before the items are replaced so no selected view row carries over
	 * onto a different item; clearing also lets the listener rebuild the menu.
	 */
	public void setItems(final TreatmentPlanQueryValue[] entries)
	{
		mTable.getSelectionModel().clearSelection();
		mTableModel.setItems(entries);
	}

	/**
	 * Clears the selection before emptying the model, for the same reason as setItems.
	 */
	public void clearItems()
	{
		mTable.getSelectionModel().clearSelection();
		mTableModel.clear();
	}

	/**
	 * Returns the items in model order, not in the order the sorted view shows them.
	 */
	public TreatmentPlanQueryValue[] getItems()
	{
		return mTableModel.getItems();
	}

	/**
	 * Selected rows are view indices; the sorter model maps them to model indices before the items
	 * are fetched, so a sorted table still yields the right rows.
	 */
	public TreatmentPlanQueryValue[] getSelectedItems()
	{
		int[] selectedRows = mTable.getSelectedRows();
		// translate back form the sorted view into the model
		int[] selectedModelRows = mTable.getSorterModel().modelIndices(selectedRows);
		return mTableModel.getItemsAtRows(selectedModelRows);
	}

	/**
	 * The base menu holds the whole-list Save To File action; the selection menu builds on it.
	 */
	JPopupMenu createBasicPopupMenu()
	{
		final JPopupMenu menu = new InternalPopUpMenu();
		menu.add(createExtractFileAction(false));		
		return menu;
	}

	/**
	 * Adds Save Selected To File, an Open Patient File action when exactly one row is selected,
	 * and Delete. The selected patient keys and model rows are fixed when the menu is built, and
	 * the listener rebuilds the menu on every change.
	 */
	protected JPopupMenu createItemSelectedMenu()
	{
		final JPopupMenu menu = createBasicPopupMenu();
		menu.addSeparator();
		menu.add(createExtractFileAction(true));		
		final int[] rows = mTable.getSelectedRows(); // these are the view rows 
		// Model indices are needed both to read each patient key and later to delete those same
		// rows from the model.
		final int[] modelRows = mTable.getSorterModel().modelIndices(rows);
		final PatientDBKey[] patientKeys = new PatientDBKey[modelRows.length];
		for(int i = 0; i < modelRows.length; i++)
		{
			patientKeys[i] = mTableModel.getItemAtRow(modelRows[i]).getPatientKey();
		}
		// Opening a patient file only makes sense for one client, so the action is added only when
		// exactly one key was collected.
		if(patientKeys.length == 1)
		{
			menu.add(ActionProvider.getActionProvider().createOpenPatientFileAction(this, patientKeys[0]));				
		}
		// Delete
		final Action action = new AbstractThreadedAction(this, "Delete")
		{
			// Asks for confirmation on the event thread before anything is sent to the server.
			public RequestResponse beforeBackgroundThread(final ActionEvent e)
			{
				// A single selected client is named in the dialog, rendered by
				// EntityNameTableCellRenderer.renderName; several clients are referred to as
				// "selected clients".
				if(patientKeys.length == 1)
				{
					final String patientName = EntityNameTableCellRenderer.renderName(patientKeys[0].getEntityName(), false, false);
					final int result = DeleteConfirmationDialog.show(patientName, TreatmentPlanQueryTablePanel.this);
					if(result == JOptionPane.YES_OPTION)
					{
						return new RequestResponse();
					}
				}
				else
				{
					final int result = DeleteConfirmationDialog.show("selected clients", TreatmentPlanQueryTablePanel.this);
					if(result == JOptionPane.YES_OPTION)
					{
						return new RequestResponse();
					}
				}
				// Any answer other than yes returns a response marked CANCELLED_BY_USER.
				return new RequestResponse(RequestResponse.CANCELLED_BY_USER);
			}
			// Sends all captured patient keys in one DeleteObjectsCR request and returns the
			// server's response as the result of this step.
			public RequestResponse inBackgroundThread(final ActionEvent e)
			throws Exception
			{
				// Delete the Patients on the Server
				return SchedulingClient.issueRequest(new UtilCRG.DeleteObjectsCR(patientKeys));
			}
			// Clears the selection first, since the selected view rows are about to disappear. It
			// then removes the captured model rows from the model and fires a data change so the
			// table and its listeners refresh.
			public void afterBackgroundThread(final ActionEvent e)
			{
				mTable.getSelectionModel().clearSelection();
				mTableModel.deleteItems(modelRows);
				mTableModel.fireTableDataChanged();
			}
		};
		menu.add(action);
		return menu;
	}
	
	/**
	 * Appends Print and Print Preview submenus; every report gets two actions that differ only in
	 * their preview flag. Pass the menu in and use the returned one, as updateMenu does.
	 */
	protected JPopupMenu addPrintMenus(final JPopupMenu menu)
	{
		final JMenu printMenu = new JMenu("Print");
		final JMenu printPreviewMenu = new JMenu("Print Preview");
		menu.add(printMenu);
		menu.add(printPreviewMenu);

		String layoutName = null;
		// Whether rows are selected is fixed when the menu is built and passed to each action,
		// where it decides whether the print options dialog offers a selected-only choice.
		final boolean hasSelectedItems = mTable.getSelectedRowCount() > 0;
		layoutName = "DetailList";
		// The Detail report's summary choices depend on the multiple-locations flag; both option
		// sets share the same parameter strings.
		if(CustomerClient.getCustomerClient().getPricePackageAuthRuleSetOfClinic().isIncludesMultipleLocations())
		{
			printMenu.add(new PrintTreatmentPlanQueryValueAction(layoutName,
					"Client Detail",
					REPORT_SUMMARY_OPTIONS,
					REPORT_SUMMARY_PARMS,
					hasSelectedItems,
					false));
			printPreviewMenu.add(new PrintTreatmentPlanQueryValueAction(layoutName,
					"Client Detail",
					REPORT_SUMMARY_OPTIONS,
					REPORT_SUMMARY_PARMS,
					hasSelectedItems,
					true));
		}
		else
		{
			printMenu.add(new PrintTreatmentPlanQueryValueAction(layoutName,
					"Client Detail",
					REPORT_SUMMARY_COMMUNITY_OPTIONS,
					REPORT_SUMMARY_PARMS,
					hasSelectedItems,
					false));
			printPreviewMenu.add(new PrintTreatmentPlanQueryValueAction(layoutName,
					"Client Detail",
					REPORT_SUMMARY_COMMUNITY_OPTIONS,
					REPORT_SUMMARY_PARMS,
					hasSelectedItems,
					true));			
		}
		layoutName = "ContactList";
		// Contact and client list reports pass no summary options, so their options dialog only
		// appears when rows are selected.
		printMenu.add(new PrintTreatmentPlanQueryValueAction(layoutName,
				"Client Contact",
				null,
				null,
				hasSelectedItems,
				false));
		printPreviewMenu.add(new PrintTreatmentPlanQueryValueAction(layoutName,
				"Client Contact",
				null,
				null,
				hasSelectedItems,
				true));
		// The client list uses PatientPrintBuilder's layout name, which inBackgroundThread detects
		// in order to convert rows to PatientQueryValue.
		printMenu.add(new PrintTreatmentPlanQueryValueAction(PatientPrintBuilder.LAYOUT_NAME_LIST, "Client List", null, null, hasSelectedItems, false));
		printPreviewMenu.add(new PrintTreatmentPlanQueryValueAction(PatientPrintBuilder.LAYOUT_NAME_LIST, "Client List", null, null, hasSelectedItems, true));
		Action addressLabelAction;
        // Both arrays are taken once here and shared by the four label actions.
        // TreatmentPlanQueryValue arrays are assigned to IEntityNameAndAddress arrays, so the
        // query rows themselves serve as names and addresses.
        final IEntityNameAndAddress[] selectedNameAndAddreses = getSelectedItems();
        final IEntityNameAndAddress[] allNameAndAddresses = getItems();
		layoutName = "AddressLabel";
		// Address and folder label actions come from UtilityActionProvider and are given both the
		// full and selected rows plus the selection flag.
		addressLabelAction = UtilityActionProvider.getPrintEntityNameAndAddressAction(
				this,
				layoutName,
				"Address Labels",
				hasSelectedItems,
				false, // isPreview
				allNameAndAddresses,
				selectedNameAndAddreses);
		printMenu.add(addressLabelAction);		
		addressLabelAction = UtilityActionProvider.getPrintEntityNameAndAddressAction(
				this,
				layoutName,
				"Address Labels",
				hasSelectedItems,
				true, // isPreview
				allNameAndAddresses,
				selectedNameAndAddreses);
		printPreviewMenu.add(addressLabelAction);	
		Action folderLabelAction;
		// Folder labels repeat the address label pattern with their own layout name, again once
		// for printing and once for preview.
		layoutName = "FileFolderLabel";
		folderLabelAction = UtilityActionProvider.getPrintEntityNameAndAddressAction(
				this,
				layoutName,
				"Folder Labels",
				hasSelectedItems,
				false, // isPreview
				allNameAndAddresses,
				selectedNameAndAddreses);
		printMenu.add(folderLabelAction);		
		folderLabelAction = UtilityActionProvider.getPrintEntityNameAndAddressAction(
				this,
				layoutName,
				"Folder Labels",
				hasSelectedItems,
				true, // isPreview
				allNameAndAddresses,
				selectedNameAndAddreses);
		printPreviewMenu.add(folderLabelAction);	
		return menu;
	}

	/**
	 * Prints one report layout over the query rows. The before step gathers options, the
	 * background step builds the print, and the after step hands the built print to PrintManager.
	 */
	class PrintTreatmentPlanQueryValueAction
	extends AbstractThreadedAction
	{
		private static final long serialVersionUID = 1;
		/**
		 * Set in the background step and read by the after step, so the two steps must run in that
		 * order.
		 */
		private IPrintBuilder mBuilder;
		private String mReportLayoutName;
		/**
		 * Stays false unless the options dialog sets it, so prints without a dialog cover every
		 * row.
		 */
		private boolean mSelectedValuesOnly;
		private boolean mValuesSelected;
		private boolean mShowPreview;
		private String[] mSummaryOptions;
		private String[] mSummaryParms;
		/**
		 * Stays null unless the dialog sets it; it is passed to the Detail builder as the summary
		 * parameter.
		 */
		private String mSelectedSummaryParm;

		PrintTreatmentPlanQueryValueAction(final String reportLayoutName,
				final String actionName,
				final String[] summaryOptions,
				final String[] summaryParms,
				final boolean valuesSelected,
				final boolean showPreview)
		{
			super(TreatmentPlanQueryTablePanel.this, actionName);
			mReportLayoutName = reportLayoutName;
			mSummaryOptions = summaryOptions;
			mSummaryParms = summaryParms;
			mValuesSelected = valuesSelected;
			mShowPreview = showPreview;
		}
		public RequestResponse beforeBackgroundThread(final ActionEvent e)
		{
			// The dialog appears only when there are summary options or selected rows. Example:
			// the Contact list with no selection shows no dialog and prints all rows with a null
			// summary parameter.
			if(mSummaryOptions != null || mValuesSelected)
			{
				final PrintOptionsView view = new PrintOptionsView(mValuesSelected, mSummaryOptions, mSummaryParms);
				final int result = JOptionPane.showConfirmDialog(TreatmentPlanQueryTablePanel.this,
						view.getComponent(),
						"Print Options",
						JOptionPane.OK_CANCEL_OPTION,
						JOptionPane.QUESTION_MESSAGE);
				if(result != JOptionPane.OK_OPTION)
				{
					// Closing the dialog or pressing Cancel stops the action before anything is
					// built.
					return new RequestResponse(RequestResponse.CANCELLED_BY_USER);
				}
				mSelectedValuesOnly = view.isPrintSelectedOnly();
				mSelectedSummaryParm = view.getSelectedExclusiveParm();
			}
			return new RequestResponse();
		}
		public RequestResponse inBackgroundThread(final ActionEvent e)
		throws Exception
		{
			// Reads the rows through the panel, so the selected-only choice uses the selection at
			// the time the action runs.
			final TreatmentPlanQueryValue[] values = mSelectedValuesOnly ? 
					                                 getSelectedItems() : 
					                                 getItems();
			// The client list layout gets a PatientPrintBuilder over converted rows. Every other
			// layout gets a TreatmentPlanQueryValuePrintBuilder with the summary parameter,
			// queried location and query parameters.
			mBuilder = PatientPrintBuilder.LAYOUT_NAME_LIST.equals(mReportLayoutName) ?
					new PatientPrintBuilder(PatientPrintBuilder.LAYOUT_NAME_LIST, toPatientQueryValues(values)) :
					new TreatmentPlanQueryValuePrintBuilder(mReportLayoutName,
															      mSelectedSummaryParm,
															      getQueriedLocationKey(),
															      getQueryParms(),
	            										          values);
			// Building the print is the slow part and runs off the event thread; the finished
			// builder is then printed or previewed by afterBackgroundThread.
			mBuilder.createPrint();
			return new RequestResponse();
		}
		public void afterBackgroundThread(final ActionEvent e)
		{
			PrintManager.printReport(TreatmentPlanQueryTablePanel.this, mBuilder, mShowPreview);
		}
		/**
		 * The client list prints one row per query row; its last treatment is the last appointment
		 * or, when the query counts tasks, the last task requested.
		 */
		private PatientQueryValue[] toPatientQueryValues(final TreatmentPlanQueryValue[] values)
		{
			// Produces one PatientQueryValue per query row in the same order, carrying ID, name,
			// postal code, phone, balance, location and in-house practitioner.
			final PatientQueryValue[] patients = new PatientQueryValue[values.length];
			for(int i = 0; i < values.length; i++)
			{
				final TreatmentPlanQueryValue v = values[i];
				// A missing default phone becomes an empty PhoneNumber array rather than null.
				final PhoneNumber phone = v.getDefaultPhoneNumber();
				final Date lastDay = DayDate.toDate(v.getLastTreatmentDay());
				// A row whose last treatment key is null fails the instanceof test and is treated
				// as a task.
				final boolean isAppt = v.getLastTreatmentKey() instanceof AppointmentDBKey;
				// The last treatment date goes into one of two slots: an appointment key gives
				// (lastDay, null), anything else gives (null, lastDay). Example: a row whose last
				// key is an AppointmentDBKey passes its date as the first of the pair.
				patients[i] = new PatientQueryValue(new PatientNameQueryValue(v.getPatientKey().getID(), v.getPatientKey().getPersonalName(),
						v.getAddress().getPostalCode(), phone == null ? new PhoneNumber[0] : new PhoneNumber[] {phone}),
						v.getAccountBalance(), isAppt ? lastDay : null, isAppt ? null : lastDay, v.getLocationKey(), v.getInHouseProKey());
			}
			return patients;
		}
	}

	/**
	 * Builds Save To File or Save Selected To File. Rows and target file are chosen on the event
	 * thread. The background step writes a tab-delimited file from the Extract layout, and the
	 * after step reports how many records were written.
	 */
	private Action createExtractFileAction(final boolean selectedOnly)
	{
		// allows action listeners access to correct ItemTableModel and JTable 
		final ItemTableModel tableModel = mTableModel;
		final LookAndFeelTable table = mTable;
		final String actionName = selectedOnly ? "Save Selected To File" : "Save To File";
		return new AbstractThreadedAction(this, actionName)
		{
			private static final long serialVersionUID = 1;
			private File mExtractFile;
			private TreatmentPlanQueryValue[] mValues;
			public RequestResponse beforeBackgroundThread(final ActionEvent e)
			{
				if(selectedOnly)
				{
					// Selected view rows are mapped to model rows before the items are read, so
					// sorting does not change which records are extracted.
					final int[] selectedTableRows = table.getSelectedRows();
					// translate back form the sorted view into the model
					final int[] modelRows = table.getSorterModel().modelIndices(selectedTableRows);
					// The model is held through a raw ItemTableModel reference, so its arrays are
					// cast back to TreatmentPlanQueryValue[].
					mValues = (TreatmentPlanQueryValue[]) tableModel.getItemsAtRows(modelRows);
				}
				else
				{
					mValues = (TreatmentPlanQueryValue[]) tableModel.getItems();
				}
				// The default file name is reset on every run because the chooser is shared
				// between both extract actions.
				mFileNameChooser.setDefaultFile(new File("PatientBI_Extract.csv"));
				mExtractFile = mFileNameChooser.chooseFileNameForOutput();
				// A null file means the user cancelled the chooser, and the action stops before
				// writing.
				if(mExtractFile == null)
				{
					return new RequestResponse(RequestResponse.CANCELLED_BY_USER);
				}
				return new RequestResponse();
			}
			public RequestResponse inBackgroundThread(final ActionEvent e)
			throws Exception
			{
				// use a small builder to create use the layout to create the fields and labels
				final String layout = "Extract";
				// Unlike the print action this builder gets no summary parameter, only the Extract
				// layout, queried location, query parameters and the captured rows.
				final TreatmentPlanQueryValuePrintBuilder builder =
					new TreatmentPlanQueryValuePrintBuilder(layout,
					                                           getQueriedLocationKey(),
					                                           getQueryParms(),
					                                           mValues);
				// limit records in CSV file to 255 chars
				final char fieldDelimiter = '\t';
				final int maxLineLength = 255; 
				final RequestResponse response = PrintBuilderUtilities.createExtractFieldDelimitedFile(builder,
																										  mExtractFile.getAbsolutePath() ,
																										  maxLineLength,
																										  fieldDelimiter);
				// The response from writing the file becomes the result of this step.
				return response;
			}
			public void afterBackgroundThread(final ActionEvent e)
			{
				// The message counts the captured rows, treating null as 0, and names the absolute
				// path that was written.
				String msg = (mValues == null ? 0 : mValues.length) + " records written to " + mExtractFile.getAbsolutePath();
				JOptionPane.showMessageDialog(TreatmentPlanQueryTablePanel.this,
											  msg,
											  "Extract File Written",
											  JOptionPane.INFORMATION_MESSAGE);
			}
		};
	}

	/**
	 * Appends one name/value pair; pairs keep the order they were added and duplicates are kept.
	 * clearQueryParms resets the list between queries.
	 */
	public void addQueriedParm(final String name,
									final Object value)
	{
		// Each pair is a two-element Object array, name first, e.g. addQueriedParm("From", day)
		// stores {"From", day}.
		mQueryParms.add(new Object[] {name, value});
	}

	public void clearQueryParms()
	{
		mQueryParms.clear();
	}
	
	/**
	 * Returns a new array on each call whose elements are the stored pair arrays themselves, e.g.
	 * element 0 is {"From", day} after the call above.
	 */
	public Object[] getQueryParms()
	{
		return mQueryParms.toArray();
	}

	/**
	 * Stores the location passed on to every print and extract builder; null is allowed and is the
	 * initial value.
	 */
	public void setQueriedLocationKey(final ClinicLocationDBKey queriedLocationKey)
	{
		mQueriedLocationKey = queriedLocationKey;
	}

	public ClinicLocationDBKey getQueriedLocationKey()
	{
		return mQueriedLocationKey;
	}

	/**
	 * Registers an outside listener directly on the table model, so it hears the same changes that
	 * drive the menu rebuild.
	 */
	public void addTableModelListener(final TableModelListener tableModelListener)
	{
		mTableModel.addTableModelListener(tableModelListener);
	}

	/**
	 * Removes a listener added through addTableModelListener from the table model.
	 */
	public void removeTableModelListener(final TableModelListener tableModelListener)
	{
		mTableModel.removeTableModelListener(tableModelListener);
	}
}
