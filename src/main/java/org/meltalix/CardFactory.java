/*
 * Builds the ECard objects shown in the card feed. It keeps a fixed error card in a static map,
 * makes week-status cards chosen by a Week value, and makes session cards from a Session's type,
 * start time, module and location. Each session card expires when its session ends and carries a
 * TimeProgressAdapter that runs from the start to that end. Several builders return null for cases
 * that have no card, so callers must check the result.
 */
package org.meltalix;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.meltalix.util.Time;

public class CardFactory {
    public enum Template {
        UNEXPECTED_ERROR
    }
    public enum Week {
        LIVE, END_DAY, END_WK, FRESHERS
    }
    
    /**
     * Filled once in the static block below; every call to getTemplateCard returns this same
     * instance, so any change made to it is seen by all callers.
     */
    public static final HashMap<Template, ECard> TEMPLATE_CARDS;
    
    static {
        TEMPLATE_CARDS = new HashMap<Template, ECard>();
        ECard e_unexpectedError = new ECard("Unexpected error :(", 
                "Sorry! There was an error processing your latest timetable information. This is probably our "
                + "fault and your timetable should return when the issue is resolved. We apologise for inconvenience "
                + "caused in the meantime.");
        TEMPLATE_CARDS.put(Template.UNEXPECTED_ERROR, e_unexpectedError);
    }
    
    /**
     * Returns null for a template with no entry, including a null argument.
     */
    public static ECard getTemplateCard(Template t) {
        if (TEMPLATE_CARDS.containsKey(t)) {
            return TEMPLATE_CARDS.get(t);
        }
        return null;
    }
    
    public static List<ECard> makeSingleCardList(ECard card) {
        List<ECard> cards = new ArrayList<ECard>();
        cards.add(card);
        return cards;
    }
    
    /**
     * The number in week appears only in card titles and day only in the LIVE text; END_DAY
     * produces no card, so callers get null for it.
     */
    public static ECard mkWkCard(Week w, int week, String day) {
        switch (w) {
        case LIVE:
            return new ECard("Week " + week, "It's " + day + "! " +
                    "The latest session information for your day is available.");
        case END_DAY:
            return null;
        case END_WK:
            return new ECard("Week " + week, "You've finished for this week!");
        case FRESHERS:
            return new ECard("Freshers week", "There aren't any sessions scheduled in Student Now for your first week however "
                    + "you should check with your school for important sessions such as registration.");
        }
        return null;
    }
    
    /**
     * The second parameter is never read. A MissingFieldException, such as a missing start or end
     * time, type, module, location or weekday, is printed and turned into a null result instead of
     * being thrown.
     */
    public static ECard mkSessionCard(Session s, @SuppressWarnings("unused") String institution_domain) {
        try {
            Time timeStart = s.getStartTime();
            String cardTitle = s.getType() + " at " + timeStart.format2();
            String cardDesc = s.getModuleName() + " in " + s.getLocationName();
            final ECard sessionCard = new ECard(cardTitle, cardDesc);
            sessionCard.setType(ECard.SESSION);
            // The expiry is the session's end time placed on its weekday in the current week, in
            // epoch milliseconds, so ECard.isRelevantTime stops showing the card once that instant
            // has passed.
            long expiryTime = s.getDate(true);
            sessionCard.setExpiryTime(expiryTime);
            // The progress bar spans from the start time's long value to the same instant used as
            // the expiry.
            ProgressAdapter adapter = new TimeProgressAdapter(timeStart.toLong(), expiryTime);
            sessionCard.attachProgressAdapter(adapter);
            return sessionCard;
        } catch (MeltaLixException e) {
            e.printStackTrace();
        }
        return null;
    }
}
