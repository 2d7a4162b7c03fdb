package com.zenleren.sdk.tracking.d360.inbox;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs jobs one at a time on the AsyncTask background thread. Completion callbacks run on the UI
 * thread only after every job has finished.
 */
public class MessageProcessingTask extends AsyncTask<MessageProcessingTask.MessageProcessInterface, Void, List<MessageProcessingTask.MessageProcessInterface>> {


    @Override
    public List<MessageProcessInterface> doInBackground(MessageProcessInterface... data) {

        List<MessageProcessInterface> doneTickets = new ArrayList<>();

        // run each job one after another on the background thread
        for (MessageProcessInterface singleTask : data) {
            // If a job throws, the remaining jobs are skipped and no finished callbacks run.
            singleTask.startProcessing();

            // add to ticket list to know that this job was executed
            doneTickets.add(singleTask);
        }

        return doneTickets;
    }


    @Override
    public void onPostExecute(List<MessageProcessInterface> doneTickets) {

        // after the processing completed for each job, notify it on the UI thread
        for (MessageProcessInterface ticket : doneTickets) {
            // Callbacks fire in the same order the jobs were passed in.
            ticket.onProcessingFinished();
        }
    }


    public interface MessageProcessInterface {

        void startProcessing();

        void onProcessingFinished();
    }
}
