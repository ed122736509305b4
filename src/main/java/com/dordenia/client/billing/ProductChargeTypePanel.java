/*
 * Provides an editor panel that creates a new product charge type or updates an existing one,
 * including an optional default procedure. Calls must run in order: initBeforeData builds the
 * widgets, getDataInBackground loads the type and a ProcedurePanel and decides whether procedure
 * editing is allowed, initAfterData wires listeners and fills the fields, and issueActionRequest
 * sends a create or an update. mProductChargeType stays null for a new type, and that null chooses
 * the create path throughout. mProcedurePanel is set only by getDataInBackground, so validation
 * and saving depend on that call having run.
 */
package com.dordenia.client.billing;

import com.dordenia.client.custom.IActionPanel;
import com.dordenia.client.custom.TabFocusTextArea;
import com.dordenia.client.custom.TextFieldNoGrow;
import com.dordenia.client.custom.UtilityClient;
import com.dordenia.client.patient.ProcedurePanel;
import com.dordenia.remote.billing.BillingCRG;
import com.dordenia.remote.billing.ProductChargeType;
import com.dordenia.remote.billing.ProductChargeTypeDBKey;
import com.dordenia.remote.database.IDBKey;
import com.dordenia.remote.patient.Procedure;
import com.dordenia.remote.patient.ProcedureCodeDBKey;
import com.dordenia.remote.util.ArchiveStatus;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.util.StringUtilities;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class ProductChargeTypePanel implements IActionPanel {
	// Constants
	private static final String PANEL_NAME_NORMAL="Normal",PANEL_NAME_PROCEDURE="Procedure";
	// GUI components
	private JPanel mPanel;
	/**
	 * These initial widgets are replaced by new instances in createLayout, so listeners and values
	 * must be applied only after createLayout has run.
	 */
	private JCheckBox mActiveCheckBox=new JCheckBox("",true);
	private JTextField mNameField=new TextFieldNoGrow(30);
	private JTextArea mDescriptionField=new TabFocusTextArea(3,30);
	private JCheckBox mSameAsNameCheckBox=new JCheckBox("Same as Name");
	private ProcedurePanel mProcedurePanel;
	// Data
	private ProductChargeType mProductChargeType;
	private ProductChargeTypeDBKey mProductChargeTypeKey;
	private JRadioButton mChargeAsProcedureRadio;
	private JRadioButton mChargeAsNormalRadio;
	private JPanel mChargeStylePanel;
	/**
	 * Set true only when the procedure panel's data loaded and the admin check for procedure codes
	 * passed; it decides whether the Procedure card exists and whether its radio button is
	 * enabled.
	 */
	private boolean mAuthorizedForProcedures;

	/**
	 * A null key means the panel creates a new charge type instead of editing one.
	 */
	public ProductChargeTypePanel(ProductChargeTypeDBKey type) {
		mProductChargeTypeKey=type;
	}
	public ProductChargeTypePanel() {
		this(null);
	}
	// Create the GUI
	private void createLayout() {
      mPanel=new JPanel();
      // Content sits in columns 2, 4, 6 and 8 and rows 2, 4, 6 and 8, with gap specs between them;
      // the last content row and column 6 grow.
      mPanel.setLayout(new FormLayout(new ColumnSpec[] {FormFactory.RELATED_GAP_COLSPEC,ColumnSpec.decode("right:default"),FormFactory.RELATED_GAP_COLSPEC,FormFactory.DEFAULT_COLSPEC,FormFactory.UNRELATED_GAP_COLSPEC,ColumnSpec.decode("left:default:grow"),FormFactory.RELATED_GAP_COLSPEC,ColumnSpec.decode("default"),FormFactory.UNRELATED_GAP_COLSPEC,},new RowSpec[] {FormFactory.RELATED_GAP_ROWSPEC,FormFactory.DEFAULT_ROWSPEC,FormFactory.RELATED_GAP_ROWSPEC,FormFactory.DEFAULT_ROWSPEC,FormFactory.PARAGRAPH_GAP_ROWSPEC,FormFactory.DEFAULT_ROWSPEC,FormFactory.RELATED_GAP_ROWSPEC,RowSpec.decode("default:grow"),FormFactory.RELATED_GAP_ROWSPEC,}));
      final JLabel lblActive=new JLabel("Active:");
      mPanel.add(lblActive,"2, 2, right, default");
      mActiveCheckBox=new JCheckBox("",true);
      mPanel.add(mActiveCheckBox,"4, 2");

      final JLabel lblName=new JLabel("Name:");
      mPanel.add(lblName,"2, 4");
      mNameField=new TextFieldNoGrow(30);
      // The constraint "4, 4, 3, 1" spans columns 4 through 6, so the name field runs under both
      // radio buttons.
      mPanel.add(mNameField,"4, 4, 3, 1");

      final JLabel lblChargeAsProcedure=new JLabel("           Charge Style:");
      mPanel.add(lblChargeAsProcedure,"2, 6");
      mChargeAsNormalRadio=new JRadioButton(PANEL_NAME_NORMAL);
      mPanel.add(mChargeAsNormalRadio,"4, 6");

      mChargeAsProcedureRadio=new JRadioButton("Procedure Code");
      mPanel.add(mChargeAsProcedureRadio,"6, 6");
		ButtonGroup group=new ButtonGroup();
		group.add(mChargeAsNormalRadio);
		group.add(mChargeAsProcedureRadio);

		mChargeStylePanel=new JPanel();
		mChargeStylePanel.setBorder(BorderFactory.createLineBorder(Color.BLACK));
		// Spans columns 2 through 8 in the growing row, so the card area takes the remaining
		// space.
		mPanel.add(mChargeStylePanel,"2, 8, 7, 1, fill, fill");
		// Only the Normal card is added here; the Procedure card is added in initAfterData and
		// only when authorized.
		mChargeStylePanel.setLayout(new CardLayout(0,0));

		JPanel normalStylePanel=new JPanel();
		normalStylePanel.setLayout(new FormLayout(new ColumnSpec[] {FormFactory.RELATED_GAP_COLSPEC,FormFactory.DEFAULT_COLSPEC,FormFactory.RELATED_GAP_COLSPEC,FormFactory.DEFAULT_COLSPEC,FormFactory.RELATED_GAP_COLSPEC,FormFactory.DEFAULT_COLSPEC,FormFactory.RELATED_GAP_COLSPEC,},new RowSpec[] {FormFactory.UNRELATED_GAP_ROWSPEC,FormFactory.DEFAULT_ROWSPEC,FormFactory.UNRELATED_GAP_ROWSPEC,}));

      final JLabel lblDefaultDescription=new JLabel("Default Description:");
      normalStylePanel.add(lblDefaultDescription,"2, 2,1,1,default,top");
      // The Swing constants 20 and 31 mean a vertical scrollbar as needed and no horizontal
      // scrollbar.
      JScrollPane descriptionPane=new JScrollPane(20,31);
      normalStylePanel.add(descriptionPane,"4, 2");
      mDescriptionField=new TabFocusTextArea(3,30);
      descriptionPane.setViewportView(mDescriptionField);
      mSameAsNameCheckBox=new JCheckBox("Same as Name");
      normalStylePanel.add(mSameAsNameCheckBox,"6, 2,1,1,default,top");

      mChargeStylePanel.add(normalStylePanel,PANEL_NAME_NORMAL);
	}
	// Add GUI behavior
	private void addListeners() {
		// Final local copies let the anonymous listeners capture the components that exist now,
		// which is why addListeners must follow createLayout.
		final JCheckBox sameAsCheckBox=mSameAsNameCheckBox;
		final JRadioButton chargeAsProcedureRadio=mChargeAsProcedureRadio;
		final JRadioButton chargeNormalRadio=mChargeAsNormalRadio;
		final JPanel chargeStylePanel=mChargeStylePanel;
		final JTextField nameField=mNameField;
		final JTextArea descriptionField=mDescriptionField;
		// Checking copies the name into the description and locks it; unchecking unlocks the field
		// but keeps the copied text.
		mSameAsNameCheckBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (sameAsCheckBox.isSelected()) {
					descriptionField.setText(nameField.getText());
					descriptionField.setEnabled(false);
					descriptionField.setBackground(new Color(245,245,245)); // disabled color
				} else {
					descriptionField.setEnabled(true);
					descriptionField.setBackground(Color.WHITE); // enabled color
				}
			}
		});
		// All three document events route to changedUpdate, so the description keeps mirroring
		// every edit of the name while the checkbox is selected.
		nameField.getDocument().addDocumentListener(new DocumentListener() {
			public void removeUpdate(DocumentEvent e) {
				changedUpdate(e);
			}
			public void insertUpdate(DocumentEvent e) {
				changedUpdate(e);
			}
			public void changedUpdate(DocumentEvent e) {
				if (sameAsCheckBox.isSelected()) {
					descriptionField.setText(nameField.getText());
				}
			}
		});
		// One listener serves both radio buttons and shows the card that matches the selected
		// style.
		ActionListener styleActionListener=new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (chargeAsProcedureRadio.isSelected()) {
					((CardLayout)chargeStylePanel.getLayout()).show(chargeStylePanel,PANEL_NAME_PROCEDURE);
				} else {
					((CardLayout)chargeStylePanel.getLayout()).show(chargeStylePanel,PANEL_NAME_NORMAL);
				}
			}
		};
		chargeAsProcedureRadio.addActionListener(styleActionListener);
		chargeNormalRadio.addActionListener(styleActionListener);
	}
	// Get the input values
	ArchiveStatus getArchiveStatus() {
		return mActiveCheckBox.isSelected()?ArchiveStatus.ACTIVE:ArchiveStatus.INACTIVE;
	}
	String getTypeName() {
		return mNameField.getText().trim();
	}
	String getDescription() {
		return mDescriptionField.getText().trim();
	}
	// Actions
	public String getEditErrorMessage() {
		String name=getTypeName();
		if (StringUtilities.isBlank(name)) return "invalid name";
		String description=getDescription();
		if (StringUtilities.isBlank(description)) return "invalid description";
		if (mChargeAsProcedureRadio.isSelected()) return mProcedurePanel.getEditErrorMessage();
		return null;
	}
	public JComponent getComponent() {
		return mPanel;
	}
	public Object getDisplayedItem() {
		return mProductChargeType;
	}
	public void initBeforeData() {
		createLayout();
	}
	/**
	 * With no key, a blank ProcedurePanel is prepared; otherwise the type is fetched, a failed
	 * fetch is returned at once, and the panel is seeded with the type's default procedure if
	 * there is one.
	 */
	public RequestResponse getDataInBackground() {
		RequestResponse response=new RequestResponse();
		if (mProductChargeTypeKey==null) {
			mProcedurePanel=new ProcedurePanel(true);
		} else {
			response=BillingClient.getProductChargeType(mProductChargeTypeKey);
			if (!response.isOkay()) return response;
			mProductChargeType=(ProductChargeType)response.getDetail();
			Procedure proc=mProductChargeType.getDefaultProcedure();
			if (proc==null) {
				mProcedurePanel=new ProcedurePanel(true);
			} else {
				mProcedurePanel=new ProcedurePanel(proc,(byte)0,true);
			}
		}
		// The outcome depends on the procedure data. If it loaded, authorization comes from the
		// admin check. If it failed for a new type, authorization is false and the okay response
		// is returned. If it failed for a procedure-based type, the procedure error is returned.
		RequestResponse procResponse=mProcedurePanel.getDataInBackground();
		if (procResponse.isOkay()) {
			// The result array lines up with the key array, so index 0 is the answer for the
			// single procedure-code key.
			boolean adminPermissions[]=UtilityClient.checkAuthForAdmin(new IDBKey[] {new ProcedureCodeDBKey()});
			mAuthorizedForProcedures=adminPermissions[0];
		} else if (mProductChargeType==null) {
			mAuthorizedForProcedures=false;
		} else if (mProductChargeType.isProcedureBasedCharge()) { // return error if procedure data failed and type had a Procedure
			return procResponse;
		}
		// This is either the fresh default response for a new type or the successful fetch
		// response.
		return response;
	}
	public void initAfterData() {
		addListeners();
		// The procedure panel is initialized and added as a card only when authorized; otherwise
		// its radio button stays disabled and the Procedure card never exists.
		if (mAuthorizedForProcedures) {
			mProcedurePanel.initBeforeData();
			mProcedurePanel.initAfterData();
			mChargeStylePanel.add(mProcedurePanel.getComponent(),PANEL_NAME_PROCEDURE);
		} else {
			mChargeAsProcedureRadio.setEnabled(false);
		}
		// A new type starts with the description linked to the name and the Normal style; the
		// Active checkbox keeps its initial checked state.
		if (mProductChargeType==null) {
			mNameField.setText("");
			mDescriptionField.setText("");
			mSameAsNameCheckBox.setSelected(true);
			mDescriptionField.setEnabled(false);
			mDescriptionField.setBackground(new Color(245,245,245));
			mChargeAsNormalRadio.setSelected(true);
			((CardLayout)mChargeStylePanel.getLayout()).show(mChargeStylePanel,PANEL_NAME_NORMAL);
		} else {
			mActiveCheckBox.setSelected(mProductChargeType.isActive());
			mNameField.setText(mProductChargeType.getName());
			mDescriptionField.setText(mProductChargeType.getDescription());
			// An exact comparison of the stored strings, so a name and description both "Lab"
			// check the box and lock the field, while "Lab" and "lab" do not.
			boolean isChargeDescriptionSame=mProductChargeType.getDescription().equals(mProductChargeType.getName());
			mSameAsNameCheckBox.setSelected(isChargeDescriptionSame);
			mDescriptionField.setEnabled(!isChargeDescriptionSame);
			mDescriptionField.setBackground(isChargeDescriptionSame?new Color(245,245,245):Color.WHITE);
			// The Normal style is shown when the procedure panel has nothing to display or
			// procedures cannot be edited; otherwise the Procedure style is preselected.
			if (mProcedurePanel.getDisplayedItem()==null || !mAuthorizedForProcedures) {
				mChargeAsNormalRadio.setSelected(true);
				((CardLayout)mChargeStylePanel.getLayout()).show(mChargeStylePanel,PANEL_NAME_NORMAL);
			} else if (mAuthorizedForProcedures) {
				mChargeAsProcedureRadio.setSelected(true);
				((CardLayout)mChargeStylePanel.getLayout()).show(mChargeStylePanel,PANEL_NAME_PROCEDURE);
			}
			mChargeAsProcedureRadio.setEnabled(mAuthorizedForProcedures);
		}
	}
	public RequestResponse issueActionRequest() {
		ArchiveStatus status=mActiveCheckBox.isSelected()?ArchiveStatus.ACTIVE:ArchiveStatus.INACTIVE;
		// Unlike getTypeName and getDescription, these read the raw field text without trimming.
		String name=mNameField.getText();
		String description=mDescriptionField.getText();
		Procedure proc;
		// The procedure comes from the procedure panel when that style is selected. An
		// unauthorized user editing an existing type keeps its stored default procedure, so saving
		// does not drop it. Otherwise the procedure is null.
		if (mChargeAsProcedureRadio.isSelected()) {
			RequestResponse response=mProcedurePanel.issueActionRequest();
			if (!response.isOkay()) return response;
			proc=(Procedure)response.getDetail();
		} else if (!mAuthorizedForProcedures && mProductChargeType!=null) {
			proc=mProductChargeType.getDefaultProcedure();
		} else proc=null;
		if (mProductChargeType==null) {
			RequestResponse response=BillingClient.createProductChargeType(new BillingCRG.CreateProductChargeTypeCR(status,name,description,proc,null,null,0));
			return response;
		}
		// The loaded object is changed in place before the update is sent, so getDisplayedItem
		// reflects the edits whatever the server answers.
		mProductChargeType.setArchiveStatus(status);
		mProductChargeType.setName(name);
		mProductChargeType.setDescription(description);
		mProductChargeType.setDefaultProcedure(proc);
		RequestResponse response=BillingClient.updateProductChargeType(new BillingCRG.UpdateProductChargeTypeCR(mProductChargeType));
		return response;
	}
}
