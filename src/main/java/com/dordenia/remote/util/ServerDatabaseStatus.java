/*
 * A serializable snapshot of one server database: its name and host, a timeout, a state text,
 * connection counts and whether aggressive locking is on. Values are stored as given, with no
 * checks. The shared BY_NAME comparator sorts snapshots by name and host, ignoring case.
 */
package com.dordenia.remote.util;

import java.io.Serializable;
import java.util.Comparator;

public class ServerDatabaseStatus implements Serializable {
	/**
	 * Both entries must have a non-null name and host, or compareToIgnoreCase throws. For example,
	 * "alpha@hostA" sorts before "Beta@hostA" despite the capital B.
	 */
	public static final Comparator<ServerDatabaseStatus> BY_NAME = new Comparator<ServerDatabaseStatus>() {
		@Override
		public int compare(ServerDatabaseStatus statusA, ServerDatabaseStatus statusB) {
			String nameA = statusA.getNameAndHost();
			String nameB = statusB.getNameAndHost();
			return nameA.compareToIgnoreCase(nameB);
		}
	};
	/**
	 * These are the expected state texts, but setState and the constructor accept any string.
	 */
	public static final String STATUS_OPEN = "Open";
	public static final String STATUS_OPENING = "Opening";
	public static final String STATUS_CLOSING = "Closing";
	public static final String STATUS_CLOSED = "Closed";

	private String mNameAndHost;
	private int mTimeoutMS;
	/**
	 * Held as free text and compared nowhere in this class.
	 */
	private String mState;
	private int mTotalActiveConnections;
	private int mTotalConnections;
	private int mTotalDroppedConnections;
	private boolean mAggressiveLockingPolicyEnabled;

	public ServerDatabaseStatus(String nameAndHost, int timeoutMS, String state, int totalActiveConnections, int totalConnections, int totalDroppedConnections,
			boolean isAggressiveLockingPolicyEnabled) {
		mNameAndHost = nameAndHost;
		mTimeoutMS = timeoutMS;
		mState = state;
		mTotalActiveConnections = totalActiveConnections;
		mTotalConnections = totalConnections;
		mTotalDroppedConnections = totalDroppedConnections;
		mAggressiveLockingPolicyEnabled = isAggressiveLockingPolicyEnabled;
	}

	/**
	 * Leaves the strings null, the counts and timeout at zero and locking off until setters run.
	 */
	public ServerDatabaseStatus() {
	}

	public String getNameAndHost() {
		return mNameAndHost;
	}

	public void setNameAndHost(String nameAndHost) {
		mNameAndHost = nameAndHost;
	}

	public int getTimeoutMS() {
		return mTimeoutMS;
	}

	public void setTimeoutMS(int timeoutMS) {
		mTimeoutMS = timeoutMS;
	}

	public String getState() {
		return mState;
	}

	public void setState(String state) {
		mState = state;
	}

	public int getTotalActiveConnections() {
		return mTotalActiveConnections;
	}

	public void setTotalActiveConnections(int totalActiveConnections) {
		mTotalActiveConnections = totalActiveConnections;
	}

	public int getTotalConnections() {
		return mTotalConnections;
	}

	public void setTotalConnections(int totalConnections) {
		mTotalConnections = totalConnections;
	}

	public int getTotalDroppedConnections() {
		return mTotalDroppedConnections;
	}

	public void setTotalDroppedConnections(int totalDroppedConnections) {
		mTotalDroppedConnections = totalDroppedConnections;
	}

	public boolean isAggressiveLockingPolicyEnabled() {
		return mAggressiveLockingPolicyEnabled;
	}

	public void setAggressiveLockingPolicyEnabled(boolean aggressiveLockingPolicyEnabled) {
		mAggressiveLockingPolicyEnabled = aggressiveLockingPolicyEnabled;
	}
}
