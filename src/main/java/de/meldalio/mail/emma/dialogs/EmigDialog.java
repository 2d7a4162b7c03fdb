/*
 * Info dialog with an HTML text view and an OK button; link clicks in the text come back to
 * onLinkClicked. OK and the one recognised link both send tracking events. The tracking manager is
 * injected from the host activity's object graph in onActivityCreated, so the host must provide
 * that graph.
 */
package de.meldalio.mail.emma.dialogs;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import de.meldalio.mail.R;
import de.meldalio.mail.emma.view.HtmlTextView;
import de.meldalio.mail.emma.view.HtmlTextViewClickMovement;
import de.meldalio.mail.tracking.TrackingManager;

import mail.telekom.de.util.FontHelper;
import de.meldalio.mail.dagger.Injectable;
import de.meldalio.mail.dagger.ObjectGraphProvider;

import javax.inject.Inject;

import mail.telekom.de.model.authentication.EmmaAccount;

public class EmigDialog extends DialogFragment implements Injectable, HtmlTextViewClickMovement.OnTextViewClickMovementListener {

  public static final String MORE_INFO_LINK = "Mehr Info";
  @Inject public TrackingManager trackingManager;

  public static EmigDialog newInstance(EmmaAccount account) {
    EmigDialog emigDialog = new EmigDialog();
    Bundle args = new Bundle();
    args.putParcelable("arg:account", account);
    emigDialog.setArguments(args);
    return emigDialog;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // A host that is not an ObjectGraphProvider fails here with IllegalArgumentException, which
    // keeps the cast error as its cause.
    try {
      ((ObjectGraphProvider)getActivity()).injectFromObjectGraph(this);
    } catch (ClassCastException e) {
      throw new IllegalArgumentException(EmigDialog.class.getSimpleName() + " can only be attached to " + ObjectGraphProvider.class.getSimpleName(), e);
    }
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

    View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_emig_info, null);
    HtmlTextView htmlTextView = (HtmlTextView) view.findViewById(R.id.html_text_view);
    // Routes taps on links in the HTML text to this fragment's onLinkClicked.
    htmlTextView.setMovementMethod(new HtmlTextViewClickMovement(this, getActivity()));
    FontHelper.apply(view);
    builder.setView(view);

    builder.setPositiveButton(android.R.string.ok, (dialog, which) -> trackingManager.trackEventWithWebtrekk("mail-app.mailbox.new-mail.popup-emig.ok", null, null));

    final Dialog dialog = builder.create();
    // Touching outside dismisses the dialog without sending the OK tracking event.
    dialog.setCanceledOnTouchOutside(true);
    return dialog;
  }

  @Override
  public void onLinkClicked(String linkText) {
    // Compares the link's visible text exactly with MORE_INFO_LINK; any other link does nothing
    // here.
    if (MORE_INFO_LINK.equals(linkText)) {
      // Skipped when the fragment is no longer attached, since starting an activity needs a host.
      if (isAdded()) {
        trackingManager.trackEventWithWebtrekk("mail-app.mailbox.new-mail.popup-emig.more-info", null, null);
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://mail-info.example/more-info")));
      }
    }
  }
}
