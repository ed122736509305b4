/*
 * Builds and drives a Swing form for creating or editing one code type, with extra fee code, PAF,
 * product and translation controls when the item is a procedure code. The constructor taking a key
 * sets up creation and the one taking an existing CodeType sets up editing, leaving the other
 * field null. initBeforeData has to run first because it creates every field the later methods
 * read. initAfterData then copies the existing item into the fields, getEditErrorMessage validates
 * the name, and issueActionRequest sends a create or update request through SchedulingClient.
 * mCodeTranslations is the shared translation list: the edit button's dialog replaces it and the
 * label mirrors it.
 */
package com.dordenia.client.custom;

import com.dordenia.client.SchedulingClient;
import com.dordenia.remote.patient.ProcedureCode;
import com.dordenia.remote.patient.ProcedureCodeDBKey;
import com.dordenia.remote.patient.ProcedureCodeTranslation;
import com.dordenia.remote.util.ArchiveStatus;
import com.dordenia.remote.util.ArrayUtilities;
import com.dordenia.remote.util.ClientRequest;
import com.dordenia.remote.util.CodeType;
import com.dordenia.remote.util.ICodeTypeDBKey;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.UtilCRG;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;

public class CodeTypePanel
implements IActionPanel
{
    private JPanel mPanel;
    private ICodeTypeDBKey mCodeTypeDBKey;
    private CodeType mCodeType;

    /**
     * Width in columns for the name field, also reused for the fee code field.
     */
    private int mNameSize;
    private int mDescriptionSize;

	private JTextField 	mNameField;
	private JTextField 	mDescriptionField;
	private JCheckBox 	mActiveCheckBox;
	
	private JTextField	mFeeCodeField;
	private JCheckBox 	mPreAuthFrameworkCheckBox;
	private JCheckBox 	mProductCheckBox;
    private JButton    mEClaimLayoutsCodesBtn;
	/**
	 * Chooses the name field type, whether the fee code row and translations row are placed, and
	 * whether procedure-specific values are read and written.
	 */
	private boolean     mIsProcedureCode;
	/**
	 * Null when creating or for non-procedure codes; the translations dialog replaces the whole
	 * array rather than editing it in place.
	 */
	private ProcedureCodeTranslation [] mCodeTranslations;
	private JLabel      mCodeTranslationsLabel;

    // common initialization of the field sizes
    private CodeTypePanel( 	int nameSize,
    						int descriptionSize )
    {
        super();

        mNameSize        		= nameSize;
        mDescriptionSize 		= descriptionSize;
    }

    // used when a new CodeType needs to be created
    public CodeTypePanel( 	ICodeTypeDBKey 	codeTypeDBKey,
				    		int 			nameSize,
				    		int 			descriptionSize )
    {
    	this( nameSize, descriptionSize );

        mCodeTypeDBKey           			= codeTypeDBKey;
        mCodeType           				= null;
        // In create mode the procedure flag comes from the key's type, since there is no object
        // yet.
        mIsProcedureCode = (codeTypeDBKey instanceof ProcedureCodeDBKey);
        mCodeTranslations = null;
    }
    
    public CodeTypePanel( 	CodeType 	codeType,
							int 		nameSize,
							int 		descriptionSize )
    {
    	this( nameSize, descriptionSize );

        mCodeType           					= codeType;
        mCodeTypeDBKey           				= null;
        // A null codeType fails instanceof, so it is treated as a non-procedure code with no
        // translations.
        mIsProcedureCode = (codeType instanceof ProcedureCode);
        if( codeType != null && mIsProcedureCode )
        	mCodeTranslations = ((ProcedureCode)codeType).getTranslations();
    }

    public void initBeforeData()
    {
    	// create & layout components
        createLayout();
        // the name of an existing code type cannot be edited
        if( mCodeType != null )
        	disableNameField();
    }

    private void disableNameField()
    {
        // the name cannot be edited, so disable it and change the background color
        mNameField.setEnabled(false);
        mNameField.setBackground(Color.lightGray);
        // A black disabled text colour keeps the fixed name readable on the grey background.
        mNameField.setDisabledTextColor(Color.black);
    }

    // create & layout components
    private void createLayout()
    {
        // create form layout
        mPanel  = new JPanel();
         // Odd columns and rows are related gaps, so components sit in columns 2, 4, 6 and 8 and
         // rows 2, 4, 6 and 8; column 8 grows with extra width, and row 8 is top-aligned so a
         // multi-line translations label lines up with its caption.
         FormLayout formLayout = new FormLayout( 
        		new ColumnSpec[] { FormFactory.RELATED_GAP_COLSPEC, FormFactory.DEFAULT_COLSPEC,
        				FormFactory.RELATED_GAP_COLSPEC, ColumnSpec.decode("left:pref"), FormFactory.RELATED_GAP_COLSPEC,
        				FormFactory.DEFAULT_COLSPEC, FormFactory.RELATED_GAP_COLSPEC, ColumnSpec.decode("default:grow(1.0)"),
        				FormFactory.RELATED_GAP_COLSPEC },					// columns
        		new RowSpec[] { FormFactory.RELATED_GAP_ROWSPEC, FormFactory.DEFAULT_ROWSPEC,
        				FormFactory.RELATED_GAP_ROWSPEC, FormFactory.DEFAULT_ROWSPEC, FormFactory.RELATED_GAP_ROWSPEC,
        				FormFactory.DEFAULT_ROWSPEC, FormFactory.RELATED_GAP_ROWSPEC, new RowSpec("top:pref"),
        				FormFactory.RELATED_GAP_ROWSPEC });								// rows

        mPanel.setLayout( formLayout );
        CellConstraints cc = new CellConstraints();
        
        // place components

        // Label name
        JLabel label = new JLabel();
        label.setText( "Name" );
        mPanel.add( label, cc.xy( 2, 2 ) );

        // text field name
        mNameField = (mIsProcedureCode)?(new JTextField()):(new UpperCaseTextField());
        mNameField.setColumns( mNameSize );
        mPanel.add( mNameField, cc.xy( 4, 2 ) );

        mActiveCheckBox = new JCheckBox("Active", true);
        mPanel.add( mActiveCheckBox, cc.xy( 6, 2 ) );

        // Label desc
        label = new JLabel();
        label.setText( "Description" );
        mPanel.add( label, cc.xy( 2, 4 ) );

        // text field desc
        mDescriptionField = new JTextField();
        mDescriptionField.setColumns( mDescriptionSize );
        // Spans five columns (4 through 8), so the description stretches under the Active box into
        // the growing column.
        mPanel.add( mDescriptionField, cc.xywh( 4, 4, 5, 1 ) );
        
        // Created even for non-procedure codes so issueActionRequest can read it, but it is only
        // placed on the panel for procedure codes, leaving it empty otherwise.
        mFeeCodeField = (mIsProcedureCode)?(new JTextField()):(new UpperCaseTextField());
        mPreAuthFrameworkCheckBox = new JCheckBox("PAF", false);
        mProductCheckBox = new JCheckBox("Product", false);

        mEClaimLayoutsCodesBtn = new JButton(new AbstractAction("...")
		{
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent e)
			{
		        // The dialog starts from the current translations, so repeated edits build on the
		        // last accepted result.
		        IActionPanel actionPanel = new EClaimProcedureCodesPanel(mCodeTranslations);

		        IAfterAction afterAction = new AfterActionAdapter()
		        {
		        	@Override
					public void performSuccessUIAction(RequestResponse actionResponse)
		        	{
		        		// On success the response detail becomes the new translation array and is
		        		// later sent by issueActionRequest.
		        		mCodeTranslations = (ProcedureCodeTranslation [])actionResponse.getDetail();
		    			updateTranslationsLabel();
		    			// The label can gain or lose lines, so the enclosing dialog, if any, is
		    			// packed again to fit it.
		    			JDialog dialog = (JDialog)SwingUtilities.getAncestorOfClass( JDialog.class, mPanel );
		    			if( dialog != null )
		    				dialog.pack();
		        	}
		        };

				ActionPanelDialog.createInstance(getComponent(), "Edit Fee Code for EClaim Agents", actionPanel, afterAction);
			}});
        mEClaimLayoutsCodesBtn.setPreferredSize(new Dimension( 20, 15));

        mCodeTranslationsLabel = new JLabel();
        // Must run after the label exists; it shows translations passed in through the edit
        // constructor.
        updateTranslationsLabel();

        // Non-procedure codes get only the name, Active and description rows.
        if( mIsProcedureCode )
        {
	        JLabel label1 = new JLabel(); label1.setText( "Fee Code" );
	        mPanel.add( label1, cc.xy( 2, 6 ) );
	        mFeeCodeField.setColumns( mNameSize );
	        mPanel.add( mFeeCodeField, cc.xy( 4, 6 ) );
	        mPanel.add( mPreAuthFrameworkCheckBox, cc.xy( 6, 6 ) );
	        mPanel.add( mProductCheckBox, cc.xy( 8, 6 ) );
	        mPanel.add(new JLabel("Fee Codes for EClaim Layouts"), cc.xyw( 2, 8, 4));
	        JPanel jp = new JPanel();
	        jp.add( mEClaimLayoutsCodesBtn );
	        mPanel.add( jp, cc.xy( 6, 8 ) );
	        mPanel.add( mCodeTranslationsLabel,  cc.xy( 8, 8 ) );
        }
    }
    
    private void updateTranslationsLabel()
    {
    	// When ArrayUtilities.isValid rejects the array, the else branch blanks the label.
    	if (ArrayUtilities.isValid(mCodeTranslations))
    	{
    		StringBuilder sb = new StringBuilder("<html>");
    		for( int i=0; i<mCodeTranslations.length; i++ )
    		{
    			ProcedureCodeTranslation translation = mCodeTranslations[i];
    			// Each translation becomes one italic line, "code name, layout name"; with two
    			// translations the result is one line, a <br>, then the second line.
    			sb.append("<i>").append(translation.getCodeName()).append(", ").append(translation.getEInvoiceLayoutName()).append("</i>");
    			if( i<mCodeTranslations.length-1 )
    				sb.append("<br>");
    		}
    		sb.append("</html>");
    		mCodeTranslationsLabel.setText(sb.toString());
    		mCodeTranslationsLabel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
    	}
    	else
    	{
    		mCodeTranslationsLabel.setText("");
    		// An empty border keeps the etched frame from showing around an empty label.
    		mCodeTranslationsLabel.setBorder(BorderFactory.createEmptyBorder());
    	}
    }
    
    // gets visual component
    public JComponent getComponent()
    {
    	return mPanel;
    }
    
    // Get Data stage.
    public RequestResponse getDataInBackground()
    {
        // No background fetch is needed because the constructors already hold everything the form
        // displays.
        return new RequestResponse();
    }

    // returns object displayed on this panel
    public Object getDisplayedItem()
    {
        // Null in create mode.
        return mCodeType;
    }

    public String getEditErrorMessage()
    {
        String name = mNameField.getText().trim();
        // A name made only of spaces trims to empty and is rejected; null means the form is valid.
        if( name.length() == 0 )
            return "code name missing";

        return null;
    }

    // Data is ready
    public void initAfterData()
    {
        CodeType codeType = mCodeType;
        if( codeType != null )
        {
        	mNameField.setText( codeType.getName() );
        	mDescriptionField.setText( codeType.getDescription() );
        	// The Active box reflects the archive status; issueActionRequest maps it back to
        	// ACTIVE or INACTIVE.
        	mActiveCheckBox.setSelected( codeType.getArchiveStatus().isActive() );
        	if( mIsProcedureCode )
        	{
        		ProcedureCode procCode = (ProcedureCode)codeType;
            	mFeeCodeField.setText( procCode.getFeeCode() );
            	mPreAuthFrameworkCheckBox.setSelected( procCode.isPreAuthFramework() );
            	mProductCheckBox.setSelected( procCode.isProduct());
        	}
        }
    }

    // performs what the Panel is created for
    // example: Update object
    public RequestResponse issueActionRequest()
    {
        String name = mNameField.getText().trim();
        String desc = mDescriptionField.getText().trim();
        ArchiveStatus status = mActiveCheckBox.isSelected()?(ArchiveStatus.ACTIVE):(ArchiveStatus.INACTIVE);
        boolean isPreAuthFramework = mPreAuthFrameworkCheckBox.isSelected();
        boolean isProduct = mProductCheckBox.isSelected();
        String feeCode = mFeeCodeField.getText().trim();
        // Fields of non-procedure codes still yield their initial values here: an empty fee code,
        // false check boxes and null translations.
        ProcedureCodeTranslation [] codeTranslations = mCodeTranslations;

        ClientRequest cr;
        RequestResponse response;
        if( mCodeType == null )
        {
	        // Create mode sends the key plus every field value in one request; the server's
	        // response is returned unchanged.
	        cr = new UtilCRG.CreateCodeTypeCR( mCodeTypeDBKey, status, name, desc,
	        		isPreAuthFramework, isProduct, feeCode, codeTranslations);
            response = SchedulingClient.issueRequest( cr );
        }
        else
        {
            // Edit mode writes the new values into the displayed object itself before building the
            // update request from it.
            mCodeType.setArchiveStatus( status );
            mCodeType.setDescription( desc );
            if( mIsProcedureCode )
            {
            	ProcedureCode procCode = (ProcedureCode)mCodeType;
                procCode.setFeeCode( feeCode );
            	procCode.setPreAuthFramework( isPreAuthFramework );
            	procCode.setProduct(isProduct);
            	// Replaces the object's translations with the panel's array, which may be null.
            	procCode.setTranslations( codeTranslations );
            }
            // note that Name can not be changed
            cr = new UtilCRG.UpdateCodeTypeCR( mCodeType );
            response = SchedulingClient.issueRequest( cr );
        }
        
        return response;
    }
}
