/*
 * Produces a JasperReports print that lists billing error messages for a date range. createPrint
 * loads the compiled report from the classpath and passes the clinic name and the formatted start
 * and end days as parameters. It fills the report with one adapter bean per rendered message and
 * stores the result in mPrint. getPrint fills the report on its first call and hands back the same
 * cached print afterwards.
 */
package com.dordenia.client.billing;

import com.dordenia.client.IPrintBuilder;
import com.dordenia.client.clinic.ClinicClient;
import com.dordenia.remote.billing.BillingMessage;
import com.dordenia.remote.clinic.Clinic;
import com.dordenia.remote.util.ArrayUtilities;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.IResponseMessage;
import com.dordenia.remote.util.RequestResponse;

import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.engine.util.JRLoader;

public class AccountEntryErrorsPrintBuilder implements IPrintBuilder
{
  private static final String JASPER_REPORT = "AccountEntryErrors.jasper";

  private JasperPrint mPrint;

  private DayDate mStartDay;

  private DayDate mEndDay;

  private IResponseMessage[] mErrors;

  /**
   * Each element of errors must be a BillingMessage, because createPrint casts it. A null or empty
   * array yields a report with no rows.
   */
  public AccountEntryErrorsPrintBuilder( final DayDate startDay,
                                         final DayDate endDay,
                                         final IResponseMessage[] errors )
  {
    mErrors = errors;
    mStartDay = startDay;
    mEndDay = endDay;
  }

  @Override
  public RequestResponse createPrint()
    throws JRException
  {
    // The class loader resolves the report name from the classpath root, not relative to this
    // class's package.
    URL url = getClass().getClassLoader().getResource( JASPER_REPORT );

    JasperReport jasperReport = ( JasperReport )JRLoader.loadObject( url );
    Clinic clinic = ClinicClient.getClinic();

    Map<String, Object> parameters = new HashMap<String, Object>();
    parameters.put( "clinicName", clinic.getName() );
    // Days are printed as two-digit day, two-digit month and four-digit year separated by dots; a
    // null day becomes an empty string rather than failing.
    DateFormat df = new SimpleDateFormat( "dd.MM.yyyy" );
    parameters.put( "startDay", mStartDay == null ? "" : df.format( mStartDay.toDate() ) );
    parameters.put( "endDay", mEndDay == null ? "" : df.format( mEndDay.toDate() ) );

    ArrayList<AccountEntryErrorPrintAdapter> errorsList = new ArrayList<AccountEntryErrorPrintAdapter>();

    if ( !ArrayUtilities.isEmpty( mErrors ) )
    {
      for ( int i = 0; i < mErrors.length; i++ )
      {
        String message = BillingMessageRenderer.render( ( BillingMessage )mErrors[ i ] );
        errorsList.add( new AccountEntryErrorPrintAdapter( message ) );
      }
    }

    // Passing false to JRBeanCollectionDataSource maps report fields to bean properties by field
    // name rather than by field description.
    mPrint = JasperFillManager.fillReport( jasperReport,
                                           parameters,
                                           new JRBeanCollectionDataSource( errorsList, false ) );

    // The filled report is kept in mPrint instead of being returned, and the response carries
    // nothing.
    return new RequestResponse();
  }

  @Override
  public JasperPrint getPrint() throws JRException
  {
    // Fills only once; later calls return the cached print even if the inputs would now render
    // differently.
    if ( mPrint == null )
    {
      createPrint();
    }

    return mPrint;
  }
}
