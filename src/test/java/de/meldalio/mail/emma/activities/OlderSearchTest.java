package de.meldalio.mail.emma.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.device.OlderSignIn.await;
import static standin.device.OlderSignIn.texts;

import android.content.ClipData;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.android.ex.chips.RecipientEditTextView;
import com.android.ex.chips.RecipientEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import java.util.ArrayList;
import java.util.List;

import de.meldalio.mail.EmmaApplication;
import de.meldalio.mail.R;
import de.meldalio.mail.emma.account.EmmaAccountManager;
import de.meldalio.mail.emma.view.SearchFilterEditTextView;
import standin.device.DeviceAccountManager;
import standin.device.DeviceContentResolver;
import standin.device.OlderSignIn;
import standin.device.StartApp;

/**
 * The older generation's search: MainActivity opens the search screen as its search menu entry
 * does, the user types a word and confirms it, the background service asks the Spica stand-in
 * and stores the matches, and the screen lists only the matching mail with its folder.
 */
@RunWith(StartApp.OlderRunner.class)
@Config(application = EmmaApplication.class, shadows = {DeviceContentResolver.class, DeviceAccountManager.class})
@ConscryptMode(ConscryptMode.Mode.OFF)
public class OlderSearchTest {

    @Test
    public void aSearchListsTheMatchingMail() throws Exception {
        try (OlderSignIn.Session s = new OlderSignIn.Session()) {
            TextView field = openSearchField(s);
            field.setText("lunch");
            field.onEditorAction(EditorInfo.IME_ACTION_DONE);

            List<String> shown = await(() -> {
                List<String> texts = texts(s.root, new ArrayList<>());
                return texts.contains("Lunch on Friday") ? texts : null;
            });
            assertFalse(shown.toString(), shown.contains("Your order has been sent"));

            // The search service still stores the previews, and the screen's loader reloads on
            // each change; both end (the session's close ends MainActivity) before the next
            // test's app starts.
        }
    }

    /** Emptying the search field brings back the filters in place of the list. */
    @Test
    public void anEmptiedSearchFieldShowsTheFilters() throws Exception {
        try (OlderSignIn.Session s = new OlderSignIn.Session()) {
            TextView field = openSearchField(s);
            field.setText("lunch");
            field.setText("");
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals(View.VISIBLE, s.root.findViewById(R.id.fragment_search_filters_wrapper).getVisibility());
        }
    }

    /** After a paste, a typed comma still turns the text into a chip. */
    @Test
    public void typingAfterAPasteStillMakesAChip() throws Exception {
        try (OlderSignIn.Session s = new OlderSignIn.Session()) {
            SearchFilterEditTextView field = openSearchField(s);
            List<String> added = new ArrayList<>();
            field.setOnChipListener(new RecipientEditTextView.OnChipListener() {
                public void onChipAdded(RecipientEditTextView view) { added.add("chip"); }
                public void onAutoCompletionSelected() { }
                public void onAutoCompletionAppeared() { }
            });
            field.handlePasteClip(ClipData.newPlainText("", "ben@mail.example"));
            field.append(",");

            assertEquals(1, added.size());
        }
    }

    /** A suggestion picked in the search field, with no chip listener set, is taken without one. */
    @Test
    public void aSuggestionPickedWithoutAChipListenerIsTaken() throws Exception {
        try (OlderSignIn.Session s = new OlderSignIn.Session()) {
            SearchFilterEditTextView field = openSearchField(s);
            field.setOnChipListener(null);

            field.onItemClick(null, null, 0, 0);
        }
    }

    /** A chip shows its label when the layout sets no maximum name length. */
    @Test
    public void aChipShowsItsLabelWithoutAMaximumNameLength() throws Exception {
        try (OlderSignIn.Session s = new OlderSignIn.Session()) {
            SearchFilterEditTextView field = openSearchField(s);

            field.createUnselectedChip(new RecipientEntry("Ben", "ben@mail.example", -1, -1, true, true), null);
            assertEquals("Ben", field.mChipTextView.getText().toString());
        }
    }

    /** The search field's suggestion list opens with no chip listener set. */
    @Test
    public void theSuggestionListOpensWithoutAChipListener() throws Exception {
        try (OlderSignIn.Session s = new OlderSignIn.Session()) {
            SearchFilterEditTextView field = openSearchField(s);
            field.setOnChipListener(null);

            field.showDropDown();
            assertTrue(field.isAutoCompletePopupTracked);
        }
    }

    /** Opens the search screen on the signed-in account, as its search menu entry does. */
    private static SearchFilterEditTextView openSearchField(OlderSignIn.Session s) throws Exception {
        s.openMain(null).awaitFolders();
        EmmaAccountManager accounts = ((EmmaApplication) s.app).getObjectGraph().get(EmmaAccountManager.class);
        s.main.get().showSearchFragment(accounts.getActiveAccount());
        shadowOf(Looper.getMainLooper()).idle();
        return s.root.findViewById(R.id.fragment_search_edittext);
    }
}
