/*
 * Data holder shaped like Doaa, with a third string, Prophet, alongside from and mosque; it has
 * only constructors, getters and setters.
 */
package com.velleto.islamicapp.pojo;

public class ProphetsDoaa {
    String from;
    String mosque;
    String Prophet;

    public ProphetsDoaa() {
    }

    public ProphetsDoaa(String from, String mosque, String prophet) {
        this.from = from;
        this.mosque = mosque;
        // The field needs no this. qualifier here because its capitalized name differs from the
        // lowercase parameter.
        Prophet = prophet;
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

    public String getProphet() {
        return Prophet;
    }

    public void setProphet(String prophet) {
        Prophet = prophet;
    }
}
