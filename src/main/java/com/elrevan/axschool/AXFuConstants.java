package com.elrevan.axschool;

public class AXFuConstants
{
    /**
     * 15 × 60 × 1000 = 900,000 ms, which is 15 minutes; the product is computed in int and fits
     * well within range before it widens to long.
     */
    public static final long AUTO_REFRESH_IF_ELAPSE = 15 * 60 * 1000;

    public static final String TEXT_SCHOOL = "School";

    public static final String ACTION_ECARD_UPDATED = "com.elrevan.sytalor.action.ecard_updated";
    /**
     * BackGroundService's customer task broadcasts this through LocalBroadcastManager after it has
     * saved the fetched customer data.
     */
    public static final String ACTION_CUSTOMER_UPDATED = "com.elrevan.sytalor.action.customer_updated";
    public static final String ACTION_SCHOOL_BUSINESS_UPDATED = "com.elrevan.sytalor.action.school_business_updated";
    public static final String ACTION_SCHOOL_BUSINESS_CONFIG_UPDATED = "com.elrevan.sytalor.action.school_business_config_updated";

    public static final String SCHOOL_INFO_URL = "raw://school";
    public static final String BANK_INFO_URL = "raw://bank_tips";
    public static final String CITY_INFO_URL = "raw://city";

    public static final int AVATAR_WIDTH = 120;
    public static final int AVATAR_HEIGHT = 120;

    /**
     * The request codes run from 4001 to 4008 with no gaps; 4001 is also the value of
     * GatewayPayActivity.REQUEST_PAY.
     */
    public static final int FRAGMENT_REQUEST_CHARGE_CARD_PAY = 4001;
    public static final int FRAGMENT_REQUEST_PAY_SCHOOL_FEE_PAY = 4002;
    public static final int FRAGMENT_REQUEST_CUSTOMER_INFO_TAKE_AVATAR = 4003;
    public static final int FRAGMENT_REQUEST_CUSTOMER_INFO_CHANGE_MOBILE = 4004;
    public static final int FRAGMENT_REQUEST_CUSTOMER_INFO_SET_NICK = 4005;
    public static final int FRAGMENT_REQUEST_CUSTOMER_INFO_SELECT_SCHOOL = 4006;
    public static final int FRAGMENT_REQUEST_CUSTOMER_INFO_CHANGE_SCHOOL_ACCOUNT = 4007;
    public static final int FRAGMENT_REQUEST_CHANGE_MOBILE_BY_STUDENT_INFO = 4008;

    public static final boolean CCB_WAP_PAY_ENABLED = false;

    public static final boolean PAYMENT_SLOW_CONNECTION_NOTIFY_ENABLED = true;

    public static final int MIN_SPLASH_DURATION = 800;
    public static final boolean DOUBLE_PRESS_BACK_TO_EXIT_ENABLED = false;
    /**
     * 2 × 1000 = 2,000 ms.
     */
    public static final long DOUBLE_PRESS_BACK_TO_EXIT_MAX_DURATION = 2 * 1000;
    public static final boolean MERGE_ACCOUNT_ENABLED = true;
    public static final boolean CHANGE_SCHOOL_ACCOUNT_ENABLED = true;
    public static final boolean MOBILE_FLOW_SHARE_ENABLED = false;

    public static final boolean FORCE_NOTICE_AXD_GIFT = false;
}
