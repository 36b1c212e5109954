/*
 * Declares calls for the current user, cheater marks and user JSON data, and returns a lazily
 * created UserManager as the shared implementation.
 */
package games.my.mrgs;

import com.quatenia.studio.Optional2;
import com.quatenia.studio.UserManager;

public abstract class MRGSUsers {

    public static volatile UserManager instance;

    public abstract String generateUserIdentifier();

    public abstract MRGSUser getCurrentUser();

    public abstract String getCurrentUserId();

    public abstract Optional2 getCurrentUserIdOptional();

    public abstract void logoutCurrentUser();

    public abstract void markUserAsCheater(int cheatCode, int cheatValue);

    public abstract void markUserAsCheater(int cheatCode, int cheatValue, String comment);

    public abstract void sendUserJsonData(String json);

    public abstract void setUserId(String userId);

    /**
     * Uses double-checked locking, as MRGSServerData does. The new UserManager gets an empty
     * current-user optional before it is published to the volatile field. As a result, callers
     * such as MRGSPurchaseEvent.currentUserId read Optional2.EMPTY rather than null.
     */
    public static MRGSUsers getInstance() {
        UserManager userManager = instance;
        if (userManager == null) {
            synchronized (MRGSUsers.class) {
                userManager = instance;
                if (userManager == null) {
                    userManager = new UserManager();
                    userManager.currentUserIdOptional = Optional2.EMPTY;
                    instance = userManager;
                }
            }
        }
        return userManager;
    }
}
