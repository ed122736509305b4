package com.dordenia.client.billing;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintFrame;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.util.JRLoader;

/**
 * Loads the compiled reports from the classpath root as the print builders do, and reads back the
 * printed texts.
 */
public final class ReportTestSupport
{
  private ReportTestSupport() {}

  public static JasperReport load(String name) throws Exception
  {
    return (JasperReport) JRLoader.loadObject(ReportTestSupport.class.getClassLoader().getResource(name + ".jasper"));
  }

  /** A bean stand-in: the bean data sources read a Map's entries as properties. */
  public static Map<String, Object> row(Object... keyValues)
  {
    Map<String, Object> m = new HashMap<String, Object>();
    for (int i = 0; i < keyValues.length; i += 2)
      m.put((String) keyValues[i], keyValues[i + 1]);
    return m;
  }

  public static List<String> texts(JasperPrint print)
  {
    List<String> out = new ArrayList<String>();
    for (Object page : print.getPages())
      collect(((JRPrintPage) page).getElements(), out);
    return out;
  }

  public static int count(JasperPrint print, String text)
  {
    int n = 0;
    for (String t : texts(print))
      if (text.equals(t))
        n++;
    return n;
  }

  private static void collect(List<?> elements, List<String> out)
  {
    for (Object e : elements) {
      if (e instanceof JRPrintText)
        out.add(((JRPrintText) e).getText());
      else if (e instanceof JRPrintFrame)
        collect(((JRPrintFrame) e).getElements(), out);
    }
  }
}
