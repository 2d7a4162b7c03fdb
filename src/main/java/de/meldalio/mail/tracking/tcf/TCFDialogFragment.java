/*
 * Fragment that shows the tcf_dialog layout. A static Companion holder hands out new instances and
 * exposes the fully qualified class name, which the static initializer stores in FRAGMENT_NAME
 * when the class loads.
 */
package de.meldalio.mail.tracking.tcf;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.meldalio.mail.R;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import de.meldalio.mail.dagger.Injectable;

public final class TCFDialogFragment
        extends Fragment
        implements Injectable
{
    public static final Companion Companion = new Companion(null);
    /**
     * Fully qualified class name, e.g. de.meldalio.mail.tracking.tcf.TCFDialogFragment; assigned
     * once in the static block below.
     */
    public static final String FRAGMENT_NAME;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // attachToRoot is false because the container only supplies layout parameters; the
        // fragment framework adds the returned view itself.
        return inflater.inflate(R.layout.tcf_dialog, container, false);
    }

    public static final class Companion
    {
        public Companion() {}

        public final String getFRAGMENT_NAME()
        {
            return TCFDialogFragment.FRAGMENT_NAME;
        }

        public final TCFDialogFragment newInstance()
        {
            return new TCFDialogFragment();
        }

        // Constructor taking the Kotlin default-constructor marker.
        public Companion(DefaultConstructorMarker marker)
        {
            this();
        }
    }

    static
    {
        String className = TCFDialogFragment.class.getName();
        Intrinsics.checkNotNullExpressionValue(className, "TCFDialogFragment::class.java.name");
        FRAGMENT_NAME = className;
    }
}
