/*
 * Declares five JavaScript-callable callbacks: an action string, a readiness flag, an error
 * string, and log messages with or without a tag.
 */
package consent;

import android.webkit.JavascriptInterface;

public abstract interface ConsentJsInterface
{
  @JavascriptInterface
  public abstract void onAction(String action);
  
  @JavascriptInterface
  public abstract void onConsentUIReady(boolean ready);
  
  @JavascriptInterface
  public abstract void onError(String error);
  
  @JavascriptInterface
  public abstract void log(String message);
  
  @JavascriptInterface
  public abstract void log(String tag, String message);
}
