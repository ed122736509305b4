package com.dordenia.server.database;

import java.util.Date;

/**
 * Indicates when an owned object was changed and what the source of the change is.
 */
public class OwnedObjectEvent {
	/**
	 * The time of the change of the owned object.
	 */
	private Date mOccurredDate;

	/**
	 * The object that caused the change.
	 */
	private Object mSource;
	
	/**
	 * The Date reference is stored as given, not copied.
	 */
	public OwnedObjectEvent (Object source, Date occurredDate) {
		super();
		this.mSource = source;
		this.mOccurredDate = occurredDate;
	}
	
	public Date getOccurredDate() {
		return this.mOccurredDate;
	}
	
	public Object getSource() {
		return this.mSource;
	}
}
