/*
 * Holds one flow-sheet value together with its id, display order, label and date. The constructor
 * boxes the primitive id and order, and each field has a plain getter and setter.
 */
package com.dordenia.client.form;

import java.util.Date;

public class FlowSheetEntry {
	private Integer				mEntryOrder;
	private Integer				mEntryId;
	private Object				mEntryValue;
	private String				mEntryName;
	private Date				mEntryDate;
	
	public FlowSheetEntry(int pEntryId, int pEntryOrder, String pEntryLabel, Date pEntryDate, Object pEntryValue) {
		// The constructor takes ints but stores Integer objects, so the setters can later set the
		// id or order to null.
		mEntryId = new Integer(pEntryId);
		mEntryOrder = new Integer(pEntryOrder);
		// The label argument is stored as the entry's name.
		mEntryName = pEntryLabel;
		mEntryDate = pEntryDate;
		mEntryValue = pEntryValue;
	}

	public Date getEntryDate() {
		return mEntryDate;
	}
	public void setEntryDate(Date pEntryDate) {
		this.mEntryDate = pEntryDate;
	}
	public String getEntryName() {
		return mEntryName;
	}
	public void setEntryName(String pEntryName) {
		this.mEntryName = pEntryName;
	}
	public Object getEntryValue() {
		return mEntryValue;
	}
	public void setEntryValue(Object pEntryValue) {
		this.mEntryValue = pEntryValue;
	}
	public Integer getEntryOrder() {
		return mEntryOrder;
	}
	public void setEntryOrder(Integer order) {
		this.mEntryOrder = order;
	}
	public Integer getEntryId() {
		return mEntryId;
	}
	public void setEntryId(Integer entryId) {
		this.mEntryId = entryId;
	}
}
