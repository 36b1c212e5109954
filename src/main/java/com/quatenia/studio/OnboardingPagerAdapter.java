/*
 * Feeds the onboarding pager one fragment per page, looked up by position in a map built in the
 * constructor. The page count is the map size.
 */
package com.quatenia.studio;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.quatenia.studio.features.onboarding.OnboardingContainerFragment;
import com.quatenia.studio.features.onboarding.OnboardingPage;

import java.util.Map;

import kotlin.Pair;

public final class OnboardingPagerAdapter extends FragmentStateAdapter {

  public final Object pageFactories;

  public OnboardingPagerAdapter(OnboardingContainerFragment container) {
    super(container);
    // Keys are each page's position; if two pages reported the same position, only one entry would
    // remain and getItemCount would shrink.
    pageFactories = kotlin.collections.MapsKt.mapOf(
        new Pair(OnboardingPage.WELCOME.getPosition(), new WelcomeFragmentBinder()),
        new Pair(OnboardingPage.WIDGET_EDITOR.getPosition(), new WidgetEditorBinder()),
        new Pair(OnboardingPage.BROADCAST_CHAT.getPosition(), new BroadcastChatFragment()),
        new Pair(OnboardingPage.TELL_EVERYONE.getPosition(), new TellEveryoneBindingFactory()),
        new Pair(OnboardingPage.CAST_SCREEN.getPosition(), new CastScreenFragment()),
        new Pair(OnboardingPage.ALLOW_PERMISSIONS.getPosition(), new AllowPermissionsFragment())
    );
  }

  @Override
  public int getItemCount() {
    return ((Map) pageFactories).size();
  }

  /** The page's fragment; each page's fragment is made once, with the adapter. */
  @Override
  public Fragment createFragment(int position) {
    // A position with no entry yields null; for a known position the same instance comes back on
    // every call.
    return (Fragment) ((Map) pageFactories).get(position);
  }
}
