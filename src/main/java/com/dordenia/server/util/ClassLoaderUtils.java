package com.dordenia.server.util;

import java.net.URL;

/**
 * Finds class path resources whichever class loader holds them: the server, the servlet
 * container and the admin tools each load the classes and resources differently.
 */
public class ClassLoaderUtils {

    private ClassLoaderUtils() {
    }

    /**
     * Looks the resource up with the thread's context class loader, then with the loader of this
     * class, then with the loader of the calling class. A name starting with '/' is tried again
     * without it, since class loaders take names without the leading slash.
     *
     * @param resourceName class path name, e.g. "com/dordenia/server/gateway/ref/Codes.csv"
     * @param callingClass the class asking for the resource
     * @return the resource URL, or null if no loader has it
     */
    public static URL getResource(String resourceName, Class<?> callingClass) {
        URL url = null;
        ClassLoader contextLoader = Thread.currentThread().getContextClassLoader();
        if (contextLoader != null) {
            url = contextLoader.getResource(resourceName);
        }
        if (url == null) {
            ClassLoader ownLoader = ClassLoaderUtils.class.getClassLoader();
            if (ownLoader != null) {
                url = ownLoader.getResource(resourceName);
            }
        }
        if (url == null) {
            ClassLoader callerLoader = callingClass.getClassLoader();
            if (callerLoader != null) {
                url = callerLoader.getResource(resourceName);
            }
        }
        if (url == null && resourceName != null && resourceName.length() > 0 && resourceName.charAt(0) == '/') {
            return getResource(resourceName.substring(1), callingClass);
        }
        return url;
    }
}
