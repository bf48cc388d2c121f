package org.meltalix;

/**
 * Handed in by the library's caller: tells the Timetable the current teaching week.
 */
public interface InformationProvider {
    public int getCurrentWeek();
}
