/*
 * Turns a PatientMessage's numeric code into fixed user-facing text. Codes 1 to 3 map to set
 * sentences, any other code gives "???", and a null message gives an empty string.
 */
package com.dordenia.client.patient;

import com.dordenia.remote.patient.PatientMessage;

public class PatientMessageRenderer 
{
  public static String render( PatientMessage msg )
  {
    if ( msg == null )
      return "";
      
    // The capacity of 50 is only a sizing hint, and longer messages grow the buffer.
    StringBuffer buf = new StringBuffer( 50 );
    
    int code = msg.getMessageCode();
    
    switch ( code )
    {
      case 1:
        buf.append( "procedures must have a rendering practitioner" );
        break;
      case 2:
        buf.append( "The client DOB does not match the DOB of the member with the selected email address.  Do you still want to send the notification?" );
        break;
      case 3:
        buf.append( "The client is currently connected to another member email address.  This will be replaced. Do you still want to send the notification?" );
        break;
      default:
        buf.append( "???" );
        break;
    }
    
    return buf.toString();
  }
}
