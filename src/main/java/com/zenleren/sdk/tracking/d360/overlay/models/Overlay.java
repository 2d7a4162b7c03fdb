/*
 * Holds one overlay: its id, origin, type, definition, tracking payload, contextual data and
 * fullscreen and open flags. Instances come from a JSON string through fromJsonString, from
 * chained setters, or from a Parcel. toJson writes the JSON keys back out but leaves out the open
 * flag. writeToParcel and the Parcel constructor pass all fields as an eight-string array in a
 * fixed order, so Android can carry an overlay between components.
 */
package com.zenleren.sdk.tracking.d360.overlay.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenleren.sdk.tracking.d360.overlay.OverlayController;
import com.zenleren.sdk.utils.D360Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class Overlay implements Parcelable {
  public enum Type {
    HTML, UNKNOWN
  }

  /**
   * These constants are the JSON keys shared by fromJsonString and toJson, so renaming one changes
   * the wire format both ways.
   */
  public final static String OVERLAY_ID = "overlayId";
  public final static String OVERLAY_ORIGIN = "overlayOrigin";
  public final static String OVERLAY_TRACKING_PAYLOAD = "tr";
  public final static String OVERLAY_TYPE = "t";
  public final static String OVERLAY_DEFINITION = "d";
  public final static String OVERLAY_CTX = "ctx";
  public final static String OVERLAY_IS_FULLSCREEN = "isOverlayFullscreen";

  public OverlayDefinition mDefinition;
  public JSONObject mTrackingPayload;
  public boolean mIsFullscreen;
  /**
   * Runtime state only: it is written to the Parcel but not to JSON, so an overlay rebuilt from
   * JSON always starts closed.
   */
  public boolean mIsOpen = false;
  public String mOrigin;
  public Type mType;
  public String mId;
  public JSONObject mContextualData;

  public Overlay() {
  }

  /**
   * Creates an instance by data provided by given JSON string. Returns <code>null</code> if the given string is not a valid
   * Overlay JSON string. You have to check for <code>null</code> return value!
   *
   * @return Overlay
   */
  public static Overlay fromJsonString(String overlayJsonString) throws JSONException {
    // An empty input string, or a JSON object with no keys, yields null rather than an exception,
    // while malformed JSON still throws JSONException to the caller.
    if (overlayJsonString == null || overlayJsonString.isEmpty()) {
      return null;
    }

    JSONObject overlayJson = new JSONObject(overlayJsonString);
    if (overlayJson.length() == 0) {
      return null;
    }

    JSONObject payload = overlayJson.optJSONObject(OVERLAY_TRACKING_PAYLOAD);
    String id = overlayJson.optString(OVERLAY_ID);
    // optString returns "" for a missing key, and a JSON null can come back as the text "null", so
    // both cases get a generated id. For example, {"t":"html","d":"..."} gets an id from
    // OverlayController.
    if (id == null || id.isEmpty() || id.contentEquals("null")) {
      id = OverlayController.generateId();
      D360Logger.i("[Overlay#fromJsonString()] Overlay.id generated: " + id);
    }

    String origin = overlayJson.optString(OVERLAY_ORIGIN);
    // A missing "t" key becomes "" through optString, which parseType maps to UNKNOWN, so such
    // input returns null below.
    Type type = parseType(overlayJson.optString(OVERLAY_TYPE));
    OverlayDefinition definition = null;

    if (type == Type.UNKNOWN) {
      return null;
    }

    if (type == Type.HTML) {
      if (!overlayJson.has(OVERLAY_DEFINITION)) {
        // definition is required for HTML overlays!
        return null;
      }

      // optString also turns a nested JSON object under "d" into its string form, so the
      // definition may be given either as a string or as an object.
      definition = OverlayDefinitionHtml.fromJsonString(overlayJson.optString(OVERLAY_DEFINITION));
    }
    // When the key is absent the overlay is fullscreen by default.
    boolean isFullscreen = overlayJson.optBoolean(OVERLAY_IS_FULLSCREEN, true);
    JSONObject ctxData = overlayJson.optJSONObject(OVERLAY_CTX);
    Overlay overlay = new Overlay();
    overlay.setId(id)
      .setOrigin(origin)
      .setTrackingPayload(payload)
      .setType(type)
      .setDefinition(definition)
      .setFullscreen(isFullscreen)
      .setContextualData(ctxData);

    return overlay;
  }

  public static Type parseType(String type) {
    // The match is exact: "html" and "HTML" map to HTML, but "Html" falls through to UNKNOWN.
    if ("html".contentEquals(type) || "HTML".contentEquals(type)) {
      return Type.HTML;
    }

    return Type.UNKNOWN;
  }

  /**
   * Returns the JSON object contextual data that triggered an overlay, which can be provided by the user.
   *
   * @return the JSON object contextual data that triggered an overlay, which can be provided by the user
   */
  public JSONObject getContextualData() {
    return mContextualData;
  }

  public OverlayDefinition getDefinition() {
    return mDefinition;
  }

  public String getId() {
    return mId;
  }

  public String getOrigin() {
    return mOrigin;
  }

  public JSONObject getTrackingPayload() {
    return mTrackingPayload;
  }

  public Type getType() {
    return mType;
  }

  public boolean hasPreloadedDefinition() {
    OverlayDefinition definition = getDefinition();
    // True only when a definition exists and its preloaded content is a non-empty string.
    return definition != null && definition.getPreloadedOverlay() != null && !definition.getPreloadedOverlay().isEmpty();
  }

  public boolean isFullscreen() {
    return mIsFullscreen;
  }

  public boolean isOpen() {
    return mIsOpen;
  }

  /**
   * Sets the JSON object with contextual data that triggered the overlay, which can be provided by the user.
   *
   * @param contextualData JSON contextual data that triggered the overlay
   *
   * @return this
   */
  public Overlay setContextualData(JSONObject contextualData) {
    mContextualData = contextualData;
    return this;
  }

  public Overlay setDefinition(OverlayDefinition definition) {
    mDefinition = definition;
    return this;
  }

  public Overlay setFullscreen(boolean isFullscreen) {
    mIsFullscreen = isFullscreen;
    return this;
  }

  public Overlay setId(String id) {
    mId = id;
    return this;
  }

  public Overlay setOpen(boolean isOpen) {
    mIsOpen = isOpen;
    return this;
  }

  public Overlay setOrigin(String origin) {
    mOrigin = origin;
    return this;
  }

  public Overlay setTrackingPayload(JSONObject payload) {
    mTrackingPayload = payload;
    return this;
  }

  public Overlay setType(Type overlayType) {
    mType = overlayType;
    return this;
  }

  public JSONObject toJson() throws JSONException {
    JSONObject providedOverlay = new JSONObject();

    providedOverlay.put(OVERLAY_ID, mId);
    providedOverlay.put(OVERLAY_ORIGIN, mOrigin);
    providedOverlay.put(OVERLAY_TRACKING_PAYLOAD, mTrackingPayload);
    providedOverlay.put(OVERLAY_TYPE, mType);
    // Expects a definition to be set, since it is serialised through its own toJson.
    providedOverlay.put(OVERLAY_DEFINITION, mDefinition.toJson());
    providedOverlay.put(OVERLAY_IS_FULLSCREEN, mIsFullscreen);

    // The contextual data key is written only when present, so overlays without it round-trip
    // without a "ctx" entry.
    if (mContextualData != null) {
      providedOverlay.put(OVERLAY_CTX, mContextualData);
    }

    return providedOverlay;
  }

  @Override
  public String toString() {
    // If JSON building fails, the default Object text is returned instead of the JSON form.
    String value = super.toString();
    try {
      value = toJson().toString();
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return value;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int i) {
    // Nullable JSON fields travel as strings or null, so the reading constructor can tell that a
    // field was absent.
    String ctxDataString = mContextualData != null ? mContextualData.toString() : null;
    String payloadString = mTrackingPayload != null ? mTrackingPayload.toString() : null;
    String definitionString = null;

    if (mDefinition != null) {
      try {
        definitionString = mDefinition.toJson().toString();
      } catch (JSONException e) {
        D360Logger.w("[Overlay#writeToParcel()] Unable to prepare overlay definition payload for writing parcel. Message: " + e.getMessage());
      }
    }

    // The order of this array is the contract with the Parcel constructor, which reads by index: 0
    // id, 1 origin, 2 ctx, 3 payload, 4 type, 5 definition, 6 fullscreen, 7 open. mType must be
    // non-null here.
    parcel.writeStringArray(new String[]{
      mId,
      mOrigin,
      ctxDataString,
      payloadString,
      mType.toString(),
      definitionString,
      String.valueOf(mIsFullscreen),
      String.valueOf(mIsOpen)
    });
  }

  /*
    Constructor for Parcelable
   */
  public Overlay(Parcel source) {
    // The array size must match the eight entries written by writeToParcel, because
    // readStringArray fills a pre-sized array.
    String[] data = new String[8];
    source.readStringArray(data);

    mId = data[0];
    mOrigin = data[1];

    String contextualData = data[2];
    if (contextualData != null) {
      try {
        mContextualData = new JSONObject(contextualData);
      } catch (JSONException e) {
        D360Logger.w("[Overlay()] Unable to get the contextual data values for the overlay. Message: " + e.getMessage());
      }
    }

    String trackingPayload = data[3];
    if (trackingPayload != null) {
      try {
        mTrackingPayload = new JSONObject(trackingPayload);
      } catch (JSONException e) {
        D360Logger.w("[Overlay()] Unable to get the tracking payload values for the overlay. Message: " + e.getMessage());
      }
    }

    String type = data[4];
    if (type != null) {
      try {
        // The enum name written by writeToParcel, such as "HTML", is read back through valueOf; an
        // unknown name is logged and leaves mType null.
        mType = Type.valueOf(type);
      } catch (IllegalArgumentException e) {
        D360Logger.w("[Overlay()] Unable to get the overlay's type. Message: " + e.getMessage());
      }
    }

    String definition = data[5];
    if (definition != null) {
      try {
        // The definition is always rebuilt as an HTML definition, since HTML is the only type
        // fromJsonString accepts.
        mDefinition = OverlayDefinitionHtml.fromJsonString(definition);
      } catch (JSONException e) {
        D360Logger.w("[Overlay()] Invalid overlay definition given. Message: " + e.getMessage());
      }
    }

    String isFullscreenString = data[6];
    if (isFullscreenString != null) {
      // Boolean.parseBoolean is true only for "true" ignoring case, so any other string reads as
      // false.
      mIsFullscreen = Boolean.parseBoolean(isFullscreenString);
    }

    String isOpenString = data[7];
    if (isOpenString != null) {
      mIsOpen = Boolean.parseBoolean(isOpenString);
    }
  }

  /**
   * Android uses this creator to rebuild overlays and arrays of them from a Parcel; it delegates
   * to the Parcel constructor.
   */
  public static final Creator<Overlay> CREATOR = new Creator<Overlay>() {
    @Override
    public Overlay createFromParcel(Parcel parcel) {
      return new Overlay(parcel);
    }

    @Override
    public Overlay[] newArray(int i) {
      return new Overlay[i];
    }
  };
}
