/*
 * Hour picker on a 12-hour clock, made of a spinner that cycles through 12 and 1 to 11 and an
 * AM/PM combo box, converted to and from a Time whose minute is always 0.
 */
package com.dordenia.client.custom.time;

import com.dordenia.remote.util.Time;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerListModel;
import javax.swing.text.JTextComponent;

public class HourField extends JPanel {
	
	private static final long serialVersionUID = 1L;

	private JSpinner hourField;
	
	private JComboBox amPMBox;
	
	public HourField() {
		init();
	}	
	public HourField(Time time) {
		this();

	}

	private void init() {
		// 12 comes first so the list reads in clock order from midnight or noon; the cyclic model
		// wraps 11 forward to 12 and 12 back to 11.
		Integer[] valueModel = { 12, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11 }; 
		hourField = new JSpinner(new CyclicSpinnerListModel(valueModel));
		amPMBox = new JComboBox(new String[] {"AM", "PM"});
		
		setOpaque(false);
		CellConstraints cc = new CellConstraints();
		setLayout(new FormLayout("max(pref;20dlu):grow,2dlu,pref", "pref"));
		add(hourField, cc.xy(1, 1));
		// After both widgets are placed, the spinner's text field is disabled so the hour changes
		// only through the arrows, and black disabled text keeps it readable.
		add(amPMBox, cc.xy(3, 1));

		((JSpinner.ListEditor) hourField.getEditor()).getTextField().setEnabled(false);
		((JSpinner.ListEditor) hourField.getEditor()).getTextField().setDisabledTextColor(Color.black);
	}

	public void setTime(int hourOfTheDay)
	{
		setTime(new Time(hourOfTheDay,0));
	}
	/**
	 * Maps a 24-hour Time to the 12-hour display: AM hours 0 and 24 show as 12, and PM hours drop
	 * 12, with 0 shown as 12. Example: 15 becomes 3 with PM, and 0 becomes 12 with AM.
	 */
	public void setTime(Time time) {
		int hour = 12;
		int amPM = 0;
		if (time.isAM()) {
			hour = time.getHour() == 0 || time.getHour() == 24? 12 : time.getHour();
		} else {
			hour = time.getHour()-12;
			hour = hour == 0? 12 : hour;
			amPM = 1;
		}
		hourField.setValue(hour);
		amPMBox.setSelectedIndex(amPM);
	}
	public void setTime(Date time) {
		GregorianCalendar c = new GregorianCalendar();
		c.setTime(time);
		setTime(new Time(c));
	}

	/**
	 * Reverses setTime: 12 AM gives hour 0, and PM adds 12 to any hour but 12. Example: 3 PM gives
	 * 15, 12 PM stays 12 and 12 AM gives 0; the minute of the result is always 0.
	 */
	public Time getTime() {
		int hour = (Integer) hourField.getValue();
		hour = hour == 12 && amPMBox.getSelectedItem().equals("AM")? 
				0 : hour;
		Calendar c = Calendar.getInstance();
		c.set( Calendar.HOUR_OF_DAY, hour);
		if (hour != 12 && amPMBox.getSelectedItem().equals("PM")) {
			c.add(Calendar.HOUR_OF_DAY, 12);
		}
		return new Time(c.get(Calendar.HOUR_OF_DAY),0);
	}
	
	public void setEnabled(boolean enabled) {
		hourField.setEnabled(enabled);
		amPMBox.setEnabled(enabled);
	}
	
	/**
	 * FocusListener that selects the text of a JTextComponent
	 * when it gains focus.
	 */
	class SelectOnFocus extends FocusAdapter {

		public void focusGained(FocusEvent event) {
			Object object = event.getSource();
			if (object instanceof JTextComponent) {
				((JTextComponent) object).selectAll();
			}
		}

	}

	/**
	 * SpinnerListModel that wraps around at both ends of its list.
	 */
	class CyclicSpinnerListModel extends SpinnerListModel {


		private static final long serialVersionUID = 1L;

		public CyclicSpinnerListModel() {
			super();
		}
		public CyclicSpinnerListModel(List<?> values) {
			super(values);
		}
		public CyclicSpinnerListModel(Object[] values) {
			super(values);
		}
		/**
		 * An index at or past the last position wraps to the first item; a value not in the list
		 * (index -1) also yields the first item.
		 */
		public Object getNextValue() {
			List<?> values = getList();
			Object value = getValue();
			int valueIdx = values.indexOf(value);

			Object nextValue = (valueIdx >= values.size()-1) ? 
					values.get(0) :
						values.get(valueIdx + 1);
			return nextValue;
		}

		/**
		 * Index 0, or a value not in the list, wraps to the last item.
		 */
		public Object getPreviousValue() {
			List<?> values = getList();
			Object value = getValue();
			int valueIdx = values.indexOf(value);

			Object nextValue = (valueIdx <= 0) ? 
					values.get(values.size()-1) :
						values.get(valueIdx - 1);
			return nextValue;
		}
	}

}
