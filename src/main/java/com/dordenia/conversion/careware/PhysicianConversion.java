/*
 * Converts physicians from an input file by reusing ResourceConversion. The resource type is fixed
 * to "Physician" and the title to "Dr", with a fixed set of option flags. Unlike providers and
 * adjusters, the caller supplies no type name.
 */
package com.dordenia.conversion.careware;

import com.dordenia.conversion.util.ResourceConversion;
import com.dordenia.conversion.util.UtilityConversion;
import com.dordenia.remote.DatabaseServerLocal;
import com.dordenia.remote.clinic.ClinicDBKey;
import com.dordenia.remote.clinic.ClinicLocationDBKey;

import java.io.File;

public class PhysicianConversion
  extends ResourceConversion
{
  private static final String PHYSICIAN_TITLE = "Dr";

  private static final String PHYSICIAN_RESOURCE_TYPE_NAME = "Physician";

  public PhysicianConversion(DatabaseServerLocal server,
                             File inputFile,
                             UtilityConversion utilityConversion,
                             ClinicDBKey clinicKey,
                             ClinicLocationDBKey locationKey)
  {
    // The boolean flags are passed positionally, so their order must match ResourceConversion's
    // constructor.
    super(server, inputFile, utilityConversion, clinicKey, locationKey,
          PHYSICIAN_RESOURCE_TYPE_NAME, PHYSICIAN_TITLE, true,
          true, false,
          true, false, true, false);
  }
}
