/*
 * Pay handler kinds, each tied to a fixed numeric id from 1 to 3.
 */
package com.dordenia.remote.billing;

public enum PayHandlerType {
	
	ANY(1),
	CLINIC(2),
	HEAD_OFFICE(3);
	
	private final int mId;
	
	PayHandlerType(int id) {
		mId = id;
	}
	
	public int getId() {
		return mId;
	}
}
