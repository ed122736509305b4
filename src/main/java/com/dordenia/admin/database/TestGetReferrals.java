/*
 * Command-line check that opens a local directory database connection, builds a local database
 * server object over it, and prints each customer referral source type key as "id: name". main
 * installs a default logger, then passes processAction an action that sends a
 * GetCustomerReferralSourceTypeKeysSR to the server's customer manager. processAction must set the
 * server before it runs the action, because the action reads it through getServer. The action runs
 * under Subject.doAsPrivileged with a subject created by the installed policy.
 */
package com.dordenia.admin.database;

import com.dordenia.remote.DatabaseServerLocal;
import com.dordenia.remote.util.ReferralDBKey;
import com.dordenia.server.auth.XMLPolicyFile;
import com.dordenia.server.database.DirectoryManager;
import com.dordenia.server.manager.CustomerManagerLocal;
import com.dordenia.server.manager.UserManagerLocal;
import com.dordenia.server.request.ReferralSRG;
import com.dordenia.server.util.DBEventPublisher;
import com.dordenia.server.util.Logger;

import java.security.Policy;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;

import javax.security.auth.Subject;

public class TestGetReferrals {

    private DatabaseServerLocal server;
    private Subject subject;

    public static void main(String[] args) {

        // Installed first so anything that later asks for the default logger receives this one.
        Logger.setDefaultLogger(new Logger(TestGetReferrals.class.getSimpleName(), true, true, 4, false));
        final TestGetReferrals command = new TestGetReferrals();

        try {

            // The cast relies on the action returning the key array; exceptions thrown inside run
            // reach the catch below, checked ones wrapped in PrivilegedActionException.
            ReferralDBKey[] gaR =
                (ReferralDBKey[])command.processAction(new PrivilegedExceptionAction<Object>() {
                                                           public Object run() throws Exception {
                                                                   ReferralSRG.GetCustomerReferralSourceTypeKeysSR
                                                                       ccaSR =
                    new ReferralSRG.GetCustomerReferralSourceTypeKeysSR(System.getProperty("ServerName"),
                                                                        "CS-CA");

                                                                   ReferralDBKey[] caResponse =
                                                                       command.getServer().getCustomerManager()
                                                                           .getCustomerReferralSourceTypeKeys(ccaSR);
                                                                   
                                                               return caResponse;
                                                           }
                                                       });

            for (int i = 0; i < gaR.length; i++) {

                System.out.println(gaR[i].getID() + ": " + gaR[i].getName());
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Printed whether the query succeeded or failed.
            System.out.println("Processing complete");
        }
    }

    protected Logger getLogger() {
        return Logger.getDefaultLogger();
    }

    /**
     * processes the command
     * @param action action to perform
     * @throws PrivilegedActionException
     */
    public Object processAction(PrivilegedExceptionAction<Object> action) throws PrivilegedActionException {

        // get the name of the directory database
        String directoryName = System.getProperty("DirectoryDbName");

        // create a logger that writes to the database
        Logger dbLogger = new Logger(directoryName, false, true, 4, true);
        dbLogger.setForcedEntryMS(1000L);
        // The text before the first "@" is the name the database logger is registered under, e.g.
        // "dir@host" gives "dir"; with no "@" the whole name is used.
        String dbName = directoryName.split("@")[0];
        Logger.addLogger(dbName, dbLogger);

        // set up directory server connection
        DBEventPublisher publisher = new DBEventPublisher();
        DirectoryManager directoryMgr = new DirectoryManager(directoryName, 1, -1,
                                                             true, dbLogger, publisher, null, null, false, 1);
        // Opened before the managers and the server are built, since all of them are constructed
        // over this connection.
        directoryMgr.open();

        // create a DatabaseServer connection
        CustomerManagerLocal custMgr = new CustomerManagerLocal(directoryMgr);
        UserManagerLocal userMgr = new UserManagerLocal(directoryMgr);


        setServer(new DatabaseServerLocal(directoryMgr, System.getProperty("DbName"), null, null, 
                                          1, -1, true,
                                          null, new DBEventPublisher(), "", custMgr, userMgr, false, 1));


        // set security policy
        XMLPolicyFile policy = new XMLPolicyFile();
        // The policy is installed for the whole JVM before the action runs.
        Policy.setPolicy(policy);
        subject = policy.createAllPrincipalSubject();
        // A null access control context runs the action with only this subject's principals rather
        // than the caller's context; the action's result is returned unchanged.
        return Subject.doAsPrivileged(subject, action, null);
    }

    public void setServer(DatabaseServerLocal server) {
        this.server = server;
    }

    public DatabaseServerLocal getServer() {
        return server;
    }
}
