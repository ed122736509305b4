/*
 * Carries one compensation statement as a Serializable value: the provider's name and address, a
 * sequence number, the owner clinic location key, the statement's day-time, the previous
 * statement's day-time, and the compensation transactions listed on it. It is built either through
 * the full constructor or through the no-argument constructor followed by setters. Getters return
 * fields exactly as stored, with no checks or defaults.
 */
package com.dordenia.remote.billing;

import com.dordenia.remote.clinic.ClinicLocationDBKey;
import com.dordenia.remote.util.Address;
import com.dordenia.remote.util.DayDateTime;
import com.dordenia.remote.util.EntityName;

import java.io.Serializable;

public class CompensationStatementDocument implements Serializable {

  private static final long serialVersionUID = 1L;

  private EntityName mProviderName;
  private Address mProviderAddress;
  private int mSequenceNumber;
  private ClinicLocationDBKey mOwnerLocationKey;
  private DayDateTime mStatementDayTime;
  private DayDateTime mPreviousStatementDayTime;

  /**
   * The statement's transactions. The array passed in is kept by reference, so later changes the
   * caller makes to it show through getEntries.
   */
  private CompensationTran[] mEntries;

  /**
   * The previous statement's day-time comes before the current one in the argument list. Both are
   * DayDateTime, so swapping them still compiles.
   */
  public CompensationStatementDocument(EntityName providerName, Address providerAddress, int sequenceNumber,
      ClinicLocationDBKey ownerLocationKey,
      DayDateTime previousStatementDayTime,
      DayDateTime statementDayTime,
      CompensationTran[] entries) {
    mProviderName = providerName;
    mProviderAddress = providerAddress;
    mSequenceNumber = sequenceNumber;
    mOwnerLocationKey = ownerLocationKey;
    mStatementDayTime = statementDayTime;
    mPreviousStatementDayTime = previousStatementDayTime;
    mEntries = entries;
  }

  /**
   * Leaves every reference field null and the sequence number 0 until the setters run.
   */
  public CompensationStatementDocument() {}

  public Address getProviderAddress() {
    return mProviderAddress;
  }

  public EntityName getProviderName() {
    return mProviderName;
  }

  public CompensationTran[] getEntries() {
    return mEntries;
  }

  public DayDateTime getPreviousStatementDayTime() {
    return mPreviousStatementDayTime;
  }

  public void setProviderAddress(Address address) {
    mProviderAddress = address;
  }

  public void setProviderName(EntityName name) {
    mProviderName = name;
  }

  public void setEntries(CompensationTran[] entries) {
    mEntries = entries;
  }

  public void setPreviousStatementDayTime(DayDateTime time) {
    mPreviousStatementDayTime = time;
  }

	/**
	 * @return the mOwnerLocationKey
	 */
	public ClinicLocationDBKey getOwnerLocationKey() {
		return mOwnerLocationKey;
	}

	/**
	 * @param ownerLocationKey the mOwnerLocationKey to set
	 */
	public void setOwnerLocationKey(ClinicLocationDBKey ownerLocationKey) {
		this.mOwnerLocationKey = ownerLocationKey;
	}

	/**
	 * @return the mStatementDayTime
	 */
	public DayDateTime getStatementDayTime() {
		return mStatementDayTime;
	}

	/**
	 * @param statementDayTime the mStatementDayTime to set
	 */
	public void setStatementDayTime(DayDateTime statementDayTime) {
		this.mStatementDayTime = statementDayTime;
	}

  /**
   * @return the mSequenceNumber
   */
  public int getSequenceNumber() {
    return mSequenceNumber;
  }

  /**
   * @param sequenceNumber the mSequenceNumber to set
   */
  public void setSequenceNumber(int sequenceNumber) {
    this.mSequenceNumber = sequenceNumber;
  }

}
