/*
 * Read-only number display paired with a vertical scroll bar whose arrows step the value. The
 * scroll bar holds the value, and its adjustment listener rewrites the field after each change.
 * Out-of-range values are clamped, and in-range ones are snapped down to a multiple of the
 * increment.
 */
package com.dordenia.client.custom;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollBar;

public class NumberSelector extends JPanel{
	JScrollBar mSelector;
	NumberField mNumberField;

	public NumberSelector(int columns, int rangeMin, int rangeMax, int increment){
		createLayout(columns, rangeMin, rangeMax, increment);
	}
	private void createLayout(int columns, int rangeMin, int rangeMax, int increment) {
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		mNumberField = new NumberField(columns, 0, true);
		mNumberField.setEditable(false);
		add(mNumberField);
		
		// The scroll bar starts with a 0..0 range and zero extent; setRangeAndInterval supplies
		// the real bounds, and zero extent lets the value reach the maximum.
		mSelector = new JScrollBar(JScrollBar.VERTICAL, 0, 0, 0, 0);
		mSelector.setPreferredSize(mSelector.getMinimumSize());
		mSelector.addAdjustmentListener(mDurationListener);
		mSelector.setMaximumSize(mSelector.getPreferredSize());
		add(mSelector);
		add(Box.createHorizontalGlue());
		setRangeAndInterval(rangeMin, rangeMax, increment);
	}
	
	public void setRangeAndInterval(int rangeMin, int rangeMax, int increment){
		mSelector.setMinimum(rangeMin);
		mSelector.setMaximum(rangeMax);
		// The increment is stored negated, and readers negate it back. The % in
		// setNumberFieldValue gives the same remainder for either sign.
		mSelector.setUnitIncrement(-increment);
		clear();
	}
	
	public void setValue(int val){
		val = setNumberFieldValue(val);
		mSelector.setValue(val);
	}
	
	/**
	 * With increment 15 in range 0..120, 40 becomes 40 - 10 = 30, and 200 clamps to 120. The
	 * snapped value is returned so setValue moves the scroll bar to it.
	 */
	int setNumberFieldValue(int val){
		
		if(val > mSelector.getMaximum())
			val = mSelector.getMaximum();
		else if(val < mSelector.getMinimum())
			val = mSelector.getMinimum();
		else if(val % mSelector.getUnitIncrement() != 0){
			val = val - val % mSelector.getUnitIncrement();
			if(val < mSelector.getMinimum())
				val = mSelector.getMinimum();
		}
		mNumberField.setIntValue(val);
		return val;
	}
	
	public int getSelectedNumberOfIntervals(){
		// A value of 90 with increment 15 gives 6 intervals.
		return mSelector.getValue() / -mSelector.getUnitIncrement();
	}
	
	public void setEnabled(boolean enabled){
		mSelector.setEnabled(enabled);
	}

	public int getValue(){
		return mSelector.getValue();
	}
	
	public void clear(){
		mSelector.setValue(mSelector.getMinimum());
	}
	
	/**
	 * This field is initialized before the constructor body runs, so it exists when createLayout
	 * registers it.
	 */
	AdjustmentListener mDurationListener = new AdjustmentListener(){
		public void adjustmentValueChanged(AdjustmentEvent e) {
			setNumberFieldValue(mSelector.getValue());
		}
	};
}
