/*
 * Supplies a report's template name, parameters and items, each computed from the given print
 * options.
 */
package com.dordenia.client.custom.print;

import java.util.List;
import java.util.Map;
import java.util.Properties;

public interface Printable<T> {

	String getTemplate(Properties options);

	Map<String, Object> getPrintParams(Properties options);

	List<T> getPrintData(Properties options);
}
