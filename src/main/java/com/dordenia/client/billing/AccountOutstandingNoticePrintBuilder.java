/*
 * Builds a JasperReports print of outstanding-account notices from a compiled report loaded from
 * the classpath. The constructor takes the layout name, and the notices as an array in the first
 * parameter. createPrint loads the report, sets the noticeType and logoImage parameters, wraps
 * each notice in a print adapter and fills the report, caching the result. getPrint returns that
 * cached print and creates it on the first call if createPrint has not yet run.
 */
package com.dordenia.client.billing;

import com.dordenia.client.IPrintBuilder;
import com.dordenia.client.clinic.ClinicClient;
import com.dordenia.remote.util.RequestResponse;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.engine.util.JRLoader;

public class AccountOutstandingNoticePrintBuilder implements IPrintBuilder {

      public static final String LAYOUT_NAME_FIRST = "First Notice of Outstanding Account";
      public static final String LAYOUT_NAME_SECOND = "Second Notice of Outstanding Account";
      public static final String LAYOUT_NAME_FINAL = "Final Notice of Outstanding Account";

      /**
       * Layout names in first, second, final order; getNoticeType maps each one to the report's
       * noticeType parameter.
       */
      public static final String[] LAYOUTS = new String[] { LAYOUT_NAME_FIRST,
                                                            LAYOUT_NAME_SECOND,
                                                            LAYOUT_NAME_FINAL } ;      

      private static final String JASPER_REPORT = "OutstandingNotice.jasper";

      private String mLayoutName;
      private AccountOutstandingNotice[] mEntries;
      private ImageIcon mLogoImageIcon;

      private JasperPrint mPrintObject = null;

      public AccountOutstandingNoticePrintBuilder(String layoutName, Object[] parms) {
          mLayoutName = layoutName;
          // parms[0] must be an AccountOutstandingNotice array, or the cast throws
          // ClassCastException.
          mEntries = (AccountOutstandingNotice[]) parms[0];
      }

      public String getName() {
           return mLayoutName;
      }

      public RequestResponse createPrint() throws JRException {
           mPrintObject = createNotices(mLayoutName);
           return new RequestResponse();
      }

      public JasperPrint getPrint() throws JRException {
           if (mPrintObject == null) {
               createPrint();
           }
           return mPrintObject;
      }

      private JasperPrint createNotices(String layoutName) throws JRException {

           URL url = this.getClass().getClassLoader().getResource(JASPER_REPORT);
           JasperReport jasperReport = (JasperReport) JRLoader.loadObject(url);

           mLogoImageIcon = ClinicClient.getLogoImageIcon(null);

           Map<String, Object> parameters = new HashMap<>();
           parameters.put("noticeType", getNoticeType(layoutName));

           // The logoImage key is always put, set to null when no usable logo exists; an icon with
           // zero width or zero height counts as missing.
           if (mLogoImageIcon != null && mLogoImageIcon.getIconHeight() > 0 && mLogoImageIcon.getIconWidth() > 0) {
               parameters.put("logoImage", mLogoImageIcon.getImage());
           } else {
               parameters.put("logoImage", null);
           }

           List<AccountOutstandingNoticePrintAdapter> lst = new ArrayList<AccountOutstandingNoticePrintAdapter>();
           for (AccountOutstandingNotice n : mEntries) {
                lst.add(new AccountOutstandingNoticePrintAdapter(n));
           }

           // With field descriptions turned off, each report field is matched to the adapter
           // property of the same name, such as dueDate to getDueDate.
           final JRBeanCollectionDataSource dataSource = new JRBeanCollectionDataSource(lst, false);

           return JasperFillManager.fillReport(jasperReport, parameters, dataSource);

      }

      /**
       * Maps a layout name to the noticeType value; any other name, including null, gives null,
       * and that null is passed to the report.
       */
      private String getNoticeType(String layoutName) {
          if (LAYOUT_NAME_FIRST.equals(layoutName)) {
              return "first";
          } else if (LAYOUT_NAME_SECOND.equals(layoutName)) {
              return "second";
          } else if (LAYOUT_NAME_FINAL.equals(layoutName)) {
              return "final";
          } else return null;
      }
}
