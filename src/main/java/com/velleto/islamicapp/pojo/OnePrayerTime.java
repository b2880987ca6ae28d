package com.velleto.islamicapp.pojo;

/**
 * One prayer's hour (0-23) and minute. Stored with Gson, so the receivers read the field names
 * "hour" and "minute" back as JSON keys; renaming them breaks the alarms.
 */
public class OnePrayerTime {
    int hour;
    int minute;

    public OnePrayerTime(int hour, int minute) {
        this.hour = hour;
        this.minute = minute;
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }
}
