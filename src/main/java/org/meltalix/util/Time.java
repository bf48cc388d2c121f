package org.meltalix.util;

import java.io.Serializable;
import java.util.Calendar;

/**
 * A time of day, or a length, held in minutes. Adding never wraps past midnight.
 */
public class Time implements Comparable<Time>, Serializable {

	private static final long serialVersionUID = 1L;
	private int minutes;

	public Time(int minutes) {
		this.minutes = minutes;
	}

	/**
	 * Parses "H:mm" or "HH:mm", such as "9:00", "09:30" or a length "1:30".
	 */
	public static Time parseString(String time) {
		String[] parts = time.trim().split(":");
		return new Time(Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]));
	}

	/**
	 * The local time of day at the given epoch milliseconds.
	 */
	public static Time parseLong(long ms) {
		Calendar c = getCalendar();
		c.setTimeInMillis(ms);
		return new Time(c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE));
	}

	public static long getNowLong() {
		return System.currentTimeMillis();
	}

	public static Time getNow() {
		return parseLong(getNowLong());
	}

	/**
	 * A Calendar set to now.
	 */
	public static Calendar getCalendar() {
		return Calendar.getInstance();
	}

	public int getHour() {
		return minutes / 60;
	}

	public int getMin() {
		return minutes % 60;
	}

	/**
	 * Today at this time, in epoch milliseconds with seconds 0.
	 */
	public long toLong() {
		Calendar c = getCalendar();
		c.set(Calendar.HOUR_OF_DAY, getHour());
		c.set(Calendar.MINUTE, getMin());
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	/**
	 * 24-hour with two digits: "09:05".
	 */
	public String format() {
		return String.format("%02d:%02d", getHour(), getMin());
	}

	/**
	 * 12-hour: "9:05am", "2:30pm".
	 */
	public String format2() {
		int hour = getHour() % 12 == 0 ? 12 : getHour() % 12;
		return String.format("%d:%02d%s", hour, getMin(), getHour() % 24 < 12 ? "am" : "pm");
	}

	public boolean isAfter(Time time) {
		return minutes > time.minutes;
	}

	public boolean isBefore(Time time) {
		return minutes < time.minutes;
	}

	/**
	 * A new Time; this one is left as it was.
	 */
	public Time getAddedTime(Time time) {
		return new Time(minutes + time.minutes);
	}

	/**
	 * Adds to this Time and returns it.
	 */
	public Time add(Time time) {
		minutes += time.minutes;
		return this;
	}

	@Override
	public int compareTo(Time o) {
		return Integer.compare(minutes, o.minutes);
	}
}
