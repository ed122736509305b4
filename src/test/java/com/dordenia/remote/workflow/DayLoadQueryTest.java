/*
 * Asks for the day loads of the first department over one week starting at the clinic's today and
 * counts the answers.
 */
package com.dordenia.remote.workflow;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Collection;
import java.util.GregorianCalendar;

import org.junit.jupiter.api.Test;

import com.dordenia.remote.util.DayDate;
import com.dordenia.remote.util.UtilCRG;
import com.dordenia.server.ClinicDay;

class DayLoadQueryTest {

	/** A department's load query for seven days from today answers one load per day. */
	@Test
	void dayLoadQueryAnswersEachOfTheSevenDays() throws Exception {
		ClinicDay day = new ClinicDay();
		LoadedResource[] departments = day.server.detail(new UtilCRG.ReadObjectsCR(new LoadedResourceDBKey(), true));
		GregorianCalendar start = DayDate.toCalendar(day.today);
		GregorianCalendar end = DayDate.toCalendar(day.today);
		// Adding 6 makes the range cover both ends: today plus six more days gives the seven loads
		// expected.
		end.add(GregorianCalendar.DAY_OF_MONTH, 6);
		Collection<ResourceDayLoad> loads = day.server.detail(new WorkFlowCRG.QueryDayLoadCR(start, end, departments[0]));
		assertEquals(7, loads.size());
	}
}
