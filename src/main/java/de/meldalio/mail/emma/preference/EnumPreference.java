/*
 * List setting over the constants of one enum type that implements Labeled. Construction fills the
 * choice list with each constant's label text as the shown entry and its name as the stored value.
 * Typed getters and setters convert between constants and stored names, and a listener adapter
 * hands typed values to callers. While auto summary is on, each value change also writes the
 * current constant's label into the summary.
 */
package de.meldalio.mail.emma.preference;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import mail.telekom.de.util.FontApplicable;
import mail.telekom.de.util.FontHelper;
import de.meldalio.mail.util.Labeled;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

public abstract class EnumPreference<T extends Enum<T> & Labeled> extends android.preference.ListPreference
    implements FontApplicable
{
    /**
     * Typed form of the change listener; returning false rejects the new value, as a framework
     * change listener does.
     */
    @FunctionalInterface
    public interface OnEnumPreferenceChangeListener<T extends Enum<T> & Labeled>
    {
        boolean onPreferenceChange(EnumPreference<T> preference, T newValue);
    }

    public final Class<T> enumClazz;
    /**
     * Off by default; while on, setValue, setValueIndex, setEnumValue and a positive dialog close
     * each rewrite the summary.
     */
    public boolean autoUpdateSummary = false;

    public EnumPreference(Class<T> enumClazz, Context context)
    {
        super(context);
        this.enumClazz = enumClazz;
        setEntriesAndValues(this.enumClazz);
    }

    public EnumPreference(Class<T> enumClazz, Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.enumClazz = enumClazz;
        setEntriesAndValues(this.enumClazz);
    }

    @TargetApi(21)
    public EnumPreference(Class<T> enumClazz, Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.enumClazz = enumClazz;
        setEntriesAndValues(this.enumClazz);
    }

    @TargetApi(21)
    public EnumPreference(Class<T> enumClazz, Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.enumClazz = enumClazz;
        setEntriesAndValues(this.enumClazz);
    }

    private void setEntriesAndValues(Class<T> enumClazz)
    {
        Context context = getContext();

        List<String> entries = new ArrayList<>();
        List<String> values = new ArrayList<>();

        // EnumSet iterates in ordinal order, so entries and values line up index by index: the
        // constant at ordinal 2 comes third in both arrays, shown as its label text and stored as
        // its name.
        for (T value : EnumSet.allOf(enumClazz))
        {
            entries.add(context.getString(value.getLabelId()));
            values.add(value.name());
        }

        setEntries(entries.toArray(new String[0]));
        setEntryValues(values.toArray(new String[0]));
    }

    /**
     * Retrieves the current value.
     *
     * @return
     *         value
     */
    public T getEnumValue()
    {
        String value = getValue();
        // Requires a stored value that names a constant of enumClazz; a missing value or an
        // unknown name makes Enum.valueOf throw instead of returning.
        return Enum.valueOf(enumClazz, value);
    }

    /**
     * Sets the new value.
     *
     * @param value
     *         the value to set
     */
    public void setEnumValue(final T value)
    {
        setValue(value.name());
        if (autoUpdateSummary)
        {
            setSummary(value);
        }
    }

    public void setOnEnumPreferenceChangeListener(OnEnumPreferenceChangeListener<T> listener)
    {
        if (listener == null)
        {
            setOnPreferenceChangeListener(null);
            return;
        }
        // The framework passes the chosen entry value, which is a constant name, so it is turned
        // back into the constant before the typed listener decides.
        setOnPreferenceChangeListener((preference, newValue) -> {
            T enumValue = Enum.valueOf(enumClazz, (String) newValue);
            return listener.onPreferenceChange((EnumPreference<T>) preference, enumValue);
        });
    }

    /**
     * Chosen over the framework's setSummary(CharSequence) because T is not a CharSequence; it
     * writes the constant's label text and ignores null.
     */
    private void setSummary(T value)
    {
        if (value != null)
        {
            setSummary(getContext().getString(value.getLabelId()));
        }
    }

    public boolean isAutoUpdateSummary()
    {
        return this.autoUpdateSummary;
    }

    public void setAutoUpdateSummary(boolean autoUpdateSummary)
    {
        this.autoUpdateSummary = autoUpdateSummary;
        // Turning the flag on refreshes the summary at once, which needs a stored value for
        // getEnumValue.
        if (this.autoUpdateSummary)
        {
            setSummary(getEnumValue());
        }
    }

    @Override
    public View onCreateView(ViewGroup parent)
    {
        return applyFont(super.onCreateView(parent), null);
    }

    @Override
    public View applyFont(View view, String fontName)
    {
        if (fontName == null)
        {
            return FontHelper.applyDefaultFont(view);
        }
        else
        {
            return FontHelper.applyFont(view, fontName);
        }
    }

    @Override
    public void setValue(String value)
    {
        super.setValue(value);
        if (autoUpdateSummary)
        {
            setSummary(getEnumValue());
        }
    }

    @Override
    public void setValueIndex(int index)
    {
        super.setValueIndex(index);
        if (autoUpdateSummary)
        {
            setSummary(getEnumValue());
        }
    }

    @Override
    public void onDialogClosed(boolean positiveResult)
    {
        super.onDialogClosed(positiveResult);
        // Only an accepted choice refreshes the summary; a cancelled dialog keeps the previous
        // label.
        if (positiveResult)
        {
            if (autoUpdateSummary)
            {
                setSummary(getEnumValue());
            }
        }
    }
}
