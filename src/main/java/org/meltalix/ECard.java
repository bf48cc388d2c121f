/*
 * A feed card whose data lives under string keys, stored through the set, has, get and is methods
 * inherited from SuperFields. A progress adapter is held in an ordinary Java field beside them.
 * Timestamp fields (display, expiry, notification, spotlight) read as 0 when absent.
 * isRelevantTime combines the display and expiry times to decide whether the card shows at a given
 * moment.
 */
package org.meltalix;

import java.io.Serializable;

public class ECard extends SuperFields implements Serializable {

    /**
     * Kept outside the key map and serialized with the card, so any adapter attached must itself
     * be Serializable or serialization fails.
     */
    private ProgressAdapter progressAdapter = null;
    
    private static final long serialVersionUID = -8846124856371536387L;
    
    /**
     * Values for the "type" field, tested through isType; CardFactory tags session cards with
     * SESSION.
     */
    public static final String SESSION = "session";
    public static final String TRAVEL = "travel";
    public static final String SELECT_COURSE = "select_course";
    
    /**
     * Title and description go through the same setters, so the getters read them back from the
     * key map.
     */
    public ECard(String title, String desc) {
        setTitle(title);
        setDesc(desc);
    }
    
    public ProgressAdapter getProgressAdapter() {
        return progressAdapter;
    }
    
    public void attachProgressAdapter(ProgressAdapter progressAdapter) {
        this.progressAdapter = progressAdapter;
    }
    
    /**
     * A stored value of 0 or less counts as no display time, the same as an absent key;
     * hasExpiryTime applies the same rule.
     */
    public boolean hasDisplayTime() {
        if (has(Static.Fields.DISPLAY_TIME) && getLong(Static.Fields.DISPLAY_TIME) > 0) {
            return true;
        }
        return false;
    }
    
    public boolean hasExpiryTime() {
        if (has(Static.Fields.EXPIRY_TIME) && getLong(Static.Fields.EXPIRY_TIME) > 0) {
            return true;
        }
        return false;
    }
    
    public String getId() {
        return getString("id");
    }
    
    public String getDesc() {
        return getString("desc");
    }
    
    public String getLink() {
        return getString("link");
    }
    
    public String getMapCoords() {
        return getString("map");
    }
    
    /**
     * Absent timestamps read as 0 instead of failing, so the has methods are the only way to tell
     * "unset" apart from "set to 0".
     */
    public long getNotificationTime() {
        return has(Static.Fields.NOTIFICATION_TIME) ? getLong(Static.Fields.NOTIFICATION_TIME) : 0;
    }
    
    public long getSpotlightTime() {
        return has(Static.Fields.SPOTLIGHT_TIME) ? getLong(Static.Fields.SPOTLIGHT_TIME) : 0;
    }
    
    public long getDisplayTime() {
        return has(Static.Fields.DISPLAY_TIME) ? getLong(Static.Fields.DISPLAY_TIME) : 0;
    }
    
    public long getExpiryTime() {
        return has(Static.Fields.EXPIRY_TIME) ? getLong(Static.Fields.EXPIRY_TIME) : 0;
    }
    
    public String getTitle() {
        return getString("title");
    }
    
    public String getType() {
        return getString("type");
    }
    
    public boolean hasMapCoords() {
        return has("map");
    }
    
    public boolean hasLink() {
        return has("link");
    }
    
    /**
     * True only when the key is present and set true; an absent key reads as false, and isUnique
     * follows the same rule.
     */
    public boolean isSwipable() {
        if (has("swipable") && is("swipable")) return true;
        return false;
    }
    
    public boolean isType(String type) {
        if (has("type") && getString("type").equals(type)) return true;
        return false;
    }
    
    public boolean isUnique() {
        if (has("unique") && is("unique")) return true;
        return false;
    }
    
    /**
     * Uses wall-clock milliseconds, so stored display and expiry times must be epoch milliseconds
     * to compare correctly.
     */
    public boolean isRelevantNow() {
        long time = System.currentTimeMillis();
        return isRelevantTime(time);
    }
    
    /**
     * Relevant once the display time has arrived and before the expiry. Example: display unset (0)
     * and expiry 1000 give true at 999 and false at 1000, since expiry is exclusive. With no
     * positive expiry, the card stays relevant from its display time onward.
     */
    public boolean isRelevantTime(long time) {
        if (getDisplayTime() <= time) {
            if ( ! hasExpiryTime() || time < getExpiryTime() )
                return true;
        }
        return false;
    }
    
    
    
    
    public void setId(String id) {
        set("id", id);
    }
    
    public void setDesc(String desc) {
        set("desc", desc);
    }
    
    public void setLink(String link) {
        set("link", link);
    }
    
    public void setMapCoords(String mapCoords) {
        set("map", mapCoords);
    }

    public boolean hasId() {
        return has("id");
    }
    
    public boolean hasNotificationTime() {
        return has(Static.Fields.NOTIFICATION_TIME);
    }
    
    public void setNotificationTime(long value) {
        set(Static.Fields.NOTIFICATION_TIME, value);
    }
    
    public boolean hasSpotlightTime() {
        return has(Static.Fields.SPOTLIGHT_TIME);
    }
    
    public void setSpotlightTime(long value) {
        set(Static.Fields.SPOTLIGHT_TIME, value);
    }
    
    public void setSwipable(boolean swipable) {
        set("swipable", swipable);
    }
    
    public void setDisplayTime(long displayTime) {
        set(Static.Fields.DISPLAY_TIME, displayTime);
    }
    
    public void setExpiryTime(long expiryTime) {
        set(Static.Fields.EXPIRY_TIME, expiryTime);
    }
    
    public void setTitle(String title) {
        set("title", title);
    }
    
    public void setType(String type) {
        set("type", type);
    }
    
    public void setUnique(boolean unique) {
        set("unique", unique);
    }

}
