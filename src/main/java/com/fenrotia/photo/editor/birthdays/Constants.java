/*
 * Shared keys and values for the birthday feature. It holds a storage file name, a tag, intent
 * extra keys and values for launches from notifications, and a request code for the contacts
 * permission. The nested class holds field names and identifiers for push notification payloads.
 */
package com.fenrotia.photo.editor.birthdays;

public class Constants {

    public static final String FILENAME = "birthdays.json";
    /**
     * Only FILENAME is final at this level. These fields are mutable statics, so a write anywhere
     * changes the value every reader sees.
     */
    public static String BIRTHDAY_TAG = "birthday_tag";
    public static String INTENT_FROM_NOTIFICATION_KEY = "intent_from_notification_key";
    public static int INTENT_FROM_NOTIFICATION = 30;
    public static String NOTIFICATION_MSG = "intent_from_msg_key";
    public static int CONTACT_PERMISSION_CODE = 3;
    public static String INTENT_FROM_BIRTHDAY_MAIN_KEY = "intent_from_birthday_main_key";

    /**
     * Groups payload field names (category, message, url, additionalData, title, ...) with the
     * string identifiers that can appear as values. All of these are final, so they are
     * compile-time constants.
     */
    public static class ONE_SIGNAL_NOTIFICATION {
        public static final String CATEGORY = "category";
        public static final String MESSAGE = "message";
        public static final String URL = "url";
        public static final String DATA = "additionalData";
        public static final String COUNTRY = "country";
        /**
         * The ACTIVITY_* strings below are separate constants. Nothing in this class ties them to
         * this key, so matching them against payload data is left to callers.
         */
        public static final String ACTIVITY = "activity";
        public static final String ACTIVITY_BLENDER = "blender";
        public static final String ACTIVITY_BEAUTY = "beauty";
        public static final String ACTIVITY_SELFIE = "selfie";
        public static final String ACTIVITY_BLENDER_BG = "blender_bg";
        public static final String ACTIVITY_COLLAGE = "collage";
        public static final String ACTIVITY_GIF = "gif";
        public static final String ACTIVITY_FACEBOOK = "facebook";
        public static final String ACTIVITY_OVERLAY = "overlay";
        public static final String ACTIVITY_PIP = "pip";
        public static final String ACTIVITY_MESSAGES = "messages";
        public static final String ACTIVITY_BIRTHDAY = "birthday";
        public static final String TITLE = "title";
        public static final String FEATURE_UPDATE = "feature_update";
        public static final String ACTIVITY_MIRROR = "mirror";
        public static final String APP_UPDATE = "app_update";
        public static final String POP_PERSON_BDAY_UPDATE = "pop_person_update";
        public static final String DAY_UPDATE = "day_update";
        public static final String ACTIVITY_SHAPE = "shape";
        /**
         * Comparison against payload data is by exact string, so callers must use this value as it
         * is spelled here.
         */
        public static final String SCILENT_FEATURE_UPDATE = "scilent_feature_update";
    }
}
