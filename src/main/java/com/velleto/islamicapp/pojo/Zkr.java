/*
 * One list entry holding a title, the zkr text and an int time; AzkarDetailActivity builds one
 * from each object in a JSON asset.
 */
package com.velleto.islamicapp.pojo;

public class Zkr {
    String title;
    String zkr;
    /**
     * Filled from the JSON key "time" through getInt, so a non-numeric value stops parsing before
     * the Zkr is made.
     */
    int time;

    public Zkr() {
    }

    public Zkr(String title, String zkr, int time) {
        this.title = title;
        this.zkr = zkr;
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getZkr() {
        return zkr;
    }

    public void setZkr(String zkr) {
        this.zkr = zkr;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
