package com.dordenia.server.web;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.dordenia.remote.util.BlobDBKey;
import com.dordenia.remote.util.BlobPortion;
import com.dordenia.remote.util.RequestResponse;
import com.dordenia.remote.workflow.TaskDBKey;
import com.dordenia.server.request.BlobSRG;
import com.dordenia.server.request.GetPreviousExternalOrderFileSR;
import com.dordenia.server.request.StoreExternalOrderFileSR;
import com.dordenia.server.request.UpdateExternalOrderStatusSR;
import com.dordenia.server.util.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This servlet provides an API for tracking the status of an external
 * order outside of InnoCare Software. Each external order corresponds to
 * a task in InnoCare Software's internal DB, and each task can be accessed
 * via a randomly-generated key. Getting information from or sending
 * information to a task will require providing this key.
 *
 * <p><b>NOTE:</b> Since the key grants access to a task regardless of the
 * requestor, it is imperative that it is not disclosed to anyone but the
 * external application.</p>
 *
 * <p>For each external order, a temporary task tracking file (TTF) is
 * also created. This file allows keys to be mapped to tasks (along with
 * a few other helpful pieces of information) and enables disabling
 * keys by simply deleting the TTFs.</p>
 *
 * <p>The following API endpoints exist for this servlet:</p>
 *
 * <p><b>POST /orders/<i>key</i>/storeOrderFile</b>: Used for uploading
 * an order file from an external service. The body of the POST should
 * contain a binary blob for the file, and HTTP response codes indicate
 * success/failure.</p>
 *
 * <p><b>POST /orders/<i>key</i>/updateStatus</b>: Used for sending a new
 * status to an external order. The body of the POST should contain an
 * object in the form `{"status":"processing"}` (or `"complete"`), and
 * HTTP response codes indicate success/failure.</p>
 *
 * <p><b>GET /orders/<i>key</i>/getPreviousOrderFile</b>: Used for
 * getting the order file that was sent as part of the current task's
 * previous order. If none was sent, the response code will indicate
 * that, and the body will not contain a file. HTTP response codes
 * indicate general success/error status.</p>
 *
 * <p>This servlet requires the following init parameters:</p>
 *
 * <ul>
 *   <li>`appl.host`: The hostname for the InnoCare Software application
 *   servlet.</li>
 *   <li>`app.server.name`: The server or database name for the
 *   application servlet.</li>
 *   <li>`ssl`: If "off", SSL connections will not be made to the other
 *   servlets; otherwise they will.</li>
 *   <li>`log.directory`: Specifies the directory where log files for
 *   this servlet should be written.</li>
 *   <li>`web.requests.dir`: Specifies the directory where the TTF files
 *   are stored.</li>
 * </ul>
 */
public class ExternalOrderTrackingServlet extends HttpServlet {
    private static final long serialVersionUID = 1L;

    /**
     * The maximum number of bytes that may be stored in the DB for an
     * external order file. If the client sends more than this many bytes,
     * an error will be returned instead.
     */
    private static final int MAX_BLOB_SIZE = (1024 * 1024 * 10); // 10MB
    
    /**
     * When reading external order files to stream to the client, this
     * is the size of the portion to grab from the DB. We don't stream
     * one byte at a time, but (at least) the reply is not necessarily
     * all in memory at once (so we don't run out).
     */
    private static final int BLOB_PORTION_SIZE = (1024 * 64); // 64K

    /** The init parameter for the name of the app server. */
    private static final String APPLICATION_SERVER_KEY = "app.server.name";

    /** Regular expression pattern for routing requests. */
    private static final Pattern
    ORDER_ROUTING_REGEX = Pattern.compile("/orders/([a-zA-Z0-9\\-_]+)/(storeOrderFile|updateStatus|getPreviousOrderFile)");

    /** The request manager pool for the app server. */
    private SystemRequestManagerPool mRequestManagerPool;

    /** The directory where TTF files are stored. */
    private String mRequestsDirectory;

    /** Parses JSON in requests, and outputs JSON for responses. */
    private final Gson gson = new Gson();

    /**
     * Called once when starting the servlet.
     *
     * @throws javax.servlet.ServletException
     *  If the log.directory init parameter is missing.
     */
    public void init() throws ServletException {
        String logDirectory = getInitParameter("log.directory");
        if (logDirectory == null) {
            throw new ServletException("Required parameter 'log.directory' not specified");
        }

        boolean enableSSL = true;
        String ssl = getInitParameter("ssl");
        if (ssl != null && ssl.equalsIgnoreCase("off")) {
            enableSSL = false;
        }

        // Start the logger.
        String loggerFilePath = new File(logDirectory, "AppointmentConfirmationServlet").getPath();
        Logger defaultLogger = new Logger(loggerFilePath, false, true, 4, false);
        Logger.setDefaultLogger(defaultLogger);

        String applicationHost = getInitParameter("appl.host");
        String applicationServerName = getInitParameter("app.server.name");
        mRequestManagerPool = new SystemRequestManagerPool(applicationHost, applicationServerName, enableSSL, defaultLogger);

        mRequestsDirectory = getInitParameter("web.requests.dir");
    }

    public void destroy() {
        mRequestManagerPool.shutdown();
    }

    @Override
    protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
        resp.setCharacterEncoding("utf-8");
        String path = req.getPathInfo();
        Matcher routeMatcher = null;

        if (path == null) {
            handleDefaultGetRoute(req, resp);
        } else if ((routeMatcher = ORDER_ROUTING_REGEX.matcher(path)).matches()) {
            String orderKey = routeMatcher.group(1);
            String action = routeMatcher.group(2);

            if (action.equals("getPreviousOrderFile")) {
                getPreviousOrderFile(orderKey, req, resp);
            } else {
                handleDefaultGetRoute(req, resp);
            }
        } else {
            handleDefaultGetRoute(req, resp);
        }
    }

    @Override
    protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
        resp.setCharacterEncoding("utf-8");
        String path = req.getPathInfo();
        Matcher routeMatcher = null;

        if (path == null) {
            handleDefaultPostRoute(req, resp);
        } else if ((routeMatcher = ORDER_ROUTING_REGEX.matcher(path)).matches()) {
            String orderKey = routeMatcher.group(1);
            String action = routeMatcher.group(2);

            if (action.equals("storeOrderFile")) {
                storeOrderFile(orderKey, req, resp);
            } else if (action.equals("updateStatus")) {
                updateOrderStatus(orderKey, req, resp);
            } else {
                handleDefaultPostRoute(req, resp);
            }
        } else {
            handleDefaultPostRoute(req, resp);
        }
    }

    /**
     * Handles a GET request when no valid action was specified in the
     * path. This is just a 404 with a notice that this is the servlet
     * for outside order tracking.
     *
     * @param req The servlet request.
     * @param resp The servlet response.
     */
    private void handleDefaultGetRoute(HttpServletRequest req, HttpServletResponse resp) throws IOException {
        resp.setStatus(HttpServletResponse.SC_NOT_FOUND);
        resp.setContentType("text/plain");
        resp.getWriter().println("InnoCare Software External Order Tracking Servlet");
    }

    /**
     * Handles a POST request when no valid action was specified in the
     * path. This responds with a JSON object indicating that the route
     * was invalid.
     *
     * @param req The servlet request.
     * @param resp The servlet response.
     */
    private void handleDefaultPostRoute(HttpServletRequest req, HttpServletResponse resp) throws IOException {
        resp.setStatus(HttpServletResponse.SC_BAD_REQUEST);
        resp.setContentType("application/json");

        JsonObject errorJson = new JsonObject();
        errorJson.addProperty("errorType", "invalidRoute");
        resp.getWriter().println(errorJson.toString());
    }

    /**
     * Upload a file to an external order. The body of the request will
     * contain the binary contents of the file.
     *
     * @param orderKey The random key for the task.
     * @param req The servlet request.
     * @param resp The servlet response.
     */
    private void storeOrderFile(String orderKey, HttpServletRequest req, HttpServletResponse resp) throws IOException {
        resp.setContentType("application/json");

        // Lookup the TTF.
        OrderTaskFile taskFile = readTaskFile(new File(mRequestsDirectory, "externalOrderTask_" + orderKey));
        JsonObject respJson = new JsonObject();

        if (taskFile == null) {
            resp.setStatus(HttpServletResponse.SC_BAD_REQUEST);
            respJson.addProperty("errorType", "invalidKey");
        } else {
            // Upload the file via the app server.
            RequestResponse uploadResp = uploadBlob(taskFile.getDbName(), taskFile.getClinicId(), req.getInputStream());

            if (!uploadResp.isOkay()) {
                if (uploadResp.getResultCode() == RequestResponse.INVALID_AMOUNT) {
                    // The file was too large.
                    resp.setStatus(HttpServletResponse.SC_BAD_REQUEST);
                    respJson.addProperty("errorType", "other");
                    respJson.addProperty("errorDetails", "File was too large");
                } else {
                    // The upload failed.
                    resp.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
                    respJson.addProperty("errorType", "other");
                    respJson.addProperty("errorDetails", "During upload, InnoCare Software result code " + uploadResp.getResultCode());
                }
            } else if (uploadResp.getDetail() == null) {
                // Nothing was uploaded.
                resp.setStatus(HttpServletResponse.SC_BAD_REQUEST);
                respJson.addProperty("errorType", "other");
                respJson.addProperty("errorDetails", "File was empty");
            } else {
                // Ask InnoCare Software to attach it to the task.
                BlobDBKey blobKey = (BlobDBKey) uploadResp.getDetail();
                StoreExternalOrderFileSR sr = new StoreExternalOrderFileSR(
                    taskFile.getDbName(),
                    taskFile.getClinicId(),
                    new TaskDBKey(taskFile.getTaskId()),
                    blobKey
                );
                RequestResponse srResp = mRequestManagerPool.processRequest(sr);

                if (!srResp.isOkay()) {
                    resp.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
                    respJson.addProperty("errorType", "other");
                    respJson.addProperty("errorDetails", "InnoCare Software result code " + srResp.getResultCode());
                } else {
                    resp.setStatus(HttpServletResponse.SC_OK);
                }
            }
        }

        resp.getWriter().write(respJson.toString());
    }

    /**
     * Takes the binary contents of a blob and uploads them to the
     * InnoCare DB.
     *
     * @param dbName The DB name.
     * @param clinicId The clinic ID.
     * @param blobStream An InputStream where the blob can be read from.
     *
     * @return The response from the first failed upload request.
     *  If the blob is larger than can be stored, an error is returned.
     *  Otherwise, a RequestResponse is returned where the BlobDBKey
     *  for the file can be retrieved from `resp.detail`.
     */
    private RequestResponse uploadBlob(String dbName, int clinicId, InputStream blobStream) throws IOException {
        BlobDBKey blobKey = null;
        long totalSize = 0;
        byte[] buf = new byte[BLOB_PORTION_SIZE];
        int portionSize;

        // Copy the byte stream to the DB.
        while ((portionSize = blobStream.read(buf)) != -1) {
            byte[] portion = new byte[portionSize];
            System.arraycopy(buf, 0, portion, 0, portionSize);

            totalSize += portionSize;
            if (totalSize > MAX_BLOB_SIZE) {
                return new RequestResponse(RequestResponse.INVALID_AMOUNT);
            }
            if (blobKey == null) {
                // First portion, so upload and get the key.
                RequestResponse resp = mRequestManagerPool.processRequest(
                    new BlobSRG.CreateBlobSR(dbName, clinicId, portion)
                );
                if (!resp.isOkay()) {
                    return resp;
                }
                blobKey = (BlobDBKey) resp.getDetail();
            } else {
                // Append the next portion.
                RequestResponse resp = mRequestManagerPool.processRequest(
                    new BlobSRG.AppendBlobPortionSR(dbName, clinicId, blobKey, portion)
                );
                if (!resp.isOkay()) {
                    return resp;
                }
            }
        }

        // If we made it this far, the entire thing uploaded okay.
        return new RequestResponse(blobKey);
    }

    /**
     * Updates an order's status to flag it as being processed or
     * completed, so our users know the status. This is done
     * by the external application, not InnoCare Software, and is about
     * how far along the external application is in processing the order.
     *
     * @param orderKey The random key for the task.
     * @param req The servlet request.
     * @param resp The servlet response.
     */
    private void updateOrderStatus(String orderKey, HttpServletRequest req, HttpServletResponse resp) throws IOException {
        resp.setContentType("application/json");

        // Parse the body of the request.
        UpdateExternalOrderStatusSR.Status newStatus;
        try {
            JsonElement reqJson = new JsonParser().parse(req.getReader());
            JsonObject reqBody = reqJson.getAsJsonObject();
            String newStatusStr = reqBody.get("status").getAsString();
            newStatus = UpdateExternalOrderStatusSR.Status.valueOf(newStatusStr.toUpperCase());
        } catch (RuntimeException ex) {
            resp.setStatus(HttpServletResponse.SC_BAD_REQUEST);
            JsonObject errorJson = new JsonObject();
            errorJson.addProperty("errorType", "other");
            errorJson.addProperty("errorDetails", "Invalid request body");
            resp.getWriter().write(errorJson.toString());
            return;
        }

        // Lookup the TTF.
        OrderTaskFile taskFile = readTaskFile(new File(mRequestsDirectory, "externalOrderTask_" + orderKey));
        JsonObject respJson = new JsonObject();

        if (taskFile == null) {
            resp.setStatus(HttpServletResponse.SC_BAD_REQUEST);
            respJson.addProperty("errorType", "invalidKey");
        } else {
            // Ask InnoCare Software to update the status.
            UpdateExternalOrderStatusSR sr = new UpdateExternalOrderStatusSR(
                taskFile.getDbName(),
                taskFile.getClinicId(),
                new TaskDBKey(taskFile.getTaskId()),
                newStatus
            );
            RequestResponse srResp = mRequestManagerPool.processRequest(sr);

            if (srResp.getResultCode() == RequestResponse.OKAY) {
                resp.setStatus(HttpServletResponse.SC_OK);
            } else {
                resp.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
                respJson.addProperty("errorType", "other");
                respJson.addProperty("errorDetails", "InnoCare Software result code " + srResp.getResultCode());
            }
        }

        resp.getWriter().write(respJson.toString());
    }

    /**
     * Gets the file from the most-recent order in the task. If the
     * request is successful, the body of the response will contain the
     * binary contents of the file.
     *
     * @param orderKey The random key for the task.
     * @param req The servlet request.
     * @param resp The servlet response.
     */
    private void getPreviousOrderFile(String orderKey, HttpServletRequest req, HttpServletResponse resp) throws IOException {
        resp.setContentType("application/json");
        OrderTaskFile taskFile = readTaskFile(new File(mRequestsDirectory, "externalOrderTask_" + orderKey));
        JsonObject errorRespJson = new JsonObject();
        boolean success = false; // True if the response body was already written.

        if (taskFile == null) {
            resp.setStatus(HttpServletResponse.SC_BAD_REQUEST);
            errorRespJson.addProperty("errorType", "invalidKey");
        } else {
            // Grab the file key from the task.
            RequestResponse srResp = mRequestManagerPool.processRequest(
                new GetPreviousExternalOrderFileSR(
                    taskFile.getDbName(),
                    taskFile.getClinicId(),
                    new TaskDBKey(taskFile.getTaskId())
                )
            );

            if (srResp.isOkay()) {
                // We got the key. Now, stream the file to the output.
                BlobDBKey blobKey = (BlobDBKey) srResp.getDetail();
                resp.setStatus(HttpServletResponse.SC_OK);
                resp.setContentType("application/octet-stream");

                RequestResponse downloadResp = downloadBlob(
                    taskFile.getDbName(),
                    taskFile.getClinicId(),
                    blobKey,
                    resp.getOutputStream()
                );

                if (!downloadResp.isOkay()) {
                    Logger.getDefaultLogger().println("Error occurred while streaming blob to client");
                    Logger.getDefaultLogger().log(downloadResp, null, 0L);
                    if (!resp.isCommitted()) {
                        resp.reset();
                        resp.setCharacterEncoding("utf-8");
                        resp.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
                        resp.setContentType("application/json");
                        errorRespJson.addProperty("errorType", "other");
                        errorRespJson.addProperty("errorDetails", "InnoCare Software result code " + downloadResp.getResultCode());
                        resp.getOutputStream().write(errorRespJson.toString().getBytes("UTF-8"));
                    }
                    success = true;
                } else {
                    success = true;
                }
            } else {
                resp.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
                errorRespJson.addProperty("errorType", "other");
                errorRespJson.addProperty("errorDetails", "InnoCare Software result code " + srResp.getResultCode());
            }
        }

        if (!success) {
            resp.getWriter().write(errorRespJson.toString());
        }
    }

    /**
     * Downloads the binary content of the blob using successive
     * requests to the InnoCare Software application server.
     *
     * @param dbName The DB name.
     * @param clinicId The clinic ID.
     * @param blobKey The key for the blob in the DB.
     * @param dest Where the binary data should be written.
     *
     * @return The response from the first failed request.
     *  Otherwise, `resp.isOkay()` will be true when returned,
     *  and the contents of the file will have been written to `dest`.
     */
    private RequestResponse downloadBlob(String dbName, int clinicId, BlobDBKey blobKey, OutputStream dest) throws IOException {
        // First, get the size.
        RequestResponse grabResp = mRequestManagerPool.processRequest(
            new BlobSRG.GrabBlobSR(dbName, clinicId, blobKey)
        );

        if (!grabResp.isOkay()) {
            return grabResp;
        }

        long blobSize = (Long) grabResp.getDetail();
        long pos = 0;

        // Now, read and write the necessary portions to the output.
        while (pos < blobSize) {
            RequestResponse portionResp = mRequestManagerPool.processRequest(
                new BlobSRG.ReadBlobPortionSR(dbName, clinicId, blobKey, pos, (int) Math.min(blobSize - pos, BLOB_PORTION_SIZE))
            );

            if (!portionResp.isOkay()) {
                mRequestManagerPool.processRequest(
                    new BlobSRG.ReleaseBlobSR(dbName, clinicId, blobKey)
                );
                return portionResp;
            } else {
                BlobPortion portion = (BlobPortion) portionResp.getDetail();
                dest.write(portion.getContents());
                pos += portion.getContents().length;
            }
        }

        // Finally, release it.
        RequestResponse releaseResp = mRequestManagerPool.processRequest(
            new BlobSRG.ReleaseBlobSR(dbName, clinicId, blobKey)
        );
        return releaseResp;
    }

    /**
     * Reads a TTF and returns its contents. Also checks if it has
     * expired.
     *
     * @param f The file to read.
     *
     * @return The object representation of the TTF, or null if it was
     *  not found or has expired.
     */
    private OrderTaskFile readTaskFile(File f) {
        try {
            OrderTaskFile result;
            FileReader reader = new FileReader(f);
            try {
                result = gson.fromJson(reader, OrderTaskFile.class);
            } finally {
                reader.close();
            }

            if (!result.isExpired()) {
                return result;
            }

            // It expired, so delete it.
            f.delete();
            return null;
        } catch (FileNotFoundException ex) {
            // The file was not found.
            return null;
        } catch (IOException ex) {
            // The file could not be read.
            return null;
        }
    }

    /**
     * Representation of a task tracking file, which is used to store
     * the association of an InnoCare task to a randomly-generated key.
     *
     * This is also what is stored in the TTF in JSON format.
     */
    public static class OrderTaskFile {
        private String dbName;
        private int clinicId;
        private int taskId;
        private long expiresAt;

        /**
         * Creates a new representation.
         *
         * @param dbName The name of the DB.
         * @param clinicId The ID of the clinic.
         * @param taskId The ID of the task.
         * @param expiresAt The timestamp when this file expires.
         */
        public OrderTaskFile(String dbName, int clinicId, int taskId, long expiresAt) {
            this.dbName = dbName;
            this.clinicId = clinicId;
            this.taskId = taskId;
            this.expiresAt = expiresAt;
        }

        /**
         * Returns the name of the DB.
         *
         * @return The DB name.
         */
        public String getDbName() {
            return dbName;
        }

        /**
         * Returns the clinic ID referenced in this file.
         *
         * @return The clinic ID.
         */
        public int getClinicId() {
            return clinicId;
        }

        /**
         * Returns the ID of the task referenced in this file.
         *
         * @return The task ID.
         */
        public int getTaskId() {
            return taskId;
        }

        /**
         * Returns the timestamp when this file expires. It can't be used
         * after that.
         *
         * @return The timestamp, in milliseconds.
         */
        public long getExpiryTimestamp() {
            return expiresAt;
        }

        /**
         * Determines whether this file has expired, and can no longer
         * be used to access an external order.
         *
         * @return true if the current timestamp is more recent than the
         *  timestamp returned in getExpiryTimestamp().
         */
        public boolean isExpired() {
            if (expiresAt < System.currentTimeMillis()) {
                return true;
            } else {
                return false;
            }
        }
    }
}
