/*
 * Holds the app-wide constants that the other classes share: asset page URLs, preference and extra
 * keys, time spans, default values, upload source codes and database settings. The class has no
 * state and no behaviour. BomaApplication and UserAgent read several of its preference keys, such
 * as the member id, member state, name and head keys, and the push callback action.
 */
package com.fensalia.pregnant.common;

public class PregnantSettings
{
    public static final int START_PAGE_WAIT_TIME = 2000;

    /**
     * These pages are bundled in the APK's assets folder and are loaded through the android_asset
     * file URL scheme.
     */
    public static final String USER_LAW_URL = "file:///android_asset/agreement_content.html";
    public static final String POINT_RULE_URL = "file:///android_asset/point_rule_content.html";
    public static final String APP_ABOUT_URL = "file:///android_asset/app_about.html";
    public static final String WIKI_BMI_URL = "file:///android_asset/wiki_bmi.html";

    public static final int TEMP_PREGNANCY_ID = 0;

    /**
     * Regular expression that matches three digits inside square brackets, such as "[012]". The
     * backslashes make the brackets literal; without them the brackets would form a character
     * class.
     */
    public static final String EXPRESSION_RULE = "\\[[0-9]{3}\\]";
    public static final int VIEW_PAGER_CACHE_NUM = 4;

    public static final String LATE_SYN_TIME_KEY = "syn_time_key";
    public static final String VIDEO_CLASS_LIST = "video_class_list";
    public static final String VIDEO_SORT_LIST = "video_sort_list";
    public static final String CITY_VERSION_KEY = "city_version_key";
    public static final String CITYID_KEY = "city_id";
    public static final String EDU_VERSION_CODE = "edu_version_code";
    public static final String BIND_MOBILE_KEY = "bind_mobile";
    public static final String VERSION_CODE = "version_code";
    /**
     * BomaApplication reads this key with an empty string as its default when it creates the
     * UserAgent.
     */
    public static final String MEMBER_ID_KEY = "member_id";
    /**
     * BomaApplication broadcasts this intent action once push registration succeeds, so receivers
     * must filter on exactly this string.
     */
    public static final String UMENG_PUSH_CALLBACK_RECIVER_ACTION = "callback_receiver_action";
    public static final String MEMBER_HEIGHT_KEY = "member_height";
    /**
     * Read with default "1" when BomaApplication builds the UserAgent, and sent as the
     * pregnant-state field of the generated user agent string.
     */
    public static final String MEMBER_USER_STATE = "member_user_state";
    public static final String MUM_OPTION_STATE ="mum_option_state";
    public static final String BABY_OPTION_STATE = "baby_option_state";

    public static final int SMS_VERFIY_CODE_LENGTH = 4;
    public static final int MEMBER_DEFAULT_ID = -1;

    /**
     * These spans are in milliseconds: one minute is 60,000 and one day is 86,400,000. The
     * products are computed in int arithmetic and widened to long only afterwards. Two days,
     * 172,800,000, still fits below the int limit of about 2.1 billion.
     */
    public static final long ONE_MINUTE_TIME = 1000 * 60;
    public static final long ONE_HOURS_TIME = 1000 * 60 * 60;
    public static final long ONE_DAY_TIME = 1000 * 60 * 60 * 24;
    public static final long TWO_DAY_TIME = 1000 * 60 * 60 * 48;


    public static final String PREGNANCY_LMP = "pregnancy_lmp";
    public static final String PREGNANCY_EDC = "pregnancy_edc";
    public static final String TOOL_PREGNANCY_LMP = "tool_pregnancy_lmp";
    public static final String TOOL_PREGNANCY_EDC = "tool_pregnancy_edc";
    /**
     * The 280L forces long arithmetic. 280 days is 24,192,000,000 milliseconds, which would
     * overflow an int if every factor were an int.
     */
    public static final long PREGNANCY_TIME = 280L * 24 * 3600 * 1000;

    /**
     * This is the same separator that UserAgent.generateUA writes, as a literal, between its user
     * agent fields.
     */
    public static final String HEADER_SEPARATOR = "/";

    public static final String APP_DOWNLOAD_WEB_PAGE = "http://www.app-download.example/";
    public static final String SEARCH_HISTORY_KEY = "pregnant_search_history_key";
    public static final String PUSH_SWITCHER_KEY = "push_switcher";
    public static final String PUSH_WUKONG_MESSAGE_KEY = "wukong_message";

    public static final String CONVERSATION_ID = "conversation_id";
    public static final String UNREAD = "is_unread";
    public static final String VOICE = "voice";
    public static final float MEMBER_INFO_NUM = 10;

    /**
     * UserAgent.initUserAgent reads the name and head keys, with empty defaults, to fill its nick
     * name and head.
     */
    public static final String MEMBER_NAME_KEY = "member_name";
    public static final String MEMBER_MOBILE_KEY = "member_mobile";
    public static final String MEMBER_HEAD_KEY = "member_head";
    public static final String MEMBER_WEIGHT_KEY = "member_weight";
    public static final String EXAM_VERSION = "exam_version";
    public static final String DB_PATH = "/data/data/com.fensalia.pregnant/databases/";

    public static final int DB_VERSION = 5;
    public static final String DB_NAME = "ldhf.db";
    public static final String APP_LOG_TAG = "[PREGNANT]";
    public static final boolean IS_DEBUG_MODE = true;
    public static final int ASYN_DELAY_TIME = 200;
    public static final String SURVEY_KEY_TYPE = "survey_record_type";
    public static final String SURVEY_KEY_IS_FAST = "survey_record_question_type";
    public static final String SURVEY_KEY_STATE = "survey_record_state";
    public static final String SURVEY_KEY_SCORE = "survey_recored_score";
    public static final String SURVEY_KEY_DATE = "survey_record_date";
    public static final String SURVEY_KEY_RESULT = "survey_record_result";
    public static final String SURVEY_KEY_COMPLETE = "survey_record_complete_position";
    public static final String SURVEY_KEY_JSONOBJECT = "survey_record_jsonobject";//问卷答题数据
    public static final String SURVEY_KEY_POST = "survey_record_post";//问卷答题数据是否已经提交
    public static final String PEDOMETER_GOAL_STEP_COUNT_DEFAULT_KEY = "pedometer_goal_step_count_key";
    /**
     * The default goal step count is 60 * 100 = 6000.
     */
    public static final int PEDOMETER_GOAL_STEP_COUNT_DEFAULT = 60 * 100;
    public static final int PEDOMETER_PROGRESS_BAR_RUN_TIME = 2000;
    /**
     * Default upper and lower bounds for the weight indicator range, 200 and 50.
     */
    public static final float WEIGHT_INDICATOR_DEFAULT_MAX_VALUE = 200;
    public static final float WEIGHT_INDICATOR_DEFAULT_MIN_VALUE = 50;
    public static final String HOME_CLOSE_ANIMOTION_FLAG = "close_flag";
    /**
     * Same value as ONE_MINUTE_TIME, 60,000, but typed int rather than long.
     */
    public static final int COUNT_DOWN_TIME = 1000 * 60;
    public static final String WEIGHT_INDICATOR_AGO_VALUE_KEY = "weight_indicator_ago_value_key";
    public static final String MEMBER_WEIGHT_INPUT_TIMES_KEY = "weight_input_time";
    public static final int BANNER_AUTO_SCROLL_INTERVAL_TIME = 5000;
    public static final String MEMBER_LMP_WEIGHT_KEY = "member_lmp_weight";
    public static final String PASSWORD_ENCRYPT_KEY = "$2a$10$XXXXXXXXXXXXXXXXXXXXXX";
    public static final String RESET_PASSWORD_CODE = "reset_password_code";
    public static final String RESET_PASSWORD_MOBILE = "reset_password_mobile";
    public static final String PRE_PREGNANT_TIME = "pre_pregnant_time";
    public static final String DATA_RELATIVE_PATH = "/fensalia";
    public static final String UNMENG_ONLINE_PARAM_FOECE_UPDATE = "umeng_force_update";
    public static final String GOODS_STATE = "goods_state";
    public static final String BOMA_APP_KEY = "";
    /**
     * Source type codes numbered 1 to 5 with no gaps, so each name maps to one distinct value.
     */
    public static final int QINIU_SOURCE_TYPE_ISSUE_SUBMIT = 1;
    public static final int QINIU_SOURCE_TYPE_ISSUE_ANSWER = 2;
    public static final int QINIU_SOURCE_TYPE_ISSUE_PUMP = 3;
    public static final int QINIU_SOURCE_TYPE_ISSUE_PUMP_ANSWER = 4;
    public static final int QINIU_SOURCE_TYPE_SELF_HEAD = 5;

    //TABS
    public static final String COMMON_SWITCH_PREGNANCY_TOOL_KEY = "PregnantTools";
    public static final String COMMON_SWITCH_NUTRITION_SCHOOL_KEY = "yingyangxuetang";

    //extras
    public static final String WEIGHT_RECORD = "weight_record";
}
