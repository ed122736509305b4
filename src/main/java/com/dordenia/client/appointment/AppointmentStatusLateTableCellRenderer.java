package com.dordenia.client.appointment;

import com.dordenia.client.configuration.ClientConfigurationAdapter;
import com.dordenia.client.lookandfeel.LookAndFeelTableCellRenderer;

import javax.swing.Icon;
import javax.swing.JTable;

/**
 * TableCellRenderer that provides a means to display the late-status of an
 * appointment.
 */
public class AppointmentStatusLateTableCellRenderer extends
    LookAndFeelTableCellRenderer {

  private static final String STATUS_NAME_LATE = "Late";

  /**
   * Returns the String representation of the given late status.
   * 
   * @param isLate
   *          whether the appointment is late.
   * @return the late status name if late; otherwise returns the empty string.
   */
  public static final String getLateStatusName(boolean isLate) {
    // An empty string rather than null is returned, so export fields for on-time appointments are
    // empty.
    return (isLate ? STATUS_NAME_LATE : "");
  }

  /**
   * @param showFocus
   *          whether the focus border should be turned on
   */
  AppointmentStatusLateTableCellRenderer(boolean showFocus) {
    super(showFocus);
  }

  /**
   * Customize the appearance of the late indicator.
   * 
   * @see LookAndFeelTableCellRenderer#customize(JTable table,Object value,boolean
   *      isSelected, boolean hasFocus, int row, int column)
   */
  @Override
  protected void customize(JTable table, Object value, boolean isSelected,
      boolean hasFocus, int row, int column) {
    // expect the boolean value
    if (value instanceof Boolean) {
      // Non-Boolean values leave the icon and tooltip from the previous cell unchanged.
      boolean isLate = (Boolean) value;

      // if a late appointment
      if (isLate) {

        // get and set the icon
        Icon statusIcon = RendererFactory.getAppointmentLateIcon();
        setIcon(statusIcon);

        // set the tool tip text
        setToolTipText(isSelected, STATUS_NAME_LATE);

      } else {
        // remove the icon
        setIcon(null);
        // Clearing is needed because Swing reuses one renderer component for every cell, so a late
        // icon would otherwise carry over.
        setToolTipText(isSelected, null);
      }
    }
  }

  /** Return the status icon width plus 2 pixel for the border. */
  @Override
  public int getPreferredColumnWidth() {
    // Preferred, minimum and maximum are all equal, which fixes the column width. An icon width of
    // 16 gives 18.
    return ClientConfigurationAdapter.getIntValue("status.icon.width") + 2;
  }

  /** Return the status icon width plus 2 pixel for the border. */
  @Override
  public int getMaximumColumnWidth() {
    return ClientConfigurationAdapter.getIntValue("status.icon.width") + 2;
  }

  /** Return the status icon width plus 2 pixel for the border. */
  @Override
  public int getMinimumColumnWidth() {
    return ClientConfigurationAdapter.getIntValue("status.icon.width") + 2;
  }
}
