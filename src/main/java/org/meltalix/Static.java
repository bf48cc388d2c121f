package org.meltalix;

/**
 * Shared constants.
 */
public class Static {

    /**
     * Field keys. Session stores its keys lowercased, so these are lowercase.
     */
    public static class Fields {
        public static final String DISPLAY_TIME = "display_time";
        public static final String EXPIRY_TIME = "expiry_time";
        public static final String NOTIFICATION_TIME = "notification_time";
        public static final String SPOTLIGHT_TIME = "spotlight_time";
        public static final String TRAVEL_DURATION = "travel_duration";
    }
}
