/*
 * Packs several unrelated jobs into one Runnable. type, fixed at construction, picks the branch of
 * run, and first, second and third carry that job's inputs as plain Objects that each branch casts
 * back. The jobs fan a result out to consumers, step a header scroll animation, run a loader and
 * post its result, re-attach a pager indicator, drive the MRGS transfer thread and its wake-ups,
 * do session bookkeeping, and perform an asset-pack step for any other type. Types 5 and 6 share
 * MrgsTransferManager's lock, condition and fields.
 */
package com.quatenia.studio;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;

import games.my.mrgs.MRGSError;
import games.my.mrgs.utils.optional.BiConsumer;

import java.util.ArrayList;

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

public final class TaskRunnable implements Runnable {
    public final int type;
    public Object third;
    public Object first;
    public Object second;

    /**
     * Type 2, with all three slots left null.
     */
    public TaskRunnable() {
        this.type = 2;
    }

    /**
     * Stores target in third and group in first, unlike the next constructor; Java picks this
     * overload when the second argument's static type is ViewGroup.
     */
    public TaskRunnable(Object target, ViewGroup group, Object extra, int type) {
        this.type = type;
        this.third = target;
        this.first = group;
        this.second = extra;
    }

    public TaskRunnable(Object first, Object second, Object third, int type) {
        this.type = type;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    // Pause between two sending rounds of the MRGS transfer thread.
    private static final long TRANSFER_INTERVAL_MS = 10_000L;

    /**
     * Type 5: the MRGS transfer thread's loop. Type 6: the next sending round of that thread.
     */
    public TaskRunnable(int type) {
        this.type = type;
    }

    /**
     * Type 10: the MRGS service (first) has started the app session (second).
     */
    public TaskRunnable(int type, Object first, Object second) {
        this.type = type;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                // Every consumer gets the same result from second and error from third, in list
                // order; an empty list does nothing.
                for (BiConsumer consumer : (ArrayList<BiConsumer>) this.first) {
                    consumer.accept((MrgsResult) this.second, (MRGSError) this.third);
                }
                return;
            case 1:
                View view = (View) this.second;
                if (view != null) {
                    ScrollingHeaderBehavior behavior = (ScrollingHeaderBehavior) this.third;
                    if (behavior.scroller != null) {
                        // While the scroller still moves, the header takes its current Y and the
                        // task re-posts itself for the next animation frame. Once
                        // computeScrollOffset returns false, it stops re-posting. A null view or
                        // scroller does nothing.
                        if (behavior.scroller.computeScrollOffset()) {
                            behavior.setHeaderOffset((CoordinatorLayout) this.first, view, behavior.scroller.getCurrY());
                            ViewPost.postOnAnimation(view, this);
                            return;
                        }
                        ((AppBarLayout.BaseBehavior) behavior).B((CoordinatorLayout) this.first, (AppBarLayout) view);
                        AppBarLayout appBarLayout = (AppBarLayout) view;
                        if (appBarLayout.o) {
                            appBarLayout.f(appBarLayout.g(AppBarLayout.BaseBehavior.y((CoordinatorLayout) this.first)));
                        }
                    }
                }
                return;
            case 2:
                Object obj = null;
                // A thrown exception is swallowed and null is delivered instead; the callback is
                // posted to the handler in third, so it runs on that handler's thread.
                try {
                    obj = ((AsyncLoader) this.first).call();
                } catch (Exception unused) {
                }

                ((Handler) this.third).post(new MultiTask((ResultCallback) this.second, obj, 14, false));
                return;
            case 3:
                ((ScrollingPagerIndicator) this.third).p = -1;
                ((ScrollingPagerIndicator) this.third).b((ViewPager2) this.first, (ActivityBinding) this.second);
                return;
            case 5:
                // One round at start, then a round each time the thread is woken (type 6).
                MrgsTransferManager.started = true;
                while (true) {
                    MrgsTransferManager.sendBuffered();
                    // await needs the lock held; an interrupt clears started and ends the thread,
                    // and any wake, signalled or spurious, runs another round.
                    MrgsTransferManager.lock.lock();
                    try {
                        MrgsTransferManager.condition.await();
                    } catch (InterruptedException e) {
                        MrgsTransferManager.started = false;
                        return;
                    } finally {
                        MrgsTransferManager.lock.unlock();
                    }
                }
            case 6:
                // Wakes the transfer thread for its next round after the pause.
                try {
                    // An interrupt during the pause returns without signalling, so no round is
                    // triggered.
                    Thread.sleep(TRANSFER_INTERVAL_MS);
                } catch (InterruptedException e) {
                    return;
                }
                MrgsTransferManager.lastSendTime = System.currentTimeMillis();
                MrgsTransferManager.lock.lock();
                try {
                    // A signal sent while the transfer thread is not waiting in await wakes
                    // nothing.
                    MrgsTransferManager.condition.signal();
                } finally {
                    MrgsTransferManager.lock.unlock();
                }
                return;
            case 10: {
                // Session start bookkeeping, off the main thread: the app's register time is
                // written on its first launch and today's session count goes up by one.
                SessionInfo session = (SessionInfo) this.second;
                // Writes the register time only when parsing the stored value gives null; with
                // lastStartTime 12345 the stored text is {"applicationRegisterTime":12345}.
                if (SessionInfo.parseJson(CryptoUtils.getString(SessionInfo.APPLICATION_KEY, null)) == null) {
                    CryptoUtils.putString(SessionInfo.APPLICATION_KEY,
                            "{\"applicationRegisterTime\":" + session.lastStartTime + "}");
                }
                // Reads the stored count and writes it back plus one, so a stored 4 becomes 5.
                CryptoUtils.writeNumber(CryptoUtils.readNumber("todaySessionKey") + 1, "todaySessionKey");
                return;
            }
            default:
                ComponentBuilder component = (ComponentBuilder) this.first;
                com.google.android.play.core.assetpacks.l assetPacks = component.assetPacks;
                // When b returns true, a ViewAction built from the component and third is posted
                // to the main handler and the pack handle is refreshed; otherwise nothing happens.
                if ((Boolean) assetPacks.b(new com.google.android.play.core.assetpacks.j(assetPacks, (Bundle) this.second, 1))) {
                    component.mainHandler.post(new ViewAction(component, (com.google.android.play.core.assetpacks.bn) this.third));
                    ((AssetPackHandle) component.serviceProvider.get()).refresh();
                    return;
                }
                return;
        }
    }
}
