// Stand-in for the recipient chips library's RecipientEditTextView (com.android.ex.chips): an
// auto-complete field that turns picked recipients, and typed addresses once committed (a comma,
// the enter key, focus loss, or reading the recipients), into chips. It keeps the chips as a list;
// it draws no chip images of its own.
package com.android.ex.chips;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.util.Rfc822Token;
import android.text.util.Rfc822Tokenizer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.MultiAutoCompleteTextView;

import com.android.ex.chips.recipientchip.DrawableRecipientChip;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RecipientEditTextView extends MultiAutoCompleteTextView implements AdapterView.OnItemClickListener,
        RecipientAlternatesAdapter.OnCheckedItemChangedListener {

    /**
     * Hears chips being added and the suggestion list appearing or being picked from.
     */
    public interface OnChipListener {
        void onChipAdded(RecipientEditTextView view);

        void onAutoCompletionSelected();

        void onAutoCompletionAppeared();
    }

    protected OnChipListener mOnChipListener;
    protected TextWatcher mTextWatcher;

    private final List<DrawableRecipientChip> chips = new ArrayList<>();
    private DrawableRecipientChip selectedChip;

    public RecipientEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTokenizer(new Rfc822Tokenizer());
        setOnItemClickListener(this);
        mTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int length = s.length();
                if (length > 0 && (s.charAt(length - 1) == ',' || s.charAt(length - 1) == ';')) {
                    commitTypedText();
                }
            }
        };
        addTextChangedListener(mTextWatcher);
    }

    public void setOnChipListener(OnChipListener listener) {
        mOnChipListener = listener;
    }

    /**
     * A picked suggestion becomes a chip.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent == null ? null : parent.getItemAtPosition(position);
        if (item instanceof RecipientEntry) {
            addChip((RecipientEntry) item);
        }
    }

    /**
     * Adds a chip for the entry and tells onCreateChip.
     */
    protected void addChip(final RecipientEntry entry) {
        chips.add(new DrawableRecipientChip() {
            @Override
            public RecipientEntry getEntry() {
                return entry;
            }

            @Override
            public long getContactId() {
                return entry.getContactId();
            }

            @Override
            public long getDataId() {
                return entry.getDataId();
            }
        });
        onCreateChip(entry, true);
    }

    /**
     * Called after a chip was created; redrawAll tells whether the field was redrawn.
     */
    public void onCreateChip(RecipientEntry entry, boolean redrawAll) {
    }

    /**
     * The field's suggestion adapter, which must be a BaseRecipientAdapter.
     */
    @Override
    public BaseRecipientAdapter getAdapter() {
        return (BaseRecipientAdapter) super.getAdapter();
    }

    /**
     * A chip shows the recipient's name, or the address when there is no name.
     */
    public CharSequence createChipDisplayText(RecipientEntry entry) {
        String name = entry.getDisplayName();
        return name == null || name.isEmpty() || name.equals(entry.getDestination()) ? entry.getDestination() : name;
    }

    /**
     * The stand-in loads no contact photos.
     */
    public boolean shouldDrawPhoto(RecipientEntry entry) {
        return false;
    }

    public byte[] getContactPhoto(RecipientEntry entry) {
        return null;
    }

    /**
     * Drops the chip and its address from the typed text.
     */
    public void removeChip(DrawableRecipientChip chip) {
        chips.remove(chip);
        StringBuilder rest = new StringBuilder();
        for (Rfc822Token token : Rfc822Tokenizer.tokenize(getText() == null ? "" : getText())) {
            if (!chip.getEntry().getDestination().equalsIgnoreCase(token.getAddress())) {
                rest.append(token).append(", ");
            }
        }
        setText(rest);
        if (chip == selectedChip) {
            selectedChip = null;
        }
    }

    /**
     * Puts a chip of the entry where the old chip was.
     */
    public void replaceChip(DrawableRecipientChip chip, RecipientEntry entry) {
        int index = chips.indexOf(chip);
        if (index < 0) {
            return;
        }
        chips.remove(index);
        addChip(entry);
        chips.add(index, chips.remove(chips.size() - 1));
    }

    /**
     * Makes a chip of each typed address that has none yet; the validator tells whether it is
     * valid.
     */
    private void commitTypedText() {
        Editable text = getText();
        Rfc822Token[] tokens = Rfc822Tokenizer.tokenize(text == null ? "" : text);
        // A chip whose address left the text (deleted or retyped) goes, as its span does.
        for (Iterator<DrawableRecipientChip> it = chips.iterator(); it.hasNext(); ) {
            if (!holds(tokens, it.next().getEntry().getDestination())) {
                it.remove();
            }
        }
        for (Rfc822Token token : tokens) {
            String address = token.getAddress();
            if (address == null || address.isEmpty() || hasChip(address)) {
                continue;
            }
            String name = token.getName();
            boolean valid = getValidator() == null || getValidator().isValid(token.toString());
            addChip(new RecipientEntry(name == null || name.isEmpty() ? address : name, address, -1, -1, valid, true));
        }
    }

    private static boolean holds(Rfc822Token[] tokens, String address) {
        for (Rfc822Token token : tokens) {
            if (address.equalsIgnoreCase(token.getAddress())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Appends the text and, as the library does, a separator after it unless it ends with one,
     * so that appended addresses stay apart.
     */
    @Override
    public void append(CharSequence text, int start, int end) {
        super.append(text, start, end);
        if (text != null && TextUtils.getTrimmedLength(text) > 0 && !text.toString().trim().endsWith(",")) {
            super.append(", ", 0, 2);
        }
    }

    private boolean hasChip(String address) {
        for (DrawableRecipientChip chip : chips) {
            if (address.equalsIgnoreCase(chip.getEntry().getDestination())) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (!focused) {
            commitTypedText();
        }
    }

    @Override
    public void onEditorAction(int actionCode) {
        commitTypedText();
        super.onEditorAction(actionCode);
    }

    public DrawableRecipientChip[] getVisibleRecipients() {
        commitTypedText();
        return chips.toArray(new DrawableRecipientChip[0]);
    }

    public DrawableRecipientChip[] getHiddenRecipients() {
        return new DrawableRecipientChip[0];
    }

    public DrawableRecipientChip[] getSortedVisibleRecipients() {
        return getVisibleRecipients();
    }

    public float getChipHeight() {
        return getLineHeight();
    }

    public Drawable getChipDelete() {
        return null;
    }

    /**
     * Shows every chip; the stand-in hides none.
     */
    public void expand() {
    }

    public void clearSelectedChip() {
        selectedChip = null;
    }

    public void onClickSelected(DrawableRecipientChip chip, int offset) {
        selectedChip = chip;
    }

    public boolean isInDelete(DrawableRecipientChip chip, int offset) {
        return false;
    }

    public boolean handleLeftDrawableEvent(DrawableRecipientChip chip, int touchOffset, float x, float y) {
        return false;
    }

    public boolean handleRightDrawableEvent(DrawableRecipientChip chip, int touchOffset, float x, float y) {
        return false;
    }

    public Bitmap createSelectedChip(RecipientEntry entry, TextPaint paint) {
        return null;
    }

    public Bitmap createUnselectedChip(RecipientEntry entry, TextPaint paint) {
        return null;
    }

    public ListAdapter createAlternatesAdapter(DrawableRecipientChip chip) {
        return null;
    }

    public ListAdapter createSingleAddressAdapter(DrawableRecipientChip chip) {
        return null;
    }

    public void enableDrag() {
    }

    /**
     * Pastes the clipboard's text in place of the selection.
     */
    public void handlePasteAndReplace() {
        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null && clipboard.getPrimaryClip() != null) {
            handlePasteClip(clipboard.getPrimaryClip());
        }
    }

    public void handlePasteClip(ClipData clip) {
        if (clip == null) {
            return;
        }
        Editable text = getText();
        for (int i = 0; i < clip.getItemCount(); i++) {
            CharSequence paste = clip.getItemAt(i).coerceToText(getContext());
            int start = Math.max(getSelectionStart(), 0);
            int end = Math.max(getSelectionEnd(), 0);
            text.replace(Math.min(start, end), Math.max(start, end), paste);
        }
    }

    /** The row of the alternates list that holds the chip's current address. */
    private int checkedItem = -1;

    @Override
    public void onCheckedItemChanged(int position) {
        checkedItem = position;
    }
}
