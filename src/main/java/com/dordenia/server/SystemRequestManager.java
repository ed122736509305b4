package com.dordenia.server;

import com.dordenia.remote.DatabaseServerLocal;
import com.dordenia.remote.database.PersistenceException;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.server.auth.XMLPolicyFile;
import com.dordenia.server.manager.CustomerManagerLocal;
import com.dordenia.server.util.ISystemRequest;
import com.dordenia.server.util.Logger;

import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.rmi.RemoteException;
import java.rmi.server.ServerNotActiveException;
import java.rmi.server.UnicastRemoteObject;
import java.security.Policy;
import java.security.PrivilegedExceptionAction;
import java.util.Date;

import javax.security.auth.Subject;

/**
 * Class for processing EMR requests made locally on the server.
 */
public class SystemRequestManager
extends UnicastRemoteObject
implements ISystemRequestManagerLocal, ISystemRequestManager
{
  /**
   * Identifies the serialized form of this remote object class.
   */
  private static final long serialVersionUID = 1L;

  // Our session manager
  private SessionManager mSessionManager;

  // Web Request directory
  private File mWebRequestsDir;

  // IP Address from which system requests are accepted
  private String mSystemRequestHost;

  // Used for making thread safe the generation of system request IDs
  private final String SYSTEM_REQUEST_ID_LOCK = new String();

  // This is the next system request ID to use
  private int mNextSystemRequestID = 1;

  // Subject holding all principals, used when processing system requests
  private final Subject mSubject;


  /**
   * Class constructor
   * 
   * @param port Port at which this EMR server is listening.
   * @param sessionMgr The session manager for the server
   * @param webRequestsDir Point to the server's web requests directory
   * @param systemRequestHost Host name or IP as string representing host from which
   * system requests are allowed.
   * @exception RemoteException 
   */
  public SystemRequestManager(int port,SessionManager sessionMgr, File webRequestsDir,String systemRequestHost)
  throws RemoteException
  {
    // Exports this object on the given port, so remote callers reach processRequest through RMI.
    super(port);
    mSessionManager = sessionMgr;
    mWebRequestsDir = webRequestsDir;
    mSystemRequestHost = systemRequestHost;

    // Get our Subject
    XMLPolicyFile policy = new XMLPolicyFile();
    // Installs the XML policy for the whole JVM, so every later permission check in this process
    // consults it, not only system requests.
    Policy.setPolicy(policy);
    // Every system request later runs as this subject, so whatever the policy grants these
    // principals, a system request gets.
    mSubject = policy.createAllPrincipalSubject();
  }

  /**
   * Get the next system request ID
   */
  private int getNextSystemRequestID()
  {
    // IDs start at 1 and rise by one per call; the int wraps to negative after Integer.MAX_VALUE
    // calls. The lock is a private new String instance rather than a literal, so no other code can
    // hold the same monitor.
    int next;
    synchronized(SYSTEM_REQUEST_ID_LOCK){
      next = mNextSystemRequestID;
      ++mNextSystemRequestID;
    }

    return next;
  }

  /**
   * Method to process a system request that is done locally on the server.
   * Sets the client address, generates the system request ID and lets the
   * system request process itself as the all-principal subject. Only requests
   * from mSystemRequestHost or the local host are permitted.
   * 
   * @param req Reference to the ISystemRequest
   * @param logName Name used by the logging system
   * @return Reference to the RequestResponse object generated during processing
   */
  @Override
  public RequestResponse processRequest(final ISystemRequest req,String logName)
  {
    // Taken before any check so the logged processing time covers validation as well as the run
    // itself.
    Date requestReceivedDate = new Date();
    RequestResponse response = null;

    //Get the logger, and a default logger if that log to be created failed
    Logger loggerObj = Logger.getLogger(logName);
    if (loggerObj == null)
      loggerObj = Logger.getDefaultLogger();

    // Get the source IP address. There may not be one
    // if the client for some reason has shut down the
    // socket.
    String clientAddress;
    // getClientHost throws when this thread is not serving a remote call, so a request made
    // outside RMI is rejected here.
    try{
      clientAddress = getClientHost();
    }
    catch(ServerNotActiveException e){
      clientAddress = "unknown host";
      
      // Log the problem and reject the request
      if(loggerObj != null){
        String msg = "Received system request from <" + clientAddress + ">";
        loggerObj.println(msg,false,true);
      }
      response = new RequestResponse(RequestResponse.NOT_AUTHORIZED);
      return response;
    }

    // We must have a request
    if(req == null){
      // Log the problem and reject the request
      if(loggerObj != null){
        String msg = "Received null system request from <" + clientAddress + ">";
        loggerObj.println(msg,false,true);
      }
      response = new RequestResponse(RequestResponse.NOT_AUTHORIZED);
      return response;
    }

    // Get the local host address as 123.456.789.000
    String localHostAddress;
    // If the local host cannot be resolved the address stays null and only mSystemRequestHost can
    // match below. Both tests are exact string comparisons, so mSystemRequestHost must be written
    // in the same form getClientHost reports.
    try{
      InetAddress localHost = InetAddress.getLocalHost();
      localHostAddress = localHost.getHostAddress();
    }
    catch(UnknownHostException uh){
      localHostAddress = null;
    }

    // Validate the client's IP address
    if(!clientAddress.equals(mSystemRequestHost) && !clientAddress.equals(localHostAddress)){
      // Log the problem and reject the request
      if(loggerObj != null){
        String msg = "Received system request from unauthorized host <" + clientAddress + ">";
        loggerObj.println(msg,false,true);
      }
      response = new RequestResponse(RequestResponse.NOT_AUTHORIZED);
      return response;
    }

    // OK. Set the system request's params and process it

    // Set the client's address
    req.setClientAddress(clientAddress);

    // Set the request ID
    req.setRequestID(getNextSystemRequestID());

    // Set the session ID
    req.setSessionID(-1);

    // Set the request.users name
    req.setRequestUserName("System");

    /*
     ***********************************************************************************************
     * The real work is wrapped in a try/catch to guard against unhandled
     * exceptions thrown by database operations, etc. If an exception occurs, we create and return
     * to the request maker a generic error RequestResponse object.
     ***********************************************************************************************
     */

    //Log the request
    Logger logger = mSessionManager.getDirectoryManager().getLogger();
    // Requests rejected above return before this point, so they get no entry in the directory
    // logger and no response or timing log from the finally block.
    logger.log(req);
    try{
      try{
          // Process the request
          PrivilegedExceptionAction<Object> action = new PrivilegedExceptionAction<Object>() {
            @Override
            public Object run() throws Exception {
              // A PersistenceException becomes a response here instead of escaping; its detail is
              // returned as is when it is already a RequestResponse, otherwise the exception type
              // picks the code.
              try {
                return (req.process(SystemRequestManager.this));
              }
              catch (PersistenceException pe) {
                logger.log(req, pe);
                if (pe.getDetail() instanceof RequestResponse) {
                  return (RequestResponse)pe.getDetail();
                }

                switch (pe.getType()) {
                case 0:
                  return (new RequestResponse(RequestResponse.NOT_FOUND));
                case 8:
                  return (new RequestResponse(RequestResponse.INVALID_STATUS));
                default:
                  return (new RequestResponse(RequestResponse.OTHER_ERROR));
                }
              } // end catch(PersistenceException pe)
            }
          };
          // A null context runs the action with only mSubject's principals, not the caller's
          // protection domains. Checked exceptions arrive wrapped in PrivilegedActionException and
          // fall to the catch below.
          response = (RequestResponse)Subject.doAsPrivileged(mSubject, action, null);
          return response;
      }
      catch(Throwable th){
        // Any other failure, Errors included, becomes code 14, so the caller always gets a
        // response object.
        logger.log(req, th);
        response = new RequestResponse(RequestResponse.SYSTEM_ERROR);
        return response;
      }
    }
    finally{
      //Get the ready time for things
      Date responseReadyDate = new Date();
      // This block runs after a return above has fixed the caller's value; reassigning response
      // below changes only what is logged.
      long processingTimeMS = responseReadyDate.getTime() - requestReceivedDate.getTime();

      // Inset a default response for some reason it hasn't been
      // set to some valid value and then log it.
      if(response == null)
        response = new RequestResponse(RequestResponse.SYSTEM_ERROR);

      // Every request that reached the try block logs exactly one response together with its
      // elapsed milliseconds.
      logger.log(response,req,processingTimeMS);
    }
  } // end method processRequest

  /**
   * Method to obtain the DatabaseServerLocal with the given name
   * 
   * @param dbName The name of the database server wanted
   * @return The DatabaseServerLocal with that name
   */
  public DatabaseServerLocal getDatabaseServerLocal(String dbName){

    // Inquire if if we find one
    return mSessionManager.getDatabaseServer(dbName);
  }

  /**
   * Method to find the one and only CustomerManagerLocal of interest
   * 
   * @return The CustomerManagerLocal
   */
  public CustomerManagerLocal getCustomerManager(){

    // Get the one and only CustomerManagerLocal
    return mSessionManager.getCustomerManagerLocal();
  }

  /**
   * Method to access the EMR server's web request file directory
   * 
   * @return A pointer to the EMR server's web request file directory
   */
  public File getWebRequestsDir(){
    return mWebRequestsDir;
  }

}//end SystemRequestManager
