/*
 * Renders a dialog that lists the addresses of one mail: the sender, an optional Reply-To, and the
 * To, Cc and Bcc recipients, each next to a localized label. The caller's MailDetailUiModel is
 * turned into styled AnnotatedString values before the dialog is emitted, so the content lambda
 * only lays those values out in rows. Every address text gets a copy callback, which writes the
 * plain address to the clipboard, and two open callbacks, which launch a mailto VIEW intent inside
 * this app and then call onDismiss. One remembered boolean MutableState links the copy callbacks
 * to the snackbar: a copy sets it true, the composition then requests the address-copied snackbar,
 * and that snackbar's dismiss action sets it back to false. Both dialog callbacks simply invoke
 * onDismiss.
 */
package mail.dialog;

import kotlin.jvm.internal.Intrinsics;

import app.uicommon.composable.ContentDialogKt;

import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.layout.SpacerKt;

import app.mail.model.MailDetailUiModel;
import app.mail.model.MessageAddressUiModel;

import androidx.compose.ui.layout.MeasurePolicy;

import androidx.compose.ui.node.ComposeUiNode;

import androidx.compose.ui.platform.ClipboardManager;
import androidx.compose.ui.platform.CompositionLocalsKt;

import androidx.compose.ui.res.StringResources_androidKt;

import androidx.compose.ui.semantics.SemanticsPropertiesKt;
import semantics.SemanticsModifiers;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;



import androidx.compose.ui.text.AnnotatedString;
import androidx.compose.ui.text.SpanStyle;
import androidx.compose.ui.text.TextStyle;

import androidx.compose.material3.SnackbarHostState;

import kotlinx.coroutines.CoroutineScope;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.compose.foundation.ClickableKt;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.CompositionScopedCoroutineScopeCanceller;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import androidx.compose.ui.platform.TestTagKt;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.EffectsKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.Updater;
import androidx.compose.runtime.ScopeUpdateScope;
import runtime.SnapshotState;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import mail.model2.MessageAddressEntity;


import kotlin.coroutines.EmptyCoroutineContext;

import app.resources.StringIds;

import mail.uicommon.resources.AppColors;
import mail.uicommon.resources.ThemeKt;

import ui.ViewUtilsKt;

import app.ui.modifiers.ModifiersKt;


import androidx.compose.runtime.internal.ComposableLambdaKt;

import androidx.compose.ui.Alignment;

/**
 * Only static members are declared here: the SenderDetailsDialog composable, the callbacks nested
 * in its content lambda, and small helpers for formatting addresses and reading or writing the
 * shared boolean state.
 */
public abstract class SenderDetailsDialogKt {
    /**
     * Composable entry point. mailDetail may be null, and every read of it is guarded, so a null
     * mail shows an empty From line and no other rows. The changed flags come from the caller's
     * composer and record, per parameter, whether the argument is known to be unchanged. Nothing
     * is returned; the UI is emitted through the composer, and a restart lambda is registered at
     * the end so this function can be recomposed alone.
     */
    public static final void SenderDetailsDialog(final MailDetailUiModel mailDetail, final SnackbarHostState snackbarHostState, final Function0 onDismiss, Composer parentComposer, final int changed) {
        int dirty;
        // Only the two non-null parameters are checked, and a null value throws here before any
        // group is started; mailDetail is allowed to be null.
        Intrinsics.checkNotNullParameter(snackbarHostState, "snackbarHostState");
        Intrinsics.checkNotNullParameter(onDismiss, "onDismiss");
        // The integer key identifies this restart group and is paired with endRestartGroup at the
        // end of the method; every replace group started in between must be ended before that call
        // so the slot table stays balanced.
        Composer composer = parentComposer.startRestartGroup(1683362843);
        // Each parameter has a three-bit slot in the flags: mask 6 for mailDetail, 48 for
        // snackbarHostState and 384 for onDismiss. When the caller left a slot empty, the composer
        // compares the argument with the stored one, and the slot gets 4 for "changed" or 2 for
        // "same". For example, an unchanged mailDetail instance adds 2 to dirty.
        if ((changed & 6) == 0) {
            dirty = (composer.changedInstance(mailDetail) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 48) == 0) {
            // Same check for snackbarHostState in the second slot: 32 means changed and 16 means
            // the same.
            dirty |= composer.changed(snackbarHostState) ? 32 : 16;
        }
        if ((changed & 384) == 0) {
            // Same check for onDismiss in the third slot: 256 means changed and 128 means the
            // same. The later remember blocks test for 256 to decide whether to rebuild their
            // callbacks.
            dirty |= composer.changedInstance(onDismiss) ? 256 : 128;
        }
        // Mask 147 covers the "same" bit of each slot (2, 16, 128) plus bit 0. The test equals 146
        // only when all three arguments are unchanged and bit 0 is clear. Example: 2 | 16 | 128 =
        // 146, so the whole body is skipped if the composer is also skipping; any changed
        // parameter contributes 4, 32 or 256 instead, which fails the test.
        if ((dirty & 147) == 146 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1683362843, dirty, -1, "de.meldalio.mail.ui.mail.dialog.compose.SenderDetailsDialog (SenderDetailsDialog.kt:64)");
            }
            // The Android context is taken from the composition so the open callbacks can start
            // activities and read the package name.
            final Context context = (Context) composer.consume(AndroidCompositionLocals_androidKt.g());
            // The coroutine scope is remembered in the first free slot on the first composition
            // and reused afterwards. Wrapping it in the canceller ties its lifetime to this
            // composition, so snackbar coroutines launched in it are cancelled when the dialog
            // leaves the composition.
            Object scopeHolder = composer.rememberedValue();
            Composer.Companion companion = Composer.Companion;
            if (scopeHolder == companion.getEmpty()) {
                CoroutineScope createdScope = EffectsKt.createCompositionCoroutineScope(EmptyCoroutineContext.INSTANCE, composer);
                CompositionScopedCoroutineScopeCanceller canceller = new CompositionScopedCoroutineScopeCanceller(createdScope);
                composer.updateRememberedValue(canceller);
                scopeHolder = canceller;
            }
            // This is the scope in which the copied-address snackbar is shown.
            final CoroutineScope coroutineScope = ((CompositionScopedCoroutineScopeCanceller) scopeHolder).a();
            // Clipboard manager from the composition; the copy callbacks write the selected
            // address into it.
            final ClipboardManager textFieldStateHolder = (ClipboardManager) composer.consume(CompositionLocalsKt.getLocalClipboardManager());
            composer.startReplaceGroup(1876770829);
            // The boolean state is created once, starting false, and stays in this slot across
            // recompositions. All copy callbacks capture this same instance, so the keys of those
            // callbacks need not include it.
            Object stateValue = composer.rememberedValue();
            if (stateValue == companion.getEmpty()) {
                stateValue = SnapshotState.mutableStateOf(Boolean.FALSE, null, 2, null);
                composer.updateRememberedValue(stateValue);
            }
            final MutableState mutableState = (MutableState) stateValue;
            composer.endReplaceGroup();
            composer.startReplaceGroup(1876772414);
            // Reading the state here subscribes this composition to it. When a copy sets the flag,
            // the dialog recomposes and reaches this branch, which asks for the address-copied
            // snackbar in the remembered scope.
            if (isDetailsExpanded(mutableState)) {
                String snackbarText = StringResources_androidKt.stringResource(StringIds.addressCopiedMessage, composer, 0);
                composer.startReplaceGroup(1876780302);
                // The dismiss lambda is remembered without keys because it only captures the
                // remembered state, which never changes identity.
                Object snackbarDismissValue = composer.rememberedValue();
                if (snackbarDismissValue == companion.getEmpty()) {
                    snackbarDismissValue = (Function0<Unit>) () -> collapseDetails(mutableState);
                    composer.updateRememberedValue(snackbarDismissValue);
                }
                Function0 snackbarDismissAction = (Function0) snackbarDismissValue;
                composer.endReplaceGroup();
                // The remembered lambda is passed as the snackbar's dismiss action. It sets the
                // flag back to false, so a later copy can raise the snackbar again.
                ViewUtilsKt.showSnackbar(coroutineScope, snackbarText, snackbarHostState, null, null, snackbarDismissAction, null, 88, null);
            }
            composer.endReplaceGroup();
            composer.startReplaceGroup(1876788826);
            AnnotatedString.Builder builder = new AnnotatedString.Builder(0, 1, null);
            MessageAddressUiModel sender;
            String senderName;
            // A null mailDetail or a null sender yields a null name and a null address, so
            // hasDistinctName returns false and no name prefix is added.
            if (mailDetail != null && (sender = mailDetail.getSender()) != null) {
                senderName = sender.getDisplayName();
            } else {
                senderName = null;
            }
            String senderAddress;
            if (mailDetail != null && (sender = mailDetail.getSender()) != null) {
                senderAddress = sender.getEmail();
            } else {
                senderAddress = null;
            }
            // The opening "Ann <" prefix is written only when the name adds something beyond the
            // address; the matching ">" below uses the same test so the brackets pair up.
            if (hasDistinctName(senderName, senderAddress)) {
                String senderPrefix;
                if (mailDetail != null && (sender = mailDetail.getSender()) != null) {
                    senderPrefix = sender.getDisplayName();
                } else {
                    senderPrefix = null;
                }
                builder.append(senderPrefix + " <");
            }
            // The address colour is chosen from the current theme: the light colour unless dark
            // theme is enabled. Only the colour is set on the span; the remaining arguments keep
            // their defaults.
            int senderStyleIndex = builder.pushStyle(new SpanStyle(!ThemeKt.isDarkThemeEnabled(composer, 0) ? AppColors.addressLight() : AppColors.addressDark(), 0L, null, null, null, null, null, 0L, null, null, null, 0L, null, null, null, null, 65534, null));
            // The pop sits in a finally block so the style pushed just before is always closed,
            // even if the append throws, which keeps the builder's style stack balanced.
            try {
                String senderAddressText;
                if (mailDetail != null && (sender = mailDetail.getSender()) != null) {
                    senderAddressText = sender.getEmail();
                } else {
                    senderAddressText = null;
                }
                builder.append(senderAddressText);
            } finally {
                // The index returned by pushStyle names the span to close, so pop ends exactly the
                // address colour and not any earlier style.
                builder.pop(senderStyleIndex);
            }
            String senderClosingName;
            if (mailDetail != null && (sender = mailDetail.getSender()) != null) {
                senderClosingName = sender.getDisplayName();
            } else {
                senderClosingName = null;
            }
            String senderClosingAddress;
            if (mailDetail != null && (sender = mailDetail.getSender()) != null) {
                senderClosingAddress = sender.getEmail();
            } else {
                senderClosingAddress = null;
            }
            // The name and address are read again and tested with the same rule as the opening
            // prefix, so ">" appears only when "Name <" was written.
            if (hasDistinctName(senderClosingName, senderClosingAddress)) {
                builder.append(">");
            }
            // fromText is final so the content lambda can capture it; it is rebuilt on every
            // composition that reaches this point and is not remembered.
            final AnnotatedString fromText = builder.toAnnotatedString();
            composer.endReplaceGroup();
            composer.startReplaceGroup(1876805777);
            // The Reply-To text follows the same "Name <address>" pattern, but reads getName and
            // getAddress from the MessageAddressEntity returned by getReplyTo, while the sender
            // uses getDisplayName and getEmail.
            AnnotatedString.Builder builder2 = new AnnotatedString.Builder(0, 1, null);
            MessageAddressEntity replyTo;
            String replyToName;
            if (mailDetail != null && (replyTo = mailDetail.getReplyTo()) != null) {
                replyToName = replyTo.getName();
            } else {
                replyToName = null;
            }
            String replyToAddressValue;
            if (mailDetail != null && (replyTo = mailDetail.getReplyTo()) != null) {
                replyToAddressValue = replyTo.getAddress();
            } else {
                replyToAddressValue = null;
            }
            // As for the sender, a null Reply-To, an empty name, or a name equal to the address
            // leaves only the coloured address.
            if (hasDistinctName(replyToName, replyToAddressValue)) {
                String replyToPrefix;
                if (mailDetail != null && (replyTo = mailDetail.getReplyTo()) != null) {
                    replyToPrefix = replyTo.getName();
                } else {
                    replyToPrefix = null;
                }
                builder2.append(replyToPrefix + " <");
            }
            // Same theme-based address colour as the sender span, kept in a try/finally so the
            // pushed style is always popped.
            int replyToStyleIndex = builder2.pushStyle(new SpanStyle(!ThemeKt.isDarkThemeEnabled(composer, 0) ? AppColors.addressLight() : AppColors.addressDark(), 0L, null, null, null, null, null, 0L, null, null, null, 0L, null, null, null, null, 65534, null));
            try {
                String replyToAddressText;
                if (mailDetail != null && (replyTo = mailDetail.getReplyTo()) != null) {
                    replyToAddressText = replyTo.getAddress();
                } else {
                    replyToAddressText = null;
                }
                builder2.append(replyToAddressText);
            } finally {
                builder2.pop(replyToStyleIndex);
            }
            String replyToClosingName;
            if (mailDetail != null && (replyTo = mailDetail.getReplyTo()) != null) {
                replyToClosingName = replyTo.getName();
            } else {
                replyToClosingName = null;
            }
            String replyToClosingAddress;
            if (mailDetail != null && (replyTo = mailDetail.getReplyTo()) != null) {
                replyToClosingAddress = replyTo.getAddress();
            } else {
                replyToClosingAddress = null;
            }
            // The closing bracket uses the same rule as the opening prefix, so an unpaired "<"
            // cannot appear in the Reply-To text.
            if (hasDistinctName(replyToClosingName, replyToClosingAddress)) {
                builder2.append(">");
            }
            final AnnotatedString replyToText = builder2.toAnnotatedString();
            composer.endReplaceGroup();
            List toList;
            // A missing mail or a null To list falls back to an empty list, which makes
            // formatAddressList return an empty list and removes the To row from the dialog.
            if (mailDetail == null || (toList = mailDetail.getRecipientsTo()) == null) {
                toList = kotlin.collections.CollectionsKt.emptyList();
            }
            // Each recipient list is formatted with the current theme flag. The results are not
            // remembered, so they are rebuilt on every composition.
            final List toTexts = formatAddressList(toList, ThemeKt.isDarkThemeEnabled(composer, 0));
            List ccList;
            // Cc gets the same null-to-empty fallback, so a null list hides the Cc row.
            if (mailDetail == null || (ccList = mailDetail.getRecipientsCc()) == null) {
                ccList = kotlin.collections.CollectionsKt.emptyList();
            }
            final List ccTexts = formatAddressList(ccList, ThemeKt.isDarkThemeEnabled(composer, 0));
            List bccList;
            // Bcc gets the same fallback. Bcc entries are only drawn in the Sent folder case
            // checked inside the content lambda.
            if (mailDetail == null || (bccList = mailDetail.getRecipientsBcc()) == null) {
                bccList = kotlin.collections.CollectionsKt.emptyList();
            }
            final List bccTexts = formatAddressList(bccList, ThemeKt.isDarkThemeEnabled(composer, 0));
            String fromAddress;
            // The sender email is read again here only to compare it with the Reply-To address.
            if (mailDetail != null && (sender = mailDetail.getSender()) != null) {
                fromAddress = sender.getEmail();
            } else {
                fromAddress = null;
            }
            String replyToAddress = null;
            if (mailDetail != null) {
                MessageAddressEntity replyToEntity = mailDetail.getReplyTo();
                if (replyToEntity != null) {
                    replyToAddress = replyToEntity.getAddress();
                }
            }
            CharSequence replyToSequence;
            final boolean showReplyTo;
            // Reply-To is shown only when its address differs from the sender's email and is
            // non-empty. Example: sender "a@x" with Reply-To "a@x" hides the row, while Reply-To
            // "b@x" shows it. A null Reply-To entity, a null address or an empty address always
            // hides it. A null sender email with Reply-To "b@x" still shows it.
            if (!Intrinsics.areEqual(fromAddress, replyToAddress) && mailDetail != null && (replyTo = mailDetail.getReplyTo()) != null && (replyToSequence = replyTo.getAddress()) != null && replyToSequence.length() > 0) {
                showReplyTo = true;
            } else {
                showReplyTo = false;
            }
            // Title and button text are resolved from string resources through the composer, so
            // they follow the current configuration's locale.
            String title = StringResources_androidKt.stringResource(StringIds.senderDetailsTitle, composer, 0);
            String buttonText = StringResources_androidKt.stringResource(StringIds.dialogButtonText, composer, 0);
            composer.startReplaceGroup(1876868526);
            // onDismissFlags equals 256 only when the caller's onDismiss was found to have
            // changed. In that case both dialog callbacks below are rebuilt so they do not hold an
            // old onDismiss.
            int onDismissFlags = dirty & 384;
            boolean onDismissChanged = onDismissFlags == 256;
            Object confirmValue = composer.rememberedValue();
            // The callback is rebuilt on the first composition, when the slot is empty, or when
            // onDismiss changed. Otherwise the stored lambda is reused, so ContentDialog sees a
            // stable instance.
            if (onDismissChanged || confirmValue == companion.getEmpty()) {
                // The Boolean argument is ignored; onDismissChange always invokes onDismiss.
                confirmValue = (Function1<Boolean, Unit>) value -> onDismissChange(onDismiss, value);
                composer.updateRememberedValue(confirmValue);
            }
            Function1 function1 = (Function1) confirmValue;
            composer.endReplaceGroup();
            composer.startReplaceGroup(1876870670);
            boolean onDismissChanged2 = onDismissFlags == 256;
            Object dismissValue = composer.rememberedValue();
            // Same keying as the callback above. This lambda also ends up invoking onDismiss,
            // through onDetailsChange, and ignores its Boolean.
            if (onDismissChanged2 || dismissValue == companion.getEmpty()) {
                dismissValue = (Function1<Boolean, Unit>) value -> onDetailsChange(onDismiss, value);
                composer.updateRememberedValue(dismissValue);
            }
            Function1 function12 = (Function1) dismissValue;
            composer.endReplaceGroup();
            // ContentDialog receives the title, the button text, both callbacks, and the body as a
            // remembered composable lambda keyed 101999385. Because that lambda is remembered, the
            // captured values it reads (texts, lists, flags and callbacks) are updated on each
            // composition rather than producing a new lambda instance.
            ContentDialogKt.ContentDialog(null, title, null, null, false, null, null, buttonText, function1, null, false, function12, false, null, null, false, false, ComposableLambdaKt.rememberComposableLambda(101999385, true, new Function2() {
                // Used as the semantics block of the From address. getText drops the span styles,
                // so only the plain characters reach formatAddress, and the result becomes the
                // content description.
                public static final Unit setFromContentDescription(AnnotatedString addressText, SemanticsPropertyReceiver $this$semantics) {
                    Intrinsics.checkNotNullParameter($this$semantics, "$this$semantics");
                    SemanticsPropertiesKt.setContentDescription($this$semantics, SenderDetailsDialogKt.formatAddress(addressText.getText()));
                    return Unit.INSTANCE;
                }

                // Opens the sender address in a mail composer inside this app. The VIEW intent
                // carries a mailto URI and, through setPackage, is limited to this app's own
                // package. After startActivity returns, afterOpen, which is the dialog's
                // onDismiss, closes the dialog. If startActivity throws, afterOpen is not reached.
                public static final Unit openSenderMailOnAction(Context launchContext, MailDetailUiModel detail, Function0 afterOpen) {
                    MessageAddressUiModel address;
                    String target;
                    if (detail != null && (address = detail.getSender()) != null) {
                        target = address.getEmail();
                    } else {
                        target = null;
                    }
                    // A null sender address becomes an empty recipient, and the address is
                    // percent-encoded.
                    Uri uri = Uri.parse("mailto://?to=" + Uri.encode(target != null ? target : ""));
                    Intent intent = new Intent("android.intent.action.VIEW", uri);
                    // Setting the package keeps resolution within this app, so other installed
                    // mail apps are not offered.
                    intent.setPackage(launchContext.getPackageName());
                    // The extra marks the launch as coming from inside the app; whichever screen
                    // handles the intent can read it.
                    intent.putExtra("IS_INTERNAL_LINK", true);
                    launchContext.startActivity(intent);
                    afterOpen.invoke();
                    return Unit.INSTANCE;
                }

                // Copies the sender email as plain text. A null mail, sender or email copies an
                // empty string instead of failing. Setting the shared flag afterwards is what
                // triggers the snackbar on the next composition.
                public static final Unit copySenderAddress(ClipboardManager holder, MailDetailUiModel detail, MutableState copiedState) {
                    MessageAddressUiModel address;
                    String target;
                    if (detail == null || (address = detail.getSender()) == null || (target = address.getEmail()) == null) {
                        target = "";
                    }
                    holder.setText(new AnnotatedString.Builder(target).toAnnotatedString());
                    SenderDetailsDialogKt.changeExpanded(copiedState, true);
                    return Unit.INSTANCE;
                }

                // Same body as the OnAction variant. This one is given to ClickableKt.h as the
                // open callback, while the OnAction variant is given to spaceAsEnter.
                public static final Unit openSenderMail(Context launchContext, MailDetailUiModel detail, Function0 afterOpen) {
                    MessageAddressUiModel address;
                    String target;
                    if (detail != null && (address = detail.getSender()) != null) {
                        target = address.getEmail();
                    } else {
                        target = null;
                    }
                    Uri uri = Uri.parse("mailto://?to=" + Uri.encode(target != null ? target : ""));
                    Intent intent = new Intent("android.intent.action.VIEW", uri);
                    intent.setPackage(launchContext.getPackageName());
                    intent.putExtra("IS_INTERNAL_LINK", true);
                    launchContext.startActivity(intent);
                    afterOpen.invoke();
                    return Unit.INSTANCE;
                }

                // Content description for the Reply-To text, built the same way as for From: plain
                // text passed through formatAddress.
                public static final Unit setReplyToContentDescription(AnnotatedString addressText, SemanticsPropertyReceiver $this$semantics) {
                    Intrinsics.checkNotNullParameter($this$semantics, "$this$semantics");
                    SemanticsPropertiesKt.setContentDescription($this$semantics, SenderDetailsDialogKt.formatAddress(addressText.getText()));
                    return Unit.INSTANCE;
                }

                // It launches the Reply-To address the same way as the sender. A null Reply-To
                // entity yields an empty recipient.
                public static final Unit openReplyToMailOnAction(Context launchContext, MailDetailUiModel detail, Function0 afterOpen) {
                    MessageAddressEntity address;
                    String target;
                    if (detail != null && (address = detail.getReplyTo()) != null) {
                        target = address.getAddress();
                    } else {
                        target = null;
                    }
                    Uri uri = Uri.parse("mailto://?to=" + Uri.encode(target != null ? target : ""));
                    Intent intent = new Intent("android.intent.action.VIEW", uri);
                    intent.setPackage(launchContext.getPackageName());
                    intent.putExtra("IS_INTERNAL_LINK", true);
                    launchContext.startActivity(intent);
                    afterOpen.invoke();
                    return Unit.INSTANCE;
                }

                // Copies the Reply-To address, or an empty string when the mail, the entity or the
                // address is null, then raises the shared flag for the snackbar.
                public static final Unit copyReplyToAddress(ClipboardManager holder, MailDetailUiModel detail, MutableState copiedState) {
                    MessageAddressEntity address;
                    String target;
                    if (detail == null || (address = detail.getReplyTo()) == null || (target = address.getAddress()) == null) {
                        target = "";
                    }
                    holder.setText(new AnnotatedString.Builder(target).toAnnotatedString());
                    SenderDetailsDialogKt.changeExpanded(copiedState, true);
                    return Unit.INSTANCE;
                }

                // Same launch as openReplyToMailOnAction, used as the open callback passed to
                // ClickableKt.h.
                public static final Unit openReplyToMail(Context launchContext, MailDetailUiModel detail, Function0 afterOpen) {
                    MessageAddressEntity address;
                    String target;
                    if (detail != null && (address = detail.getReplyTo()) != null) {
                        target = address.getAddress();
                    } else {
                        target = null;
                    }
                    Uri uri = Uri.parse("mailto://?to=" + Uri.encode(target != null ? target : ""));
                    Intent intent = new Intent("android.intent.action.VIEW", uri);
                    intent.setPackage(launchContext.getPackageName());
                    intent.putExtra("IS_INTERNAL_LINK", true);
                    launchContext.startActivity(intent);
                    afterOpen.invoke();
                    return Unit.INSTANCE;
                }

                // Content description for one To entry. The text passed in is the formatted entry,
                // so it can include the trailing comma that formatAddressList adds to every entry
                // except the last.
                public static final Unit setToContentDescription(AnnotatedString addressText, SemanticsPropertyReceiver $this$semantics) {
                    Intrinsics.checkNotNullParameter($this$semantics, "$this$semantics");
                    SemanticsPropertiesKt.setContentDescription($this$semantics, SenderDetailsDialogKt.formatAddress(addressText.getText()));
                    return Unit.INSTANCE;
                }

                // position is the entry's index in getRecipientsTo, the same list that was
                // formatted into toTexts. get(position) throws IndexOutOfBoundsException if the
                // list is now shorter than when the callback was remembered. A null element or
                // null email falls back to an empty recipient.
                public static final Unit openToMailOnAction(Context launchContext, MailDetailUiModel detail, int position, Function0 afterOpen) {
                    List addresses;
                    MessageAddressUiModel address;
                    String target;
                    if (detail != null && (addresses = detail.getRecipientsTo()) != null && (address = (MessageAddressUiModel) addresses.get(position)) != null) {
                        target = address.getEmail();
                    } else {
                        target = null;
                    }
                    Uri uri = Uri.parse("mailto://?to=" + Uri.encode(target != null ? target : ""));
                    Intent intent = new Intent("android.intent.action.VIEW", uri);
                    intent.setPackage(launchContext.getPackageName());
                    intent.putExtra("IS_INTERNAL_LINK", true);
                    launchContext.startActivity(intent);
                    afterOpen.invoke();
                    return Unit.INSTANCE;
                }

                // Copies the To entry at position, with the same guards as the open variant except
                // that a null email also copies an empty string. It then sets the shared flag for
                // the snackbar.
                public static final Unit copyToAddress(ClipboardManager holder, MailDetailUiModel detail, int position, MutableState copiedState) {
                    List addresses;
                    MessageAddressUiModel address;
                    String target;
                    if (detail == null || (addresses = detail.getRecipientsTo()) == null || (address = (MessageAddressUiModel) addresses.get(position)) == null
                            || (target = address.getEmail()) == null) {
                        target = "";
                    }
                    holder.setText(new AnnotatedString.Builder(target).toAnnotatedString());
                    SenderDetailsDialogKt.changeExpanded(copiedState, true);
                    return Unit.INSTANCE;
                }

                // Same as openToMailOnAction, used as the open callback passed to ClickableKt.h
                // for a To entry.
                public static final Unit openToMail(Context launchContext, MailDetailUiModel detail, int position, Function0 afterOpen) {
                    List addresses;
                    MessageAddressUiModel address;
                    String target;
                    if (detail != null && (addresses = detail.getRecipientsTo()) != null && (address = (MessageAddressUiModel) addresses.get(position)) != null) {
                        target = address.getEmail();
                    } else {
                        target = null;
                    }
                    Uri uri = Uri.parse("mailto://?to=" + Uri.encode(target != null ? target : ""));
                    Intent intent = new Intent("android.intent.action.VIEW", uri);
                    intent.setPackage(launchContext.getPackageName());
                    intent.putExtra("IS_INTERNAL_LINK", true);
                    launchContext.startActivity(intent);
                    afterOpen.invoke();
                    return Unit.INSTANCE;
                }

                // Content description for one Cc entry, built the same way as for the To entries.
                public static final Unit setCcContentDescription(AnnotatedString addressText, SemanticsPropertyReceiver $this$semantics) {
                    Intrinsics.checkNotNullParameter($this$semantics, "$this$semantics");
                    SemanticsPropertiesKt.setContentDescription($this$semantics, SenderDetailsDialogKt.formatAddress(addressText.getText()));
                    return Unit.INSTANCE;
                }

                // Cc variant of the on-action launcher. position indexes getRecipientsCc, the list
                // that ccTexts was formatted from.
                public static final Unit openCcMailOnAction(Context launchContext, MailDetailUiModel detail, int position, Function0 afterOpen) {
                    List addresses;
                    MessageAddressUiModel address;
                    String target;
                    if (detail != null && (addresses = detail.getRecipientsCc()) != null && (address = (MessageAddressUiModel) addresses.get(position)) != null) {
                        target = address.getEmail();
                    } else {
                        target = null;
                    }
                    Uri uri = Uri.parse("mailto://?to=" + Uri.encode(target != null ? target : ""));
                    Intent intent = new Intent("android.intent.action.VIEW", uri);
                    intent.setPackage(launchContext.getPackageName());
                    intent.putExtra("IS_INTERNAL_LINK", true);
                    launchContext.startActivity(intent);
                    afterOpen.invoke();
                    return Unit.INSTANCE;
                }

                // Copies the Cc entry at position, falling back to an empty string on any null
                // along the chain, then sets the shared flag.
                public static final Unit copyCcAddress(ClipboardManager holder, MailDetailUiModel detail, int position, MutableState copiedState) {
                    List addresses;
                    MessageAddressUiModel address;
                    String target;
                    if (detail == null || (addresses = detail.getRecipientsCc()) == null || (address = (MessageAddressUiModel) addresses.get(position)) == null
                            || (target = address.getEmail()) == null) {
                        target = "";
                    }
                    holder.setText(new AnnotatedString.Builder(target).toAnnotatedString());
                    SenderDetailsDialogKt.changeExpanded(copiedState, true);
                    return Unit.INSTANCE;
                }

                // Cc variant of the open callback passed to ClickableKt.h, with the same URI
                // building and dismissal order.
                public static final Unit openCcMail(Context launchContext, MailDetailUiModel detail, int position, Function0 afterOpen) {
                    List addresses;
                    MessageAddressUiModel address;
                    String target;
                    if (detail != null && (addresses = detail.getRecipientsCc()) != null && (address = (MessageAddressUiModel) addresses.get(position)) != null) {
                        target = address.getEmail();
                    } else {
                        target = null;
                    }
                    Uri uri = Uri.parse("mailto://?to=" + Uri.encode(target != null ? target : ""));
                    Intent intent = new Intent("android.intent.action.VIEW", uri);
                    intent.setPackage(launchContext.getPackageName());
                    intent.putExtra("IS_INTERNAL_LINK", true);
                    launchContext.startActivity(intent);
                    afterOpen.invoke();
                    return Unit.INSTANCE;
                }

                // Content description for one Bcc entry, built the same way as for the other rows.
                public static final Unit setBccContentDescription(AnnotatedString addressText, SemanticsPropertyReceiver $this$semantics) {
                    Intrinsics.checkNotNullParameter($this$semantics, "$this$semantics");
                    SemanticsPropertiesKt.setContentDescription($this$semantics, SenderDetailsDialogKt.formatAddress(addressText.getText()));
                    return Unit.INSTANCE;
                }

                // Unlike the other launchers, there is no null guard, so a null mail, a null Bcc
                // list or a null element throws here. The Bcc row is only drawn when bccTexts is
                // non-empty, and that requires a non-null mailDetail with a non-null Bcc list.
                public static final Unit openBccMailOnAction(Context launchContext, MailDetailUiModel detail, int position, Function0 afterOpen) {
                    Intent intent = new Intent("android.intent.action.VIEW",
                            Uri.parse("mailto://?to=" + Uri.encode(((MessageAddressUiModel) detail.getRecipientsBcc().get(position)).getEmail())));
                    intent.setPackage(launchContext.getPackageName());
                    intent.putExtra("IS_INTERNAL_LINK", true);
                    launchContext.startActivity(intent);
                    afterOpen.invoke();
                    return Unit.INSTANCE;
                }

                // Copies the Bcc email at position directly, with no empty-string fallback, then
                // sets the shared flag for the snackbar.
                public static final Unit copyBccAddress(ClipboardManager holder, MailDetailUiModel detail, int position, MutableState copiedState) {
                    holder.setText(new AnnotatedString.Builder(((MessageAddressUiModel) detail.getRecipientsBcc().get(position)).getEmail()).toAnnotatedString());
                    SenderDetailsDialogKt.changeExpanded(copiedState, true);
                    return Unit.INSTANCE;
                }

                // Bcc variant of the open callback passed to ClickableKt.h; it has the same
                // preconditions as openBccMailOnAction.
                public static final Unit openBccMail(Context launchContext, MailDetailUiModel detail, int position, Function0 afterOpen) {
                    Intent intent = new Intent("android.intent.action.VIEW",
                            Uri.parse("mailto://?to=" + Uri.encode(((MessageAddressUiModel) detail.getRecipientsBcc().get(position)).getEmail())));
                    intent.setPackage(launchContext.getPackageName());
                    intent.putExtra("IS_INTERNAL_LINK", true);
                    launchContext.startActivity(intent);
                    afterOpen.invoke();
                    return Unit.INSTANCE;
                }

                // Dialog body. It always emits the From row, then the Reply-To, To and Cc rows
                // when their conditions hold, and the Bcc row only for the Sent folder. The nodes
                // are emitted in that fixed order, and each row's start and end node calls must
                // stay paired.
                public final void content(Composer innerComposer, int flags) {
                    // Bit 1 set with bit 0 clear means the lambda's inputs are unchanged, so the
                    // body is skipped when the composer allows it.
                    if ((flags & 3) == 2 && innerComposer.getSkipping()) {
                        innerComposer.skipToGroupEnd();
                        return;
                    }
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(101999385, flags, -1, "de.meldalio.mail.ui.mail.dialog.compose.SenderDetailsDialog.<anonymous> (SenderDetailsDialog.kt:149)");
                    }
                    Modifier.Companion modifierCompanion = Modifier.Companion;
                    // The last numeric argument is 12 when any of the To, Cc or Bcc lists has
                    // entries, and 0 when all three are empty. Example: one To recipient and no Cc
                    // or Bcc gives 12; a mail with no recipients gives 0.
                    Modifier fromRowModifier = PaddingKt.m(SizeKt.h(modifierCompanion, 0.0f, 1, null), 0.0f, 0.0f, 0.0f, androidx.compose.ui.unit.Dp.l((bccTexts.isEmpty() && ccTexts.isEmpty() && toTexts.isEmpty()) ? 0 : 12), 7, null);
                    Arrangement arrangement = Arrangement.a;
                    Arrangement.Horizontal horizontal = arrangement.f();
                    Alignment.Companion alignmentCompanion = Alignment.Companion;
                    // The measure policy for the From row is built from the horizontal arrangement
                    // and top alignment taken from the shared Arrangement and Alignment values;
                    // every later row repeats this pattern.
                    MeasurePolicy fromRowPolicy = RowKt.b(horizontal, alignmentCompanion.getTop(), innerComposer, 0);
                    // The composite key hash and the local map are captured before the node
                    // starts, so the values applied to the new node match this position in the
                    // composition.
                    int fromKeyHash = ComposablesKt.getCurrentCompositeKeyHash(innerComposer, 0);
                    CompositionLocalMap fromLocalMap = innerComposer.getCurrentCompositionLocalMap();
                    Modifier fromRowMaterialized = ComposedModifierKt.e(innerComposer, fromRowModifier);
                    ComposeUiNode.Companion nodeCompanion = ComposeUiNode.Companion;
                    Function0 fromNodeConstructor = nodeCompanion.getConstructor();
                    // A missing applier makes invalidApplier throw, because the node below could
                    // not be attached to any tree.
                    if (innerComposer.getApplier() == null) {
                        ComposablesKt.invalidApplier();
                    }
                    // On first insertion a new layout node is created from the constructor; on
                    // recomposition the existing node at this slot is reused. Every
                    // startReusableNode must be matched by an endNode.
                    innerComposer.startReusableNode();
                    if (innerComposer.getInserting()) {
                        innerComposer.createNode(fromNodeConstructor);
                    } else {
                        innerComposer.useNode();
                    }
                    Composer fromUpdater = Updater.from(innerComposer);
                    // Measure policy, composition locals, key hash and modifier are written into
                    // the node through the updater; Updater.set only re-applies a value when it
                    // differs from the stored one.
                    Updater.set(fromUpdater, fromRowPolicy, nodeCompanion.getSetMeasurePolicy());
                    Updater.set(fromUpdater, fromLocalMap, nodeCompanion.getSetResolvedCompositionLocals());
                    Function2 fromSetKeyHash = nodeCompanion.getSetCompositeKeyHash();
                    // The key hash is stored and applied only when the node is new or the hash
                    // differs from the remembered one, so unchanged rows do not re-apply it.
                    if (fromUpdater.getInserting() || !Intrinsics.areEqual(fromUpdater.rememberedValue(), Integer.valueOf(fromKeyHash))) {
                        fromUpdater.updateRememberedValue(Integer.valueOf(fromKeyHash));
                        fromUpdater.apply(Integer.valueOf(fromKeyHash), fromSetKeyHash);
                    }
                    Updater.set(fromUpdater, fromRowMaterialized, nodeCompanion.getSetModifier());
                    RowScope rowScope = RowScope.INSTANCE;
                    String fromLabel = StringResources_androidKt.stringResource(StringIds.fromLabel, innerComposer, 0);
                    // The label style copies the sender-detail text style with the theme's label
                    // colour, light or dark.
                    TextStyle fromLabelStyle = TextStyle.c(ThemeKt.getSenderDetailText(innerComposer, 0), !ThemeKt.isDarkThemeEnabled(innerComposer, 0) ? AppColors.labelLight() : AppColors.labelDark(), 0L, null, null, null, null, null, 0L, null, null, null, 0L, null, null, null, 0, 0, 0L, null, null, null, 0, 0, null, 16777214, null);
                    // The test tag lets UI tests find the From label.
                    Modifier fromLabelModifier = TestTagKt.a(RowScope.d(rowScope, modifierCompanion, 3.5f, false, 2, null), "sender_details_from_label");
                    Z.h1_2.b(fromLabel, fromLabelModifier, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, fromLabelStyle, innerComposer, 0, 0, 65532);
                    SpacerKt.Spacer(RowScope.d(rowScope, modifierCompanion, 0.1f, false, 2, null), innerComposer, 0);
                    TextStyle fromAddressStyle = ThemeKt.getSenderDetailText(innerComposer, 0);
                    Modifier fromAddressTag = TestTagKt.a(modifierCompanion, "sender_details_from_address");
                    // The semantics lambda is rebuilt only when fromText changes, so an unchanged
                    // address keeps the same lambda instance.
                    innerComposer.startReplaceGroup(1887281264);
                    boolean fromTextChanged = innerComposer.changed(fromText);
                    Object fromSemantics = innerComposer.rememberedValue();
                    if (fromTextChanged || fromSemantics == Composer.Companion.getEmpty()) {
                        fromSemantics = (Function1<SemanticsPropertyReceiver, Unit>) receiver -> setFromContentDescription(fromText, receiver);
                        innerComposer.updateRememberedValue(fromSemantics);
                    }
                    Function1 fromSemanticsAction = (Function1) fromSemantics;
                    innerComposer.endReplaceGroup();
                    // The test tag modifier is wrapped with the semantics block that sets the
                    // content description, and then passed to RowScope.d with the value 10.0.
                    Modifier fromAddressModifier = RowScope.d(rowScope, SemanticsModifiers.semantics(fromAddressTag, false, fromSemanticsAction, 1, null), 10.0f, false, 2, null);
                    innerComposer.startReplaceGroup(1887286356);
                    // The keys are combined with "|" rather than "||" so every changed call runs
                    // on every composition; each call reads a slot, and skipping one would shift
                    // the slots read after it. The keys are the context, the mail and onDismiss,
                    // the three values the callback captures.
                    boolean fromOpenOnActionChanged = innerComposer.changedInstance(context) | innerComposer.changedInstance(mailDetail) | innerComposer.changed(onDismiss);
                    Object fromOpenOnAction = innerComposer.rememberedValue();
                    if (fromOpenOnActionChanged || fromOpenOnAction == Composer.Companion.getEmpty()) {
                        fromOpenOnAction = (Function0<Unit>) () -> openSenderMailOnAction(context, mailDetail, onDismiss);
                        innerComposer.updateRememberedValue(fromOpenOnAction);
                    }
                    Function0 fromOpenOnActionCallback = (Function0) fromOpenOnAction;
                    innerComposer.endReplaceGroup();
                    // spaceAsEnter receives the on-action open callback for the From address.
                    Modifier fromActionModifier = ModifiersKt.spaceAsEnter(fromAddressModifier, fromOpenOnActionCallback, innerComposer, 0);
                    innerComposer.startReplaceGroup(1887319760);
                    // The copy callback is keyed on the clipboard and the mail only. The shared
                    // state it also captures is the same remembered instance on every composition.
                    boolean fromCopyChanged = innerComposer.changedInstance(textFieldStateHolder) | innerComposer.changedInstance(mailDetail);
                    Object fromCopy = innerComposer.rememberedValue();
                    if (fromCopyChanged || fromCopy == Composer.Companion.getEmpty()) {
                        fromCopy = (Function0<Unit>) () -> copySenderAddress(textFieldStateHolder, mailDetail, mutableState);
                        innerComposer.updateRememberedValue(fromCopy);
                    }
                    Function0 fromCopyCallback = (Function0) fromCopy;
                    innerComposer.endReplaceGroup();
                    innerComposer.startReplaceGroup(1887302932);
                    boolean fromOpenChanged = innerComposer.changedInstance(context) | innerComposer.changedInstance(mailDetail) | innerComposer.changed(onDismiss);
                    Object fromOpen = innerComposer.rememberedValue();
                    if (fromOpenChanged || fromOpen == Composer.Companion.getEmpty()) {
                        fromOpen = (Function0<Unit>) () -> openSenderMail(context, mailDetail, onDismiss);
                        innerComposer.updateRememberedValue(fromOpen);
                    }
                    Function0 fromOpenCallback = (Function0) fromOpen;
                    innerComposer.endReplaceGroup();
                    // The copy and open callbacks are passed to ClickableKt.h, and the resulting
                    // modifier is used when drawing fromText with the sender-detail style.
                    Z.h1_2.c(fromText, ClickableKt.h(fromActionModifier, false, null, null, null, fromCopyCallback, null, fromOpenCallback, 47, null), 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, fromAddressStyle, innerComposer, 0, 0, 131068);
                    // Closes the From row node opened above, so the following rows become its
                    // siblings rather than its children.
                    innerComposer.endNode();
                    // The Reply-To branch sits inside its own replace group, so switching
                    // showReplyTo on or off only replaces this group and leaves the slots of the
                    // later rows in place.
                    innerComposer.startReplaceGroup(1143852318);
                    if (showReplyTo) {
                        // The last numeric argument is 12 when there are To recipients below,
                        // otherwise 0.
                        Modifier rowModifier = PaddingKt.m(SizeKt.h(modifierCompanion, 0.0f, 1, null), 0.0f, 0.0f, 0.0f, !toTexts.isEmpty() ? androidx.compose.ui.unit.Dp.l(12) : androidx.compose.ui.unit.Dp.l(0), 7, null);
                        MeasurePolicy rowPolicy = RowKt.b(arrangement.f(), alignmentCompanion.getTop(), innerComposer, 0);
                        int rowKeyHash = ComposablesKt.getCurrentCompositeKeyHash(innerComposer, 0);
                        CompositionLocalMap rowLocalMap = innerComposer.getCurrentCompositionLocalMap();
                        Modifier rowMaterialized = ComposedModifierKt.e(innerComposer, rowModifier);
                        Function0 rowConstructor = nodeCompanion.getConstructor();
                        if (innerComposer.getApplier() == null) {
                            ComposablesKt.invalidApplier();
                        }
                        innerComposer.startReusableNode();
                        if (innerComposer.getInserting()) {
                            innerComposer.createNode(rowConstructor);
                        } else {
                            innerComposer.useNode();
                        }
                        Composer rowUpdater = Updater.from(innerComposer);
                        Updater.set(rowUpdater, rowPolicy, nodeCompanion.getSetMeasurePolicy());
                        Updater.set(rowUpdater, rowLocalMap, nodeCompanion.getSetResolvedCompositionLocals());
                        Function2 rowSetKeyHash = nodeCompanion.getSetCompositeKeyHash();
                        if (rowUpdater.getInserting() || !Intrinsics.areEqual(rowUpdater.rememberedValue(), Integer.valueOf(rowKeyHash))) {
                            rowUpdater.updateRememberedValue(Integer.valueOf(rowKeyHash));
                            rowUpdater.apply(Integer.valueOf(rowKeyHash), rowSetKeyHash);
                        }
                        Updater.set(rowUpdater, rowMaterialized, nodeCompanion.getSetModifier());
                        String replyToLabel = StringResources_androidKt.stringResource(StringIds.replyToLabel, innerComposer, 0);
                        TextStyle labelStyle = TextStyle.c(ThemeKt.getSenderDetailText(innerComposer, 0), !ThemeKt.isDarkThemeEnabled(innerComposer, 0) ? AppColors.labelLight() : AppColors.labelDark(), 0L, null, null, null, null, null, 0L, null, null, null, 0L, null, null, null, 0, 0, 0L, null, null, null, 0, 0, null, 16777214, null);
                        Modifier labelModifier = TestTagKt.a(RowScope.d(rowScope, modifierCompanion, 3.5f, false, 2, null), "sender_details_replyto_label");
                        Z.h1_2.b(replyToLabel, labelModifier, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, labelStyle, innerComposer, 0, 0, 65532);
                        SpacerKt.Spacer(RowScope.d(rowScope, modifierCompanion, 0.1f, false, 2, null), innerComposer, 0);
                        TextStyle addressStyle = ThemeKt.getSenderDetailText(innerComposer, 0);
                        Modifier addressTag = TestTagKt.a(modifierCompanion, "sender_details_replyto_address");
                        innerComposer.startReplaceGroup(1887355987);
                        // The semantics lambda for the Reply-To text is rebuilt only when
                        // replyToText changes.
                        boolean replyToTextChanged = innerComposer.changed(replyToText);
                        Object replyToSemantics = innerComposer.rememberedValue();
                        if (replyToTextChanged || replyToSemantics == Composer.Companion.getEmpty()) {
                            replyToSemantics = (Function1<SemanticsPropertyReceiver, Unit>) receiver -> setReplyToContentDescription(replyToText, receiver);
                            innerComposer.updateRememberedValue(replyToSemantics);
                        }
                        Function1 replyToSemanticsAction = (Function1) replyToSemantics;
                        innerComposer.endReplaceGroup();
                        Modifier addressModifier = RowScope.d(rowScope, SemanticsModifiers.semantics(addressTag, false, replyToSemanticsAction, 1, null), 10.0f, false, 2, null);
                        innerComposer.startReplaceGroup(1887361463);
                        // Same keying rule as the From callbacks: context, mail and onDismiss,
                        // combined with "|" so every slot is read.
                        boolean openOnActionChanged = innerComposer.changedInstance(context) | innerComposer.changedInstance(mailDetail) | innerComposer.changed(onDismiss);
                        Object openOnAction = innerComposer.rememberedValue();
                        if (openOnActionChanged || openOnAction == Composer.Companion.getEmpty()) {
                            openOnAction = (Function0<Unit>) () -> openReplyToMailOnAction(context, mailDetail, onDismiss);
                            innerComposer.updateRememberedValue(openOnAction);
                        }
                        Function0 openOnActionCallback = (Function0) openOnAction;
                        innerComposer.endReplaceGroup();
                        Modifier actionModifier = ModifiersKt.spaceAsEnter(addressModifier, openOnActionCallback, innerComposer, 0);
                        innerComposer.startReplaceGroup(1887397343);
                        // The Reply-To copy callback is keyed on the clipboard and the mail; it
                        // writes the Reply-To address into the clipboard.
                        boolean copyChanged = innerComposer.changedInstance(textFieldStateHolder) | innerComposer.changedInstance(mailDetail);
                        Object copy = innerComposer.rememberedValue();
                        if (copyChanged || copy == Composer.Companion.getEmpty()) {
                            copy = (Function0<Unit>) () -> copyReplyToAddress(textFieldStateHolder, mailDetail, mutableState);
                            innerComposer.updateRememberedValue(copy);
                        }
                        Function0 copyCallback = (Function0) copy;
                        innerComposer.endReplaceGroup();
                        innerComposer.startReplaceGroup(1887379287);
                        boolean openChanged = innerComposer.changedInstance(context) | innerComposer.changedInstance(mailDetail) | innerComposer.changed(onDismiss);
                        Object open = innerComposer.rememberedValue();
                        if (openChanged || open == Composer.Companion.getEmpty()) {
                            open = (Function0<Unit>) () -> openReplyToMail(context, mailDetail, onDismiss);
                            innerComposer.updateRememberedValue(open);
                        }
                        Function0 openCallback = (Function0) open;
                        innerComposer.endReplaceGroup();
                        // The Reply-To address is drawn with the copy and open callbacks passed to
                        // ClickableKt.h, in the same way as the From address.
                        Z.h1_2.c(replyToText, ClickableKt.h(actionModifier, false, null, null, null, copyCallback, null, openCallback, 47, null), 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, addressStyle, innerComposer, 0, 0, 131068);
                        // Closes the Reply-To row, which was opened only in this branch, so start
                        // and end stay paired when showReplyTo is false.
                        innerComposer.endNode();
                    }
                    innerComposer.endReplaceGroup();
                    innerComposer.startReplaceGroup(1143931543);
                    // The To row appears only when at least one To recipient was formatted; an
                    // empty or missing list removes the whole row.
                    if (!toTexts.isEmpty()) {
                        // The last numeric argument is 12 when a Cc or Bcc row may follow,
                        // otherwise 0. Example: To and Bcc entries with no Cc still give 12.
                        Modifier rowModifier = PaddingKt.m(SizeKt.h(modifierCompanion, 0.0f, 1, null), 0.0f, 0.0f, 0.0f, (ccTexts.isEmpty() && bccTexts.isEmpty()) ? androidx.compose.ui.unit.Dp.l(0) : androidx.compose.ui.unit.Dp.l(12), 7, null);
                        MeasurePolicy rowPolicy = RowKt.b(arrangement.f(), alignmentCompanion.getTop(), innerComposer, 0);
                        int rowKeyHash = ComposablesKt.getCurrentCompositeKeyHash(innerComposer, 0);
                        CompositionLocalMap rowLocalMap = innerComposer.getCurrentCompositionLocalMap();
                        Modifier rowMaterialized = ComposedModifierKt.e(innerComposer, rowModifier);
                        Function0 rowConstructor = nodeCompanion.getConstructor();
                        if (innerComposer.getApplier() == null) {
                            ComposablesKt.invalidApplier();
                        }
                        innerComposer.startReusableNode();
                        if (innerComposer.getInserting()) {
                            innerComposer.createNode(rowConstructor);
                        } else {
                            innerComposer.useNode();
                        }
                        Composer rowUpdater = Updater.from(innerComposer);
                        Updater.set(rowUpdater, rowPolicy, nodeCompanion.getSetMeasurePolicy());
                        Updater.set(rowUpdater, rowLocalMap, nodeCompanion.getSetResolvedCompositionLocals());
                        Function2 rowSetKeyHash = nodeCompanion.getSetCompositeKeyHash();
                        if (rowUpdater.getInserting() || !Intrinsics.areEqual(rowUpdater.rememberedValue(), Integer.valueOf(rowKeyHash))) {
                            rowUpdater.updateRememberedValue(Integer.valueOf(rowKeyHash));
                            rowUpdater.apply(Integer.valueOf(rowKeyHash), rowSetKeyHash);
                        }
                        Updater.set(rowUpdater, rowMaterialized, nodeCompanion.getSetModifier());
                        String toLabel = StringResources_androidKt.stringResource(StringIds.toLabel, innerComposer, 0);
                        TextStyle labelStyle = TextStyle.c(ThemeKt.getSenderDetailText(innerComposer, 0), !ThemeKt.isDarkThemeEnabled(innerComposer, 0) ? AppColors.labelLight() : AppColors.labelDark(), 0L, null, null, null, null, null, 0L, null, null, null, 0L, null, null, null, 0, 0, 0L, null, null, null, 0, 0, null, 16777214, null);
                        Z.h1_2.b(toLabel, TestTagKt.a(RowScope.d(rowScope, modifierCompanion, 3.5f, false, 2, null), "sender_details_to_label"), 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, labelStyle, innerComposer, 0, 0, 65532);
                        SpacerKt.Spacer(RowScope.d(rowScope, modifierCompanion, 0.1f, false, 2, null), innerComposer, 0);
                        // The addresses are placed in a nested column node inside the row, so the
                        // To block opens two nodes and must close both.
                        Modifier columnModifier = RowScope.d(rowScope, modifierCompanion, 10.0f, false, 2, null);
                        // The column's measure policy is built from Arrangement.n with 5 dp and
                        // start alignment.
                        MeasurePolicy columnPolicy = ColumnKt.a(arrangement.n(androidx.compose.ui.unit.Dp.l(5)), alignmentCompanion.getStart(), innerComposer, 6);
                        int columnKeyHash = ComposablesKt.getCurrentCompositeKeyHash(innerComposer, 0);
                        CompositionLocalMap columnLocalMap = innerComposer.getCurrentCompositionLocalMap();
                        Modifier columnMaterialized = ComposedModifierKt.e(innerComposer, columnModifier);
                        Function0 columnConstructor = nodeCompanion.getConstructor();
                        if (innerComposer.getApplier() == null) {
                            ComposablesKt.invalidApplier();
                        }
                        innerComposer.startReusableNode();
                        if (innerComposer.getInserting()) {
                            innerComposer.createNode(columnConstructor);
                        } else {
                            innerComposer.useNode();
                        }
                        Composer columnUpdater = Updater.from(innerComposer);
                        Updater.set(columnUpdater, columnPolicy, nodeCompanion.getSetMeasurePolicy());
                        Updater.set(columnUpdater, columnLocalMap, nodeCompanion.getSetResolvedCompositionLocals());
                        Function2 columnSetKeyHash = nodeCompanion.getSetCompositeKeyHash();
                        if (columnUpdater.getInserting() || !Intrinsics.areEqual(columnUpdater.rememberedValue(), Integer.valueOf(columnKeyHash))) {
                            columnUpdater.updateRememberedValue(Integer.valueOf(columnKeyHash));
                            columnUpdater.apply(Integer.valueOf(columnKeyHash), columnSetKeyHash);
                        }
                        Updater.set(columnUpdater, columnMaterialized, nodeCompanion.getSetModifier());
                        ColumnScope columnScope = ColumnScope.INSTANCE;
                        // The loop runs inside its own replace group, so a change in the number of
                        // To entries only affects the slots in this group.
                        innerComposer.startReplaceGroup(-217514354);
                        int index = 0;
                        // The index is counted by hand next to the for-each loop; the negative
                        // check throws if the counter wraps past Integer.MAX_VALUE entries.
                        for (Object item : toTexts) {
                            int nextIndex = index + 1;
                            if (index < 0) {
                                kotlin.collections.CollectionsKt.throwIndexOverflow();
                            }
                            final AnnotatedString addressText = (AnnotatedString) item;
                            TextStyle addressStyle = ThemeKt.getSenderDetailText(innerComposer, 0);
                            Modifier addressTag = TestTagKt.a(Modifier.Companion, "sender_details_to_address");
                            innerComposer.startReplaceGroup(1734371562);
                            // Each entry's semantics lambda is rebuilt only when its own formatted
                            // text changes.
                            boolean addressTextChanged = innerComposer.changed(addressText);
                            Object itemSemantics = innerComposer.rememberedValue();
                            if (addressTextChanged || itemSemantics == Composer.Companion.getEmpty()) {
                                itemSemantics = (Function1<SemanticsPropertyReceiver, Unit>) receiver -> setToContentDescription(addressText, receiver);
                                innerComposer.updateRememberedValue(itemSemantics);
                            }
                            Function1 itemSemanticsAction = (Function1) itemSemantics;
                            innerComposer.endReplaceGroup();
                            Modifier semanticsModifier = SemanticsModifiers.semantics(addressTag, false, itemSemanticsAction, 1, null);
                            innerComposer.startReplaceGroup(1734375844);
                            // The index is part of the key, so a callback remembered for one
                            // position is not reused for a different entry after the list shifts.
                            boolean openOnActionChanged = innerComposer.changedInstance(context) | innerComposer.changedInstance(mailDetail) | innerComposer.changed(index) | innerComposer.changed(onDismiss);
                            Object openOnAction = innerComposer.rememberedValue();
                            if (openOnActionChanged || openOnAction == Composer.Companion.getEmpty()) {
                                // position copies the current index into a variable the lambda can
                                // capture, because index itself is reassigned on every iteration.
                                int position = index;
                                openOnAction = (Function0<Unit>) () -> openToMailOnAction(context, mailDetail, position, onDismiss);
                                innerComposer.updateRememberedValue(openOnAction);
                            }
                            Function0 openOnActionCallback = (Function0) openOnAction;
                            innerComposer.endReplaceGroup();
                            Modifier actionModifier = ModifiersKt.spaceAsEnter(semanticsModifier, openOnActionCallback, innerComposer, 0);
                            innerComposer.startReplaceGroup(1734417252);
                            // The copy callback for a To entry is keyed on the clipboard, the mail
                            // and the entry's index.
                            boolean copyChanged = innerComposer.changedInstance(textFieldStateHolder) | innerComposer.changedInstance(mailDetail) | innerComposer.changed(index);
                            Object copy = innerComposer.rememberedValue();
                            if (copyChanged || copy == Composer.Companion.getEmpty()) {
                                int position = index;
                                copy = (Function0<Unit>) () -> copyToAddress(textFieldStateHolder, mailDetail, position, mutableState);
                                innerComposer.updateRememberedValue(copy);
                            }
                            Function0 copyCallback = (Function0) copy;
                            innerComposer.endReplaceGroup();
                            innerComposer.startReplaceGroup(1734396452);
                            boolean openChanged = innerComposer.changedInstance(context) | innerComposer.changedInstance(mailDetail) | innerComposer.changed(index) | innerComposer.changed(onDismiss);
                            Object open = innerComposer.rememberedValue();
                            if (openChanged || open == Composer.Companion.getEmpty()) {
                                int position = index;
                                open = (Function0<Unit>) () -> openToMail(context, mailDetail, position, onDismiss);
                                innerComposer.updateRememberedValue(open);
                            }
                            Function0 openCallback = (Function0) open;
                            innerComposer.endReplaceGroup();
                            // The copy and open callbacks for this To entry are passed to
                            // ClickableKt.h; the entry text is then drawn with the sender-detail
                            // style.
                            Modifier clickModifier = ClickableKt.h(actionModifier, false, null, null, null, copyCallback, null, openCallback, 47, null);
                            Z.h1_2.c(addressText, clickModifier, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, addressStyle, innerComposer, 0, 0, 131068);
                            index = nextIndex;
                        }
                        // Ends the loop group first, then the column node, then the row node, in
                        // the reverse order of how they were opened.
                        innerComposer.endReplaceGroup();
                        innerComposer.endNode();
                        innerComposer.endNode();
                    }
                    innerComposer.endReplaceGroup();
                    innerComposer.startReplaceGroup(1144025403);
                    // The Cc row follows the same layout as the To row and is skipped entirely
                    // when no Cc recipients were formatted.
                    if (!ccTexts.isEmpty()) {
                        // The last numeric argument is 12 only when a Bcc list follows, otherwise
                        // 0.
                        Modifier rowModifier = PaddingKt.m(SizeKt.h(modifierCompanion, 0.0f, 1, null), 0.0f, 0.0f, 0.0f, androidx.compose.ui.unit.Dp.l(!bccTexts.isEmpty() ? 12 : 0), 7, null);
                        MeasurePolicy rowPolicy = RowKt.b(arrangement.f(), alignmentCompanion.getTop(), innerComposer, 0);
                        int rowKeyHash = ComposablesKt.getCurrentCompositeKeyHash(innerComposer, 0);
                        CompositionLocalMap rowLocalMap = innerComposer.getCurrentCompositionLocalMap();
                        Modifier rowMaterialized = ComposedModifierKt.e(innerComposer, rowModifier);
                        Function0 rowConstructor = nodeCompanion.getConstructor();
                        if (innerComposer.getApplier() == null) {
                            ComposablesKt.invalidApplier();
                        }
                        innerComposer.startReusableNode();
                        if (innerComposer.getInserting()) {
                            innerComposer.createNode(rowConstructor);
                        } else {
                            innerComposer.useNode();
                        }
                        Composer rowUpdater = Updater.from(innerComposer);
                        Updater.set(rowUpdater, rowPolicy, nodeCompanion.getSetMeasurePolicy());
                        Updater.set(rowUpdater, rowLocalMap, nodeCompanion.getSetResolvedCompositionLocals());
                        Function2 rowSetKeyHash = nodeCompanion.getSetCompositeKeyHash();
                        if (rowUpdater.getInserting() || !Intrinsics.areEqual(rowUpdater.rememberedValue(), Integer.valueOf(rowKeyHash))) {
                            rowUpdater.updateRememberedValue(Integer.valueOf(rowKeyHash));
                            rowUpdater.apply(Integer.valueOf(rowKeyHash), rowSetKeyHash);
                        }
                        Updater.set(rowUpdater, rowMaterialized, nodeCompanion.getSetModifier());
                        String ccLabel = StringResources_androidKt.stringResource(StringIds.ccLabel, innerComposer, 0);
                        TextStyle labelStyle = TextStyle.c(ThemeKt.getSenderDetailText(innerComposer, 0), !ThemeKt.isDarkThemeEnabled(innerComposer, 0) ? AppColors.labelLight() : AppColors.labelDark(), 0L, null, null, null, null, null, 0L, null, null, null, 0L, null, null, null, 0, 0, 0L, null, null, null, 0, 0, null, 16777214, null);
                        Z.h1_2.b(ccLabel, TestTagKt.a(RowScope.d(rowScope, modifierCompanion, 3.5f, false, 2, null), "sender_details_cc_label"), 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, labelStyle, innerComposer, 0, 0, 65532);
                        SpacerKt.Spacer(RowScope.d(rowScope, modifierCompanion, 0.1f, false, 2, null), innerComposer, 0);
                        Modifier columnModifier = RowScope.d(rowScope, modifierCompanion, 10.0f, false, 2, null);
                        MeasurePolicy columnPolicy = ColumnKt.a(arrangement.n(androidx.compose.ui.unit.Dp.l(5)), alignmentCompanion.getStart(), innerComposer, 6);
                        int columnKeyHash = ComposablesKt.getCurrentCompositeKeyHash(innerComposer, 0);
                        CompositionLocalMap columnLocalMap = innerComposer.getCurrentCompositionLocalMap();
                        Modifier columnMaterialized = ComposedModifierKt.e(innerComposer, columnModifier);
                        Function0 columnConstructor = nodeCompanion.getConstructor();
                        if (innerComposer.getApplier() == null) {
                            ComposablesKt.invalidApplier();
                        }
                        innerComposer.startReusableNode();
                        if (innerComposer.getInserting()) {
                            innerComposer.createNode(columnConstructor);
                        } else {
                            innerComposer.useNode();
                        }
                        Composer columnUpdater = Updater.from(innerComposer);
                        Updater.set(columnUpdater, columnPolicy, nodeCompanion.getSetMeasurePolicy());
                        Updater.set(columnUpdater, columnLocalMap, nodeCompanion.getSetResolvedCompositionLocals());
                        Function2 columnSetKeyHash = nodeCompanion.getSetCompositeKeyHash();
                        if (columnUpdater.getInserting() || !Intrinsics.areEqual(columnUpdater.rememberedValue(), Integer.valueOf(columnKeyHash))) {
                            columnUpdater.updateRememberedValue(Integer.valueOf(columnKeyHash));
                            columnUpdater.apply(Integer.valueOf(columnKeyHash), columnSetKeyHash);
                        }
                        Updater.set(columnUpdater, columnMaterialized, nodeCompanion.getSetModifier());
                        ColumnScope columnScope = ColumnScope.INSTANCE;
                        innerComposer.startReplaceGroup(-217421362);
                        int index = 0;
                        // Same hand-counted index and overflow guard as the To loop; each index
                        // feeds the Cc callbacks below.
                        for (Object item : ccTexts) {
                            int nextIndex = index + 1;
                            if (index < 0) {
                                kotlin.collections.CollectionsKt.throwIndexOverflow();
                            }
                            final AnnotatedString addressText = (AnnotatedString) item;
                            TextStyle addressStyle = ThemeKt.getSenderDetailText(innerComposer, 0);
                            Modifier addressTag = TestTagKt.a(Modifier.Companion, "sender_details_cc_address");
                            innerComposer.startReplaceGroup(1734464554);
                            boolean addressTextChanged = innerComposer.changed(addressText);
                            Object itemSemantics = innerComposer.rememberedValue();
                            if (addressTextChanged || itemSemantics == Composer.Companion.getEmpty()) {
                                itemSemantics = (Function1<SemanticsPropertyReceiver, Unit>) receiver -> setCcContentDescription(addressText, receiver);
                                innerComposer.updateRememberedValue(itemSemantics);
                            }
                            Function1 itemSemanticsAction = (Function1) itemSemantics;
                            innerComposer.endReplaceGroup();
                            Modifier semanticsModifier = SemanticsModifiers.semantics(addressTag, false, itemSemanticsAction, 1, null);
                            innerComposer.startReplaceGroup(1734468836);
                            // The Cc callbacks use the same key set as the To callbacks, including
                            // the index, so each entry keeps its own callback.
                            boolean openOnActionChanged = innerComposer.changedInstance(context) | innerComposer.changedInstance(mailDetail) | innerComposer.changed(index) | innerComposer.changed(onDismiss);
                            Object openOnAction = innerComposer.rememberedValue();
                            if (openOnActionChanged || openOnAction == Composer.Companion.getEmpty()) {
                                int position = index;
                                openOnAction = (Function0<Unit>) () -> openCcMailOnAction(context, mailDetail, position, onDismiss);
                                innerComposer.updateRememberedValue(openOnAction);
                            }
                            Function0 openOnActionCallback = (Function0) openOnAction;
                            innerComposer.endReplaceGroup();
                            Modifier actionModifier = ModifiersKt.spaceAsEnter(semanticsModifier, openOnActionCallback, innerComposer, 0);
                            innerComposer.startReplaceGroup(1734510244);
                            boolean copyChanged = innerComposer.changedInstance(textFieldStateHolder) | innerComposer.changedInstance(mailDetail) | innerComposer.changed(index);
                            Object copy = innerComposer.rememberedValue();
                            if (copyChanged || copy == Composer.Companion.getEmpty()) {
                                int position = index;
                                copy = (Function0<Unit>) () -> copyCcAddress(textFieldStateHolder, mailDetail, position, mutableState);
                                innerComposer.updateRememberedValue(copy);
                            }
                            Function0 copyCallback = (Function0) copy;
                            innerComposer.endReplaceGroup();
                            innerComposer.startReplaceGroup(1734489444);
                            boolean openChanged = innerComposer.changedInstance(context) | innerComposer.changedInstance(mailDetail) | innerComposer.changed(index) | innerComposer.changed(onDismiss);
                            Object open = innerComposer.rememberedValue();
                            if (openChanged || open == Composer.Companion.getEmpty()) {
                                int position = index;
                                open = (Function0<Unit>) () -> openCcMail(context, mailDetail, position, onDismiss);
                                innerComposer.updateRememberedValue(open);
                            }
                            Function0 openCallback = (Function0) open;
                            innerComposer.endReplaceGroup();
                            Modifier clickModifier = ClickableKt.h(actionModifier, false, null, null, null, copyCallback, null, openCallback, 47, null);
                            Z.h1_2.c(addressText, clickModifier, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, addressStyle, innerComposer, 0, 0, 131068);
                            index = nextIndex;
                        }
                        // Ends the Cc loop group, then the column node, then the row node.
                        innerComposer.endReplaceGroup();
                        innerComposer.endNode();
                        innerComposer.endNode();
                    }
                    innerComposer.endReplaceGroup();
                    if (!bccTexts.isEmpty()) {
                        // The Bcc row is drawn only when the mail's folder equals "INBOX/Sent"
                        // exactly. Any other folder, or a null mail, shows no Bcc row even if Bcc
                        // entries exist.
                        if (Intrinsics.areEqual(mailDetail != null ? mailDetail.getFolder() : null, "INBOX/Sent")) {
                            // The Bcc row is last, so its modifier has no trailing numeric
                            // argument like the earlier rows.
                            Modifier rowModifier = SizeKt.h(modifierCompanion, 0.0f, 1, null);
                            MeasurePolicy rowPolicy = RowKt.b(arrangement.f(), alignmentCompanion.getTop(), innerComposer, 0);
                            int rowKeyHash = ComposablesKt.getCurrentCompositeKeyHash(innerComposer, 0);
                            CompositionLocalMap rowLocalMap = innerComposer.getCurrentCompositionLocalMap();
                            Modifier rowMaterialized = ComposedModifierKt.e(innerComposer, rowModifier);
                            Function0 rowConstructor = nodeCompanion.getConstructor();
                            if (innerComposer.getApplier() == null) {
                                ComposablesKt.invalidApplier();
                            }
                            innerComposer.startReusableNode();
                            if (innerComposer.getInserting()) {
                                innerComposer.createNode(rowConstructor);
                            } else {
                                innerComposer.useNode();
                            }
                            Composer rowUpdater = Updater.from(innerComposer);
                            Updater.set(rowUpdater, rowPolicy, nodeCompanion.getSetMeasurePolicy());
                            Updater.set(rowUpdater, rowLocalMap, nodeCompanion.getSetResolvedCompositionLocals());
                            Function2 rowSetKeyHash = nodeCompanion.getSetCompositeKeyHash();
                            if (rowUpdater.getInserting() || !Intrinsics.areEqual(rowUpdater.rememberedValue(), Integer.valueOf(rowKeyHash))) {
                                rowUpdater.updateRememberedValue(Integer.valueOf(rowKeyHash));
                                rowUpdater.apply(Integer.valueOf(rowKeyHash), rowSetKeyHash);
                            }
                            Updater.set(rowUpdater, rowMaterialized, nodeCompanion.getSetModifier());
                            String bccLabel = StringResources_androidKt.stringResource(StringIds.bccLabel, innerComposer, 0);
                            TextStyle labelStyle = TextStyle.c(ThemeKt.getSenderDetailText(innerComposer, 0), !ThemeKt.isDarkThemeEnabled(innerComposer, 0) ? AppColors.labelLight() : AppColors.labelDark(), 0L, null, null, null, null, null, 0L, null, null, null, 0L, null, null, null, 0, 0, 0L, null, null, null, 0, 0, null, 16777214, null);
                            Z.h1_2.b(bccLabel, TestTagKt.a(RowScope.d(rowScope, modifierCompanion, 3.5f, false, 2, null), "sender_details_bcc_label"), 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, labelStyle, innerComposer, 0, 0, 65532);
                            SpacerKt.Spacer(RowScope.d(rowScope, modifierCompanion, 0.1f, false, 2, null), innerComposer, 0);
                            Modifier columnModifier = RowScope.d(rowScope, modifierCompanion, 10.0f, false, 2, null);
                            MeasurePolicy columnPolicy = ColumnKt.a(arrangement.n(androidx.compose.ui.unit.Dp.l(5)), alignmentCompanion.getStart(), innerComposer, 6);
                            int columnKeyHash = ComposablesKt.getCurrentCompositeKeyHash(innerComposer, 0);
                            CompositionLocalMap columnLocalMap = innerComposer.getCurrentCompositionLocalMap();
                            Modifier columnMaterialized = ComposedModifierKt.e(innerComposer, columnModifier);
                            Function0 columnConstructor = nodeCompanion.getConstructor();
                            if (innerComposer.getApplier() == null) {
                                ComposablesKt.invalidApplier();
                            }
                            innerComposer.startReusableNode();
                            if (innerComposer.getInserting()) {
                                innerComposer.createNode(columnConstructor);
                            } else {
                                innerComposer.useNode();
                            }
                            Composer columnUpdater = Updater.from(innerComposer);
                            Updater.set(columnUpdater, columnPolicy, nodeCompanion.getSetMeasurePolicy());
                            Updater.set(columnUpdater, columnLocalMap, nodeCompanion.getSetResolvedCompositionLocals());
                            Function2 columnSetKeyHash = nodeCompanion.getSetCompositeKeyHash();
                            if (columnUpdater.getInserting() || !Intrinsics.areEqual(columnUpdater.rememberedValue(), Integer.valueOf(columnKeyHash))) {
                                columnUpdater.updateRememberedValue(Integer.valueOf(columnKeyHash));
                                columnUpdater.apply(Integer.valueOf(columnKeyHash), columnSetKeyHash);
                            }
                            Updater.set(columnUpdater, columnMaterialized, nodeCompanion.getSetModifier());
                            ColumnScope columnScope = ColumnScope.INSTANCE;
                            innerComposer.startReplaceGroup(-217329577);
                            int index = 0;
                            // Bcc entries are iterated in the same way as To and Cc. Each index is
                            // passed to the Bcc callbacks, which read getRecipientsBcc at that
                            // position.
                            for (Object item : bccTexts) {
                                int nextIndex = index + 1;
                                if (index < 0) {
                                    kotlin.collections.CollectionsKt.throwIndexOverflow();
                                }
                                final AnnotatedString addressText = (AnnotatedString) item;
                                TextStyle addressStyle = ThemeKt.getSenderDetailText(innerComposer, 0);
                                Modifier addressTag = TestTagKt.a(Modifier.Companion, "sender_details_bcc_address");
                                innerComposer.startReplaceGroup(1734556394);
                                boolean addressTextChanged = innerComposer.changed(addressText);
                                Object itemSemantics = innerComposer.rememberedValue();
                                if (addressTextChanged || itemSemantics == Composer.Companion.getEmpty()) {
                                    itemSemantics = (Function1<SemanticsPropertyReceiver, Unit>) receiver -> setBccContentDescription(addressText, receiver);
                                    innerComposer.updateRememberedValue(itemSemantics);
                                }
                                Function1 itemSemanticsAction = (Function1) itemSemantics;
                                innerComposer.endReplaceGroup();
                                Modifier semanticsModifier = SemanticsModifiers.semantics(addressTag, false, itemSemanticsAction, 1, null);
                                innerComposer.startReplaceGroup(1734560670);
                                // Keys include the index so each Bcc entry's on-action callback is
                                // tied to its own position.
                                boolean openOnActionChanged = innerComposer.changedInstance(context) | innerComposer.changedInstance(mailDetail) | innerComposer.changed(index) | innerComposer.changed(onDismiss);
                                Object openOnAction = innerComposer.rememberedValue();
                                if (openOnActionChanged || openOnAction == Composer.Companion.getEmpty()) {
                                    int position = index;
                                    openOnAction = (Function0<Unit>) () -> openBccMailOnAction(context, mailDetail, position, onDismiss);
                                    innerComposer.updateRememberedValue(openOnAction);
                                }
                                Function0 openOnActionCallback = (Function0) openOnAction;
                                innerComposer.endReplaceGroup();
                                Modifier actionModifier = ModifiersKt.spaceAsEnter(semanticsModifier, openOnActionCallback, innerComposer, 0);
                                innerComposer.startReplaceGroup(1734601688);
                                boolean copyChanged = innerComposer.changedInstance(textFieldStateHolder) | innerComposer.changedInstance(mailDetail) | innerComposer.changed(index);
                                Object copy = innerComposer.rememberedValue();
                                if (copyChanged || copy == Composer.Companion.getEmpty()) {
                                    int position = index;
                                    copy = (Function0<Unit>) () -> copyBccAddress(textFieldStateHolder, mailDetail, position, mutableState);
                                    innerComposer.updateRememberedValue(copy);
                                }
                                Function0 copyCallback = (Function0) copy;
                                innerComposer.endReplaceGroup();
                                innerComposer.startReplaceGroup(1734581086);
                                boolean openChanged = innerComposer.changedInstance(context) | innerComposer.changedInstance(mailDetail) | innerComposer.changed(index) | innerComposer.changed(onDismiss);
                                Object open = innerComposer.rememberedValue();
                                if (openChanged || open == Composer.Companion.getEmpty()) {
                                    int position = index;
                                    open = (Function0<Unit>) () -> openBccMail(context, mailDetail, position, onDismiss);
                                    innerComposer.updateRememberedValue(open);
                                }
                                Function0 openCallback = (Function0) open;
                                innerComposer.endReplaceGroup();
                                Modifier clickModifier = ClickableKt.h(actionModifier, false, null, null, null, copyCallback, null, openCallback, 47, null);
                                Z.h1_2.c(addressText, clickModifier, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, addressStyle, innerComposer, 0, 0, 131068);
                                index = nextIndex;
                            }
                            innerComposer.endReplaceGroup();
                            // Closes the Bcc column and then the Bcc row node.
                            innerComposer.endNode();
                            innerComposer.endNode();
                        }
                    }
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }

                // Entry point of the Function2 that the composable lambda calls. It unboxes the
                // flags and forwards to content, which emits the dialog body.
                @Override
                public Object invoke(Object composerArg, Object flagsArg) {
                    content((Composer) composerArg, ((Number) flagsArg).intValue());
                    return Unit.INSTANCE;
                }
            }, composer, 54), composer, 0, 12582912, 128637);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        // endRestartGroup returns a scope only when this composition read state that can
        // invalidate it. The registered lambda re-enters the composable with the original
        // arguments and flags.
        ScopeUpdateScope updateScope = composer.endRestartGroup();
        if (updateScope != null) {
            updateScope.updateScope((Function2<Composer, Integer, Unit>) (scopeComposer, force) -> updateSenderDetailsDialog(mailDetail, snackbarHostState, onDismiss, changed, scopeComposer, (int) force));
        }
    }

    public static final List formatAddressList(List list, boolean darkTheme) {
        Iterable iterable = (Iterable) list;
        // Pre-sizes the result with the collection's size when it is a Collection, or with 10
        // otherwise.
        ArrayList arrayList = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(iterable, 10));
        int index = 0;
        for (Object item : iterable) {
            int nextIndex = index + 1;
            // Guards against the hand-counted index wrapping negative; the index is needed to spot
            // the last entry.
            if (index < 0) {
                kotlin.collections.CollectionsKt.throwIndexOverflow();
            }
            MessageAddressUiModel messageAddressUiModel = (MessageAddressUiModel) item;
            AnnotatedString.Builder builder = new AnnotatedString.Builder(0, 1, null);
            // Recipients use getName here, while the sender text uses getDisplayName. The same
            // name-versus-address rule decides whether brackets are added.
            if (hasDistinctName(messageAddressUiModel.getName(), messageAddressUiModel.getEmail())) {
                builder.append(messageAddressUiModel.getName() + " <");
            }
            // The style is pushed for the email alone, so the name, brackets and comma keep the
            // default colour.
            int styleIndex = builder.pushStyle(new SpanStyle(!darkTheme ? AppColors.addressLight() : AppColors.addressDark(), 0L, null, null, null, null, null, 0L, null, null, null, 0L, null, null, null, null, 65534, null));
            try {
                builder.append(messageAddressUiModel.getEmail());
                Unit unit = Unit.INSTANCE;
            } finally {
                // The finally block ensures the pushed style is popped even if appending the email
                // throws.
                builder.pop(styleIndex);
            }
            if (hasDistinctName(messageAddressUiModel.getName(), messageAddressUiModel.getEmail())) {
                builder.append(">");
            }
            // Separate all but the last entry with a comma.
            if (index < list.size() - 1) {
                // Example: with three entries, indexes 0 and 1 get a comma and index 2 does not. A
                // single entry never gets one.
                builder.append(",");
            }
            // Each entry's text is added in input order, so list positions match the indexes used
            // by the callbacks.
            arrayList.add(builder.toAnnotatedString());
            index = nextIndex;
        }
        return arrayList;
    }

    /**
     * Reads the shared flag. Reading it during composition records a dependency, so a copy that
     * sets it to true causes recomposition and the snackbar request.
     */
    public static final boolean isDetailsExpanded(MutableState state) {
        return ((Boolean) state.getValue()).booleanValue();
    }

    /**
     * Used as the dialog's confirm callback. The Boolean is ignored, and onDismiss is invoked
     * unconditionally.
     */
    public static final Unit onDismissChange(Function0 function0, boolean z) {
        function0.invoke();
        return Unit.INSTANCE;
    }

    /**
     * Used as the dialog's second callback. Its body matches onDismissChange: it ignores the
     * Boolean and invokes onDismiss.
     */
    public static final Unit onDetailsChange(Function0 function0, boolean z) {
        function0.invoke();
        return Unit.INSTANCE;
    }

    /**
     * Restart entry registered with the scope. It sets bit 0 on the stored flags before
     * re-entering, so the restarted call is not treated as fully unchanged. The incoming i2 is not
     * used.
     */
    public static final Unit updateSenderDetailsDialog(MailDetailUiModel mailDetailUiModel, SnackbarHostState snackbarHostState, Function0 function0, int i, Composer composer, int i2) {
        SenderDetailsDialog(mailDetailUiModel, snackbarHostState, function0, composer, RecomposeScopeImplKt.updateChangedFlags(i | 1));
        return Unit.INSTANCE;
    }

    /**
     * Writes the boxed Boolean into the snapshot state; compositions that read it, such as the
     * snackbar check, are then invalidated.
     */
    public static final void setExpanded(MutableState state, boolean z) {
        state.setValue(Boolean.valueOf(z));
    }

    /**
     * Dismiss action of the snackbar. It sets the flag to false so the branch that requests the
     * snackbar is not taken again until the next copy.
     */
    public static final Unit collapseDetails(MutableState state) {
        setExpanded(state, false);
        return Unit.INSTANCE;
    }

    // Turns "Name <address>" into "Name ; address" for the content description.
    public static final String normalizeAddress(String str) {
        return Wd.A_2.N(Wd.A_2.N(Wd.A_2.N(str, " <", " ; ", false, 4, null), "<", "", false, 4, null), ">", "", false, 4, null);
    }

    // True when a name is present and differs from the address.
    public static final boolean hasDistinctName(String str, String str2) {
        // The comparison is exact and case-sensitive. Examples: ("Ann", "ann@x") is true;
        // ("ann@x", "ann@x") is false; ("Ann@x", "ann@x") is true; an empty or null name is false.
        return (str == null || str.length() <= 0 || Intrinsics.areEqual(str, str2)) ? false : true;
    }

    /**
     * Called by every copy callback with true, which goes through setExpanded to raise the
     * snackbar flag.
     */
    public static final void changeExpanded(MutableState state, boolean z) {
        setExpanded(state, z);
    }

    /**
     * Every content-description setter calls this with the plain text of an address line, and it
     * delegates to normalizeAddress.
     */
    public static final String formatAddress(String str) {
        return normalizeAddress(str);
    }
}
