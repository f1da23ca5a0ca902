/*
 * Read-only reply with a success flag and a nested Data that holds the matching providers as an
 * ArrayList of SmeProvider.
 */
package com.lannovel.android.selravo.ul.models.remote.smes;

import com.lannovel.android.selravo.instaconnect.models.SmeProvider;

import java.util.ArrayList;

/**
 * Reply of the lead request: one page of providers matching it.
 */
public class LeadAndSmesResponse {
    private boolean success;
    private Data data;

    public boolean isSuccess() {
        return success;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private ArrayList<SmeProvider> smeList;

        /**
         * Returns the list itself, not a copy, so a caller that changes it changes the reply.
         */
        public ArrayList<SmeProvider> getSmeList() {
            return smeList;
        }
    }
}
