/*
 * A recipient-chip text field used for search filters: it accepts only empty text or one of three
 * localized filter labels, and it draws each chip by filling one inflated layout, measuring it and
 * rendering it into a bitmap. The constructor inflates that layout once from styled attributes and
 * throws as soon as a required view or attribute is missing. createSelectedChip and
 * createUnselectedChip then reuse the same layout, overwriting its text, colors and visibility on
 * each call. Chip listeners hear about chip creation, autocomplete picks and the first appearance
 * of each dropdown. Requested verification domains are kept in a set that SavedState carries
 * across state save and restore.
 */
package de.meldalio.mail.emma.view;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.android.ex.chips.RecipientEntry;
import com.android.ex.chips.recipientchip.DrawableRecipientChip;

import de.meldalio.mail.R;
import de.meldalio.mail.emma.view.adapter.RecipientAlternatesAdapter;
import de.meldalio.mail.emma.view.adapter.SingleRecipientArrayAdapter;

import mail.telekom.de.util.FontHelper;
import mail.telekom.de.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SearchFilterEditTextView extends RecipientEditTextView {
    public static final String TAG = SearchFilterEditTextView.class.getSimpleName();

    /**
     * Limit in characters, read from styled attribute index 3; -1 when the attribute is absent,
     * which turns ellipsizing off in calculatedMaxDisplayNameLength.
     */
    public int mMaxDisplayNameLength;

    /**
     * Falls back to mDefaultTextColor when attribute index 1 is missing, so invalid chips are then
     * drawn in the normal text color.
     */
    public int mErrorTextColor;
    public int mDefaultTextColor;

    /**
     * One detached layout renders every chip bitmap; each create*Chip call overwrites its text,
     * pressed state, background and child visibility.
     */
    public ViewGroup mChipLayout;
    public ImageView mChipImageView;
    public ImageView mChipEmig;

    /**
     * Captured right after inflation so createUnselectedChip can restore it for valid entries
     * after clearing it for invalid ones.
     */
    public Drawable mDefaultBackground;

    public TextView mChipTextView;

    /**
     * A set, so repeated requests for one domain collapse; it is saved and restored through
     * SavedState and shrunk by notifyEmigVerificationFailed.
     */
    public final Set<String> mRequestedVerifications;

    public ArrayList<String> filters = new ArrayList<>();

    /**
     * Set after the dropdown's first appearance has been reported; dismissDropDown resets it so
     * the next showing is reported again.
     */
    public boolean isAutoCompletePopupTracked = false;

    @FunctionalInterface
    public interface OnEmigInfoClickedListener {
        void onEmigInfoClicked();
    }

    /**
     * Checks the domains of added recipients for EMIG verification.
     */
    public interface OnEmigValidation {
        /**
         * Requests an EMIG verification for the given domain.
         */
        void addEmigVerification(String domain);

        /**
         * @return True, if the given domain has been verified.
         */
        boolean isVerifiedEmigDomain(String domain);
    }

    public SearchFilterEditTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        // The validator set up below reads this list each time it runs, so any label added here
        // later is accepted as well.
        filters.add(getResources().getString(R.string.fragment_search_filter_item_emails_with_attachments_label_text));
        filters.add(getResources().getString(R.string.fragment_search_filter_item_task_label_text));
        filters.add(getResources().getString(R.string.fragment_search_filter_item_unread_emails_label_text));

        mRequestedVerifications = new HashSet<>();

        // The indices 0 to 3 used below are positions in the RecipientEditTextViewEmma styleable
        // array, not resource ids.
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RecipientEditTextViewEmma, 0, 0);
        context.getResources();
        final LayoutInflater inflater = LayoutInflater.from(context);
        final int chipLayoutId = typedArray.getResourceId(2, -1);

        if (chipLayoutId == -1) {
            throw new IllegalArgumentException("Layout attribute 'chipLayout' is required.");
        }

        // With attachToRoot false the layout stays outside the view hierarchy; it is only
        // measured, laid out and drawn into bitmaps.
        mChipLayout = (ViewGroup) inflater.inflate(chipLayoutId, (ViewGroup) getParent(), false);
        mDefaultBackground = mChipLayout.getBackground();
        mChipImageView = (ImageView) mChipLayout.findViewById(R.id.image);

        if (mChipImageView == null) {
            throw new IllegalArgumentException("Layout must have ImageView with ID 'image'.");
        }

        mChipTextView = (TextView) mChipLayout.findViewById(R.id.text);
        if (mChipTextView == null) {
            throw new IllegalArgumentException("Layout must have TextView with ID 'text'.");
        }

        // Chip text uses the field's own text size, so chip bitmaps match the surrounding text.
        mChipTextView.getPaint().setTextSize(getTextSize());
        FontHelper.applyFont(mChipTextView);

        mDefaultTextColor = mChipTextView.getTextColors().getDefaultColor();
        mErrorTextColor = typedArray.getColor(1, mDefaultTextColor);
        // INVISIBLE keeps view.draw() in draw() from painting this TextView; draw() paints its
        // text itself with a vertically centered baseline.
        mChipTextView.setVisibility(View.INVISIBLE);

        mMaxDisplayNameLength = typedArray.getInteger(3, -1);

        mChipEmig = (ImageView) mChipLayout.findViewById(R.id.emig);

        if (mChipEmig == null) {
            throw new IllegalArgumentException("Layout must have ImageView with ID 'emig'.");
        }

        final int chipDefaultContactPhotoId = typedArray.getResourceId(0, -1);

        if (chipDefaultContactPhotoId == -1) {
            throw new IllegalArgumentException("Layout attribute 'chipDefaultContactPhoto' is required.");
        }

        typedArray.recycle();

        // Only empty text or one of the known filter labels is accepted
        setValidator(new AutoCompleteTextView.Validator() {
            @Override
            public CharSequence fixText(final CharSequence invalidText) {
                // Rejected text is replaced by the empty string, which isValid accepts.
                return "";
            }

            @Override
            public boolean isValid(final CharSequence text) {
                if(TextUtils.isEmpty(text)) return true;

                for (String filter : filters) {
                    // contentEquals needs an exact, case-sensitive match of the whole text, so a
                    // label with extra spaces or another letter case is rejected.
                    if(filter.contentEquals(text)) return true;
                }

                return false;
            }
        });
    }

    /**
     * Converts a character count into pixels using the width of "X". For example, "X" at 10px with
     * a limit of 20 gives 200px. Without the attribute (-1) the name is not shortened.
     */
    private int calculatedMaxDisplayNameLength(final TextPaint paint) {
        return mMaxDisplayNameLength < 0 ? Integer.MAX_VALUE : (int) (paint.measureText("X") * mMaxDisplayNameLength);
    }

    /**
     * prepareView must run first: on an unmeasured layout the width and height are 0, and
     * Bitmap.createBitmap throws for a zero size.
     */
    private Bitmap draw(ViewGroup view) {
        final Bitmap b = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        final Canvas c = new Canvas(b);
        view.draw(c);

        // Only direct children are checked; each TextView's text is painted at its left edge on
        // the computed baseline.
        for (int i = 0; i < view.getChildCount(); i++) {
            View child = view.getChildAt(i);

            if (child instanceof TextView) {
                TextView tv = (TextView) child;
                String text = tv.getText().toString();

                TextPaint paint = tv.getPaint();
                float mTextYOffset = getTextYOffsetCustom(text, paint, view.getMeasuredHeight());

                c.drawText(text, tv.getLeft(), mTextYOffset, paint);
            }
        }

        return b;
    }

    /**
     * Computes the baseline that vertically centers the text within the given height.
     */
    public static float getTextYOffsetCustom(String mText, TextPaint mTextPaint,
                                             int h) {
        Rect bounds = new Rect();
        mTextPaint.getTextBounds(mText, 0, mText.length(), bounds);

        // Traced example: h 40, text bounds height 20 and descent 5.2 give (40-20)/2 = 10 and
        // (int)(5.2+0.5)/2 = 5/2 = 2 by integer division, so the baseline is 40-10-2 = 28.
        int textHeight = bounds.bottom - bounds.top;
        float v =
                ((float) h) - (h - textHeight) / 2 -
                ((int) (mTextPaint.descent() + 0.5f)) / 2;
        return v;
    }

    /**
     * Measures and lays out a view.
     */
    private void prepareView(ViewGroup view, int width, int height) {
        // The width is UNSPECIFIED so the chip grows to fit its content; a height of 0 also means
        // unspecified, and any other height is enforced exactly.
        view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(height, height == 0 ? MeasureSpec.UNSPECIFIED
                        : MeasureSpec.EXACTLY));
        // Laying out at the origin makes each child's getLeft() relative to the bitmap that draw()
        // creates.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    public static void supportSetBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }

    /**
     * Each distinct string is appended once per call; the local list skips only duplicates inside
     * this call, not text already in the field.
     */
    public void addTextAsChips(List<String> addresses){
        List<String> chips = new ArrayList<>();

        for(String adr:addresses){
            Logger.log(TAG, adr + " is added: " + chips.contains(adr));

            if(!chips.contains(adr)) {
                Logger.log(TAG, "APPENDING: adr.getAddress()");

                // The raw text is appended with no separator added between entries.
                append(adr, 0, adr.length());
                chips.add(adr);
            }
        }

        // Puts the cursor at the end of the appended text.
        expand();
    }

    /**
     * getAdapter() is dereferenced here, so an adapter must be set; the alternates are keyed by
     * the chip's contact id, data id and the adapter's query type.
     */
    @Override public ListAdapter createAlternatesAdapter(DrawableRecipientChip chip) {
        return new RecipientAlternatesAdapter(getContext(), chip.getContactId(),
                chip.getDataId(), getAdapter().getQueryType(), this);
    }

    @Override public void onClickSelected(DrawableRecipientChip currentChip, int position) {
        // Tapping a selected chip only deselects it; the position is ignored.
        clearSelectedChip();
    }

    @Override public void onCreateChip(RecipientEntry entry, boolean fromTagIfExists) {
        // The entry is not used; the listener fires only when fromTagIfExists is true.
        if (mOnChipListener != null && fromTagIfExists) {
            mOnChipListener.onChipAdded(this);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The listener runs before the base class handles the selection.
        if (mOnChipListener != null) {
            mOnChipListener.onAutoCompletionSelected();
        }

        super.onItemClick(parent, view, position, id);
    }

    @Override
    public void showDropDown() {
        super.showDropDown();
        // Repeated showDropDown calls while the flag is set do not notify again.
        if(!isAutoCompletePopupTracked){
            if (mOnChipListener != null) {
                mOnChipListener.onAutoCompletionAppeared();
            }
            isAutoCompletePopupTracked = true;
        }

        requestFocus();
    }

    @Override
    public void dismissDropDown() {
        super.dismissDropDown();
        isAutoCompletePopupTracked = false;
        // Every dismissal shows the soft keyboard again.
        showKeyboard();
    }

    @Override
    public void enableDrag(){
        super.enableDrag();
    }

    @Override
    public void hideKeyboard(){
        // Nothing happens unless the context is an Activity that currently has a focused view,
        // because the window token comes from that view.
        if(getContext() instanceof android.app.Activity) {
            android.app.Activity activity = (android.app.Activity) getContext();
            if(activity.getCurrentFocus() != null) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
            }
        }
    }

    @Override
    public List<RecipientEntry> getValidAddresses() {
        // Visible chips come first, then hidden ones, each group in array order; invalid entries
        // are dropped and the returned list cannot be modified.
        final DrawableRecipientChip[] chips = getVisibleRecipients();
        final DrawableRecipientChip[] hiddenChips = getHiddenRecipients();
        final List<RecipientEntry> entries = new ArrayList<>(chips.length + hiddenChips.length);

        for (DrawableRecipientChip c : chips) {
            final RecipientEntry entry = c.getEntry();
            if (entry.isValid()) {
                entries.add(entry);
            }
        }

        for (DrawableRecipientChip c : hiddenChips) {
            final RecipientEntry entry = c.getEntry();
            if (entry.isValid()) {
                entries.add(entry);
            }
        }

        return Collections.unmodifiableList(entries);
    }

    @Override
    public List<RecipientEntry> getAllAddresses() {
        // Same order as getValidAddresses but with no validity filter, so its size always equals
        // the visible plus hidden chip count.
        final DrawableRecipientChip[] chips = getVisibleRecipients();
        final DrawableRecipientChip[] hiddenChips = getHiddenRecipients();
        final List<RecipientEntry> entries = new ArrayList<>(chips.length + hiddenChips.length);

        for (DrawableRecipientChip chip : chips) {
            entries.add(chip.getEntry());
        }

        for (DrawableRecipientChip chip : hiddenChips) {
            entries.add(chip.getEntry());
        }

        return Collections.unmodifiableList(entries);
    }

    @Override
    public boolean isEmpty(){
        // Any character counts, so text that holds only spaces or only chip spans is not empty.
        return getText().length() == 0;
    }

    /**
     * Counts the visible and hidden chips whose entry is invalid.
     */
    @Override
    public int getInvalidInputCount() {
        final DrawableRecipientChip[] chips = getVisibleRecipients();
        final DrawableRecipientChip[] hiddenChips = getHiddenRecipients();
        int result = 0;

        // With getValidAddresses this splits the same chip arrays: valid count plus this result
        // equals all chips.
        for (DrawableRecipientChip c : chips) {
            if (!c.getEntry().isValid()) {
                result++;
            }
        }

        for (DrawableRecipientChip c : hiddenChips) {
            if (!c.getEntry().isValid()) {
                result++;
            }
        }

        return result;
    }

    /**
     * The text watcher is removed while the Editable is changed and added again afterwards.
     */
    @Override public void handlePasteClip(ClipData clip) {
        // While detached, mTextWatcher does not see the edits below; handlePasteAndReplace is
        // called for each pasted item instead, and the watcher is always reattached at the end,
        // even for a null or non-text clip.
        removeTextChangedListener(mTextWatcher);

        if (clip != null && clip.getDescription().hasMimeType("text/plain")) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                final CharSequence pasted = clip.getItemAt(i).getText();
                if (pasted != null) {
                    // Commas are removed before insertion, so "a, b" is inserted as "a b".
                    final String paste = pasted.toString().replaceAll(",", "");
                    final int start = getSelectionStart();
                    final int end = getSelectionEnd();
                    final Editable editable = getText();
                    // A real selection is replaced, whichever direction it was made in; otherwise
                    // the text is inserted at the selection end.
                    if (start >= 0 && end >= 0 && start != end) {
                        editable.replace(Math.min(start, end), Math.max(start, end), paste);
                    } else {
                        editable.insert(end, paste);
                    }
                    // Runs after every item, so each paste is handled before the next item reads
                    // the selection.
                    handlePasteAndReplace();
                }
            }
        }
        addTextChangedListener(mTextWatcher);
    }

    @Override public boolean handleRightDrawableEvent(DrawableRecipientChip currentChip, int position, float x, float y) {
        final Rect bounds = new Rect();
        getLocalVisibleRect(bounds);
        final float charPosX = getLayout().getPrimaryHorizontal(position);
        // Hit test against a band ending at the chip's character x: with charPosX 300 and an icon
        // 24 wide with paddings 4 and 4 the band is [268, 300). A hit only deselects the chip and
        // consumes the event.
        if(x + bounds.left >= charPosX - (mChipEmig.getWidth() + mChipEmig.getPaddingLeft() + mChipEmig.getPaddingRight())
                && x + bounds.left < charPosX){
            clearSelectedChip();
            return true;
        }else{
            return false;
        }
    }

    @Override public void onRestoreInstanceState(final Parcelable state) {
        // Any other state type goes straight to the base class and no domains are restored.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        final SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        // Restored domains are merged into the current set rather than replacing it.
        mRequestedVerifications.addAll(ss.requestedVerifications);
        expand();

    }

    @Override public Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        final SavedState ss = new SavedState(superState);
        // The set is copied into a list because the Parcel writes a string list; the set's
        // iteration order is what gets stored.
        ss.requestedVerifications = new ArrayList<>(mRequestedVerifications);
        return ss;
    }

    /**
     * Causes the RecipientEditTextView to be expanded.
     */
    @Override
    public void expand() {
        setMaxLines(Integer.MAX_VALUE);
        setCursorVisible(true);

        final Editable text = getText();
        // A null or empty Editable gives 0, so setSelection always receives a valid index.
        final int length = text != null && text.length() > 0 ? text.length() : 0;
        setSelection(length);
    }

    @Override
    public boolean handleLeftDrawableEvent(DrawableRecipientChip currentChip, int position, float x, float y) {
        final Rect bounds = new Rect();
        getLocalVisibleRect(bounds);
        final float charPosX = getLayout().getPrimaryHorizontal(position);
        // Hit test over the image width after the chip's character x: with charPosX 100 and an
        // image 32 wide, x plus bounds.left in (100, 132] removes the chip.
        if (x + bounds.left > charPosX
                && x + bounds.left <= charPosX + mChipImageView.getWidth()){
            removeChip(currentChip);
            return true;
        }else{
            return false;
        }
    }

    @Override public boolean isInDelete(final DrawableRecipientChip chip, final int position) {
        final Editable text = getText();
        final int s = text.getSpanStart(chip);
        // A chip is in its delete zone only when its span starts exactly at position; -1 means the
        // chip is no longer in the text.
        return s != -1 &&  s == position;
    }

    /**
     * Redraws every visible chip from its entry.
     */
    @Override
    public void removeEmigIndicatorIfVisible() {
        // replaceChip with the chip's own entry redraws it, and both chip renderers set the
        // indicator to GONE, so no indicator remains afterwards.
        for (final DrawableRecipientChip chip : getSortedVisibleRecipients()) {
            replaceChip(chip, chip.getEntry());
        }
    }

    /**
     * The paint argument is ignored; the layout's TextView paint is used, and the text color and
     * background stay as the last unselected render left them.
     */
    @Override public Bitmap createSelectedChip(RecipientEntry entry, TextPaint paint) {
        final TextPaint p = mChipTextView.getPaint();

        // The pressed state lets a state-dependent background draw its pressed look.
        mChipLayout.setPressed(true);

        final int maxDisplayNameLength = calculatedMaxDisplayNameLength(p);
        // With the limit at 20 and "X" measuring 10px, text wider than 200px is cut and ends with
        // an ellipsis.
        final CharSequence chipText = TextUtils.ellipsize(createChipDisplayText(entry), p, maxDisplayNameLength, TextUtils.TruncateAt.END);

        mChipTextView.setText(chipText);
        mChipEmig.setVisibility(View.GONE);

        prepareView(mChipLayout, 0, (int) getChipHeight());

        return draw(mChipLayout);
    }

    @Override public Bitmap createUnselectedChip(RecipientEntry entry, TextPaint paint) {
        final TextPaint p = mChipTextView.getPaint();

        mChipLayout.setPressed(false);

        final int maxDisplayNameLength = calculatedMaxDisplayNameLength(p);
        final CharSequence chipText = TextUtils.ellipsize(createChipDisplayText(entry), p, maxDisplayNameLength, TextUtils.TruncateAt.END);

        mChipTextView.setText(chipText);

        // The color is set on the TextPaint itself because draw() paints text with tv.getPaint(),
        // not through the TextView.
        if (entry.isValid()) {
            supportSetBackground(mChipLayout, mDefaultBackground);
            p.setColor(mDefaultTextColor);
        } else {
           supportSetBackground(mChipLayout, null);
            p.setColor(mErrorTextColor);
        }

        mChipEmig.setVisibility(View.GONE);

        if (entry.isValid()) {
            mChipImageView.setVisibility(View.GONE);
        } else {
            mChipImageView.setVisibility(View.GONE);
        }

        // Height is fixed to the chip height, while the width follows the content.
        prepareView(mChipLayout, 0, (int) getChipHeight());

        return draw(mChipLayout);
    }

    @Override public ListAdapter createSingleAddressAdapter(DrawableRecipientChip currentChip) {
        return new SingleRecipientArrayAdapter(getContext(), currentChip.getEntry());
    }

    @Override
    public void notifyEmigVerificationFinished() {
        // Redraws each visible chip from its own entry so each one is rendered again after
        // verification.
        final DrawableRecipientChip[] currentChips = getSortedVisibleRecipients();

        for (final DrawableRecipientChip chip : currentChips) {
            replaceChip(chip, chip.getEntry());
        }
    }

    @Override
    public void notifyEmigVerificationFailed(final List<String> failedAddress) {
        // Failed domains leave the set; strings that were never requested are ignored by
        // removeAll.
        mRequestedVerifications.removeAll(failedAddress);
    }

    /**
     * Parcel order must match between constructor and writeToParcel: base state first, then the
     * domain list.
     */
    public static class SavedState extends BaseSavedState {
        public List<String> requestedVerifications;

        /**
         * Parcelable requires a static CREATOR field with this exact name to rebuild the state.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(final Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(final int size) {
                return new SavedState[size];
            }
        };

        public SavedState(final Parcelable superState) {
            super(superState);
        }

        private SavedState(final Parcel in) {
            super(in);
            // Reads the list written by writeStringList; it is null when a null list was written.
            requestedVerifications = in.createStringArrayList();
        }

        @Override public void writeToParcel(final Parcel out, final int i) {
            super.writeToParcel(out, i);
            out.writeStringList(requestedVerifications);
        }
    }
}
