package com.dordenia.remote.util;

/**
 * This represents configuration items on the client side.
 */
@Deprecated
public class ClientConfiguration {

    /**
     * 4*1024*1024 = 4,194,304 bytes.
     */
    public static final int DEFAULT_MAX_DOCUMENT_SIZE = 4*1024*1024; // 4MB as default size
    public static final int DEFAULT_RECONNECTION_POLL_MS = 5000;

    /**
     * This is null until setConfiguration runs, so getConfiguration can return null; check
     * isInitialized first. Each set call replaces the whole instance, with no synchronization.
     */
    private static ClientConfiguration sProperties;

    /**
     * Sets the configuration from two integer properties
     *
     * @param pMaxDocumentSize Maximum size allowed.
     * @param pReconnectionPollMs The milliseconds checked between retries of reconnection.
     */
    public static void setConfiguration(int pMaxDocumentSize, int pReconnectionPollMs) {
        sProperties = new ClientConfiguration(pMaxDocumentSize, pReconnectionPollMs);
    }

    /**
     * Sets the configuration with an unlimited document size and the default reconnection poll delay
     */
    public static void setConfiguration() {
        // Integer.MAX_VALUE serves as no practical size limit.
        setConfiguration(Integer.MAX_VALUE, DEFAULT_RECONNECTION_POLL_MS);
    }

    /**
     * Checks if the configuration is set-up
     * @return boolean
     */
    public static boolean isInitialized(){
        if (sProperties != null)
            return true;
        return false;
    }

    /**
     * Get the configuration set.
     *
     * @return ClientConfiguration Everything is provided by the #setConfiguration function.
     */
    public static ClientConfiguration getConfiguration() {
        return sProperties;
    }

    // the actual configuration value
    private int mMaxDocumentSize;
    private int mReconnectionPollMS;

    /**
     * Create two integer property
     *
     * @param pMaxDocumentSize Maximum size allowed.
     * @param pReconnectionPollMs The milliseconds checked between retries of reconnection.
     */
    private ClientConfiguration(int pMaxDocumentSize, int pReconnectionPollMs) {
        mMaxDocumentSize = pMaxDocumentSize;
        mReconnectionPollMS = pReconnectionPollMs;
    }

    /**
     * Get Maximum allowed document size.
     *
     * @return int
     */
    public int getMaxDocumentSize() {
        return mMaxDocumentSize;
    }

    /**
     * Time to wait between retries to try and reconnect to the DB Server.
     *
     * @return int
     */
    public int getReconnectionPollMS() {
        return mReconnectionPollMS;
    }
}
