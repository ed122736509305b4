package com.dordenia.remote.billing;

import com.dordenia.remote.database.DBKey;

/**
 * Database key that carries the invoice sequence number alongside the id and name passed to DBKey.
 */
public class InvoiceDBKey extends DBKey
{
	private int mInvoiceSequenceNumber;

	/**
	 * Constructor for InvoiceDBKey.
	 * @param id
	 * @param name
	 * @param invoiceSequenceNumber
	 */
	public InvoiceDBKey(int id, String name, int invoiceSequenceNumber)
	{
		super(id, name);
		mInvoiceSequenceNumber = invoiceSequenceNumber;
	}

	/**
	 * Constructor for InvoiceDBKey.
	 */
	public InvoiceDBKey()
	{
		// Leaves the invoice sequence number at 0 until it is set.
		super();
	}

	/**
	 * @see com.dordenia.remote.database.DBKey#getPersistentClass()
	 */
	@Override
	public Class getPersistentClass()
	{
		return null;
	}

	/**
	 * Returns the invoiceSequenceNumber.
	 * @return int
	 */
	public int getInvoiceSequenceNumber()
	{
		return mInvoiceSequenceNumber;
	}

	/**
	 * Sets the invoiceSequenceNumber.
	 * @param invoiceSequenceNumber The invoiceSequenceNumber to set
	 */
	public void setInvoiceSequenceNumber(int invoiceSequenceNumber)
	{
		mInvoiceSequenceNumber = invoiceSequenceNumber;
	}

}
