/*
 * Base for the end-of-day report steps: a threaded action that holds the query date and supplies a
 * results component and a print preview action. The constructor stores the date and then calls
 * initQuery, so subclasses build their components during construction.
 */
package com.dordenia.client.query;

import com.dordenia.client.custom.AbstractThreadedAction;
import com.dordenia.remote.util.DayDate;

import javax.swing.Action;
import javax.swing.JComponent;

public abstract class EODQuery extends AbstractThreadedAction{
	private static final long serialVersionUID = 1L;
	protected DayDate mQueryDate;
	
	public EODQuery(JComponent component, String queryName, DayDate queryDate) {
		super(component, queryName);
		mQueryDate = queryDate;
		initQuery();
	}
	
	protected void initQuery() {
		//NOTHING TO DO
	}
	
	abstract Action getPrintPreviewAction();
	abstract JComponent getResultsRenderingComponent();
	
	public DayDate getQueryDate() {
		return mQueryDate;
	}
	
	public void setQueryDate(DayDate queryDate) {
		mQueryDate = queryDate;
	}
}
