/*
 * Holds a timetable session as string key/value pairs, with typed accessors that throw
 * MissingFieldException when a key is absent. Start, length and end times are kept apart from the
 * map; setting start or length as strings recomputes the end from the two. Week numbers collect in
 * a sorted set fed by the "week" key, and the weekday number is parsed once and cached. Day, week
 * and time checks compare these against DayHelper's today and Time's now, and compareTo orders
 * sessions by weekday, then by start time.
 */
package org.meltalix;

import java.io.Serializable;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeSet;

import org.meltalix.gd.GMapsLocation;
import org.meltalix.util.DayHelper;
import org.meltalix.util.Time;

public class Session implements Comparable<Session>, Serializable {
    
    public static final String CODE = "code";
    public static final String TYPE = "type";
    public static final String DESC = "description"; // module name
    public static final String STAFF = "staff";
    public static final String WEEK = "week";
    public static final String WEEKDAY = "weekday";
    public static final String LOC_NAME = "locations"; // location name
    
    /**
     * isValid needs all four keys present; note that "week" and "weekday" are separate keys.
     */
    public static String[] CORE_KEYS = {CODE, TYPE, STAFF, WEEK};
    
    /**
     * -1 means not yet resolved; getWeekdayNumber stores its first result here and returns it from
     * then on, even if the weekday field is set again.
     */
    private int weekday = -1;
    
    private static final long serialVersionUID = 1L;
    private HashMap<String, String> fields = new HashMap<String, String>();
    private TreeSet<Integer> weeks = new TreeSet<Integer>();
    private Time startTime;
    private Time lengthTime;
    private Time endTime;
    
    /**
     * Every session starts with the type "Session", so getType succeeds until a real type is set.
     */
    public Session() {
        set(TYPE, "Session");
    }
    
    /**
     * Returns the live map, so edits made through it bypass set's lower-casing and week tracking.
     */
    public HashMap<String, String> getFields() {
        return fields;
    }
    
    public boolean isValid() {
        return has(CORE_KEYS);
    }
    
    /**
     * Entries follow HashMap iteration order, not insertion order, each written like "code=[X] ".
     */
    public String dump() {
        String dump = "";
        Iterator<String> fieldsIterator = fields.keySet().iterator();
        while (fieldsIterator.hasNext()) {
            String key = fieldsIterator.next();
            dump += key + "=[" + fields.get(key) + "] ";
        }
        return dump;
    }
    
    /**
     * Returns false when the week is already recorded; the set keeps no duplicates.
     */
    public boolean addWeek(int week) {

        return weeks.add(week);
    }
    
    /**
     * Keys are stored lower-cased, but only an exact "week" key feeds the week set, and only its
     * first comma-separated number: "3,4,5" adds just 3. A non-numeric value makes
     * Integer.parseInt throw out of set.
     */
    public void set(String key, String value) {
        fields.put(key.toLowerCase(), value);
        if (key.equals(WEEK)) {
            try {
                addWeek(getInt(WEEK));
            } catch (MissingFieldException e) {}
        }
    }
    
    /**
     * Lookup uses the key exactly as given, so callers must pass lower-case keys to match what set
     * stored.
     */
    public String get(String key) throws MissingFieldException {
        if (has(key)) {
            return fields.get(key);
        }
        throw missingFieldName(key);
    }
    
    /**
     * Parses only the text before the first comma: "12,13" gives 12; non-numeric text throws
     * NumberFormatException. getDouble works the same way.
     */
    public int getInt(String key) throws MissingFieldException {
        String split = get(key).split(",")[0];
        return Integer.parseInt(split);
    }
    
    public double getDouble(String key) throws MissingFieldException {
        String split = get(key).split(",")[0];
        return Double.parseDouble(split);
    }
    
    /**
     * With no keys given, the loop never runs and the result is true.
     */
    public boolean has(String... keys) {
        for (String k : keys) {
            if (!fields.containsKey(k)) return false;
        }
        return true;
    }

    /**
     * Needs both "loc-lat" and "loc-lng"; a missing one throws before any location is built.
     */
    public Location getLocation() throws MissingFieldException {
        return new GMapsLocation(
                getDouble("loc-lat"),
                getDouble("loc-lng"));
    }
    
    
    
    /**
     * Throws instead of returning false when no week has been recorded.
     */
    public boolean isWeek(int week) throws MissingFieldException {
        if (weeks == null || weeks.isEmpty())
            throw new MissingFieldException("Session does not have any recognised week fields");
        return weeks.contains(week);
    }
    
    /**
     * Scans from week through 52 inclusive. With weeks {10}, afterWeekIncl(5) is true and
     * afterWeekIncl(11) is false.
     */
    public boolean afterWeekIncl(int week) throws MissingFieldException {
        for (int checkWeek = week; checkWeek <= 52; ++checkWeek) {
            if (isWeek(checkWeek)) return true;
        }
        return false;
    }
    
    /**
     * True only when the session's weekday is strictly later than the given day; the same day
     * gives false.
     */
    public boolean afterDay(int day) throws MissingFieldException {
        if (day < getWeekdayNumber()) return true;
        return false;
    }
    
    public boolean afterDay(String d) throws MissingFieldException {
        if (DayHelper.number(d) < getWeekdayNumber()) return true;
        return false;
    }
    
    public Time getStartTime() throws MissingFieldException {
        if (startTime == null) throw new MissingFieldException("Session does not have have start time");
        return startTime;
    }
    
    public Time getEndTime() throws MissingFieldException {
        if (endTime == null) throw new MissingFieldException("Session does not have have end time");
        return endTime;
    }
    
    public Time getLength() throws MissingFieldException {
        if (lengthTime == null) throw new MissingFieldException("Session does not have have length time");
        return lengthTime;
    }
    
    /**
     * The TreeSet yields ascending order, so weeks {3,1,2} give "1, 2, 3"; no weeks gives "".
     */
    public String exportWeeks() {
        String ws = "";
        boolean separator = false;
        for (int w : weeks) {
            if (separator) {
                ws += ", ";
            }
            ws += w;
            separator = true;
        }
        return ws;
    }
    
    public boolean isDay(int d) throws MissingFieldException {
        if (getWeekdayNumber() == d) return true;
        return false;
    }
    
    /**
     * A case-sensitive prefix match on the stored weekday text, so "Mon" matches "Monday".
     */
    public boolean isDay(String d) throws MissingFieldException {
        return getWeekdayName().startsWith(d);
    }
    
    /**
     * Throws NullPointerException when there is no start time; isNow and isTime catch it and
     * return false.
     */
    public boolean isStartAfter(Time time) {
        return startTime.isAfter(time);
    }
    
    public boolean isEndAfter(Time time) {
        if (endTime == null) return false;
        return endTime.isAfter(time);
    }
    
    public boolean isToday() throws MissingFieldException {
        if (DayHelper.getTodayNumber() == getWeekdayNumber()) return true;
        return false;
    }
    
    public boolean isTomorrow() throws MissingFieldException {
        // Wraps with modulo 7, so a today of 6 gives 0; this matches weekday numbers only in the
        // range 0 to 6.
        if ((DayHelper.getTodayNumber() + 1) % 7 == getWeekdayNumber()) return true;
        return false;
    }
    
    public long getDate() throws MissingFieldException {
        return getDate(false);
    }
    
    /**
     * Shifts the calendar from Time.getCalendar by (weekday - today) days, so the date always
     * falls in the current week. With today 2 and weekday 4 it moves two days ahead; with weekday
     * 0 it moves two days back. Seconds and milliseconds are zeroed so the result lands on the
     * minute.
     */
    public long getDate(boolean finishDate) throws MissingFieldException {
        int today = DayHelper.getTodayNumber();
        int weekday = getWeekdayNumber();
        Time t = finishDate ? getEndTime() : getStartTime();
        Calendar c = Time.getCalendar();
        c.add(Calendar.DAY_OF_MONTH, weekday - today);
        c.set(Calendar.HOUR_OF_DAY, t.getHour());
        c.set(Calendar.MINUTE, t.getMin());
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }
    
    /**
     * True when the start is at or before now and the end is after now; a missing start or end
     * time gives false.
     */
    public boolean isNow() throws MissingFieldException {
        if (!isToday()) return false;
        Time now = Time.getNow();
        try {
            if (!isStartAfter(now) && isEndAfter(now))
                return true;
            return false;
        } catch (NullPointerException npe) {
            return false;
        }
    }
    
    public boolean isTime(Time now) throws MissingFieldException {
        if (!isToday()) return false;
        try {
            if ( !isStartAfter(now) && isEndAfter(now) ) return true;
            return false;
        } catch (NullPointerException npe) {
            return false;
        }
    }
    
    /**
     * An earlier weekday counts as passed and a later one as not. On the same day, the session has
     * passed once its end time is before now; with no end time, isTimeBeforeEnd throws
     * NullPointerException.
     */
    public boolean hasPassed() throws MissingFieldException {

        int today = DayHelper.getTodayNumber();
        int seday = getWeekdayNumber();
        if (seday < today) {
            return true;
        } else if (today == seday) {
            Time now = Time.getNow();
            return isTimeBeforeEnd(now);
        }
        return false;
    }

    public boolean isTimeBeforeEnd(Time time) {
        return endTime.isBefore(time);
    }
    
    @Deprecated
    public boolean isWithinTravel() throws MissingFieldException {
        Time now = Time.getNow();
        int travel = has(Static.Fields.TRAVEL_DURATION) ? getInt(Static.Fields.TRAVEL_DURATION) / 60 : 0;
        return now.add(new Time(travel)).isBefore(endTime);
    }
    
    /**
     * Both string setters recompute the end when start and length are set; the Time overload below
     * assigns the start without recomputing.
     */
    public void setStartTime(String startTime) {
        this.startTime = Time.parseString(startTime);
        updateEndTime();
    }
    
    public void setStartTime(Time startTime) {
        this.startTime = startTime;
    }
    
    /**
     * An explicit end stays until a later string start or length setter recomputes it.
     */
    public void setEndTime(String endTime) {
        this.endTime = Time.parseString(endTime);
    }
    
    public void setEndTime(Time endTime) {
        this.endTime = endTime;
    }

    public void setLengthTime(String lengthTime) {
        this.lengthTime = Time.parseString(lengthTime);
        updateEndTime();
    }
    
    /**
     * Both bounds are inclusive.
     */
    public boolean withinDays(int from, int to) throws MissingFieldException {
        int daynum = getWeekdayNumber();
        if (from <= daynum && daynum <= to) return true;
        return false;
    }
    
    private void updateEndTime() {
        if (startTime != null && lengthTime != null) {
            endTime = startTime.getAddedTime(lengthTime);
        }
    }
    
    public String getType() throws MissingFieldException {
        return get(TYPE);
    }
    
    public String getWeekdayName() throws MissingFieldException {
        return get(WEEKDAY);
    }
    
    /**
     * Accepts a numeric string or a day name resolved by DayHelper.number; either result is cached
     * in weekday.
     */
    public int getWeekdayNumber() throws MissingFieldException {
        if (weekday > -1) return weekday;
        String wkdval = get(WEEKDAY);
        try {
            return weekday = Integer.parseInt(wkdval);
        } catch (NumberFormatException nfe) {
            return weekday = DayHelper.number(wkdval);
        }
    }
    
    public String getLocationName() throws MissingFieldException {
        return get(LOC_NAME);
    }
    
    public String getModuleName() throws MissingFieldException {
        return get(DESC);
    }

    /**
     * A missing weekday counts as 0 and a missing start time as Time(0). For different days the
     * sign orders them: this day 3 against day 1 gives 48, so this session sorts after. Equal days
     * fall back to comparing start times.
     */
    @Override
    public int compareTo(Session o) {
        int o_day;
        try {
            o_day = o.getWeekdayNumber();
        } catch (MissingFieldException mfe) {
            o_day = 0;
        }
        int m_day;
        try {
            m_day = this.getWeekdayNumber();
        } catch (MissingFieldException mfe) {
            m_day = 0;
        }
        if (o_day == m_day) {
            Time o_time;
            try {
                o_time = o.getStartTime();
            } catch (MissingFieldException mfe) {
                o_time = new Time(0);
            }
            Time m_time;
            try {
                m_time = this.getStartTime();
            } catch (MissingFieldException e) {
                m_time = new Time(0);
            }
            return m_time.compareTo(o_time);
        } else {
            return (m_day - o_day) * 24;
        }
    }
    
    private MissingFieldException missingFieldName(String field) {
        return new MissingFieldException("Session does not have required field: " + field);
    }
}
