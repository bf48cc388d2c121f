/*
 * Tracks progress through an interval between two epoch-millisecond instants, labelled with the
 * formatted begin and end times. prepare must be called before getCurrent or getMiddleString are
 * read, since they return what the last call computed: the percentage elapsed out of a fixed
 * maximum of 100, and text for the time remaining.
 */
package org.meltalix;

import java.io.Serializable;

import org.meltalix.util.Q;
import org.meltalix.util.Time;

public class TimeProgressAdapter implements ProgressAdapter, Serializable {

    private static final long serialVersionUID = 1L;
    private String beginTime;
    private String endTime;
    private String eta = "";
    private long beginDate;
    private long endDate;
    private int progressMax;
    private int progressCurrent;
    
    public TimeProgressAdapter(long beginDate, long endDate) {
        this.beginDate = beginDate;
        this.endDate = endDate;
        beginTime = Time.parseLong(beginDate).format();
        endTime = Time.parseLong(endDate).format();
        progressMax = 100;
    }
    
    @Override
    public boolean prepare() {
        if (Q.nNull(beginTime, endTime, beginDate, endDate)) {
            long now = Time.getNowLong();
            // equal is last value but invalid
            if (now > endDate) {
                progressCurrent = 100;
                eta = "";
                return true;
            }
            // Example: begin 0, end 7,200,000 and now 1,800,000 give a portion of 1.8M out of a
            // 7.2M max, so progressCurrent is 25; remaining is 5,400,000 / 60000 = 90 minutes,
            // shown as "1 hour and 30 mins remaining".
            long portion = now - beginDate;
            long max = endDate - beginDate;
            long remaining = (endDate - now) / 60000;
            // Returns false with progress 0 when now is at or before the begin, when now equals
            // the end, or when the end is not after the begin.
            if (max > portion && portion > 0) {
                // Multiplying in long before dividing keeps precision; the result lies between 0
                // and 99.
                progressCurrent = (int) (portion * 100 / max);
                if (remaining > 59) {
                    int hours = (int) (remaining / 60);
                    eta = hours + " hour" + (hours > 1 ? "s" : "") + " and "
                            + (remaining % 60) + " mins remaining";
                } else if (remaining > 0) {
                    eta = remaining + " mins remaining";
                } else {
                    // With under a minute left, integer division gives 0 and the text is blank.
                    eta = "";
                }
                return true;
            } else {
                eta = "";
                progressCurrent = 0;
                return false;
            }
            
        }
        return false;
    }

    @Override
    public int getMax() {
        return progressMax;
    }

    @Override
    public int getCurrent() {
        return progressCurrent;
    }

    @Override
    public String getLeftString() {
        return beginTime;
    }

    @Override
    public String getMiddleString() {
        return eta;
    }

    @Override
    public String getRightString() {
        return endTime;
    }

    @Override
    public boolean isCancelled() {
        return false;
    }


}
