package com.dordenia.client;

import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRPrintFrame;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.engine.util.JRLoader;

/**
 * Loads the compiled reports from the classpath root as the print builders do, fills them, and reads
 * back the printed texts.
 */
public final class ReportTestSupport {

	private ReportTestSupport() {
	}

	/** Loads <code>&lt;name&gt;.jasper</code> from the classpath root. */
	public static JasperReport load(String name) throws JRException {
		URL url = ReportTestSupport.class.getClassLoader().getResource(name + ".jasper");
		assertNotNull(url, name + ".jasper not on the classpath");
		return (JasperReport) JRLoader.loadObject(url);
	}

	/** Fills the report with the beans as the builders do (fields bound by property name). */
	public static JasperPrint fill(String name, Map<String, Object> parameters, Collection<?> beans) throws JRException {
		return JasperFillManager.fillReport(load(name), parameters, new JRBeanCollectionDataSource(beans, false));
	}

	/** A bean stand-in: the bean data sources read a Map's entries as properties. */
	public static Map<String, Object> row(Object... keyValues) {
		Map<String, Object> m = new HashMap<String, Object>();
		for (int i = 0; i < keyValues.length; i += 2) {
			m.put((String) keyValues[i], keyValues[i + 1]);
		}
		return m;
	}

	/** The printed texts, on all pages and inside frames. */
	public static List<String> texts(JasperPrint print) {
		List<String> out = new ArrayList<String>();
		for (Object page : print.getPages()) {
			collect(((JRPrintPage) page).getElements(), out);
		}
		return out;
	}

	/** The number of printed texts equal to text. */
	public static int count(JasperPrint print, String text) {
		int n = 0;
		for (String t : texts(print)) {
			if (text.equals(t)) {
				n++;
			}
		}
		return n;
	}

	/** The number of printed texts that contain s. */
	public static int countText(JasperPrint print, String s) {
		int n = 0;
		for (String t : texts(print)) {
			if (t != null && t.contains(s)) {
				n++;
			}
		}
		return n;
	}

	private static void collect(List<?> elements, List<String> out) {
		for (Object e : elements) {
			if (e instanceof JRPrintText) {
				out.add(((JRPrintText) e).getFullText());
			} else if (e instanceof JRPrintFrame) {
				collect(((JRPrintFrame) e).getElements(), out);
			}
		}
	}
}
