/*
 * Swing sub-panel of ten check boxes that set which resource attributes and roles a
 * resource-selection element type allows, and turns them into a create or update request. The
 * constructor builds a JGoodies FormLayout grid once. setDisplayedType copies a stored type's
 * flags into the boxes and remembers that type, and clearFields unchecks every box.
 * createClientRequest reads the boxes back: with no remembered type it builds a new style and a
 * create request, otherwise it edits the remembered type's style in place and returns an update
 * request. clearFields does not forget the remembered type, so once a type has been shown, later
 * requests keep updating that same type.
 */
package com.dordenia.client.form;

import com.dordenia.client.configuration.ClientConfigurationAdapter;
import com.dordenia.remote.form.ElementStyleResourceSelection;
import com.dordenia.remote.form.ElementType;
import com.dordenia.remote.form.FormCRG;
import com.dordenia.remote.form.IElementStyle;
import com.dordenia.remote.util.ClientRequest;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * This class is a subpanel of the choose type dialog which gets information from the user about a resource selection
 * element type.
 */
public class ElementTypeResourceSelectionPanel extends JPanel implements ElementTypePanel.ITypeDetailsPanel {

    private static final long serialVersionUID = 1L;

    public ElementTypeResourceSelectionPanel() {
	super();
	createLayout();
    }

    /**
     * Create the layout.
     */
    private void createLayout() {
	// A JPanel starts with a FlowLayout, so on the constructor's single call this guard never
	// returns and the grid is always built.
	if (this.getLayout() instanceof FormLayout) {
	    return;
	}
	// The grid has 19 columns and 13 rows. Labels sit in columns 4, 8, 12 and 16, each followed by
	// its check box in columns 6, 10, 14 and 18, with gap columns between them. The content rows
	// are 3, 5, 7, 9 and 11, and the gap rows vary in size to group the two sections.
	FormLayout adaptiveLayout = new FormLayout(new ColumnSpec[] {
		FormFactory.RELATED_GAP_COLSPEC, new ColumnSpec("max(10dlu;default)"),
		FormFactory.LABEL_COMPONENT_GAP_COLSPEC, FormFactory.DEFAULT_COLSPEC,
		FormFactory.LABEL_COMPONENT_GAP_COLSPEC, new ColumnSpec("max(25dlu;default)"),
		FormFactory.LABEL_COMPONENT_GAP_COLSPEC, FormFactory.DEFAULT_COLSPEC,
		FormFactory.LABEL_COMPONENT_GAP_COLSPEC, new ColumnSpec("max(25dlu;default)"),
		FormFactory.LABEL_COMPONENT_GAP_COLSPEC, FormFactory.DEFAULT_COLSPEC,
		FormFactory.LABEL_COMPONENT_GAP_COLSPEC, new ColumnSpec("max(25dlu;default)"),
		FormFactory.LABEL_COMPONENT_GAP_COLSPEC, FormFactory.DEFAULT_COLSPEC,
		FormFactory.LABEL_COMPONENT_GAP_COLSPEC, new ColumnSpec("max(25dlu;default)"),
		FormFactory.RELATED_GAP_COLSPEC }, new RowSpec[] { FormFactory.DEFAULT_ROWSPEC,
		FormFactory.RELATED_GAP_ROWSPEC, FormFactory.DEFAULT_ROWSPEC,
		FormFactory.UNRELATED_GAP_ROWSPEC, FormFactory.DEFAULT_ROWSPEC,
		FormFactory.PARAGRAPH_GAP_ROWSPEC, FormFactory.DEFAULT_ROWSPEC,
		FormFactory.UNRELATED_GAP_ROWSPEC, FormFactory.DEFAULT_ROWSPEC,
		FormFactory.UNRELATED_GAP_ROWSPEC, FormFactory.DEFAULT_ROWSPEC,
		FormFactory.RELATED_GAP_ROWSPEC, FormFactory.DEFAULT_ROWSPEC });

	this.setLayout(adaptiveLayout);
	
	JLabel resourceAttributeLabel = new JLabel();
	resourceAttributeLabel.setText("Limit Resources to those with the following Attributes:");
	// "2, 3, 13, 1" means column 2, row 3, spanning 13 columns (2 through 14) and one row, so the
	// heading stretches across the attribute pairs below it.
	this.add(resourceAttributeLabel, "2, 3, 13, 1");

	JLabel externalLabel = new JLabel();
	// Despite the variable name, this label reads "Internal" and is placed beside
	// mInternalCheckBox in the first pair of row 5.
	externalLabel.setText("Internal");
	this.add(externalLabel, "4, 5");

	mInternalCheckBox = new JCheckBox();
	this.add(mInternalCheckBox, "6, 5");
	
	JLabel selfBookableLabel = new JLabel();
	// The self-bookable column shows only an icon from the client configuration, with no text, and
	// goes in columns 12/14 of row 5. The order of add calls does not matter, because each cell
	// comes from its constraint string.
	Icon sbIcon = ClientConfigurationAdapter.getFullIcon("icon.label.book.online");
	selfBookableLabel.setIcon(sbIcon);
	this.add(selfBookableLabel, "12, 5");

	JLabel personLabel = new JLabel();
	personLabel.setText("Person");
	this.add(personLabel, "8, 5");
	
	mPersonCheckBox = new JCheckBox();
	this.add(mPersonCheckBox, "10, 5");

	mSelfBookableCheckBox = new JCheckBox();
	this.add(mSelfBookableCheckBox, "14, 5");
	
	JLabel adjustClaimLabel = new JLabel();
	adjustClaimLabel.setText("Adjusts Claims");
	this.add(adjustClaimLabel, "16, 5");
 
	mAdjustsClaimsCheckBox = new JCheckBox();
	this.add(mAdjustsClaimsCheckBox, "18, 5");
	
	JLabel resourceRoleLabel = new JLabel();
	resourceRoleLabel.setText("Limit Resources to those with the following Roles:");
	// The role heading spans columns 2 to 14 of row 7, the same as the attribute heading in row 3.
	this.add(resourceRoleLabel, "2, 7, 13, 1");

	JLabel practionerLabel = new JLabel();
	practionerLabel.setText("Practitioner");
	// Roles fill rows 9 and 11 with three label/box pairs each, in columns 4/6, 8/10 and 12/14.
	// Columns 16 to 18 stay empty in these rows.
	this.add(practionerLabel, "4, 9");

	mProviderCheckBox = new JCheckBox();
	this.add(mProviderCheckBox, "6, 9");

	JLabel bookableLabel = new JLabel();
	bookableLabel.setText("Bookable");
	this.add(bookableLabel, "8, 9");

	mBookableCheckBox = new JCheckBox();
	this.add(mBookableCheckBox, "10, 9");

	JLabel managerLabel = new JLabel();
	managerLabel.setText("Manages");
	this.add(managerLabel, "12, 9");

	mSupervisorCheckBox = new JCheckBox();
	this.add(mSupervisorCheckBox, "14, 9");

	JLabel referLabel = new JLabel();
	referLabel.setText("Refers");
	this.add(referLabel, "4, 11");

	mRefersCheckBox = new JCheckBox();
	this.add(mRefersCheckBox, "6, 11");

	JLabel orderLabel = new JLabel();
	orderLabel.setText("Orders");
	this.add(orderLabel, "8, 11");

	mOrdersCheckBox = new JCheckBox();
	this.add(mOrdersCheckBox, "10, 11");

	JLabel taskPerformerLabel = new JLabel();
	taskPerformerLabel.setText("Task Performer");
	this.add(taskPerformerLabel, "12, 11");

	mTaskPerformerCheckBox = new JCheckBox();
	this.add(mTaskPerformerCheckBox, "14, 11");
    }

    @Override
    public void clearFields() {
    	mPersonCheckBox.setSelected(false);
    	mInternalCheckBox.setSelected(false);
    	mSelfBookableCheckBox.setSelected(false);
    	mAdjustsClaimsCheckBox.setSelected(false);
    	mProviderCheckBox.setSelected(false);
    	mBookableCheckBox.setSelected(false);
    	mSupervisorCheckBox.setSelected(false);
    	mOrdersCheckBox.setSelected(false);
    	mRefersCheckBox.setSelected(false);
    	mTaskPerformerCheckBox.setSelected(false);
    }

    @Override
    public ClientRequest createClientRequest(String name) {
    	ClientRequest cr;
    	
    	Boolean	personValue = new Boolean(mPersonCheckBox.isSelected());
    	Boolean	internalValue = new Boolean(mInternalCheckBox.isSelected());
    	Boolean selfBookableValue = new Boolean(mSelfBookableCheckBox.isSelected());
     	Boolean	adjustsClaimsValue = new Boolean(mAdjustsClaimsCheckBox.isSelected());
    	Boolean	providerValue = new Boolean(mProviderCheckBox.isSelected());
    	Boolean	bookableValue = new Boolean(mBookableCheckBox.isSelected());
    	Boolean	supervisorValue = new Boolean(mSupervisorCheckBox.isSelected());
    	Boolean	ordersValue = new Boolean(mOrdersCheckBox.isSelected());
    	Boolean	refersValue = new Boolean(mRefersCheckBox.isSelected());
    	Boolean	taskPerformerValue = new Boolean(mTaskPerformerCheckBox.isSelected());
     	
    	if (mDisplayedType == null) {
    		ElementStyleResourceSelection style = new ElementStyleResourceSelection(personValue, internalValue, 
    				selfBookableValue, adjustsClaimsValue, providerValue, bookableValue, 
    				supervisorValue, ordersValue, refersValue, taskPerformerValue);   		
    		ElementType prenatalType = new ElementType(name, style);    		
    		cr = new FormCRG.CreateElementTypeCR(prenatalType);
    	} else {
    		// The update path changes the remembered ElementType object itself, both its name and
    		// its style flags, before the request is built. The cast relies on setDisplayedType,
    		// which stores only types whose style is an ElementStyleResourceSelection.
    		mDisplayedType.setName(name);
    		ElementStyleResourceSelection style = (ElementStyleResourceSelection)mDisplayedType.getStyle();
       		style.setPersonValue(personValue);
    		
    		style.setInternalValue(internalValue);
    		style.setSelfBookableValue(selfBookableValue);
    		style.setAdjustsClaimsValue(adjustsClaimsValue);
    		style.setProviderValue(providerValue);
     		style.setBookableValue(bookableValue);
     		style.setSupervisorValue(supervisorValue);
     		style.setOrdersValue(ordersValue);
     		style.setRefersValue(refersValue);
     		style.setTaskPerformerValue(taskPerformerValue);
     		
    		cr = new FormCRG.UpdateElementTypeCR(mDisplayedType);
    	}
    	return cr;
    }

    @Override
    public String getEditErrorMessage() {
	// Always null, so any mix of boxes, including none checked, is accepted, unlike the
	// single-selection panel, which returns a message when its list is empty.
	return null;
    }

    private JCheckBox mInternalCheckBox;
    private JCheckBox mPersonCheckBox;
    
    private JCheckBox mBookableCheckBox;
    /**
     * Some box names differ from their on-screen labels: mProviderCheckBox is shown as
     * "Practitioner" and mSupervisorCheckBox as "Manages". Each box maps to the style flag of the
     * same stem.
     */
    private JCheckBox mProviderCheckBox;
    private JCheckBox mOrdersCheckBox;
    private JCheckBox mSupervisorCheckBox;
    private JCheckBox mRefersCheckBox;
    private JCheckBox mTaskPerformerCheckBox;
    
    private JCheckBox mAdjustsClaimsCheckBox;
    private JCheckBox mSelfBookableCheckBox;
    
    /**
     * Null until a resource-selection type is displayed; it decides whether createClientRequest
     * creates or updates.
     */
    private ElementType mDisplayedType = null;
    
	@Override
	public boolean setDisplayedType(ElementType type) {
		IElementStyle style = type.getStyle();
		if (style instanceof ElementStyleResourceSelection) {
			mDisplayedType = type;
			
			ElementStyleResourceSelection displayedStyle = (ElementStyleResourceSelection)style;
			
			Boolean person = displayedStyle.isPersonValue();
			Boolean internal = displayedStyle.isInternalValue();
			Boolean selfBookable = displayedStyle.isSelfBookableValue();
			Boolean adjustsClaims = displayedStyle.isAdjustsClaimsValue();
			Boolean provider = displayedStyle.isProviderValue();
			Boolean bookable = displayedStyle.isBookableValue();
			Boolean supervisor = displayedStyle.isSupervisorValue();
			Boolean orders = displayedStyle.isOrdersValue();
			Boolean refers = displayedStyle.isRefersValue();
			Boolean taskPerformer = displayedStyle.isTaskPerformerValue();
			
			mPersonCheckBox.setSelected(person);
			mInternalCheckBox.setSelected(internal);
			mSelfBookableCheckBox.setSelected(selfBookable);
			mAdjustsClaimsCheckBox.setSelected(adjustsClaims);
			mProviderCheckBox.setSelected(provider);
			mBookableCheckBox.setSelected(bookable);
			mSupervisorCheckBox.setSelected(supervisor);
			mOrdersCheckBox.setSelected(orders);
			mRefersCheckBox.setSelected(refers);
			mTaskPerformerCheckBox.setSelected(taskPerformer);
			return true;
		}
		
		return false;
	}

}
