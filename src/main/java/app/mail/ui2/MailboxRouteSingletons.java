/*
 * Gathers the content lambdas of the mailbox screen in one holder: each static field wraps a
 * singleton from this package with c_2.c, using the same integer key that singleton passes to
 * traceEventStart, plus false. The nine Function3 fields hold button-row content and are read
 * directly. The three Function2 fields also have getters.
 */
package app.mail.ui2;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import app.runtime.support.c_2;

/* compiled from: MailboxRoute.kt */
public final class MailboxRouteSingletons {
    public static final MailboxRouteSingletons INSTANCE = new MailboxRouteSingletons();
    /**
     * Each key here equals the trace key inside the wrapped class, for example -429562134 in
     * InvalidateAccessTokenLambda, so a key changed on one side no longer matches the other.
     */
    public static Function3 lambda$invalidateAccessTokenButton$1 = c_2.c(-429562134, false, InvalidateAccessTokenLambda.INSTANCE);
    public static Function3 lambda$invalidateRefreshTokenButton$1 = c_2.c(801715041, false, InvalidateRefreshTokenLambda.INSTANCE);
    public static Function3 lambda$resetFoldersButton$1 = c_2.c(1887072866, false, ResetFoldersLambda.INSTANCE);
    public static Function3 lambda$removeAdvertisingTypeButton$1 = c_2.c(-1322536605, false, RemoveAdvertisingTypeLambda.INSTANCE);
    public static Function3 lambda$forceBackgroundSyncButton$1 = c_2.c(-237178780, false, ForceBackgroundSyncLambda.INSTANCE);
    public static Function3 lambda$resetSyneRenSeenButton$1 = c_2.c(1933536870, false, ResetSyneRenSeenLambda.INSTANCE);
    public static Function3 lambda$showMigrationScreenButton$1 = c_2.c(-1276072601, false, ShowMigrationScreenLambda.INSTANCE);
    public static Function3 lambda$showTippBoxCampaignButton$1 = c_2.c(-190714776, false, ShowTippBoxCampaignLambda.INSTANCE);
    public static Function3 lambda$resetContractChangePopupButton$1 = c_2.c(894643049, false, ResetContractChangePopupLambda.INSTANCE);
    /**
     * Fields are static and not final, so assigning one of them changes what its getter returns
     * from then on.
     */
    public static Function2 lambda$emptyContent$1 = c_2.c(1214397434, false, EmptyLambda.INSTANCE);
    public static Function2 lambda$unknownPageContent$1 = c_2.c(423164644, false, UnknownPageLambda.INSTANCE);
    /**
     * Wraps UnknownPageLambdaTwo, which has the same "Unknown page" text as UnknownPageLambda but
     * its own key, 653349307, so the two stay distinct entries.
     */
    public static Function2 lambda$_unknownPageContent$1 = c_2.c(653349307, false, UnknownPageLambdaTwo.INSTANCE);

    /**
     * Returns the current value of the static field with no copying or lazy creation; the same
     * holds for the two getters below.
     */
    public final Function2 getEmptyContent() {
        return lambda$emptyContent$1;
    }

    public final Function2 getUnknownPageContent() {
        return lambda$unknownPageContent$1;
    }

    public final Function2 getUnknownPageContentTwo() {
        return lambda$_unknownPageContent$1;
    }
}
