/*
 * Edits a day-style element type whose only setting is a default date held in one date field. The
 * constructor only builds the layout; no listeners are wired and the field is not cleared there.
 * As in the other type panels, setDisplayedType stores an ElementStyleDay type to switch into edit
 * mode, and createClientRequest then builds an update request for it rather than a create request.
 */
package com.dordenia.client.form;

import com.dordenia.client.custom.time.DateField;
import com.dordenia.remote.form.ElementStyleDay;
import com.dordenia.remote.form.ElementType;
import com.dordenia.remote.form.FormCRG;
import com.dordenia.remote.form.IElementStyle;
import com.dordenia.remote.util.ClientRequest;
import com.dordenia.remote.util.DayDate;
import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A panel for generate day-type elements.
 */
public class ElementTypeDayPanel extends JPanel implements ElementTypePanel.ITypeDetailsPanel {
  private static final long serialVersionUID = 1L;


  private DateField mDateField;

  /**
   * Null means createClientRequest builds a create request; otherwise it updates this type in
   * place.
   */
  private ElementType mDisplayedType = null;

  /**
   * Constructor for the element type day panel
   */
  public ElementTypeDayPanel() {
    createLayout();
  }

  private void createLayout() {
    // Returns early if a FormLayout is already installed, so the label and date field are added
    // only once.
    if (getLayout() instanceof FormLayout) {
      return;
    }

    FormLayout formLayout = new FormLayout(new ColumnSpec[] { new ColumnSpec("max(35dlu;default)"),
        FormFactory.DEFAULT_COLSPEC, FormFactory.LABEL_COMPONENT_GAP_COLSPEC,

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

        new RowSpec[] { FormFactory.DEFAULT_ROWSPEC, FormFactory.RELATED_GAP_ROWSPEC, FormFactory.DEFAULT_ROWSPEC, });
    setLayout(formLayout);


    JLabel defaultLabel = new JLabel();
    defaultLabel.setText("Default:");
    add(defaultLabel, new CellConstraints());

    // If the no-argument DateField fails with a message starting "Date format", DateField is
    // initialized with "default" and rebuilt with the panel's top-level ancestor cast to JDialog.
    // Any other RuntimeException is rethrown.
    try {
      mDateField = new DateField();
    } catch (RuntimeException e) {
      if (e.getMessage().startsWith("Date format")) {
        DateField.initialize("default");
        mDateField = new DateField(((JDialog) getTopLevelAncestor()), true, true);
      } else {
        throw e;
      }
    }
    // The date field spans nine columns from column 2 of row 1, filling the rest of the row after
    // the label.
    add(mDateField, new CellConstraints(2, 1, 9, 1));
  }

  @Override
  public void clearFields() {
    mDateField.clear();
  }

  @Override
  public ClientRequest createClientRequest(String name) {
    ClientRequest cr;
    // Read once before branching, so create and update both use the same date.
    DayDate defaultValue = mDateField.getDayDate();

    if (mDisplayedType == null) {
      ElementStyleDay style = new ElementStyleDay(defaultValue);
      ElementType prenatalType = new ElementType(name, style);
      cr = new FormCRG.CreateElementTypeCR(prenatalType);
    } else {
      mDisplayedType.setName(name);
      // The cast holds because setDisplayedType only stores types whose style is ElementStyleDay.
      ElementStyleDay style = (ElementStyleDay) mDisplayedType.getStyle();
      style.setDefaultValue(defaultValue);
      cr = new FormCRG.UpdateElementTypeCR(mDisplayedType);
    }
    return cr;
  }

  @Override
  public String getEditErrorMessage() {
    // The only check is the date field's own validity; null tells the caller that there is nothing
    // to report.
    if (!mDateField.hasValidValue()) {
      return "invalid default date";
    }
    return null;
  }

  @Override
  public boolean setDisplayedType(ElementType type) {
    IElementStyle style = type.getStyle();
    if (style instanceof ElementStyleDay) {
      mDisplayedType = type;
      ElementStyleDay displayedStyle = (ElementStyleDay) style;
      DayDate defaultValue = displayedStyle.getDefaultValue();

      // The field shows the stored default; if another style is offered, false is returned and the
      // field keeps its current date.
      mDateField.setDate(defaultValue);
      return true;
    }
    return false;
  }
}
