/*
 * Loads text templates from files named by system properties and compiles each into a
 * MessageFormat. Each result is kept in a static cache keyed by the property name, not by the file
 * path, so later edits to the file are not seen.
 */
package com.dordenia.server.util;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class IOUtils {

    /**
     * A concurrent map lets threads look up templates without locking. If two threads race on the
     * first load, the file is read twice and the later put wins.
     */
    private static final Map<String, MessageFormat> templatesCache = new ConcurrentHashMap<String, MessageFormat>();

    public static MessageFormat readTemplate(String templatePropertyKey)
        throws IOException {
        MessageFormat template = templatesCache.get(templatePropertyKey);
        if (template == null) {
            //  read the template file if not yet cached

            String templateProp = System.getProperty(templatePropertyKey);
            FileReader input = null;
            // An unset property yields null and nothing is cached, so a property set later is
            // still picked up.
            if (templateProp == null) {
                return null;
            }
            try {
                char[] buffer = new char[64 * 1024];
                // FileReader decodes with the platform default charset.
                input = new FileReader(new File(templateProp));
                StringBuilder builder = new StringBuilder();
                int bufferSize = 0;
                // read returns -1 at end of file, which ends the loop.
                while ((bufferSize = input.read(buffer)) > 0) {
                    builder.append(buffer, 0, bufferSize);
                }
                template = new MessageFormat(builder.toString());
                templatesCache.put(templatePropertyKey, template);
            } finally {
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException ex) {
                        //  can't do anything here
                    }
                }
            }
        }
        return template;
    }
}
