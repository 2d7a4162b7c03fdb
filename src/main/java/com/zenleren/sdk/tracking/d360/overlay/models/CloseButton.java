package com.zenleren.sdk.tracking.d360.overlay.models;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Build;
import android.widget.ImageButton;

import com.zenleren.sdk.R;
import com.zenleren.sdk.tracking.d360.overlay.html.Scheme;
import com.zenleren.sdk.utils.D360Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Carries the close-button settings of an overlay. Defaults are DARK and ALWAYS, and the JSON
 * constructor only replaces them with values it recognises.
 */
public class CloseButton {
  /**
   * HTML that links to this scheme URL provides its own close control. containsCloseButton finds
   * it with a plain substring match.
   */
  public static final String HTML_CUSTOM_CLOSE_BUTTON = "d360://" + String.valueOf(Scheme.CommandType.CLOSE).toLowerCase();

  public static final String STYLE = "s";
  public static final String DISPLAY = "display";

  public CloseButtonStyle mStyle = CloseButtonStyle.DARK;
  public CloseButtonDisplay mDisplay = CloseButtonDisplay.ALWAYS;

  public CloseButton() {
  }

  public static boolean containsCloseButton(String overlayHtml) {
    return overlayHtml != null && overlayHtml.contains(HTML_CUSTOM_CLOSE_BUTTON);
  }

  public ImageButton applyProperties(ImageButton closeButton, Activity ctx) {
    // With a null button or activity, nothing is styled and the given button is returned
    // unchanged.
    if (closeButton != null && ctx != null) {
      Resources resources = ctx.getResources();

      // The dark assets are the default. Only LIGHT swaps them, so any other style keeps the dark
      // look.
      int selector = R.drawable.close_button_dark_selector;
      int drawable = R.drawable.ic_close_white_24dp;

      switch (mStyle) {
        case LIGHT:
          selector = R.drawable.close_button_light_selector;
          drawable = R.drawable.ic_close_black_24dp;
          break;
      }

      closeButton.setImageResource(drawable);
      // getDrawable with a Theme argument and setBackground exist only from API 21, so older
      // versions use the single-argument calls.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        closeButton.setBackground(resources.getDrawable(selector, null));
      else
        closeButton.setBackgroundDrawable(resources.getDrawable(selector));
    }

    return closeButton;
  }
  
  public CloseButtonDisplay getDisplay() {
    return mDisplay;
  }
  
  public CloseButtonStyle getStyle() {
    return mStyle;
  }

  public boolean shouldDisplayCloseButton(String html) {
    boolean should = true;
    // ALWAYS shows the native button and NEVER hides it. PARSE shows it only when the HTML has no
    // custom close link, so null HTML also shows it.
    switch (mDisplay) {
      case NEVER:
        should = false;
        break;
      case PARSE:
        should = !containsCloseButton(html);
        break;
    }
    return should;
  }

  @Override
  public String toString() {
    JSONObject closeButtonJson = new JSONObject();
    try {
      // Uses the same keys the JSON constructor reads.
      closeButtonJson.put(STYLE, mStyle.toString());
      closeButtonJson.put(DISPLAY, mDisplay.toString());
    } catch (JSONException e) {
      D360Logger.d("[CloseButton#toString()] Unable to create JSON data for serialisation!");
    }

    return closeButtonJson.toString();
  }

  /**
   * Creates a CloseButton instance from values parsed from given parameter.
   *
   * @param json JSONObject with structure as following:
   *             <pre><code>
   * {
   *   "s": "dark",         // style to apply to close button. allowed values are "light" and "dark"
   *   "display": "always"  // display logic for close button. check class CloseButtonDisplay for further information about supported values
   * }
   * </code></pre>
   * Both are optional
   * @throws JSONException if the given param holds invalid JSON data
   */
  public CloseButton(JSONObject json) throws JSONException {
    // Sets the defaults first, so missing or unrecognised values leave DARK and ALWAYS in place.
    this();

    String style = json.has(STYLE) ? json.getString(STYLE) : null;
    String display = json.has(DISPLAY) ? json.getString(DISPLAY) : null;

    // Parse and validate the given style
    if (style != null) {
      try {
        // The name is upper-cased before matching, so "light" and "LIGHT" both resolve. Unknown
        // names are only logged.
        mStyle = CloseButtonStyle.valueOf(style.toUpperCase());
      } catch (IllegalArgumentException e) {
        D360Logger.d("[CloseButton#CloseButton()] Invalid style name \"" + style + "\". Falling back to default");
      }
    }

    // Parse and validate the given display logic
    if (display != null) {
      try {
        mDisplay = CloseButtonDisplay.valueOf(display.toUpperCase());
      } catch (IllegalArgumentException e) {
        D360Logger.d("[CloseButton#CloseButton()] Invalid display value \"" + display + "\". Falling back to default");
      }
    }
  }
}
