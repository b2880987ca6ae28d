/*
 * Holds a page number together with a Surah object; the page number stays 0 when the no-argument
 * constructor is used.
 */
package com.velleto.islamicapp.pojo;

public class Page {
    int page;
    Surah surah;

    public Page() {
    }

    public Page(int page, Surah surah) {
        this.page = page;
        this.surah = surah;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public Surah getSurah() {
        return surah;
    }

    public void setSurah(Surah surah) {
        this.surah = surah;
    }
}
