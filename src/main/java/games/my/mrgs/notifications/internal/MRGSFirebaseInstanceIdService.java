/*
 * Another FirebaseMessagingService subclass with no members of its own, so the base class handles
 * everything.
 */
package games.my.mrgs.notifications.internal;

import com.google.firebase.messaging.FirebaseMessagingService;

public class MRGSFirebaseInstanceIdService extends FirebaseMessagingService {
}
