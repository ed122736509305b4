package com.dordenia.client.form;

import com.dordenia.client.custom.IActionPanel;
import com.dordenia.remote.form.ElementType;
import com.dordenia.remote.form.ElementTypeDBKey;
import com.dordenia.remote.util.ClientRequest;
import com.dordenia.remote.util.RequestResponse;
import com.jgoodies.forms.factories.DefaultComponentFactory;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Panel for creating or editing a {@link ElementType}.
 */
public class ElementTypePanel extends JPanel implements IActionPanel {

    /**
     * Interface for panels used to populate a type of
     * {@link com.dordenia.remote.form.IElementStyle}. Each panel edits one
     * style, and this interface provides a common interaction mechanism.
     */
    interface ITypeDetailsPanel {

        /**
         * Reset user displayable input fields to their initial state.
         */
        void clearFields();

        /**
         * Display the supplied {@link ElementType} for editing.
         * This method determines whether the supplied {@link ElementType}
         * is correct for a specific type of panel. Other similar panels
         * only accept other instances of {@link com.dordenia.remote.form.IElementStyle}.
         *
         * @param type {@link ElementType} to edit.
         * @see #clearFields()
         * @see #createClientRequest(String)
         * @return <b>true</b> if the displayed element type is acceptable.
         */
        boolean setDisplayedType(ElementType type);

        /**
         * Create the {@link com.dordenia.remote.util.ClientRequest} that results in the current state
         * of this panel.
         *
         * @param name user input to use in name of screen element type.
         * @return {@link com.dordenia.remote.util.ClientRequest} for creating or updating an element type.
         */
        ClientRequest createClientRequest(String name);

        /**
         * Perform any panel specific input checks and return a user-displayable
         * error string if appropriate.
         */
        String getEditErrorMessage();
    }

    /**
     * These strings are combo items and card names at once. STYLES must list them in the same
     * order the cards are added in createLayout, because cards are found by combo index.
     */
    private static final String STYLE_NUMERIC = "Number";
    private static final String STYLE_TEXT = "Text";
    private static final String STYLE_SINGLE_SELECTION = "Single Selection";
    private static final String STYLE_MULTIPLE_SELECTION = "Multiple Selection";
    private static final String STYLE_CALCULATION = "Calculated";

    private static final String STYLE_BOOLEAN = "Check Box";

    private static final String STYLE_DATE = "Date";
    private static final String STYLE_RESOURCE = "Resource Selection";

    private static final String[] STYLES = {
    	STYLE_NUMERIC, STYLE_TEXT, STYLE_SINGLE_SELECTION,
        STYLE_MULTIPLE_SELECTION, STYLE_CALCULATION, STYLE_BOOLEAN,
        STYLE_DATE, STYLE_RESOURCE,
    };

    // variable declarations
    private JComboBox mStyleCombo;
    private JTextField mNameField;
    /**
     * Null means a new type is created; otherwise the type with this key is loaded and edited.
     */
    private ElementTypeDBKey mEditKey;
    /**
     * Stays null when creating, or when loading the existing type fails.
     */
    private ElementType mDisplayedType;
    /** Card panel containing different style detail panels. */
    private JPanel mCardPanel;

    /**
     * Constructor for panel.
     * @param editKey if not <b>null</b>, edit an existing element type
     * having this key.
     */
    public ElementTypePanel(ElementTypeDBKey editKey) {
        this.mEditKey = editKey;
    }

    /**
     * Constructs a panel that creates a new element type.
     */
    public ElementTypePanel() {
        this(null);
    }

    /**
     * Must run before initAfterData and the request methods, since the components are created
     * here.
     */
    public void initBeforeData() {
        createLayout();  // UI

        // A DefaultComboBoxModel built from a non-empty array selects its first item, so the
        // selected index starts at 0.
        mStyleCombo.setModel(new DefaultComboBoxModel<String>(STYLES));
        final JComboBox typeCombo = mStyleCombo;
        final JPanel cardPanel = mCardPanel;
        mStyleCombo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Works only because each card is named with the same string shown in the combo.
                CardLayout cl = (CardLayout)(cardPanel.getLayout());
                cl.show(cardPanel, (String)typeCombo.getSelectedItem());
            }
        });
    }

    private void createLayout() {
        if (getLayout() instanceof FormLayout) {
            // already ready for use
            return;
        }
        // Row 8 grows and holds the card panel. Column 12 takes the spare width so the fixed
        // columns keep their size.
        FormLayout formLayout = new FormLayout(
            new ColumnSpec[] {
                FormFactory.RELATED_GAP_COLSPEC,
                new ColumnSpec("right:max(35dlu;default)"),
                FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                FormFactory.DEFAULT_COLSPEC,
                new ColumnSpec(ColumnSpec.FILL, Sizes.bounded(Sizes.DEFAULT, Sizes.dluX(30), Sizes.dluX(40)), 0),
                new ColumnSpec("left:14dlu"),
                FormFactory.DEFAULT_COLSPEC,
                FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                FormFactory.DEFAULT_COLSPEC,
                FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                new ColumnSpec(ColumnSpec.FILL, Sizes.bounded(Sizes.DEFAULT, Sizes.dluX(30), Sizes.dluX(40)), 0),
                new ColumnSpec("left:4dlu:grow(1.0)"),
                FormFactory.RELATED_GAP_COLSPEC},
            new RowSpec[] {
                FormFactory.RELATED_GAP_ROWSPEC,
                new RowSpec("fill:default"),
                FormFactory.RELATED_GAP_ROWSPEC,
                FormFactory.DEFAULT_ROWSPEC,
                new RowSpec("top:18dlu"),
                FormFactory.DEFAULT_ROWSPEC,
                new RowSpec("top:12dlu"),
                new RowSpec("fill:default:grow(1.0)"),
                FormFactory.RELATED_GAP_ROWSPEC});
        setLayout(formLayout);

        //---- nameLabel ----
        JLabel nameLabel = new JLabel();
        nameLabel.setText("Name:");
        add(nameLabel, new CellConstraints(2, 2));

        //---- styleLabel ----
        JLabel styleLabel = new JLabel();
        styleLabel.setText("Style:");
        add(styleLabel, new CellConstraints(2, 4));

        //---- mNameField ----
        mNameField = new JTextField();
        add(mNameField, new CellConstraints(4, 2, 9, 1));

        //---- mStyleCombo ----
        mStyleCombo = new JComboBox<String>();
        add(mStyleCombo, new CellConstraints(4, 4, 9, 1));

        //======== mCardPanel ========
        {
            mCardPanel = new JPanel();
            CardLayout cardLayout = new CardLayout();
            mCardPanel.setLayout(cardLayout);
            // Spans columns 2 to 12, the full width inside the outer gaps.
            add(mCardPanel, new CellConstraints(2, 8, 11, 1));

            //======== mIntegerPanel ========
            {
                JPanel panel = new ElementTypeIntegerPanel();
                panel.setName(STYLE_NUMERIC);
                // A card's name is its CardLayout key; initAfterData also uses it to select the
                // combo item.
                mCardPanel.add(panel, panel.getName());
            }

            //======== mTextPanel ========
            {
                JPanel panel = new ElementTypeTextPanel();
                // This literal must stay equal to STYLE_TEXT, or showing this card and selecting
                // it from the combo stop matching.
                panel.setName("Text");
                mCardPanel.add(panel, panel.getName());
            }

            //======== mSingleSelectionPanel ========
            {
                JPanel panel = new ElementTypeSingleSelectionPanel();
                panel.setName(STYLE_SINGLE_SELECTION);
                mCardPanel.add(panel, panel.getName());
            }


            //======== mMultipleSelectionPanel ========
            {
                JPanel panel = new ElementTypeMultipleSelectionPanel();
                panel.setName(STYLE_MULTIPLE_SELECTION);
                mCardPanel.add(panel, panel.getName());
            }

            //======== mCalculationPanel ========
            {
                JPanel panel = new ElementTypeCalculationPanel();
                panel.setName(STYLE_CALCULATION);
                mCardPanel.add(panel, panel.getName());
            }

            //======== mBooleanPanel ========
            {
                JPanel panel = new ElementTypeBooleanPanel();
                panel.setName(STYLE_BOOLEAN);
                mCardPanel.add(panel, panel.getName());
            }

            //======== mDatePanel ========
            {
                JPanel panel = new ElementTypeDayPanel();
                panel.setName(STYLE_DATE);
                mCardPanel.add(panel, panel.getName());
            }

            //======== mResourceSelectionPanel ========
            {
                JPanel panel = new ElementTypeResourceSelectionPanel();
                panel.setName(STYLE_RESOURCE);
                mCardPanel.add(panel, panel.getName());
            }
        }

        //---- detailsSep ----
        JComponent detailsSep = DefaultComponentFactory.getInstance().createSeparator("Details", SwingConstants.CENTER);
        add(detailsSep, new CellConstraints(2, 6, 11, 1));
    }

    public RequestResponse getDataInBackground() {
        // get element type
        RequestResponse response;
        // Creating needs no data, so a fresh RequestResponse is returned without calling
        // FormClient.
        if (mEditKey == null) {
            // creating new type
            response = new RequestResponse();
        } else {
            // existing type being edited
            response = FormClient.getElementType(mEditKey);
            if (response.isOkay()) {
                // On failure mDisplayedType stays null, and initAfterData then leaves the fields
                // empty.
                mDisplayedType = (ElementType)response.getDetail();
            }
        }

        return response;
    }

    public Object getDisplayedItem() {
        return mDisplayedType;
    }

    public String getEditErrorMessage() {
    	String result;
    	// A name of only spaces counts as missing, matching the trim in issueActionRequest.
    	if (mNameField.getText().trim().length() == 0) {
    		result = "name missing";
    	} else {
    		// fall back to detail panel check
    		ITypeDetailsPanel panel = getSelectedDetailsPanel();
    		result = panel.getEditErrorMessage();
    	}
    	return result;
    }

    public void initAfterData() {
        if (mDisplayedType != null) {
            mNameField.setText(mDisplayedType.getName());
            // Each card is offered the type in STYLES order, and the first that accepts it becomes
            // its edit target. This needs at least STYLES.length cards, each an ITypeDetailsPanel.
            // If none accepts, the combo stays on its first item and remains enabled.
            for (int i = 0; i < STYLES.length; i++) {
                Component next = mCardPanel.getComponent(i);
                boolean okay = ((ITypeDetailsPanel)next).setDisplayedType(mDisplayedType);
                if (okay) {
                    ((CardLayout)mCardPanel.getLayout()).show(mCardPanel, next.getName());
                    mStyleCombo.setSelectedItem(next.getName());
                    // An existing type's style cannot be changed; only its name and details can be
                    // edited.
                    mStyleCombo.setEnabled(false);
                    break;
                }
            }
        }
    }

    public RequestResponse issueActionRequest() {
        // Trimmed here, so surrounding spaces never reach the stored name.
        String name = mNameField.getText().trim();
        ClientRequest cr = getSelectedDetailsPanel().createClientRequest(name);
        return FormClient.updateElementTypes(cr);
    }

    private ITypeDetailsPanel getSelectedDetailsPanel() {
        int index = mStyleCombo.getSelectedIndex();
        // Combo index equals card index only while STYLES order matches the order cards were
        // added. An index of -1 with nothing selected would throw.
        return (ITypeDetailsPanel)mCardPanel.getComponent(index);
    }
    
    public JComponent getComponent() {
        // needed by IActionPanel to return window component
        return this;
    }
}
