/*
 * Builds a search screen with three filter rows (unread emails, emails with attachments, tasks).
 * Tapping a row adds its label as a chip in the search field and hides the filter list. Typed
 * input also hides the list, and it reappears once the field is empty. initViews runs from
 * onViewCreated, so each getView() lookup relies on the layout inflated in onCreateView. The
 * field's tokenizer and chip listener are set before the click listeners are attached, so they are
 * in place before any tap can add a chip.
 */
package de.meldalio.mail.emma.search;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.util.Rfc822Tokenizer;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.ex.chips.RecipientEditTextView;

import de.meldalio.mail.R;
import de.meldalio.mail.emma.view.SearchFilterEditTextView;

import java.util.ArrayList;
import java.util.List;

public final class SearchEmmaFragment extends Fragment {

    /**
     * Static holder exposing TAG and a factory method, so callers can reach both through one
     * shared instance.
     */
    public static final Companion Companion = new Companion();
    public static final String TAG = SearchEmmaFragment.class.getSimpleName();

    /**
     * Chip listener handed to the search field in setupCompatibilitytoRecipientEditTextView; all
     * of its callbacks do nothing.
     */
    public RecipientEditTextView.OnChipListener chipListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_search, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    @Override
    public void onResume() {
        // Refocuses the search field on every resume, not only on first display, so typing can
        // start right away.
        super.onResume();
        ((SearchFilterEditTextView) getView().findViewById(R.id.fragment_search_bar_search_edittext)).requestFocus();
    }

    private void initViews() {
        // All three rows use the same child ids for label and icon, so each lookup starts from its
        // own row to reach the right child.
        View searchFilterItemUnreadEmails = getView().findViewById(R.id.fragment_search_item_unread_emails);
        View searchFilterItemEmailsWithAttachments = getView().findViewById(R.id.fragment_search_item_emails_with_attachments);
        View searchFilterItemTask = getView().findViewById(R.id.fragment_search_item_tasks);

        ((TextView) searchFilterItemUnreadEmails.findViewById(R.id.fragment_search_filter_item_label)).setText(
                getResources().getText(R.string.fragment_search_filter_item_unread_emails_label_text));

        ((TextView) searchFilterItemEmailsWithAttachments.findViewById(R.id.fragment_search_filter_item_label)).setText(
                getResources().getText(R.string.fragment_search_filter_item_emails_with_attachments_label_text));

        ((TextView) searchFilterItemTask.findViewById(R.id.fragment_search_filter_item_label)).setText(
                getResources().getText(R.string.fragment_search_filter_item_task_label_text));

        ImageView searchFilterItemUnreadEmailsIcon = (ImageView) searchFilterItemUnreadEmails.findViewById(
                R.id.fragment_search_filter_item_icon);

        ImageView searchFilterItemEmailsWithAttachmentsIcon = (ImageView) searchFilterItemEmailsWithAttachments.findViewById(
                R.id.fragment_search_filter_item_icon);

        ImageView searchFilterItemTaskIcon = (ImageView) searchFilterItemTask.findViewById(
                R.id.fragment_search_filter_item_icon);

        // Each row gets its own icon; the row layout holds only the shared ImageView.
        searchFilterItemTaskIcon.setImageResource(R.drawable.ic_pin_black);
        searchFilterItemEmailsWithAttachmentsIcon.setImageResource(R.drawable.ic_attachment);
        searchFilterItemUnreadEmailsIcon.setImageResource(R.drawable.ic_mailcheck);

        ((RadioGroup) getView().findViewById(R.id.fragment_search_folder_radiogroup))
                .check(R.id.fragment_search_radiobutton_all_folders);
        setupCompatibilitytoRecipientEditTextView();

        getView().findViewById(R.id.fragment_search_item_unread_emails).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chip text is the same string resource as the row label, so the chip reads
                // exactly like the tapped row.
                addFilterToSearch(getResources().getString(R.string.fragment_search_filter_item_unread_emails_label_text));
            }
        });

        getView().findViewById(R.id.fragment_search_item_emails_with_attachments).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addFilterToSearch(getResources().getString(R.string.fragment_search_filter_item_emails_with_attachments_label_text));
            }
        });

        getView().findViewById(R.id.fragment_search_item_tasks).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addFilterToSearch(getResources().getString(R.string.fragment_search_filter_item_task_label_text));
            }
        });

        ((ImageView) getView().findViewById(R.id.fragment_search_bar_back_button))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The back button only writes the field's current text to the debug log
                        // under TAG.
                        SearchFilterEditTextView searchEdittext = (SearchFilterEditTextView) getView()
                                .findViewById(R.id.fragment_search_bar_search_edittext);
                        Editable text = searchEdittext.getText();
                        Log.d(TAG, text.toString());
                    }
                });

        ((SearchFilterEditTextView) getView().findViewById(R.id.fragment_search_bar_search_edittext))
                .setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int i, KeyEvent keyEvent) {
                // Matches either the keyboard's Done action or a hardware Enter key. keyEvent is
                // null for soft-keyboard actions, hence the null check before reading the key
                // code. Returning true consumes the event; false leaves it to default handling.
                if (i == EditorInfo.IME_ACTION_DONE ||
                    keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    ((SearchFilterEditTextView) getView().findViewById(R.id.fragment_search_bar_search_edittext)).hideKeyboard();
                    return true;
                }
                return false;
            }
        });

        ((SearchFilterEditTextView) getView().findViewById(R.id.fragment_search_bar_search_edittext)).addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so clearing the field by backspace or via the close
                // button brings the filter list back.
                if (s == null || s.length() == 0) showFilters();
            }

            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // count is the number of characters inserted by this change. Deleting one
                // character gives before=1, count=0 and never hides the filters; typing one gives
                // count=1 and hides them.
                if (count > 0) hideFilters();
            }

        });

        ((ImageView) getView().findViewById(R.id.fragment_search_bar_close_button)).setOnClickListener(new View.OnClickListener() {
            // Setting empty text fires the watcher above with length 0, which shows the filters
            // again; focus is then restored to the field.
            @Override
            public void onClick(View v) {
                ((SearchFilterEditTextView) getView().findViewById(R.id.fragment_search_bar_search_edittext)).setText("");
                ((SearchFilterEditTextView) getView().findViewById(R.id.fragment_search_bar_search_edittext)).requestFocus();
            }
        });
    }

    private void setupCompatibilitytoRecipientEditTextView() {

        // Every callback is empty; the listener is built only so setOnChipListener receives a
        // non-null object.
        chipListener = new RecipientEditTextView.OnChipListener() {

            @Override
            public void onChipAdded(RecipientEditTextView rep) {

            }

            @Override
            public void onAutoCompletionSelected() {

            }

            @Override
            public void onAutoCompletionAppeared() {

            }
        };
        ((SearchFilterEditTextView) getView().findViewById(R.id.fragment_search_bar_search_edittext)).setTokenizer(new Rfc822Tokenizer());
        ((SearchFilterEditTextView) getView().findViewById(R.id.fragment_search_bar_search_edittext)).setOnChipListener(chipListener);
    }

    private void addFilterToSearch(String filterText) {
        // addTextAsChips takes a list, so the single filter label is wrapped in a one-element
        // list.
        List<String> filters = new ArrayList<>();
        filters.add(filterText);

        ((SearchFilterEditTextView) getView().findViewById(R.id.fragment_search_bar_search_edittext)).addTextAsChips(filters);
        // Hides the filters explicitly rather than relying on the text watcher, then returns focus
        // so the user can keep typing after the chip.
        hideFilters();
        ((SearchFilterEditTextView) getView().findViewById(R.id.fragment_search_bar_search_edittext)).requestFocus();

    }

    private void showFilters() {
        // The wrapper holds all filter rows, so toggling it shows or hides them together.
        LinearLayout frameLayout = (LinearLayout) getView().findViewById(R.id.fragment_search_filter_wrapper);
        frameLayout.setVisibility(View.VISIBLE);
    }

    private void hideFilters() {
        LinearLayout frameLayout = (LinearLayout) getView().findViewById(R.id.fragment_search_filter_wrapper);
        // GONE also removes the wrapper from layout, freeing its space rather than leaving a blank
        // area.
        frameLayout.setVisibility(View.GONE);
    }

    public static final class Companion {

        public Companion() {
        }

        public String getTAG() {
            return SearchEmmaFragment.TAG;
        }

        /**
         * Returns a fragment with no arguments bundle; the fragment reads no state at creation.
         */
        public SearchEmmaFragment newInstance() {
            return new SearchEmmaFragment();
        }
    }
}
