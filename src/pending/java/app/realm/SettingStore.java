package app.realm;

import de.f_2;

import sc.e_2;

/**
 * Each call takes one typed argument or none, plus a continuation. observeSettings is the only one
 * that returns f_2.
 */
public interface SettingStore {
    Object clearSettings(e_2 continuation);

    Object getBooleanSetting(boolean value, e_2 continuation);

    Object getIntSetting(int value, e_2 continuation);

    Object getStringSetting(String str, e_2 continuation);

    f_2 observeSettings();

    Object removeStringSetting(String str, e_2 continuation);

    Object setBooleanSetting(boolean value, e_2 continuation);

    Object setIntSetting(int value, e_2 continuation);

    Object setStringSetting(String str, e_2 continuation);

    Object toggleBooleanSetting(boolean value, e_2 continuation);
}
