/*
 * A FrameLayout tile for one attachment in the compose screen, showing name, size, type, a
 * thumbnail and a delete button. A tap shows the delete button, which hides itself after
 * DELAY_HIDE_DELETE_BUTTON ms unless touches keep restarting the timer. scheduleLoadThumbnail
 * stores the item and a new ThumbnailLoadTask, and onLayout starts the task while it is still
 * pending. The task calls back onLoadThumbnailFinished, which clears both fields and shows the
 * bitmap. A tile whose name text equals IS_ADDTILE acts as the add tile, and its taps trigger the
 * compose fragment's attachment icon instead of the delete toggle.
 */
package de.meldalio.mail.emma.view.message.compose;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import de.meldalio.mail.R;
import de.meldalio.mail.emma.activities.ComposeActivity;

import de.meldalio.mail.model.messaging.ComposeAttachmentItem;

public class ComposeAttachmentTile extends FrameLayout implements ThumbnailLoadTask.LoadThumbnailCallback {

    public final static String TAG = ComposeAttachmentTile.class.getSimpleName();

    /**
     * The auto-hide delay for the delete button, in milliseconds (6 seconds).
     */
    public static final long DELAY_HIDE_DELETE_BUTTON = 6000l;
    /**
     * This is set together with mThumbnailLoadTask and cleared together with it when loading
     * finishes.
     */
    public ComposeAttachmentItem mSheduledAttachmentLoadThumb;
    public ImageView mImage;
    public TextView mName;
    public TextView mSize;
    public TextView mType;
    public ImageButton mDeleteButton;

    public View.OnClickListener mDeleteListener;
    /**
     * It stays non-null from scheduling until the callback, which keeps scheduleLoadThumbnail from
     * starting a second task.
     */
    public ThumbnailLoadTask mThumbnailLoadTask;


    @Override
    public void onLoadThumbnailFinished(Bitmap thumbnail) {
        mSheduledAttachmentLoadThumb = null;
        mThumbnailLoadTask = null;
        // A null result or an add tile keeps whatever image is already shown.
        if (thumbnail != null && !isAddTile()){
            setImage(thumbnail);
        }
    }

    private void setImage (Bitmap thumbnail) {
        boolean isSmallImage;
        // Calculate the displayed dimensions and check if scaling is required.
        int imgWidthAsDisplayed = thumbnail.getWidth() * getResources().getDisplayMetrics().densityDpi / 160;
        // Displayed size is pixels times dpi over the 160 baseline, so a 100 px wide bitmap at 320
        // dpi counts as 200. If either dimension reaches the view's size, the image is
        // center-cropped; otherwise it is centered unscaled. Before layout the view measures 0, so
        // every image counts as large.
        int imgHeightAsDisplayed = thumbnail.getHeight() * getResources().getDisplayMetrics().densityDpi / 160;
        if (imgWidthAsDisplayed >= mImage.getWidth() || imgHeightAsDisplayed >= mImage.getHeight()) {
            isSmallImage = false;
        } else {
            isSmallImage = true;
        }
        
        if (isSmallImage) {
            mImage.setScaleType(ImageView.ScaleType.CENTER);
        } else {
            mImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        
        mImage.setImageBitmap(thumbnail);
        
        // Fading only when the view was hidden avoids replaying the animation on every new bitmap.
        if (mImage.getVisibility() != View.VISIBLE) {
            // animate only if the image was previously hidden
            mImage.startAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in));
            mImage.setVisibility(View.VISIBLE);
        }
    }
    
    public void setImageWithoutFade (Bitmap thumbnail) {
        // This delegates to setImage, so a hidden image still fades in.
        setImage(thumbnail);
    }


    public static ComposeAttachmentTile inflate(LayoutInflater inflater, ViewGroup parent) {
        // The cast requires the root of compose_attachment_tile to be this class.
        ComposeAttachmentTile instance = (ComposeAttachmentTile) inflater.inflate(R.layout.compose_attachment_tile, parent, false);
        return instance;
    }

    public ComposeAttachmentTile(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ComposeAttachmentTile(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ComposeAttachmentTile(Context context) {
        super(context);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // The child views exist only after inflation, which is why the setters below check for
        // null.
        mImage  = (ImageView) findViewById(R.id.image);
        mName = (TextView) this.findViewById(R.id.name);

        mName.setSingleLine(true);

        mSize = (TextView) this.findViewById(R.id.size);
        mType = (TextView) this.findViewById(R.id.type);
        mDeleteButton = (ImageButton) findViewById(R.id.delete);

        // The delete button stays hidden until the tile is tapped.
        mDeleteButton.setVisibility(View.GONE);
        mDeleteButton.setOnClickListener(mDeleteClickListener);
        mDeleteButton.setOnTouchListener(mDeleteTouchListener);

        setOnClickListener(mToggleDeleteClickListener);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // An AsyncTask can execute only once, so the PENDING check keeps repeated layouts from
        // starting it again.
        if (mSheduledAttachmentLoadThumb != null && mThumbnailLoadTask != null && mThumbnailLoadTask.getStatus() == AsyncTask.Status.PENDING) {
            mThumbnailLoadTask.execute(mSheduledAttachmentLoadThumb);
        }
    }


    public void setSizeString(String sizeString){
        if(mSize != null){
            mSize.setText(sizeString);
        }
    }

    public void setTypeString(String typeString){
        if(mType != null){
            mType.setText(typeString);
        }
    }

    public void setName(String name){
        if(mName != null){
            mName.setText(name);
        }
    }


    /**
     * Toggles the visibility of the delete button.
     */
    public final OnClickListener mToggleDeleteClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The cast assumes the context is a ComposeActivity; any other context throws
            // ClassCastException.
            if(isAddTile()){
                ((ComposeActivity)getContext()).getComposeFragment().getAttachmentIcon().performClick();
            }else{
                // Selection mirrors the delete button's visibility, and showing the button
                // schedules its auto-hide.
                setSelected(!isSelected());
                if (isSelected()) {
                    mDeleteButton.setVisibility(View.VISIBLE);
                    postDelayed(mHideDeleteButton, DELAY_HIDE_DELETE_BUTTON);
                } else {
                    mDeleteButton.setVisibility(View.GONE);
                }

            }
        }
    };

    @Override
    public void setSelected(boolean selected){
        super.setSelected(selected);
    }

    /**
     *Hides the delete button.
     */
    public final Runnable mHideDeleteButton = new Runnable() {
        @Override
        public void run() {
            mDeleteButton.startAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out));
            mDeleteButton.setVisibility(View.GONE);
            // Deselecting here lets the next tap show the button again instead of hiding it.
            setSelected(false);

        }
    };

    /**
     * Resets the timer for hiding the delete button if any.
     */
    public final OnTouchListener mDeleteTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Touches on the button are forwarded so they also reset the hide timer. Returning
            // false leaves the button free to handle its own click.
            ComposeAttachmentTile.this.onTouchEvent(event);
            return false;
        }
    };

    /**
     * Hides the delete button after a certain amount of time on user action.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The pending hide is cancelled while a finger is down.
                removeCallbacks(mHideDeleteButton);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_OUTSIDE:
                if(isSelected()){
                    // On release the full countdown restarts, but only while the button is
                    // showing.
                    removeCallbacks(mHideDeleteButton);
                    postDelayed(mHideDeleteButton, DELAY_HIDE_DELETE_BUTTON);
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Set a listener that will be called when the Delete button is pressed.
     */
    public void setDeleteListener(View.OnClickListener l) {
        mDeleteListener = l;
    }

    /**
     * Listener for our delete button. Calls the delete listener and
     * cancels the autohide routine of the delete button.
     */
    public final OnClickListener mDeleteClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if(isAddTile()) {
                if(getContext() instanceof ComposeActivity) {
                    ((ComposeActivity)getContext()).getComposeFragment().getAttachmentIcon().performClick();
                }
            }else {
                // The pending hide is dropped because the button is hidden directly here.
                removeCallbacks(mHideDeleteButton);
                mDeleteButton.setVisibility(View.GONE);
                if (mDeleteListener != null) {
                    mDeleteListener.onClick(v);
                }
            }
        }
    };


    public boolean isAddTile(){
        // The comparison ignores case, so an attachment named "is_add_tile" is also treated as the
        // add tile.
        return mName.getText().toString().equalsIgnoreCase(AttachmentAddTileViewHolder.IS_ADDTILE);
    }


    @Override
    public int getThumbnailWidth(){
        try {
            return mImage.getWidth();
        } catch (Exception e) {
            Log.e(TAG, e.getLocalizedMessage());
            e.printStackTrace();
        }
        // This fallback size is returned only after an exception was logged.
        return 1;
    }

    @Override
    public int getThumbnailHeight(){
        try {
            return mImage.getHeight();
        } catch (Exception e) {
            Log.e(TAG, e.getLocalizedMessage());
            e.printStackTrace();
        }
        return 1;
    }


    public void scheduleLoadThumbnail(ComposeAttachmentItem attachmentItem2, OnAttachmentThumbnailLoadErrorListener errorListener) {
        // Calls made while a task exists are ignored, so that item is not loaded.
        if (mThumbnailLoadTask == null) {
            mSheduledAttachmentLoadThumb = attachmentItem2;
            mThumbnailLoadTask = new ThumbnailLoadTask(this, errorListener, getContext());
            // This requests a redraw; the task is actually started in onLayout.
            postInvalidate();
        }
    }
}
