/*
 * Lookup contract returning the licensing bodies recorded for a province, type and specialty key.
 */
package com.dordenia.server.gateway.ref;

import java.util.List;

public interface ILicensingBodyService {

	List<LicensingBody> find(LicensingBodyKey key);
	
}
