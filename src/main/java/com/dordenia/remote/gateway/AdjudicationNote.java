package com.dordenia.remote.gateway;

import java.io.Serializable;

/**
 *         Class represents Note on an Adjudication.
 */
public class AdjudicationNote implements Serializable {

	/**
	 * Changing this value stops notes serialized under the old value from deserializing.
	 */
	private static final long serialVersionUID = 6692522840899531998L;

	private String mCode;

	private String mId;

	private String mText;

	public AdjudicationNote() {
		// Default no args constructor
	}

	/**
	 * Values are stored as given without validation, so any of them may be null.
	 */
	public AdjudicationNote(String code, String id, String text) {
		super();
		this.mCode = code;
		this.mId = id;
		this.mText = text;
	}

	/**
	 * @return the code
	 */
	public String getCode() {
		return mCode;
	}

	/**
	 * @param code
	 *            the code to set
	 */
	public void setCode(String code) {
		this.mCode = code;
	}

	/**
	 * @return the id
	 */
	public String getId() {
		return mId;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(String id) {
		this.mId = id;
	}

	/**
	 * @return the text
	 */
	public String getText() {
		return mText;
	}

	/**
	 * @param text
	 *            the text to set
	 */
	public void setText(String text) {
		this.mText = text;
	}

	/**
	 * Overrides toString method set values for the instance variables of the
	 * object
	 * 
	 * @return a String which contains the instance variables of the object
	 */
	@Override
	public String toString() {
		// The note text appears in full, so logging a note writes its text out as well.
		StringBuilder builder = new StringBuilder();
		builder.append("AdjudicationNote [code=");
		builder.append(mCode);
		builder.append(", id=");
		builder.append(mId);
		builder.append(", text=");
		builder.append(mText);
		builder.append("]");
		return builder.toString();
	}

}
