/*
 * Creates a RippleDrawable whose content is an InsetDrawable around two stacked shapes, with
 * rippleMask as its mask: a transparent layer carrying the checked stroke is drawn first, and the
 * tinted main layer goes on top. loadFromAttributes fills the fields and then either hands the
 * tint to the button or builds this drawable. After that, setters change layers in place, finding
 * them at fixed indices through getShapeDrawable and getRippleShape. Until a drawable exists those
 * getters return null, so the layer setters only store values for the next createBackground. Inset
 * changes rebuild everything unless backgroundOverwritten is set.
 */
package app.ui.button;

import I6.j_2;

import V6.l_2;

import X1.W_2;

import Z6.c_2;

import a7.b_2;

import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;

import c7.g_2;
import c7.k_2;
import c7.n_2;

import com.google.android.material.button.MaterialButton;

/**
 * Builds the background drawables of a MaterialButton and keeps them in sync with the button's
 * stroke, tint, ripple and shape settings.
 */
public class ButtonBackgroundHelper {
    /**
     * Being true, this makes createBackground build the RippleDrawable branch and makes
     * getShapeDrawable unwrap that structure.
     */
    public static final boolean USE_RIPPLE = true;
    /**
     * Being false, this makes updateShapeAppearance push the new model into the existing layers
     * instead of rebuilding the background.
     */
    public static final boolean USE_COMPAT_SHADOW = false;
    public final MaterialButton button;

    /**
     * Every drawable created in createBackground is built from this model, so a replaced model
     * reaches new layers on the next rebuild.
     */
    public k_2 shapeAppearanceModel;

    /**
     * Insets are in pixels; createInsetDrawable applies all four around the content, and
     * loadFromAttributes adds them to the padding.
     */
    public int insetLeft;

    public int insetRight;

    public int insetTop;

    public int insetBottom;

    public int cornerRadius;

    public int strokeWidth;

    public PorterDuff.Mode backgroundTintMode;

    public ColorStateList backgroundTintList;

    public ColorStateList strokeColor;

    public ColorStateList rippleColor;

    /**
     * Outer drawable from the last createBackground: the RippleDrawable with the InsetDrawable at
     * layer 0 and rippleMask at layer 1. It is null until a background is built.
     */
    public LayerDrawable layerDrawable;

    public boolean checkable;

    /**
     * Only the color of the transparent stroke layer depends on this; see updateStroke.
     */
    public boolean checked = false;

    public int elevation;

    /**
     * Set only by applySupportBackgroundTint, and nothing here sets it back to false; once set,
     * inset changes stop rebuilding the internal background.
     */
    public boolean backgroundOverwritten = false;

    /**
     * Lets setCornerRadius skip repeats only after a radius has really been applied, so a first
     * call with the default 0 still takes effect.
     */
    public boolean cornerRadiusSet = false;

    public boolean enabled = true;
    /**
     * Built on the current shape model; RippleDrawable clips the ripple to its mask, so the ripple
     * follows the button outline.
     */
    public Drawable rippleMask;

    public ButtonBackgroundHelper(MaterialButton button, k_2 shapeAppearanceModel) {
        this.button = button;
        this.shapeAppearanceModel = shapeAppearanceModel;
    }

    /** We track this state because we may want to alter the stroke color. */
    public void setChecked(boolean checked) {
        this.checked = checked;
        // Applied without a change check, so the stroke layer switches between the checked color
        // and transparent at once.
        updateStroke();
    }

    /** Sets the color for the stroke outlining this button. */
    public void setStrokeColor(ColorStateList strokeColor) {
        // The comparison is by reference, so an equal but distinct ColorStateList still triggers
        // updateStroke.
        if (this.strokeColor != strokeColor) {
            this.strokeColor = strokeColor;
            updateStroke();
        }
    }

    /** Sets the width for the stroke outlining this button (in pixels). */
    public void setStrokeWidth(int strokeWidth) {
        if (this.strokeWidth != strokeWidth) {
            this.strokeWidth = strokeWidth;
            updateStroke();
        }
    }

    /**
     * Sets the background tint only on the background drawable of this button.
     */
    public void setBackgroundTintList(ColorStateList backgroundTintList) {
        // Only the main layer receives the tint; before a background exists the list is just
        // stored for createBackground.
        if (this.backgroundTintList != backgroundTintList) {
            this.backgroundTintList = backgroundTintList;
            if (getMaterialShapeDrawable() != null) {
                O1.a_2.o(
                        getMaterialShapeDrawable(), this.backgroundTintList);
            }
        }
    }

    public void setBackgroundTintMode(PorterDuff.Mode backgroundTintMode) {
        if (this.backgroundTintMode != backgroundTintMode) {
            this.backgroundTintMode = backgroundTintMode;
            // A null mode is stored but not pushed to the drawable, which keeps the mode it had.
            if (getMaterialShapeDrawable() != null && this.backgroundTintMode != null) {
                O1.a_2.p(
                        getMaterialShapeDrawable(), this.backgroundTintMode);
            }
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** Sets the corner radius on this button. */
    public void setCornerRadius(int cornerRadius) {
        // Example: with the defaults cornerRadius 0 and cornerRadiusSet false, setCornerRadius(0)
        // still applies once, and a second setCornerRadius(0) returns here.
        if (cornerRadiusSet && this.cornerRadius == cornerRadius) {
            return;
        }

        this.cornerRadiusSet = true;
        this.cornerRadius = cornerRadius;
        // Going through setShapeAppearanceModel makes the new shape reach every existing layer.
        setShapeAppearanceModel(shapeAppearanceModel.w(cornerRadius));
    }

    /**
     * Moves the top and bottom insets and shifts the padding by the difference. Example: padding
     * top 10, old insetTop 4 and new top 6 give 10 + 6 - 4 = 12, so the content moves down by the
     * same 2 pixels the inset grew.
     */
    public final void updatePaddingInsets(int top, int bottom) {
        final int paddingStart = W_2.C(button);
        final int paddingTop = button.getPaddingTop();
        final int paddingEnd = W_2.B(button);
        final int paddingBottom = button.getPaddingBottom();
        // The old insets must be saved before they are overwritten, because the padding shift
        // below needs them.
        final int oldInsetTop = insetTop;
        final int oldInsetBottom = insetBottom;

        this.insetBottom = bottom;
        this.insetTop = top;

        // With an overwritten background the new insets are stored, but the drawable keeps its old
        // InsetDrawable margins while the padding still shifts.
        if (!backgroundOverwritten) {
            updateInternalBackground();
        }

        W_2.w0(
                button,
                paddingStart,
                paddingTop + top - oldInsetTop,
                paddingEnd,
                paddingBottom + bottom - oldInsetBottom);
    }

    public void setInsetBottom(int insetBottom) {
        // Passes the current top, so only the bottom changes; setInsetTop below does the same for
        // the top.
        updatePaddingInsets(insetTop, insetBottom);
    }

    public void setInsetTop(int insetTop) {
        updatePaddingInsets(insetTop, insetBottom);
    }

    public void setRippleColor(ColorStateList rippleColor) {
        if (this.rippleColor != rippleColor) {
            this.rippleColor = rippleColor;

            // Only an already-built RippleDrawable background is recolored; otherwise the color
            // waits for the next createBackground.
            if (USE_RIPPLE && button.getBackground() instanceof RippleDrawable) {
                ((RippleDrawable) button.getBackground()).setColor(b_2.a(rippleColor));

            } else if (!USE_RIPPLE && button.getBackground() instanceof a7.a_2) {
                ((a7.a_2) button.getBackground()).setTintList(b_2.a(rippleColor));
            }
        }
    }

    /** Gets the ripple color of this button. */
    public ColorStateList getRippleColor() {
        return rippleColor;
    }

    public void setShapeAppearanceModel(k_2 shapeAppearanceModel) {
        this.shapeAppearanceModel = shapeAppearanceModel;

        updateShapeAppearance(shapeAppearanceModel);
    }

    /** Gets the ShapeAppearanceModel that is currently set on this button. */
    public k_2 getShapeAppearanceModel() {
        return shapeAppearanceModel;
    }

    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }

    /** Gets the current color for the stroke (outline) around this button. */
    public ColorStateList getStrokeColor() {
        return strokeColor;
    }

    /** Gets the current width for the stroke (outline) around this button. */
    public int getStrokeWidth() {
        return strokeWidth;
    }

    public ColorStateList getBackgroundTintList() {
        return backgroundTintList;
    }

    public PorterDuff.Mode getBackgroundTintMode() {
        return backgroundTintMode;
    }

    public void setBackgroundColor(int color) {
        // setTint replaces the main layer's tint without touching backgroundTintList, so a later
        // rebuild brings back the stored list.
        if (getMaterialShapeDrawable() != null) {
            getMaterialShapeDrawable().setTint(color);
        }
    }

    public void applySupportBackgroundTint() {
        // Once this flag is set, updatePaddingInsets no longer replaces the background.
        this.backgroundOverwritten = true;
        button.setSupportBackgroundTintList(backgroundTintList);
        button.setSupportBackgroundTintMode(backgroundTintMode);
    }

    /*
     * Returns true if internal background is overwritten using #applySupportBackgroundTint
     */
    public boolean isBackgroundOverwritten() {
        return backgroundOverwritten;
    }

    public int getCornerRadius() {
        return cornerRadius;
    }

    public int getInsetTop() {
        return insetTop;
    }

    public int getInsetBottom() {
        return insetBottom;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isCheckable() {
        return checkable;
    }

    public final void updateStroke() {
        // Both layers are looked up on every call, so this does nothing until a background exists.
        g_2 shapeDrawable = getMaterialShapeDrawable();
        g_2 strokeShapeDrawable = getStrokeShapeDrawable();

        if (shapeDrawable != null) {
            shapeDrawable.Y(strokeWidth, strokeColor);

            if (strokeShapeDrawable != null) {
                // This local int shadows the strokeColor field; unchecked it is 0, a fully
                // transparent color int, and checked it matches the value createBackground uses.
                int strokeColor = checked ? Q6.a_2.d(button, I6.a_2.k) : 0;
                strokeShapeDrawable.X(strokeWidth, strokeColor);
            }
        }
    }

    /**
     * The drawable is built only at the end, after every field it reads has been loaded.
     */
    public void loadFromAttributes(TypedArray typedArray) {
        insetLeft = typedArray.getDimensionPixelOffset(j_2.c2, 0);
        insetRight = typedArray.getDimensionPixelOffset(j_2.d2, 0);
        insetTop = typedArray.getDimensionPixelOffset(j_2.e2, 0);
        insetBottom = typedArray.getDimensionPixelOffset(j_2.f2, 0);
        if (typedArray.hasValue(j_2.j2)) {
            // Unlike setCornerRadius, this applies the radius with no equality check and only then
            // marks it as set.
            int cornerRadius = typedArray.getDimensionPixelSize(j_2.j2, -1);
            this.cornerRadius = cornerRadius;
            setShapeAppearanceModel(shapeAppearanceModel.w(cornerRadius));
            cornerRadiusSet = true;
        }
        strokeWidth = typedArray.getDimensionPixelSize(j_2.t2, 0);
        backgroundTintMode =
                l_2.h(typedArray.getInt(j_2.i2, -1), PorterDuff.Mode.SRC_IN);
        backgroundTintList =
                c_2.a(
                        button.getContext(), typedArray, j_2.h2);
        strokeColor =
                c_2.a(
                        button.getContext(), typedArray, j_2.s2);
        rippleColor =
                c_2.a(
                        button.getContext(), typedArray, j_2.r2);
        checkable = typedArray.getBoolean(j_2.g2, false);

        elevation = typedArray.getDimensionPixelSize(j_2.k2, 0);
        enabled = typedArray.getBoolean(j_2.u2, true);
        // Padding is read before the background is set, and the insets are added on top:
        // paddingStart 16 with insetLeft 4 becomes 20.
        final int paddingStart = W_2.C(button);
        final int paddingTop = button.getPaddingTop();
        final int paddingEnd = W_2.B(button);
        final int paddingBottom = button.getPaddingBottom();
        // When j_2.b2 is present, no internal background is built, so layerDrawable stays null and
        // the layer setters only store values.
        if (typedArray.hasValue(j_2.b2)) {
            applySupportBackgroundTint();
        } else {
            updateInternalBackground();
        }
        W_2.w0(
                button,
                paddingStart + insetLeft,
                paddingTop + insetTop,
                paddingEnd + insetRight,
                paddingBottom + insetBottom);
    }

    public final void updateInternalBackground() {
        // Each call replaces the whole background, so direct changes to the old layers, such as
        // setBackgroundColor, are lost and rebuilt from the stored fields.
        button.setInternalBackground(createBackground());

        final g_2 materialShapeDrawable = getMaterialShapeDrawable();

        if (materialShapeDrawable != null) {
            materialShapeDrawable.S(elevation);

            // The fresh drawable takes the button's current drawable state so its state-dependent
            // colors match straight away.
            materialShapeDrawable.setState(button.getDrawableState());
        }
    }

    public final void updateShapeAppearance(k_2 shapeAppearance) {
        if (USE_COMPAT_SHADOW && !backgroundOverwritten) {
            final int paddingStart = W_2.C(button);
            final int paddingTop = button.getPaddingTop();
            final int paddingEnd = W_2.B(button);
            final int paddingBottom = button.getPaddingBottom();
            updateInternalBackground();
            W_2.w0(button, paddingStart, paddingTop, paddingEnd, paddingBottom);
        } else {
            // Each layer is updated in place and skipped when absent, so before the first
            // background only the stored model changes.
            if (getMaterialShapeDrawable() != null) {
                getMaterialShapeDrawable().setShapeAppearanceModel(shapeAppearance);
            }
            if (getStrokeShapeDrawable() != null) {
                getStrokeShapeDrawable().setShapeAppearanceModel(shapeAppearance);
            }
            if (getRippleShape() != null) {
                getRippleShape().setShapeAppearanceModel(shapeAppearance);
            }
        }
    }

    public final Drawable createBackground() {
        // Main layer: carries the tint list, the optional tint mode and the stroke from the
        // fields.
        g_2 shapeDrawable = new g_2(shapeAppearanceModel);
        shapeDrawable.J(button.getContext());
        O1.a_2.o(
                shapeDrawable, backgroundTintList);
        if (backgroundTintMode != null) {
            O1.a_2.p(
                    shapeDrawable, backgroundTintMode);
        }
        shapeDrawable.Y(strokeWidth, strokeColor);

        // Lower layer with a transparent fill whose stroke gets a color only when checked,
        // matching updateStroke so a rebuild keeps the checked look.
        final g_2 shapeDrawableForState = new g_2(shapeAppearanceModel);
        shapeDrawableForState.setTint(Color.TRANSPARENT);
        shapeDrawableForState.X(strokeWidth, (checked) ? Q6.a_2.d(button, I6.a_2.k) : Color.TRANSPARENT);

        if (USE_RIPPLE) {
            rippleMask = new g_2(shapeAppearanceModel);
            O1.a_2.n(rippleMask, Color.WHITE);

            final ColorStateList rippleColor = b_2.a(this.rippleColor);

            // Layer order matters: getShapeDrawable expects this shape at index 0 and the main
            // shape at index 1.
            final Drawable content = new LayerDrawable(new Drawable[] {shapeDrawableForState, shapeDrawable});
            final InsetDrawable insetDrawable = createInsetDrawable(content);
            // The content becomes layer 0 and rippleMask layer 1, the structure that
            // getShapeDrawable and getRippleShape unwrap.
            this.layerDrawable = new RippleDrawable(rippleColor, insetDrawable, rippleMask);
            return layerDrawable;

        } else {
            rippleMask =
                    new a7.a_2(
                            shapeAppearanceModel);
            O1.a_2.o(rippleMask, b_2.a(rippleColor));

            LayerDrawable rippleLayerDrawable = new LayerDrawable(new Drawable[] {shapeDrawableForState, shapeDrawable, rippleMask});
            this.layerDrawable = rippleLayerDrawable;
            return createInsetDrawable(rippleLayerDrawable);
        }
    }

    public g_2 getMaterialShapeDrawable() {
        return getShapeDrawable(false);
    }

    public n_2 getRippleShape() {
        // layerDrawable here is the two-layer RippleDrawable, so index 1, rippleMask, is returned;
        // three or more layers select index 2, and one or none return null.
        if (layerDrawable == null || layerDrawable.getNumberOfLayers() <= 1) {
            return null;
        }

        final n_2 rippleShape;
        if (layerDrawable.getNumberOfLayers() > 2) {
            rippleShape = (n_2) layerDrawable.getDrawable(2);
        } else {
            rippleShape = (n_2) layerDrawable.getDrawable(1);
        }
        return rippleShape;
    }

    public final g_2 getShapeDrawable(boolean forStroke) {
        // Returns null before createBackground has run.
        if (layerDrawable == null || layerDrawable.getNumberOfLayers() <= 0) {
            return null;
        }

        if (USE_RIPPLE) {
            // The local layerDrawable shadows the field: it is the LayerDrawable inside the
            // InsetDrawable at ripple layer 0.
            final InsetDrawable insetDrawable = (InsetDrawable) layerDrawable.getDrawable(0);
            final LayerDrawable layerDrawable = (LayerDrawable) insetDrawable.getDrawable();
            // forStroke picks index 0, the checked-stroke shape, and otherwise index 1, the tinted
            // main shape.
            return (g_2) layerDrawable.getDrawable((!forStroke ? 1 : 0));
        } else {
            return (g_2) layerDrawable.getDrawable((!forStroke ? 1 : 0));
        }
    }

    public final g_2 getStrokeShapeDrawable() {
        return getShapeDrawable(true);
    }

    public final InsetDrawable createInsetDrawable(Drawable drawable) {
        // Uses the insets as they are now, so later inset changes reach the drawable only through
        // a rebuild.
        return new InsetDrawable(drawable, insetLeft,
                insetTop, insetRight, insetBottom);
    }
}
