/*
 * Wraps a general-ledger account number as its encoded string. The static helpers map between the
 * two forms, with an empty or null string becoming a null number and a null number becoming "", so
 * "" survives a round trip through both.
 */
package com.dordenia.remote.billing;

import java.io.Serializable;

public class GLAccountNumber
implements Serializable
{
	static final long serialVersionUID = 0;  //Serializable, so all members must be Serializable: you must explicitly return 'null' for non-Serializable properties

	public static GLAccountNumber toGLAccountNumber(String anAcctNum) 
	{
		return (anAcctNum == null || anAcctNum.length() == 0) ? null : new GLAccountNumber(anAcctNum);
	}
	
	public static String toString(GLAccountNumber aNumber)
	{
		return (aNumber == null) ? "" : aNumber.getEncodedForm();
	}

	private String mEncodedForm;

	public GLAccountNumber()
	{}

	public GLAccountNumber(String anAcctNum)
	{
		mEncodedForm =  anAcctNum;
	}

	public String getEncodedForm()
	{
		return mEncodedForm;
	}

	public void setEncodedForm(String encodedForm)
	{
		mEncodedForm = encodedForm;
	}
	
}
