/*
 * Builds three sessions for today, loads them into a Timetable whose provider reports week 5,
 * keeps the live ones, then prints the resulting state and one progress line per remaining
 * session's card. The lecture is made to be under way now, the lab sits at the very start of the
 * day and the seminar belongs to week 6.
 */
import java.util.ArrayList;
import java.util.List;

import org.meltalix.CardFactory;
import org.meltalix.ECard;
import org.meltalix.ProgressAdapter;
import org.meltalix.Session;
import org.meltalix.Timetable;
import org.meltalix.util.DayHelper;
import org.meltalix.util.Time;

/**
 * The caller's part: an InformationProvider giving the week, a few sessions, the live filter and
 * a card for each session left.
 */
public class LiveTimetable {

    public static void main(String[] args) throws Exception {
        final int week = 5;
        // DayHelper counts Monday as 0, and Session accepts the weekday as a digit string.
        String today = String.valueOf(DayHelper.getTodayNumber());
        List<Session> sessions = new ArrayList<Session>();
        // Starts at the top of the current hour, so at 14:37 the lecture runs "14:00" for two
        // hours and has begun.
        sessions.add(session("Lecture", "Algorithms", "Hall A", today, Time.getNow().getHour() + ":00", "2:00", week));
        sessions.add(session("Lab", "Databases", "Lab 3", today, "0:00", "0:30", week));
        sessions.add(session("Seminar", "Ethics", "Room 12", today, "10:00", "1:00", week + 1));

        // The lambda serves as the InformationProvider's getCurrentWeek.
        Timetable timetable = new Timetable(() -> week);
        // updateSessions returns the Timetable, so filterLive works on the sessions just loaded.
        timetable.updateSessions(sessions).filterLive();
        System.out.println("State: " + timetable.getState());
        for (Session s : timetable.getSessions()) {
            ECard card = CardFactory.mkSessionCard(s, null);
            ProgressAdapter progress = card.getProgressAdapter();
            // prepare runs before the getters, as in the tests, so the percentage is measured
            // against now.
            progress.prepare();
            // Prints something like "Lecture at 2:00pm - Algorithms in Hall A [14:00 25% ...
            // 16:00]".
            System.out.println(card.getTitle() + " - " + card.getDesc() + " [" + progress.getLeftString() + " "
                    + progress.getCurrent() + "% " + progress.getMiddleString() + " " + progress.getRightString() + "]");
        }
    }

    /**
     * Stores the week as a single number string and sets the start before the length, the order
     * the tests also use.
     */
    private static Session session(String type, String module, String location, String weekday,
            String start, String length, int week) {
        Session s = new Session();
        s.set(Session.TYPE, type);
        s.set(Session.DESC, module);
        s.set(Session.LOC_NAME, location);
        s.set(Session.WEEKDAY, weekday);
        s.set(Session.WEEK, String.valueOf(week));
        s.setStartTime(start);
        s.setLengthTime(length);
        return s;
    }
}
