package com.dordenia.remote.billing;

import java.io.Serializable;

/**
 * A note the funder attached when adjudicating the estimate, copied into the estimate document.
 */
public class EstimateDocumentAdjudicationNote implements Serializable {

	static final long serialVersionUID = 0;

	private String mId;

	private String mText;

	private String mCode;

	/**
	 * The order is id, text, code. Values are stored as given, so any of them may be null.
	 */
	public EstimateDocumentAdjudicationNote(String id, String text, String code) {
		mId = id;
		mText = text;
		mCode = code;
	}

	public String getId() {
		return mId;
	}

	public String getText() {
		return mText;
	}
}
