/*
 * Shows licensing bodies in a table that three combos (province, type and specialty) narrow down,
 * and returns the selected row. initBeforeData builds the widgets and attaches one shared listener
 * to all three combos. getDataInBackground loads the bodies once and keeps them, and initAfterData
 * fills the specialty and province choices from that data and shows the full list. Each filter
 * change rebuilds the table from the loaded collection, never from the previous filtered result.
 */
package com.dordenia.client.resource;

import com.dordenia.client.clinic.ClinicClient;
import com.dordenia.client.custom.IActionPanel;
import com.dordenia.client.custom.SearchCodeControl;
import com.dordenia.remote.resource.LicensingBody;
import com.dordenia.remote.util.CountryCode;
import com.dordenia.remote.util.ProvinceCode;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.StringUtilities;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class LicensingBodiesChooser implements IActionPanel{
	private JPanel mPanel;
	private SearchCodeControl mProvinceCodeCombo;
	private JComboBox mTypeCombo;
	private JComboBox mSpecialtyCombo;
	private LicensingBodiesTableControl mLicensingBodiesTable;
	/**
	 * Loaded once and then kept; every filter pass reads it as the source list.
	 */
	Collection<LicensingBody> mLicensingBodies = null;

	@Override
	public JComponent getComponent() {
		return mPanel;
	}

	@Override
	public Object getDisplayedItem() {
		// The chosen body is delivered through issueActionRequest instead.
		return null;
	}

	@Override
	public String getEditErrorMessage() {
		LicensingBody selectedLicensingBody = mLicensingBodiesTable.getSelectedLicensingBody();
		if(selectedLicensingBody == null){
			return "Please select a licensing body.";
		}
		return null;
	}

	@Override
	public void initBeforeData() {
		createLayout();
		installListeners();
	}

	private void installListeners() {
		ActionListener actionListener = new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e) {
				ProvinceCode provinceCode = (ProvinceCode)mProvinceCodeCombo.getSelectedPersistentObject();
				String type = (String)mTypeCombo.getSelectedItem();
				String specialty = (String)mSpecialtyCombo.getSelectedItem();
				
				filterLicensingBodies(provinceCode,type,specialty);
			}
			
			private void filterLicensingBodies(ProvinceCode provinceCode,String type,String specialty){
				// When no filter has a value, the whole collection is shown.
				if((provinceCode == null || !StringUtilities.isValid(provinceCode.getName())) && !StringUtilities.isValid(type) && !StringUtilities.isValid(specialty)){
					mLicensingBodiesTable.setLicensingBodies(mLicensingBodies);
					return;
				}
				
				// A body is kept only if it matches every filter that has a value; blank filters
				// are ignored. All three comparisons ignore case, so choosing "PARA" keeps a body
				// whose type is "para".
				List<LicensingBody> filteredLicensingBodies = new LinkedList<LicensingBody>();
				for(LicensingBody licensingBody : mLicensingBodies){
					// At least one filter is set here, so a body that passes every set filter
					// always ends with match true.
					boolean match = false;
					if(provinceCode != null && StringUtilities.isValid(provinceCode.getName())){
						if(!licensingBody.getProvince().equalsIgnoreCase(provinceCode.getName())){
							continue;
						}else{
							match = true;
						}
					}
					if(StringUtilities.isValid(type)){
						if(!type.equalsIgnoreCase(licensingBody.getType())){
							continue;
						}else{
							match = true;
						}
					}
					if(StringUtilities.isValid(specialty)){
						if(!specialty.equalsIgnoreCase(licensingBody.getSpecialty())){
							continue;
						}else{
							match = true;
						}
					}
					if(match){
						filteredLicensingBodies.add(licensingBody);						
					}
				}
				mLicensingBodiesTable.setLicensingBodies(filteredLicensingBodies);
			}
		};
		mProvinceCodeCombo.addActionListener(actionListener);
		mTypeCombo.addActionListener(actionListener);
		mSpecialtyCombo.addActionListener(actionListener);
	}

	@Override
	public RequestResponse getDataInBackground() {
		// Later calls reuse the loaded collection instead of fetching it again.
		if(mLicensingBodies == null){
			mLicensingBodies = ResourceClient.getLicensingBodies();
		}
		return new RequestResponse();
	}

	@Override
	public void initAfterData() {
		Set<String> specialtiesSet = new HashSet<String>();
		for(LicensingBody licensingBody : mLicensingBodies){
			specialtiesSet.add(licensingBody.getSpecialty());
		}
		// The TreeSet drops duplicate specialties and sorts them. The added empty string sorts
		// first, so the blank "no filter" choice heads the list.
		Set<String> sorterSet = new TreeSet<String>(specialtiesSet);
		sorterSet.add("");
		
		for (String specialty : sorterSet){
			mSpecialtyCombo.addItem(specialty);
		}
		
		String country = null;
		// A blank country also falls back to "CA", so CountryCode.get never receives a blank
		// value.
		try{
			country = ClinicClient.getDefaultClinicLocation().getAddress().getCountry();
			country = StringUtilities.isValid(country) ? country : "CA";
		}catch(Exception e){
			//catch exception and assume country is CA
			country = "CA";
		}
		ProvinceCode []provinceCodes = ProvinceCode.getProvinceCodesByCountry(CountryCode.get(country));
		mProvinceCodeCombo.replaceAllItems(Arrays.asList(provinceCodes));
		
		mLicensingBodiesTable.setLicensingBodies(mLicensingBodies);
	}

	@Override
	public RequestResponse issueActionRequest() {
		LicensingBody selectedLicensingBody = mLicensingBodiesTable.getSelectedLicensingBody();
		return new RequestResponse(selectedLicensingBody);
	}
	
	private void createLayout(){
		mPanel = new JPanel();
		
		mProvinceCodeCombo = new SearchCodeControl("Province Code", null, 5, 30, false, false);
		// The empty first entry means no type filter.
		mTypeCombo = new JComboBox(new String []{"","PARA","INDI","VISI","XXXX"});
		mSpecialtyCombo = new JComboBox();
		mLicensingBodiesTable = new LicensingBodiesTableControl(150, true);
		String colSpecs = "pref,2dlu,pref:grow(1.0),4dlu,pref,2dlu,pref,4dlu,pref,2dlu,pref";
		String rowSpecs = "pref,4dlu,pref";
		PanelBuilder builder = new PanelBuilder(new FormLayout(colSpecs, rowSpecs), mPanel);
		CellConstraints cc = new CellConstraints();
		
		builder.add(new JLabel("Province"),cc.xy(1, 1));
		builder.add(mProvinceCodeCombo.getComboBox(),cc.xy(3, 1));
		builder.add(new JLabel("Type"),cc.xy(5, 1));
		builder.add(mTypeCombo,cc.xy(7, 1));
		builder.add(new JLabel("Specialty"),cc.xy(9, 1));
		builder.add(mSpecialtyCombo,cc.xy(11, 1));
		builder.add(mLicensingBodiesTable.getPanel(),cc.xyw(1, 3, 11));
		builder.setDefaultDialogBorder();
	}

}
