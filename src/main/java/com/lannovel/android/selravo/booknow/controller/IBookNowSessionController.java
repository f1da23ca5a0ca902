/*
 * Contract for starting, updating, clearing, resuming and reading one booking session by category.
 */
package com.lannovel.android.selravo.booknow.controller;

public interface IBookNowSessionController
{
    BookNowSession getSession();

    void initSession(String category);

    void updateSession(String category, String subCategory);

    void clearSession();

    void resumeSession(String sessionId);
}
