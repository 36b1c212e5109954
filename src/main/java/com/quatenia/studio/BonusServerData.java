/*
 * Sends two kinds of server request through RequestSender, each only while a current user id
 * exists: a ServerData fetch, which also needs enable to have been called, and a BonusInformer
 * report carrying a bonus id.
 */
package com.quatenia.studio;

import games.my.mrgs.MRGSMap;
import games.my.mrgs.MRGSServerData;
import games.my.mrgs.MRGSUsers;

public final class BonusServerData extends MRGSServerData {

    /**
     * Starts false and only enable sets it; bonusInformer ignores it.
     */
    public boolean enabled;

    @Override
    public void loadData() {
        if (enabled && MRGSUsers.getInstance().getCurrentUserIdOptional().isPresent()) {

            MRGSMap params = new MRGSMap();
            params.addObject("GET", new MRGSMap(
                    "action",
                    "ServerData"));

            params.addObject("POST", new MRGSMap());

            RequestSender.send(params);
        }
    }

    @Override
    public void bonusInformer(String bonusId) {
        if (MRGSUsers.getInstance().getCurrentUserIdOptional().isPresent()) {
            MRGSMap params = new MRGSMap();
            params.put("GET", new MRGSMap(
                    "action",
                    "BonusInformer"));

            // The bonus id goes in the POST part and the action name in GET.
            params.put("POST", new MRGSMap(
                    "BonusId",
                    bonusId));

            RequestSender.send(params);
        }
    }

    @Override
    public void enable() {
        this.enabled = true;
    }
}
