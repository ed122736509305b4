/*
 * Builds the criteria panel for the paid-invoice search: a date range control with preset range
 * buttons, plus a customer id kept beside it. The constructor creates the panel, then init builds
 * the control and layoutComponents places it, so init must run before layout. The getters turn the
 * control's start and end day values into a Date or a long, validate turns the control's error
 * text into an error list, and clear goes back to the yesterday preset.
 */
package com.dordenia.client.customer.reconciliation;

import com.dordenia.client.custom.search.SearchForm;
import com.dordenia.client.custom.time.DateRangeControl;
import com.dordenia.client.custom.validation.ErrorCode;
import com.dordenia.client.custom.validation.ErrorsList;
import com.dordenia.remote.util.DayDateTime;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.util.Date;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class PaymentsSearchForm implements SearchForm {
	private JPanel presentation;
	/**
	 * Stays -1 when built with the no-argument constructor, and is overwritten by the int
	 * constructor only after this() has built and laid out the panel.
	 */
	private int customerId = -1;
	
	private DateRangeControl invoiceDateRangeControl;
	
	public PaymentsSearchForm() {
		presentation = new JPanel();
		presentation.setOpaque(false);
		init();
		layoutComponents();
	}
	
	public PaymentsSearchForm(int customerId) {
		this();
		this.customerId = customerId;
	}
	
	protected void init() {
		// The control has to exist before layoutComponents runs, because layout pulls its date
		// component and preset buttons from it.
		invoiceDateRangeControl = new DateRangeControl(true, true, DateRangeControl.DATE_RANGE.INIT_ALL_DATES);
		invoiceDateRangeControl.setOpaque(false);
	}
	
	protected void layoutComponents() {
		// Create a layout definition.
		String colSpecs = "right:pref,1dlu,pref,1dlu,pref,1dlu,pref:grow";
		String rowSpecs = "pref,1dlu,pref,1dlu,pref,1dlu,pref,4dlu"; // Rows 	
		FormLayout layout = new FormLayout(colSpecs, rowSpecs);
		presentation.setAlignmentX(900F);
		
		PanelBuilder builder = new PanelBuilder(layout, presentation);
		CellConstraints cc = new CellConstraints();
		
        JLabel dateLabel = new JLabel();
        dateLabel.setText("Invoice Paid Date:");
        builder.add(dateLabel, cc.xy(1, 1));
        // The range component spans five columns, from 3 to 7, so it covers the button grid below
        // it, and the last column grows with extra width.
        builder.add(invoiceDateRangeControl.createDateRangeComponent(), cc.xyw(3, 1, 5));
        // The six presets form a grid with two columns (3 and 5) and three rows (3, 5 and 7).
        builder.add(invoiceDateRangeControl.getYesterdayButton(), cc.xy(3, 3));
        builder.add(invoiceDateRangeControl.getMonthToDateButton(), cc.xy(5, 3));
        builder.add(invoiceDateRangeControl.getLastMonthButton(), cc.xy(3, 5));
        builder.add(invoiceDateRangeControl.getYearToDateButton(), cc.xy(5, 5));
        builder.add(invoiceDateRangeControl.getLastYearButton(), cc.xy(3, 7));
        builder.add(invoiceDateRangeControl.getOtherDatesButton(), cc.xy(5, 7));

        
    	// Set default option as the yesterday select range
        invoiceDateRangeControl.getYesterdayButton().setSelected(true);
        // doClick fires the button's action so the control really applies the yesterday range;
        // setSelected alone would only change how the button looks.
        invoiceDateRangeControl.getYesterdayButton().doClick();
	}
	
	public ErrorsList validate() {
        ErrorsList errors = new ErrorsList();
                
        // A null result means the range is valid, and the error list then stays empty.
        String dateError = invoiceDateRangeControl.getErrorMessage("start","end");
        if (dateError != null)
        	errors.addError(ErrorCode.INVALID_VALUE, dateError);
               
        return errors;
	}
	
	public void clear() {
		invoiceDateRangeControl.getYesterdayButton().setSelected(true);
        invoiceDateRangeControl.getYesterdayButton().doClick();
	}

	/**
	 * @return the customerId
	 */
	public int getCustomerId() {
		return customerId;
	}

	/**
	 * @param customerId the customerId to set
	 */
	public void setCustomerId(int customerId) {
		this.customerId = customerId;
	}
	
	public long getStartTime() {
		return DayDateTime.toLong(invoiceDateRangeControl.getStartDayTime());
	}
	
	public Date getStartDate() {
		return DayDateTime.toDate(invoiceDateRangeControl.getStartDayTime());
	}
	
	public long getEndTime() {
		return DayDateTime.toLong(invoiceDateRangeControl.getEndDayTime());
	}
	
	public Date getEndDate() {
		return DayDateTime.toDate(invoiceDateRangeControl.getEndDayTime());
	}

	/* (non-Javadoc)
	 * @see com.dordenia.client.custom.search.SearchForm#getPresentation()
	 */
	@Override
	public JComponent getPresentation() {
		return presentation;
	}
}
