package com.dordenia.remote.util;

/**
 * Abstract Remote Method, an object that contains the information needed 
 * to delete an object within an eserver: the id of the object.
 */
abstract public class DeleteObjectCR extends ClientRequest {

	static final long serialVersionUID = 0;

	/** Id of entity assigned by database. */
	int mId;

	/**
	 * @param id int, Id for the eserver to use to delete the object.*/
	public DeleteObjectCR(int id) {
		// Id is the entity key
		mId = id;
	}

	/** Default constructor, does no initialization. */
	public DeleteObjectCR() {
	}

	/**
	 * Entity Accessor for delete request.
	 * @return int Id for the entity*/
	public int getId() {
		// This is 0 when the no-argument constructor was used and setId was never called.
		return mId;
	}

	/**
	 * Mutator
	 * @param id int, Id of a persistent entity*/
	public void setId(int id) {
		mId = id;
	}

}
