/*
 * A recipient input field built on the chips library's RecipientEditTextView that renders each
 * recipient as a bitmap from one inflated chip layout. It also validates typed text as a single
 * e-mail address and marks contacts whose domain an OnEmigValidation callback reports as verified.
 * The create chip methods all reuse the same layout views: each call sets text, colors and
 * visibility, measures the layout at chip height and paints it into a new bitmap. onCreateChip
 * asks the callback to verify each unverified domain once, recording it in
 * mRequestedVerifications, which survives state saving through SavedState;
 * notifyEmigVerificationFinished then redraws the visible chips so the EMIG icon reflects the new
 * answers. Touches on a chip's left image remove it, and touches just left of the touch offset on
 * an EMIG chip go to the OnEmigInfoClickedListener.
 */
package de.meldalio.mail.emma.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.util.Rfc822Token;
import android.text.util.Rfc822Tokenizer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.android.ex.chips.RecipientEntry;
import com.android.ex.chips.recipientchip.DrawableRecipientChip;

import de.meldalio.mail.R;
import de.meldalio.mail.emma.view.adapter.RecipientAlternatesAdapter;
import de.meldalio.mail.emma.view.adapter.SingleRecipientArrayAdapter;

import de.meldalio.mail.model.messaging.MessageAddress;
import mail.telekom.de.util.FontHelper;
import mail.telekom.de.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * <p>
 * Recipient field with custom chip layout, address format validation and an indicator
 * for contacts of verified EMIG domains (see {@link OnEmigValidation}).
 * </p>
 * <p>
 * The view supports the following attributes:
 * <ul>
 * <li>chipLayout: required layout for individual chips</li>
 * <li>chipDefaultContactPhoto: required drawable resource embedded in chips when no photo is present</li>
 * <li>chipErrorColor: optional text color for invalid addresses</li>
 * <li>maxDisplayNameLength: maximum display name length in characters</li>
 * </ul>
 * </p>
 * <p>
 * The chip layout must contain the following IDs:
 * <ul>
 * <li>text: the textview widget displaying the recipient name</li>
 * <li>image: the imageview widget displaying either the remove button or the contact photo</li>
 * <li>emig: the imageview widget displaying the EMIG icon</li>
 * </ul>
 * </p>
 */
public class RecipientEditTextView extends com.android.ex.chips.RecipientEditTextView {

    public static final String DEFAULT_DOMAIN = "t-online.de";

    public static final Pattern umlautEmailAddressPattern = Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@(?!\\_)[\\w]((?!\\_)[\\w\\-]){0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");

    /**
     *
     * Callback for EMIG domain verification.
     *
     */
    public interface OnEmigValidation {

        /**
         *
         * Checks whether a domain is a verified EMIG domain.
         *
         * @param address domain to check
         * @return true if the domain is verified - false otherwise
         */
        boolean isVerifiedEmigDomain(String address);

        /**
         *
         * Adds a verification request for a given domain
         *
         * @param address domain to verify
         */
        void addEmigVerification(String address);
    }

    /**
     *
     * Callback for the EMIG icon.
     * Will be called when the EMIG icon of a chip was touched.
     *
     */
    @FunctionalInterface
    public interface OnEmigInfoClickedListener {

        /**
         *
         * Defines the callback that will be invoked when the EMIG icon of a chip was touched.
         *
         */
        void onEmigInfoClicked();
    }

    public final boolean mAutoFixAddress = false;
    /**
     * Chip child views and layout are shared by every chip bitmap, so each create method must set
     * every property it relies on rather than inherit the previous chip's values.
     */
    public TextView mChipTextView;
    public ImageView mChipImageView;
    public ImageView mChipEmig;
    public ViewGroup mChipLayout;
    public Bitmap mDefaultContactPhoto;
    /**
     * Background of the inflated layout, kept so valid chips can get it back after an invalid chip
     * cleared it.
     */
    public Drawable mDefaultBackground;
    public int mDefaultTextColor;
    public int mErrorTextColor;
    /**
     * Negative (the default -1 when the attribute is absent) means display names are not
     * shortened.
     */
    public int mMaxDisplayNameLength;
    /**
     * Set by the first showDropDown and cleared by dismissDropDown, so the listener hears about
     * each popup opening only once.
     */
    public boolean isAutoCompletePopupTracked = false;

    public OnEmigValidation mEmigCallback;
    /**
     * Domains already passed to addEmigVerification. Failed ones are removed so they can be
     * requested again.
     */
    public final Set<String> mRequestedVerifications = new HashSet<>();
    public OnEmigInfoClickedListener mOnEmigInfoClicked;

    /**
     * Reads the styled attributes and throws IllegalArgumentException when the chip layout, its
     * image, text or emig view, or the default contact photo is missing.
     */
    public RecipientEditTextView(Context context, AttributeSet attrs) {

        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RecipientEditTextViewEmma, 0, 0);

        Resources r = context.getResources();
        LayoutInflater inflater = LayoutInflater.from(context);

        // chipLayout
        int layoutId = a.getResourceId(2, -1);

        if (layoutId == -1) {
            throw new IllegalArgumentException("Layout attribute 'chipLayout' is required.");
        }
        // Inflated without attaching it, so the layout never appears in the hierarchy and is only
        // measured and drawn off screen.
        mChipLayout = (ViewGroup) inflater.inflate(layoutId, (ViewGroup) getParent(), false);
        // Captured before any chip can clear the background.
        mDefaultBackground = mChipLayout.getBackground();

        mChipImageView = mChipLayout.findViewById(R.id.image);
        if (mChipImageView == null) {
            throw new IllegalArgumentException("Layout must have ImageView with ID 'image'.");
        }

        mChipTextView = mChipLayout.findViewById(R.id.text);
        if (mChipTextView == null) {
            throw new IllegalArgumentException("Layout must have TextView with ID 'text'.");
        }
        // Matches the chip text size to the field's text size, so ellipsizing and the text drawn
        // in draw() use the same metrics.
        mChipTextView.getPaint().setTextSize(getTextSize());

        FontHelper.applyFont(mChipTextView);

        // Read before the error color so a missing chipErrorColor falls back to the normal color.
        mDefaultTextColor = mChipTextView.getTextColors().getDefaultColor();
        // chipErrorColor
        mErrorTextColor = a.getColor(1, mDefaultTextColor);
        // Kept invisible because draw() paints TextView text itself with drawText. A visible text
        // view would be painted twice.
        mChipTextView.setVisibility(View.INVISIBLE);

        mChipEmig = mChipLayout.findViewById(R.id.emig);
        if (mChipEmig == null) {
            throw new IllegalArgumentException("Layout must have ImageView with ID 'emig'.");
        }

        // chipDefaultContactPhoto
        int id = a.getResourceId(0, -1);

        if (id == -1) {
            throw new IllegalArgumentException("Layout attribute 'chipDefaultContactPhoto' is required.");
        }
        // Decoded once and reused for every chip whose contact has no photo bytes.
        mDefaultContactPhoto = BitmapFactory.decodeResource(r, id);

        // maxDisplayNameLength
        mMaxDisplayNameLength = a.getInteger(3, -1);

        // Recycled only after all four attributes have been read.
        a.recycle();

        setValidator(new Validator() {
            @Override
            public boolean isValid(CharSequence text) {

                // Empty text counts as valid.
                if (TextUtils.isEmpty(text)) {
                    return true;
                }
                // Valid only if the text is exactly one address matching the pattern
                Rfc822Token[] tokens = Rfc822Tokenizer.tokenize(text);
                if (tokens.length == 1 && tokens[0].getAddress() != null) {
                    return umlautEmailAddressPattern.matcher(tokens[0].getAddress()).matches();
                }
                return false;
            }

            @Override
            public CharSequence fixText(CharSequence text) {
                // No corrected address is offered for invalid text, so an empty string is
                // returned.
                return "";
            }
        });
    }

    public void addAsChips(List<MessageAddress> emailAddressList) {
        List<String> addedMails = new ArrayList<>();
        for(MessageAddress adr : emailAddressList) {
            Logger.debug("RecipientEditTextView", adr.getAddress() + " is added: " + addedMails.contains(adr.getAddress()));
            if(!addedMails.contains(adr.getAddress())) {
                Logger.debug("RecipientEditTextView", "APPENDING: adr.getAddress()");
                append(adr.getAddress());
                addedMails.add(adr.getAddress());

            }
        }

        expand();
    }

    /**
     *
     * Returns the adapter for the alternates popup of the given chip.
     *
     * @param currentRecipient chip
     * @return list adapter
     */
    @Override
    @SuppressWarnings("unchecked")
    public ListAdapter createAlternatesAdapter(DrawableRecipientChip currentRecipient) {

        // Builds the alternates list from the chip's contact and data ids and the query type of
        // the field's current adapter.
        return new RecipientAlternatesAdapter(
                getContext(),
                currentRecipient.getContactId(),
                currentRecipient.getDataId(),
                getAdapter().getQueryType(),
                RecipientEditTextView.this);
    }

    @Override
    public Bitmap createSelectedChip(RecipientEntry entry, TextPaint paint) {

        TextPaint p = mChipTextView.getPaint();

        mChipLayout.setPressed(true);
        mChipImageView.setVisibility(View.VISIBLE);
        // In the selected state, the image slot shows the delete drawable instead of a photo.
        mChipImageView.setImageDrawable(getChipDelete());

        // Pixel width that the display text is ellipsized to.
        int calculatedMaxDisplayNameLength = calculatedMaxDisplayNameLength(p);

        CharSequence chipText = createChipDisplayText(entry);

        chipText = TextUtils.ellipsize(chipText,
                p,
                calculatedMaxDisplayNameLength,
                TextUtils.TruncateAt.END);

        mChipTextView.setText(chipText);

        if (isEmigContact(entry)) {
            mChipEmig.setVisibility(View.VISIBLE);
        } else {
            mChipEmig.setVisibility(View.GONE);
        }

        // A width of 0 lets the layout take its natural width. The height is fixed to the chip
        // height.
        prepareView(mChipLayout, 0, (int) getChipHeight());
        return draw(mChipLayout);
    }

    @Override
    public ListAdapter createSingleAddressAdapter(DrawableRecipientChip currentChip) {

        return new SingleRecipientArrayAdapter(getContext(), currentChip.getEntry());
    }

    @Override
    public Bitmap createUnselectedChip(RecipientEntry entry, TextPaint paint) {

        TextPaint p = mChipTextView.getPaint();

        mChipLayout.setPressed(false);

        int calculatedMaxDisplayNameLength = calculatedMaxDisplayNameLength(p);

        CharSequence chipText = createChipDisplayText(entry);

        chipText = TextUtils.ellipsize(chipText,
                p,
                calculatedMaxDisplayNameLength,
                TextUtils.TruncateAt.END);

        mChipTextView.setText(chipText);

        if (!entry.isValid()) {
            supportSetBackground(mChipLayout, null);
            // Coloring the paint directly works because draw() paints the text with this same
            // paint object.
            p.setColor(mErrorTextColor);
        } else {
            supportSetBackground(mChipLayout, mDefaultBackground);
            p.setColor(mDefaultTextColor);
        }

        if (entry.isValid() && isEmigContact(entry)) {

            mChipEmig.setVisibility(View.VISIBLE);
        } else {

            mChipEmig.setVisibility(View.GONE);
        }

        if (shouldDrawPhoto(entry)) {

            byte[] photoBytes = getContactPhoto(entry);
            // Null photo bytes fall back to the default contact photo decoded in the constructor.
            Bitmap photo = photoBytes != null
                    ? BitmapFactory.decodeByteArray(photoBytes, 0, photoBytes.length)
                    : mDefaultContactPhoto;

            mChipImageView.setVisibility(View.VISIBLE);
            mChipImageView.setImageBitmap(photo);
        } else {
            if (entry.isValid()) {
                mChipImageView.setVisibility(View.VISIBLE);
                mChipImageView.setImageResource(R.drawable.ic_contact_picture);
            } else {
                mChipImageView.setVisibility(View.GONE);
            }
        }
        prepareView(mChipLayout, 0, (int) getChipHeight());

        return draw(mChipLayout);
    }

    @Override
    public void dismissDropDown() {
        // Clearing the flag lets the next showDropDown report the popup again.
        super.dismissDropDown();
        isAutoCompletePopupTracked = false;
        showKeyboard();
    }

    @Override
    public void enableDrag() {
        super.enableDrag();
    }

    /**
     *
     * Returns list of all visible and invisible recipients
     *
     * @return list
     */
    public List<RecipientEntry> getAllAddresses() {

        // Visible chips come first, then hidden ones. The returned list cannot be modified.
        DrawableRecipientChip[] chips = getVisibleRecipients();
        DrawableRecipientChip[] invisibleChips = getHiddenRecipients();

        List<RecipientEntry> addressList = new ArrayList<>(chips.length + invisibleChips.length);

        for(DrawableRecipientChip chip : chips) {
            addressList.add(chip.getEntry());
        }

        for(DrawableRecipientChip chip : invisibleChips) {
            addressList.add(chip.getEntry());
        }

        return Collections.unmodifiableList(addressList);
    }

    /**
     *
     * Returns the number of invisible (partially hidden) and visible chips with invalid addresses
     *
     * @return number of invalid chips
     */
    public int getInvalidInputCount() {

        // Counts entries whose isValid() is false across visible and hidden chips. With no chips
        // it returns 0.
        DrawableRecipientChip[] chips = getVisibleRecipients();
        DrawableRecipientChip[] invisibleChips = getHiddenRecipients();

        int invalidCounter = 0;
        for(DrawableRecipientChip chip : chips) {
            if(!chip.getEntry().isValid()) {
                invalidCounter++;
            }
        }
        for(DrawableRecipientChip chip : invisibleChips) {
            if(!chip.getEntry().isValid()) {
                invalidCounter++;
            }
        }
        return invalidCounter;
    }

    /**
     *
     * Returns list of all visible and invisible recipients with valid addresses
     *
     * @return list
     */
    public List<RecipientEntry> getValidAddresses() {

        // Keeps the same order as getAllAddresses but drops invalid entries.
        DrawableRecipientChip[] chips = getVisibleRecipients();
        DrawableRecipientChip[] invisibleChips = getHiddenRecipients();

        List<RecipientEntry> addressList = new ArrayList<>(chips.length + invisibleChips.length);

        for(DrawableRecipientChip chip : chips) {
            RecipientEntry entry = chip.getEntry();
            if(entry.isValid()) {
                addressList.add(entry);
            }
        }
        for(DrawableRecipientChip chip : invisibleChips) {
            RecipientEntry entry = chip.getEntry();
            if(entry.isValid()) {
                addressList.add(entry);
            }
        }

        return Collections.unmodifiableList(addressList);
    }

    @Override
    public boolean handleLeftDrawableEvent(DrawableRecipientChip chip, int touchOffset, float x, float y) {

        // Adding the visible rect's left edge to the touch x puts it in the same coordinates as
        // the layout's horizontal position of touchOffset. For example, if the offset is at 120 px
        // and the image is 40 px wide, a touch in (120, 160] removes the chip.
        Rect r = new Rect();
        getLocalVisibleRect(r);
        float totalPadding = getLayout().getPrimaryHorizontal(touchOffset);
        float leftBounds = x + r.left;

        if (leftBounds > totalPadding  && leftBounds <= totalPadding + mChipImageView.getWidth()) {

            removeChip(chip);
            return true;
        }
        return false;
    }

    @Override
    public boolean handleRightDrawableEvent(DrawableRecipientChip chip, int touchOffset, float x, float y) {

        Rect r = new Rect();
        getLocalVisibleRect(r);
        float totalPadding = getLayout().getPrimaryHorizontal(touchOffset);
        float leftBounds = x + r.left;

        // Width of the EMIG icon including its horizontal padding.
        int w = mChipEmig.getWidth() + mChipEmig.getPaddingLeft() + mChipEmig.getPaddingRight();

        // Accepts touches in the w-wide band just left of the offset position. For example, at 300
        // px with w 48 that band is [252, 300). The touch is consumed only for EMIG contacts when
        // a listener is set.
        if (isEmigContact(chip.getEntry()) && leftBounds >= totalPadding - w && leftBounds < totalPadding) {

            if (mOnEmigInfoClicked != null) {
                mOnEmigInfoClicked.onEmigInfoClicked();
                clearSelectedChip();
                return true;
            }
        }
        return false;
    }

    public void hideKeyboard() {

        // Works only when the context is an Activity that has a focused view. Otherwise nothing
        // happens.
        if (getContext() instanceof Activity) {
            Activity act = (Activity) getContext();

            if (act.getCurrentFocus() != null) {
                InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(act.getCurrentFocus().getWindowToken(), 0);
            }
        }
    }

    public boolean isEmigContact(RecipientEntry entry) {

        // Returns false when no callback is set or the destination has no single '@' domain.
        boolean emig = false;

        if (mEmigCallback != null) {

            String domain = getDomain(entry);

            if (domain != null) {

                emig = mEmigCallback.isVerifiedEmigDomain(domain);
            }
        }
        return emig;
    }

    public boolean isEmpty() {

        // Counts all text, including the text behind chips.
        return getText().length() == 0;
    }

    /**
     * Returns whether the given offset is the start of the chip's span.
     *
     * @param currentChip chip to compare
     * @param offset offset
     * @return true if the chip starts at the offset
     */
    @Override
    public boolean isInDelete(DrawableRecipientChip currentChip, int offset) {
        Editable text   = getText();
        int start       = text.getSpanStart(currentChip);
        // getSpanStart returns -1 for a chip that is no longer in the text, so such a chip never
        // matches.
        return start != -1 && start == offset;
    }

    public void notifyEmigVerificationFailed(List<String> addressList) {

        // Forgetting the failed domains allows onCreateChip to request them again.
        mRequestedVerifications.removeAll(addressList);
    }

    public void notifyEmigVerificationFinished() {

        // Replacing each visible chip with its own entry redraws it, so isEmigContact is asked
        // again. Only the sorted visible recipients are redrawn.
        for (DrawableRecipientChip chip : getSortedVisibleRecipients()) {

            replaceChip(chip, chip.getEntry());
        }
    }

    @Override
    public void onClickSelected(DrawableRecipientChip chip, int offset) {
        // Tapping a selected chip only deselects it.
        clearSelectedChip();
    }

    @Override
    public void onCreateChip(RecipientEntry entry, boolean redrawAll) {

        // The listener is told about added chips only when redrawAll is true.
        if (mOnChipListener != null && redrawAll) {
            mOnChipListener.onChipAdded(RecipientEditTextView.this);
        }

        // Request a verification once per unverified domain
        if (mEmigCallback != null) {

            String domain = getDomain(entry);
            // Two new chips with the same unverified domain trigger one addEmigVerification call.
            // A domain the callback already reports as verified triggers none.
            if (domain != null && !mRequestedVerifications.contains(domain) && !mEmigCallback.isVerifiedEmigDomain(domain)) {

                mRequestedVerifications.add(domain);
                mEmigCallback.addEmigVerification(domain);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Without a chip listener nobody is told.
        if (mOnChipListener != null) {
            // The listener is told before the superclass handles the selection.
            mOnChipListener.onAutoCompletionSelected();
        }
        super.onItemClick(adapterView, view, position, id);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {

        // State not written by this class goes straight to the superclass.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        // Merged into the existing set, so duplicates collapse.
        mRequestedVerifications.addAll(ss.requestedVerifications);
        expand();
    }

    @Override
    public Parcelable onSaveInstanceState() {

        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        // Copied into a list because SavedState writes it with writeStringList.
        ss.requestedVerifications = new ArrayList<>(mRequestedVerifications);
        return ss;
    }

    public void removeEmigIndicatorIfVisible() {

        // Redraws the visible chips. Whether an icon remains depends on what isEmigContact returns
        // at this moment.
        for (DrawableRecipientChip chip : getSortedVisibleRecipients()) {

            replaceChip(chip, chip.getEntry());
        }
    }

    public void setOnEmigInfoClickedListener(OnEmigInfoClickedListener callback) {

        mOnEmigInfoClicked = callback;
    }

    public void setOnIsContactValidEmigCallback(OnEmigValidation validation) {

        mEmigCallback = validation;
    }

    @Override
    public void showDropDown() {
        super.showDropDown();

        // The popup is reported once per opening, not on every refresh, to the chip listener if
        // one is set.
        if (!isAutoCompletePopupTracked) {
            if (mOnChipListener != null) {
                mOnChipListener.onAutoCompletionAppeared();
            }
            isAutoCompletePopupTracked = true;
        }
        // Focus is requested on every showDropDown, whether or not the popup was reported.
        requestFocus();
    }

    public void showKeyboard() {

        // Mirrors hideKeyboard and needs the same Activity context and focused view.
        if (getContext() instanceof Activity) {
            Activity act = (Activity) getContext();

            if(act.getCurrentFocus() != null) {
                InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(act.getCurrentFocus(), 0);
            }
        }
    }

    /**
     * Writes the superclass state and then the domain list. createFromParcel reads them back in
     * the same order. The public constructor leaves the list null, and onSaveInstanceState fills
     * it.
     */
    public static class SavedState extends BaseSavedState {

        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {

            @Override
            public SavedState createFromParcel(Parcel in) {

                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {

                return new SavedState[size];
            }
        };

        public List<String> requestedVerifications;

        private SavedState(Parcel in) {

            super(in);
            requestedVerifications = in.createStringArrayList();
        }

        public SavedState(Parcelable state) {

            super(state);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {

            super.writeToParcel(dest, flags);
            dest.writeStringList(requestedVerifications);
        }
    }

    private int calculatedMaxDisplayNameLength(TextPaint p) {

        // Approximates the character limit in pixels with the width of "X". For example, a 10 px
        // "X" and a limit of 20 give 200 px. A negative limit gives Integer.MAX_VALUE, so nothing
        // is cut.
        return mMaxDisplayNameLength < 0 ? Integer.MAX_VALUE : (int) (p.measureText("X") * mMaxDisplayNameLength);
    }

    private Bitmap draw(ViewGroup view) {

        // Needs prepareView first. Bitmap.createBitmap throws for a zero measured width or height.
        Bitmap b = Bitmap.createBitmap(view.getMeasuredWidth(),
                view.getMeasuredHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);

        // Draws the background and visible children. The invisible text view is skipped here and
        // painted in the loop below.
        view.draw(c);

        int count = view.getChildCount();

        for (int i = 0; i < count; i++) {

            View child = view.getChildAt(i);

            // Only direct TextView children get their text drawn, at their left edge and a
            // centered baseline.
            if (child instanceof TextView) {

                TextView text = (TextView) child;

                String s = text.getText().toString();
                TextPaint p = text.getPaint();

                float offset = getTextYOffsetCustom(s, p, view.getMeasuredHeight());

                c.drawText(s, text.getLeft(), offset, p);
            }
        }
        return b;
    }

    public static String getDomain(RecipientEntry entry) {

        String domain = null;
        String mailAddresses[] = entry.getDestination().split("@");

        if (mailAddresses.length == 2) {
            domain = mailAddresses[1];
        }
        return domain;
    }

    /**
     * Returns a baseline y that centers the text's bounds vertically, using integer halves. For a
     * 40 px canvas, 14 px text bounds and a descent of 3.6: viewHeight is 26, half is 13,
     * (int)(4.1)/2 is 2, so the result is 40 − 13 − 2 = 25.
     */
    public static float getTextYOffsetCustom(String text, TextPaint paint, int canvasHeight) {
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);

        int textHeight = bounds.bottom - bounds.top;
        int viewHeight = canvasHeight - textHeight;

        return (float) canvasHeight -
                (float) (viewHeight / 2) -
                (float) ((int) (paint.descent() + 0.5F) / 2);
    }

    private void prepareView(ViewGroup view, int width, int height) {

        // A measure spec of 0 with UNSPECIFIED lets the layout choose that dimension. A nonzero
        // height is enforced exactly.
        view.measure(
                View.MeasureSpec.makeMeasureSpec(width, MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(height, height == 0 ? MeasureSpec.UNSPECIFIED : MeasureSpec.EXACTLY));

        // Laying out at the origin gives children the positions that draw() reads through
        // getLeft().
        view.layout(0,
                0,
                view.getMeasuredWidth(),
                view.getMeasuredHeight());
    }

    public static void supportSetBackground(View pView, Drawable pDrawable) {

        // A null drawable removes the background, which invalid chips rely on.
        pView.setBackground(pDrawable);
    }
}
