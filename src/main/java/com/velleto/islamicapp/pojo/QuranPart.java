package com.velleto.islamicapp.pojo;

/**
 * One of the 30 parts (juz): it spans the pages start to end, both inclusive.
 */
public class QuranPart {
    int id;
    int juz_number;
    int start;
    int end;
    String name;

    public QuranPart(int id, int juz_number, int start, int end, String name) {
        this.id = id;
        this.juz_number = juz_number;
        this.start = start;
        this.end = end;
        this.name = name;
    }

    public int getJuz_number() {
        return juz_number;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    public String getName() {
        return name;
    }
}
