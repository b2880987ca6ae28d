package com.velleto.islamicapp.pojo;

/**
 * One surah of the mushaf: it starts on page and ends on end (both inclusive); type is "Meccan" or
 * "Medinan".
 */
public class Surah {
    int number;
    int page;
    int total_verses;
    String name;
    String type;
    int end;

    public Surah(int number, int page, int total_verses, String name, String type, int end) {
        this.number = number;
        this.page = page;
        this.total_verses = total_verses;
        this.name = name;
        this.type = type;
        this.end = end;
    }

    public int getNumber() {
        return number;
    }

    public int getPage() {
        return page;
    }

    public int getTotal_verses() {
        return total_verses;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public int getEnd() {
        return end;
    }
}
