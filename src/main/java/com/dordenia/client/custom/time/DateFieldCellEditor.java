/*
 * Lets a JTable cell be edited with a DateField, loading the cell's Date, DayDate or
 * GregorianCalendar into it and handing back a DayDate when editing ends.
 */
package com.dordenia.client.custom.time;

import com.dordenia.remote.util.DayDate;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;

public class DateFieldCellEditor extends DefaultCellEditor {
    
    private DateField mDateField;

    public DateFieldCellEditor(DateField d) {
        // The superclass requires a component, but editorComponent is then swapped for the
        // DateField.
        super(new JTextField());

        d.setBackground(Color.WHITE);

        mDateField = d;

        editorComponent = d;
        // Editing starts on a double click; pressing Enter in the inner text field stops editing.
        setClickCountToStart(2);

        d.mDataField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                fireEditingStopped();
            }
        });

    }


    @Override
    protected void fireEditingStopped() {
        super.fireEditingStopped();
    }

    /**
     * Always yields a DayDate, or null when the field holds no valid date, whatever type the cell
     * held before.
     */
    public Object getCellEditorValue() {
        return ((DateField) editorComponent).getDayDate();
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {

        if (value instanceof Date) {
            mDateField.setDate((Date)value);
        } else if (value instanceof DayDate) {
            mDateField.setDate((DayDate)value);
        } else if (value instanceof GregorianCalendar) {
            mDateField.setDate((GregorianCalendar)value);
        } else if (value == null) {
            mDateField.clear();
        }
        return mDateField;
    }


}
