/*
 * JUnit tests for Timetable: checking the provider, the state that filterLive reaches from the mix
 * of sessions loaded, queries and session filters, and trimming with LimitSessionFilter. Each test
 * builds its sessions around today's weekday and week 5, after the clock has moved away from
 * midnight.
 */
package org.meltalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.meltalix.TestSessions.session;

import java.util.Arrays;
import java.util.Collections;

import org.junit.BeforeClass;
import org.junit.Test;
import org.meltalix.Timetable.State;
import org.meltalix.util.DayHelper;

public class TimetableTest {

    private static final int WEEK = 5;
    /**
     * Read from the clock for each test instance, so sessions line up with the current weekday.
     */
    private final int today = DayHelper.getTodayNumber();

    @BeforeClass
    public static void clock() throws InterruptedException {
        TestSessions.awayFromMidnight();
    }

    /**
     * Loads the given sessions into a Timetable whose provider reports WEEK.
     */
    private static Timetable timetable(Session... sessions) throws InformationProviderException {
        return new Timetable(() -> WEEK).updateSessions(Arrays.asList(sessions));
    }

    @Test
    public void needsProviderWithWeek() throws Exception {
        // A null provider and one that reports week 0 are both rejected by the constructor.
        for (InformationProvider provider : new InformationProvider[] {null, () -> 0}) {
            try {
                new Timetable(provider);
                fail();
            } catch (InformationProviderException e) {
            }
        }
        assertEquals(WEEK, timetable().getWeek());
    }

    @Test
    public void filterLiveStates() throws Exception {
        // Holding only a session from an earlier week gives PROGRAMME_ENDED.
        assertEquals(State.PROGRAMME_ENDED, timetable(session(today, "0:00", "23:59", WEEK - 1)).filterLive().getState());

        Session nextWeek = session(today, "0:00", "23:59", WEEK + 1);
        Timetable t = timetable(nextWeek).filterLive();
        assertEquals(State.WEEK_EMPTY, t.getState());
        // When nothing falls in this week, the next week's session is kept and the state is
        // WEEK_EMPTY.
        assertEquals(Collections.singletonList(nextWeek), t.getSessions());

        // On a Monday, -1 stands for a day before the week began.
        Session yesterday = session(today - 1, "0:00", "23:59", WEEK);
        t = timetable(yesterday, nextWeek).filterLive();
        assertEquals(State.WEEK_ENDED, t.getState());
        assertEquals(Collections.singletonList(nextWeek), t.getSessions());

        Session done = session(today, "0:00", "0:00", WEEK);
        t = timetable(yesterday, done).filterLive();
        // When today's only session has ended, it stays in the list with DAY_ENDED.
        assertEquals(State.DAY_ENDED, t.getState());
        assertEquals(Collections.singletonList(done), t.getSessions());

        Session live = session(today, "0:00", "23:59", WEEK);
        t = timetable(yesterday, done, live, nextWeek).filterLive();
        assertEquals(State.LIVE, t.getState());
        // A live session leaves only itself in the list and gives LIVE.
        assertEquals(Collections.singletonList(live), t.getSessions());
    }

    @Test
    public void queries() throws Exception {
        Timetable t = timetable();
        // An empty timetable counts as expired and has no last session.
        assertTrue(t.hasExpired());
        assertNull(t.getLastSession());

        Session done = session(today, "0:00", "0:00", WEEK);
        Session early = session(today, "0:01", "23:58", WEEK);
        Session late = session(today, "0:02", "23:57", WEEK + 1);
        // Loaded out of order, the sessions are queried in start order: done at 0:00, early at
        // 0:01, late at 0:02.
        t.updateSessions(Arrays.asList(late, done, early));
        assertSame(early, t.getNextSession());
        assertSame(late, t.getLastSession());
        assertFalse(t.hasExpired());
        assertSame(late, t.getSession(new Timetable.WeekSessionFilter(WEEK + 1)));
        // With true the filters match either way: the limit picks done, the week filter picks
        // late, and together they give done then late.
        assertEquals(Arrays.asList(done, late), t.getSessions(new Timetable.CombinedSessionFilter(true,
                new Timetable.WeekSessionFilter(WEEK + 1), new Timetable.LimitSessionFilter(1))));
        // With false both filters must match, and done is expired, so only early remains.
        assertEquals(Arrays.asList(early), t.getSessions(new Timetable.CombinedSessionFilter(false,
                Timetable.mUnexpiredSessionFilter, new Timetable.WeekSessionFilter(WEEK))));

        // refreshState recomputes the state from the sessions, replacing whatever was set before.
        assertEquals(State.LIVE, t.setState(State.DAY_ENDED).refreshState().getState());
        // A filter passed to updateSessions trims the stored list, here to done alone, so the
        // timetable becomes expired.
        t.updateSessions(new Timetable.LimitSessionFilter(1));
        assertEquals(Collections.singletonList(done), t.getSessions());
        assertTrue(t.hasExpired());
        assertEquals(State.DAY_ENDED, t.setState(State.DAY_ENDED).refreshState().getState());
    }

    @Test
    public void limitKeepsFirstSessions() throws Exception {
        Session[] s = new Session[5];
        for (int i = 0; i < s.length; i++) {
            s[i] = session(i, "9:00", "1:00", WEEK);
        }
        // Passed in reverse weekday order, the limit keeps the first three in weekday order
        // instead.
        Timetable t = timetable(s[4], s[3], s[2], s[1], s[0]).updateSessions(new Timetable.LimitSessionFilter(3));
        assertEquals(Arrays.asList(s[0], s[1], s[2]), t.getSessions());
    }
}
