package com.velleto.islamicapp.ui.azkary.db.appZkr.entity;

/**
 * One built-in zkr and whether the user keeps it. The list is stored with Gson under "appAzkar",
 * and AppZkrFragment reads the keys "detail", "checked" and "id" back, so the field names must not
 * change.
 */
public class AppZkr {
    String detail;
    boolean checked;
    int id;

    public AppZkr(String detail, boolean checked, int id) {
        this.detail = detail;
        this.checked = checked;
        this.id = id;
    }

    public String getDetail() {
        return detail;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
