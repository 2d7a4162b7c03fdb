package de.meldalio.mail.util;

import android.app.Fragment;
import android.app.FragmentManager;

import de.meldalio.mail.emma.fragments.ContentWrappingFragment;
import de.meldalio.mail.emma.fragments.EmailComposeFragment;
import de.meldalio.mail.emma.fragments.EmailDetailPagerFragment;
import de.meldalio.mail.emma.fragments.EmailListRecyclerViewFragment;
import de.meldalio.mail.emma.fragments.FolderListFragment;
import de.meldalio.mail.emma.fragments.GeneralSettingsFragment;
import de.meldalio.mail.emma.fragments.SearchRecycleViewFragment;
import de.meldalio.mail.emma.fragments.UserSpecificSettingsFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment checks are tag- or name-based and need each fragment registered under its
 * FRAGMENT_NAME.
 */
public class FragmentUtils {
    /**
     * @return true if the fragment is account specific
     */
    public static boolean isFragmentAccountSpecific(Fragment fragment) {
        // Only this one framework fragment type counts as account specific. A null fragment gives
        // false.
        return fragment instanceof UserSpecificSettingsFragment;
    }
    /**
    * @return true if UserSpecificSettingsFragment or GeneralSettingsFragment found in the given FragmentManager
    */
    public static boolean isSettingFragmentFound(final FragmentManager fm) {
        // findFragmentByTag matches only fragments added with FRAGMENT_NAME as their tag.
        final Fragment userSpecificSettingsFragment = fm
                .findFragmentByTag(UserSpecificSettingsFragment.FRAGMENT_NAME);
        final Fragment generalSettingsFragment = fm
                .findFragmentByTag(GeneralSettingsFragment.FRAGMENT_NAME);
        return isFragmentFound(userSpecificSettingsFragment) || isFragmentFound(generalSettingsFragment);
    }

    /**
     * @return true if the fragment is account specific
     */
    public static boolean isSupportFragmentAccountSpecific(android.support.v4.app.Fragment fragment) {
        if(fragment == null){
            return false;
        }
        // The list is rebuilt on every call.
        List<String> accountSpecificFramgentList = new ArrayList<String>();
        accountSpecificFramgentList.add(FolderListFragment.FRAGMENT_NAME);
        accountSpecificFramgentList.add(EmailListRecyclerViewFragment.FRAGMENT_NAME);
        accountSpecificFramgentList.add(EmailComposeFragment.FRAGMENT_NAME);
        accountSpecificFramgentList.add(EmailDetailPagerFragment.FRAGMENT_NAME);
        accountSpecificFramgentList.add(SearchRecycleViewFragment.FRAGMENT_NAME);
        accountSpecificFramgentList.add(ContentWrappingFragment.FRAGMENT_NAME);
        // Matching uses the runtime class's simple name. It works only while each FRAGMENT_NAME
        // equals its class's simple name, and subclasses with other names never match.
        String fragmentName = fragment.getClass().getSimpleName();
        return accountSpecificFramgentList.contains(fragmentName);
    }

    /**
     * @return true if DetailFragment, ListFragment or search tag found in the given FragmentManager
     */
    public static boolean shouldEnableUpButtonForFragment(final android.support.v4.app.FragmentManager fm) {
        // The up button is enabled if any one of these three tags is present.
        final android.support.v4.app.Fragment detailFragment = fm.findFragmentByTag(EmailDetailPagerFragment.FRAGMENT_NAME);
        final android.support.v4.app.Fragment listFragment = fm.findFragmentByTag(EmailListRecyclerViewFragment.FRAGMENT_NAME);
        final android.support.v4.app.Fragment searchFragment = fm.findFragmentByTag(SearchRecycleViewFragment.FRAGMENT_NAME);

        return isFragmentFound(detailFragment) || isFragmentFound(listFragment) || isFragmentFound(searchFragment);
    }

    /**
     * @param fragment Fragment object to be checked
     * @return <code>true</code> if the given fragment object is <b>not</b> null; <code>false</code> otherwise
     */
    public static boolean isFragmentFound(final Fragment fragment) {
        return fragment != null;
    }

    /**
     * @param fragment Support library Fragment object to be checked
     * @return <code>true</code> if the given fragment object is <b>not</b> null; <code>false</code> otherwise
     */
    public static boolean isFragmentFound(final android.support.v4.app.Fragment fragment) {
        return fragment != null;
    }

}
