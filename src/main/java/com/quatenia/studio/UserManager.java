/*
 * Keeps the current user's id in memory: setUserId stores it, logoutCurrentUser clears it, and the
 * getters read it back, with getCurrentUser wrapping it in an MRGSUser or giving null when no id
 * is set. Cheater marks and JSON data go to RequestSender as request maps whose GET part names the
 * action and whose POST part carries the data.
 */
package com.quatenia.studio;

import games.my.mrgs.MRGSMap;
import games.my.mrgs.MRGSUser;
import games.my.mrgs.MRGSUsers;

import java.util.UUID;

/**
 * The MRGS users API: the id of the app's current user, kept in memory, and the user reports
 * handed to the request sender.
 */
public final class UserManager extends MRGSUsers {
    /**
     * Volatile, so an id set or cleared on one thread is seen by reads on any other.
     */
    public volatile Optional2 currentUserIdOptional = Optional2.EMPTY;

    @Override
    public String generateUserIdentifier() {
        // A fresh random id on each call; it does not become the current id.
        return UUID.randomUUID().toString();
    }

    @Override
    public MRGSUser getCurrentUser() {
        String userId = getCurrentUserId();
        return userId == null ? null : new MRGSUser(userId);
    }

    @Override
    public String getCurrentUserId() {
        return (String) this.currentUserIdOptional.orElse(null);
    }

    @Override
    public Optional2 getCurrentUserIdOptional() {
        return this.currentUserIdOptional;
    }

    @Override
    public void logoutCurrentUser() {
        this.currentUserIdOptional = Optional2.EMPTY;
    }

    @Override
    public void markUserAsCheater(int cheatCode, int cheatValue) {
        markUserAsCheater(cheatCode, cheatValue, null);
    }

    @Override
    public void markUserAsCheater(int cheatCode, int cheatValue, String comment) {
        MRGSMap post = new MRGSMap("cheatCode", cheatCode).addObject("cheatValue", cheatValue);
        if (comment != null) {
            post.put("comment", comment);
        }
        RequestSender.send(new MRGSMap("GET", new MRGSMap("action", "markUserAsCheater")).addObject("POST", post));
    }

    @Override
    public void sendUserJsonData(String json) {
        RequestSender.send(new MRGSMap("GET", new MRGSMap("action", "UserJsonData")).addObject("POST", new MRGSMap("data", json)));
    }

    @Override
    public void setUserId(String userId) {
        this.currentUserIdOptional = Optional2.of(userId);
    }
}
