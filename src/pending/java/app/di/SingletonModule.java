package app.di;

import Cc.O_2;

import app.account.AccountMigration;
import app.account.AccountSyncer;

import accounts.AccountManager;

import data.AccountRepository;
import mail.sync.AppSettingRepository;

import hf.d_2;
import hf.e_2;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import lf.a_2;

import mail.notification.NotificationRepository;

import pc.v_2;

import qf.b_2;

public abstract class SingletonModule {
    public static final a_2 module = b_2.b(false, (Function1<a_2, Unit>) module -> {
        return declareServices(module);
    }, 1, (Object) null);

    public static final a_2 getModule() {
        return module;
    }

    // Registers AccountSyncer as a singleton definition in the module.
    public static final Unit declareServices(a_2 $this$module) {
        Cc.s_2.g($this$module, "$this$module");
        Function2<pf.a_2, mf.a_2, AccountSyncer> createService = (scope, params) -> {
            return createService(scope, params);
        };
        nf.c_2 qualifier = of.c_2.e.a();
        // Singleton kind uses the jf.d_2 wrapper, where factories use jf.a_2.
        d_2 kind = d_2.Singleton;
        List list = v_2.m();
        hf.a_2 definition = new hf.a_2(qualifier, O_2.b(AccountSyncer.class), null, createService, kind, list);
        jf.d_2 instance = new jf.d_2(definition);
        $this$module.f(instance);
        // The instance is always added through f, but is passed to g only when e() is true.
        if ($this$module.e()) {
            $this$module.g(instance);
        }
        new e_2($this$module, instance);
        return Unit.INSTANCE;
    }

    /**
     * Although AccountSyncer is the registered type, an AccountMigration is built. Every
     * AccountSyncer lookup, including LoginViewModel's, receives that subclass instance.
     */
    public static final AccountSyncer createService(pf.a_2 $this$single, mf.a_2 it) {
        Cc.s_2.g($this$single, "$this$single");
        Cc.s_2.g(it, "it");
        return new AccountMigration((AccountManager) $this$single.b(O_2.b(AccountManager.class), null, null), (AccountRepository) $this$single.b(O_2.b(AccountRepository.class), null, null), (NotificationRepository) $this$single.b(O_2.b(NotificationRepository.class), null, null), (AppSettingRepository) $this$single.b(O_2.b(AppSettingRepository.class), null, null));
    }
}
