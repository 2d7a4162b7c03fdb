package com.zenleren.sdk.tracking.d360.overlay.models;

/**
 * Describes the return value of a preload request.
 */
public class OverlayPreloadDataResult {
  /**
   * Request data, which can be one of the following:
   * <ul>
   * <li>HTML data fetched from given URI, including &lt;html&gt; and &lt;/html&gt; elements.</li>
   * <li>Custom data directly returned by an overlay provider.</li>
   * </ul>
   */
  public String mData;
  /**
   * The base URL for the data in {@link OverlayPreloadDataResult#mData}. This value is used as the base URL, if the data is preloaded
   * and is displayed within a {@link android.webkit.WebView}
   */
  public String mBaseUrl;
  /**
   * An error message, if the overlays data could not be loaded
   */
  public String mErrorMessage;

  /**
   * The base URL for the data in {@link OverlayPreloadDataResult#mData}. This value is used as the base URL, if the data is preloaded
   * and is displayed within a {@link android.webkit.WebView}
   *
   * @return the base URL to use with the data
   */
  public String getBaseUrl() {
    // This class only holds values. Setters store them as given, including null, and nothing ties
    // an error message to empty data.
    return mBaseUrl;
  }

  /**
   * Request data, which can be one of the following:
   * <ul>
   * <li>HTML data fetched from given URI, including &lt;html&gt; and &lt;/html&gt; elements.</li>
   * <li>Custom data directly returned by an overlay provider.</li>
   * </ul>
   *
   * @return the actual data of the overlay
   */
  public String getData() {
    // May be null. Callers should check getErrorMessage as well, since a result can carry both
    // data and an error.
    return mData;
  }

  /**
   * An error message, which should describe the error that happened while trying to retrieve the overlay data
   *
   * @return the error message that may accompany a failed request
   */
  public String getErrorMessage() {
    return mErrorMessage;
  }

  /**
   * The base URL for the data in {@link OverlayPreloadDataResult#mData}. This value is used as the base URL, if the data is preloaded
   * and is displayed within a {@link android.webkit.WebView}
   *
   * @param baseURL the base URL to use with the data
   */
  public void setBaseUrl(String baseURL) {
    // Stored without validation. A null base URL is passed on as is to whoever loads the data.
    mBaseUrl = baseURL;
  }

  /**
   * Request data, which can be one of the following:
   * <ul>
   * <li>HTML data fetched from given URI, including &lt;html&gt; and &lt;/html&gt; elements.</li>
   * <li>Custom data directly returned by an overlay provider.</li>
   * </ul>
   *
   * @param data the actual data of the overlay
   */
  public void setData(String data) {
    mData = data;
  }

  /**
   * An error message, which should describe the error that happened while trying to retrieve the overlay data
   *
   * @param errorMessage the error message that may accompany a failed request
   */
  public void setErrorMessage(String errorMessage) {
    mErrorMessage = errorMessage;
  }

}
