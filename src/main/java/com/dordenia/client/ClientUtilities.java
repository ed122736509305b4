package com.dordenia.client;

import com.dordenia.client.custom.ExceptionHandler;
import com.dordenia.client.lookandfeel.EntityNameTableCellRenderer;
import com.dordenia.remote.util.Debug;
import com.dordenia.remote.util.EmailAddress;
import com.dordenia.remote.util.EntityName;
import com.dordenia.remote.util.StringUtilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

/**
 * A collection of static methods used by the client process.
 */
public final class ClientUtilities
{

    /**
     * ClientUtilities only contains static methods.
     */
    private ClientUtilities()
    {
    }

    /**
     * Create an URL string for a resource identified by filename.
     * 
     * @param fileNames the names of files to be loaded with this class' class
     * loader.
     * @param fileSuffix a suffix applied to fileName
     * @return an array of URL strings.
     */
    public static String[] createUrlStrings(String[] fileNames, String fileSuffix)
        {
        String[] urls = null;        
        // Returns null for a null name array. Names whose resource is not found leave a null
        // entry.
        if (fileNames != null)
            {
            urls = new String[fileNames.length];
            for (int i=0; i < fileNames.length; i++)
                {
                // The instance is used only to reach this class's class loader.
                Object utilities = new ClientUtilities();
                String fileName = (fileSuffix==null) ? 
				fileNames[i] : fileNames[i]+fileSuffix;
                URL url = utilities.getClass().getClassLoader().getResource(
                    fileName);
                if (url == null)
                    {
                    Debug.println("Unable to load: "+fileName);
                    }
                else
                    {
                    urls[i] = url.toExternalForm();
                    }
                }            
            }
        return urls;
        }
    
    /**
     * Create an URL string for a resource identified by filename.
     * 
     * @param fileNames the names of files to be loaded with this class' class
     * loader.
     * @return an array of URL strings.
     */
    public static String[] createUrlStrings(String[] fileNames)
        {
        return createUrlStrings(fileNames, null);
        }

    /**
     * Get the local URL strings for the files identified by the fileNames and
     * the fileSuffix string and insert the values in the array provided by the
     * caller.
     * 
     * @param fileNames
     * @param fileSuffix
     * @param urls
     */
    public static String[] createLocalUrlStrings(String[] fileNames, String[] urls, String fileSuffix)
        {
        // Fills the caller's array in place and returns it. An entry is replaced only when the
        // local file exists, so existing values stay as fallbacks. urls must be at least as long
        // as fileNames.
        if (fileNames != null)
            {
            for (int i=0; i < fileNames.length; i++)
                {
                String url = createLocalUrlString(fileNames[i], fileSuffix);
				if(url != null)
					urls[i] = url;
                }            
            }
        return urls;
        }
    
    /**
     * Get the local URL strings for the files identified by the fileNames and
     * insert the values in the array provided by the
     * caller.
     * 
     * @param fileNames
     * @param urls
     * @return
     */
    public static String[] createLocalUrlStrings(String[] fileNames, String[] urls)
        {
        return createLocalUrlStrings(fileNames, urls, null);
        }
    
    /**
     * @param fileName
     * @param fileSuffix
     * @return the URL string of the local file, or null if it does not exist
     */
    public static String createLocalUrlString(String fileName, String fileSuffix)
        {
        URL url = createLocalURL(fileName,fileSuffix);
        return (url == null) ? null : url.toExternalForm();
        }
    
    /**
     * @param fileName
     * @return the URL string of the local file, or null if it does not exist
     */
    public static String createLocalUrlString(String fileName)
        {
        URL url = createLocalURL(fileName);
        return (url == null) ? null : url.toExternalForm();
        }
    
	/**
	 * @param pFileName
	 * @param pFileSuffix
	 * @return the URL of the local file, or null if it does not exist
	 */
	public static URL createLocalURL(String pFileName, String pFileSuffix)
		{			
		URL url = null;
		if (pFileName != null)
			{
		  // Relative names resolve against the process working directory.
		  String fileName = (pFileSuffix==null) ? pFileName : pFileName+pFileSuffix;
		  File localFile = new File(fileName);
		  Debug.println(pFileName + " Local Test File: " +
           localFile.getAbsolutePath()); 
           
          // Returns null when the file does not exist or cannot be turned into a URL.
          if (localFile.exists())
             {
             try
                {
                url = localFile.toURI().toURL();
                }
             catch(MalformedURLException e)
                {
                Debug.println(e);
                }
             }
			}
		return url;
		}
    
	/**
	 * @param pFileName
	 * @return the URL of the local file, or null if it does not exist
	 */
	public static URL createLocalURL(String pFileName)
		{
		return createLocalURL(pFileName,null);			
		}
          
	 
	 /**
	 * Checks that a temporary file can be created with the name and that
	 * the name contains no parentheses.
	 * @param pName
	 * @return true if the name is usable as a file name
	 */
   public static boolean isValidFileName(String pName) {
      File testFile = null;
      try {
         // createTempFile needs a prefix of at least 3 characters, so shorter names throw and give
         // false. A null name also ends in false.
         testFile = File.createTempFile(pName,"tmp");
         if (!testFile.exists()) {
            return false;
         }
         testFile.delete();
         // Parentheses are rejected even when a file with the name could be created.
         if ((pName.indexOf('(') !=-1) || (pName.indexOf(')') !=-1))
            return false;
         else  
            return true; 
      } catch (Exception e) {
         try {
            if (testFile != null && testFile.exists())
               testFile.delete();
            return false;
         } catch (Exception ee) {
            return false;
         }
      }
   }
   
		  

	/**
	 * Returns true if the java.awt.Desktop s available.
	 * @return true if service open web document 
	 */
	public static boolean isOpenWebDocumentServiceAvailable()
		{
		try
			{
			// Reflection keeps the check at run time. getDesktop() throws where the desktop is
			// unsupported, which gives false. Only the presence of browse is checked.
			Class<?> desktopClass = Class.forName("java.awt.Desktop");
			Method desktopMethod = desktopClass.getMethod("getDesktop", (Class[])null);
			desktopMethod.invoke(null, (Object[])null);
			desktopClass.getMethod("browse", new Class[]{ URI.class });
			return true;
			}
		catch (Exception err)
			{
			}
		return false;
		}

	/**
	 * Open the web document at the URI provided.
	 * @param pUriString
	 * @param pParent
	 * @param pConfirmMessage
	 * @return true if document opened 
	 */
	public static boolean openWebDocument(
		String pUriString,
		Component pParent,
		String pConfirmMessage)
		{
		if (pConfirmMessage != null)
			{
			JTextField uriField = new JTextField(pUriString);
			JPanel uriPanel = new JPanel(new BorderLayout(5, 5));
			uriPanel.add(new JLabel(pConfirmMessage), BorderLayout.NORTH);
			uriPanel.add(uriField, BorderLayout.SOUTH);
			int result =
				JOptionPane.showConfirmDialog(
					pParent,
					uriPanel,
					"Confirm Open Web Page",
					JOptionPane.YES_NO_OPTION,
					JOptionPane.QUESTION_MESSAGE);
			// With a YES/NO dialog, Yes returns the same value as OK_OPTION. The URI the user
			// edited in the field is the one opened.
			if (result != JOptionPane.OK_OPTION)
				{
				return false;
				}
			pUriString = uriField.getText();
			}

		try
			{
			try
				{
				new URL(pUriString);
				}
			catch (MalformedURLException err)
				{
				pUriString = "http://" + pUriString;
				}
			URI agentURI = new URI(pUriString);
			Desktop.getDesktop().browse(agentURI);
			return true;
			}
		catch (URISyntaxException err)
			{
			ExceptionHandler.showMessage(
				pParent,
				"invalid address: " + pUriString);
			}
		catch (Exception err)
			{
			ExceptionHandler.showMessage(
				pParent,
				err,
				"open " + pUriString);
			}
		return false;
		}

	/**
	 * Return true if the mail service is available.
	 * @return
	 */
	public static boolean isMailServiceAvailable()
		{
		try
			{
			Class<?> desktopClass = Class.forName("java.awt.Desktop");
			Method desktopMethod = desktopClass.getMethod("getDesktop", (Class[])null);
			desktopMethod.invoke(null, (Object[])null);
			desktopClass.getMethod("mail", new Class[]{ URI.class });
			return true;
			}
		catch (Exception err)
			{
			}
		return false;
		}
   
	/**
	 * Open a mail client using an EntityName for the recipient.
	 * @param pParent
	 * @param pRecipientEntityName
	 * @param pRecipientEmailAddress
	 * @param pSubject
	 * @param pBodyMessage
	 * @return true if the mail client was started successfully.
	 */
	public static boolean openMailClient(
		Component pParent,
		EntityName pRecipientEntityName,
		EmailAddress pRecipientEmailAddress,
		String pSubject,
		String pBodyMessage)
		{
		String recipientName =
			EntityNameTableCellRenderer.renderName(
				pRecipientEntityName,
				false,
				false);
		return openMailClient(
			pParent,
			recipientName,
			pRecipientEmailAddress,
			pSubject,
			pBodyMessage);
		}

	/**
     Build the mailto: URL. If possible this method will specify the UTF-8
     character encoding scheme to insure that the email will be transmitted
     correctly.

     Do not specify another mechanism for specifying character encoding as
     this will require additional fix up work for the user if the client
     sending the mailto supports the same character encoding mechanism.

     The + is actually legal in the mailto format but not all clients
     seems to not only support but recognize a character-encoded mailto
     address so they only get the + in the address field. This works
     without the encoding but fails if the characters are encoded.

     There are three parts to a mailto url, the name of the recipient
     optionally appended with the recipient's email address, the
     subject of the email, and the body of the email.

     The subject and body can only be used if the recipients list is
     specified.
     un-reserved      i.e. A-Za-z0-9,-._~
     reserved         i.e. !*'();:@&=+$,/?#[]

     Thus the resulting mailto URL

        mailto:recipient%20<recipient%40mail.example>?subject=don't%20know&body=but%20will%20read%20about

        mailto:[name]%20<[email address]>?[subject]&[body] 
     
     
	 * @param pParent
	 * @param recipientName
	 * @param pRecipientEmailAddress
	 * @param pSubject
	 * @param pBodyMessage
	 * @return true if the mail client was started successfully.
	 */
	@SuppressWarnings("deprecation")
	public static boolean openMailClient(
		Component pParent,
		String recipientName,
		EmailAddress pRecipientEmailAddress,
		String pSubject,
		String pBodyMessage)
		{
		String UTF8 = "UTF-8";
		String PLUS = "+";
		String ENCODED_SPACE = "%20";

		try
			{
			// Falls back to the platform charset when UTF-8 is unavailable.
			Charset charset =
				Charset.isSupported(UTF8)
					? Charset.forName(UTF8)
					: Charset.defaultCharset();
			String charsetName = charset.name();

			StringBuilder bldr = new StringBuilder("mailto:");
			// URLEncoder encodes spaces as '+', which mailto reads literally, so they become %20.
			// For example, "Jo Ann" gives Jo+Ann and then Jo%20Ann. A literal '+' is already %2B
			// and is not affected.
			bldr.append(
				URLEncoder.encode(recipientName, charsetName).replace(
					PLUS,
					ENCODED_SPACE));
			bldr.append(ENCODED_SPACE);
			bldr.append(URLEncoder.encode("<", charsetName));
			bldr.append(pRecipientEmailAddress.getAddress());
			bldr.append(URLEncoder.encode(">", charsetName));
			// The '?' is always appended, even when both subject and body are blank.
			bldr.append('?');
			if (!StringUtilities.isBlank(pSubject))
				{
				bldr.append("subject=");
				bldr.append(
					URLEncoder.encode(pSubject, charsetName).replace(
						PLUS,
						ENCODED_SPACE));
				}
			if (!StringUtilities.isBlank(pBodyMessage))
				{
				// The '&' separator is needed only when a subject came before the body.
				if (!StringUtilities.isBlank(pSubject))
					bldr.append("&");
				bldr.append("body=");
				bldr.append(
					URLEncoder.encode(pBodyMessage, charsetName).replace(
						PLUS,
						ENCODED_SPACE));
				}

			URI mailToURI = URI.create(bldr.toString());
			Desktop.getDesktop().mail(mailToURI);
			return true;
			}
		catch (UnsupportedEncodingException err)
			{
			ExceptionHandler.showMessage(
				pParent,
				"Email service not accessible due to unsupported character encoding.");
			}
		catch (IOException | UnsupportedOperationException err)
			{
			ExceptionHandler.showMessage(
				pParent,
				"Email creation failed: " + err);
			}
		return false;
		}

	/**
	 * @param pUrlString
	 * @param pParent
	 */
	public static boolean openWebDocument(String pUrlString, Component pParent)
		{
		return openWebDocument(pUrlString, pParent, null);
		}

	/**
	 * Adjusts the time to last millisecond of the day
	 * supplied - i.e. just before 12:00 AM the next day.
	 * @param endDR ignored if null.
	 */
	
	public static void setToLastMillisecondOfDay(Date endDR)
		{
		// insure the time selection is at the last millisecond of the day	
		if (endDR == null)
			return;
		// Changes the passed Date in place. It goes back to midnight, then forward one day and back
		// one millisecond, so any time of a day becomes 23:59:59.999 of that day. Calendar add()
		// carries over month and year ends.
		GregorianCalendar endCal = new GregorianCalendar();
		endCal.setTime(endDR);
		endCal.set(GregorianCalendar.HOUR_OF_DAY, 0);
		endCal.set(GregorianCalendar.MINUTE, 0);
		endCal.set(GregorianCalendar.SECOND, 0);
		endCal.set(GregorianCalendar.MILLISECOND, 0);
		endCal.add(GregorianCalendar.DAY_OF_YEAR, 1);
		endCal.add(GregorianCalendar.MILLISECOND, -1);
		endDR.setTime(endCal.getTime().getTime());
		}   
   
    
    public static String getTempFileDirectory() {
       String tempDirectory;
       try {
          // The parent of a throwaway temp file gives the temp directory. The file is deleted, and
          // null is returned on I/O failure.
          File tempF = File.createTempFile("csserver",null);
          if (tempF == null)
             tempDirectory = null;
          else {
             tempDirectory = tempF.getParent();
             tempF.delete();
          }
            
       } catch(IOException e) {
          tempDirectory = null;
       }
       return tempDirectory;
    
    }
   
   	/**
	 * Set passed in component and all subcomponents transparent.
	 * Text components, buttons and scroll panes are left unchanged.
	 * @param pComponent
	 */
	public static void setTransparent(JComponent pComponent)
		{
		// Recursion stops at these types, so their children keep their opacity too.
		if ((pComponent instanceof JTextComponent)
			|| (pComponent instanceof JButton)
			|| (pComponent instanceof JScrollPane))
			return;
		pComponent.setOpaque(false);
		for (Component item : pComponent.getComponents())
			{
			if (item instanceof JComponent)
				{
				setTransparent((JComponent) item);
				}
			}
		}

   
   

 }
