/*
 * Bundles a note's text with the search, sme and consumer ids it belongs to; the constructor sets
 * all four fields.
 */
package com.lannovel.android.selravo.instaconnect.models;

public class AddNotesRequest {

    public long searchId;
    public long smeId;
    public long consumerId;
    public String noteText;

    public AddNotesRequest(long searchId, long smeId, long consumerId, String noteText) {
        this.searchId = searchId;
        this.smeId = smeId;
        this.consumerId = consumerId;
        this.noteText = noteText;
    }
}
