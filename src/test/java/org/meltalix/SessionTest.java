/*
 * JUnit tests for Session: free-form field keys, weeks and location, then start, end and length
 * times with dates placed relative to now, then weekday and week checks, and last the natural sort
 * order. The clock is first moved clear of midnight so that whole-day sessions count as live.
 */
package org.meltalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.meltalix.TestSessions.session;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.meltalix.util.DayHelper;
import org.meltalix.util.Time;

public class SessionTest {

    @BeforeClass
    public static void clock() throws InterruptedException {
        // A session from "0:00" to "23:59" is both started and unexpired only away from those two
        // minutes.
        TestSessions.awayFromMidnight();
    }

    @Test
    public void fieldsAndWeeks() throws Exception {
        Session s = new Session();
        s.set(Session.CODE, "CS101");
        // A key written as "Staff" is read back through Session.STAFF, and the loc-lat and loc-lng
        // values feed getLocation.
        s.set("Staff", "Dr Who");
        s.set("loc-lat", "51.5");
        s.set("loc-lng", "-0.1");
        // Without any week the session is not valid yet.
        assertFalse(s.isValid());
        s.set(Session.WEEK, "4");
        s.set(Session.WEEK, "3,5");
        assertTrue(s.isValid());
        // After WEEK is set to "4" and then "3,5", exportWeeks gives "3, 4" and getInt(WEEK) gives
        // 3.
        assertEquals("3, 4", s.exportWeeks());
        assertEquals(3, s.getInt(Session.WEEK));
        assertEquals("Dr Who", s.get(Session.STAFF));
        assertTrue(s.has(Session.CODE, Session.TYPE));
        assertTrue(s.dump().contains("code=[CS101]"));
        assertEquals(51.5, s.getLocation().getLatitude(), 0);
        assertEquals(-0.1, s.getLocation().getLongitude(), 0);
        // Unlike SuperFields.getString, get on an absent field throws MissingFieldException naming
        // that key.
        try {
            s.get(Session.DESC);
            fail();
        } catch (MissingFieldException e) {
            assertTrue(e.getMessage().contains(Session.DESC));
        }
    }

    @Test
    public void times() throws Exception {
        Session s = new Session();
        s.setStartTime("9:00");
        s.setLengthTime("1:30");
        assertEquals("09:00", s.getStartTime().format());
        assertEquals("10:30", s.getEndTime().format());
        // An explicit end replaces the one worked out from start plus length.
        s.setEndTime("11:15");
        assertEquals("11:15", s.getEndTime().format());

        s.set(Session.WEEKDAY, "Monday");
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(s.getDate(true));
        assertEquals(Calendar.MONDAY, c.get(Calendar.DAY_OF_WEEK));
        assertEquals(11, c.get(Calendar.HOUR_OF_DAY));
        assertEquals(15, c.get(Calendar.MINUTE));
        // The start date lies less than a day ahead and less than a week behind now.
        long ago = System.currentTimeMillis() - s.getDate(false);
        assertTrue(ago > -86400000L && ago < 7 * 86400000L);

        int today = DayHelper.getTodayNumber();
        Session live = session(today, "0:00", "23:59");
        Session done = session(today, "0:00", "0:00");
        // The modulo wraps Sunday (6) round to Monday (0).
        Session tomorrow = session((today + 1) % 7, "0:00", "23:59");
        assertTrue(live.isToday() && !live.isTomorrow() && live.isNow() && !live.hasPassed());
        assertTrue(live.isTime(Time.parseString("0:00")));
        // isTime holds at the start but not at the end, 0:00 plus 23:59.
        assertFalse(live.isTime(Time.parseString("23:59")));
        // A zero-length session at 0:00 has already passed and is not under way.
        assertTrue(done.hasPassed());
        assertFalse(done.isNow());
        assertTrue(tomorrow.isTomorrow() && !tomorrow.isToday() && !tomorrow.isNow());
    }

    @Test
    public void weekAndDay() throws Exception {
        Session s = new Session();
        s.set(Session.WEEKDAY, "Wednesday");
        // isWeek throws while the session has no weeks.
        try {
            s.isWeek(10);
            fail();
        } catch (MissingFieldException e) {
        }
        s.set(Session.WEEK, "10");
        assertTrue(s.isWeek(10));
        assertFalse(s.isWeek(9));
        assertTrue(s.afterWeekIncl(10));
        assertFalse(s.afterWeekIncl(11));
        // Wednesday is day 2: afterDay is strict, and day names are accepted in any case, in full
        // or shortened.
        assertTrue(s.afterDay(1));
        assertFalse(s.afterDay(2));
        assertTrue(s.afterDay("tue"));
        assertFalse(s.afterDay("WEDNESDAY"));
        assertTrue(s.isDay(2));
        assertTrue(s.isDay("Wed"));
        assertFalse(s.isDay("Thu"));
        // A range that ends at 2 includes Wednesday, while 3 to 6 excludes it.
        assertTrue(s.withinDays(0, 2));
        assertFalse(s.withinDays(3, 6));

        Session n = new Session();
        n.set(Session.WEEKDAY, "4");
        assertTrue(n.isDay(4));
    }

    @Test
    public void sortsByWeekdayThenStartTime() {
        // The sort puts both Monday sessions first, earlier start first, then the two Wednesday
        // sessions.
        Session wedLate = session(2, "14:00", "1:00");
        Session monLate = session(0, "16:00", "1:00");
        Session wedEarly = session(2, "9:00", "1:00");
        Session monEarly = session(0, "10:00", "1:00");
        List<Session> sessions = new ArrayList<Session>(Arrays.asList(wedLate, monLate, wedEarly, monEarly));
        Collections.sort(sessions);
        assertEquals(Arrays.asList(monEarly, monLate, wedEarly, wedLate), sessions);
    }
}
