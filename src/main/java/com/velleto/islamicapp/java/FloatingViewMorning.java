package com.velleto.islamicapp.java;

/**
 * The morning reminder's floating view; a tap opens the morning azkar.
 */
public class FloatingViewMorning extends FloatingViewService {

    @Override
    protected String getZkrList() {
        return "morning";
    }
}
