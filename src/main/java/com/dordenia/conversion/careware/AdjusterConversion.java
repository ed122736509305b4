/*
 * Sets up a ResourceConversion for one input file, clinic, location and resource type name,
 * passing null and seven fixed flags. The superclass does all the conversion work and defines what
 * the flags mean.
 */
package com.dordenia.conversion.careware;

import com.dordenia.conversion.util.ResourceConversion;
import com.dordenia.conversion.util.UtilityConversion;
import com.dordenia.remote.DatabaseServerLocal;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.clinic.ClinicLocationDBKey;

import java.io.File;

public class AdjusterConversion extends ResourceConversion
{

	public AdjusterConversion(DatabaseServerLocal server,
			File inputFile, UtilityConversion utilityConversion,
			ClinicDBKey clinicKey, ClinicLocationDBKey locationKey,
			String resourceTypeName)
	{
		super( server, inputFile, utilityConversion, clinicKey, locationKey, resourceTypeName, 
			    null, true, 
				true, false, false, false, false, true);
	}

}
