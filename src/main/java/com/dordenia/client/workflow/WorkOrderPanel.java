/*
 * Swing panel for editing a work order's status, date and description. Its constructor builds the
 * components, lays them out in three label-and-field rows, then fills them from a work order or
 * from defaults. The getters read the edited values back; getDate throws when the date field holds
 * an invalid entry.
 */
package com.dordenia.client.workflow;

import com.dordenia.client.custom.GridBag;
import com.dordenia.client.custom.PersistentObjectComboBox;
import com.dordenia.client.custom.TabFocusTextArea;
import com.dordenia.client.custom.time.DateField;
import com.dordenia.remote.workflow.WorkOrder;
import com.dordenia.remote.workflow.WorkOrderStatusType;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * A panel to edit the date, description, and status of a work order.
 */
class WorkOrderPanel extends JPanel
{
    JComboBox mStatusComboBox;
    JTextArea mDescriptionField;
    /**
     * Kept so that clearing the panel through setWorkOrder(null) can reselect this status later.
     */
    WorkOrderStatusType mDefaultStatus;
    DateField mDateField;

    WorkOrderPanel(Frame parent, Collection workOrderStatusTypes,
                   WorkOrderStatusType defaultStatus, WorkOrder workOrder)
    {
        // Created before createLayout, which places this field in the grid, and fills are done
        // only after layout because setWorkOrder needs every component to exist.
        mDateField = new DateField(parent);
        mDefaultStatus = defaultStatus;
        createLayout(workOrderStatusTypes, defaultStatus);
        setWorkOrder(workOrder);
    }

    WorkOrderPanel(Frame parent, Collection workOrderStatusTypes,
                   WorkOrderStatusType defaultStatus)
    {
        this(parent, workOrderStatusTypes, defaultStatus, null);
    }

    void createLayout(Collection workOrderStatusTypes,
                      WorkOrderStatusType defaultStatus)
    {
        // create the components
        JLabel statusLabel = new JLabel("Status:");
        mStatusComboBox = new PersistentObjectComboBox(
                workOrderStatusTypes,
                new WorkOrderStatusTypeListCellRenderer());
        // Preselects the default here, and setWorkOrder then overrides this with the work order's
        // own status when one is given.
        mStatusComboBox.setSelectedItem(defaultStatus);
        JLabel dateLabel = new JLabel("Date:");
        JLabel descriptionLabel = new JLabel("Description:");
        mDescriptionField = new TabFocusTextArea(15, 50);
        JScrollPane descriptionPane = new JScrollPane(
                mDescriptionField,
                JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

        // create and fill the panel
        setLayout(new GridBagLayout());
        GridBag.add(this, statusLabel, 1, 2, 1, 1, 0, GridBagConstraints.NORTHEAST);
        // Each field sits beside its label with a 20-pixel left inset and a 10-pixel gap below it,
        // as set by the Insets.
        GridBag.add(this, mStatusComboBox, 2, 2, 3, 1, 0, GridBagConstraints.NORTHWEST,
                    new Insets(0, 20, 10, 0));
        GridBag.add(this, dateLabel, 1, 3, 1, 1, 0, GridBagConstraints.NORTHEAST);
        GridBag.add(this, mDateField, 2, 3, 3, 1, 0, GridBagConstraints.NORTHWEST,
                    new Insets(0, 20, 10, 0));
        GridBag.add(this, descriptionLabel, 1, 4, 1, 1, 0, GridBagConstraints.NORTHEAST);
        GridBag.add(this, descriptionPane, 2, 4, 3, 1, 0, GridBagConstraints.NORTHWEST,
                    new Insets(0, 20, 10, 0));
    }

    /**
     * A valid but empty date gives null. An invalid entry throws IllegalArgumentException carrying
     * the field's own error message, so callers must be ready to catch it.
     */
    Date getDate()
    {
        if (mDateField.hasValidValue())
        {
            GregorianCalendar cal = mDateField.getDate();
            return (cal == null) ? null : cal.getTime();
        }
        else
        {
            String message = mDateField.getErrorMessage("");
            throw new IllegalArgumentException(message);
        }
    }

    WorkOrderStatusType getStatus()
    {
        return (WorkOrderStatusType)mStatusComboBox.getSelectedItem();
    }

    String getDescription()
    {
        // Leading and trailing whitespace is trimmed, so a description of only spaces reads back
        // as an empty string.
        return mDescriptionField.getText().trim();
    }

    public void setWorkOrder(WorkOrder workOrder)
    {
        // A null work order resets the panel for a new entry: the default status if the combo box
        // has items, an empty description and today's date.
        if (workOrder == null)
        {
            // use the default values
            if (mStatusComboBox.getItemCount() > 0)
            {
                mStatusComboBox.setSelectedItem(mDefaultStatus);
            }
            mDescriptionField.setText("");
            mDateField.setDate(new Date());
        }
        else
        {
            // use the values from the work order
            mStatusComboBox.setSelectedItem(workOrder.getStatus());
            mDescriptionField.setText(workOrder.getDescription());
            mDateField.setDate(workOrder.getDate());
        }
    }

    public void setStatusEnabled(boolean enabled)
    {
        mStatusComboBox.setEnabled(enabled);
    }

    /**
     * Also toggles the status combo box and whether the description can be edited, so one call
     * covers the panel's controls.
     */
    @Override
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        mStatusComboBox.setEnabled(enabled);
        mDescriptionField.setEditable(enabled);
    }
}
