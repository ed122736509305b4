/*
 * Converts providers from an input file through ResourceConversion. The resource type name comes
 * from the caller, which main takes from providerTypeName. No title is given, and the option flags
 * are fixed.
 */
package com.dordenia.conversion.careware;

import com.dordenia.conversion.util.ResourceConversion;
import com.dordenia.conversion.util.UtilityConversion;
import com.dordenia.remote.DatabaseServerLocal;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.clinic.ClinicLocationDBKey;

import java.io.File;

public class ProviderConversion extends ResourceConversion
{
  public ProviderConversion(DatabaseServerLocal server,
          File inputFile,
          UtilityConversion utilityConversion,
          ClinicDBKey clinicKey,
          ClinicLocationDBKey locationKey,
          String resourceTypeName)
  {
    // The title is null, unlike the "Dr" that physicians get; the booleans are positional and must
    // follow ResourceConversion's constructor order.
    super(server, inputFile, utilityConversion, clinicKey, locationKey,
            resourceTypeName, null, false,
            true, true,
            true, true,
            false, false);
  }
}
