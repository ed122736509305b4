/*
 * Lays out form parts in a white Swing panel using a JGoodies FormLayout that has fixed columns
 * for the ordinal, the text and the editor, and no rows until parts arrive. When a list model is
 * given, a listener turns each added model element, a FormPartGuiBinding, into a block of three
 * layout rows and renders its components there. It removes three rows for each removed element.
 * Model index i maps to first row 3i+1, so model order and row blocks must stay in step. Selection
 * guides and the enabled state are applied later by walking the panel's current children.
 */
package com.dordenia.client.form;

import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

public class FormLayoutPanel extends JPanel {

    public static final Color BACKGROUND = Color.WHITE;

    private FormLayout mLayout;

    /**
     * Remembered so that parts rendered after setShowSelectionGuides still get the blue guide
     * border on their text label.
     */
    private boolean mShowSelectionGuides = false;

    /**
     * Listeners are attached only after the layout exists, because their callbacks add rows to
     * mLayout.
     */
    public FormLayoutPanel(final DefaultListModel bindingModel) {
        super();
        createLayout();
        addListeners(bindingModel);
    }

    /**
     * Without a binding model nothing adds rows by itself; rows then appear only through direct
     * insertRow calls.
     */
    public FormLayoutPanel() {
        super();
        createLayout();
    }

    private void createLayout() {
        // Columns 1, 3 and 5 hold the ordinal, the text and an east editor, and columns 2, 4 and 6
        // are gaps. Columns 3 and 5 share any extra width equally through their grow weights of
        // 0.5.
        this.mLayout = new FormLayout(new ColumnSpec[] {
                new ColumnSpec("right:max(15dlu;default)"), // Parts Ordinal
                FormFactory.RELATED_GAP_COLSPEC,
                new ColumnSpec("left:min(200dlu;default):grow(0.5)"),
                FormFactory.RELATED_GAP_COLSPEC,
                new ColumnSpec("left:default:grow(0.5)"),
                FormFactory.UNRELATED_GAP_COLSPEC }, new RowSpec[0]);

        /*
         * Note that no rows are defined, instead we will add them in the
         * binding model listeners updates methods.
         */
        setLayout(mLayout);

        setBackground(BACKGROUND);
    }

    private void addListeners(final DefaultListModel bindingModel) {

        bindingModel.addListDataListener(new ListDataListener() {

            public void contentsChanged(ListDataEvent e) {
            }

            public void intervalAdded(ListDataEvent e) {
                // Only the first index of the added interval is read; the binding at that index
                // supplies the components for its three-row block.
                int index = e.getIndex0();
                FormPartGuiBinding binding = (FormPartGuiBinding) bindingModel.get(index);
                int row = modelIndexToRow(index);
                insertRow(row, binding);
            }

            public void intervalRemoved(ListDataEvent e) {
                int startRow = modelIndexToRow(e.getIndex0());
                // A removed element's block ends two rows after its first row, so removing index 1
                // alone gives start 4, end 6 and three deletions.
                int endRow = modelIndexToRow(e.getIndex1()) + 2;
                int numberToDelete = endRow - startRow + 1;

                for (int i = 0; i < numberToDelete; i++) {
                    // Each removal shifts the later rows up, so the same start row is deleted each
                    // time rather than an advancing one.
                    removeRow(startRow);
                }
            }

            // FormLayout rows are 1-based, so index 0 starts at row 1 and index 2 at row 7.
            private int modelIndexToRow(int index) {
                // Always 3 rows per form part.
                return index * 3 + 1;
            }
        });
    }

    /**
     * Returns the number of rows in the layout.
     * 
     * @return the layout row count.
     */
    int getRowCount() {
        return mLayout.getRowCount();
    }

    void insertRow(int row, FormPartGuiBinding binding) {
        // A row at or past the current count means the part goes at the end: three rows are
        // appended and row is reset to the first new one, so 6 existing rows give row 7.
        if (row >= mLayout.getRowCount()) {
            row = mLayout.getRowCount() + 1;
            mLayout.appendRow(FormFactory.DEFAULT_ROWSPEC);
            mLayout.appendRow(FormFactory.DEFAULT_ROWSPEC);
            mLayout.appendRow(FormFactory.RELATED_GAP_ROWSPEC);
        } else {
            // Otherwise a text row, an editor row and a related gap are inserted in front of the
            // block that now starts at row.
            mLayout.insertRow(row, FormFactory.DEFAULT_ROWSPEC);
            mLayout.insertRow(row + 1, FormFactory.DEFAULT_ROWSPEC);
            mLayout.insertRow(row + 2, FormFactory.RELATED_GAP_ROWSPEC);
        }
        renderPart(row, binding);
    }

    void removeRow(int row) {
        mLayout.removeRow(row);
    }

    /**
     * Causes the UI to display visual indicators (borders) around the labels
     * that have a border.
     * 
     * @param show
     *            when true selection guides (borders) will be displayed.
     */
    void setShowSelectionGuides(final boolean show) {
        mShowSelectionGuides = show;
        Component[] comps = getComponents();
        for (int i = 0; i < comps.length; i++) {
            Component next = comps[i];
            if (next instanceof JLabel) {
                JLabel label = (JLabel) next;
                // Only labels that already have a border are toggled. renderPart gives every text
                // label at least an empty border, while ordinal labels keep none and so are never
                // outlined.
                if (label.getBorder() != null) {
                    if (show) {
                        label.setBorder(BorderFactory.createLineBorder(
                                Color.BLUE, 1));
                    } else {
                        label.setBorder(BorderFactory.createEmptyBorder());
                    }
                }
            }
        }
    }

    private void renderPart(final int row, final FormPartGuiBinding binding) {
        CellConstraints cc = new CellConstraints();

        if (binding.getOrdinalComponent() != null) {
            Component ord = binding.getOrdinalComponent();
            add(ord, cc.xy(1, row));
        }

        JComponent textComp = binding.getTextComponent();
        textComp.setBorder(BorderFactory.createEmptyBorder());
        if (mShowSelectionGuides) {
            textComp.setBorder(BorderFactory.createLineBorder(Color.BLUE, 1));
        }

        Component editorComp = binding.getEditorComponent();
        // The placement is queried only when an editor exists, because the binding has no
        // placement without one. With no editor or a south editor, the text spans columns 3 to 5;
        // with an east editor it keeps column 3 and the editor takes column 5.
        if (editorComp == null
                || binding.getEditorPlacement() == FormPartGuiBinding.SOUTH) {
            add(textComp, cc.xyw(3, row, 3));
        } else {
            add(textComp, cc.xy(3, row));
        }
        if (editorComp == null) {
            // nothing to do here, no editor to place.
        } else if (binding.getEditorPlacement() == FormPartGuiBinding.SOUTH) {
            // A south editor goes on the block's second row and also spans columns 3 to 5, while
            // the third row stays a gap.
            add(editorComp, cc.xyw(3, row + 1, 3));
        } else {
            add(editorComp, cc.xy(5, row));
        }
    }

    /**
     * This methods can be used to activate or deactivate all the components in
     * the panel.
     * 
     * @param isEnabled
     *            when true the components are enabled.
     */
    void setComponentsEnabled(final boolean isEnabled) {
        Component[] components = getComponents();
        // Only direct children change; components nested inside them are not visited.
        for (Component comp : components) {
            comp.setEnabled(isEnabled);
        }
    }
}
