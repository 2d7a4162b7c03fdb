/*
 * Redeclares every ConsentJsInterface method with the JavascriptInterface annotation, so an
 * implementing object added to an Android WebView exposes all five calls to page JavaScript.
 */
package consent;

import android.webkit.JavascriptInterface;

public abstract interface ConsentJsBridge
  extends ConsentJsInterface
{
  @Override
  @JavascriptInterface
  public abstract void onAction(String action);
  
  @Override
  @JavascriptInterface
  public abstract void onConsentUIReady(boolean ready);
  
  @Override
  @JavascriptInterface
  public abstract void onError(String error);
  
  @Override
  @JavascriptInterface
  public abstract void log(String message);
  
  @Override
  @JavascriptInterface
  public abstract void log(String tag, String message);
}
