package com.velleto.islamicapp.pojo;

/**
 * A month's timetable with the place it was fetched for. Saved with Gson under "times" and read
 * back the same way, so the field names are the stored JSON keys. Place parts that the geocoder
 * did not give hold "not_found".
 */
public class PrayerTimeData {
    PrayerTime prayerTime;
    String address;
    String country;
    String state;
    String city;

    public PrayerTimeData(PrayerTime prayerTime, String address, String country, String state, String city) {
        this.prayerTime = prayerTime;
        this.address = address;
        this.country = country;
        this.state = state;
        this.city = city;
    }

    public PrayerTime getPrayerTime() {
        return prayerTime;
    }

    public String getCountry() {
        return country;
    }

    public String getState() {
        return state;
    }

    public String getCity() {
        return city;
    }
}
