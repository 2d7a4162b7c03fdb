package de.meldalio.mail.emma.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.meldalio.mail.R;

import mail.telekom.de.util.FontHelper;

/**
 * Fragment containing the default splashscreen. After the specified time has elapsed the splashscreen will be dismissed
 * and the listener will be notified.
 */
public class SplashscreenDefaultFragment extends DialogFragment {

  /** Default duration of splash screen (in msec) */
  public static final long SPLASH_DEFAULT_DELAY_MSEC = 3000L;

  public static final String TAG = SplashscreenDefaultFragment.class.getSimpleName();

  public static final String DISMISS_AFTER = "dismissAfter";

  /**
   * No-op listener installed on detach, so a dismissal after detach does not call into a detached
   * activity.
   */
  public static final OnSplashscreenDismissedListener dummyDissmissListener = new OnSplashscreenDismissedListener() {
    @Override
    public void onSplashscreenDismiss() { }

    @Override
    public void onSplashscreenElapsed() { }
  };

  public OnSplashscreenDismissedListener dismissListener;
  public boolean hasElapsed;
  public Handler handler;
  public Runnable timer;

  /**
   * Create a new splashscreen fragment which uses the default splash delay time
   */
  public static SplashscreenDefaultFragment newInstance() {
    return newInstance(SPLASH_DEFAULT_DELAY_MSEC);
  }

  /**
   * Create a new splashscreen fragment with given dismiss delay
   *
   * @param dismissAfterMsec
   *        amount of time in msec after which the fragment will dismiss itself
   */
  public static SplashscreenDefaultFragment newInstance(long dismissAfterMsec) {
    SplashscreenDefaultFragment fragment = new SplashscreenDefaultFragment();

    Bundle args = new Bundle();
    args.putLong(DISMISS_AFTER, dismissAfterMsec);
    fragment.setArguments(args);

    return fragment;
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);

    // The host activity must implement OnSplashscreenDismissedListener. Otherwise attaching fails
    // at once.
    if (!(activity instanceof OnSplashscreenDismissedListener)) {
      throw new RuntimeException(activity.getClass().getSimpleName() + " must implement "
          + OnSplashscreenDismissedListener.class.getSimpleName());
    }

    dismissListener = (OnSplashscreenDismissedListener) activity;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Retained across configuration changes, so the handler and hasElapsed survive a rotation.
    setRetainInstance(true);
    setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AppTheme_Splashscreen_NoAnimation);
    // Not cancelable, so back or an outside touch cannot close it. It closes only through the
    // timer or an explicit dismiss.
    setCancelable(false);
    handler = new Handler();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_splashscreen_default, container, false);
  }

  @Override
  public void onDetach() {
    super.onDetach();

    dismissListener = dummyDissmissListener;
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    super.onDismiss(dialog);
    // Dismissal is always reported. Elapsed is reported only when the timer set hasElapsed.
    dismissListener.onSplashscreenDismiss();

    if (hasElapsed) {
      dismissListener.onSplashscreenElapsed();
    }
  }

  @Override
  public void onPause() {
    super.onPause();

    // Pausing cancels the countdown, and onResume starts a full new one. With the default 3000 ms,
    // pausing after 2000 ms means another 3000 ms after resuming.
    handler.removeCallbacks(timer);
  }

  @Override
  public void onResume() {
    super.onResume();

    timer = () -> {
      // Skips the dismissal when the fragment is no longer resumed or has no fragment manager.
      if (isResumed() && getFragmentManager() != null) {
        dismissAllowingStateLoss();
        hasElapsed = true;
      }
    };

    // The delay comes from the arguments set in newInstance, 3000 ms by default.
    handler.postDelayed(timer, getArguments().getLong(DISMISS_AFTER));
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    FontHelper.applyFont(view);
  }

  /**
   * Callback that needs to be implemented by activities using the SplashscreenFragment to be notified when the
   * splashscreen has been dismissed (e.g. after the time has elapsed)
   */
  public interface OnSplashscreenDismissedListener {

    /** Called when the splashscreen has been dismissed */
    void onSplashscreenDismiss();

    /** Called when the splashscreen has been dismissed after the specified time has elapsed */
    void onSplashscreenElapsed();
  }
}
