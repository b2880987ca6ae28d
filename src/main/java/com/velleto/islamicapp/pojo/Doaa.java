/*
 * Plain data holder that pairs two strings, from and mosque, with a no-argument constructor and
 * getters and setters for both.
 */
package com.velleto.islamicapp.pojo;

public class Doaa {
    String from;
    String mosque;

    public Doaa() {
    }

    public Doaa(String from, String mosque) {
        this.from = from;
        this.mosque = mosque;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getMosque() {
        return mosque;
    }

    public void setMosque(String mosque) {
        this.mosque = mosque;
    }
}
