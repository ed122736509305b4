package com.dordenia.remote.patient;

/**
 * Interface to a database key for a procedure owner.
 */
public interface IProcedureOwnerDBKey extends IProcedureHolderDBKey{
}
