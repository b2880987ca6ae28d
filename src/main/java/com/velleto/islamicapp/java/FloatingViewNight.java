package com.velleto.islamicapp.java;

/**
 * The evening reminder's floating view; a tap opens the evening azkar.
 */
public class FloatingViewNight extends FloatingViewService {

    @Override
    protected String getZkrList() {
        return "night";
    }
}
