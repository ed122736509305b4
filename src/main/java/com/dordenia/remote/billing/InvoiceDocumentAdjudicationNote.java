package com.dordenia.remote.billing;

import java.io.Serializable;

/**
 * A note the funder attached when adjudicating the invoice, copied into the invoice document.
 */
public class InvoiceDocumentAdjudicationNote implements Serializable {

	static final long serialVersionUID = 0;

	private String mId;

	private String mText;

	private String mCode;

	public InvoiceDocumentAdjudicationNote() {
	}

	/**
	 * The order is id, text, code. Values are stored as given, so any of them may be null.
	 */
	public InvoiceDocumentAdjudicationNote(String id, String text, String code) {
		mId = id;
		mText = text;
		mCode = code;
	}

	public String getId() {
		return mId;
	}

	public void setId(String id) {
		mId = id;
	}

	public String getText() {
		return mText;
	}

	public void setText(String text) {
		mText = text;
	}

	public void setCode(String code) {
		mCode = code;
	}
}
