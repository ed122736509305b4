/*
 * Checks a patient record's mandatory fields against rule sets chosen by the injury causes of its
 * treatment plans, and colours labels and tabs red or black to show what is missing. getRuleSet
 * builds a new linked chain of rule sets on every call, so it follows the current plans.
 * enableMandatoryFieldsSupport must run first: it caches the demographics and contact panels in
 * fields, instruments each required field through the base class, and reports overall validity.
 * checkMandatoryFields reuses those cached panels to recolour labels and return the display names
 * of invalid fields, and disableMandatoryFieldsSupport removes the instrumentation.
 */
package com.dordenia.client.patient;

import com.dordenia.client.contact.ExternalContactView;
import com.dordenia.client.custom.EntityContactInfoPanel;
import com.dordenia.client.custom.mandatory.AbstractMandatoryFieldSupport;
import com.dordenia.remote.database.PersistentObject;
import com.dordenia.remote.patient.TreatmentPlanDBKey;
import com.dordenia.remote.patient.TreatmentPlanExtendedDBKey;
import com.dordenia.remote.util.mandatory.InjuryCause;
import com.dordenia.remote.util.mandatory.rulesets.PatientMandatoryFieldsRuleSet;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

public class PatientMandatoryFieldsSupport
	extends AbstractMandatoryFieldSupport
{
	/**
	 * Owning patient window; its panes are read directly, and the treatment plans and billing
	 * panes may be null.
	 */
	private PatientInfoManagerGUI		patientInfoManagerGUI;

	/**
	 * Foreground for labels and tabs whose fields pass; invalidColor below marks those that fail.
	 */
	private Color						validColor						= Color.BLACK;

	private Color						invalidColor					= Color.RED;

	/**
	 * Set only by enableMandatoryFieldsSupport and null until then, so checkMandatoryFields must
	 * not be called before it.
	 */
	private DemographicsPane			demographicsPane;

	private EntityContactInfoPanel		contactInfoPanel;
	private EntityContactInfoPanel		altContactInfoPanel;
	private ExternalContactView			emergencyContactInfoPanel;

	public PatientMandatoryFieldsSupport( PatientInfoManagerGUI aPatientInfoManagerGUI )
	{
		patientInfoManagerGUI = aPatientInfoManagerGUI;
	}

	/**
	 * @return the ruleSet
	 */
	protected PatientMandatoryFieldsRuleSet getRuleSet()
	{
		// Without a treatment plans pane the list is empty, and the chain holds only the OTHER
		// rule set.
		List<TreatmentPlanDBKey> plans = patientInfoManagerGUI.mTreatmentPlansPane != null
				? patientInfoManagerGUI.mTreatmentPlansPane.getTreatmentPlans()
				: new ArrayList<TreatmentPlanDBKey>();
		// The head rule set is always for InjuryCause.OTHER, and plan rule sets are linked after
		// it in plan order. Example: two plans with causes A and B give the chain OTHER -> A -> B,
		// and only the head is returned.
		PatientMandatoryFieldsRuleSet ruleSet = PatientMandatoryFieldsRuleSet.createRuleSetFor( InjuryCause.OTHER );

		PatientMandatoryFieldsRuleSet current = ruleSet;
		for ( int i = 0; i < plans.size(); i++ )
		{
			// Each plan is assumed to be a TreatmentPlanExtendedDBKey; any other element type
			// throws ClassCastException here.
			TreatmentPlanExtendedDBKey plan = (TreatmentPlanExtendedDBKey)plans.get( i );
			// Maps the plan's stored injury cause code to an InjuryCause before building that
			// plan's rule set.
			InjuryCause cause = InjuryCause.matchCode( plan.getInjuryCause() );
			PatientMandatoryFieldsRuleSet nextRuleSet = PatientMandatoryFieldsRuleSet
					.createRuleSetFor( cause );
			current.setNextRuleSet( nextRuleSet );

			current = nextRuleSet;
		}

		return ruleSet;
	}

	public boolean enableMandatoryFieldsSupport()
	{
		PatientMandatoryFieldsRuleSet ruleSet = getRuleSet();

		// Caches the panels in fields. checkMandatoryFields and disableMandatoryFieldsSupport read
		// these fields instead of fetching the panels again.
		demographicsPane = patientInfoManagerGUI.mDemographicsPane;
		contactInfoPanel = demographicsPane.mContactInfoPanel;
		altContactInfoPanel = demographicsPane.mAltContactInfoPanel;
		emergencyContactInfoPanel = demographicsPane.mEmergencyContactView;

		// Becomes true if any required demographic field holds an invalid value. Later required
		// fields are still instrumented after one fails, because no check returns early.
		boolean missingProfileInformation = false;

		if ( ruleSet.hasLastNameRequirement() )
		{
			// Instruments the label and field through the base class with the rule set's field
			// constant, then checks the field's current text.
			instrumentMandatoryTextComponent( demographicsPane.mLastNameLabel,
					demographicsPane.mLastNameField, ruleSet.LAST_NAME );
			if ( !ruleSet.isValidLastName( demographicsPane.mLastNameField.getText() ) )
			{
				missingProfileInformation = true;

			}
		}

		if ( ruleSet.hasFirstNameRequirement() )
		{
			instrumentMandatoryTextComponent( demographicsPane.mFirstNameLabel,
					demographicsPane.mFirstNameField, ruleSet.FIRST_NAME );
			if ( !ruleSet.isValidFirstName( demographicsPane.mFirstNameField.getText() ) )
			{
				missingProfileInformation = true;
			}
		}

		if ( ruleSet.hasMiddleNameRequirement() )
		{
			instrumentMandatoryTextComponent( demographicsPane.mMiddleNameLabel,
					demographicsPane.mMiddleNameField, ruleSet.MIDDLE_NAME );
			if ( !ruleSet.isValidMiddleName( demographicsPane.mMiddleNameField.getText() ) )
			{
				missingProfileInformation = true;
			}
		}

		if ( ruleSet.hasMaritalStatusRequirement() )
		{
			instrumentMandatoryPersistentObjectComboBox( demographicsPane.mMaritalLabel,
					demographicsPane.mMaritalStatusCombo, ruleSet.MARITAL_STATUS );
			// Persistent-object combo boxes are judged by their selected item.
			if ( !ruleSet.isValidMaritalStatus( demographicsPane.mMaritalStatusCombo
					.getSelectedItem() ) )
			{
				missingProfileInformation = true;
			}
		}

		if ( ruleSet.hasAllergyRequirement() )
		{
			instrumentMandatoryPersistentObjectComboBox( demographicsPane.mAllergyLabel,
					demographicsPane.mAllergiesCombo, ruleSet.ALLERGY );
			if ( !ruleSet.isValidAllergy( demographicsPane.mAllergiesCombo.getSelectedItem() ) )
			{
				missingProfileInformation = true;
			}
		}

		if ( ruleSet.hasDOBRequirement() )
		{
			instrumentMandatoryDateField( demographicsPane.mDobLabel,
					demographicsPane.mBirthDateField, ruleSet.DOB );
			// Date fields are checked on their day value, not on the raw text.
			if ( !ruleSet.isValidDOB( demographicsPane.mBirthDateField.getDayDate() ) )
			{
				missingProfileInformation = true;
			}
		}

		if ( ruleSet.hasDODRequirement() )
		{
			instrumentMandatoryDateField( demographicsPane.mDodLabel,
					demographicsPane.mDeathDateField, ruleSet.DOD );
			if ( !ruleSet.isValidDOD( demographicsPane.mDeathDateField.getDayDate() ) )
			{
				missingProfileInformation = true;
			}
		}

		if ( ruleSet.hasGenderRequirement() )
		{
			instrumentMandatoryComboBox( demographicsPane.mGenderLabel,
					demographicsPane.mGenderCombo, ruleSet.GENDER );
			if ( !ruleSet.isValidGender( demographicsPane.mGenderCombo.getSelectedItem() ) )
			{
				missingProfileInformation = true;
			}
		}

		if ( ruleSet.hasPublicIDRequirement() )
		{
			instrumentMandatoryTextComponent( demographicsPane.mIdLabel,
					demographicsPane.mPublicHealthIDField, ruleSet.PUBLIC_ID );
			if ( !ruleSet.isValidPublicID( demographicsPane.mPublicHealthIDField.getText() ) )
			{
				missingProfileInformation = true;
			}
		}

		if ( ruleSet.hasFamilyPhysicianRequirement() )
		{
			// Search controls are judged by the key currently selected, not by any typed text.
			instrumentMandatorySearchControl( demographicsPane.mDrLabel,
					demographicsPane.mFamilyPhysicianCtrl, ruleSet.FAMILY_PHYSICIAN );
			if ( !ruleSet.isValidFamilyPhysician( demographicsPane.mFamilyPhysicianCtrl
					.getSelectedKey() ) )
			{
				missingProfileInformation = true;
			}
		}

		if ( ruleSet.hasSpecialistRequirement() )
		{
			instrumentMandatorySearchControl( demographicsPane.mSpecLabel,
					demographicsPane.mSpecialistPhysicianCtrl, ruleSet.SPECIALIST );
			if ( !ruleSet.isValidSpecialist( demographicsPane.mSpecialistPhysicianCtrl
					.getSelectedKey() ) )
			{
				missingProfileInformation = true;
			}
		}

		if ( ruleSet.hasPractitionerRequirement() )
		{
			instrumentMandatorySearchControl( demographicsPane.mPractitionerLabel,
					demographicsPane.mInHouseProfessionalCtrl, ruleSet.PRACTITIONER );
			if ( !ruleSet.isValidPractitioner( demographicsPane.mInHouseProfessionalCtrl
					.getSelectedKey() ) )
			{
				missingProfileInformation = true;
			}
		}

		if ( ruleSet.hasLocationRequirement() )
		{
			instrumentMandatoryDBKeyComboBox( demographicsPane.mLocationLabel,
					demographicsPane.mClinicLocationCombo, ruleSet.LOCATION );
			// DB key combo boxes pass their selected DB key to the check, unlike the
			// persistent-object combos above.
			if ( !ruleSet.isValidLocation( demographicsPane.mClinicLocationCombo
					.getSelectedDBKey() ) )
			{
				missingProfileInformation = true;
			}
		}

		if ( ruleSet.hasSalutationRequirement() )
		{
			instrumentMandatoryDBKeyComboBox( demographicsPane.mTitleLabel,
					demographicsPane.mTitleCombo, ruleSet.SALUTATION );
			if ( !ruleSet.isValidSalutation( demographicsPane.mTitleCombo.getSelectedDBKey() ) )
			{
				missingProfileInformation = true;
			}
		}

		if ( ruleSet.hasEmploymentRequirement() )
		{
			instrumentMandatoryPersistentObjectComboBox( demographicsPane.mEmplLabel,
					demographicsPane.mEmploymentStatusCombo, ruleSet.EMPLOYMENT );
			if ( !ruleSet.isValidEmployment( demographicsPane.mEmploymentStatusCombo
					.getSelectedItem() ) )
			{
				missingProfileInformation = true;
			}
		}

		// The contact panel applies the same rule set itself. A true result is treated as missing
		// and turns contact tab 0 red.
		boolean missingContactInfo = contactInfoPanel.enableMandatoryFieldsSupport( ruleSet );
		demographicsPane.mContactTabbedPane.setForegroundAt( 0, missingContactInfo	? invalidColor
																					: validColor );

		// Emergency contact information is reflected on tab index 2 of the contact tabbed pane;
		// tab 1 is not touched here.
		boolean missingEmergencyContactInfo = emergencyContactInfoPanel
				.enableMandatoryFieldsSupport( ruleSet );
		demographicsPane.mContactTabbedPane.setForegroundAt( 2, missingEmergencyContactInfo	? invalidColor
																							: validColor );

		// Centre tab 0 summarises only the demographic fields checked above.
		patientInfoManagerGUI.mCenterPane.setForegroundAt( 0, missingProfileInformation	? invalidColor
																						: validColor );

		// Returns true only when demographics, contact and emergency contact are all complete.
		if ( missingProfileInformation || missingContactInfo || missingEmergencyContactInfo )
		{
			return false;
		}

		return true;
	}

	public List<String> checkMandatoryFields()
	{

		// Rebuilds the rule set so the requirements follow the current treatment plans.
		PatientMandatoryFieldsRuleSet ruleSet = getRuleSet();
		// Collects user-facing names of invalid fields in check order; demographic names come
		// first.
		List<String> missingProfileInformation = new ArrayList<String>();

		if ( ruleSet.hasLastNameRequirement() )
		{
			if ( !ruleSet.isValidLastName( demographicsPane.mLastNameField.getText() ) )
			{
				missingProfileInformation.add( "Last Name" );
				// Unlike enableMandatoryFieldsSupport, this pass colours each required label.
				// Labels of fields that the rule set does not require keep whatever colour they
				// had.
				demographicsPane.mLastNameLabel.setForeground( invalidColor );
			}
			else
			{
				demographicsPane.mLastNameLabel.setForeground( validColor );
			}
		}

		if ( ruleSet.hasFirstNameRequirement() )
		{
			if ( !ruleSet.isValidFirstName( demographicsPane.mFirstNameField.getText() ) )
			{
				missingProfileInformation.add( "First Name" );
				demographicsPane.mFirstNameLabel.setForeground( invalidColor );
			}
			else
			{
				demographicsPane.mFirstNameLabel.setForeground( validColor );
			}
		}

		if ( ruleSet.hasMiddleNameRequirement() )
		{
			if ( !ruleSet.isValidMiddleName( demographicsPane.mMiddleNameField.getText() ) )
			{
				missingProfileInformation.add( "Middle Name" );
				demographicsPane.mMiddleNameLabel.setForeground( invalidColor );
			}
			else
			{
				demographicsPane.mMiddleNameLabel.setForeground( validColor );
			}
		}

		if ( ruleSet.hasMaritalStatusRequirement() )
		{
			if ( !ruleSet.isValidMaritalStatus( demographicsPane.mMaritalStatusCombo
					.getSelectedItem() ) )
			{
				missingProfileInformation.add( "Marital Status" );
				demographicsPane.mMaritalLabel.setForeground( invalidColor );
			}
			else
			{
				demographicsPane.mMaritalLabel.setForeground( validColor );
			}
		}

		if ( ruleSet.hasAllergyRequirement() )
		{
			if ( !ruleSet.isValidAllergy( demographicsPane.mAllergiesCombo.getSelectedItem() ) )
			{
				missingProfileInformation.add( "Allergies Combo" );
				demographicsPane.mAllergyLabel.setForeground( invalidColor );
			}
			else
			{
				demographicsPane.mAllergyLabel.setForeground( validColor );
			}
		}

		if ( ruleSet.hasDOBRequirement() )
		{
			if ( !ruleSet.isValidDOB( demographicsPane.mBirthDateField.getDayDate() ) )
			{
				missingProfileInformation.add( "DOB" );
				demographicsPane.mDobLabel.setForeground( invalidColor );
			}
			else
			{
				demographicsPane.mDobLabel.setForeground( validColor );
			}
		}

		if ( ruleSet.hasDODRequirement() )
		{
			if ( !ruleSet.isValidDOD( demographicsPane.mDeathDateField.getDayDate() ) )
			{
				missingProfileInformation.add( "DOD" );
				demographicsPane.mDodLabel.setForeground( invalidColor );
			}
			else
			{
				demographicsPane.mDodLabel.setForeground( validColor );
			}
		}

		if ( ruleSet.hasGenderRequirement() )
		{
			if ( !ruleSet.isValidGender( demographicsPane.mGenderCombo.getSelectedItem() ) )
			{
				missingProfileInformation.add( "Gender" );
				demographicsPane.mGenderLabel.setForeground( invalidColor );
			}
			else
			{
				demographicsPane.mGenderLabel.setForeground( validColor );
			}
		}

		if ( ruleSet.hasPublicIDRequirement() )
		{
			if ( !ruleSet.isValidPublicID( demographicsPane.mPublicHealthIDField.getText() ) )
			{
				missingProfileInformation.add( "Public Health ID" );
				demographicsPane.mIdLabel.setForeground( invalidColor );
			}
			else
			{
				demographicsPane.mIdLabel.setForeground( validColor );
			}
		}

		if ( ruleSet.hasFamilyPhysicianRequirement() )
		{
			if ( !ruleSet.isValidFamilyPhysician( demographicsPane.mFamilyPhysicianCtrl
					.getSelectedKey() ) )
			{
				// The display name for the family physician field is "Dr.", matching its label.
				missingProfileInformation.add( "Dr." );
				demographicsPane.mDrLabel.setForeground( invalidColor );
			}
			else
			{
				demographicsPane.mDrLabel.setForeground( validColor );
			}
		}

		if ( ruleSet.hasSpecialistRequirement() )
		{
			if ( !ruleSet.isValidSpecialist( demographicsPane.mSpecialistPhysicianCtrl
					.getSelectedKey() ) )
			{
				missingProfileInformation.add( "Specialist" );
				demographicsPane.mSpecLabel.setForeground( invalidColor );
			}
			else
			{
				demographicsPane.mSpecLabel.setForeground( validColor );
			}
		}

		if ( ruleSet.hasPractitionerRequirement() )
		{
			if ( !ruleSet.isValidPractitioner( demographicsPane.mInHouseProfessionalCtrl
					.getSelectedKey() ) )
			{
				missingProfileInformation.add( "Practitioner" );
				demographicsPane.mPractitionerLabel.setForeground( invalidColor );
			}
			else
			{
				demographicsPane.mPractitionerLabel.setForeground( validColor );
			}
		}

		if ( ruleSet.hasLocationRequirement() )
		{
			if ( !ruleSet.isValidLocation( demographicsPane.mClinicLocationCombo
					.getSelectedDBKey() ) )
			{
				missingProfileInformation.add( "Location" );
				demographicsPane.mLocationLabel.setForeground( invalidColor );
			}
			else
			{
				demographicsPane.mLocationLabel.setForeground( validColor );
			}
		}

		if ( ruleSet.hasSalutationRequirement() )
		{
			if ( !ruleSet.isValidSalutation( demographicsPane.mTitleCombo.getSelectedDBKey() ) )
			{
				missingProfileInformation.add( "Title" );
				demographicsPane.mTitleLabel.setForeground( invalidColor );
			}
			else
			{
				demographicsPane.mTitleLabel.setForeground( validColor );
			}
		}

		if ( ruleSet.hasEmploymentRequirement() )
		{
			if ( !ruleSet.isValidEmployment( demographicsPane.mEmploymentStatusCombo
					.getSelectedItem() ) )
			{
				missingProfileInformation.add( "Employment" );
				demographicsPane.mEmplLabel.setForeground( invalidColor );
			}
			else
			{
				demographicsPane.mEmplLabel.setForeground( validColor );
			}
		}

		// Centre tab 0 is set from the demographic names only, before the contact results are
		// merged into the list.
		patientInfoManagerGUI.mCenterPane.setForegroundAt( 0,
				missingProfileInformation.size() > 0 ? invalidColor : validColor );

		// Contact and emergency contact panels return their own name lists, which recolour their
		// tabs here and are appended at the end.
		List<String> missingContactInfo = contactInfoPanel.checkMandatoryFields( ruleSet );
		demographicsPane.mContactTabbedPane.setForegroundAt( 0,
				missingContactInfo.size() > 0 ? invalidColor : validColor );

		List<String> missingEmergencyContactInfo = emergencyContactInfoPanel
				.checkMandatoryFields( ruleSet );
		demographicsPane.mContactTabbedPane.setForegroundAt( 2,
				missingEmergencyContactInfo.size() > 0 ? invalidColor : validColor );

		// The treatment plans and billing panes colour centre tabs 1 and 2 but add no names to the
		// returned list. A null pane leaves its tab colour unchanged.
		if ( patientInfoManagerGUI.mTreatmentPlansPane != null )
		{
			boolean validTPlansInformation = patientInfoManagerGUI.mTreatmentPlansPane
					.checkMandatoryFields();
			patientInfoManagerGUI.mCenterPane.setForegroundAt( 1, validTPlansInformation ? validColor
																						: invalidColor );
		}

		if ( patientInfoManagerGUI.mBillingPane != null )
		{
			boolean validBillingInformation = patientInfoManagerGUI.mBillingPane
					.checkMandatoryFields();
			patientInfoManagerGUI.mCenterPane.setForegroundAt( 2, validBillingInformation ? validColor
																						: invalidColor );
		}

		// Example: an invalid last name and DOB plus one missing contact entry give "Last Name",
		// then "DOB", then that contact name, then any emergency contact names.
		missingProfileInformation.addAll( missingContactInfo );
		missingProfileInformation.addAll( missingEmergencyContactInfo );

		return missingProfileInformation;
	}

	public boolean checkMandatoryFields( PersistentObject peristentObject )
	{
		throw new IllegalStateException( "Operation not implemented!" );
	}

	public void disableMandatoryFieldsSupport()
	{
		// The base class removes the demographic instrumentation; the contact panels are handled
		// separately below.
		super.disableMandatoryFieldsSupport();

		// Null when enableMandatoryFieldsSupport never ran, so the guard keeps disabling possible
		// at any time.
		if ( contactInfoPanel != null )
		{
			contactInfoPanel.disableMandatoryFieldSupport();
		}

		if ( emergencyContactInfoPanel != null )
		{
			emergencyContactInfoPanel.disableMandatoryFieldSupport();
		}
	}
}
