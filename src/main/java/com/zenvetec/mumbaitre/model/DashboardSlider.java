package com.zenvetec.mumbaitre.model;

/**
 * One slider page of the dashboard, filled by Gson from JSON: the address of its image.
 */
public class DashboardSlider {

    private String file;

    public String getFile() {
        return file;
    }
}
