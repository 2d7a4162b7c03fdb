/*
 * Spinner adapter for choosing a sender address. It flattens accounts into one list where each
 * account's main address is followed by its alias addresses, and maps every list index back to the
 * owning account. setSenderAccountsList replaces the accounts and rebuilds both, so lookups
 * reflect only the latest call. Index lookups by account or alias and an alias membership test
 * read this flattened data.
 */
package de.meldalio.mail.emma.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import de.meldalio.mail.R;
import de.meldalio.mail.emma.account.AccountUtils;

import mail.telekom.de.util.FontHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mail.telekom.de.model.authentication.EmmaAccount;
import mail.telekom.de.model.authentication.TelekomAccount;

public class SenderListAdapter extends BaseAdapter {

    public final List<EmmaAccount> accountsList = new ArrayList<>();

    public final Context context;
    public final LayoutInflater inflater;

    public ArrayList<String> senderList;
    public ArrayList<String> aliasAddressList;

    /**
     * Keys are senderList positions; insertion order keeps them ascending, and an account with
     * aliases appears under several keys.
     */
    public LinkedHashMap<Integer, EmmaAccount> accountIndexerMap;

    public SenderListAdapter(Context context) {
        senderList = new ArrayList<>();
        aliasAddressList = new ArrayList<>();

        this.context = context;
        this.inflater = LayoutInflater.from(context);

        // accountsList is still empty here, so this only creates empty structures.
        initMap();
    }

    /**
     * Creates new lists, so a list obtained from getSenderList before a rebuild is not updated.
     * Accounts A with aliases a1, a2 and B with none give senderList [A, a1, a2, B], with keys 0
     * to 2 for A and 3 for B.
     */
    private void initMap() {
        accountIndexerMap = new LinkedHashMap<>();
        senderList = new ArrayList<>();
        aliasAddressList = new ArrayList<>();

        int position = 0;
        
        for (EmmaAccount emmaAccount : accountsList) {
            accountIndexerMap.put(position, emmaAccount);
            senderList.add(emmaAccount.getEmailAddress(context));
            
            if (emmaAccount instanceof TelekomAccount) {
            	TelekomAccount account = (TelekomAccount) emmaAccount;
            	int j = 0;
            	ArrayList<String> aliasList = account.getAdditionalEmails(context);
            	// A null alias list leaves only the main address.
            	if (aliasList != null) {
                  // each alias address gets its own index, following the account's main address
                  for (String alias : aliasList) {
                    j++;
                    accountIndexerMap.put(position + j, emmaAccount);
                    senderList.add(alias);
                    aliasAddressList.add(alias);
                  }
              	// Skips past the alias indexes, and the increment below then moves on to the next
              	// account.
              	position += j;
            	}
            }
            position++;
        }
    }

    /**
     * Throws before any accounts are set or when none were given; returns null for an index not in
     * the map.
     */
    public EmmaAccount getAccountForIndex(Integer index) throws Exception {
        if (accountIndexerMap == null || accountIndexerMap.size() == 0) {
            throw new Exception("accountIndexerMap not available");
        }
        return accountIndexerMap.get(index);
    }

    /**
     * Matches by email address, so the account's first key, its main address, is returned. 0 is
     * also the result when nothing matches, the same as for the first account.
     */
    public int indexOfAccount(EmmaAccount account) {
        int index = 0;
        Iterator<Map.Entry<Integer, EmmaAccount>> entries = accountIndexerMap.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry<Integer, EmmaAccount> entry = entries.next();
            String accountEmail = entry.getValue().getEmailAddress(context);
            String emailToFind = account.getEmailAddress(context);
            if (accountEmail.equals(emailToFind)) {
            	index = entry.getKey();
                break;
            }
        }
        return index;
    }
    
    /**
     * Returns the alias's place within its own account's alias list, not its senderList position:
     * in the example above, a2 gives 1, not 2.
     */
    public int indexOfAlias(String alias) {
        Iterator<Map.Entry<Integer, EmmaAccount>> entries = accountIndexerMap.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry<Integer, EmmaAccount> entry = entries.next();
            EmmaAccount emmaAccount = entry.getValue();
            if (AccountUtils.isTelekomAccount(context, emmaAccount)) {
              TelekomAccount account = (TelekomAccount) emmaAccount;
              
              if (account.hasAdditionalEmails(context)) {
            	  int i = 0;
                  for (String email : account.getAdditionalEmails(context)) {
                	if (email.equals(alias)) {
                    	return i;
                	}
                	i++;
                  }
              }
            }
        }
        return -1;
    }
    
    public boolean isAliasAddress(String address) {
    	return aliasAddressList.contains(address);
    }

	@Override
    public int getCount() {
        return senderList.size();
    }

    public ArrayList<String> getSenderList() {
        return senderList;
    }

	@Override
    public String getItem(int position) {
        // Null only for an empty list; an out-of-range position still throws from get.
        if (senderList.isEmpty()) {
            return null;
        }
        return senderList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        if (view == null) {
            view = inflater.inflate(R.layout.compose_mail_from_spinner_item, parent, false);
            FontHelper.applyFont(view);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        viewHolder.accountEmailAddressTextView.setText(senderList.get(position));

        return view;
    }

    public void setSenderAccountsList(List<EmmaAccount> senderAccountsList) {
        this.accountsList.clear();
        this.accountsList.addAll(senderAccountsList);
        initMap();
        notifyDataSetChanged();
    }

    public static class ViewHolder {
        public final TextView accountEmailAddressTextView;

        public ViewHolder(View view) {
            accountEmailAddressTextView = (TextView) view.findViewById(R.id.compose_mail_from_spinner_item_text);
        }
    }
}
