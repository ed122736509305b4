package com.dordenia.conversion.util;

import com.dordenia.admin.util.IDatabaseApplication;
import com.dordenia.admin.util.LaunchUtility;
import com.dordenia.remote.DatabaseServerLocal;
import com.dordenia.server.util.Logger;

/**
 * This program is used to run conversion utilities for a new release.
 *
 */
public class ReleaseConversion implements IDatabaseApplication {
  /**
   * Application entry point.  Simply forwards the call to the
   * <code>LaunchUtility</code> which does all the work.
   *
   * @param args  program arguments
   */
  public final static void main(String[] args) throws Throwable {
    // The constructor is private, so this is the only place an instance is made. Anything thrown
    // by the launch leaves main unchanged.
    LaunchUtility.launch(args, new ReleaseConversion());
  }

  /**
   * Private constructor to ensure the only instance is created via this class.
   */
  private ReleaseConversion() {
  }

  /**
   * Return the application name as is appears to the user.
   *
   * @return The application name.
   */
  public String getApplicationName() {
    // This fixed literal is shown to the user, so changing it changes the displayed name.
    return "ReleaseConversion";
  }

  /**
   * Runs the conversion steps for this release.  This release needs none,
   * so it only logs that fact.
   *
   * @param   server          server on which to execute
   * @param   isVerbose       true means the standard output should be verbose
   * @param   isDoUpdate      true means write data to database, false means
   *                          don't actually make any changes to database.
   *
   * @exception Exception if anyone of the tasks failed
   */
  public void run(DatabaseServerLocal server, boolean isVerbose, boolean isDoUpdate)
    throws Exception {

    //****************************************************
    // Put any steps that need to be done to get to the
    // next release version here
    //****************************************************
    Logger.getDefaultLogger().println("<<<<< No conversion required for Release 10.5 >>>>>", true);
  }
}
