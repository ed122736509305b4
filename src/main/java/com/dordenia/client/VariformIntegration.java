/*
 * Sends JSON requests over HTTP to a locally installed scanning application and turns its JSON
 * replies into typed responses. send first launches the application's executable, then reads the
 * server base URL from a config file in the user's local application data folder, then posts the
 * request, repeating while the response asks for a retry and the overall retry window is still
 * open. Each request subclass supplies its path and its reply parsing, while the base class
 * serializes the request object itself with a shared Gson whose naming strategy drops the "m"
 * field prefix. Below that, submitServiceRequest retries refused connections within its own time
 * limit.
 */
package com.dordenia.client;

import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.annotations.SerializedName;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.lang.reflect.Field;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * This class handles communication with the Variform software
 * Follows JSON format for data exchange
 */
public class VariformIntegration {
	/**
	 * How long startVariform polls for the launch process to exit, in milliseconds.
	 */
	private static final int VARIFORM_START_TIMEOUT = 5000;
	/**
	 * Window, in milliseconds, within which one submitServiceRequest call keeps retrying refused
	 * connections.
	 */
	private static final int VARIFORM_CONNECT_TIMEOUT = 30000;
	/**
	 * Pause in milliseconds between attempts in send when a response asks for a retry.
	 */
	private static final int VARIFORM_RETRY_DELAY = 2000;
    /**
     * Overall window, in milliseconds, for send's retry loop, measured from just before the first
     * attempt.
     */
    private static final int VARIFORM_RETRY_TIMEOUT = 30000;
    
    /**
     * sends the request to the Variform software, retrying while the
     * response asks for it
     * @param req the request to send
     * @return the last response received
     * @throws IOException
     * @throws InterruptedException
     */
	public static VariformResponse send(VariformRequest req) throws IOException, InterruptedException {
        startVariform();
        
        String serviceLocation = readServiceLocation();
        
        VariformResponse result = null;
        
        long startTime = System.currentTimeMillis();
        
        // Ends when a response does not need a retry, or when the window has passed, in which case
        // the last response, which still asks for a retry, is returned. For example, a reply that
        // always asks for a retry is re-requested about every 2 s plus request time until 30 s
        // have passed.
        while ( (result == null) || result.needsRetry()) {

            if (System.currentTimeMillis() > startTime + VARIFORM_RETRY_TIMEOUT) {
                return result;
            }
            
            // No pause before the first attempt.
            if (result != null) {
            	Thread.sleep(VARIFORM_RETRY_DELAY);
            }
            
            result = submitServiceRequest(req, serviceLocation);
        }
        
        return result;
    }
	
	private static boolean startVariform() throws IOException, InterruptedException {
    	String execPath = null;
    	
    	// Prefers the 32-bit program folder, and falls back to the standard program folder when
    	// that variable is unset or the executable is not there.
    	if (System.getenv("PROGRAMFILES(X86)")!=null) {
    		execPath = System.getenv("PROGRAMFILES(X86)") + File.separator + "Varifit 3-D Analytics" + File.separator + "VARIFIT.exe";
    	}
    	
    	if (execPath==null || !(new File(execPath).exists()) ) {
    		execPath = System.getenv("PROGRAMFILES") + File.separator + "Varifit 3-D Analytics" + File.separator + "VARIFIT.exe";
    	}
    	
    	Process proc = Runtime.getRuntime().exec(new String[] {execPath});
    	
    	int exitValue = -1;
    	long startTime = System.currentTimeMillis();
    	// Polls every 500 ms for up to 5 s; exitValue throws IllegalThreadStateException while the
    	// process is still running, so exitValue stays -1 if it never ends.
    	while (System.currentTimeMillis() - startTime < VARIFORM_START_TIMEOUT) {
    		try {
    			exitValue = proc.exitValue();
    			break;
    		} catch (IllegalThreadStateException ex) {
    			Thread.sleep(500);
    		}
    	}
    	
    	// 0 gives true, a process still running at the timeout gives false, and any other exit
    	// code gives an IOException.
    	if (exitValue == 0) {
    		return true;
    	} else if (exitValue == -1) {
    		return false;
    	} else {
    		throw new IOException("Variform start command returned exit code " + exitValue);
    	}
    }

    private static String readServiceLocation() throws IOException {
        String localAppData = null;
        
        String osName = System.getProperty("os.name");
        
        // os.name chooses the local app data folder: for XP and Vista the path is built under
        // user.home, and every other system reads LOCALAPPDATA.
        if (osName.equalsIgnoreCase("Windows XP")) {
        	// WinXP does not support the LOCALAPPDATA environment variable
            localAppData = new File(System.getProperty("user.home"), "Local Settings" + File.separator + "Application Data").getAbsolutePath();
        } else if (osName.equalsIgnoreCase("Windows Vista")) {
            localAppData = new File(System.getProperty("user.home"), "AppData" + File.separator + "Local").getAbsolutePath();
        } else {
        	// Finally the good way to read the location
        	localAppData = System.getenv("LOCALAPPDATA");
        }
        
        // Only the first line of this file is read, and it is used as the base URL; the request
        // path, such as "/scan", is appended to it directly.
        File serviceLocFile = new File(localAppData, "Variform3D" + File.separator + "varifit_web_server_url.conf");
    
        BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(serviceLocFile), "utf-8"));
        String serviceLocation = reader.readLine();
        reader.close();
        
        return serviceLocation;
    }

    private static VariformResponse submitServiceRequest(VariformRequest req, String serviceLocation) throws IOException {
        URL target = new URL(serviceLocation + req.getHttpRequestPath());
        
        long startTime = System.currentTimeMillis();
        
        IOException lastException = null;

        // Only ConnectException is retried, about once a second until 30 s have passed; any other
        // IOException, including one from processResponse, propagates at once.
        while (System.currentTimeMillis() < startTime + VARIFORM_CONNECT_TIMEOUT) {
	        try {
		        HttpURLConnection conn = (HttpURLConnection) target.openConnection();
		        conn.setRequestMethod("POST");
		        conn.setRequestProperty("Accept", req.getHttpRequestAccept());
		        conn.setRequestProperty("Content-Type", req.getHttpRequestContentType());
		        conn.setDoOutput(true);
		        // The body must be written before getResponseCode sends the request, and
		        // writeRequestBody closes the output stream when it is done.
		        req.writeRequestBody(conn.getOutputStream());
		
		        int respCode = conn.getResponseCode();
		        
		        // getErrorStream is non-null only for an error status that has a body, so error
		        // bodies reach processResponse just as success bodies do.
		        InputStream bodyStream = conn.getErrorStream();
		        if (bodyStream == null) {
		        	bodyStream = conn.getInputStream(); 
		        }
		        
		        // The finally block closes the stream and disconnects even when parsing throws.
		        try {
		        	return req.processResponse(respCode, bodyStream);
		        } finally {
		        	bodyStream.close();
		        	conn.disconnect();
		        }
	        } catch (ConnectException ex) {
	        	ex.printStackTrace();
	        	lastException = ex;
	        	
	        	try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
	        }
        }

        // Reached after every attempt in the window was refused, and rethrows the last
        // ConnectException.
        throw lastException;
    }
    
    /**
     * convert the variform request to JSON data
     */
    public static abstract class VariformRequest {

        public abstract String getHttpRequestPath();

        public String getHttpRequestContentType() {
            return "application/json";
        }

        public String getHttpRequestAccept() {
            return "application/json";
        }

        /**
         * Serializes this request's own fields, so subclass fields become JSON properties named by
         * getGson's strategy, for example mClientShoeSize becomes "clientShoeSize". Closing the
         * writer also closes the connection's stream.
         */
        public void writeRequestBody(OutputStream out) throws IOException {
            OutputStreamWriter writer = new OutputStreamWriter(out, "utf-8");
            getGson().toJson(this, writer);
            writer.close();
        }

        /**
         * Expects a top-level JSON object and returns its "Result" member, which is null when that
         * member is absent; a root that is not an object fails the cast.
         */
        protected JsonObject parseJsonStream(InputStream in) throws IOException {
            InputStreamReader reader = new InputStreamReader(in, "utf-8");

            JsonParser parser = new JsonParser();
            JsonObject body = (JsonObject) parser.parse(reader);

            return body.getAsJsonObject("Result");
        }

        /**
         * A 200 whose Result carries a non-empty string errorType is reported as 500, so isOkay
         * returns false; every other code passes through unchanged.
         */
        protected int adjustResponseCode(int responseCode, JsonObject body) {
            if (responseCode == HttpURLConnection.HTTP_OK) {
            	JsonElement errorType = body.get("errorType");
            	if (errorType instanceof JsonPrimitive) {
            		JsonPrimitive errorTypePrim = (JsonPrimitive)errorType;
            		if (errorTypePrim.isString()) {
            			String errorTypeStr = errorTypePrim.getAsString();
            			if (errorTypeStr.length() > 0) {
            				return HttpURLConnection.HTTP_INTERNAL_ERROR;
            			}
            		}
            	}
            }
            
            return responseCode;
        }
        
        /**
         * By default the body is not read, and only the raw status code is kept.
         */
        public VariformResponse processResponse(int responseCode, InputStream in) throws IOException {
            return new VariformIntegration.VariformResponse(responseCode);
        }
    }

    /**
     * response information
     */
    public static class VariformResponse {
        private int mResponseCode;

        public VariformResponse() {
        }

        public VariformResponse(int responseCode) {
            mResponseCode = responseCode;
        }
        
        /**
         * The default is no retry; the scan and order responses override this.
         */
        public boolean needsRetry() {
            return false;
        }

        public boolean isOkay() {
            return mResponseCode == HttpURLConnection.HTTP_OK;
        }

        public int getResponseCode() {
            return mResponseCode;
        }

        public void setResponseCode(int responseCode) {
            this.mResponseCode = responseCode;
        }
    }
    
    /**
     * request information
     */
    public static class StartScanRequest extends VariformRequest {
    	private String mOrderTrackingUrl;
    	private String mClientName;
    	private String mClientWeight;
    	private String mClientShoeSize;
    	private String mTechnicianName;
    	
    	public StartScanRequest(String orderTrackingUrl, String clientName, String clientWeight, String clientShoeSize, String technicianName) {
    		this.mOrderTrackingUrl = orderTrackingUrl;
    		this.mClientName = clientName;
    		this.mClientWeight = clientWeight;
    		this.mClientShoeSize = clientShoeSize;
    		this.mTechnicianName = technicianName;
    	}
    	
    	@Override
        public String getHttpRequestPath() {
            return "/scan";
        }

    	@Override
    	public VariformResponse processResponse(int responseCode, InputStream in) throws IOException {
    		// The status code is adjusted first, then the Result fields are mapped onto the
    		// response; setting the code after fromJson replaces any value Gson took from a
    		// "responseCode" property.
    		JsonObject body = parseJsonStream(in);
    		
    		int adjustedResponseCode = adjustResponseCode(responseCode, body);
    		
    		StartScanResponse resp = getGson().fromJson(body, StartScanResponse.class);
	        resp.setResponseCode(adjustedResponseCode);
	        
	        return resp;
    	}
    	
        public String getOrderTrackingUrl() {
            return mOrderTrackingUrl;
        }
        
        public String getClientName() {
            return mClientName;
        }
        
        public String getClientWeight() {
            return mClientWeight;
        }
        
        public String getClientShoeSize() {
            return mClientShoeSize;
        }

        public String getTechnicianName() {
            return mTechnicianName;
        }
    }
    
    /**
     * response information
     */
    public static class StartScanResponse extends VariformResponse {
    	public enum ErrorType {
    		/**
    		 * SerializedName matches the exact errorType strings; Gson yields null for an unknown
    		 * string, which needsRetry treats as no retry.
    		 */
    		@SerializedName("Not Ready")   NOT_READY,
    		@SerializedName("scanInProgress") SCAN_IN_PROGRESS,
    		@SerializedName("other")		  OTHER,
    	}
    	
    	/**
    	 * Filled by Gson from "errorType" and "errorDetails" through the naming strategy, and null
    	 * when those members are absent.
    	 */
    	private ErrorType mErrorType = null;
    	private String mErrorDetails = null;
    	
    	/**
    	 * checks if the response requires retry 
    	 */
    	@Override
        public boolean needsRetry() {
    		// Only NOT_READY repeats the request; SCAN_IN_PROGRESS, OTHER and null end send's
    		// loop.
    		if (mErrorType == ErrorType.NOT_READY) {
    			return true;
    		} else {
    			return false;
    		}
    	}
    	
    	public ErrorType getErrorType() {
    		return mErrorType;
    	}
    	
    	public String getErrorDetails() {
    		return mErrorDetails;
    	}
    }

    /**
     * request information
     */
    public static class SubmitOrderRequest extends VariformRequest {
    	private String mOrderTrackingUrl;
    	private String mOrderFileUrl;
    	private String mClientName;
    	
    	public SubmitOrderRequest(String orderTrackingUrl, String orderFileUrl, String clientName) {
    		this.mOrderTrackingUrl = orderTrackingUrl;
    		this.mOrderFileUrl = orderFileUrl;
    		this.mClientName = clientName;
    	}
    	
    	@Override
        public String getHttpRequestPath() {
            return "/order";
        }
        
        @Override
    	public VariformResponse processResponse(int responseCode, InputStream in) throws IOException {
    		JsonObject body = parseJsonStream(in);
    		
    		int adjustedResponseCode = adjustResponseCode(responseCode, body);
    		
    		// Same order as the scan request: adjust the code, map the Result fields, then set the
    		// adjusted code.
    		SubmitOrderResponse resp = getGson().fromJson(body, SubmitOrderResponse.class);
	        resp.setResponseCode(adjustedResponseCode);
	        
	        return resp;
    	}
    	
    	public String getOrderTrackingUrl() {
    		return mOrderTrackingUrl;
    	}
    	
    	public String getOrderFileUrl() {
    		return mOrderFileUrl;
    	}
    	
    	public String getClientName() {
    		return mClientName;
    	}
    	
    }
    
    /**
     * Response information
     */
    public static class SubmitOrderResponse extends VariformResponse {
    	public enum ErrorType {
    		@SerializedName("Not Ready")   NOT_READY,
    		@SerializedName("scanInProgress") SCAN_IN_PROGRESS,
    		@SerializedName("other")		  OTHER,
    	}
    	
    	private ErrorType mErrorType = null;
 		private String mErrorDetails = null;

		@Override
        public boolean needsRetry() {
    		// As with scans, only NOT_READY makes send retry the order.
    		if (mErrorType == ErrorType.NOT_READY) {
    			return true;
    		} else {
    			return false;
    		}
    	}
    	
    	public ErrorType getErrorType() {
    		return mErrorType;
    	}
    	
    	public String getErrorDetails() {
    		return mErrorDetails;
    	}
    }
    
    /**
     * Built on first use and then shared by every request and response.
     */
    private static Gson gson = null;
    private static Gson getGson() {
        if (gson == null) {
            GsonBuilder b = new GsonBuilder();
            b.setPrettyPrinting();

            // maps field names like "mClientName" to "clientName"
            b.setFieldNamingStrategy(new FieldNamingStrategy() {
                public String translateName(Field f) {
                    // Without this case the general rule would turn "mID" into "iD".
                    if (f.getName().equals("mID")) {
                        return "id";
                    }
                    // Strips an "m" that is followed by a capital letter and lowercases that
                    // letter, so mClientName becomes "clientName"; names like "gson" stay
                    // unchanged.
                    if (f.getName().charAt(0) == 'm' && Character.isUpperCase(f.getName().charAt(1))) {
                        return Character.toLowerCase(f.getName().charAt(1)) + f.getName().substring(2);
                    }

                    return f.getName();
                }
            });

            gson = b.create();
        }
        return gson;
    }
}
