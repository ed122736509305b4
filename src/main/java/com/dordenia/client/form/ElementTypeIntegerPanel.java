/*
 * Edits an integer element type with an optional minimum, maximum and default value. Each value
 * has a check box that enables its spinner, and an unchecked value is sent as null. The
 * constructor builds the layout, wires the check boxes and links the three spinners through
 * SpinnerRangeSynch, then clears the form so that all three values start unchecked.
 * setDisplayedType loads a stored ElementStyleInteger and switches the panel into edit mode, and
 * createClientRequest then builds a create or update request depending on whether a type was
 * loaded.
 */
package com.dordenia.client.form;

import com.dordenia.client.custom.SpinnerRangeSynch;
import com.dordenia.remote.form.ElementStyleInteger;
import com.dordenia.remote.form.ElementType;
import com.dordenia.remote.form.FormCRG;
import com.dordenia.remote.form.IElementStyle;
import com.dordenia.remote.util.ClientRequest;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;

/**
 * A panel for generating integer-type elements.
 */
public class ElementTypeIntegerPanel extends JPanel implements ElementTypePanel.ITypeDetailsPanel {
  /**
   * Each check box pairs with the spinner of the same role and decides whether that spinner's
   * value is sent or replaced by null.
   */
  private JCheckBox mMaxCheckBox;

  private JCheckBox mMinCheckBox;

  private JCheckBox mDefaultCheckBox;

  private JSpinner mDefaultSpinner;

  private JSpinner mMaxSpinner;

  private JSpinner mMinSpinner;

  /**
   * Null means a new type is created; once setDisplayedType accepts a type, createClientRequest
   * edits and updates that type instead.
   */
  private ElementType mDisplayedType = null;

  /**
   * Constructor for the integer type panel.
   */
  public ElementTypeIntegerPanel() {
    createLayout();
    addListeners();
    clearFields();
  }

  private void createLayout() {
    // Returns early if a FormLayout is already installed, so the components are added only once.
    if (getLayout() instanceof FormLayout) {
      return;
    }

    FormLayout formLayout = new FormLayout(new ColumnSpec[] { new ColumnSpec("right:max(35dlu;default)"),
        FormFactory.LABEL_COMPONENT_GAP_COLSPEC, FormFactory.DEFAULT_COLSPEC, FormFactory.LABEL_COMPONENT_GAP_COLSPEC,

        new ColumnSpec(ColumnSpec.FILL, //
            Sizes.bounded(Sizes.DEFAULT, Sizes.dluX(30), Sizes.dluX(40)), //
            0.0), //

        new ColumnSpec("left:14dlu"), //
        FormFactory.DEFAULT_COLSPEC, FormFactory.LABEL_COMPONENT_GAP_COLSPEC,

        FormFactory.DEFAULT_COLSPEC, FormFactory.LABEL_COMPONENT_GAP_COLSPEC,

        new ColumnSpec(ColumnSpec.FILL, //
            Sizes.bounded(Sizes.DEFAULT, Sizes.dluX(30), Sizes.dluX(40)), //
            0.0), //

        new ColumnSpec("left:4dlu:grow(1.0)"), //

        FormFactory.RELATED_GAP_COLSPEC, }, //

        new RowSpec[] { FormFactory.DEFAULT_ROWSPEC, FormFactory.UNRELATED_GAP_ROWSPEC, FormFactory.DEFAULT_ROWSPEC, });
    setLayout(formLayout);

    // Row 1 holds the min label, check box and spinner in columns 1, 3 and 5, and the max set in
    // columns 7, 9 and 11; row 3 holds the default set in columns 1, 3 and 5.
    mMinSpinner = new JSpinner();
    add(mMinSpinner, new CellConstraints(5, 1));

    mMaxSpinner = new JSpinner();
    add(mMaxSpinner, new CellConstraints(11, 1));

    JLabel minimumLabel = new JLabel();
    minimumLabel.setText("Minimum:");
    add(minimumLabel, new CellConstraints());

    JLabel maximumLabel = new JLabel();
    maximumLabel.setText("Maximum:");
    add(maximumLabel, new CellConstraints(7, 1));

    mMinCheckBox = new JCheckBox();
    add(mMinCheckBox, new CellConstraints(3, 1));

    mMaxCheckBox = new JCheckBox();
    add(mMaxCheckBox, new CellConstraints(9, 1));


    JLabel defaultLabel = new JLabel();
    defaultLabel.setText("Default:");
    add(defaultLabel, new CellConstraints(1, 3));

    mDefaultCheckBox = new JCheckBox();
    add(mDefaultCheckBox, new CellConstraints(3, 3));

    mDefaultSpinner = new JSpinner();
    add(mDefaultSpinner, new CellConstraints(5, 3));
  }

  private void addListeners() {
    final JSpinner minSpinner = mMinSpinner; // copy for anonymous inner class
    final JSpinner maxSpinner = mMaxSpinner; // copy for anonymous inner class
    final JSpinner defaultSpinner = mDefaultSpinner; // copy for anonymous inner class
    // make each check-box enable or disable its spinner:
    mMinCheckBox.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(java.awt.event.ActionEvent e) {
        // The event source is the check box that was clicked; its new state enables or disables
        // the spinner.
        minSpinner.setEnabled(((JCheckBox) e.getSource()).isSelected());
      }
    });
    mMaxCheckBox.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(java.awt.event.ActionEvent e) {
        maxSpinner.setEnabled(((JCheckBox) e.getSource()).isSelected());
      }
    });
    mDefaultCheckBox.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(java.awt.event.ActionEvent e) {
        defaultSpinner.setEnabled(((JCheckBox) e.getSource()).isSelected());
      }
    });

    // The three spinners are passed in min, max, default order, and the SpinnerRangeSynch object
    // is not kept in a field.
    new SpinnerRangeSynch(minSpinner, maxSpinner, defaultSpinner);
  }

  @Override
  public void clearFields() {
    // Unchecks and disables all three pairs but leaves the spinner values unchanged; they are
    // ignored because createClientRequest sends null for unchecked boxes.
    setEnabled(mMinCheckBox, mMinSpinner, false);
    setEnabled(mMaxCheckBox, mMaxSpinner, false);
    setEnabled(mDefaultCheckBox, mDefaultSpinner, false);
  }

  /**
   * setSelected does not fire ActionListeners, so code that changes a check box directly must also
   * set the spinner's enabled state here to keep the pair in step.
   */
  private void setEnabled(JCheckBox box, JSpinner spinner, boolean enabled) {
    box.setSelected(enabled);
    spinner.setEnabled(enabled);
  }

  @Override
  public ClientRequest createClientRequest(String name) {
    ClientRequest cr;
    // The cast assumes each spinner holds an Integer, as the default JSpinner number model does.
    // For example, with only max checked at 10, this yields min null, max 10 and default null.
    Integer min = mMinCheckBox.isSelected() ? (Integer) mMinSpinner.getValue() : null;
    Integer max = mMaxCheckBox.isSelected() ? (Integer) mMaxSpinner.getValue() : null;
    Integer defaultValue = mDefaultCheckBox.isSelected() ? (Integer) mDefaultSpinner.getValue() : null;

    if (mDisplayedType == null) {
      ElementStyleInteger style = new ElementStyleInteger(min, max, defaultValue);
      ElementType prenatalType = new ElementType(name, style);
      cr = new FormCRG.CreateElementTypeCR(prenatalType);
    } else {
      // Edit mode changes the shown type and its style object in place before wrapping it for the
      // update.
      mDisplayedType.setName(name);
      ElementStyleInteger style = (ElementStyleInteger) mDisplayedType.getStyle();
      style.setMin(min);
      style.setMax(max);
      style.setDefaultValue(defaultValue);
      cr = new FormCRG.UpdateElementTypeCR(mDisplayedType);
    }
    return cr;
  }

  @Override
  public String getEditErrorMessage() {
    // No validation happens here; this method always returns null.
    return null;
  }

  @Override
  public boolean setDisplayedType(ElementType type) {
    IElementStyle style = type.getStyle();
    if (style instanceof ElementStyleInteger) {
      mDisplayedType = type;
      ElementStyleInteger displayedStyle = (ElementStyleInteger) style;
      Integer min = displayedStyle.getMin();
      Integer max = displayedStyle.getMax();
      Integer defaultValue = displayedStyle.getDefaultValue();

      // A null stored value leaves its box unchecked and its spinner disabled, still showing
      // whatever it held before.
      setEnabled(mMinCheckBox, mMinSpinner, min != null);
      setEnabled(mMaxCheckBox, mMaxSpinner, max != null);
      setEnabled(mDefaultCheckBox, mDefaultSpinner, defaultValue != null);

      if (min != null) {
        mMinSpinner.setValue(min);
      }
      if (max != null) {
        mMaxSpinner.setValue(max);
      }

      if (defaultValue != null) {
        mDefaultSpinner.setValue(defaultValue);
      }
      return true;
    }
    return false;
  }
}
