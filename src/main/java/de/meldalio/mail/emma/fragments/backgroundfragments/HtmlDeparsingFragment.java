/*
 * Converts an HTML mail body to plain text off the main thread and hands the text to the compose
 * screen. newInstance stores the body in the arguments. onCreate reads it, retains the instance
 * and starts a ParseHtmlTask, and onDestroy cancels that task. The task reports through
 * mCallbacks, which onAttach sets and onDetach clears, and then removes this fragment.
 */
package de.meldalio.mail.emma.fragments.backgroundfragments;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;

import de.meldalio.mail.emma.activities.ComposeActivity;
import de.meldalio.mail.emma.fragments.EmailComposeFragment;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

/**
 * This fragment runs an AsyncTask which deparses a HTML String into plain text.
 */

public class HtmlDeparsingFragment extends Fragment {

    public static final String TAG = HtmlDeparsingFragment.class.getSimpleName();

    public static final String KEY_BODY_TO_PARSE = "KEY_BODY_TO_PARSE";

    public HtmlDeparsingFragmentCallbacks mCallbacks;
    /**
     * True from start until the task finishes or is cancelled; it guards start and cancel so at
     * most one task runs per instance.
     */
    public boolean mRunning;
    public String htmlToParse;
    public ParseHtmlTask mTask;

    /**
     * No-arg constructor
     */
    public HtmlDeparsingFragment() {
    }

    /**
     * Factory, stores the given HTML body in the fragment's arguments
     */
    public static HtmlDeparsingFragment newInstance(String bodyToParse) {
        HtmlDeparsingFragment f = new HtmlDeparsingFragment();
        Bundle args = new Bundle();
        args.putString(KEY_BODY_TO_PARSE, bodyToParse);
        f.setArguments(args);
        return f;
    }

    /**
     * Start task
     */
    private void start() {
        if (!mRunning) {
            mTask = new ParseHtmlTask();
            mTask.execute(htmlToParse);
            mRunning = true;
        }
    }

    /**
     * Cancel task
     */
    private void cancel() {
        if (mRunning) {
            // cancel(false) does not interrupt a running parse; it suppresses onPostExecute, and
            // onCancelled clears the flag.
            mTask.cancel(false);
            mTask = null;
            mRunning = false;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Only a ComposeActivity that currently has a compose fragment supplies callbacks;
        // otherwise mCallbacks stays null and the result is dropped.
        if(activity instanceof ComposeActivity) {
            EmailComposeFragment composeFragment = ((ComposeActivity)activity).getComposeFragment();
            if(composeFragment != null) {
                mCallbacks = composeFragment;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining keeps the running task across activity recreation, and onAttach then points
        // mCallbacks at the new compose fragment.
        setRetainInstance(true);
        Bundle args = this.getArguments();
        // Arguments must be set, as newInstance does. A null or empty body makes the task return
        // null.
        htmlToParse = args.getString(KEY_BODY_TO_PARSE);
        start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancel();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so a result arriving while detached is not delivered to a fragment of an old
        // activity.
        mCallbacks = null;
    }

    /**
     * Callback interface through which the fragment reports the task's result.
     */
    @FunctionalInterface
    public interface HtmlDeparsingFragmentCallbacks {
        void onPostExecute(String s);
    }

    /**
     * This AsyncTask deparses a given HTML string by parsing it with Jsoup and
     * converting the body element to text with Html.fromHtml.
     */
    public class ParseHtmlTask extends AsyncTask<String, Integer, String> {

        private ParseHtmlTask() {
        }

        @Override
        public void onCancelled() {
            mRunning = false;
        }

        @Override
        public void onPreExecute() {
            mRunning = true;
        }

        @Override
        public String doInBackground(String... params) {
            String deparsedString = null;
            // Jsoup places parsed input in a document with a body element, so index 0 exists.
            // Html.fromHtml then flattens that element's HTML to text.
            if (!TextUtils.isEmpty(params[0])) {
                Document doc = Jsoup.parse(params[0]);
                Element element = doc.getElementsByTag("body").get(0);
                deparsedString = Html.fromHtml(element.toString()).toString();
            }
            return deparsedString;
        }

        @Override
        public void onPostExecute(String result) {
            if (mCallbacks != null) {
                mCallbacks.onPostExecute(result);
            }
            mRunning = false;
            // Removal is skipped while detached. commitAllowingStateLoss lets it proceed even
            // after the activity has saved its state.
            if (getActivity() != null) {
                getActivity().getSupportFragmentManager().beginTransaction().remove(HtmlDeparsingFragment.this).commitAllowingStateLoss();
            }
        }
    }
}
