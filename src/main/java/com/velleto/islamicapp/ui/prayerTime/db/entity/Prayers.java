/*
 * Describes one saved prayer-times record. Constant strings name the table and its columns.
 * Private fields hold a numeric id, the PrayerTime.Data times, and the user's known name, country,
 * address, city and state.
 */
package com.velleto.islamicapp.ui.prayerTime.db.entity;

import com.velleto.islamicapp.pojo.PrayerTime;

public class Prayers {
    /**
     * The table and column names are kept as constants so other code can share one spelling of
     * each.
     */
    public static final String TABLE_NAME = "prayers";
    public static final String PRAYERS_TIMES = "prayers_times";
    public static final String PRAYER_ID = "prayer_id";
    public static final String USER_KNOWN_NAME = "user_knownName";
    public static final String USER_COUNTRY = "user_country";
    public static final String USER_ADDRESS = "user_address";
    public static final String USER_CITY = "user_city";
    public static final String USER_STATE = "user_state";
    private long id;
    private PrayerTime.Data prayers_times;
    private String knownName;
    private String country;
    private String address;
    private String city;
    private String state;
}
