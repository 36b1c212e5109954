/*
 * Declares the server-data and bonus-informer calls and returns a lazily created BonusServerData
 * as the shared implementation. MRGSServerDataDelegate receives finished server-data and
 * promo-banner loads as MRGSMap.
 */
package games.my.mrgs;

import com.quatenia.studio.BonusServerData;

public abstract class MRGSServerData {

    public static volatile BonusServerData instance;

    public abstract void bonusInformer(String info);

    public abstract void enable();

    public abstract void loadData();

    /**
     * Uses double-checked locking. The volatile field is read once without the lock and again
     * inside it, so concurrent first calls create a single BonusServerData.
     */
    public static MRGSServerData getInstance() {
        BonusServerData serverData = instance;
        if (serverData == null) {
            synchronized (MRGSServerData.class) {
                serverData = instance;
                if (serverData == null) {
                    serverData = new BonusServerData();
                    instance = serverData;
                }
            }
        }
        return serverData;
    }

    public interface MRGSServerDataDelegate {
        void loadPromoBannersDidFinished(MRGSMap data);

        void loadServerDataDidFinished(MRGSMap data);
    }
}
