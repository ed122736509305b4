/*
 * Builds the form for one coverage treatment limit. A category combo (appointment types, task
 * types, product charge types, and procedure codes only for users with read access to them) fills
 * a second combo with the matching keys. Below it sit a max-amount field and an optional fee-code
 * field. The action-panel callbacks need this order: initBeforeData builds the widgets,
 * getDataInBackground loads all four key arrays, initAfterData fills the widgets, and
 * issueActionRequest writes the values back. With no limit given, a new CoverageTreatmentLimit is
 * returned; otherwise the given one is changed in place and returned.
 */
package com.dordenia.client.billing;

import com.dordenia.client.appointment.AppointmentClient;
import com.dordenia.client.custom.DBKeyComboBox;
import com.dordenia.client.custom.IActionPanel;
import com.dordenia.client.custom.NamedListCellRenderer;
import com.dordenia.client.custom.NumberField;
import com.dordenia.client.custom.TextFieldNoGrow;
import com.dordenia.client.custom.UtilityClient;
import com.dordenia.client.workflow.WorkFlowClient;
import com.dordenia.remote.appointment.AppointmentTypeDBKey;
import com.dordenia.remote.billing.CoverageTreatmentLimit;
import com.dordenia.remote.billing.IChargeableTypeKey;
import com.dordenia.remote.billing.ProductChargeTypeDBKey;
import com.dordenia.remote.patient.ProcedureCodeDBKey;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.workflow.TaskTypeDBKey;

import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

class CoverageTreatmentLimitPanel implements IActionPanel {
	/**
	 * The item listener compares the selection to these labels with ==, so the category combo must
	 * hold these exact constants.
	 */
	static final String APPT_TYPE_SELECTION = "Appointment Types";
	static final String TASK_TYPE_SELECTION = "Task Types";
	static final String PRODUCT_TYPE_SELECTION = "Product Charge Types";
	static final String PROCEDURE_TYPE_SELECTION = "Procedure Codes";

	private JPanel mPanel;
	private JComboBox mTreatmentTypeCombo;
	private DBKeyComboBox mTreatmentCombo;
	/**
	 * Filled by getDataInBackground, where a null result becomes an empty array so that
	 * Arrays.asList in the listener and in initAfterData always gets an array.
	 */
	AppointmentTypeDBKey[] mAppointmentTypeKeys;
	TaskTypeDBKey[] mTaskTypeKeys;
	ProductChargeTypeDBKey[] mProductChargeTypeKeys;
	ProcedureCodeDBKey[] mProcedureCodeKeys;
	private NumberField mMaxPeriodAmountField;
	private JTextField mFeeCodeField;
	/**
	 * The limit being edited, or null when creating one; initAfterData and issueActionRequest
	 * branch on this.
	 */
	private CoverageTreatmentLimit mLimit;
	private boolean mShowFeeCode;

	CoverageTreatmentLimitPanel( CoverageTreatmentLimit limit, boolean isShowFeeCode ) {
		mLimit = limit;
		mShowFeeCode = isShowFeeCode;
	}

	CoverageTreatmentLimitPanel( boolean isShowFeeCode ) {
		this( null, isShowFeeCode );
	}

	/**
	 * The flag only decides whether the fee-code row is added; mFeeCodeField is created either
	 * way, so later reads of it work even when it is hidden.
	 */
	void createLayout( boolean isShowFeeCode ) {
		JPanel panel = new JPanel();
		panel.setBorder( BorderFactory.createEmptyBorder( 5, 10, 5, 10 ));
		panel.setLayout( new BoxLayout( panel, BoxLayout.Y_AXIS ));
		JLabel typeLabel = new JLabel( "Type:", SwingConstants.LEFT );
		JLabel treatmentLabel = new JLabel( "Treatment:", SwingConstants.LEFT );
		JLabel amountLabel = new JLabel( "Max Amount:", SwingConstants.LEFT );
		JLabel feeCodeLabel = new JLabel( "Fee Code:", SwingConstants.LEFT );
		// This one preferred size is applied to every label in createFieldBox, so all fields start
		// at the same horizontal position.
		Dimension preferredSize = amountLabel.getPreferredSize();
		// Without read access, procedure codes are left out and the category combo has only three
		// entries.
		boolean canSeeFeeCodes = UtilityClient.checkAuthForRead( new ProcedureCodeDBKey() );
		if ( canSeeFeeCodes ) {
			mTreatmentTypeCombo = new JComboBox( 
					new String[] { APPT_TYPE_SELECTION, TASK_TYPE_SELECTION, 
							PRODUCT_TYPE_SELECTION, PROCEDURE_TYPE_SELECTION } );
		} else {
			mTreatmentTypeCombo = new JComboBox( 
					new String[] { APPT_TYPE_SELECTION, TASK_TYPE_SELECTION, 
							PRODUCT_TYPE_SELECTION } );
		}
		// Starts empty; entries arrive from the listener or from initAfterData once the keys are
		// loaded.
		mTreatmentCombo = new DBKeyComboBox( new ArrayList(), new NamedListCellRenderer( 30 ), false );
		mFeeCodeField = new TextFieldNoGrow( 8 );

		final JComboBox treatmentTypeCombo = mTreatmentTypeCombo;
		final DBKeyComboBox treatmentCombo = mTreatmentCombo;
		// Only SELECTED events act, so the DESELECTED event for the old category does nothing; the
		// final else covers procedure codes.
		mTreatmentTypeCombo.addItemListener( new ItemListener() {
			public void itemStateChanged( ItemEvent e ) {
				if ( e.getStateChange() == ItemEvent.SELECTED ) {
					if ( treatmentTypeCombo.getSelectedItem() == APPT_TYPE_SELECTION ) {
						treatmentCombo.replaceAllItems( Arrays.asList( mAppointmentTypeKeys ));
					} else if ( treatmentTypeCombo.getSelectedItem() == TASK_TYPE_SELECTION ) {
						treatmentCombo.replaceAllItems( Arrays.asList( mTaskTypeKeys ));
					} else if ( treatmentTypeCombo.getSelectedItem() == PRODUCT_TYPE_SELECTION ) {
						treatmentCombo.replaceAllItems( Arrays.asList( mProductChargeTypeKeys ));
					} else {
						treatmentCombo.replaceAllItems( Arrays.asList( mProcedureCodeKeys ));
					}
				}
			}
		} );

		NumberField percentageCoveredField = new NumberField( 10, 2, false );
		percentageCoveredField.setFloatValue( new Float( 100 ));
		// The max amount is read and written in cents through getCentsValue and setCentsValue.
		mMaxPeriodAmountField = new NumberField( 5, 2, 2, false, false );
		Box box = Box.createVerticalBox();
		addField( box, typeLabel, mTreatmentTypeCombo, preferredSize );
		addField( box, treatmentLabel, mTreatmentCombo, preferredSize );
		addField( box, amountLabel, mMaxPeriodAmountField, preferredSize );
		if ( isShowFeeCode ) {
			addField( box, feeCodeLabel, mFeeCodeField, preferredSize );
		}
		box.add( Box.createRigidArea( new Dimension( 0, 10 )));
		panel.add( box );
		mPanel = panel;
	}
	
	/**
	 * Puts a 5-pixel vertical gap before each labelled row.
	 */
	void addField( Box box, JLabel label, JComponent field, Dimension preferredSize ) {
		box.add( Box.createRigidArea( new Dimension( 0, 5 )));
		box.add( createFieldBox( label, field, preferredSize ));
	}
	
	/**
	 * Row layout: label, 10-pixel gap, field, then glue that takes any extra width so the field
	 * stays at its preferred size on the left.
	 */
	Box createFieldBox( JLabel label, JComponent field, Dimension preferredSize ) {
		label.setPreferredSize( preferredSize );
		Box box = Box.createHorizontalBox();
		box.add( label );
		box.add( Box.createRigidArea( new Dimension( 10, 0 )));
		box.add( field );
		box.add( Box.createHorizontalGlue() );
		return box;
	}


	/**
	 * Returns null when the form may be submitted; the treatment is checked first, so if both
	 * checks fail only "missing treatment" is reported.
	 */
	public String getEditErrorMessage() {
		if ( getTreatmentTypeKey() == null ) {
			return "missing treatment";
		} else if ( !mMaxPeriodAmountField.hasValidValue() ) {
			return "invalid period amount";
		} 
		return null;
	}

	public void initBeforeData() {
		createLayout( mShowFeeCode );
	}

	/**
	 * All four lists are fetched up front, so later category switches need no further loading.
	 */
	public RequestResponse getDataInBackground() {
		mAppointmentTypeKeys = AppointmentClient.getAppointmentTypeKeys();
		mTaskTypeKeys = WorkFlowClient.getTaskTypeKeys();
		mProductChargeTypeKeys = BillingClient.getProductChargeTypeKeys( true );
		mProcedureCodeKeys = (ProcedureCodeDBKey[])UtilityClient.getCodeTypeKeys( 
				new ProcedureCodeDBKey(), true, true );
		mAppointmentTypeKeys = ( mAppointmentTypeKeys == null ) ? 
				new AppointmentTypeDBKey[]{} : mAppointmentTypeKeys;
		mTaskTypeKeys = ( mTaskTypeKeys == null ) ? 
				new TaskTypeDBKey[]{} : mTaskTypeKeys;
		mProductChargeTypeKeys = ( mProductChargeTypeKeys == null ) ?
				new ProductChargeTypeDBKey[]{} : mProductChargeTypeKeys;
		mProcedureCodeKeys = ( mProcedureCodeKeys == null ) ?
				new ProcedureCodeDBKey[]{} : mProcedureCodeKeys;
		return new RequestResponse();
	}

	public void initAfterData() {
		if ( mLimit == null ) {
			// The first category is normally already selected, so this call may fire no item
			// event; the explicit replaceAllItems fills the list either way.
			mTreatmentTypeCombo.setSelectedIndex( 0 );
			mTreatmentCombo.replaceAllItems( Arrays.asList( mAppointmentTypeKeys ));
			mFeeCodeField.setText( "" );
		} else {
			// The category comes from the key's runtime class. Any key that is not an appointment,
			// task or product charge type falls to the procedure-code branch. Items are replaced
			// before setSelectedItem because a key can only be selected once it is in the list.
			IChargeableTypeKey typeKey = mLimit.getTypeKey();
			if ( typeKey instanceof AppointmentTypeDBKey ) {
				mTreatmentTypeCombo.setSelectedIndex( 0 );
				mTreatmentCombo.replaceAllItems( Arrays.asList( mAppointmentTypeKeys ));
				mTreatmentCombo.setSelectedItem( typeKey );
			} else if ( typeKey instanceof TaskTypeDBKey ) {
				mTreatmentTypeCombo.setSelectedIndex( 1 );
				mTreatmentCombo.replaceAllItems( Arrays.asList( mTaskTypeKeys ));
				mTreatmentCombo.setSelectedItem( typeKey );
			} else if ( typeKey instanceof ProductChargeTypeDBKey ) {
				mTreatmentTypeCombo.setSelectedIndex( 2 );
				mTreatmentCombo.replaceAllItems( Arrays.asList( mProductChargeTypeKeys ));
				mTreatmentCombo.setSelectedItem( typeKey );
			} else {
				mTreatmentTypeCombo.setSelectedItem( PROCEDURE_TYPE_SELECTION );
				mTreatmentCombo.replaceAllItems( Arrays.asList( mProcedureCodeKeys ));
				mTreatmentCombo.setSelectedItem( typeKey );
			}
			mMaxPeriodAmountField.setCentsValue( mLimit.getMaxEligiblePerTreatmentAmount() );
			mFeeCodeField.setText( mLimit.getFeeCode() );
		}
	}
	public Object getDisplayedItem() {
		return mLimit;
	}

	public JComponent getComponent() {
		return mPanel;
	}

	private IChargeableTypeKey getTreatmentTypeKey() {
		return (IChargeableTypeKey)mTreatmentCombo.getSelectedItem();
	}

	/**
	 * An existing limit is mutated in place rather than copied, so a table already holding that
	 * object only needs a repaint.
	 */
	public RequestResponse issueActionRequest() {
		int amount = mMaxPeriodAmountField.getCentsValue();
		String feeCode = mFeeCodeField.getText();
		IChargeableTypeKey key = getTreatmentTypeKey();
		if ( mLimit == null ) {
			CoverageTreatmentLimit limit = new CoverageTreatmentLimit( 
					key, amount, feeCode );
			return new RequestResponse( limit );
		}
		mLimit.setMaxEligiblePerTreatmentAmount( amount );
		mLimit.setFeeCode( feeCode );
		mLimit.setTypeKey( key );
		return new RequestResponse( mLimit );
	}
}
