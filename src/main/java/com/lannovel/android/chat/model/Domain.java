/*
 * Immutable pair of a server url and a port, both set once in the constructor.
 */
package com.lannovel.android.chat.model;

public class Domain {

    private final String url;

    private final int port;

    public Domain(String url, int port){
        this.url = url;
        this.port = port;
    }

    public int getPort(){
        return this.port;
    }

    public String getUrl(){
        return this.url;
    }
}
