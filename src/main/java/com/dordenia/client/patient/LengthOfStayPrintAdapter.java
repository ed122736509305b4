/*
 * Wraps one LengthOfStayDetail so a JasperReports bean data source can read flat getter
 * properties. It converts DayDate values to Date and computes the derived fields. Each adapter
 * captures today's date when it is constructed and uses it both for the closed test and as the
 * default close day of an open plan. The diagnosis text is built on first request and then cached
 * in the adapter.
 */
package com.dordenia.client.patient;

import com.dordenia.remote.patient.IcdCode;
import com.dordenia.remote.patient.LengthOfStayDetail;
import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.INamed;
import com.dordenia.remote.util.StringUtilities;

import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Adapter class for using LengthOfStayDetail in a JasperReport.
 * Needed in order to flatten data into one level.
 *
 */
public class LengthOfStayPrintAdapter 
{
	private LengthOfStayDetail mDetail;
	
	/**
	 * This date is fixed at construction, so every call on one adapter compares against the same
	 * day.
	 */
	private final DayDate TODAY_DATE = new DayDate(new Date());
	
	/**
	 * Cache for getDiagnosisDescription, which stays null until the text is first built.
	 */
	private String mDiagnosisDescription = null;
	
	public LengthOfStayPrintAdapter(LengthOfStayDetail detail)
	{
		mDetail = detail;
	}
	
	public String getPatientAccountID()
	{
		return mDetail.getPatientAccountID();
	}

	public String getPatientNameLast()
	{
		return mDetail.getPatientKey().getPersonalName().getLast();
	}
	
	public String getPatientNameFirst()
	{
		return mDetail.getPatientKey().getPersonalName().getFirst();
	}
	
	public String getPatientNameMiddle()
	{
		return mDetail.getPatientKey().getPersonalName().getMiddle();
	}
	
	public Date getPatientBirthDate()
	{
		return DayDate.toDate(mDetail.getPatientBirthDay());
	}
	
	public Integer getPatientAgeInYears()
	{
		return mDetail.getPatientAgeInYears();
	}
	
	public String getPatientClinicLocationName()
	{
		return mDetail.getPatientClinicLocationKey().getName();
	}
	
	public Date getPlanClosedDate()
	{
		return DayDate.toDate(mDetail.getPlanClosedDay());
	}
	
	public boolean isPlanClosed()
	{
		// A plan counts as closed only once its closed day is today or earlier, so a closed day
		// set in the future gives false.
		if ( mDetail.getPlanClosedDay() != null 
		  && !mDetail.getPlanClosedDay().after(TODAY_DATE))
		{
			return true;
		}
		return false;
	}
	
	public Boolean getPlanClosed()
	{
		// Applies the same test as isPlanClosed but returns a Boolean object for the report field.
		return new Boolean(   mDetail.getPlanClosedDay() != null 
			               && !mDetail.getPlanClosedDay().after(TODAY_DATE));
	}
	
	public Integer getLengthOfStayInDays()
	{
		// Without a first appointment there is no start day, so the report gets null.
		if (mDetail.getPlanFirstAppointmentDate() == null)
		{
			return null;
		}

		// An open plan is measured up to today.
		DayDate closeDay = (mDetail.getPlanClosedDay() == null)
		                 ? new DayDate(TODAY_DATE)
		                 : mDetail.getPlanClosedDay();
		
		GregorianCalendar openedCal = new GregorianCalendar();
		openedCal.setTime(mDetail.getPlanFirstAppointmentDate());
		GregorianCalendar closedCal = new GregorianCalendar();
		closedCal.setTime(DayDate.toDate(closeDay));
		int openedYear = openedCal.get(GregorianCalendar.YEAR);
		int closedYear = closedCal.get(GregorianCalendar.YEAR);
		// Each whole year counts its actual length, 365 or 366 days. The day-of-year difference is
		// a signed remainder. Example: opened 10 Mar 2020, closed 5 Mar 2022: years 366+365=731,
		// remainder 64-70=-6, result 731-6=725.
		int daysInCurrentYear = closedCal.get(GregorianCalendar.DAY_OF_YEAR) - openedCal.get(GregorianCalendar.DAY_OF_YEAR);
		int days = daysInCurrentYear;
		for (int year = openedYear; year < closedYear; year++)
		{
			days += openedCal.isLeapYear(year) ? 366 : 365;
		}
		return new Integer(days);
	}
	
	public Date getPlanUnableToWorkFromDate()
	{
		return DayDate.toDate(mDetail.getPlanUnableToWorkFromDay());
	}
	
	public Date getPlanUnableToWorkToDate()
	{
		return DayDate.toDate(mDetail.getPlanUnableToWorkToDay());
	}
	
	public String getDiagnosisDescription()
	{
		IcdCode[] codes = mDetail.getPlanIcdCodes();

		// A missing or empty code list gives null on every call, and that result is never cached.
		if (codes == null || codes.length == 0)
		{
			return null;
		}

		if (mDiagnosisDescription == null)
		{
			StringBuffer buf = new StringBuffer();

			// Sorting a copy leaves the detail's own array in its original order.
			IcdCode[] sortedCodes = new IcdCode[codes.length];
			System.arraycopy(codes, 0, sortedCodes, 0, codes.length);
			Arrays.sort(sortedCodes, INamed.BY_NAME_ASCENDING);

			for (int i=0; i < sortedCodes.length; i++)
			{
				IcdCode next = sortedCodes[i];
				buf.append(next.getName());
				buf.append(": ");
				buf.append(next.getDescription());
				buf.append(StringUtilities.LINE_SEPARATOR);
			}
			
			// Removes the separator after the last entry; at least one code was appended, so the
			// range is valid. Example: codes named B and A give "A: desc", a separator, then "B:
			// desc", with no trailing separator.
			buf.delete(buf.length()-StringUtilities.LINE_SEPARATOR.length(), buf.length());
			mDiagnosisDescription = buf.toString();
		}
		
		return mDiagnosisDescription;
	}
	
	public Date getPlanFirstAppointmentDate()
	{
		return mDetail.getPlanFirstAppointmentDate();
	}


	public Integer getPatientGender()
	{
		return mDetail.getPatientGender();
	}

	public Integer getPatientMaritalStatus()
	{
		return mDetail.getPatientMaritalStatus();
	}

	public DayDate getPlanClosedDay()
	{
		return mDetail.getPlanClosedDay();
	}

	public Integer getPlanCompletedAppointmentCountInteger()
	{
		return mDetail.getPlanCompletedAppointmentCountInteger();
	}
}
