/*
 * Draws dividers before, between or after the visible children of a LinearLayout, with their
 * placement chosen by a bit mask of the SHOW_DIVIDER flags. The constructor reads the divider
 * drawable, its size, the mask and an inset from the styled attributes. During measuring, a child
 * next to a divider gets a margin equal to the divider's thickness. onDraw then paints the
 * drawable into that margin space, drawing horizontal or vertical dividers according to
 * orientation.
 */
package de.meldalio.mail.emma.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import de.meldalio.mail.R;

public class LinearLayoutCompat extends LinearLayout {
	public final int mShowDividers;
	public final int mDividerHeight;
	public final int mDividerWidth;
	public final Drawable mDivider;
    public final int mDividerPadding;
	
	/**
	 * The flags combine: a mask of 6 (MIDDLE | END) draws between children and after the last one,
	 * but not before the first.
	 */
	public static final int SHOW_DIVIDER_NONE = 0;
	public static final int SHOW_DIVIDER_BEGINNING = 1;
	public static final int SHOW_DIVIDER_MIDDLE = 2;
	public static final int SHOW_DIVIDER_END = 4;



    public LinearLayoutCompat(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LinearLayoutCompat);
		mDivider = a.getDrawable(6);
		if (mDivider != null) {

            int dividerSize = a.getDimensionPixelSize(9, -1);


            // An explicit size applies only along the orientation axis: a vertical layout with
            // size 2 gets height 2 and the drawable's own width. The other dimension is clamped to
            // 0 because drawables report -1 when they have no intrinsic size.
            if (dividerSize > -1) {
                if (getOrientation() == LinearLayout.VERTICAL) {
                    mDividerHeight = dividerSize;
                    mDividerWidth = Math.max(0, mDivider.getIntrinsicWidth());

                }else{
                    mDividerHeight = Math.max(0, mDivider.getIntrinsicHeight());
                    mDividerWidth = dividerSize;

                }
            }else {
                mDividerWidth = Math.max(0, mDivider.getIntrinsicWidth());
                mDividerHeight = Math.max(0, mDivider.getIntrinsicHeight());
            }

        } else {
			mDividerWidth = 0;
			mDividerHeight = 0;
		}
		
		mShowDividers = a.getInt(12, SHOW_DIVIDER_NONE);
        mDividerPadding = a.getDimensionPixelSize(8, 0);
		a.recycle();

		// A layout without a divider skips onDraw; with one, onDraw must run to paint it.
		setWillNotDraw(mDivider == null);
	}

	private void commpatDrawVerticalDivider(Canvas canvas, int left) {
		mDivider.setBounds(left, getPaddingTop() + mDividerPadding, left
				+ mDividerWidth, getHeight() - getPaddingBottom() - mDividerPadding);
		mDivider.draw(canvas);
	}
	
	private void compatDrawDividersHorizontal(Canvas canvas) {
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);

			if (child != null && child.getVisibility() != GONE) {
				if (compatHasDividerBeforeChildAt(i)) {
					final LayoutParams lp = (LayoutParams) child.getLayoutParams();
					// Subtracting the margin places the divider in the leading space that
					// measureChildWithMargins reserved for it.
					final int position = child.getLeft() - lp.leftMargin;
					commpatDrawVerticalDivider(canvas, position);
				}
			}
		}

		if (compatHasDividerBeforeChildAt(count)) {
			final View child = getChildAt(count - 1);
			int position = 0;
			// With no children getChildAt(-1) returns null, so the end divider then sits against
			// the right padding.
			if (child == null) {
				position = getWidth() - getPaddingRight() - mDividerWidth;
			} else {
				position = child.getRight();
			}
			commpatDrawVerticalDivider(canvas, position);
		}
	}

    private void compatDrawDividersVertical(Canvas canvas) {
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);

            if (child != null && child.getVisibility() != GONE) {
                if (compatHasDividerBeforeChildAt(i)) {
                    final LayoutParams lp = (LayoutParams) child.getLayoutParams();
                    final int position = child.getTop() - lp.topMargin;
                    compatDrawHorizontalDivider(canvas, position);
                }
            }
        }

        if (compatHasDividerBeforeChildAt(count)) {
            final View child = getChildAt(count - 1);

            int position = 0;
            if (child == null) {
                position = getHeight() - getPaddingBottom() - mDividerHeight;
            } else {
                position = child.getBottom();
            }
            compatDrawHorizontalDivider(canvas, position);
        }
    }

    private void compatDrawHorizontalDivider(Canvas canvas, int top) {
        mDivider.setBounds(getPaddingLeft() + mDividerPadding, top,
                getWidth() - getPaddingRight() - mDividerPadding, top
                        + mDividerHeight);
        mDivider.draw(canvas);
    }

    private boolean compatHasDividerBeforeChildAt(int childIndex) {
		// Index 0 is tested first, so in an empty layout the divider at the end follows the
		// BEGINNING flag rather than END.
		if (childIndex == 0) {
			return (mShowDividers & SHOW_DIVIDER_BEGINNING) != 0;
		} else if (childIndex == getChildCount()) {
			return (mShowDividers & SHOW_DIVIDER_END) != 0;
		} else if ((mShowDividers & SHOW_DIVIDER_MIDDLE) != 0) {
			// A middle divider needs some earlier child that is not GONE: with the children GONE
			// then A, no divider is drawn before A.
			boolean hasNonGoneChild = false;
			for (int i = childIndex - 1; i >= 0; i--) {
				if (getChildAt(i).getVisibility() != GONE) {
					hasNonGoneChild = true;
					break;
				}
			}
			return hasNonGoneChild;
		}
		return false;
	}

	@Override
	public void measureChildWithMargins(View child, int parentWidthMeasureSpec,
			int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
		if (mDivider != null) {
			final int index = indexOfChild(child);
			final int count = getChildCount();
			final LayoutParams lp = (LayoutParams) child.getLayoutParams();
			if (getOrientation() == HORIZONTAL) {
				if (compatHasDividerBeforeChildAt(index)) {
					// Replaces any margin from the layout params instead of adding to it, and this
					// happens again on every measure pass.
					lp.leftMargin = mDividerWidth;
				} else if (index == count - 1
						&& compatHasDividerBeforeChildAt(count)) {
					lp.rightMargin = mDividerWidth;
				}
			} else {

				if (compatHasDividerBeforeChildAt(index)) {
					lp.topMargin = mDividerHeight;
				} else if (index == count - 1
						&& compatHasDividerBeforeChildAt(count)) {
					lp.bottomMargin = mDividerHeight;
				}
			}
		}
		super.measureChildWithMargins(child, parentWidthMeasureSpec, widthUsed,
				parentHeightMeasureSpec, heightUsed);
	}

	@Override
	public void onDraw(Canvas canvas) {
        if (getOrientation() == LinearLayout.VERTICAL) {
			compatDrawDividersVertical(canvas);
		} else {
			compatDrawDividersHorizontal(canvas);
		}
	}
}
