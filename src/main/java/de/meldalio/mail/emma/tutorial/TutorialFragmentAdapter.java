/*
 * Supplies the tutorial pager with a fresh TutorialFragment for each TutorialData entry.
 * FragmentStatePagerAdapter destroys pages that leave the offscreen range and saves their state,
 * so getItem may be called again for the same position.
 */
package de.meldalio.mail.emma.tutorial;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public final class TutorialFragmentAdapter extends FragmentStatePagerAdapter {
   public final FragmentManager fragmentManager;
   public final List<TutorialData> tutorialDataList;

   public final FragmentManager getFragmentManager() {
      return this.fragmentManager;
   }

   @Override
   public Fragment getItem(int position) {
      // The page index is also the list index.
      return TutorialFragment.Companion.newInstance((TutorialData)this.tutorialDataList.get(position));
   }

   @Override
   public int getCount() {
      return this.tutorialDataList.size();
   }

   public TutorialFragmentAdapter(FragmentManager fragmentManager, List<TutorialData> tutorialDataList) {
      super(fragmentManager);
      this.fragmentManager = fragmentManager;
      this.tutorialDataList = tutorialDataList;
   }
}
