package com.dordenia.server.web;

import com.dordenia.remote.util.ExceptionUtils;
import com.dordenia.remote.util.StringUtilities;
import com.dordenia.server.util.Logger;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;

/**
 * Helpers for reading typed parameters from servlet requests.
 */
public class RequestUtils
{
    /**
     * the default format to use for request date parameters
     */
    public static final String DEFAULT_DATE_PATTERN = "yyyy.MM.dd";

    /**
     * a cached SimpleDateFormat instance configured to use {@link #DEFAULT_DATE_PATTERN}
     * the default date format
     */
    private static DateFormat DEFAULT_DATE_PARSER = null;

    /**
     * return the specified parameter from the specified servlet request as a
     * string
     * 
     * @param aRequest
     *            the servlet request to pull the parameter from
     * @param aParamName
     *            the name of the parameter to pull
     * @return null if the specified parameter is null or not present, otherwise
     *         the request parameter represented as a string
     */
    public static final String getStringParam(HttpServletRequest aRequest,
            String aParamName)
    {
        // Passes a null default, so a missing parameter, or one that StringUtilities.isValid
        // rejects, comes back as null.
        return getStringParam(aRequest, aParamName, null);
    }

    /**
     * return the specified parameter from the specified servlet request as a
     * string
     * 
     * @param aRequest
     *            the servlet request to pull the parameter from
     * @param aParamName
     *            the name of the parameter to pull
     * @param aDefaultValue
     *            the default value to return if the request value is null
     * @return aDefaultValue if the specified parameter is null or not present,
     *         otherwise the request parameter represented as a string
     */
    public static final String getStringParam(HttpServletRequest aRequest,
            String aParamName, String aDefaultValue)
    {
        // A value that StringUtilities.isValid rejects is treated like a missing one and falls
        // back to aDefaultValue.
        String retValue = aDefaultValue;
        String temp = aRequest.getParameter(aParamName);
        if (StringUtilities.isValid(temp))
            retValue = temp;
        return retValue;
    }

    /**
     * return the specified parameter from the specified servlet request as an
     * integer value. If the parameter cannot be converted to an integer,
     * -1 will be returned.
     * 
     * @param aRequest
     *            the servlet request to pull the parameter from
     * @param aParamName
     *            the name of the parameter to pull
     * @return the integer value if the request contains the specified parameter
     *         and it can be converted into a valid integer, -1 otherwise
     */
    public static final int getIntParam(HttpServletRequest aRequest,
            String aParamName)
    {
        // A real value of -1 cannot be told apart from an invalid or missing one. Callers who need
        // the difference should pass their own default.
        return getIntParam(aRequest, aParamName, -1);
    }

    /**
     * return the specified parameter from the specified servlet request as an
     * integer value.
     * 
     * @param aRequest
     *            the servlet request to pull the parameter from
     * @param aParamName
     *            the name of the parameter to pull
     * @param aDefaultValue
     *            the default value to return if the request value is not
     *            specified or it cannot be converted to an int
     * @return the integer value if the request contains the specified parameter
     *         and it can be converted into a valid integer, aDefaultValue
     *         otherwise
     */
    public static final int getIntParam(HttpServletRequest aRequest,
            String aParamName, int aDefaultValue)
    {
        int retValue = aDefaultValue;
        try
        {
            // parseInt throws NumberFormatException on a null, empty, padded or out-of-range
            // value, such as " 5" or "2147483648". The catch turns each of these into
            // aDefaultValue.
            retValue = Integer.parseInt(aRequest.getParameter(aParamName));
        }
        catch (Exception e)
        {
            // keep the default value
        }
        return retValue;
    }

    /**
     * return the specified parameter from the specified servlet request as a long value. If the parameter cannot be
     * converted to a long, a -1 will be returned.
     * 
     * @param aRequest
     *            the servlet request to pull the parameter from
     * @param aParamName
     *            the name of the parameter to pull
     * @return the long value if the request contains the specified parameter and it can be converted into a valid long,
     *         -1 otherwise
     */
    public static final long getLongParam(HttpServletRequest aRequest,
            String aParamName)
    {
        // As with getIntParam, -1 is both the failure marker and a legal value.
        return getLongParam(aRequest, aParamName, -1);
    }

    /**
     * return the specified parameter from the specified servlet request as an
     * long
     * 
     * @param aRequest
     *            the servlet request to pull the parameter from
     * @param aParamName
     *            the name of the parameter to pull
     * @param aDefaultValue
     *            the default value to return if the request value is not
     *            specified or it cannot be converted to a long
     * @return the long value if the request contains the specified parameter and
     *         it can be converted into a valid long, aDefaultValue otherwise
     */
    public static final long getLongParam(HttpServletRequest aRequest,
            String aParamName, long aDefaultValue)
    {
        long retValue = aDefaultValue;
        try
        {
            // An out-of-range value such as "9223372036854775808" fails here, and the method
            // returns aDefaultValue.
            retValue = Long.parseLong(aRequest.getParameter(aParamName));
        }
        catch (Exception e)
        { // keep the default value
        }
        return retValue;
    }

    /**
     * returns the specified parameter from the servlet parameter
     * parsed as a java.util.Date. This method is the same as calling
     * <code>getDateParam(aRequest, aParamName, DEFAULT_DATE_PATTERN);</code>
     * 
     * @param aRequest
     *            the servlet request to pull the parameter from
     * @param aParamName
     *            the name of the parameter to pull
     * @return null if the parameter is not specified or cannot be parsed into a
     *         java.util.date based on the DEFAULT_DATE_PATTERN
     */
    public final static Date getDateParam(HttpServletRequest aRequest,
            String aParamName)
    {
        return getDateParam(aRequest, aParamName, DEFAULT_DATE_PATTERN);
    }
    
    /**
     * returns the specified parameter from the servlet parameter
     * parsed as a java.util.Date. Considers the request parameter invalid and
     * returns <code>null</code> in any of the following conditions:
     * <ol>
     *  <li>the parameter is not specified for the request</li>
     *  <li>the value of the parameter is empty</li>
     *  <li>the value of the parameter cannot be parsed correctly based on aDateFormat</li>
     * </ol>
     * 
     * <b>Note that</b> a cached SimpleDateFormat instance is used for
     * {@link #DEFAULT_DATE_PATTERN}; any other pattern gets a new instance
     * on each call.
     * 
     * @param aRequest
     *            the servlet request to pull the parameter from
     * @param aParamName
     *            the name of the parameter to pull
     * @param aDateFormat the format to use to parse the Date object
     * @return null if the parameter is not specified or cannot be parsed into a
     *         java.util.date correctly base on aDateFormat
     */
    public static Date getDateParam(HttpServletRequest aRequest,
            String aParamName, String aDateFormat)
    {
        DateFormat parser = null;
        // Only an exact match on DEFAULT_DATE_PATTERN reuses the cached parser. A null aDateFormat
        // fails equals and reaches the SimpleDateFormat constructor below.
        if (DEFAULT_DATE_PATTERN.equals(aDateFormat))
        {
            if (DEFAULT_DATE_PARSER == null)
            {
                DEFAULT_DATE_PARSER = new SimpleDateFormat(DEFAULT_DATE_PATTERN);
            }
            parser = DEFAULT_DATE_PARSER;
        }
        else
        {
            // This constructor is outside the try. A null or malformed pattern throws
            // NullPointerException or IllegalArgumentException to the caller, instead of returning
            // null.
            parser = new SimpleDateFormat(aDateFormat);
        }
        Date retValue = null;
        try
        {
            String value = getStringParam(aRequest, aParamName);
            // DateFormat.parse(String) reads from the start of the text and ignores anything after
            // a complete date. SimpleDateFormat is lenient by default, so an out-of-range month or
            // day rolls over into a later date instead of failing.
            if (value != null)
                retValue = parser.parse(value);
            
        }
        catch (ParseException e)
        {
            // Only ParseException is caught. It is logged with its stack trace, and retValue stays
            // null.
            Logger.getDefaultLogger ().println((new StringBuilder())
                    .append("Exception caught while converting request parameter '")
                    .append(aParamName)
                    .append("' to a java.util.Date object: ")
                    .append(e.getMessage())
                    .append(StringUtilities.LINE_SEPARATOR)
                    .append(ExceptionUtils.printStackTrace(e))
                    .toString());
        }
        return retValue;
    }
}
