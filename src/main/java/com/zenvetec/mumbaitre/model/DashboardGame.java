/*
 * Holds one market as Gson reads it from JSON: its name, status, result and time strings, exposed
 * through getters only.
 */
package com.zenvetec.mumbaitre.model;

/**
 * One market of the dashboard, filled by Gson from JSON.
 */
public class DashboardGame {

    /**
     * Gson matches these names to JSON keys, and any key absent from the JSON leaves its field
     * null.
     */
    private String game_name, market_status, result, open_time, close_time, time1, time2;

    public String getGame_name() {
        return game_name;
    }

    public String getMarket_status() {
        return market_status;
    }

    public String getResult() {
        return result;
    }

    public String getOpen_time() {
        return open_time;
    }

    public String getClose_time() {
        return close_time;
    }

    public String getTime1() {
        return time1;
    }

    public String getTime2() {
        return time2;
    }
}
