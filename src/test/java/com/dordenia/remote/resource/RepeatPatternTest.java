/*
 * Checks the repeat patterns' day arithmetic on fixed calendar dates: whether a day falls on a
 * pattern, the next occurrence after a start, and the last day reached after a number of
 * occurrences. Each test builds a pattern from its frequency, plus weekday flags for the
 * weekly-day pattern, and compares the results with days worked out by hand. Edge cases cover no
 * weekday selected, a week spanning the year change, the 31st of a month and a null start.
 */
package com.dordenia.remote.resource;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.Duration;

import java.util.GregorianCalendar;

import org.junit.jupiter.api.Test;

/**
 * Stepping through the days a schedule revision or a recurring appointment repeats on.
 */
class RepeatPatternTest {

	/**
	 * Takes a one-based month and subtracts one, since GregorianCalendar months start at 0, so
	 * day(2026, 1, 5) is Monday 5 January 2026.
	 */
	private static GregorianCalendar day(int year, int month, int dayOfMonth) {
		return new GregorianCalendar(year, month - 1, dayOfMonth);
	}

	@Test
	void dailyPatternStepsByItsFrequency() {
		RepeatPattern everyThirdDay = new RepeatPatternDaily(3);
		GregorianCalendar start = day(2026, 1, 5);
		// From the 5th, every third day gives 5, 8 and 11, so the 11th matches and the 10th does
		// not. With an end on the 8th, the 11th lies past it, and three occurrences end on the
		// 11th.
		assertTrue(everyThirdDay.isValid(start, null, day(2026, 1, 11)));
		assertFalse(everyThirdDay.isValid(start, null, day(2026, 1, 10)));
		assertFalse(everyThirdDay.intercepts(start, day(2026, 1, 8), day(2026, 1, 11)));
		assertEquals(day(2026, 1, 8), everyThirdDay.getNextTimeBlock(start, start));
		assertEquals(day(2026, 1, 11), everyThirdDay.getLastDateByOccurrences(start, 3));
	}

	@Test
	void weeklyPatternRepeatsOnTheStartWeekday() {
		RepeatPattern everyOtherWeek = new RepeatPatternWeekly(2);
		GregorianCalendar start = day(2026, 1, 5);
		// Every other week from Monday 5 January gives the 5th, the 19th and 2 February, and the
		// 12th falls in the skipped week.
		assertTrue(everyOtherWeek.intercepts(start, null, day(2026, 1, 19)));
		assertFalse(everyOtherWeek.intercepts(start, null, day(2026, 1, 12)));
		assertEquals(day(2026, 2, 2), everyOtherWeek.getLastDateByOccurrences(start, 3));
	}

	@Test
	void monthlyDayPatternKeepsTheNthWeekdayOfTheMonth() {
		RepeatPattern monthly = new RepeatPatternMonthlyDay(1);
		GregorianCalendar start = day(2026, 1, 15); // third Thursday
		// The third Thursday of both February and March 2026 is the 19th, while 15 March is a
		// Sunday.
		assertTrue(monthly.intercepts(start, null, day(2026, 3, 19)));
		assertFalse(monthly.intercepts(start, null, day(2026, 3, 15)));
		assertEquals(day(2026, 2, 19), monthly.getNextTimeBlock(start, start));
	}

	@Test
	void weeklyDayPatternWithNoWeekdayKeepsTheStartDay() {
		// every weekday check box cleared in the weekly repeat panel
		RepeatPattern noDays = new RepeatPatternWeeklyDay(1, false, false, false, false, false, false, false);
		GregorianCalendar start = day(2026, 1, 5);
		// assertTimeoutPreemptively runs the call on another thread and fails after five seconds,
		// so a search that never reaches a selected weekday fails the test instead of hanging it.
		assertEquals(start, assertTimeoutPreemptively(Duration.ofSeconds(5),
				() -> noDays.getLastDateByOccurrences(start, 3)));
	}

	@Test
	void everyOtherWeekSkipsTheWeekThatTurnsTheYear() {
		RepeatPattern mondays = new RepeatPatternWeeklyDay(2, false, true, false, false, false, false, false);
		GregorianCalendar start = day(2024, 12, 23);
		// 23 December 2024 is a Monday and two weeks on is 6 January 2025, so Monday 30 December,
		// in the week that spans the year change, is skipped.
		assertEquals(day(2025, 1, 6), mondays.getNextTimeBlock(start, start));
	}

	@Test
	void everyOtherWeekLastDateStaysInTheFirstWeek() {
		RepeatPattern monWedFri = new RepeatPatternWeeklyDay(2, false, true, false, true, false, true, false);
		// From Wednesday 7 January the two occurrences are the 7th and Friday the 9th, both in the
		// start week, before any two-week step.
		assertEquals(day(2026, 1, 9), monWedFri.getLastDateByOccurrences(day(2026, 1, 7), 2));
	}

	@Test
	void everyOtherMonthOnThe31stYearsLater() {
		RepeatPattern everyOtherMonth = new RepeatPatternMonthly(2);
		// January 2027 is 36 months after January 2024, an even count, so the 31st is expected to
		// match despite the shorter months in between.
		assertTrue(everyOtherMonth.intercepts(day(2024, 1, 31), null, day(2027, 1, 31)));
	}

	@Test
	void monthlyPatternWithNoStartDayMatchesUpToItsEnd() {
		RepeatPattern monthly = new RepeatPatternMonthly(1);
		// With a null start, only the end, 31 March, bounds the match, and 10 March lies before
		// it; the two tests below check the same case on other patterns.
		assertTrue(monthly.intercepts(null, day(2026, 3, 31), day(2026, 3, 10)));
	}

	@Test
	void annualPatternWithNoStartDayMatchesUpToItsEnd() {
		RepeatPattern annual = new RepeatPatternAnnually(1);
		assertTrue(annual.intercepts(null, day(2026, 3, 31), day(2026, 3, 10)));
	}

	@Test
	void monthlyDayPatternWithNoStartDayMatchesUpToItsEnd() {
		RepeatPattern monthly = new RepeatPatternMonthlyDay(1);
		assertTrue(monthly.intercepts(null, day(2026, 3, 31), day(2026, 3, 10)));
	}
}
