/*
 * Carries four independent numbers, an amount and a count for each of two groups. The
 * four-argument constructor sets them together and setters set them one at a time. No method
 * combines or checks them, and the no-argument constructor leaves all four at 0.
 */
package com.dordenia.remote.billing;

import java.io.Serializable;

/**
 * A class to hold summary information for unposted APTs and Tasks.
 */
public class UnpostedSummary implements Serializable {
	private int mAptAmount;
	private int mTaskAmount;
	private int mAptCount;
	private int mTaskCount;
	
	/**
	 * The argument order is amount, amount, count, count, so swapping aptAmount with aptCount
	 * still compiles.
	 */
	public UnpostedSummary(int aptAmount, int taskAmount, int aptCount, int taskCount) 
	{
		super();
		mAptAmount = aptAmount;
		mTaskAmount = taskAmount;
		mAptCount = aptCount;
		mTaskCount = taskCount;
	}
	
	public UnpostedSummary()
	{
		super();
	}
	
	public int getAptAmount() {
		return mAptAmount;
	}
	public int getAptCount() {
		return mAptCount;
	}

	public int getTaskAmount() {
		return mTaskAmount;
	}
	public int getTaskCount() {
		return mTaskCount;
	}
	public void setAptAmount(int aptAmount) {
		this.mAptAmount = aptAmount;
	}
	public void setAptCount(int aptCount) {
		this.mAptCount = aptCount;
	}
	public void setTaskAmount(int taskAmount) {
		this.mTaskAmount = taskAmount;
	}
	public void setTaskCount(int taskCount) {
		this.mTaskCount = taskCount;
	}
}
