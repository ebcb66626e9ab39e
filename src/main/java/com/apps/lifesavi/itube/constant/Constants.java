/*
 * Gathers the app's shared constants as static fields grouped into nested classes: YouTube Data
 * API URL pieces and query names, keys for remote config, shared preferences, Paper storage,
 * bundles and intents, analytics event names, and integer ids for drawer items and configuration
 * entries. A few fields are not final and can be changed at runtime.
 */
package com.apps.lifesavi.itube.constant;

import com.apps.lifesavi.itube.Config;

public final class Constants {

    /**
     * Maximum result will be fetched from the server
     */
    public static final int MAX_RESULTS = 50;

    /**
     * Not final, unlike most fields here, so other code can assign the storage path at runtime.
     */
    public static String STORAGE_PATH = "";
    /**
     * Instance of current firebase instance id
     */
    public static String FIREBASE_INSTANCE_ID = "";

    /**
     * A Common String.
     */
    public static final String SYSTEM_RESOURCE_DRAWABLE = "drawable";

    /**
     * AdMob test App ID
     */
    public static final String AD_MOB_TEST_APP_ID = "ca-app-pub-3940256099942544~3347511713";

    /**
     * Firebase instance path.
     */
    public static class FirebasePath {
        /**
         * MAIN and EDUCATION hold the same path, so switching between them changes nothing; TEST
         * names a separate path.
         */
        public static final String MAIN = "EDUCATION";
        public static final String TEST = "test";
        public static final String EDUCATION = "EDUCATION";
    }

    /**
     * URL prefix of a YouTube video.
     */
    public static final String FORMAT_YOUTUBE_VIDEO = "https://m.youtube.com/watch?v=";

    /**
     * Application name.
     */
    public static final String APP_NAME = Config.APP_NAME;

    /**
     * Keys for values read from remote config; each key string matches its field name.
     */
    public static class RemoteConfigConstant {
        public static final String IS_VIDEO_ADS_ENABLED = "IS_VIDEO_ADS_ENABLED";
        public static final String IS_INTERSTITIAL_ENABLED = "IS_INTERSTITIAL_ENABLED";
        public static final String AD_MOB_VIDEO_AD_ID = "AD_MOB_VIDEO_AD_ID";
        public static final String AD_MOB_TEST_VIDEO_AD_ID = "AD_MOB_TEST_VIDEO_AD_ID";
        /**
         * The only key in this group that is not final, so it can be reassigned.
         */
        public static String AD_MOB_BANNER_ID = "AD_MOB_BANNER_ID";
        public static final String AD_MOB_INTERSTITIAL_AD_ID = "AD_MOB_INTERSTITIAL_AD_ID";
        public static final String AD_MOB_INTERSTITIAL_TEST_AD_ID = "AD_MOB_INTERSTITIAL_TEST_AD_ID";
        public static final String AD_MOB_APP_ID = "AD_MOB_APP_ID";
        public static final String YOUTUBE_DEVELOPER_KEY = "YOUTUBE_DEVELOPER_KEY";
        public static final String YOU_TUBE_DEVELOPER_KEY_CLIENT = "YOU_TUBE_DEVELOPER_KEY_CLIENT";
        public static final String TOTAL_ADS_PER_CATEGORY = "TOTAL_ADS_PER_CATEGORY";
        public static final String INTERSTITIAL_AD_AFTER = "INTERSTITIAL_AD_AFTER";
        public static final String PRO_APP_LINK = "PRO_APP_LINK";
        public static final String IS_PRO_LINK_ENABLED = "IS_PRO_LINK_ENABLED";
        public static final String REGION_SELECTION_LIMIT = "REGION_SELECTION_LIMIT";
        public static final String SHOW_APP_UPDATE_POP_UP = "SHOW_APP_UPDATE_POP_UP";
        public static final String CURRENT_APP_VERSION_CODE = "CURRENT_APP_VERSION_CODE";
        public static final String IS_ADS_ENABLED = "IS_ADS_ENABLED";
        public static final String REGION_SELECTION_WARNING_AT = "REGION_SELECTION_WARNING_AT";
        /**
         * Not a key but a default count of ads per category, of int type unlike the string keys
         * above.
         */
        public static final int DEFAULT_ADS_COUNT = 2;

    }

    /**
     * Shared preference constant
     */
    public static class PreferenceConstants {
        /**
         * Shared preference key names; each value repeats the field name.
         */
        public static final String PREF_KEY_CURRENT_DATE = "PREF_KEY_CURRENT_DATE";
        public static final String QUOTA_COST_COUNT = "QUOTA_COST_COUNT";
    }

    /**
     * Paper db System Constants
     */
    public static class PaperDbConstants {
        /**
         * Keys and labels for the Paper key-value store; the values repeat the field names except
         * PAPER_DB_LABEL_DEFAULT_REGION_CODE.
         */
        public static final String PAPER_DB_LABEL_CATEGORIES = "PAPER_DB_LABEL_CATEGORIES";
        public static final String PAPER_DB_KEY_FIREBASE_CATEGORIES = "PAPER_DB_KEY_FIREBASE_CATEGORIES";
        public static final String PAPER_DB_KEY_FIREBASE_VIDEOS = "PAPER_DB_KEY_FIREBASE_VIDEOS";
        public static final String PAPER_DB_LABEL_CURRENT_CHANNEL_ITEM = "PAPER_DB_LABEL_CURRENT_CHANNEL_ITEM";
        public static final String PAPER_DB_KEY_SAVED_VIDEO = "PAPER_DB_KEY_SAVED_VIDEO";
        public static final String PAPER_DB_KEY_SAVED_COUNT = "PAPER_DB_KEY_SAVED_COUNT";
        public static final String PAPER_DB_KEY_REGION_CODE = "PAPER_DB_KEY_REGION_CODE";
        /**
         * A value rather than a key: the two-letter region code used as the default region.
         */
        public static final String PAPER_DB_LABEL_DEFAULT_REGION_CODE = "IN";
        public static final String PAPER_DB_KEY_REGIONS = "PAPER_DB_KEY_REGIONS";
        public static final String PAPER_DB_KEY_RECENT_REGIONS = "PAPER_DB_KEY_RECENT_REGIONS";
        public static final String PAPER_DB_FIREBASE_LOCAL = "PAPER_DB_FIREBASE_LOCAL";
        public static final String PAPER_DB_ADMIN_CONFIGURATION = "PAPER_DB_ADMIN_CONFIGURATION";
        public static final String PAPER_DB_CONFIG = "PAPER_DB_CONFIG";
        public static final String PAPER_DB_INSTANCE_ID = "PAPER_DB_INSTANCE_ID";
        public static final String PAPER_DB_CONSISTENT = "PAPER_DB_CONSISTENT";
    }

    public static class UrlConstants {
        /**
         * The request paths below are relative to this base.
         */
        public static final String BASE_URL = "https://www.googleapis.com/youtube/v3/";
        /**
         * Percent-encoded: %2C is a comma and %2F a slash, so fields=items(id,snippet/name) trims
         * the response to each region's id and name; hl asks for names in Mexican Spanish.
         */
        public static final String GET_REGION_LIST = "i18nRegions?part=snippet&hl=es_MX&fields=items(id%2Csnippet%2Fname)";
        public static final String GET_VIDEO_CATEGORY_LIST = "videoCategories?part=snippet";
        /**
         * Asks for the most popular videos with snippet, content details and statistics, at most
         * 50 per request, the same number as MAX_RESULTS but written out separately.
         */
        public static final String GET_VIDEO_LIST_BASED_ON_CATEGORY = "videos?part=snippet%2CcontentDetails%2Cstatistics&" +
                "chart=mostPopular&maxResults=50";
        /**
         * Same parts without a chart, for fetching videos by the id parameter.
         */
        public static final String GET_VIDEO_LIST_BASED_ON_ID = "videos?part=snippet%2CcontentDetails%2Cstatistics";
    }

    /**
     * Query parameter names used with the URL paths above.
     */
    public static class QueryConstants {
        public static final String QUERY_VIDEO_CATEGORY_ID = "videoCategoryId";
        public static final String QUERY_REGION_CODE = "regionCode";
        public static final String KEY = "key";
        public static final String ID = "id";
    }

    /**
     * Constants for drawer menu items
     */
    public static class DrawerConstants {
        /**
         * Ids are distinct but not contiguous: user items sit at 0 to 11, admin screens at 70 to
         * 75, admin actions at 90 and 91, and exit at 100; any new id must not reuse one of them.
         */
        public static final int TRENDING = 0;
        public static final int SAVED = 1;
        public static final int REGION = 2;
        public static final int PREMIUM = 6;
        public static final int SHARE = 7;
        public static final int RATE_APPLICATION = 8;
        public static final int FEEDBACK = 9;
        public static final int HOME = 11;
        public static final int ADMIN_PANEL = 90;
        public static final int CLEAR_PREFERENCE = 91;
        public static final int EXIT = 100;
        public static final int ADMIN_HOME = 70;
        public static final int ADMIN_ADD_CATEGORY = 71;
        public static final int ADMIN_EDIT_CATEGORY = 72;
        public static final int ADMIN_SORT_CATEGORY = 73;
        public static final int ADMIN_PIN_MANAGEMENT = 74;
        public static final int ADMIN_SETTINGS = 75;
    }

    public static class ConfigConstant {
        /**
         * Configuration entry ids run from 101 to 113 with 111 unused; they do not overlap the
         * drawer ids.
         */
        public static final int CATEGORY_NAME = 101;
        public static final int CATEGORY_IMAGE = 102;
        public static final int CATEGORY_VIDEOS = 103;
        public static final int CATEGORY_SAVE = 104;
        public static final int CATEGORY_SAVE_DELETE = 105;
        public static final int SETTINGS_THUMBNAIL_QUALITY = 106;
        public static final int SETTINGS_MAX_IMAGE_SIZE = 107;
        public static final int SETTINGS_SHOW_ADS = 108;
        public static final int SETTINGS_ENABLE_LOCK = 109;
        public static final int SETTINGS_FEEDBACK_MAIL = 110;
        public static final int CATEGORY_IMAGE_SCALE_TYPE = 112;
        public static final int SETTINGS_SHOW_TRENDING_VIDEOS = 113;
    }
    /**
     * System Constants for Video request
     */
    public static class VideoRequestBundleConstant {
        /**
         * Keys for values passed in a Bundle when requesting videos; each value equals its field
         * name.
         */
        public static final String LAST_TUBE_RESPONSE = "LAST_TUBE_RESPONSE";
        public static final String SUGGESTION_VIDEO_TYPE = "SUGGESTION_VIDEO_TYPE";
        public static final String CURRENT_VIDEO_ID = "CURRENT_VIDEO_ID";
        public static final String VIDEO_LIST = "VIDEO_LIST";
        public static final String HAS_NAVIGATION = "HAS_NAVIGATION";
        public static final String CATEGORY_ID = "CATEGORY_ID";
        public static final String TITLE = "TITLE";
        public static final String VIDEO_ID_LIST = "VIDEO_ID_LIST";
        public static final String ITEM_TYPE = "ITEM_TYPE";
    }

    /**
     * Analytics event names
     */
    public static class Analytics {
        public static final String CATEGORY_ADDED = "CATEGORY_ADDED";
        public static final String CATEGORY_SORTED = "CATEGORY_SORTED";
        public static final String CATEGORY_UPDATED = "CATEGORY_UPDATED";
        public static final String CATEGORY_DELETED = "CATEGORY_DELETED";
    }
    /**
     * Intent extra keys; the first two use short camelCase values, the others repeat the field
     * name.
     */
    public static final String INTENT_KEY_VIDEO_CATEGORY_ID = "categoryId";
    public static final String INTENT_KEY_VIDEO_ID = "videoId";
    public static final String INTENT_KEY_CURRENT_ITEM = "INTENT_KEY_CURRENT_ITEM";
    public static final String INTENT_SUGGESTION_VIDEO_TYPE = "INTENT_SUGGESTION_VIDEO_TYPE";
    /**
     * A MIME type rather than a key, for sharing plain text.
     */
    public static final String INTENT_SHARE_BODY_TEXT_TYPE = "text/plain";
}
