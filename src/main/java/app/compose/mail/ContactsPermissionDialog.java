/*
 * Shows the contacts-permission dialog through AppDialog, using five strings obtained from
 * StringIds for the title, the text and three buttons. onSettings and onDismiss are passed through
 * unchanged. Change bits for the two callbacks are computed into dirty before the body runs. When
 * dirty shows neither callback changed and startRestartGroup.i() is true, the body is replaced by
 * J(). Afterwards a lambda is handed to the scope from k() that calls
 * ContactsPermissionDialogWrapper with the same callbacks and the incoming i.
 */
package app.compose.mail;

import kotlin.jvm.internal.Intrinsics;

import androidx.compose.ui.res.StringResources_androidKt;

import app.uicommon.composable.AppDialogKt;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import app.resources.StringIds;

public abstract class ContactsPermissionDialog {
    public static final void ContactsPermissionDialog(final Function1 onDismiss, final Function1 onSettings, Composer composer, final int i) {
        int dirty;
        Intrinsics.checkNotNullParameter(onDismiss, "onDismiss");
        Intrinsics.checkNotNullParameter(onSettings, "onSettings");
        Composer startRestartGroup = composer.h(-292024241);
        // Each callback gets its own two-bit field: onDismiss uses 4 or 2 and onSettings uses 32
        // or 16, chosen by C(). A field is filled only when its bits in i are clear.
        if ((i & 6) == 0) {
            dirty = (startRestartGroup.C(onDismiss) ? 4 : 2) | i;
        } else {
            dirty = i;
        }
        if ((i & 48) == 0) {
            dirty |= startRestartGroup.C(onSettings) ? 32 : 16;
        }
        // The body runs unless (dirty & 19) == 18 and i() is true. For example, dirty = 2 | 16 =
        // 18 can skip, but any 4 or 32 bit forces the body.
        if ((dirty & 19) != 18 || !startRestartGroup.i()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-292024241, dirty, -1, "com.example.mail.ui.mail.composemail.compose.ContactsPermissionDialog (ContactsPermissionDialog.kt:11)");
            }
            String title = StringResources_androidKt.b(StringIds.compose_mail_contacts_permission_title, startRestartGroup, 0);
            String stringResource = StringResources_androidKt.b(StringIds.compose_mail_contacts_permission_text, startRestartGroup, 0);
            String notNow = StringResources_androidKt.b(StringIds.detail_not_now_m, startRestartGroup, 0);
            String no = StringResources_androidKt.b(StringIds.main_no, startRestartGroup, 0);
            String settings = StringResources_androidKt.b(StringIds.dialogs_title_settings_z, startRestartGroup, 0);
            // The last flag word moves the callbacks' bits into AppDialog's layout. dirty >> 3 &
            // 14 moves onSettings down and dirty << 6 & 896 moves onDismiss up. For example, dirty
            // = 36 gives 4 | 48 | 256 = 308.
            AppDialogKt.AppDialog(null, title, null, stringResource, null, no, notNow, null, Boolean.FALSE, settings, onSettings, false, onDismiss, false, null, false, null, startRestartGroup, 100663296, dirty >> 3 & 14 | 48 | (dirty << 6 & 896), 123029);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            startRestartGroup.J();
        }
        // Registration is skipped when k() returns null. The lambda captures the incoming i, not
        // dirty.
        ScopeUpdateScope endRestartGroup = startRestartGroup.k();
        if (endRestartGroup != null) {
            endRestartGroup.a(new Function2() {
                @Override
                public final Object invoke(Object obj, Object obj2) {
                    return ContactsPermissionDialog.ContactsPermissionDialogWrapper(onDismiss, onSettings, i, (Composer) obj, ((Integer) obj2).intValue());
                }
            });
        }
    }

    /**
     * Matches the parameter shape the registered Function2 expects, and ignores i2.
     */
    public static final Unit ContactsPermissionDialogWrapper(Function1 onDismiss, Function1 onSettings, int i, Composer composer, int i2) {
        // ORs bit 1 into the original flags before passing them through updateChangedFlags.
        ContactsPermissionDialog(onDismiss, onSettings, composer, RecomposeScopeImplKt.updateChangedFlags(i | 1));
        return Unit.INSTANCE;
    }
}
