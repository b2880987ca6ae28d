/*
 * Wraps a single PrayerTime field so that Gson can turn a JSON document into this object and back.
 */
package com.velleto.islamicapp.pojo;

import com.google.gson.Gson;

public class JsonConverter {


    PrayerTime prayerTime;



    /**
     * Gson fills prayerTime from the JSON key of the same name, and a missing key leaves it null.
     */
    public static JsonConverter fromJson(String jsonString) {
        return new Gson().fromJson(jsonString, JsonConverter.class);
    }

    /**
     * Returns this object serialized as JSON through Gson, not a class name.
     */
    public String toString() {
        return new Gson().toJson(this);
    }


    public PrayerTime getPrayerTime() {
        return prayerTime;
    }

    public void setPrayerTime(PrayerTime prayerTime) {
        this.prayerTime = prayerTime;
    }
}
