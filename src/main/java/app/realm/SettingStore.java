package app.realm;

import kotlinx.coroutines.flow.Flow;

import kotlin.coroutines.Continuation;

/**
 * Each call takes one typed argument or none, plus a continuation. observeSettings is the only one
 * that returns Flow.
 */
public interface SettingStore {
    Object clearSettings(Continuation continuation);

    Object getBooleanSetting(boolean value, Continuation continuation);

    Object getIntSetting(int value, Continuation continuation);

    Object getStringSetting(String str, Continuation continuation);

    Flow observeSettings();

    Object removeStringSetting(String str, Continuation continuation);

    Object setBooleanSetting(boolean value, Continuation continuation);

    Object setIntSetting(int value, Continuation continuation);

    Object setStringSetting(String str, Continuation continuation);

    Object toggleBooleanSetting(boolean value, Continuation continuation);
}
