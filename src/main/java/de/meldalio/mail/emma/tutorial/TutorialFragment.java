/*
 * Shows one tutorial screen with an image, a title and a description taken from a TutorialData.
 * Companion.newInstance stores the data as a Parcelable under "param1" in the fragment arguments,
 * onCreate reads it back, and onViewCreated resolves the image and texts against the current
 * Context.
 */
package de.meldalio.mail.emma.tutorial;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import de.meldalio.mail.R;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class TutorialFragment extends Fragment {
    public static final TutorialFragment.Companion Companion = new TutorialFragment.Companion(null);
    public TutorialData tutorialData;

    public static final TutorialFragment newInstance(TutorialData tutorialData) {
        return Companion.newInstance(tutorialData);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = this.getArguments();
        if (arguments != null) {
            // The key must match the one written in Companion.newInstance; arguments are restored
            // with the fragment when the framework recreates it.
            this.tutorialData = (TutorialData)arguments.getParcelable("param1");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(R.layout.fragment_tutorial, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without arguments or an attached Context the views keep the layout's defaults.
        if (this.getContext() != null && this.tutorialData != null) {
            ((ImageView)this.getView().findViewById(R.id.tutorial_iv_logo)).setImageResource(this.tutorialData.imageIdFromResource(getContext()));

            TextView textView = (TextView)this.getView().findViewById(R.id.tutorial_tv_title);
            textView.setText(tutorialData.titleFromResource(getContext()));
            textView = (TextView)this.getView().findViewById(R.id.tutorial_tv_description);
            textView.setText(tutorialData.descriptionFromResource(getContext()));
        }

    }

    public static final class Companion {
        public final TutorialFragment newInstance(TutorialData tutorialData) {
            TutorialFragment fragment = new TutorialFragment();
            Bundle args = new Bundle();
            // The same key that onCreate reads back.
            args.putParcelable("param1", tutorialData);
            fragment.setArguments(args);
            return fragment;
        }

        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
