package com.dordenia.remote.billing;

import com.dordenia.remote.database.IDBKey;

/**
 * ClinicDBKey or PatientDBKey
 */
public interface IChargeOwnerDBKey extends IDBKey
{
}
