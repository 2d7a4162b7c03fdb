/*
 * Supplies a ViewPager with one EmailDetailFragment per entry of a message information list. The
 * list, folder, counts, flags and account hash are read from the argument Bundle when the adapter
 * is built. The account manager is injected from the context's object graph and then resolves the
 * account from that hash. Live fragments are tracked by position, added in instantiateItem and
 * dropped in destroyItem, so getDetailFragmentAtPosition can hand back the page currently shown.
 * Because getItemPosition answers POSITION_NONE for every object, each notifyDataSetChanged
 * rebuilds all pages from the current list.
 */
package de.meldalio.mail.emma.view.message.detail;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import de.meldalio.mail.emma.account.EmmaAccountManager;
import de.meldalio.mail.emma.fragments.EmailDetailFragment;
import de.meldalio.mail.emma.fragments.EmailDetailPagerFragment;

import de.meldalio.mail.model.messaging.Folder;
import de.meldalio.mail.dagger.Injectable;
import de.meldalio.mail.dagger.ObjectGraphProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import mail.telekom.de.model.EmailDetailPagerMessageInformation;
import mail.telekom.de.model.authentication.EmmaAccount;

/**
 * Adapter for ViewPager containing the EmailDetailFragments of the listed messages
 */

public class EmailDetailPagerAdapter extends FragmentStatePagerAdapter implements Injectable {

    /**
     * Holds only fragments between instantiateItem and destroyItem; positions outside that window
     * have no entry.
     */
    public Map<Integer, Fragment> mRegisteredFragments;

    public ArrayList<EmailDetailPagerMessageInformation> mMessageIdList;
    public Context mContext;

    public boolean mInSearch;
    public boolean mIsInWrapper;
    public boolean mIsDeepLink;
    public long mId;
    public String mMessageId;
    public Folder mFolder;
    public int mCurrentListViewIndex;
    public int mListViewCount;
    public EmailDetailPagerFragment.ErrorCallback mErrorCallback;
    public Bundle mDataBundle;

    public EmmaAccount mEmmaAccount;

    @Inject
    public EmmaAccountManager emmaAccountManager;


    /**
     * The Bundle must carry the message information list, since getCount reads its size directly.
     */
    public EmailDetailPagerAdapter(Context context, FragmentManager fragmentManager, Bundle data, EmailDetailPagerFragment.ErrorCallback errorCallback) {
        super(fragmentManager);
        mContext = context;
        mDataBundle = data;
        mErrorCallback = errorCallback;
        mRegisteredFragments = new HashMap<>();
        // Injection has to come before the account lookup at the end, which uses the injected
        // manager.
        ensureInjection();
        mIsInWrapper = mDataBundle.getBoolean("args:isInWrapper");
        mId = mDataBundle.getLong("args:MESSAGE_ID");
        mMessageId = mDataBundle.getString("arg:msgHeaderMessageId");
        mMessageIdList = mDataBundle.getParcelableArrayList("arg:msgHeaderIdList");
        mFolder = (Folder) mDataBundle.getParcelable("arg:msgFolder");
        mCurrentListViewIndex = mDataBundle.getInt("args:ListViewIndex");
        mListViewCount = mDataBundle.getInt("args:ListViewCount");
        mInSearch = mDataBundle.getBoolean("args:InSearch");
        mIsDeepLink = mDataBundle.getBoolean("args:IS_DEEP_LINK");

        String accountHash = mDataBundle.getString("global:key:KEY_ACCOUNT_MD5_HASH");
        mEmmaAccount = emmaAccountManager.getAccountByMd5(accountHash);
    }

    /**
     * The context must implement ObjectGraphProvider; any other context fails here with an
     * IllegalArgumentException wrapping the cast failure.
     */
    private void ensureInjection() {
        try {
            ((ObjectGraphProvider) mContext).injectFromObjectGraph(this);
        } catch (ClassCastException e) {
            throw new IllegalArgumentException(EmailDetailPagerAdapter.class.getSimpleName() + " can only be attached to " +
                    ObjectGraphProvider.class.getSimpleName(), e);
        }
    }

    public void clearRegisteredFragments() {
        if (mRegisteredFragments != null)
            mRegisteredFragments.clear();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        if (mRegisteredFragments.containsKey(position)) {
            mRegisteredFragments.remove(position);
        }
    }

    @Override
    public int getCount() {
        return mMessageIdList.size();
    }

    /**
     * Returns null for a position the pager has not instantiated or has already destroyed.
     */
    public EmailDetailFragment getDetailFragmentAtPosition(Integer position) {
        if (mRegisteredFragments.containsKey(position)) {
            return (EmailDetailFragment) mRegisteredFragments.get(position);
        } else {
            return null;
        }
    }

    @Override
    public Fragment getItem(int position) {
        // Per-message values come from the list entry, while the account, wrapper, search and deep
        // link flags, counts and error callback are shared by every page.
        EmailDetailPagerMessageInformation pagerMessageInformation = mMessageIdList.get(position);
        String messageId = pagerMessageInformation.getMessageId();
        String messageUniqueId = pagerMessageInformation.getUniqueMessageId();
        Folder mailFolder = pagerMessageInformation.getFolder();
        boolean keepNewFlag = pagerMessageInformation.isSeen();
        String subject = pagerMessageInformation.getSubject();
        String date = pagerMessageInformation.getAccount();

        return EmailDetailFragment.newInstance(mEmmaAccount, mIsInWrapper, mId, messageId, messageUniqueId, mailFolder, mListViewCount, mCurrentListViewIndex, mInSearch, mIsDeepLink, keepNewFlag, date, subject, mErrorCallback);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object object = super.instantiateItem(container, position);
        // Only EmailDetailFragment instances are stored, which keeps the cast in
        // getDetailFragmentAtPosition valid.
        if (object instanceof EmailDetailFragment) {
            mRegisteredFragments.put(position, (EmailDetailFragment) object);
        }
        return object;
    }

    /**
     * Updates the message list, the search state and the deep link state. The wrapper flag is ignored.
     */
    public void updateProperties(ArrayList<EmailDetailPagerMessageInformation> messageIdList, boolean inSearch, boolean isInWrapper, boolean isDeepLink) {
        // Does not notify the pager; the caller has to call notifyDataSetChanged for the new list
        // to appear.
        mMessageIdList = messageIdList;
        mInSearch = inSearch;
        mIsDeepLink = isDeepLink;
    }

    @Override
    public int getItemPosition(Object object) {
        // Makes the pager destroy and recreate every page on each data change, so no fragment
        // stays at an old position.
        return POSITION_NONE;
    }
}
