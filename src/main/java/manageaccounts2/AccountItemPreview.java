/*
 * Builds a fixed sample account and renders one ManageAccountItem for it, as a Composable body
 * reached through Function2 with a Composer and an int flag word. invoke unboxes the two arguments
 * and hands them to renderPreview. The four callbacks given to the item do nothing. Each is built
 * only while its remembered slot is still empty, then stored, so later runs reuse the same
 * instance.
 */
package manageaccounts2;

import kotlin.jvm.internal.Intrinsics;

import mail.model2.AccountEntity;
import mail.model2.AccountTerminationState;
import mail.model2.AdvertisingLevel;
import mail.model2.ImageResizeSetting;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlin.collections.CollectionsKt;

/* compiled from: ManageAccountsItem.kt */
public final class AccountItemPreview implements Function2 {
    /**
     * Shared instance; the class has no other fields, so one object serves every call.
     */
    public static final AccountItemPreview INSTANCE = new AccountItemPreview();

    /**
     * No-op handler for the first account callback; it only rejects a null argument. The next two
     * handlers are identical.
     */
    public static final Unit invoke$lambda$1$lambda$0(AccountEntity it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return Unit.INSTANCE;
    }

    public static final Unit invoke$lambda$3$lambda$2(AccountEntity it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return Unit.INSTANCE;
    }

    public static final Unit invoke$lambda$5$lambda$4(AccountEntity it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return Unit.INSTANCE;
    }

    /**
     * No-op for the parameterless callback passed last to ManageAccountItem.
     */
    public static final Unit invoke$lambda$7$lambda$6() {
        return Unit.INSTANCE;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        // The flag word arrives boxed as a Number and is unboxed before the call.
        renderPreview((Composer) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }

    public final void renderPreview(Composer $composer, int $changed) {
        // When the low two bits of $changed equal 2 and i() returns true, J() is called and the
        // method returns without building anything.
        if (($changed & 3) == 2 && $composer.i()) {
            $composer.J();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-534435835, $changed, -1, "de.meldalio.mail.ui.mail.manageaccounts.compose.ComposableSingletons$ManageAccountsItemKt.lambda-3.<anonymous> (ManageAccountsItem.kt:227)");
        }
        // Sample account with an empty list, AdvertisingLevel.DEFAULT, AccountTerminationState.NO
        // and ImageResizeSetting.ASK_EVERY_TIME. The remaining booleans, numbers and nulls fill
        // the constructor positions.
        AccountEntity accountEntity = new AccountEntity("23-34-ASDSAD-23423423423", "jane.doe@mail.example", "Test acc", 10, CollectionsKt.emptyList(), AdvertisingLevel.DEFAULT, null, null, false, false, false, false, false, false, false, false, true, AccountTerminationState.NO, null, null, true, true, true, 6, ImageResizeSetting.ASK_EVERY_TIME, true, "", null, false, false, null, null, null);
        // Each S()/M() pair brackets one cached callback. A() reads the slot, and a new lambda is
        // built and passed to q() only when that value equals composerCompanion.a().
        $composer.S(-1229910931);
        Object rememberedFirst = $composer.A();
        Composer.Companion composerCompanion = Composer.a;
        if (rememberedFirst == composerCompanion.a()) {
            rememberedFirst = (Function1<AccountEntity, Unit>) account -> invoke$lambda$1$lambda$0(account);
            $composer.q(rememberedFirst);
        }
        Function1 firstCallback = (Function1) rememberedFirst;
        $composer.M();
        $composer.S(-1229910803);
        Object rememberedSecond = $composer.A();
        if (rememberedSecond == composerCompanion.a()) {
            rememberedSecond = (Function1<AccountEntity, Unit>) account -> invoke$lambda$3$lambda$2(account);
            $composer.q(rememberedSecond);
        }
        Function1 secondCallback = (Function1) rememberedSecond;
        $composer.M();
        $composer.S(-1229910675);
        Object rememberedThird = $composer.A();
        if (rememberedThird == composerCompanion.a()) {
            rememberedThird = (Function1<AccountEntity, Unit>) account -> invoke$lambda$5$lambda$4(account);
            $composer.q(rememberedThird);
        }
        Function1 thirdCallback = (Function1) rememberedThird;
        $composer.M();
        $composer.S(-1229910355);
        Object rememberedNoArg = $composer.A();
        if (rememberedNoArg == composerCompanion.a()) {
            rememberedNoArg = (Function0<Unit>) () -> invoke$lambda$7$lambda$6();
            $composer.q(rememberedNoArg);
        }
        $composer.M();
        // Passes the account, the three one-argument callbacks, a literal true and the no-arg
        // callback, with the constant flag word 224688.
        ManageAccountItemKt.ManageAccountItem(accountEntity, firstCallback, secondCallback, thirdCallback, true, (Function0) rememberedNoArg, $composer, 224688);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}
