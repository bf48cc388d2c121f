package org.meltalix.util;

import java.util.Calendar;
import java.util.Locale;

/**
 * Weekday numbers: Monday 0 through Sunday 6.
 */
public class DayHelper {

	private static final String[] DAYS = { "monday", "tuesday", "wednesday",
			"thursday", "friday", "saturday", "sunday" };

	public static int getTodayNumber() {
		// Calendar counts Sunday 1 through Saturday 7.
		return (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7;
	}

	/**
	 * An English day name in any case, in full or its first three letters. Anything else gives -1.
	 */
	public static int number(String day) {
		String d = day.toLowerCase(Locale.ENGLISH);

		for (int i = 0; i < DAYS.length; i++) {
			if (d.equals(DAYS[i]) || d.equals(DAYS[i].substring(0, 3)))
				return i;
		}

		return -1;
	}
}
