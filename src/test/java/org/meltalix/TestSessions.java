package org.meltalix;

import org.meltalix.util.Time;

/**
 * Builds sessions for the tests, and keeps the tests clear of the first and last minute of the
 * day, where a session from "0:00" to "23:59" could not be both started and unexpired.
 */
final class TestSessions {

    static Session session(int weekday, String start, String length, int... weeks) {
        Session s = new Session();
        s.set(Session.WEEKDAY, String.valueOf(weekday));
        for (int w : weeks) {
            s.set(Session.WEEK, String.valueOf(w));
        }
        s.setStartTime(start);
        s.setLengthTime(length);
        return s;
    }

    static void awayFromMidnight() throws InterruptedException {
        String now = Time.getNow().format();
        while (now.equals("00:00") || now.equals("23:59")) {
            Thread.sleep(1000);
            now = Time.getNow().format();
        }
    }
}
