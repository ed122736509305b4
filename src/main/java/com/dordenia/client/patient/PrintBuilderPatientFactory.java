/*
 * Holds one shared print factory that registers the treatment plan print builder and a set of
 * named print layouts for it, chosen by the clinic's country and province. The constructor reads
 * the clinic's default location and country once, so the layout set stays fixed from the first
 * getFactory call onward. createPrintMenus turns the layout names registered for a class into two
 * menus, preview and print. Each menu gets one action per layout.
 */
package com.dordenia.client.patient;

import com.dordenia.client.AbstractPrintBuilderFactory;
import com.dordenia.client.clinic.ClinicClient;
import com.dordenia.client.utils.CountryUtils;
import com.dordenia.remote.clinic.ClinicLocation;
import com.dordenia.remote.database.IDBKey;
import com.dordenia.remote.patient.TreatmentPlan;
import com.dordenia.remote.util.CountryCode;
import com.dordenia.remote.util.ProvinceCode;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JMenu;

public class PrintBuilderPatientFactory extends AbstractPrintBuilderFactory {

	//
	// PRIVATE STATIC INSTANCE MEMBER
	//
	private static PrintBuilderPatientFactory sFactory = null;

	//
	// PUBLIC STATIC MEMBERS
	//

	//
	// get factory
	//
	public static PrintBuilderPatientFactory getFactory() {
		// The instance is built on the first call and the same one is returned by every later
		// call.
		if (sFactory == null) {
			sFactory = new PrintBuilderPatientFactory();
		}
		return sFactory;
	}

	//
	// build factory
	//
	private PrintBuilderPatientFactory() {

		// add builders
		setBuilder(TreatmentPlan.class, TreatmentPlanPrintBuilder.class);

		// add layouts by country and province
		ClinicLocation loc = ClinicClient.getClinic().getDefaultLocation();
		CountryCode countryCode = CountryUtils.getDefaultCountryCodeForClinic();
		// The province is resolved from the default location's address and the country code; a
		// null result is handled below as "province unknown".
		ProvinceCode provinceCode = ProvinceCode.get(countryCode, loc.getAddress().getProvince());

		// Layouts are registered only for Canadian clinics. In any other country only the builder
		// is registered, so createPrintMenus finds no names and returns an empty array.
		if (CountryCode.CA.equals(countryCode)) {

			// A null province matches every provincial block. For example, a clinic in Ontario
			// gets 2 provincial layouts plus the 9 shared ones, 11 in all, while an unknown
			// province gets 6 plus 9, 15 in all.
			if (ProvinceCode.PROVINCE_CODE_AB.equals(provinceCode) || provinceCode == null) {
				addLayout(TreatmentPlan.class, "Alberta AB-2", true);
				addLayout(TreatmentPlan.class, "Alberta Blue Cross Health Claim", false);
			}

			if (ProvinceCode.PROVINCE_CODE_MB.equals(provinceCode) || provinceCode == null) {
				addLayout(TreatmentPlan.class, "Manitoba WCB Assessment", true);
				addLayout(TreatmentPlan.class, "Manitoba Blue Cross Extended Health", false);
			}

			if (ProvinceCode.PROVINCE_CODE_ON.equals(provinceCode) || provinceCode == null) {
				addLayout(TreatmentPlan.class, "2099A Program of Care", true);
				addLayout(TreatmentPlan.class, "Ontario Blue Cross Claim", false);
			}

			// The layouts from here on are added for every Canadian clinic, whatever its province.
			addLayout(TreatmentPlan.class, "Standard Life Medical and Paramedical Claim", false);
			addLayout(TreatmentPlan.class, "SunLife Public Service Health Care Plan", false);
			addLayout(TreatmentPlan.class, "Green Shield EHS Claim", false);
			addLayout(TreatmentPlan.class, "GWL Healthcare Expenses", false);
			addLayout(TreatmentPlan.class, "Johnson Claim", false);
			addLayout(TreatmentPlan.class, "Manulife Extended Health Claim", false);
			addLayout(TreatmentPlan.class, "Sunlife Extended Health Claim", false);
			addLayout(TreatmentPlan.class, "Assignment of Benefits", false);
			addLayout(TreatmentPlan.class, "Invoice for Treatment Service", false);
			
		}

	}

	//
	// build menu
	//
	public JMenu[] createPrintMenus(JComponent parent, Class<?> itemToPrintClass, IDBKey[] itemToPrintKeys, boolean isReprint,
			Action successAction, Action cancelAction) {

		String[] printNames = getLayoutNames(itemToPrintClass);

		// With no layout names an empty array is returned and no menus are built.
		if (printNames == null || printNames.length == 0) {
			return new JMenu[0];
		}

		// Index 0 is the preview menu and index 1 the print menu; the loop below fills them in
		// that order.
		JMenu[] menus = new JMenu[]{new JMenu("Print Preview"), new JMenu("Print")};

		for (int i = 0; i < printNames.length; i ++) {

			// print preview version
			Action printAction = createPrintAction(parent, printNames[i], itemToPrintClass, itemToPrintKeys, isReprint, successAction, cancelAction, true);
			// The action built with a final argument of true goes into the Print Preview menu; the
			// one built with false goes into Print.
			menus[0].add(printAction);

			// print version
			Action printPreviewaction = createPrintAction(parent, printNames[i], itemToPrintClass, itemToPrintKeys, isReprint, successAction, cancelAction, false);
			menus[1].add(printPreviewaction);

		}

		return menus;
	}

}
