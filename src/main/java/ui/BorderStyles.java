/*
 * Holds two shared Material 3 ripple configurations, built once in the static initializer from the
 * same color and differing only in opacity: 0.35 for thinBorder and 0.5 for thickBorder.
 */
package ui;

import androidx.compose.material.ripple.RippleAlpha;

import androidx.compose.material3.RippleConfiguration;

import androidx.compose.ui.graphics.Color;

public abstract class BorderStyles {
   public static final RippleConfiguration thinBorder;
   public static final RippleConfiguration thickBorder;

   static {
      Color.Companion colors = Color.b;
      // The same alpha is given for all four ripple states, so the ripple is equally strong
      // whether pressed, focused, hovered or dragged.
      thinBorder = new RippleConfiguration(colors.a(), new RippleAlpha(0.35F, 0.35F, 0.35F, 0.35F), null);
      thickBorder = new RippleConfiguration(colors.a(), new RippleAlpha(0.5F, 0.5F, 0.5F, 0.5F), null);
   }

   public static final RippleConfiguration getThinBorder() {
      return thinBorder;
   }

   public static final RippleConfiguration getThickBorder() {
      return thickBorder;
   }
}
