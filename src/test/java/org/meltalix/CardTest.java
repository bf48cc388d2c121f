/*
 * JUnit tests for card building and progress display: template and week cards, session cards built
 * from a Session, ECard flags and a Java serialization round trip, time-based progress percentages
 * and texts, and an empty ValueProgressAdapter. Every expected value here comes from CardFactory,
 * ECard or the adapters as the assertions pin them down.
 */
package org.meltalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;

import org.junit.Test;
import org.meltalix.CardFactory.Week;

public class CardTest {

    /**
     * One minute in milliseconds.
     */
    private static final long MIN = 60000;

    @Test
    public void templatesAndWeekCards() {
        assertEquals("Unexpected error :(", CardFactory.getTemplateCard(CardFactory.Template.UNEXPECTED_ERROR).getTitle());
        ECard live = CardFactory.mkWkCard(Week.LIVE, 3, "Monday");
        assertEquals("Week 3", live.getTitle());
        assertTrue(live.getDesc().startsWith("It's Monday! "));
        // An END_DAY week card comes back as null rather than a card.
        assertNull(CardFactory.mkWkCard(Week.END_DAY, 3, "Monday"));
        assertEquals("You've finished for this week!", CardFactory.mkWkCard(Week.END_WK, 3, null).getDesc());
        assertEquals("Freshers week", CardFactory.mkWkCard(Week.FRESHERS, 1, null).getTitle());
        assertEquals(Collections.singletonList(live), CardFactory.makeSingleCardList(live));
    }

    @Test
    public void sessionCard() throws Exception {
        Session s = TestSessions.session(2, "9:00", "1:30");
        s.set(Session.TYPE, "Lecture");
        s.set(Session.DESC, "Algorithms");
        // Without a location name no card is made, and setting LOC_NAME is enough for the next
        // call to build one.
        assertNull(CardFactory.mkSessionCard(s, null));
        s.set(Session.LOC_NAME, "Hall A");
        ECard card = CardFactory.mkSessionCard(s, null);
        // The title shows the start in 12-hour form, and the description joins module and location
        // with "in".
        assertEquals("Lecture at 9:00am", card.getTitle());
        assertEquals("Algorithms in Hall A", card.getDesc());
        assertTrue(card.isType(ECard.SESSION));
        // The card expires when the session ends, as given by getDate(true).
        assertEquals(s.getDate(true), card.getExpiryTime());
        ProgressAdapter adapter = card.getProgressAdapter();
        assertTrue(adapter instanceof TimeProgressAdapter);
        assertEquals("09:00", adapter.getLeftString());
        // The right text is the end time, 9:00 plus 1:30.
        assertEquals("10:30", adapter.getRightString());
        s.setStartTime("14:05");
        assertEquals("Lecture at 2:05pm", CardFactory.mkSessionCard(s, null).getTitle());
    }

    @Test
    public void cardFieldsAndSerialization() throws Exception {
        ECard card = new ECard("Title", "Desc");
        card.setId("id1");
        card.setLink("http://localhost/");
        card.setSwipable(true);
        card.setNotificationTime(500);
        assertTrue(card.hasId() && card.hasLink() && card.isSwipable() && card.hasNotificationTime());
        assertFalse(card.isUnique() || card.hasMapCoords() || card.hasSpotlightTime());
        // A display time of 0 counts as not set.
        card.setDisplayTime(0);
        assertFalse(card.hasDisplayTime());
        card.setDisplayTime(1000);
        card.setExpiryTime(2000);
        // Relevance covers display time up to but not including expiry: 999 and 2000 are out,
        // while 1000 and 1999 are in.
        assertFalse(card.isRelevantTime(999));
        assertTrue(card.isRelevantTime(1000));
        assertTrue(card.isRelevantTime(1999));
        assertFalse(card.isRelevantTime(2000));
        // An adapter is attached before writing so the round trip also carries it, which the last
        // assertion checks through its right text.
        card.attachProgressAdapter(new TimeProgressAdapter(1000, 2000));

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(card);
        ECard copy = (ECard) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals("Title", copy.getTitle());
        assertEquals("id1", copy.getId());
        assertTrue(copy.isSwipable());
        assertEquals(500, copy.getNotificationTime());
        assertEquals(2000, copy.getExpiryTime());
        assertEquals(card.getProgressAdapter().getRightString(), copy.getProgressAdapter().getRightString());
    }

    @Test
    public void timeProgress() {
        long now = System.currentTimeMillis();
        // This span is 121 minutes with 30.5 elapsed, about 25.2%, so the current value is 25, and
        // 90.5 minutes remain, which reads as 1 hour and 30 mins. The half minutes keep these
        // values steady if a few seconds pass during the test.
        long begin = now - 30 * MIN - MIN / 2;
        TimeProgressAdapter running = new TimeProgressAdapter(begin, now + 90 * MIN + MIN / 2);
        assertTrue(running.prepare());
        assertEquals(25, running.getCurrent());
        assertEquals(100, running.getMax());
        assertEquals("1 hour and 30 mins remaining", running.getMiddleString());
        assertEquals(new SimpleDateFormat("HH:mm").format(new Date(begin)), running.getLeftString());

        // With 20.5 minutes left there are no whole hours, so only the minutes part is printed.
        TimeProgressAdapter minutes = new TimeProgressAdapter(now - 10 * MIN, now + 20 * MIN + MIN / 2);
        assertTrue(minutes.prepare());
        assertEquals("20 mins remaining", minutes.getMiddleString());

        // A span that has finished still prepares and shows 100.
        TimeProgressAdapter ended = new TimeProgressAdapter(now - 120 * MIN, now - 60 * MIN);
        assertTrue(ended.prepare());
        assertEquals(100, ended.getCurrent());

        // A span not yet begun refuses to prepare and stays at 0.
        TimeProgressAdapter ahead = new TimeProgressAdapter(now + 60 * MIN, now + 120 * MIN);
        assertFalse(ahead.prepare());
        assertEquals(0, ahead.getCurrent());
    }

    @Test
    public void valueProgressIsEmpty() {
        // A fresh ValueProgressAdapter neither prepares nor reports cancellation, its max and
        // current sum to 0, and all three texts are null.
        ValueProgressAdapter adapter = new ValueProgressAdapter();
        assertFalse(adapter.prepare() || adapter.isCancelled());
        assertEquals(0, adapter.getMax() + adapter.getCurrent());
        assertNull(adapter.getLeftString());
        assertNull(adapter.getMiddleString());
        assertNull(adapter.getRightString());
    }
}
