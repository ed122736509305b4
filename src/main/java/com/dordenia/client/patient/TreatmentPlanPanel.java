/*
 * Builds and runs a tabbed Swing form for creating or editing a patient's treatment plan,
 * following the IActionPanel life cycle. initBeforeData builds the General, Diagnosis and Notes
 * tabs and wires the listeners; the Diagnosis tab is added only when payment plans are displayed.
 * getDataInBackground then loads the plan or patient and every pick list from the server,
 * initAfterData fills the controls, and getEditErrorMessage and issueActionRequest validate and
 * save. The inner MandatoryFieldsSupportImpl builds a rule set from the selected funding stream
 * (injury cause) on each call, marks required fields and tabs, and the same cause colours payment
 * plans in a renderer. Choosing the "<new>" primary payment plan docks an embedded
 * PaymentPlanPanel beside the tabs; that panel is saved first, and its new plan key becomes the
 * primary plan. Loaded arrays pass from the background call to initAfterData through fields, and
 * mTreatmentPlan decides between create and update.
 */
package com.dordenia.client.patient;

import com.dordenia.client.ApplicationManager;
import com.dordenia.client.SchedulingClient;
import com.dordenia.client.api.LNFDefaults;
import com.dordenia.client.api.ModuleUID;
import com.dordenia.client.billing.PaymentPlanPanel;
import com.dordenia.client.clinic.ClinicClient;
import com.dordenia.client.custom.DBKeyComboBox;
import com.dordenia.client.custom.ExceptionHandler;
import com.dordenia.client.custom.GradientPanel;
import com.dordenia.client.custom.IActionPanel;
import com.dordenia.client.custom.InjuryCausesPane;
import com.dordenia.client.custom.NamedListCellRenderer;
import com.dordenia.client.custom.PersistentObjectComboBox;
import com.dordenia.client.custom.SearchCodeControl;
import com.dordenia.client.custom.SearchResourceControl;
import com.dordenia.client.custom.TabFocusTextArea;
import com.dordenia.client.custom.UIUtils;
import com.dordenia.client.custom.UtilityClient;
import com.dordenia.client.custom.mandatory.AbstractMandatoryFieldSupport;
import com.dordenia.client.custom.mandatory.IMandatoryFieldsSupport;
import com.dordenia.client.custom.time.DateField;
import com.dordenia.client.resource.ResourceClient;
import com.dordenia.client.resource.ScheduleAnnotationListCellRenderer;
import com.dordenia.client.utils.CountryUtils;
import com.dordenia.remote.billing.AccountInfoUpdate;
import com.dordenia.remote.billing.BillingCRG;
import com.dordenia.remote.billing.PayPlan;
import com.dordenia.remote.billing.PayPlanDBKey;
import com.dordenia.remote.billing.PriceScheduleDBKey;
import com.dordenia.remote.clinic.ClinicLocation;
import com.dordenia.remote.database.DBKey;
import com.dordenia.remote.database.PersistentObject;
import com.dordenia.remote.patient.AnatomicalPosition;
import com.dordenia.remote.patient.BodyAreaCode;
import com.dordenia.remote.patient.BodyAreaCodeDBKey;
import com.dordenia.remote.patient.DischargeReasonCode;
import com.dordenia.remote.patient.DischargeReasonCodeDBKey;
import com.dordenia.remote.patient.IcdCode;
import com.dordenia.remote.patient.IcdCodeDBKey;
import com.dordenia.remote.patient.Injury;
import com.dordenia.remote.patient.InjuryNatureCode;
import com.dordenia.remote.patient.InjuryNatureCodeDBKey;
import com.dordenia.remote.patient.Patient;
import com.dordenia.remote.patient.PatientCRG;
import com.dordenia.remote.patient.PatientDBKey;
import com.dordenia.remote.patient.ProcedureCodeDBKey;
import com.dordenia.remote.patient.TreatmentPlan;
import com.dordenia.remote.patient.TreatmentPlanDBKey;
import com.dordenia.remote.resource.Resource;
import com.dordenia.remote.resource.ResourceDBKey;
import com.dordenia.remote.resource.ScheduleAnnotation;
import com.dordenia.remote.util.Address;
import com.dordenia.remote.util.ArchiveStatus;
import com.dordenia.remote.util.ArrayUtilities;
import com.dordenia.remote.util.ClientRequest;
import com.dordenia.remote.util.CodeType;
import com.dordenia.remote.util.CountryCode;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.NamedType;
import com.dordenia.remote.util.ProvinceCode;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.StringUtilities;
import com.dordenia.remote.util.UtilCRG;
import com.dordenia.remote.util.mandatory.InjuryCause;
import com.dordenia.remote.util.mandatory.rulesets.PaymentPlanMandatoryFieldsRuleSet;
import com.dordenia.remote.util.mandatory.rulesets.TreatmentPlanMandatoryFieldsRuleSet;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * The <code>TreatmentPlanPanel</code> encapsulates a JComponent which 
 * supports input of treatment plan data.
 * 
 * @see TreatmentPlan
 */
public class TreatmentPlanPanel implements IActionPanel
{
	/**
	 * Name of the placeholder entry put first in the primary payment plan combo. The combo
	 * listener compares a selected plan's name against it to decide whether to dock the new
	 * payment plan panel. calculateDefaultPlan compares against it to skip the placeholder when
	 * choosing a default plan.
	 */
	private static final String NEW_OBJECT_ID = "<new>";
	
	/**
	 * Enables mandatory field support within a panel.
	 */
    private class MandatoryFieldsSupportImpl extends AbstractMandatoryFieldSupport
    {
		/**
		 * Walks every requirement declared by the current rule set. Each required field's label
		 * and control are instrumented through the base class helper for that control type, and
		 * the value now on screen is then tested. Failures are grouped by the tab that lays out
		 * the field, so the General, Diagnosis and Notes tab titles are coloured red or black
		 * separately. The method returns true only when no required field on any of the three tabs
		 * fails. A field whose requirement is absent is neither instrumented nor tested.
		 */
		@Override
		public boolean enableMandatoryFieldsSupport()
		{
			// Acquires the current rule set.
			TreatmentPlanMandatoryFieldsRuleSet ruleSet = getRuleSet();

			// Collects failures for fields on the General tab. It stays false when the rule set
			// declares no General requirement.
			boolean missingGeneralInformation = false;
			
			// Each block below follows the same pattern: check for the requirement, instrument the
			// label and control with the rule's constant, then validate the current value. A
			// failure only sets the flag for the tab, so all requirements are still visited and
			// instrumented.
			if ( ruleSet.hasTitleRequirement() )
			{
				instrumentMandatoryTextComponent( mTitleLabel, 
						mPlanTitleField, 
						ruleSet.TITLE );
	            
	            if( !ruleSet.isValidTitle( mPlanTitleField.getText() ) )
	            {
	            	missingGeneralInformation = true;
	            }
			}
			
			if ( ruleSet.hasWorkFromRequirement() )
			{
				instrumentMandatoryDateField( mWorkFromLabel, 
						mWorkFromField, 
						ruleSet.WORK_FROM );
				
				if ( !ruleSet.isValidWorkFrom( mWorkFromField.getDayDate() ) )
				{
					missingGeneralInformation = true;
				}
			}
			
			if ( ruleSet.hasWorkToRequirement() )
			{
				instrumentMandatoryDateField( mWorkToLabel, 
						mWorkToField, 
						ruleSet.WORK_TO );
				
				if ( !ruleSet.isValidWorkTo( mWorkToField.getDayDate() ) )
				{
					missingGeneralInformation = true;
				}
			}
			
			// Payment plan rules receive the selected persistent object. The "<new>" placeholder
			// is a PayPlan, so when it is selected it is what the rule set is asked to accept.
			if( ruleSet.hasPaymentPlanRequirement() )
			{
				instrumentMandatoryPersistentObjectComboBox( mPaymentPlanLabel, 
						mPrimaryPaymentPlanCombo, 
						ruleSet.PAYMENT_PLAN );
				
				if( !ruleSet.isValidPaymentPlan( 
						mPrimaryPaymentPlanCombo.getSelectedPersistentObject() ) )
				{
					missingGeneralInformation = true;
				}
			}
			
			if( ruleSet.hasSecondaryPaymentPlanRequirement() )
			{
				instrumentMandatoryPersistentObjectComboBox( mSecondPaymentPlanLabel, 
						mSecondaryPaymentPlanCombo, 
						ruleSet.SECONDARY_PAYMENT_PLAN );
				
				if( !ruleSet.isValidSecondaryPaymentPlan( 
						mSecondaryPaymentPlanCombo.getSelectedPersistentObject() ) )
				{
					missingGeneralInformation = true;
				}
			}
			
			if( ruleSet.hasTertiaryPaymentPlanRequirement() )
			{
				instrumentMandatoryPersistentObjectComboBox( mThirdPaymentPlanLabel, 
						mTertiaryPaymentPlanCombo, 
						ruleSet.TERTIARY_PAYMENT_PLAN);
				
				if( !ruleSet.isValidTertiaryPaymentPlan( 
						mTertiaryPaymentPlanCombo.getSelectedPersistentObject() ) )
				{
					missingGeneralInformation = true;
				}
			}
			
			// The price schedule combo holds keys rather than loaded objects, so its rule is given
			// the selected DBKey.
			if( ruleSet.hasPriceScheduleRequirement() )
			{
				instrumentMandatoryDBKeyComboBox( mPriceScheduleLabel, 
						mPriceScheduleCombo, 
						ruleSet.PRICE_SCHEDULE );
				
				if( !ruleSet.isValidPriceSchedule( 
						mPriceScheduleCombo.getSelectedDBKey() ) )
				{
					missingGeneralInformation = true;
				}
			}
			
			// Resource search controls are validated by their selected key, not by the item shown
			// in the control.
			if( ruleSet.hasReferredProviderRequirement() )
			{
				instrumentMandatorySearchControl( mReferredProviderLabel, 
						mResourceReferralCtrl, 
						ruleSet.REFERRED_PROVIDER );
				
				if( !ruleSet.isValidReferredProvider( 
						mResourceReferralCtrl.getSelectedKey() ) )
				{
					missingGeneralInformation = true;
				}
			}
			
			if( ruleSet.hasReferredMarketingRequirement() )
			{
				instrumentMandatorySearchControl( mReferredMarketingLabel, 
						mReferringMarketingResourceCtrl, 
						ruleSet.REFERRED_MARKETING );
				
				if( !ruleSet.isValidReferredMarketing( 
						mReferringMarketingResourceCtrl.getSelectedKey() ) )
				{
					missingGeneralInformation = true;
				}
			}
			
			// The opened, injured, discharged and similar illness dates are judged as DayDate
			// values read from their DateFields, so text the field cannot turn into a day reaches
			// the rule in whatever form getDayDate returns.
			if( ruleSet.hasOpenedRequirement() )
			{
				instrumentMandatoryDateField( mOpenedLabel, 
						mDateOpenedField, 
						ruleSet.OPENED );
				
				if( !ruleSet.isValidOpened( mDateOpenedField.getDayDate() ) )
				{
					missingGeneralInformation = true;
				}
			}
			
			if( ruleSet.hasInjuredRequirement() )
			{
				instrumentMandatoryDateField( mInjuredLabel, 
						mDateInjuredField, 
						ruleSet.INJURED );
				
				if( !ruleSet.isValidInjured( mDateInjuredField.getDayDate() ) )
				{
					missingGeneralInformation = true;
				}
			}
			
			if( ruleSet.hasDischargedRequirement() )
			{
				instrumentMandatoryDateField( mClosedLabel, 
						mDateClosedField, 
						ruleSet.DISCHARGED );
				
				if( !ruleSet.isValidDischarged( mDateClosedField.getDayDate() ) )
				{
					missingGeneralInformation = true;
				}
			}
			
			if( ruleSet.hasSimilarIllnessRequirement() )
			{
				instrumentMandatoryDateField( mSimilarIllnessLabel, 
						mSimilarIllnessField, 
						ruleSet.SIMILAR_ILLNESS );
				
				if( !ruleSet.isValidSimilarIllness( mSimilarIllnessField.getDayDate() ) )
				{
					missingGeneralInformation = true;
				}
			}
			
			if( ruleSet.hasAuthorizationRequirement() )
			{
				instrumentMandatoryTextComponent( aAuthorizationLabel, 
						mAuthorizationField, 
						ruleSet.AUTHORIZATION );
				
				if( !ruleSet.isValidAuthorization( mAuthorizationField.getText() ) )
				{
					missingGeneralInformation = true;
				}
			}
			
			if( ruleSet.hasSecondaryAuthorizationRequirement() )
			{
				instrumentMandatoryTextComponent( mSecondAuthorizationLabel, 
						mSecondaryAuthorizationField, 
						ruleSet.SECONDARY_AUTHORIZATION );
				
				if( !ruleSet.isValidSecondaryAuthorization( 
						mSecondaryAuthorizationField.getText() ) )
				{
					missingGeneralInformation = true;
				}
			}
			
			if( ruleSet.hasTertiaryAuthorizationRequirement() )
			{
				instrumentMandatoryTextComponent( mThirdAuthorizationLabel, 
						mTertiaryAuthorizationField, 
						ruleSet.TERTIARY_AUTHORIZATION );
				
				if( !ruleSet.isValidTertiaryAuthorization( 
						mTertiaryAuthorizationField.getText() ) )
				{
					missingGeneralInformation = true;
				}
			}
			
			if( ruleSet.hasManagingProRequirement() )
			{
				instrumentMandatorySearchControl( mManagingProLabel, 
						mProfessionalCtrl, 
						ruleSet.MANAGING_PRO );
				
				if( !ruleSet.isValidManagingPro( mProfessionalCtrl.getSelectedKey() ) )
				{
					missingGeneralInformation = true;
				}
			}
			
			if( ruleSet.hasOrderedByRequirement() )
			{
				instrumentMandatorySearchControl( mOrderedLabel, 
						mOrderedByCtrl, 
						ruleSet.ORDERED_BY );
				
				if( !ruleSet.isValidOrderedBy( mOrderedByCtrl.getSelectedKey() ) )
				{
					missingGeneralInformation = true;
				}
			}
			
			// Tabs are found by title. createLayout uses each panel's name, one of the TAB_
			// constants, as the tab title, so these lookups depend on the names and titles staying
			// the same.
			int tabIndex = mPanel.indexOfTab( TAB_GENERAL );
			if ( tabIndex >= 0 )
			{
				mPanel.setForegroundAt( 
						tabIndex, 
						(missingGeneralInformation ? Color.RED : Color.BLACK) );				
			}
			
			
			// Collects failures for fields laid out on the Diagnosis tab. They are gathered even
			// when that tab was not added, and then they affect only the return value.
			boolean missingDiagnosisInformation = false;
			
			// The cause rule reads the cause as a string from the pane, while getRuleSet reads the
			// InjuryCause object from the same pane to choose the rule set.
			if( ruleSet.hasCauseRequirement() )
			{
				instrumentMandatoryInjuryCausePane( mCauseLabel, 
						mInjuryCausesPane, 
						ruleSet.CAUSE );
				
				if( !ruleSet.isValidCause( mInjuryCausesPane.getSelectedCauseString() ) )
				{
					missingDiagnosisInformation = true;
				}
			}
			
			// The six diagnostic code rules are given each control's selected item, in primary to
			// sixth order.
			if( ruleSet.hasPrimaryICDRequirement() )
			{
				instrumentMandatorySearchControl( mPrimaryIcdLabel, 
						mIcdPrimaryCtrl, 
						ruleSet.PRIMARY_ICD );
				
				if( !ruleSet.isValidPrimaryICD( mIcdPrimaryCtrl.getSelectedItem() ) )
				{
					missingDiagnosisInformation = true;
				}
			}
			
			if( ruleSet.hasICD2Requirement() )
			{
				instrumentMandatorySearchControl( mIcd2Label, 
						mIcd2Ctrl, 
						ruleSet.ICD2 );
				
				if( !ruleSet.isValidICD2( mIcd2Ctrl.getSelectedItem() ) )
				{
					missingDiagnosisInformation = true;
				}
			}
			
			if( ruleSet.hasICD3Requirement() )
			{
				instrumentMandatorySearchControl( mIcd3Label, 
						mIcd3Ctrl, 
						ruleSet.ICD3 );
				
				if( !ruleSet.isValidICD3( mIcd3Ctrl.getSelectedItem() ) )
				{
					missingDiagnosisInformation = true;
				}
			}
			
			if( ruleSet.hasICD4Requirement() )
			{
				instrumentMandatorySearchControl( mIcd4Label, 
						mIcd4Ctrl, 
						ruleSet.ICD4 );
				
				if( !ruleSet.isValidICD4( mIcd4Ctrl.getSelectedItem() ) )
				{
					missingDiagnosisInformation = true;
				}
			}
			
			if( ruleSet.hasICD5Requirement() )
			{
				instrumentMandatorySearchControl( mIcd5Label, 
						mIcd5Ctrl, 
						ruleSet.ICD5 );
				
				if( !ruleSet.isValidICD5( mIcd5Ctrl.getSelectedItem() ) )
				{
					missingDiagnosisInformation = true;
				}
			}
			
			if( ruleSet.hasICD6Requirement() )
			{
				instrumentMandatorySearchControl( mIcd6Label, 
						mIcd6Ctrl, 
						ruleSet.ICD6 );
				
				if( !ruleSet.isValidICD6( mIcd6Ctrl.getSelectedItem() ) )
				{
					missingDiagnosisInformation = true;
				}
			}
			
			if( ruleSet.hasNatureOfInjuryRequirement() )
			{
				instrumentMandatorySearchControl( mNatureOfInjuryLabel, 
						mInjuryNatureCtrl, 
						ruleSet.NATURE_OF_INJURY );
				
				if( !ruleSet.isValidNatureOfInjury( mInjuryNatureCtrl.getSelectedItem() ) )
				{
					missingDiagnosisInformation = true;
				}
			}
			
			if( ruleSet.hasBodyAreaCodeRequirement() )
			{
				instrumentMandatorySearchControl( mBodyAreaLabel, 
						mInjuryAreaCtrl, 
						ruleSet.BODY_AREA_CODE );
				
				if( !ruleSet.isValidBodyAreaCode( mInjuryAreaCtrl.getSelectedItem() ) )
				{
					missingDiagnosisInformation = true;
				}
			}
			
			// The accident location rule is given the province control's selected key, while the
			// saved value is that control's text (see getAutoAccidentLocation).
			if( ruleSet.hasAccidentLocationRequirement() )
			{
				instrumentMandatorySearchControl( mAccidentLocationLabel, 
						mProvinceCodeCtrl, 
						ruleSet.ACCIDENT_LOCATION );
				
				if( !ruleSet.isValidAccidentLocation( 
						mProvinceCodeCtrl.getSelectedKey() ) )
				{
					missingDiagnosisInformation = true;
				}
			}
			
			// Height and weight are validated as raw text here, but the values saved by
			// issueActionRequest are trimmed first.
			if( ruleSet.hasHeightRequirement() )
			{
				instrumentMandatoryTextComponent( mHeightLabel, 
						mHeightField, 
						ruleSet.HEIGHT );
				
				if( !ruleSet.isValidHeight( mHeightField.getText() ) )
				{
					missingDiagnosisInformation = true;
				}
			}
			
			if( ruleSet.hasWeightRequirement() )
			{
				instrumentMandatoryTextComponent( mWeightLabel, 
						mWeightField, 
						ruleSet.WEIGHT );
				
				if( !ruleSet.isValidWeight( mWeightField.getText() ) )
				{
					missingDiagnosisInformation = true;
				}
			}
			
			// When payment plans are hidden the Diagnosis tab is absent, so indexOfTab returns -1
			// and no colour is set.
			tabIndex = mPanel.indexOfTab( TAB_DIAGNOSIS );
			if ( tabIndex >= 0 )
			{
				mPanel.setForegroundAt( 
						tabIndex, 
						(missingDiagnosisInformation ? Color.RED : Color.BLACK) );				
			}
			
			
			// Collects failures for the three text areas on the Notes tab.
			boolean missingNotesInformation = false;
			
			if( ruleSet.hasEvaluationRequirement() )
			{
				instrumentMandatoryTextComponent( mEvaluationLabel, 
						mEvaluationTextArea, 
						ruleSet.EVALUATION );
				
				if( !ruleSet.isValidEvaluation( mEvaluationTextArea.getText() ) )
				{
					missingNotesInformation = true;
				}
			}
			
			if( ruleSet.hasNotesRequirement() )
			{
				instrumentMandatoryTextComponent( mNotesLabel, 
						mNotesTextArea, 
						ruleSet.NOTES );
				
				if( !ruleSet.isValidNotes( mNotesTextArea.getText() ) )
				{
					missingNotesInformation = true;
				}
			}
			
			if( ruleSet.hasDiagnosisRequirement() )
			{
				instrumentMandatoryTextComponent( mDiagnosisLabel, 
						mDiagnosisTextArea, 
						ruleSet.DIAGNOSIS );
				
				if( !ruleSet.isValidDiagnosis( mDiagnosisTextArea.getText() ) )
				{
					missingNotesInformation = true;
				}
			}
			
			// The Notes tab is added in both layouts, so this lookup finds it whenever the form
			// has been built.
			tabIndex = mPanel.indexOfTab( TAB_NOTES );
			if ( tabIndex >= 0 )
			{
				mPanel.setForegroundAt( 
						tabIndex, 
						(missingNotesInformation ? Color.RED : Color.BLACK) );				
			}
		
			
			// A single failing field on any tab makes the whole check fail. For example, only a
			// missing weight turns the Diagnosis tab red and returns false, while General and
			// Notes stay black.
			if ( missingGeneralInformation || 
				 missingDiagnosisInformation || 
				 missingNotesInformation )
			{
				return false;
			}
			else
			{
				return true;
			}
		}

		/**
		 * Applies the same rules as enableMandatoryFieldsSupport without touching the UI. It
		 * returns a display name for each failing field in tab order: General, then Diagnosis,
		 * then Notes. An empty list means every required field passes, and issueActionRequest
		 * shows the names to the user before saving. For example, a rule set that requires only
		 * Title and Cause, with a blank title and a cause selected, yields just ["Title"].
		 */
		@Override
		public List<String> checkMandatoryFields()
		{
			// Acquires the current rule set.
			TreatmentPlanMandatoryFieldsRuleSet ruleSet = getRuleSet();

			// The order of the checks below decides the order of the names in the message the user
			// sees.
			List<String> missingRequiredInformation = new ArrayList<String>();

			/*
			 * If it is required to have a title, check if it is present. Adds
			 * the title name as a String into the list of missing fields if it
			 * is not present.
			 */
			if ( ruleSet.hasTitleRequirement() && 
					!ruleSet.isValidTitle( mPlanTitleField.getText() ) )
			{
				missingRequiredInformation.add( "Title" );
			}
			
			/*
			 * If it is required to have a work from field filled, check if it
			 * is present. Adds the work from name as a String into the list of
			 * missing fields if it not present.
			 */
			if ( ruleSet.hasWorkFromRequirement() && 
					!ruleSet.isValidWorkFrom( mWorkFromField.getDayDate() ) )
			{
				missingRequiredInformation.add( "Work From" );
			}
			
			/*
			 * If it is required to have a work to field filled, check if it is
			 * present. Adds the work to name as a String into the list of
			 * missing fields if it not present.
			 */
			if ( ruleSet.hasWorkToRequirement() && 
					!ruleSet.isValidWorkTo( mWorkToField.getDayDate() ) )
			{
				missingRequiredInformation.add( "Work To" );
			}
			
			/*
			 * If it is required to have a payment plan information, check if 
			 * it is present. Adds the payment plan name as a String into the 
			 * list of missing fields if it not present.
			 */
			if ( ruleSet.hasPaymentPlanRequirement() &&
					!ruleSet.isValidPaymentPlan( 
							mPrimaryPaymentPlanCombo.getSelectedPersistentObject() ) )
			{
				missingRequiredInformation.add( "Payment Plan" );
			}
			
			/*
			 * If it is required to have a secondary payment plan information,
			 * check if it is present. Adds the secondary payment plan name as a 
			 * String into the list of missing fields if it not present.
			 */
			if ( ruleSet.hasSecondaryPaymentPlanRequirement() &&
					!ruleSet.isValidSecondaryPaymentPlan( 
							mSecondaryPaymentPlanCombo.getSelectedPersistentObject() ) )
			{
				missingRequiredInformation.add( "Secondary Payment Plan" );
			}
			
			/*
			 * If it is required to have a tertiary payment plan information,
			 * check if it is present. Adds the tertiary payment plan name as a 
			 * String into the list of missing fields if it not present.
			 */
			if ( ruleSet.hasTertiaryPaymentPlanRequirement() &&
					!ruleSet.isValidTertiaryPaymentPlan( 
							mTertiaryPaymentPlanCombo.getSelectedPersistentObject() ) )
			{
				missingRequiredInformation.add( "Tertiary Payment Plan" );
			}
			
			/*
			 * If it is required to have a price schedule information, check if 
			 * it is present. Adds the price schedule name as a String into the 
			 * list of missing fields if it not present.
			 */
			if ( ruleSet.hasPriceScheduleRequirement() &&
					!ruleSet.isValidPriceSchedule( 
							mPriceScheduleCombo.getSelectedDBKey() ) )
			{
				missingRequiredInformation.add( "Price Schedule" );
			}
			
			/*
			 * If it is required to have a referring provider information, check 
			 * if it is present. Adds the referring provider name as a String 
			 * into the list of missing fields if it not present.
			 */
			if ( ruleSet.hasReferredProviderRequirement() &&
					!ruleSet.isValidReferredProvider( mResourceReferralCtrl.getSelectedKey() ) )
			{
				missingRequiredInformation.add( "Referring Provider" );
			}
			
			/*
			 * If it is required to have a referring marketing information, 
			 * check if it is present. Adds the referring marketing name as a 
			 * String into the list of missing fields if it not present.
			 */
			if ( ruleSet.hasReferredMarketingRequirement() &&
					!ruleSet.isValidReferredMarketing( 
							mReferringMarketingResourceCtrl.getSelectedKey() ) )
			{
				missingRequiredInformation.add( "Referred Marketing" );
			}
			
			/*
			 * If it is required to have an open date, check if it is present. 
			 * Adds the open date name as a String into the list of missing 
			 * fields if it not present.
			 */
			if ( ruleSet.hasOpenedRequirement() &&
					!ruleSet.isValidOpened( mDateOpenedField.getDayDate() ) )
			{
				missingRequiredInformation.add( "Opened" );
			}
			
			/*
			 * If it is required to have an injured date, check if it is 
			 * present. Adds the injured date name as a String into the list of 
			 * missing fields if it not present.
			 */
			if ( ruleSet.hasInjuredRequirement() &&
					!ruleSet.isValidInjured( mDateInjuredField.getDayDate() ) )
			{
				missingRequiredInformation.add( "Injured" );
			}
			
			/*
			 * If it is required to have a discharged date, check if it is 
			 * present. Adds the discharged date name as a String into the list 
			 * of missing fields if it not present.
			 */
			if ( ruleSet.hasDischargedRequirement() &&
					!ruleSet.isValidDischarged( mDateClosedField.getDayDate() ) )
			{
				// The discharged rule is reported as "Closed", after the field it reads, although
				// the label on screen says "Discharged:".
				missingRequiredInformation.add( "Closed" );
			}
			
			/*
			 * If it is required to have a similar illness date check if it is 
			 * present. Adds similar illness name as a String into the list of 
			 * missing fields if it not present.
			 */
			if ( ruleSet.hasSimilarIllnessRequirement() &&
					!ruleSet.isValidSimilarIllness( mSimilarIllnessField.getDayDate() ) )
			{
				missingRequiredInformation.add( "Similar Illness" );
			}
			
			/*
			 * If it is required to have an authorization field filled, check if
			 * it is present. Adds the authorization name as a String into the 
			 * list of missing fields if it not present.
			 */
			if ( ruleSet.hasAuthorizationRequirement() &&
					!ruleSet.isValidAuthorization( mAuthorizationField.getText() ) )
			{
				missingRequiredInformation.add( "Authorization" );
			}
			
			/*
			 * If it is required to have a secondary authorization field filled,
			 * check if it is present. Adds the secondary authorization name as 
			 * a String into the list of missing fields if it not present.
			 */
			if ( ruleSet.hasSecondaryAuthorizationRequirement() &&
					!ruleSet.isValidSecondaryAuthorization( 
							mSecondaryAuthorizationField.getText() ) )
			{
				missingRequiredInformation.add( "Secondary Authorization" );
			}
			
			/*
			 * If it is required to have a tertiary authorization field filled, 
			 * check if it is present. Adds the tertiary authorization name as a
			 * String into the list of missing fields if it not present.
			 */
			if ( ruleSet.hasTertiaryAuthorizationRequirement() &&
					!ruleSet.isValidTertiaryAuthorization( 
							mTertiaryAuthorizationField.getText() ) )
			{
				missingRequiredInformation.add( "Tertiary Authorization" );
			}
			
			/*
			 * If it is required to have a professional information, check if it 
			 * is present. Adds the professional name as a String into the list 
			 * of missing fields if it not present.
			 */
			if ( ruleSet.hasManagingProRequirement() &&
					!ruleSet.isValidManagingPro( mProfessionalCtrl.getSelectedKey() ) )
			{
				// The managing practitioner rule is reported as "Professional", after the control
				// it reads.
				missingRequiredInformation.add( "Professional" );
			}
			
			/*
			 * If it is required to have an ordered by information, check if it 
			 * is present. Adds the ordered by name as a String into the list of
			 * missing fields if it not present.
			 */
			if ( ruleSet.hasOrderedByRequirement() &&
					!ruleSet.isValidOrderedBy( mOrderedByCtrl.getSelectedKey() ) )
			{
				missingRequiredInformation.add( "Ordered By" );
			}
			
			/*
			 * If it is required to have a cause selected, check if it is 
			 * present. Adds cause name as a String into the list of missing 
			 * fields if it not present.
			 */
			if ( ruleSet.hasCauseRequirement() && 
					!ruleSet.isValidCause( mInjuryCausesPane.getSelectedCauseString() ) )
			{
				missingRequiredInformation.add( "Cause" );
			}
			
			/*
			 * If it is required to have an ICD, check if it is present. Adds
			 * the icd name as a String into the list of missing fields if it
			 * not present.
			 */
			if ( ruleSet.hasPrimaryICDRequirement() &&
					!ruleSet.isValidPrimaryICD( mIcdPrimaryCtrl.getSelectedItem() ) )
			{
				// The primary diagnostic code is reported simply as "ICD"; the others carry their
				// number.
				missingRequiredInformation.add( "ICD" );
			}
			
			/*
			 * If it is required to have an ICD 2 information, check if it is 
			 * present. Adds the ICD 2 name as a String into the list of missing 
			 * fields if it not present.
			 */
			if ( ruleSet.hasICD2Requirement() &&
					!ruleSet.isValidICD2( mIcd2Ctrl.getSelectedItem() ) )
			{
				missingRequiredInformation.add( "ICD 2" );
			}
			
			/*
			 * If it is required to have an ICD 3 information, check if it is 
			 * present. Adds the ICD 3 name as a String into the list of missing 
			 * fields if it not present.
			 */
			if ( ruleSet.hasICD3Requirement() &&
					!ruleSet.isValidICD3( mIcd3Ctrl.getSelectedItem() ) )
			{
				missingRequiredInformation.add( "ICD 3" );
			}
			
			/*
			 * If it is required to have an ICD 4 information, check if it is 
			 * present. Adds the ICD 4 name as a String into the list of missing 
			 * fields if it not present.
			 */
			if ( ruleSet.hasICD4Requirement() &&
					!ruleSet.isValidICD4( mIcd4Ctrl.getSelectedItem() ) )
			{
				missingRequiredInformation.add( "ICD 4" );
			}
			
			/*
			 * If it is required to have an ICD 5 information, check if it is 
			 * present. Adds the ICD 5 name as a String into the list of missing 
			 * fields if it not present.
			 */
			if ( ruleSet.hasICD5Requirement() &&
					!ruleSet.isValidICD5( mIcd5Ctrl.getSelectedItem() ) )
			{
				missingRequiredInformation.add( "ICD 5" );
			}
			
			/*
			 * If it is required to have an ICD 6 information, check if it is 
			 * present. Adds the ICD 6 name as a String into the list of missing 
			 * fields if it not present.
			 */
			if ( ruleSet.hasICD6Requirement() &&
					!ruleSet.isValidICD6( mIcd6Ctrl.getSelectedItem() ) )
			{
				missingRequiredInformation.add( "ICD 6" );
			}
			
			/*
			 * If it is required to have a nature of injury information, check 
			 * if it is present. Adds the nature of injury name as a String into 
			 * the list of missing fields if it not present.
			 */
			if ( ruleSet.hasNatureOfInjuryRequirement() && 
					!ruleSet.isValidNatureOfInjury( 
							mInjuryNatureCtrl.getSelectedPersistentObject() ) )
			{
				missingRequiredInformation.add( "Injury Nature" );
			}
			
			/*
			 * If it is required to have a boby area information, check if it is 
			 * present. Adds the body area name as a String into the list of 
			 * missing fields if it not present.
			 */
			if ( ruleSet.hasBodyAreaCodeRequirement() &&
					!ruleSet.isValidBodyAreaCode( mInjuryAreaCtrl.getSelectedKey() ) )
			{
				missingRequiredInformation.add( "Body Area" );
			}
			
			/*
			 * If it is required to have an accident location information, check 
			 * if it is present. Adds the accident location name as a String 
			 * into the list of missing fields if it not present.
			 */
			if ( ruleSet.hasAccidentLocationRequirement() &&
					!ruleSet.isValidAccidentLocation( mProvinceCodeCtrl.getSelectedKey() ) )
			{
				// The accident location rule is reported as "Province", after the control it
				// reads.
				missingRequiredInformation.add( "Province" );
			}
			
			/*
			 * If it is required to have a height information, check if it is 
			 * present. Adds the height name as a String into the list of 
			 * missing fields if it not present.
			 */
			if ( ruleSet.hasHeightRequirement() &&
					!ruleSet.isValidHeight( mHeightField.getText() ) )
			{
				missingRequiredInformation.add( "Height" );
			}
			
			/*
			 * If it is required to have a weight information, check if it is 
			 * present. Adds the weight name as a String into the list of missing 
			 * fields if it not present.
			 */
			if ( ruleSet.hasWeightRequirement() &&
					!ruleSet.isValidWeight( mWeightField.getText() ) )
			{
				missingRequiredInformation.add( "Weight" );
			}
			
			/*
			 * If it is required to have an evaluation information, check if it
			 * is present. Adds the evaluation name as a String into the list of
			 * missing fields if it not present.
			 */
			if ( ruleSet.hasEvaluationRequirement() &&
					!ruleSet.isValidEvaluation( mEvaluationTextArea.getText() ) )
			{
				missingRequiredInformation.add( "Evaluation" );
			}
			
			/*
			 * If it is required to have a notes information, check if it is 
			 * present. Adds the notes name as a String into the list of missing 
			 * fields if it not present.
			 */
			if ( ruleSet.hasNotesRequirement() &&
					!ruleSet.isValidNotes( mNotesTextArea.getText() ) )
			{
				missingRequiredInformation.add( "Notes" );
			}
			
			/*
			 * If it is required to have a diagnosis information, check if it is
			 * present. Adds the diagnosis name as a String into the list of 
			 * missing fields if it not present.
			 */
			if ( ruleSet.hasDiagnosisRequirement() && 
					!ruleSet.isValidDiagnosis( mDiagnosisTextArea.getText() ) )
			{
				missingRequiredInformation.add( "Diagnosis" );
			}
			
			// An empty list is returned, never null, so callers can test size() directly.
			return missingRequiredInformation;
		}
		
		/**
		 * Validates a stored object rather than the form. Only a TreatmentPlan can pass; any other
		 * type, and null, fails the instanceof test and yields false.
		 */
		@Override
		public boolean checkMandatoryFields( PersistentObject tPlan )
		{
			boolean valid = false;
			
			if ( tPlan instanceof TreatmentPlan )
			{
				// The rule set comes from the cause selected in the form, not from the cause
				// stored in the plan. A plan passes when isValid reports no failures.
				valid = getRuleSet().isValid( (TreatmentPlan) tPlan ).size() == 0;
			}
			
			return valid;
		}

		/**
		 * Builds a new rule set from the funding stream pane on every call, so the requirements
		 * always follow the user's current choice of cause.
		 */
		@Override
		protected TreatmentPlanMandatoryFieldsRuleSet getRuleSet()
		{
			InjuryCause injuryCause = mInjuryCausesPane.getSelectedCause();
			
			// With no cause selected, the rules for InjuryCause.OTHER apply, so a fresh form is
			// still checked against a definite rule set.
			if ( injuryCause == null ) 
			{
				injuryCause = InjuryCause.OTHER;
			}
			
			TreatmentPlanMandatoryFieldsRuleSet ruleSet = 
					TreatmentPlanMandatoryFieldsRuleSet.createRuleSetFor( injuryCause );
			
			return ruleSet;
		}
    }

	// Constants associated with the tabbed pane on the panel.
    private static final String TAB_GENERAL = "General";
    /**
     * Tab titles double as panel names. Each create method names its panel with one of these
     * constants, createLayout uses that name as the tab title, and the mandatory support looks
     * tabs up by the same string.
     */
    private static final String TAB_DIAGNOSIS = "Diagnosis";
    private static final String TAB_NOTES = "Notes";
	
    // Labels associated with the panel.
    JLabel mTitleLabel = new JLabel( "Title:" );
    JLabel mWorkFromLabel = new JLabel( "Unable to Work From:" );
    JLabel mWorkToLabel = new JLabel( "To:", SwingConstants.RIGHT );
    JLabel mPaymentPlanLabel = new JLabel( "Payment Plan:" );
    JLabel mSecondPaymentPlanLabel = new JLabel( "Payment Plan 2:" );
    JLabel mThirdPaymentPlanLabel = new JLabel( "Payment Plan 3:" );
    JLabel mPriceScheduleLabel = new JLabel( "Price List:" );
    JLabel mReferredProviderLabel = new JLabel( "Resource Referral:" );
    JLabel mReferredMarketingLabel = new JLabel( "Marketing Referral:" );
    JLabel mReferringHospitalLabel = new JLabel( "Referring Hospital:" );
    JLabel mLabelAndColourLabel = new JLabel( "Label and Colour:" );
    JLabel mOpenedLabel = new JLabel( "Opened:" );
    JLabel mInjuredLabel = new JLabel( "Injured:" );
    JLabel mClosedLabel = new JLabel( "Discharged:" );
    JLabel mDischargeReasonLabel = new JLabel( "Discharge Reason:" );
    JLabel mSimilarIllnessLabel = new JLabel( "Similar Illness:" );
    JLabel aAuthorizationLabel = new JLabel( "Authorization:" );
    JLabel mSecondAuthorizationLabel = new JLabel( "Authorization 2:" );
    JLabel mThirdAuthorizationLabel = new JLabel( "Authorization 3:" );
    JLabel mManagingProLabel = new JLabel( "Managing Prac:" );
    JLabel mOrderedLabel = new JLabel( "Ordered by:" );
    /**
     * The cause selector is shown as "Funding Stream", the name also used in the message from
     * getEditErrorMessage, while the code and rules call it cause.
     */
    JLabel mCauseLabel = new JLabel( "Funding Stream:" );
    JLabel mPrimaryIcdLabel = new JLabel( "Primary Diagnostic Code:" );
    JLabel mIcd2Label = new JLabel( "Diagnostic Code 2:" );
    JLabel mIcd3Label = new JLabel( "Diagnostic Code 3:" );
    JLabel mIcd4Label = new JLabel( "Diagnostic Code 4:" );
    JLabel mIcd5Label = new JLabel( "Diagnostic Code 5:" );
    JLabel mIcd6Label = new JLabel( "Diagnostic Code 6:" );
    JLabel mNatureOfInjuryLabel = new JLabel( "Nature of Injury:" );
    JLabel mBodyAreaLabel = new JLabel( "Body Area:" );
    JLabel mAccidentLocationLabel = new JLabel( "Location:" );
    JLabel mHeightLabel = new JLabel( "Height:" );
    JLabel mWeightLabel = new JLabel( "Weight:" );
    JLabel mEvaluationLabel = new JLabel( "Evaluation:" );
    JLabel mNotesLabel = new JLabel( "Notes:" );
    JLabel mDiagnosisLabel = new JLabel( "Diagnosis:" );
    
    /**
     * Created in createDiagnosisPanel. CodeComboActionListener writes the selected code's
     * description into each of these, or clears it when no code is selected.
     */
    private JLabel mIcdPrimaryDescriptionLabel = null;
    private JLabel mIcd2DescriptionLabel = null;
    private JLabel mIcd3DescriptionLabel = null;
    private JLabel mIcd4DescriptionLabel = null;
    private JLabel mIcd5DescriptionLabel = null;
    private JLabel mIcd6DescriptionLabel = null;
    private JLabel mInjuryNatureDescriptionLabel = null;
    private JLabel mInjuryAreaDescriptionLabel = null;
    
    // Components associated with the panel.
    private JPanel mContentPane;
    /**
     * Holds the General, Diagnosis and Notes tabs and sits in column 1 of mContentPane.
     */
    private JTabbedPane mPanel; 
    
    /**
     * Created in both constructors, laid out in createLayout and loaded in getDataInBackground. It
     * is validated and saved only while mPaymentPlanContentPane is a child of mContentPane.
     */
    private PaymentPlanPanel mPaymentPlanPanel;
    /**
     * Wraps the embedded payment plan panel. Whether it is inside mContentPane is the flag read
     * throughout to mean that a new payment plan is being entered.
     */
    private GradientPanel mPaymentPlanContentPane;

    private JTextArea mNotesTextArea;
    private JTextArea mEvaluationTextArea;
    private JTextArea mDiagnosisTextArea;
    
    JTextField mPlanTitleField = new JTextField( 10 );
    JTextField mAuthorizationField = new JTextField( 10 );
    JTextField mSecondaryAuthorizationField = new JTextField( 10 );
    JTextField mTertiaryAuthorizationField = new JTextField( 10 );
    JTextField mAccidentLocationField = new JTextField( 2 );

    private JTextField mWeightField;
    private JTextField mHeightField;
    
    JButton searchBtn;
    
    /**
     * Built in createDiagnosisPanel even when the Diagnosis tab is not shown, so getRuleSet, the
     * renderers and the listeners can always read the selected cause.
     */
    private InjuryCausesPane mInjuryCausesPane;
    private DateField mDateInjuredField;
    private DateField mDateOpenedField;
    private DateField mDateClosedField;
    private DateField mWorkFromField;
    private DateField mWorkToField;
    private DateField mSimilarIllnessField;
    
    DBKeyComboBox mPriceScheduleCombo;
    /**
     * Starts with the "<new>" string item. initAfterData replaces its items with a placeholder
     * PayPlan followed by the patient's loaded plans.
     */
    PersistentObjectComboBox mPrimaryPaymentPlanCombo;
    /**
     * The secondary and tertiary combos get their items only from the payment plan listener, which
     * fills each one from the plans left over by the combo before it.
     */
    PersistentObjectComboBox mSecondaryPaymentPlanCombo;
    PersistentObjectComboBox mTertiaryPaymentPlanCombo;
    /**
     * Offers the treatment plan schedule annotations, which initAfterData appends. Index 0 is
     * selected by default.
     */
    PersistentObjectComboBox mScheduleAnnotationsCombo;
	
    // Resource DBKey associated with the default practitioner.
    private ResourceDBKey mDefaultProKey = null;
    
    // Code Controls associated with the panel.
    private SearchCodeControl mProvinceCodeCtrl;
	private SearchCodeControl mDischargeReasonCtrl;
	private SearchCodeControl mInjuryAreaCtrl;
	private SearchCodeControl mInjuryNatureCtrl;
    private SearchCodeControl mIcdPrimaryCtrl;
    private SearchCodeControl mIcd2Ctrl;
    private SearchCodeControl mIcd3Ctrl;
    private SearchCodeControl mIcd4Ctrl;
    private SearchCodeControl mIcd5Ctrl;
    private SearchCodeControl mIcd6Ctrl;
    
    // Resource Controls associated with the panel.
    private SearchResourceControl mResourceReferralCtrl;
    private SearchResourceControl mReferringMarketingResourceCtrl;
    private SearchResourceControl mReferringHospitalCtrl;
	private SearchResourceControl mProfessionalCtrl;
	private SearchResourceControl mOrderedByCtrl;
	
	/**
	 * Holds AnatomicalPositionOption items. An empty selection is saved as position NONE.
	 */
	private PersistentObjectComboBox mInjuryPositionCombo;

    /**
     * Set by the constructor and replaced in getDataInBackground by the loaded plan's patient key
     * when editing.
     */
    private PatientDBKey mPatientKey;
    /**
     * Null selects the new-plan path in getDataInBackground, which reads the patient instead of a
     * plan.
     */
    private TreatmentPlanDBKey mTreatmentPlanKey = null;
    /**
     * The loaded plan, or null for a new plan. It decides between create and update in
     * issueActionRequest and gates the diagnostic code change prompt. It is not set after a
     * create.
     */
    private TreatmentPlan mTreatmentPlan = null;
    /**
     * Used to read supervising providers and to choose the province that resource searches start
     * from.
     */
    private ClinicLocation mPatientDefaultClinicLocation = null;
    
    // Arrays associated with various objects and custom data in panel. 
    PayPlan[] mPayPlans = null;
    /**
     * Province codes for the clinic's default country. The first one becomes the default accident
     * location for a new plan.
     */
    private ProvinceCode[] mProvCodes = null;
    private PriceScheduleDBKey[] mPriceScheduleKeys = null;
    private CodeType[] mIcdCodes = null;
    private CodeType[] mBodyAreaCodes = null;
    private CodeType[] mInjuryNatureCodes = null;
    private CodeType[] mDischargeReasonCodes = null;
    private ResourceDBKey[] mReferringProKeys = null;
    private ResourceDBKey[] mOrderingProKeys = null;
    private ResourceDBKey[] mSupervisingProKeys = null;
    private ResourceDBKey[] mReferringMarketingResourceKeys = null;
    private ResourceDBKey[] mReferringHospitalKeys = null;
    private ScheduleAnnotation[] mScheduleAnnotations = null;
    /**
     * Set from the user's Yes or No in getEditErrorMessage when diagnostic codes changed, and
     * passed with the update request. It starts false.
     */
    private boolean mUpdateProcedureIcdCodes = false;
    
    /**
     * Copied from the constructor argument and passed to createLayout, where it decides which tabs
     * and rows are built.
     */
    private boolean mDisplayPaymentPlans;
    
    // Field support for mandatory requirements.
	private IMandatoryFieldsSupport mMandatoryFieldsSupport = 
			new MandatoryFieldsSupportImpl();
	
	/**
	 * Assigned at the end of getDataInBackground. initAfterData, the payment plan listener and the
	 * cause listener read it, so they rely on the background load having run first.
	 */
	private RequestResponse mPaymentPlanPanelDataLoadingResponse = null;

	/**
	 * Selectable anatomical position shown in the injury position combo.
	 */
	class AnatomicalPositionOption extends NamedType
	{
		private static final long serialVersionUID = 1L;
		private AnatomicalPosition mAnatomicalPosition;

		/**
		 * Uses the position's int value as the ID and its text as the name, marks it active, and
		 * passes null for the remaining two base fields. initAfterData selects a newly built
		 * option for a saved position rather than one taken from the combo's list.
		 */
		public AnatomicalPositionOption( final AnatomicalPosition anatomicalPosition )
		{
			super( anatomicalPosition.toInt(), 
				   ArchiveStatus.ACTIVE, 
				   anatomicalPosition.toString(), 
				   null, 
				   null );
			// Kept so issueActionRequest can recover the AnatomicalPosition from the selected
			// option.
			mAnatomicalPosition = anatomicalPosition;
		}

		public AnatomicalPosition getAnatomicalPosition()
		{
			return mAnatomicalPosition;
		}
	}

	/**
	 * Renders payment plans, showing those that fail the mandatory field 
	 * rules of the selected funding stream in red.
	 */
	public class MandatoryFieldNamedListCellRenderer extends NamedListCellRenderer
	{
		private static final long serialVersionUID = 1L;
		private Color validColor = Color.BLACK;
		private Color invalidColor = Color.RED;

		/**
		 * The size is passed straight to NamedListCellRenderer; every payment plan combo uses 15.
		 */
		public MandatoryFieldNamedListCellRenderer( final int size )
		{
			super( size );
		}

		/**
		 * Colours each payment plan against the payment plan rules for the cause selected now.
		 * Changing the funding stream can therefore recolour plans the next time the list is
		 * painted.
		 */
		@Override
		public void customize( JList list, Object value, int index, boolean selected, boolean focus )
		{
			super.customize( list, value, index, selected, focus );
			
			// Null and String values, such as the initial "<new>" item, are always shown as valid.
			// Every other value must be a PayPlan for the cast to succeed, and it is red when
			// isValid reports any failure.
			boolean valid = value == null || value instanceof String 
					|| getRuleSet().isValid( (PayPlan) value ).size() == 0;
			
			setForeground( valid ? validColor : invalidColor );
		}

		/**
		 * Mirrors the treatment plan rule selection: the selected cause, or OTHER when none is
		 * selected, chooses the payment plan rule set.
		 */
		private PaymentPlanMandatoryFieldsRuleSet getRuleSet()
		{
			InjuryCause injuryCause = mInjuryCausesPane.getSelectedCause();
			
			if ( injuryCause == null )
			{
				injuryCause = InjuryCause.OTHER;
			}
			
			return PaymentPlanMandatoryFieldsRuleSet.createRuleSetFor( injuryCause );
		}
	}

	/**
	 * Initialises a form for editing an existing plan.
	 * @param planKey
	 * @param isDisplayPaymentPlans
	 */
    public TreatmentPlanPanel( 
    		final TreatmentPlanDBKey planKey, final boolean isDisplayPaymentPlans )
    {
        // The patient key is taken from the plan key for now. getDataInBackground replaces it with
        // the key stored in the loaded plan.
        mPatientKey = planKey.getPatientKey();
        // The embedded panel is built here for the patient but laid out only when initBeforeData
        // calls createLayout.
        mPaymentPlanPanel = new PaymentPlanPanel( mPatientKey, false, false );
        
        mTreatmentPlanKey = planKey;
        mDisplayPaymentPlans = isDisplayPaymentPlans;
    }

    /**
     * Initiates a form for creation of a new plan.
     * @param patientKey
     * @param isDisplayPaymentPlans
     */
    public TreatmentPlanPanel( 
    		final PatientDBKey patientKey, final boolean isDisplayPaymentPlans )
    {
        // Leaving mTreatmentPlanKey null sends getDataInBackground down the new-plan path.
        mPatientKey = patientKey;
        mPaymentPlanPanel = new PaymentPlanPanel( mPatientKey, false, false );
        
        // Stays null for the new-plan path; getDataInBackground tests it to choose that path.
        mTreatmentPlanKey = null;
        mDisplayPaymentPlans = isDisplayPaymentPlans;
    }
    
    /**
     * Sets the practitioner selected by default as managing practitioner.
     */
    public void setDefaultProKey( final ResourceDBKey defaultProKey ) 
    {
        // Must be called before getDataInBackground to take effect. A key set here stops the
        // new-plan path from using the patient's in-house professional as the default.
        mDefaultProKey = defaultProKey;
    }
    
    /**
     * Builds the tabs and the payment plan wrapper, then a content pane with two live columns.
     * Column 1 holds the tabs, and column 3 is reserved for the payment plan pane that the primary
     * combo listener adds on demand.
     */
    private void createLayout( final boolean isDisplayPaymentPlans )
    {
        mPanel = new JTabbedPane( SwingConstants.TOP );
        
        // Create panels and add to tabs.
        JComponent comp = createGeneralPanel( isDisplayPaymentPlans );
        // Passing the panel's name as the constraint makes it the tab title.
        mPanel.add( comp, comp.getName() );
        
        // Both panels are built in either mode, so every control exists for the listeners, the
        // rules and saving, even if its tab is not added.
        JComponent diagComp = createDiagnosisPanel();
        JComponent notesPanel = createNotesPanel();
        
        // The diagnosis tab is only shown if display of payment plans is enabled.
        if ( isDisplayPaymentPlans )
        {
            mPanel.add( diagComp, diagComp.getName() );
            mPanel.add( notesPanel, notesPanel.getName() );	
        }
        else // Otherwise, only the notes tab is added.
        {
            mPanel.add( notesPanel, notesPanel.getName() );
        }
        
        // The wrapper's gradient colours come from the payers module look-and-feel defaults.
        LNFDefaults lnfDefaults = 
        		ApplicationManager.getLnfDefaults( ModuleUID.MODULE_PAYERS );
        
        Color hiColor = lnfDefaults.hiBackground();
        Color loColor = lnfDefaults.lowBackground();
        
        mPaymentPlanContentPane = new GradientPanel( hiColor, loColor);
        mPaymentPlanContentPane.setLayout( new BorderLayout() );
        
        // The embedded panel follows the same life cycle as this one: its initBeforeData runs
        // here, its getDataInBackground in this class's getDataInBackground, and its initAfterData
        // in this class's initAfterData.
        mPaymentPlanPanel.initBeforeData();
        mPaymentPlanContentPane.add( mPaymentPlanPanel, BorderLayout.CENTER );
        mContentPane = new JPanel();
        
        // Three columns: the tabs grow, a 4dlu gap follows, and the third column takes the payment
        // plan pane at its default width when it is docked.
        String colSpecs = "fill:default:grow(0.5),4dlu,fill:default";
        String rowSpecs = "top:pref";

        mContentPane.setLayout( new FormLayout( colSpecs, rowSpecs) );

        // Only the tabs are placed at first; column 3 stays empty until "<new>" is chosen.
        mContentPane.add( mPanel, new CellConstraints( 1, 1 ) );
    }
    
    /**
     * Lays the General tab out as two label and field pairs, in columns 2/4 and 6/8, on even rows.
     * Odd rows are gaps, and rows 9 and 15 are 12dlu spacers. Which rows are used depends on
     * isDisplayPaymentPlans, as the two branches below show.
     */
    private JComponent createGeneralPanel( final boolean isDisplayPaymentPlans )
    {
        JPanel panel = new JPanel();

        panel.setLayout( new FormLayout( new ColumnSpec[] {
				FormFactory.RELATED_GAP_COLSPEC,
				FormFactory.DEFAULT_COLSPEC,
				FormFactory.RELATED_GAP_COLSPEC,
				ColumnSpec.decode("max(35dlu;default):grow"),
				FormFactory.UNRELATED_GAP_COLSPEC,
				FormFactory.DEFAULT_COLSPEC,
				FormFactory.RELATED_GAP_COLSPEC,
				ColumnSpec.decode("max(35dlu;default):grow"),
				FormFactory.RELATED_GAP_COLSPEC,
			},
			new RowSpec[] {
				FormFactory.RELATED_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.LINE_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.LINE_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.LINE_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,
				RowSpec.decode("top:12dlu"),
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.LINE_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.LINE_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,
				RowSpec.decode("top:12dlu"),
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.LINE_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.LINE_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.RELATED_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.RELATED_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.RELATED_GAP_ROWSPEC,
			} ));

        panel.add( mTitleLabel, new CellConstraints( 2, 2) );
        panel.add( mPlanTitleField, new CellConstraints( 4, 2) );

        panel.add( mWorkFromLabel, new CellConstraints( 2, 4) );
        // The DateFields are created here, not at declaration, so they exist only after
        // createLayout has run.
        mWorkFromField = new DateField();
        panel.add( mWorkFromField, new CellConstraints( 4, 4) );

        mWorkToLabel.setHorizontalAlignment( SwingConstants.RIGHT );
        panel.add( mWorkToLabel, new CellConstraints( 2, 6) );
        mWorkToField = new DateField();
        panel.add( mWorkToField, new CellConstraints( 4, 6) );

        // The string item gives the combo a "<new>" entry before data arrives. initAfterData
        // replaces it with a PayPlan placeholder that carries the same name.
        ArrayList<String> items = new ArrayList<String>();
        items.add(NEW_OBJECT_ID);
        mPrimaryPaymentPlanCombo = new PersistentObjectComboBox( 
        		items, new MandatoryFieldNamedListCellRenderer(15), true );
        mSecondaryPaymentPlanCombo = new PersistentObjectComboBox( 
        		new MandatoryFieldNamedListCellRenderer(15), true );
        mTertiaryPaymentPlanCombo = new PersistentObjectComboBox( 
        		new MandatoryFieldNamedListCellRenderer(15), true );
        mPriceScheduleCombo = new DBKeyComboBox( 
        		new NamedListCellRenderer(15), true );

        // Each resource search control is given two prototype Resources, one for values and one
        // for filters. For referrals, both are set active and marked as referring.
        Resource resourceWithValues = new Resource();
        resourceWithValues.setArchiveStatus( ArchiveStatus.ACTIVE );
        resourceWithValues.setRefers( true );
        Resource resourceWithFilters = new Resource();
        resourceWithFilters.setArchiveStatus( ArchiveStatus.ACTIVE );
        resourceWithFilters.setRefers( true );
        mResourceReferralCtrl = 
        		new SearchResourceControl( "Referral Search", 
        								   resourceWithValues, 
        								   resourceWithFilters, 
        								   15, 
        								   20, 
        								   true, 
        								   true, 
        								   true, 
        								   false, 
        								   null, 
        								   true, 
        								   false );
        
        // The marketing referral prototypes also set provider to false, so they differ from the
        // referral control's prototypes only in that flag.
        resourceWithFilters = new Resource();
        resourceWithFilters.setArchiveStatus( ArchiveStatus.ACTIVE );
        resourceWithFilters.setRefers( true );
        resourceWithFilters.setProvider( false );
        resourceWithValues = new Resource();
        resourceWithValues.setArchiveStatus( ArchiveStatus.ACTIVE );
        resourceWithValues.setRefers( true );
        resourceWithValues.setProvider( false );
        mReferringMarketingResourceCtrl = 
        		new SearchResourceControl( "Marketing Referral Search", 
        								   resourceWithValues, 
        								   resourceWithFilters, 
        								   15, 
        								   20, 
        								   true, 
        								   true, 
        								   true, 
        								   true, 
        								   null, 
        								   true, 
        								   false );
        
        // The referring hospital prototypes are set active and marked as hospitals.
        resourceWithValues = new Resource();
        resourceWithValues.setArchiveStatus( ArchiveStatus.ACTIVE );
        resourceWithValues.setHospital( true );
        resourceWithFilters = new Resource();
        resourceWithFilters.setArchiveStatus( ArchiveStatus.ACTIVE );
        resourceWithFilters.setHospital( true );
        mReferringHospitalCtrl = 
        		new SearchResourceControl( "Referring Hospital", 
        								   resourceWithValues, 
        								   resourceWithFilters, 
        								   15, 
        								   20, 
        								   true, 
        								   false, 
        								   true, 
        								   false, 
        								   null, 
        								   true, 
        								   true );
        
        // Here the hospital control is switched off from showing the full resource name.
        mReferringHospitalCtrl.setShowFullResourceName(false);
        
        // Takes a list renderer and a second NamedListCellRenderer, and is made non-editable so
        // only annotations loaded in initAfterData can be picked.
        mScheduleAnnotationsCombo = 
        		new PersistentObjectComboBox( 
        				new ScheduleAnnotationListCellRenderer(), 
        				new NamedListCellRenderer(12), 
        				true );
        mScheduleAnnotationsCombo.setBackground( Color.WHITE );
        mScheduleAnnotationsCombo.setEditable( false );
        
        // With payment plans, the left column's rows 10 to 22 hold the three payment plans, the
        // price list and the three referral controls. Otherwise only the price list is placed, on
        // row 10. The referral controls are built either way, and issueActionRequest still reads
        // them.
        if ( isDisplayPaymentPlans )
        {
            panel.add( mPaymentPlanLabel, new CellConstraints( 2, 10 ) );
            panel.add( mPrimaryPaymentPlanCombo, new CellConstraints( 4, 10 ) );
            panel.add( mSecondPaymentPlanLabel, new CellConstraints( 2, 12) );
            panel.add( mSecondaryPaymentPlanCombo, new CellConstraints( 4, 12) );
            panel.add( mThirdPaymentPlanLabel, new CellConstraints( 2, 14) );
            panel.add( mTertiaryPaymentPlanCombo, new CellConstraints( 4, 14) );
            panel.add( mPriceScheduleLabel, new CellConstraints( 2, 16 ) );
            panel.add( mPriceScheduleCombo, new CellConstraints( 4, 16) );
            panel.add( mReferredProviderLabel, new CellConstraints( 2, 18) );
            panel.add( mResourceReferralCtrl.getComponent(), new CellConstraints( 4, 18) );
            panel.add( mReferredMarketingLabel, new CellConstraints( 2, 20) );
            panel.add( mReferringMarketingResourceCtrl.getComponent(), new CellConstraints( 4, 20) );
            panel.add( mReferringHospitalLabel, new CellConstraints( 2, 22) );
            panel.add( mReferringHospitalCtrl.getComponent(), new CellConstraints( 4, 22) );
        }
        else
        {
        	panel.add( mPriceScheduleLabel, new CellConstraints( 2, 10) );
            panel.add( mPriceScheduleCombo, new CellConstraints( 4, 10) );
        }

        // The right column starts with the opened, injured and discharged dates on rows 2, 4 and 6
        // in both layouts.
        panel.add( mOpenedLabel, new CellConstraints( 6, 2) );
        mDateOpenedField = new DateField();
        panel.add( mDateOpenedField, new CellConstraints( 8, 2) );

        panel.add( mInjuredLabel, new CellConstraints( 6, 4) );
        mDateInjuredField = new DateField();
        panel.add( mDateInjuredField, new CellConstraints( 8, 4) );

        panel.add( mClosedLabel, new CellConstraints( 6, 6) );
        mDateClosedField = new DateField();
        panel.add( mDateClosedField, new CellConstraints( 8, 6) );

        // The discharge reason control searches DischargeReasonCode keys; initAfterData fills it
        // with the loaded codes.
        panel.add( mDischargeReasonLabel, new CellConstraints( 6, 8) );
        mDischargeReasonCtrl = 
        		new SearchCodeControl( "Discharge Reason", 
        							   new DischargeReasonCodeDBKey(), 
        							   10, 
        							   20, 
        							   true, 
        							   true, 
        							   true );
        
        panel.add( mDischargeReasonCtrl.getComponent(), new CellConstraints( 8, 8) );

        // Similar illness takes row 8 on the left, below the work dates, in both layouts.
        panel.add( mSimilarIllnessLabel, new CellConstraints( 2, 8) );
        mSimilarIllnessField = new DateField();
        panel.add( mSimilarIllnessField, new CellConstraints( 4, 8) );

        // Row 24 holds the label and colour combo in both layouts.
        panel.add( mLabelAndColourLabel, new CellConstraints( 2, 24) );
        panel.add( mScheduleAnnotationsCombo, new CellConstraints( 4, 24) );

        // The managing practitioner prototypes are both active, providers and supervisors, and
        // differ only in the external flag: false for values, true for filters.
        resourceWithValues = new Resource();
        resourceWithValues.setArchiveStatus( ArchiveStatus.ACTIVE );
        resourceWithValues.setProvider( true );
        resourceWithValues.setSupervises( true );
        resourceWithValues.setExternal( false );
        
        resourceWithFilters = new Resource();
        resourceWithFilters.setArchiveStatus( ArchiveStatus.ACTIVE );
        resourceWithFilters.setProvider( true );
        resourceWithFilters.setSupervises( true );
        resourceWithFilters.setExternal( true );
        mProfessionalCtrl = 
        		new SearchResourceControl( "Managing Practitioner Search", 
        								   resourceWithValues, 
        								   resourceWithFilters, 
        								   15, 
        								   31, 
        								   true, 
        								   false, 
        								   false, 
        								   false, 
        								   null, 
        								   true, 
        								   true);
        
        // The ordered-by prototypes are active providers that order.
        resourceWithValues = new Resource();
        resourceWithValues.setArchiveStatus( ArchiveStatus.ACTIVE );
        resourceWithValues.setProvider( true );
        resourceWithValues.setOrders( true );
        resourceWithFilters = new Resource();
        resourceWithFilters.setArchiveStatus( ArchiveStatus.ACTIVE );
        resourceWithFilters.setProvider( true );
        resourceWithFilters.setOrders( true );
        mOrderedByCtrl = 
        		new SearchResourceControl( "Ordered By Search", 
        								   resourceWithValues, 
        								   resourceWithFilters, 
        								   15, 
        								   31, 
        								   true, 
        								   true, 
        								   true, 
        								   false, 
        								   null, 
        								   true, 
        								   false );
        
        // Authorization, ordered-by and managing practitioner rows follow the same rule. Without
        // payment plans, only the managing practitioner is added, on row 10.
        if ( isDisplayPaymentPlans )
        {
            // The right column's rows 10, 12 and 14 hold the three authorization numbers.
            // Practitioner and ordered-by follow on rows 16 and 18.
            panel.add( aAuthorizationLabel, new CellConstraints( 6, 10) );
            panel.add( mAuthorizationField, new CellConstraints( 8, 10) );

            panel.add( mSecondAuthorizationLabel, new CellConstraints( 6, 12) );
            panel.add( mSecondaryAuthorizationField, new CellConstraints( 8, 12) );

            panel.add( mThirdAuthorizationLabel, new CellConstraints( 6, 14) );
            panel.add( mTertiaryAuthorizationField, new CellConstraints( 8, 14) );

            panel.add( mOrderedLabel, new CellConstraints( 6, 18) );
            panel.add( mOrderedByCtrl.getComponent(), new CellConstraints( 8, 18) );

            panel.add( mManagingProLabel, new CellConstraints( 6, 16) );
            panel.add( mProfessionalCtrl.getComponent(), new CellConstraints( 8, 16) );
        }
        else
        {
            // The managing practitioner moves up to row 10 to sit beside the price list in the
            // shorter layout.
            panel.add( mManagingProLabel, new CellConstraints( 6, 10) );
            panel.add( mProfessionalCtrl.getComponent(), new CellConstraints( 8, 10) );
        }
        
        // This name becomes the tab title and is the key indexOfTab uses in the mandatory support.
        panel.setName(TAB_GENERAL);

        return panel;
    }

    /**
     * Lays out the cause pane and the diagnostic, injury, location, height and weight controls.
     * Column 2 holds labels, columns 4 to 6 the code controls, and columns 8 to 10 the description
     * labels that the code listeners fill.
     */
    private JComponent createDiagnosisPanel()
    {
        JPanel panel = new JPanel();

        panel.setName(TAB_DIAGNOSIS);

        // Eleven columns and 25 rows; paragraph gaps on rows 15 and 19 separate the diagnostic
        // codes from the injury rows and the injury rows from the location.
        panel.setLayout( new FormLayout( new ColumnSpec[] {
				FormFactory.RELATED_GAP_COLSPEC,
				FormFactory.DEFAULT_COLSPEC,
				FormFactory.RELATED_GAP_COLSPEC,
				FormFactory.DEFAULT_COLSPEC,
				FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
				ColumnSpec.decode("left:default"),
				FormFactory.RELATED_GAP_COLSPEC,
				FormFactory.DEFAULT_COLSPEC,
				FormFactory.UNRELATED_GAP_COLSPEC,
				ColumnSpec.decode("default:grow(1.0)"),
				FormFactory.RELATED_GAP_COLSPEC,
			},
			new RowSpec[] {
				FormFactory.RELATED_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.UNRELATED_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.RELATED_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.RELATED_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.RELATED_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.RELATED_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.RELATED_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.PARAGRAPH_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.RELATED_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.PARAGRAPH_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.UNRELATED_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.RELATED_GAP_ROWSPEC,
				FormFactory.DEFAULT_ROWSPEC,
				FormFactory.RELATED_GAP_ROWSPEC,
			} ));

        panel.add( mCauseLabel, new CellConstraints( 2, 2) );
        mInjuryCausesPane = new InjuryCausesPane();
        // The cause pane spans eight columns, from 4 to 11, across the full width of the form.
        panel.add( mInjuryCausesPane, new CellConstraints( 4, 2, 8, 1) );

        panel.add( mPrimaryIcdLabel, new CellConstraints( 2, 4) );
        // The six diagnostic code controls share one configuration. Only the primary control's
        // items are replaced in initAfterData, and each following control is enabled or disabled
        // by the listener on the one before it.
        mIcdPrimaryCtrl = 
        		new SearchCodeControl( "Diagnostic Code", 
        							   new IcdCodeDBKey(), 
        							   5, 
        							   30, 
        							   true, 
        							   true, 
        							   true );
        
        // Each code control spans columns 4 to 6, and its description label spans columns 8 to 10
        // on the same row.
        panel.add( mIcdPrimaryCtrl.getComponent(), new CellConstraints( 4, 4, 3, 1) );
        mIcdPrimaryDescriptionLabel = new JLabel();
        panel.add( mIcdPrimaryDescriptionLabel, new CellConstraints( 8, 4, 3, 1) );
        
        panel.add( mIcd2Label, new CellConstraints( 2, 6) );
        mIcd2Ctrl = 
        		new SearchCodeControl( "Diagnostic Code", 
        							   new IcdCodeDBKey(), 
        							   5, 
        							   30, 
        							   true, 
        							   true, 
        							   true );
        
        panel.add( mIcd2Ctrl.getComponent(), new CellConstraints( 4, 6, 3, 1) );
        mIcd2DescriptionLabel = new JLabel();
        panel.add( mIcd2DescriptionLabel, new CellConstraints( 8, 6, 3, 1) );

        panel.add( mIcd3Label, new CellConstraints( 2, 8) );
        mIcd3Ctrl = 
        		new SearchCodeControl( "Diagnostic Code", 
        							   new IcdCodeDBKey(), 
        							   5, 
        							   30, 
        							   true, 
        							   true, 
        							   true );
        
        panel.add( mIcd3Ctrl.getComponent(), new CellConstraints( 4, 8, 3, 1) );
        mIcd3DescriptionLabel = new JLabel();
        panel.add( mIcd3DescriptionLabel, new CellConstraints( 8, 8, 3, 1) );

        panel.add( mIcd4Label, new CellConstraints( 2, 10) );
        mIcd4Ctrl = 
        		new SearchCodeControl( "Diagnostic Code", 
        							   new IcdCodeDBKey(), 
        							   5, 
        							   30, 
        							   true, 
        							   true, 
        							   true );
        
        panel.add( mIcd4Ctrl.getComponent(), new CellConstraints( 4, 10, 3, 1) );
        mIcd4DescriptionLabel = new JLabel();
        panel.add( mIcd4DescriptionLabel, new CellConstraints( 8, 10, 3, 1) );

        panel.add( mIcd5Label, new CellConstraints( 2, 12) );
        mIcd5Ctrl = 
        		new SearchCodeControl( "Diagnostic Code", 
        							   new IcdCodeDBKey(), 
        							   5, 
        							   30, 
        							   true, 
        							   true, 
        							   true );
        
        panel.add( mIcd5Ctrl.getComponent(), new CellConstraints( 4, 12, 3, 1) );
        mIcd5DescriptionLabel = new JLabel();
        panel.add( mIcd5DescriptionLabel, new CellConstraints( 8, 12, 3, 1) );

        panel.add( mIcd6Label, new CellConstraints( 2, 14) );
        mIcd6Ctrl = 
        		new SearchCodeControl( "Diagnostic Code", 
        							   new IcdCodeDBKey(), 
        							   5, 
        							   30, 
        							   true, 
        							   true, 
        							   true );
        
        panel.add( mIcd6Ctrl.getComponent(), new CellConstraints( 4, 14, 3, 1) );
        mIcd6DescriptionLabel = new JLabel();
        panel.add( mIcd6DescriptionLabel, new CellConstraints( 8, 14, 3, 1) );

        panel.add( mNatureOfInjuryLabel, new CellConstraints( 2, 16) );
        // The nature and body area controls use the six-argument constructor, while the diagnostic
        // code controls pass one extra flag.
        mInjuryNatureCtrl = 
        		new SearchCodeControl( "Nature of Injury", 
        							   new InjuryNatureCodeDBKey(), 
        							   5, 
        							   30, 
        							   true, 
        							   true );
        
        panel.add( mInjuryNatureCtrl.getComponent(), new CellConstraints( 4, 16, 3, 1) );
        mInjuryNatureDescriptionLabel = new JLabel();
        panel.add( mInjuryNatureDescriptionLabel, new CellConstraints( 8, 16, 3, 1) );

        panel.add( mBodyAreaLabel, new CellConstraints( 2, 18) );
        // The position combo sits in column 4 and the body area control in column 6, so both share
        // the body area row.
        mInjuryPositionCombo = 
        		new PersistentObjectComboBox( 
        				new NamedListCellRenderer(2), true );
        panel.add( mInjuryPositionCombo, new CellConstraints( 4, 18) );

        // Built with BodyAreaCode keys; its listener only updates mInjuryAreaDescriptionLabel and
        // has no next control.
        mInjuryAreaCtrl = 
        		new SearchCodeControl( "Body Area", 
        							   new BodyAreaCodeDBKey(), 
        							   5, 
        							   30, 
        							   true, 
        							   true );
        
        panel.add( mInjuryAreaCtrl.getComponent(), new CellConstraints( 6, 18) );
        mInjuryAreaDescriptionLabel = new JLabel();
        panel.add( mInjuryAreaDescriptionLabel, new CellConstraints( 8, 18, 3, 1) );
        
        panel.add( mAccidentLocationLabel, new CellConstraints( 2, 20) );
        // Built with no key type. initAfterData fills it with ProvinceCode items, and its text is
        // what is saved as the accident location.
        mProvinceCodeCtrl = 
        		new SearchCodeControl( "Province", 
        							   null, 
        							   2, 
        							   20, 
        							   false, 
        							   false );
        
        panel.add( mProvinceCodeCtrl.getComponent(), new CellConstraints( 4, 20) );

        panel.add( mHeightLabel, new CellConstraints( 2, 22) );
        // Height and weight are free text fields three columns wide, spanning columns 4 to 6.
        mHeightField = new JTextField( 3 );
        panel.add( mHeightField, new CellConstraints( 4, 22, 3, 1) );
        panel.add( mWeightLabel, new CellConstraints( 2, 24) );
        mWeightField = new JTextField( 3 );
        panel.add( mWeightField, new CellConstraints( 4, 24, 3, 1) );

        return panel;
    }

	/**
	 * Stacks the evaluation, notes and diagnosis text areas in three rows that grow equally, each
	 * in a scroll pane with a vertical bar always shown and no horizontal bar.
	 */
	private JComponent createNotesPanel()
	{
	    JPanel panel = new JPanel();

	    panel.setName(TAB_NOTES);

	    // One label column and one growing text column, at least 30dlu wide.
	    panel.setLayout( new FormLayout( new ColumnSpec[] {
				FormFactory.RELATED_GAP_COLSPEC,
				FormFactory.DEFAULT_COLSPEC,
				FormFactory.RELATED_GAP_COLSPEC,
				ColumnSpec.decode("max(30dlu;default):grow(1.0)"),
				FormFactory.RELATED_GAP_COLSPEC,
			},
			new RowSpec[] {
				FormFactory.RELATED_GAP_ROWSPEC,
				RowSpec.decode("fill:default:grow(1.0)"),
				FormFactory.RELATED_GAP_ROWSPEC,
				RowSpec.decode("fill:default:grow(1.0)"),
				FormFactory.RELATED_GAP_ROWSPEC,
				RowSpec.decode("fill:default:grow(1.0)"),
				FormFactory.RELATED_GAP_ROWSPEC,
			} ));

	    // Labels are pinned to the top of their rows so they line up with the first line of each
	    // text area.
	    panel.add( mEvaluationLabel, new CellConstraints( 2, 2, 1, 1, 
	    		CellConstraints.DEFAULT, CellConstraints.TOP) );
	    // Five rows by 25 columns.
	    mEvaluationTextArea = new TabFocusTextArea( 5, 25 );
	    JScrollPane scroll = new JScrollPane( mEvaluationTextArea, 
	    		JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, 
	    		JScrollPane.HORIZONTAL_SCROLLBAR_NEVER );
	    
	    panel.add( scroll, new CellConstraints( 4, 2, 1, 1 ) );
	    
	    panel.add( mNotesLabel, new CellConstraints( 2, 4, 1, 1, 
	    		CellConstraints.DEFAULT, CellConstraints.TOP) );
	    mNotesTextArea = new TabFocusTextArea( 5, 25 );
	    scroll = new JScrollPane(mNotesTextArea, 
	    		JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
	    		JScrollPane.HORIZONTAL_SCROLLBAR_NEVER );
	    
	    panel.add( scroll, new CellConstraints( 4, 4, 1, 1 ) );
	    
	    panel.add( mDiagnosisLabel, new CellConstraints( 2, 6, 1, 1, 
	    		CellConstraints.DEFAULT, CellConstraints.TOP) );
	    mDiagnosisTextArea = new TabFocusTextArea( 5, 25 );
	    scroll = new JScrollPane( mDiagnosisTextArea, 
	    		JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
	    		JScrollPane.HORIZONTAL_SCROLLBAR_NEVER );
	    
	    panel.add( scroll, new CellConstraints( 4, 6, 1, 1 ) );

	    return panel;
	}
    
    /**
     * Wires the cross-field behaviour: payment plan chaining, diagnostic code chaining, copying
     * referrals, and re-running the rules when the cause changes. It must run after createLayout
     * because every control is created there, and initBeforeData calls them in that order.
     */
    private void addListeners()
    {
		// A change of referral can change the control's size, so the top-level window is repacked,
		// or just validated when the top-level container is not a Window.
		mResourceReferralCtrl.addActionListener( 
				new AbstractAction( "" )
				{
					public void actionPerformed( ActionEvent e )
					{
						Container parent = mReferredProviderLabel.getTopLevelAncestor();
						if (parent != null)
						{
							if (parent instanceof Window)
							{
								((Window) parent).pack();
							}
							else
							{
								parent.validate();
							}
						}
					}
				} );

		// Chains the payment plan combos. Clearing the primary disables the secondary. Choosing a
		// real primary enables the secondary with the remaining plans and resets the tertiary.
		// Choosing the "<new>" placeholder docks the payment plan pane. The secondary combo drives
		// the tertiary combo in the same way.
		ActionListener payPlanComboListener = 
				new ActionListener() 
		{
		    public void actionPerformed( final ActionEvent event ) 
		    {
		        // One listener serves both combos, so the event source decides which step of the
		        // chain runs.
		        if ( event.getSource() == mPrimaryPaymentPlanCombo ) 
		        {
		            Object plan = mPrimaryPaymentPlanCombo.getSelectedPersistentObject();
		            
		            // With no primary plan, the secondary plan and its authorization are cleared
		            // and greyed, and any docked payment plan pane is removed.
		            if ( plan == null ) 
		            {
		                disable( mSecondaryPaymentPlanCombo, mSecondaryAuthorizationField );
		                
		                // Removing the pane shrinks the form, so the parent dialog is repacked and
		                // re-centred.
		                if ( mContentPane.isAncestorOf( mPaymentPlanContentPane ) ) 
		                {
		                	mContentPane.remove(mPaymentPlanContentPane );
		                	Dialog parent = UIUtils.searchParent( mContentPane, Dialog.class );
		                	parent.pack();
		                	UIUtils.centerOnScreen( parent );
		                } // end if()
		                
		            }
		            else if ( NEW_OBJECT_ID.equals( ((PayPlan) plan).getName() ) ) 
		            {
		            	// The placeholder was chosen, meaning the user wants to enter a new
		            	// payment plan.
		            	Dialog parent = UIUtils.searchParent( mContentPane, Dialog.class );
		            	
		            	// The pane is docked only when the embedded panel's data loaded. Otherwise
		            	// the stored failure is shown and the primary selection is cleared.
		            	if( mPaymentPlanPanelDataLoadingResponse.isOkay() )
		            	{
		                    if ( !mContentPane.isAncestorOf( mPaymentPlanContentPane ) ) 
		                    {
		                        mContentPane.add( mPaymentPlanContentPane, new CellConstraints( 3, 1) );
		                    }
		                    
		                    parent.pack();
		                    UIUtils.centerOnScreen( parent );
		            	}
		            	else
		            	{
		            		// The message is the embedded panel's load failure, which
		            		// getDataInBackground stored instead of returning.
		            		ExceptionHandler.showMessage( parent, mPaymentPlanPanelDataLoadingResponse );
		            		mPrimaryPaymentPlanCombo.setSelectedPersistentObject( (DBKey) null );
		            	}
		                
		            }
		            else 
		            {
		                // The secondary combo offers all loaded plans except the chosen primary.
		                // Because mPayPlans does not contain the placeholder, "<new>" is never
		                // offered here. For example, with plans A, B and C and primary B, the
		                // secondary offers A and C.
		                enable( mSecondaryPaymentPlanCombo, 
		                		mSecondaryAuthorizationField, 
		                		Arrays.asList(mPayPlans), 
		                		plan );
		                // The tertiary list depends on the secondary choice, which enable has just
		                // cleared, so the tertiary plan is reset and greyed.
		                disable( mTertiaryPaymentPlanCombo, 
		                		mTertiaryAuthorizationField );
		                
		                // A real plan replaces a pending new plan, so any docked payment plan pane
		                // is removed.
		                if ( mContentPane.isAncestorOf( mPaymentPlanContentPane ) ) 
		                {
		                    mContentPane.remove( mPaymentPlanContentPane );
		                    
		                    Dialog parent = UIUtils.searchParent( mContentPane, Dialog.class );
		                    parent.pack();
		                    
		                    UIUtils.centerOnScreen( parent );
		                }
		            } // end else()
		            
		        } // end if()
		        else if ( event.getSource() == mSecondaryPaymentPlanCombo ) 
		        {
		            // Same chain one level down: clearing the secondary clears and disables the
		            // tertiary.
		            Object plan = mSecondaryPaymentPlanCombo.getSelectedPersistentObject();
		            
		            if ( plan == null ) 
		            {
		                disable( mTertiaryPaymentPlanCombo, mTertiaryAuthorizationField );
		            }
		            else 
		            {
		                // The secondary combo's current items are already the plans left after the
		                // primary. Continuing the example, with primary B and secondary A, the
		                // tertiary offers only C.
		                @SuppressWarnings("unchecked")
		                Collection<PayPlan> remainingPlans = 
		                	(Collection<PayPlan>) mSecondaryPaymentPlanCombo.getItems();
		                
		                enable( mTertiaryPaymentPlanCombo, 
		                		mTertiaryAuthorizationField, 
		                		remainingPlans, 
		                		plan );
		            } // end else()
		        } // end else()
		    } // end actionPerformed()

		    // Clears the selection and the matching authorization number, disables both and greys
		    // the text field.
		    private void disable( final PersistentObjectComboBox combo, 
		    					  final JTextField field ) 
		    {
		        combo.setSelectedItem( null );
		        combo.setEnabled( false );
		        field.setText( "" );
		        field.setEnabled( false );
		        field.setBackground( Color.lightGray );
		    } // end disable()

		    // Refills the combo, removes the plan already used, then clears the selection and
		    // authorization, enables both and whitens the text field.
		    private void enable( final PersistentObjectComboBox combo, 
		    					 final JTextField field,
		                         final Collection<PayPlan> remainingPlans, 
		                         final Object usedPlan ) 
		    {
		        combo.replaceAllItems( remainingPlans );
		        // The plan already chosen in the previous combo cannot be chosen again.
		        combo.removeItem( usedPlan );

		        // The user must pick again; no plan is preselected after a refill.
		        combo.setSelectedItem( null );
		        combo.setEnabled( true );
		        field.setText( "" );
		        field.setEnabled( true );
		        field.setBackground( Color.white );
		    } // end enable()
			
		};
		mPrimaryPaymentPlanCombo.addActionListener( payPlanComboListener );
		mSecondaryPaymentPlanCombo.addActionListener( payPlanComboListener );
		
	    // Chains code controls and shows descriptions. Choosing a code shows its description and
	    // enables the next control. Clearing it empties the description, resets the next control
	    // to its first item and disables it.
	    final class CodeComboActionListener implements ActionListener
	    {
	    	private SearchCodeControl mNextCtrl;
	    	private JLabel mDescriptionLabel;
	    	
	    	public CodeComboActionListener( final SearchCodeControl nextIcdCtrl, 
	    									final JLabel icdDescriptionLabel )
	    	{
	    		mNextCtrl = nextIcdCtrl;
	    		mDescriptionLabel = icdDescriptionLabel;
	    	}
			
			public void actionPerformed( final ActionEvent e ) 
			{
				// The event source must be a JComboBox for this cast to succeed.
				JComboBox combo = (JComboBox) e.getSource();
				
				final Object selected = combo.getSelectedItem();
				// Any selection that is not a CodeType, such as a blank first entry, is treated as
				// no code.
				final CodeType code = selected instanceof CodeType ? (CodeType) selected : null;
				
				if ( code == null ) 
				{
					mDescriptionLabel.setText( "" );
					
					// A null next control marks the end of a chain, so only the description is
					// updated.
					if ( mNextCtrl != null ) 
					{
						mNextCtrl.setSelectedFirstItem();
						mNextCtrl.setEnabled( false );
					}
					
				}
				else 
				{
					mDescriptionLabel.setText( code.getDescription() );
					
					if ( mNextCtrl != null ) 
					{
						mNextCtrl.setEnabled( true );
					}
					
				}
			} // end actionPerformed()
			
		}
		
		// The six diagnostic codes form one chain from the primary to the sixth. Each control
		// enables the next only after it holds a code.
		mIcdPrimaryCtrl.addActionListener( new CodeComboActionListener( mIcd2Ctrl, mIcdPrimaryDescriptionLabel ) );
		mIcd2Ctrl.addActionListener( new CodeComboActionListener( mIcd3Ctrl, mIcd2DescriptionLabel ) );
		mIcd3Ctrl.addActionListener( new CodeComboActionListener( mIcd4Ctrl, mIcd3DescriptionLabel ) );	
		mIcd4Ctrl.addActionListener( new CodeComboActionListener( mIcd5Ctrl, mIcd4DescriptionLabel ) );
		mIcd5Ctrl.addActionListener( new CodeComboActionListener( mIcd6Ctrl, mIcd5DescriptionLabel ) );
		// The sixth code ends the chain, so it only updates its description.
		mIcd6Ctrl.addActionListener( new CodeComboActionListener( null, mIcd6DescriptionLabel ) );
		
		// The body area and nature controls stand alone and only show descriptions.
		mInjuryAreaCtrl.addActionListener( 
				new CodeComboActionListener( null, mInjuryAreaDescriptionLabel) );	
		mInjuryNatureCtrl.addActionListener(
				new CodeComboActionListener( null, mInjuryNatureDescriptionLabel) );
		
		// A second referral listener, registered after the repack listener above.
		mResourceReferralCtrl.addActionListener( 
				new ActionListener()
				{
					public void actionPerformed( final ActionEvent e ) 
					{
						// The referral is copied into the marketing referral only while that
						// control is empty, so a marketing choice the user already made is never
						// overwritten.
						if ( mReferringMarketingResourceCtrl.getSelectedKey() == null ) 
						{
				            mReferringMarketingResourceCtrl.setSelectedItem( 
				            		mResourceReferralCtrl.getSelectedKey(), true );
						}
						
					}
				} );
		
		// Changing the funding stream changes which fields are required.
		mInjuryCausesPane.addActionListener(
				new ActionListener()
				{
					public void actionPerformed( ActionEvent e )
					{
						/*
						 * The injury cause changed, so re-run the mandatory
						 * field rules:
						 */
						mMandatoryFieldsSupport.disableMandatoryFieldsSupport();
						mMandatoryFieldsSupport.enableMandatoryFieldsSupport();
						
			            // The embedded payment plan panel is told about the new cause, and its own
			            // mandatory support is re-run, only if its data loaded.
			            if( mPaymentPlanPanelDataLoadingResponse.isOkay() )
			            {
			            	mPaymentPlanPanel.disableMandatoryFieldSupport();
			            	mPaymentPlanPanel.setInjuryCause(mInjuryCausesPane.getSelectedCause());
			            	mPaymentPlanPanel.enableMandatoryFieldSupport();
			            }
					}
				} );
	}
    
    /**
     * The free text getters trim their values, so surrounding spaces are never saved for the
     * title, notes, evaluation or diagnoses.
     */
    private String getTitle()
    {
        return mPlanTitleField.getText().trim();
    }
    
    private String getNotes()
    {
        return mNotesTextArea.getText().trim();
    }

    private String getEvaluation()
    {
        return mEvaluationTextArea.getText().trim();
    }

    private String getDiagnoses()
    {
        return mDiagnosisTextArea.getText().trim();
    }
    
    /**
     * Read from the selected key, unlike the referral getters below, which test the selected
     * index.
     */
    private ResourceDBKey getManagingProfessionalKey()
    {
        return (ResourceDBKey) mProfessionalCtrl.getSelectedKey();
    }
    
    /**
     * Index 0 counts as no selection. Any other index returns the selected item cast to
     * ResourceDBKey. The two getters that follow work the same way.
     */
    private ResourceDBKey getReferringProviderKey()
    {
        ResourceDBKey resourceDBKey;
        resourceDBKey = mResourceReferralCtrl.getSelectedIndex() != 0 ? 
        		(ResourceDBKey) mResourceReferralCtrl.getSelectedItem() : null;
        return resourceDBKey;
    }
    
    private ResourceDBKey getReferringMarketingResourceKey()
    {
        ResourceDBKey resourceDBKey;
        resourceDBKey = mReferringMarketingResourceCtrl.getSelectedIndex() != 0 ? 
        		(ResourceDBKey) mReferringMarketingResourceCtrl.getSelectedItem() : null;
        return resourceDBKey;
    }
    
    private ResourceDBKey getReferringHospitalResourceKey()
    {
        ResourceDBKey resourceDBKey;
        resourceDBKey = mReferringHospitalCtrl.getSelectedIndex() != 0 ? 
        		(ResourceDBKey) mReferringHospitalCtrl.getSelectedItem() : null;
        return resourceDBKey;
    }

    /**
     * Returns the selected annotation, or null when nothing is selected or the selected item is
     * not a ScheduleAnnotation.
     */
    public ScheduleAnnotation getScheduleAnnotation() 
    {
        ScheduleAnnotation annotation = null;
        final Object selectedAnnotation = mScheduleAnnotationsCombo.getSelectedItem();
        
        if ( selectedAnnotation != null && selectedAnnotation instanceof ScheduleAnnotation )
        {
        	annotation = (ScheduleAnnotation) selectedAnnotation;
        }
        
        return annotation;
    }
    
    private DayDate getOpenedDay()
    { 
        return mDateOpenedField.getDayDate(); 
    }
    
    private DayDate getInjuredDay() 
    { 
        return mDateInjuredField.getDayDate(); 
    }
    
    private DayDate getClosedDay() 
    { 
        return mDateClosedField.getDayDate();
    }

    /**
     * Authorization numbers are returned untrimmed, unlike the title and notes.
     */
    private String getAuthorizationNumber()
    {
        return mAuthorizationField.getText();
    }
    
    private String getSecondaryAuthorizationNumber()
    {
        return mSecondaryAuthorizationField.getText();
    }
    
    private String getTertiaryAuthorizationNumber()
    {
        return mTertiaryAuthorizationField.getText();
    }
    
    private DayDate getSimilarIllnessDay() 
    { 
        return mSimilarIllnessField.getDayDate(); 
    }
    
    private DayDate getUnableToWorkFromDay() 
    { 
        return mWorkFromField.getDayDate(); 
    }
    
    private DayDate getUnableToWorkToDay() 
    { 
        return mWorkToField.getDayDate(); 
    }
    
    /**
     * The cause is saved as the pane's string form.
     */
    private String getInjuryCause()
    {
        return mInjuryCausesPane.getSelectedCauseString();
    }
    
    /**
     * The accident location is taken as the province control's text, not as a selected code key.
     */
    private String getAutoAccidentLocation() 
    { 
        return mProvinceCodeCtrl.getText(); 
    }
    
    /**
     * Height and weight are trimmed before saving; the mandatory rules see the untrimmed text.
     */
    private String getPatientHeight()
    {
        return mHeightField.getText().trim();
    }
    
    private String getPatientWeight()
    {
        return mWeightField.getText().trim();
    }
    
    /**
     * Returns null when nothing is selected or when the selected object's ID is -1. Any other
     * selection is cast to PayPlan.
     */
    private PayPlanDBKey getPrimaryPaymentPlanKey() 
    {
        PayPlanDBKey planKey = null;
        PersistentObject plan = mPrimaryPaymentPlanCombo.getSelectedPersistentObject();
        
        // A docked new payment plan does not use this value: issueActionRequest replaces it with
        // the key of the created plan.
        if ( plan != null && plan.getID() != -1 )
        {
        	planKey = ((PayPlan) plan).getDBKey();
        }

        return planKey;
    }
    
    /**
     * The secondary and tertiary selections are cast straight to PayPlan, because those combos
     * only hold plans supplied by the listener.
     */
    private PayPlanDBKey getSecondaryPaymentPlanKey() 
    {
        PayPlan plan = (PayPlan) mSecondaryPaymentPlanCombo.getSelectedPersistentObject();
        return plan == null ? null : plan.getDBKey();
    }
    
    private PayPlanDBKey getTertiaryPaymentPlanKey() 
    {
        PayPlan plan = (PayPlan) mTertiaryPaymentPlanCombo.getSelectedPersistentObject();
        return plan == null ? null : plan.getDBKey();
    }

    private ResourceDBKey getOrderingPhysicianKey()
    {
        return (ResourceDBKey) mOrderedByCtrl.getSelectedKey();
    }

    private PriceScheduleDBKey getPriceScheduleKey()
    {
        return (PriceScheduleDBKey) mPriceScheduleCombo.getSelectedDBKey();
    }

    /**
     * Reads the six controls in order, drops the empty ones and returns the rest packed together.
     * For example, primary X, code 2 empty and code 3 Y give [X, Y]. When the plan is reloaded, Y
     * then appears as code 2.
     */
    private IcdCode[] getIcdCodes()
    {
        final IcdCode[] selected = new IcdCode[ 6 ];
        
        selected[ 0 ] = (IcdCode) mIcdPrimaryCtrl.getSelectedPersistentObject();
        selected[ 1 ] = (IcdCode) mIcd2Ctrl.getSelectedPersistentObject();
        selected[ 2 ] = (IcdCode) mIcd3Ctrl.getSelectedPersistentObject();
        selected[ 3 ] = (IcdCode) mIcd4Ctrl.getSelectedPersistentObject();
        selected[ 4 ] = (IcdCode) mIcd5Ctrl.getSelectedPersistentObject();
        selected[ 5 ] = (IcdCode) mIcd6Ctrl.getSelectedPersistentObject();
        
        // Four is only the starting capacity; the list grows to hold all six if needed.
        final ArrayList<IcdCode> list = new ArrayList<IcdCode>( 4 );
        
        for ( IcdCode next : selected ) 
        {
            if ( next != null ) 
            {
                list.add( next );
            }
            
        }
        
        // The array is sized exactly to the codes found, so an all-empty form gives a zero-length
        // array, not null.
        final IcdCode[] icdArray = list.toArray( new IcdCode[ list.size() ] );
        
        return icdArray;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public JComponent getComponent()
    {
        // Returns the content pane, which holds the tabs and, while docked, the payment plan pane.
        return mContentPane;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object getDisplayedItem() 
	{
        // Returns the plan loaded for editing, or null for a new plan. After an update, this is
        // the same object that issueActionRequest changed.
        return mTreatmentPlan;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void initBeforeData()
    {
        // Layout must come before listeners, because addListeners attaches to controls created
        // during layout.
        createLayout( mDisplayPaymentPlans );
        addListeners();
    }
    
    /**
     * Returns the default clinic location's province when its trimmed text is longer than one
     * character, otherwise null. For example, a blank or one-letter province gives null. The value
     * is returned untrimmed.
     */
    private String getDefaultLocationProvinceCode() 
    {
    	 String provinceCode = null;
         final Address address = ClinicClient.getDefaultClinicLocation().getAddress();

         if ( address != null && address.getProvince() != null && address.getProvince().trim().length() > 1 ) 
         {
             provinceCode = address.getProvince();
         }
         
         return provinceCode;
    }
    
	/**
	 * {@inheritDoc}
	 */
	@Override
    public RequestResponse getDataInBackground() 
	{
        
		// Loads everything the form needs off the UI thread and returns the first failed response,
		// if any. The new-plan path reads the patient, its default professional and its local
		// clinic location. The edit path reads the plan, takes its patient key and reads that
		// patient's clinic location. Both then load resource lists, province codes, annotations,
		// payment plans, price schedules and code types.
		if ( mTreatmentPlanKey == null ) 
		{
		    RequestResponse response = PatientClient.getPatient( mPatientKey );
		       
            if ( !response.isOkay() ) 
            {
                return response;
            }
		    
            Patient patient = (Patient) response.getDetail();
            // The patient's in-house professional becomes the default only when setDefaultProKey
            // supplied none.
            if (mDefaultProKey == null)
            {
            	mDefaultProKey = patient.getInHouseProfessionalKey();
            }
		    
            // Acquires the default local clinic location.
            mPatientDefaultClinicLocation = 
            		ClinicClient.getLocalClinicLocation( patient.getClinicLocationKey() );
		}
		else 
		{
			// The edit path reads the plan by its key through a generic read request.
			RequestResponse response = 
				SchedulingClient.issueRequest( 
						new UtilCRG.ReadObjectCR( mTreatmentPlanKey ) );
		    if ( !response.isOkay() ) 
		    {
		        return response;
		    }
		    
		    mTreatmentPlan = (TreatmentPlan) response.getDetail();
		    // The patient key is taken from the stored plan, so every later request in this method
		    // uses the plan's patient.
		    mPatientKey = mTreatmentPlan.getPatientKey();

		    // We still need the clinic location:
	        response = 
	        	SchedulingClient.issueRequest( 
	        			new PatientCRG.ReadPatientClinicLocationCR( mPatientKey ) );
	            
            if ( !response.isOkay() ) 
            {
                return response;
            }
            
            // Acquires the default local clinic location.
            mPatientDefaultClinicLocation = (ClinicLocation) response.getDetail();
        }
		
        // These three lists feed the referral, marketing and hospital search controls in
        // initAfterData.
        mReferringProKeys = ResourceClient.getReferringProviderKeys( true );
        mReferringMarketingResourceKeys = ResourceClient.getReferringResourceKeys( true );
        mReferringHospitalKeys = ResourceClient.getReferringHospitalKeys( true );

        mOrderingProKeys = ResourceClient.getOrderingProviderKeys( true );
        // Supervising providers depend on the clinic location, which is why they are loaded after
        // both branches have set it.
        mSupervisingProKeys = 
            ResourceClient.getSupervisingInternalProviderKeys( 
            		mPatientDefaultClinicLocation, true );
        
        // Province codes are chosen by the clinic's default country, not by the patient's
        // location.
        mProvCodes = 
            ProvinceCode.getProvinceCodesByMarket( 
            		CountryUtils.getDefaultCountryCodeForClinic() );
        // These annotations are appended to the label and colour combo in initAfterData.
        mScheduleAnnotations = 
        		UtilityClient.getTreatmentPlanScheduleAnnotations( true );

        // Payment plans and price schedules are the only shared lists whose failure stops the
        // load; the code and resource lists are assigned without a status check.
        RequestResponse response = 
        	SchedulingClient.issueRequest( 
        			new BillingCRG.ReadPaymentPlansForPatientCR( mPatientKey ) );
        
        if ( !response.isOkay() ) 
        {
            return response;
        }
        
        // These plans feed both the primary combo and the secondary and tertiary chain.
        mPayPlans = (PayPlan[]) response.getDetail();
        
        final ClientRequest schedulesCR = 
        	new BillingCRG.ReadPriceScheduleKeysCR( mPatientKey );
        
        response = SchedulingClient.issueRequest( schedulesCR );
        
        if ( !response.isOkay() ) 
        {
            return response;
        }
        
        // If exactly one key comes back, initAfterData preselects it for a new plan.
        mPriceScheduleKeys = (PriceScheduleDBKey[]) response.getDetail();

        // ICD, body area, injury nature and discharge reason codes are loaded for their controls.
        mIcdCodes = UtilityClient.getCodeTypes(new IcdCodeDBKey(), true, true);
        mBodyAreaCodes = 
        		UtilityClient.getCodeTypes( new BodyAreaCodeDBKey(), true, true );
        mInjuryNatureCodes = 
        		UtilityClient.getCodeTypes( new InjuryNatureCodeDBKey(), true, true );
        mDischargeReasonCodes = 
        		UtilityClient.getCodeTypes( new DischargeReasonCodeDBKey(), true, true );
        
        // Loads the data of the embedded payment plan panel.
        mPaymentPlanPanelDataLoadingResponse = mPaymentPlanPanel.getDataInBackground();
        
        // Reaching this point means the price schedule read succeeded, so an okay response is
        // returned. A failure of the embedded payment plan load is not returned; it is stored and
        // handled when the user chooses "<new>".
        return response;
    }
    
	/**
	 * {@inheritDoc}
	 */
    @Override
    public void initAfterData()
    {
        // Fills every list from the background load, then either sets defaults for a new plan or
        // copies the loaded plan into the fields. It enables mandatory support last so the rules
        // judge the populated values. It relies on getDataInBackground having succeeded, because
        // the loaded arrays are used without null checks.
        TreatmentPlan plan = mTreatmentPlan;

        List<PayPlan> payPlans = new ArrayList<PayPlan>();
        // An anonymous PayPlan whose only distinguishing feature is its "<new>" name becomes the
        // first entry. It replaces the string item set in createGeneralPanel so the combo holds
        // plans only.
        payPlans.add( new PayPlan() 
        {
            private static final long serialVersionUID = 1L;
            public String getName() 
            {
                return NEW_OBJECT_ID;
            } // end getName()
            
        }); //end anonymous PayPlan
            
        // The patient's real plans follow the placeholder in load order.
        payPlans.addAll(Arrays.asList(mPayPlans));
        
        // Resource, province and price schedule lists are replaced wholesale, so calling this
        // twice does not duplicate entries. The annotation combo below is the exception.
        mPrimaryPaymentPlanCombo.replaceAllItems(payPlans);
        mResourceReferralCtrl.replaceAllItems(mReferringProKeys);
        mReferringMarketingResourceCtrl.replaceAllItems(mReferringMarketingResourceKeys);
        mReferringHospitalCtrl.replaceAllItems(mReferringHospitalKeys);
        
        mOrderedByCtrl.replaceAllItems(Arrays.asList(mOrderingProKeys));
        mProfessionalCtrl.replaceAllItems(Arrays.asList(mSupervisingProKeys));

        // The province list must be filled before a new plan selects its first code as the
        // default.
        mProvinceCodeCtrl.replaceAllItems( Arrays.asList( mProvCodes ) );
        mPriceScheduleCombo.replaceAllItems( Arrays.asList( mPriceScheduleKeys ) );

        /*
         * Let's search for resources with the same prov code as the
         * patient's location:
         */
        final ClinicLocation loc = mPatientDefaultClinicLocation;
        // Resource searches start in the province of the patient's clinic location. The code falls
        // back to the scheduling default when there is no location, no address, or the country and
        // province do not resolve to a ProvinceCode.
        ProvinceCode resourceSearchingDefaultProvinceCode;
        
        if ( loc != null && loc.getAddress() != null ) 
        {
        	Address address = loc.getAddress();
        	
            CountryCode countryCode = CountryCode.get( address.getCountry() );
            
			resourceSearchingDefaultProvinceCode = 
				ProvinceCode.lookup( countryCode, address.getProvince() );
			
			// A province text that does not match a known code for its country also falls back to
			// the default.
			if ( resourceSearchingDefaultProvinceCode == null ) 
			{
			    resourceSearchingDefaultProvinceCode = 
			    		SchedulingClient.getDefaultEntryLocationProvinceCode();
			}
			
		} 
		else 
		{
		    resourceSearchingDefaultProvinceCode = 
		    		SchedulingClient.getDefaultEntryLocationProvinceCode();
		}
        
        // The managing practitioner control is not given this province; only the hospital,
        // marketing, referral and ordered-by searches are.
        mReferringHospitalCtrl.setProvinceCode( resourceSearchingDefaultProvinceCode );
        mReferringMarketingResourceCtrl.setProvinceCode( resourceSearchingDefaultProvinceCode );
        mResourceReferralCtrl.setProvinceCode( resourceSearchingDefaultProvinceCode );
        mOrderedByCtrl.setProvinceCode( resourceSearchingDefaultProvinceCode );
        
        // Annotations are appended with addItem rather than replaced, so this fills the combo
        // correctly only on the single call the life cycle makes.
        for ( int i = 0; i < mScheduleAnnotations.length; i++ ) 
        {
            mScheduleAnnotationsCombo.addItem( mScheduleAnnotations[ i ] );
        }
        
        // Only the primary diagnostic code control gets the ICD list here; codes 2 to 6 are left
        // to their own controls and to the chaining listener.
        mIcdPrimaryCtrl.replaceAllItems( mIcdCodes );
        mInjuryAreaCtrl.replaceAllItems( mBodyAreaCodes );
        mInjuryNatureCtrl.replaceAllItems( mInjuryNatureCodes );
        mDischargeReasonCtrl.replaceAllItems( mDischargeReasonCodes );
        
        // The list offers neutral, both, right and left but not NONE. NONE is saved when nothing
        // is chosen, and a loaded NONE is shown as an empty selection.
        AnatomicalPositionOption[] positions = 
        { 
        		new AnatomicalPositionOption( 
        				new AnatomicalPosition( AnatomicalPosition.POSITION.NEUTRAL ) ),
                new AnatomicalPositionOption( 
                		new AnatomicalPosition( AnatomicalPosition.POSITION.BOTH ) ),
                new AnatomicalPositionOption( 
                		new AnatomicalPosition( AnatomicalPosition.POSITION.RIGHT ) ),
                new AnatomicalPositionOption( 
                		new AnatomicalPosition( AnatomicalPosition.POSITION.LEFT ) ) 
        };
        
        // The options are wrapped so the combo can show them as named items.
        mInjuryPositionCombo.replaceAllItems( Arrays.asList( positions ) );
        
        // Initialises the payment plan panel if its data was loaded.
        if( mPaymentPlanPanelDataLoadingResponse.isOkay() )
        {
        	// Skipped when the embedded load failed; the payment plan listener then reports that
        	// failure if "<new>" is chosen.
        	mPaymentPlanPanel.initAfterData();
        }
        
        // A new plan gets defaults: opened today, the first province code, the default managing
        // professional, the computed default payment plan, blank referrals and authorizations, and
        // the first annotation.
        if ( plan == null ) 
        {
            mPlanTitleField.setText( "" );
            
                // With no province codes loaded, the default is null.
                ProvinceCode defaultProv = (mProvCodes == null || mProvCodes.length == 0 ? 
                		null : mProvCodes[0]);
            mProvinceCodeCtrl.setSelectedItem( defaultProv );
            mDateInjuredField.clear();
            // Only the opened date is set for a new plan; every other date starts empty.
            mDateOpenedField.setDate( new Date() );
            mDateClosedField.clear();
            mWorkFromField.clear();
            mWorkToField.clear();
            mSimilarIllnessField.clear();
            mResourceReferralCtrl.setSelectedItem( null );
            mReferringMarketingResourceCtrl.setSelectedItem( null );
            mReferringHospitalCtrl.setSelectedItem( null );
            // The default professional is either the one given to setDefaultProKey or the
            // patient's in-house professional.
            mProfessionalCtrl.setSelectedItem( mDefaultProKey, true );
            
            // The combo's items include the placeholder. calculateDefaultPlan skips it by name.
            @SuppressWarnings("unchecked")
			Collection<Object> planCollection = 
				(Collection<Object>) mPrimaryPaymentPlanCombo.getItems();
            
            PayPlan[] plans = 
            	planCollection.toArray( new PayPlan[ planCollection.size() ] );
            
            // If no plan is currently effective, the primary selection becomes null.
            PayPlan defaultPlan = calculateDefaultPlan( plans );
            
            mPrimaryPaymentPlanCombo.setSelectedPersistentObject( defaultPlan );
            mSecondaryPaymentPlanCombo.setSelectedItem( null );
            mTertiaryPaymentPlanCombo.setSelectedItem( null );
            mAuthorizationField.setText( "" );
            mSecondaryAuthorizationField.setText( "" );
            mTertiaryAuthorizationField.setText( "" );
            mOrderedByCtrl.setSelectedItem( null );
            // The new plan starts with the first annotation.
            mScheduleAnnotationsCombo.setSelectedIndex( 0 );
            
            // A price list is preselected only when the patient has exactly one; with none or
            // several, the user must choose.
            if ( mPriceScheduleKeys.length == 1 ) 
            {
                mPriceScheduleCombo.setSelectedItem( mPriceScheduleKeys[ 0 ] );
            }
        }
        else 
        {
            // Edit path: every field is set from the stored plan.
            mPlanTitleField.setText( plan.getTitle() );
            mDateOpenedField.setDate( plan.getOpenedDay() );
            mDateInjuredField.setDate( plan.getInjuredDay() );
            mDateClosedField.setDate( plan.getClosedDay() );
            // The accident location is restored as text, mirroring how it is saved.
            mProvinceCodeCtrl.setText( plan.getAutoAccidentLocation() );
            mHeightField.setText( plan.getPatientHeight() );
            mWeightField.setText( plan.getPatientWeight() );
            mWorkFromField.setDate( plan.getUnableToWorkFromDay() );
            mWorkToField.setDate( plan.getUnableToWorkToDay() );
            mSimilarIllnessField.setDate( plan.getSimilarIllnessDay() );
            // Resource controls are selected by stored key, with a second argument of true.
            mResourceReferralCtrl.setSelectedItem( plan.getReferringProviderKey(), true );
            
            mReferringMarketingResourceCtrl.setSelectedItem( 
            		plan.getReferringMarketingResourceKey(), true );
            
            mReferringHospitalCtrl.setSelectedItem( 
            		plan.getReferringHospitalResourceKey(), true );
            
            mProfessionalCtrl.setSelectedItem( 
            		plan.getManagingProfessionalKey(), true );
            mInjuryCausesPane.setSelectedCauseString( plan.getInjuryCause() );
            
            // Payment plans are selected by their stored keys.
            mPrimaryPaymentPlanCombo.setSelectedItem( plan.getPrimaryPayPlanKey() ); 
            mSecondaryPaymentPlanCombo.setSelectedItem( plan.getSecondaryPayPlanKey() );
            mTertiaryPaymentPlanCombo.setSelectedItem( plan.getTertiaryPayPlanKey() );
            mAuthorizationField.setText( plan.getAuthorizationNumberPrimary() );
            mSecondaryAuthorizationField.setText( plan.getAuthorizationNumberSecondary() );
            mTertiaryAuthorizationField.setText( plan.getAuthorizationNumberTertiary() );
            
            // The first annotation is selected as a fallback; the plan's own annotation replaces
            // it at the end when one exists.
            mScheduleAnnotationsCombo.setSelectedIndex( 0 );
            mOrderedByCtrl.setSelectedItem( plan.getOrderingPhysicianKey(), true );
            // Stored codes fill the controls in order, and each level is reached only when the
            // array is long enough. For example, three codes fill the primary, 2 and 3 and leave 4
            // to 6 untouched. Entries beyond six are not shown.
            IcdCode[] icdCodes = plan.getIcdCodes();
            
            // A null or empty array leaves every code control unset.
            if (icdCodes != null && icdCodes.length > 0) 
            {
                mIcdPrimaryCtrl.setSelectedItem( icdCodes[ 0 ], true );

                if ( icdCodes.length > 1 ) 
                {
                    mIcd2Ctrl.setSelectedItem( icdCodes[ 1 ], true );

                    if ( icdCodes.length > 2 ) 
                    {
                        mIcd3Ctrl.setSelectedItem( icdCodes[ 2 ], true );
                        
                        if ( icdCodes.length > 3 ) 
                        {
                            mIcd4Ctrl.setSelectedItem( icdCodes[ 3 ], true );

                            if ( icdCodes.length > 4 ) 
                            {
                                mIcd5Ctrl.setSelectedItem( icdCodes[ 4 ], true );

                                if ( icdCodes.length > 5 ) 
                                {
                                    mIcd6Ctrl.setSelectedItem( icdCodes[ 5 ], true );
                                }
                                
                            }
                            
                        }
                        
                    }
                    
                }
                
            }
            
            mSecondaryAuthorizationField.setText( plan.getAuthorizationNumberSecondary() );
            mTertiaryAuthorizationField.setText( plan.getAuthorizationNumberTertiary() );

            // The price schedule and discharge reason are restored by key.
            mPriceScheduleCombo.setSelectedItem( plan.getPriceScheduleKey(), true );
            
            mDischargeReasonCtrl.setSelectedItem( plan.getDischargeReasonCodeKey(), true );
            
            // Only the first injury is shown. issueActionRequest always saves exactly one injury
            // built from these controls.
            Injury[] injuries = plan.getInjuries();
            
            if (injuries != null && injuries.length > 0) 
            {
                // Body area and nature are selected by their stored keys.
                Injury injury = injuries[ 0 ];

                mInjuryAreaCtrl.setSelectedItem( injury.getBodyAreaCodeKey(), true );
                mInjuryNatureCtrl.setSelectedItem( injury.getInjuryNatureCodeKey(), true );
                
                // A null position or NONE leaves the position combo empty. Any other position is
                // selected through a newly built option.
                AnatomicalPosition injPos = injury.getAnatomicalPosition();
                if ( injPos != null && !injPos.getPosition().
                		equals( AnatomicalPosition.POSITION.NONE) ) {
                    mInjuryPositionCombo.setSelectedItem( 
                    		new AnatomicalPositionOption( injPos ) );
                } else {
                    mInjuryPositionCombo.setSelectedItem( null );
                }
            }
            // The three Notes tab text areas are filled from the plan's stored texts.
            mEvaluationTextArea.setText( plan.getEvaluation() );
            mNotesTextArea.setText( plan.getNotes() );
            mDiagnosisTextArea.setText( plan.getDiagnoses() );

            // The stored annotation, when present, overrides the first-item default set earlier.
            ScheduleAnnotation annotation = plan.getAnnotation();

            if ( annotation != null ) 
            {
                mScheduleAnnotationsCombo.setSelectedItem( annotation );
            }
            
        }
         
        // Runs after all values are set, so the initial red labels and tabs reflect the loaded or
        // default data.
        mMandatoryFieldsSupport.enableMandatoryFieldsSupport();
    }
    
    /**
     * Among the real plans that are effective today, picks the one created earliest, or returns
     * null when none qualifies. For example, a plan that becomes effective tomorrow is skipped,
     * and so is one whose expiry day is today. Of two effective plans, the one with the older
     * creation timestamp wins.
     */
    private PayPlan calculateDefaultPlan( final PayPlan[] plans )
    {
        PayPlan defaultPlan = null;
        
        // Today is taken as a DayDate so effective and expiry days compare by day.
        final DayDate today = new DayDate( new Date() );
        
        for ( int i = 0; i < plans.length; i++ ) 
        {
            final PayPlan nextPlan = plans[ i ];

            // The placeholder is excluded by name. A plan qualifies when its effective day is
            // missing or not after today, and its expiry day is missing or strictly after today.
            // An expiry equal to today therefore counts as expired.
            if ( !NEW_OBJECT_ID.equals( nextPlan.getName() ) &&
                 (nextPlan.getEffectiveDay() == null || !nextPlan.getEffectiveDay().after( today )) &&
                 (nextPlan.getExpiryDay() == null || nextPlan.getExpiryDay().after( today )) )
            {
                // The first qualifying plan is the initial pick.
                if (defaultPlan == null) 
                {
                    defaultPlan = nextPlan;
                }
                else if (defaultPlan.getCreationTimeStamp().after( 
                		nextPlan.getCreationTimeStamp() ) ) 
                {
                    // A later plan replaces the pick only when it was created earlier, so among
                    // equal timestamps the first in list order is kept.
                    defaultPlan = nextPlan;
                }
            }
        }
        
        return defaultPlan;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getEditErrorMessage()
    {
        // Returns the first problem found as a message, or null when the form may be saved. Checks
        // run in this order: title, date fields, price list confirmation, funding stream,
        // duplicate codes, the code change prompt and the embedded payment plan. Unlike the
        // mandatory rules, a title and a funding stream are always required here. The method can
        // show dialogs, and it sets mUpdateProcedureIcdCodes.
        if ( getTitle().trim().length() == 0 )
        {
            return "missing title";
        }
        
        // Each date field is asked whether its entry is usable. The first one that is not supplies
        // its own message under the name passed in.
        if ( !mDateOpenedField.hasValidValue() )
        {
            return mDateOpenedField.getErrorMessage( "opened" );
        }
        
        if ( !mDateClosedField.hasValidValue() )
        {
            return mDateClosedField.getErrorMessage( "discharged" );
        }
        
        if ( !mDateInjuredField.hasValidValue() )
        {
            return mDateInjuredField.getErrorMessage( "injured" );
        }
        
	    if ( !mWorkFromField.hasValidValue() ) 
	    {
	        return mWorkFromField.getErrorMessage( "work from" );
	    }
	    
	    if ( !mWorkToField.hasValidValue() ) 
	    {
	        return mWorkToField.getErrorMessage( "work to" );
	    }
        
        if ( !mSimilarIllnessField.hasValidValue() )
        {
            return mSimilarIllnessField.getErrorMessage( "similar illness" );
        }
        
        // A missing price list is allowed only when the user confirms with OK. Cancel or closing
        // the dialog stops the save.
        if( mPriceScheduleCombo.getSelectedDBKey() == null )
        {
            final String msg = "no price list selected - is that okay?";
            final String title = "Confirm Price List";
            final int result = JOptionPane.showConfirmDialog( getComponent(), 
            												  msg, 
            												  title, 
            												  JOptionPane.OK_CANCEL_OPTION );
            
            // Any result other than OK, including a closed dialog, returns a message.
            if ( result != JOptionPane.OK_OPTION )
            {
            	return "update cancelled, please select a price list";
            }
        }
        
        // Any value StringUtilities.isValid rejects counts as no funding stream.
        if ( !StringUtilities.isValid( getInjuryCause() ) )
        {
            return "please select a funding stream";
        }
        
        // Codes are compared by DBKey. For example, if codes 2 and 4 are both X, the message names
        // X by its key's name.
        ArrayList<IcdCodeDBKey> icdCodeKeyList = new ArrayList<IcdCodeDBKey>();
        
        for ( IcdCode icd : getIcdCodes() ) 
        {
            if ( icd != null ) 
            {
                // The first repeated key ends the check, so only one duplicate is reported.
                if( icdCodeKeyList.contains( icd.getDBKey() ) )
                {
                    return "duplicate diagnostic code: " + icd.getDBKey().getName();
                }
                
                icdCodeKeyList.add( icd.getDBKey() );
            }
            
        }
        
        // The prompt to update procedures is shown only when the user may read procedure codes, an
        // existing plan is being edited, and its set of codes changed.
        if ( UtilityClient.checkAuthForRead( new ProcedureCodeDBKey() ) ) 
        {
            if ( mTreatmentPlan != null ) 
            {
                // Yes sets the procedure update flag, No clears it, and Cancel stops the save.
                if ( isIcdCodeChange() ) 
                {
                    final String planTitle = TreatmentPlanTablePanel.getTitleLabel();
                    final String msg = "update all procedures of this " + planTitle + 
                    	" with revised diagnostic codes?";
                    final String title = "Confirm Update Procedure Diagnostic Codes";
                    final int result = 
                    	JOptionPane.showConfirmDialog( getComponent(), 
                    								   msg, 
                    								   title, 
                    								   JOptionPane.YES_NO_CANCEL_OPTION );
                    
                    // Closing the dialog returns CLOSED_OPTION, which is not Cancel, so the save
                    // continues with the flag set to false.
                    if ( result == JOptionPane.CANCEL_OPTION ) 
                    {
                        return "update cancelled";
                    }
                    
                    // The flag is kept for issueActionRequest, which passes it with the update
                    // request.
                    mUpdateProcedureIcdCodes = result == JOptionPane.YES_OPTION;
                }
                
            }
            
        }
            
        // When a new payment plan is docked, that panel's result, which may be null, becomes this
        // panel's result.
        if( mContentPane.isAncestorOf( mPaymentPlanContentPane ) )
        {
        	return mPaymentPlanPanel.getEditErrorMessage();
        }
	    
        return null;
    }
    
    /**
     * Reports whether the set of diagnostic codes differs from the stored one, ignoring order.
     * Examples: [A, B] to [B, A] is unchanged; [A, B] to [A, C] is changed; empty to [A] is
     * changed.
     */
    private boolean isIcdCodeChange() 
    {
        final IcdCode[] origCodes = mTreatmentPlan.getIcdCodes();
        final IcdCode[] newCodes = getIcdCodes();
        
        // An empty stored list changes only if codes were added.
        if ( ArrayUtilities.isEmpty( origCodes ) ) 
        {
            return !ArrayUtilities.isEmpty( newCodes );
        }
        else if ( ArrayUtilities.isEmpty( newCodes ) )
        {
            return true;
        }
        else
        {
            // With equal lengths, every stored code must be found among the new codes by
            // PersistentObject.get. Any stored code missing from the new array means a change.
            if ( newCodes.length != origCodes.length ) 
            {
                return true;
            }
	        else 
	        {
	            // Only stored codes are looked up; equal lengths plus every stored code being
	            // found is what counts as unchanged.
	            for ( IcdCode icdCode : origCodes ) 
	            {
	                if ( PersistentObject.get( newCodes, icdCode ) == null ) 
	                {
	                    return true;
	                }
	                
	            }
	            
	        }
            
        }
        
        return false;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public RequestResponse issueActionRequest() 
	{
    	/*
    	 * Prior to issuing the request, check if all the mandatory fields are 
    	 * present. If they are, then issue the request. If they are not, then
    	 * notify the user to check to make sure that is what they want to do.
    	 */
    	List<String> missingRequiredInformation = 
    			mMandatoryFieldsSupport.checkMandatoryFields();
    	// An empty list means every rule passed. The same flag is later recorded on the saved
    	// plan.
    	boolean hasValidMandatoryInformation = 
				missingRequiredInformation.size() == 0;
		
    	
    	// The user sees the missing field names and may still save with OK.
    	if ( !hasValidMandatoryInformation )
		{
    		final String message = 
				StringUtilities.asHTMLList( 
						"Not all required fields have been filled on this form!", 
						missingRequiredInformation );
    		
    		final int option = 
				JOptionPane.showConfirmDialog( getComponent(), 
											   message, 
											   "Mandatory fields", 
											   JOptionPane.OK_CANCEL_OPTION );
    		// Only Cancel aborts. Closing the dialog gives CLOSED_OPTION, so the save goes ahead
    		// with fields missing.
    		if ( option == JOptionPane.CANCEL_OPTION )
    		{
    			// The user chose not to save.
    			return new RequestResponse( RequestResponse.WARNING_SILENT );
    		}
		}
    	
        // All form values are read before the embedded payment plan is saved, so that request
        // cannot change them.
        final String title = getTitle();
        
        final DayDate openedDay = getOpenedDay();
        final DayDate injuredDay = getInjuredDay();
        final DayDate closedDay = getClosedDay();
        final ResourceDBKey physicianKey = getReferringProviderKey();
        final ResourceDBKey proKey = getManagingProfessionalKey();
        
        final IcdCode[] icdCodes = getIcdCodes();
        final DayDate similarIllnessDay = getSimilarIllnessDay();
        final DayDate unableToWorkFromDay = getUnableToWorkFromDay();
        final DayDate unableToWorkToDay = getUnableToWorkToDay();
        final String injuryCause = getInjuryCause();
        final String autoAccidentState = getAutoAccidentLocation();
        final String patientHeight = getPatientHeight();
        final String patientWeight = getPatientWeight();
        
        final String authorizationNumber = getAuthorizationNumber();
        final String secondaryAuthorizationNumber = getSecondaryAuthorizationNumber(); 
        final String tertiaryAuthorizationNumber = getTertiaryAuthorizationNumber();
        
        // Not final, because a docked new payment plan replaces it with the key of the plan just
        // created.
        PayPlanDBKey planKey1 = getPrimaryPaymentPlanKey();
        final PayPlanDBKey planKey2 = getSecondaryPaymentPlanKey();
        final PayPlanDBKey planKey3 = getTertiaryPaymentPlanKey();
        
        // If a new payment plan is being entered, create it first.
        if( mContentPane.isAncestorOf( mPaymentPlanContentPane ) )
        {
        	// The new payment plan is created first. If that fails, its response is returned and
        	// the treatment plan is not saved. On success, the first new plan from the account
        	// update supplies the primary key.
        	RequestResponse payPlanResponse = mPaymentPlanPanel.issueActionRequest();
        	if( !payPlanResponse.isOkay() )
        	{
        		return payPlanResponse;
        	}
        	
        	// Acquires the account information of the new payment plan.
        	AccountInfoUpdate accountInfoUpdate = (AccountInfoUpdate) payPlanResponse.getDetail();
        	
        	// Acquires the payment plan key of the new object.
        	planKey1 = accountInfoUpdate.getNewPlans()[ 0 ].getDBKey();
        }
        
        // The ordering physician and price schedule are read after the embedded save.
        final ResourceDBKey orderingPhysicianKey = getOrderingPhysicianKey();
        final PriceScheduleDBKey priceScheduleKey = getPriceScheduleKey();
        
        // The discharge reason, body area and nature are each saved as a key, or as null when
        // nothing is selected.
        final DischargeReasonCode reasonCode = (DischargeReasonCode) mDischargeReasonCtrl.getSelectedPersistentObject();
        final DischargeReasonCodeDBKey dischargeReasonCodeKey = 
                (reasonCode == null ? null : reasonCode.getDBKey());        	
        
        final BodyAreaCode bodyArea = (BodyAreaCode) mInjuryAreaCtrl.getSelectedPersistentObject();
        final BodyAreaCodeDBKey bodyAreaCodeKey = 
                (bodyArea == null ? null : bodyArea.getDBKey());

        final InjuryNatureCode injuryNature = (InjuryNatureCode) mInjuryNatureCtrl.getSelectedPersistentObject();
        final InjuryNatureCodeDBKey injuryNatureCodeKey = 
                (injuryNature == null ? null : injuryNature.getDBKey());

        // The position combo holds AnatomicalPositionOption items, so the selection can be cast
        // back to recover the wrapped position.
        final AnatomicalPositionOption anaPos = 
                (AnatomicalPositionOption) mInjuryPositionCombo.getSelectedPersistentObject();
        
        // No selection is saved as position NONE, which initAfterData turns back into an empty
        // selection.
        final AnatomicalPosition anatomicalPosition = 
                (anaPos == null ?
                 new AnatomicalPosition( AnatomicalPosition.POSITION.NONE ) : anaPos.getAnatomicalPosition());
        
        // Exactly one injury is built from the body area, nature and position controls, even when
        // all of them are empty.
        final Injury injury = 
        	new Injury( anatomicalPosition, bodyAreaCodeKey, injuryNatureCodeKey );
        
        // The plan always receives a one-element injury array.
        final Injury[] injuries = { injury };
        final ResourceDBKey referringMarketingResourceKey =
        	getReferringMarketingResourceKey();
        final ResourceDBKey referringHospitalResourceKey = 
        	getReferringHospitalResourceKey();
        final ScheduleAnnotation annotation = getScheduleAnnotation();
        
        // With no loaded plan, a new plan is built with ID -1 and sent as a create request;
        // otherwise the loaded plan is changed and sent as an update.
        if ( mTreatmentPlan == null ) 
        {
            // The constructor takes its arguments by position, so the order must match the
            // TreatmentPlan constructor exactly. Several are passed as null here.
            final TreatmentPlan templatePlan = 
                    new TreatmentPlan( -1, 
                    				   mPatientKey, 
                    				   title, 
                    				   getEvaluation(), 
                    				   getDiagnoses(), 
                    				   getNotes(), 
                    				   null, 
                    				   physicianKey, 
                    				   proKey, 
                    				   injuredDay, 
                    				   openedDay, 
                    				   closedDay, 
                    				   icdCodes, 
                    				   similarIllnessDay, 
                    				   unableToWorkFromDay, 
                    				   unableToWorkToDay,
                    				   injuryCause, 
                    				   autoAccidentState, 
                    				   patientHeight, 
                    				   patientWeight, 
                    				   authorizationNumber, 
                    				   secondaryAuthorizationNumber, 
                    				   tertiaryAuthorizationNumber, 
                    				   planKey1, 
                    				   planKey2, 
                    				   planKey3, 
                    				   orderingPhysicianKey, 
                    				   null, 
                    				   null,
                                       priceScheduleKey, 
                                       injuries, 
                                       dischargeReasonCodeKey, 
                                       referringMarketingResourceKey, 
                                       referringHospitalResourceKey, 
                                       annotation, 
                                       null, 
                                       null );
            
            RequestResponse response;
            response = 
                SchedulingClient.issueRequest( 
                		new PatientCRG.CreateTreatmentPlanCR( templatePlan ) );
            
            // The returned plan is marked with whether the user saved with every mandatory field
            // valid.
            if ( response.isOkay() )
            {
                ((TreatmentPlan) response.getDetail()).setValidMandatoryFields( hasValidMandatoryInformation );
            }
            
            return response;
        }
        else
        {
            // The loaded plan is changed in place, so the object getDisplayedItem returns carries
            // these edits.
            final TreatmentPlan plan = mTreatmentPlan;
            
            // Every editable field is copied back, including values from controls that are not
            // shown in the current layout.
            plan.setTitle( title );
            plan.setNotes( getNotes() );
            plan.setEvaluation( getEvaluation() );
            plan.setDiagnoses( getDiagnoses() );
            plan.setInjuredDay( injuredDay );
            plan.setOpenedDay( openedDay );
            plan.setClosedDay( closedDay );
            plan.setReferringProviderKey( physicianKey );
            plan.setReferringMarketingResourceKey( referringMarketingResourceKey );
            plan.setAuthorizationNumberPrimary( authorizationNumber );
            plan.setAuthorizationNumberSecondary( secondaryAuthorizationNumber );
            plan.setAuthorizationNumberTertiary( tertiaryAuthorizationNumber );
            plan.setAutoAccidentLocation( autoAccidentState );
            plan.setPatientHeight( patientHeight );
            plan.setPatientWeight( patientWeight );
            plan.setUnableToWorkFromDay( unableToWorkFromDay );
            plan.setUnableToWorkToDay( unableToWorkToDay );
            plan.setSimilarIllnessDay( similarIllnessDay );
            plan.setInjuryCause( injuryCause );
            plan.setPrimaryPayPlanKey( planKey1 );
            plan.setSecondaryPayPlanKey( planKey2 );
            plan.setTertiaryPayPlanKey( planKey3 );
            plan.setOrderingPhysicianKey( orderingPhysicianKey );
            plan.setIcdCodes( icdCodes );
            plan.setManagingProfessionalKey( proKey );
            plan.setPriceScheduleKey( priceScheduleKey );
            // Setting the injuries replaces the plan's injury array with the single injury built
            // above.
            plan.setInjuries( injuries );
            plan.setDischargeReasonCodeKey( dischargeReasonCodeKey );
            plan.setAnnotation( annotation );
            plan.setReferringHospitalResourceKey( referringHospitalResourceKey );
            
            RequestResponse response;
            // The procedure update flag chosen in getEditErrorMessage travels with the update
            // request.
            response = 
                SchedulingClient.issueRequest( 
                		new PatientCRG.UpdateTreatmentPlanCR( plan, 
                												mUpdateProcedureIcdCodes ) );
            
            // As in the create path, the plan returned by the server is marked with the mandatory
            // field result.
            if ( response.isOkay() )
            {
                ((TreatmentPlan) response.getDetail()).setValidMandatoryFields( hasValidMandatoryInformation );
            }
            
            return response;
        }
        
    }

}
