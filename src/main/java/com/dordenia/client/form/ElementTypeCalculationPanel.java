/*
 * Lets the user pick a calculation formula and enter two numeric variables, then turns that input
 * into a request that either creates a new calculation element type or updates the one being
 * shown. The constructor builds the form, wires the formula combo box, and then selects the first
 * formula. Selecting a formula runs the combo listener, which enables only as many variable fields
 * as the formula uses and resets both fields to DEFAULT_VAR_VALUES. setDisplayedType switches the
 * panel into edit mode by storing the type; createClientRequest branches on that stored type, and
 * getEditErrorMessage validates the input before a request is made.
 */
package com.dordenia.client.form;

import com.dordenia.client.custom.NumberField;
import com.dordenia.remote.form.ElementStyleCalculation;
import com.dordenia.remote.form.ElementStyleCalculationFormula;
import com.dordenia.remote.form.ElementType;
import com.dordenia.remote.form.FormCRG;
import com.dordenia.remote.form.IElementStyle;
import com.dordenia.remote.util.ClientRequest;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A class for creating new element types from the calculation elements.
 */
public class ElementTypeCalculationPanel extends JPanel implements ElementTypePanel.ITypeDetailsPanel {
  /**
   * Default per variable field, matched by index (A gets 0, B gets 1); the combo listener reads
   * one entry per field, so this array must be at least as long as mVariableFields.
   */
  private static final int[] DEFAULT_VAR_VALUES = new int[] { 0, 1 };

  private NumberField[] mVariableFields = new NumberField[2];

  private JComboBox mComboBox;

  /**
   * Null means a new type will be created; once setDisplayedType accepts a type,
   * createClientRequest edits and updates that type instead.
   */
  private ElementType mDisplayedType = null;

  /**
   * Constructor for the Type Calculation Panel.
   */
  public ElementTypeCalculationPanel() {
    createLayout();
    addListeners();
    clearFields();
  }

  private void createLayout() {
    // Returns early if a FormLayout is already installed, so the controls are never added twice.
    if (getLayout() instanceof FormLayout) {
      return;
    }

    FormLayout formLayout = new FormLayout(new ColumnSpec[] { new ColumnSpec("right:max(35dlu;default)"),
        FormFactory.LABEL_COMPONENT_GAP_COLSPEC, FormFactory.DEFAULT_COLSPEC, new ColumnSpec("left:4dlu:grow(1.0)"),
        FormFactory.RELATED_GAP_COLSPEC, }, new RowSpec[] { FormFactory.DEFAULT_ROWSPEC, FormFactory.UNRELATED_GAP_ROWSPEC, FormFactory.DEFAULT_ROWSPEC,
        FormFactory.RELATED_GAP_ROWSPEC, new RowSpec("default"), });
    setLayout(formLayout);

    JLabel FormulaeLabel = new JLabel();
    FormulaeLabel.setText("Formula:");
    add(FormulaeLabel, new CellConstraints());

    mComboBox = new JComboBox<ElementStyleCalculationFormula>();
    mComboBox.setModel(new DefaultComboBoxModel<ElementStyleCalculationFormula>(ElementStyleCalculationFormula.getFormulas()));
    mComboBox.setRenderer(new ElementFormulaListCellRenderer(50));
    add(mComboBox, new CellConstraints(3, 1, 2, 1));

    JLabel variableALabel = new JLabel();
    variableALabel.setText("Variable A:");
    add(variableALabel, new CellConstraints(1, 3));

    mVariableFields[0] = new NumberField();
    mVariableFields[0].setColumns(10);
    add(mVariableFields[0], new CellConstraints(3, 3));
    mVariableFields[0].setIntValue(0);

    JLabel variableBLabel = new JLabel();
    variableBLabel.setText("Variable B:");
    add(variableBLabel, new CellConstraints(1, 5));

    mVariableFields[1] = new NumberField();
    mVariableFields[1].setColumns(10);
    add(mVariableFields[1], new CellConstraints(3, 5));
    mVariableFields[1].setIntValue(1);
  }

  private void addListeners() {
    // add a listener to the combo box to enable/disable the variable field and assign default values.
    final JComboBox combo = mComboBox; // extract for anonymous inner class
    final NumberField[] numberFields = mVariableFields;// extract for anonymous inner class
    final int[] defaultValues = DEFAULT_VAR_VALUES;// extract for anonymous inner class
    combo.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(java.awt.event.ActionEvent e) {
        ElementStyleCalculationFormula formula = (ElementStyleCalculationFormula) combo.getSelectedItem();
        // A field is enabled only if its index is below the formula's variable count. For example,
        // a count of 1 enables A and disables B, but both fields are still reset, to 0 and 1.
        int varCount = formula.getVariableCount();
        for (int i = 0; i < numberFields.length; i++) {
          numberFields[i].setEnabled(i < varCount);
          numberFields[i].setIntValue(defaultValues[i]);
        }
      }
    });
  }

  @Override
  public void clearFields() {
    mComboBox.setSelectedIndex(0);
  }

  @Override
  public ClientRequest createClientRequest(String name) {
    ClientRequest cr;
    ElementStyleCalculationFormula formula = (ElementStyleCalculationFormula) mComboBox.getSelectedItem();
    // Both values are always sent, even when the formula disables B; a disabled B carries its
    // default of 1 or a loaded value.
    double[] variables = new double[] { mVariableFields[0].getDoubleValue(), mVariableFields[1].getDoubleValue(), };

    if (mDisplayedType == null) {
      ElementStyleCalculation style = new ElementStyleCalculation(formula, variables);
      ElementType prenatalType = new ElementType(name, style);
      cr = new FormCRG.CreateElementTypeCR(prenatalType);
    } else {
      // Edit mode changes the shown type and its style object in place before wrapping it, so the
      // caller's ElementType instance is modified too.
      mDisplayedType.setName(name);
      ElementStyleCalculation style = (ElementStyleCalculation) mDisplayedType.getStyle();
      style.setFormula(formula);
      style.setVariables(variables);
      cr = new FormCRG.UpdateElementTypeCR(mDisplayedType);
    }
    return cr;
  }

  @Override
  public String getEditErrorMessage() {
    // Presence is checked first so that getDoubleValue is read only when both fields hold valid
    // values.
    if (!mVariableFields[0].hasValidValue()) {
      return "value for Variable A missing";
    } else if (!mVariableFields[1].hasValidValue()) {
      return "value for Variable B missing";
    }
    ElementStyleCalculationFormula formula = (ElementStyleCalculationFormula) mComboBox.getSelectedItem();
    Double[] variables = new Double[] { mVariableFields[0].getDoubleValue(), mVariableFields[1].getDoubleValue(), };

    // -1 means the values pass; 0 or 1 names the offending variable; any other number is shown as
    // the expected count, e.g. 3 gives "should be 3 variables".
    int errIndex = formula.checkVariableValues(variables);
    switch (errIndex) {
    case -1:
      return null; // okay
    case 0:
      return "value for Variable A invalid";
    case 1:
      return "value for Variable B invalid";
    default:
      return "should be " + errIndex + " variables";
    }
  }

  @Override
  public boolean setDisplayedType(ElementType type) {
    IElementStyle style = type.getStyle();
    if (style instanceof ElementStyleCalculation) {
      mDisplayedType = type;
      ElementStyleCalculation style2 = (ElementStyleCalculation) style;
      ElementStyleCalculationFormula formula = style2.getFormula();
      double[] vars = style2.getVariables();

      // Changing the selection runs the combo listener, which resets both fields to their
      // defaults; the loop below must run afterwards so the stored values overwrite those
      // defaults.
      mComboBox.setSelectedItem(formula);
      for (int i = 0; i < mVariableFields.length; i++) {
        // Reads one stored variable per field, so vars must have at least two entries.
        mVariableFields[i].setDoubleValue(new Double(vars[i]));
      }
      return true;
    }
    // Other style kinds are rejected without touching mDisplayedType, and the caller learns this
    // from the false result.
    return false;
  }
}
