/*
 * An immutable pair of login credentials, passed unchanged to the connection's login call by
 * ConnectTask.
 */
package com.lannovel.android.chat.model;

/**
 * The user name and password a connection logs in with; neither value is checked when it is set.
 */
public class ChatUser {

    private final String user;

    private final String password;

    public ChatUser(String user, String password){
        this.user = user;
        this.password = password;
    }

    public String getUser(){
        return this.user;
    }

    public String getPassword(){
        return this.password;
    }
}
