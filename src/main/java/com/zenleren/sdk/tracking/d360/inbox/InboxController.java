/*
 * Queues inbox message work (fetching, state updates, removals, saving pushed messages and purging
 * old ones) on a database controller that hands each callback an InboxMessageGateway, or calls
 * onFail when no gateway is available. Reads run in an AsyncTask that converts stored entities
 * into messages. Writes are wrapped in MessageTask subclasses and passed to a
 * MessageProcessingTask, which works through the startProcessing and onProcessingFinished pair of
 * MessageProcessInterface. Each write task changes rows, dismisses system notifications, reports
 * events through InboxEventReporter and ends with onSuccess or onError on the caller's listener.
 * The optional delegate is told about received, purged and tap-updated messages.
 */
package com.zenleren.sdk.tracking.d360.inbox;

import android.content.Context;
import android.os.AsyncTask;

import com.zenleren.sdk.D360InboxFetchRequest;
import com.zenleren.sdk.D360InboxMessage;
import com.zenleren.sdk.D360InboxService;
import com.zenleren.sdk.D360InboxServiceDelegate;
import com.zenleren.sdk.D360Options;
import com.zenleren.sdk.storage.sql.SQLiteDatabaseController;
import com.zenleren.sdk.tracking.d360.action.ActionCallback;
import com.zenleren.sdk.tracking.d360.action.ActionController;
import com.zenleren.sdk.tracking.d360.action.models.Action;
import com.zenleren.sdk.tracking.d360.action.models.ActionChannel;
import com.zenleren.sdk.tracking.d360.notification.NotificationController;
import com.zenleren.sdk.tracking.d360.notification.model.Notification;
import com.zenleren.sdk.tracking.d360.push.PushCallbackInterface;
import com.zenleren.sdk.tracking.d360.storage.InboxMessageEntity;
import com.zenleren.sdk.tracking.d360.storage.InboxMessageGateway;
import com.zenleren.sdk.utils.D360Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;

/**
 * Also acts as a push callback, so that tapping a notification tied to a stored inbox message
 * marks that message read.
 */
public class InboxController implements PushCallbackInterface
{
  public static final String TAG = "InboxController";
  /**
   * Passed into every write task so the tasks can dismiss notifications through
   * NotificationController.
   */
  public Context mContext;
  public SQLiteDatabaseController mDatabaseController;
  public ActionController mActionController;
  public InboxEventReporter mEventReporter;
  /**
   * May be null; onMessageReceived checks it before applying the count limit.
   */
  public D360Options.InboxOptions mOptions;
  /**
   * Stays null until setDelegate is called; every delegate call checks for null first.
   */
  public D360InboxServiceDelegate mDelegate = null;
  
  public InboxController(Context context,
                         D360Options.InboxOptions options,
                         ActionController actionController,
                         SQLiteDatabaseController databaseController,
                         InboxEventReporter eventReporter)
  {
    mContext = context;
    mOptions = options;
    mActionController = actionController;
    mEventReporter = eventReporter;
    mDatabaseController = databaseController;
  }
  
  public D360Options.InboxOptions getOptions()
  {
    return mOptions;
  }
  
  public D360InboxServiceDelegate getDelegate()
  {
    return mDelegate;
  }
  
  /**
   * Returns this so the call can be chained after construction.
   */
  public InboxController setDelegate(D360InboxServiceDelegate delegate)
  {
    mDelegate = delegate;
    return this;
  }
  
  /**
   * Loads a sequence of inbox messages from DB
   *
   * @param fetchRequest - {@link D360InboxFetchRequest} query with the specified fetch properties
   */
  public void fetch(final D360InboxFetchRequest fetchRequest,
                    final D360InboxService.OnMessagesFetchListener fetchListener)
  {
    // The query does not run inside this callback; it is handed to a FetchMessagesTask, so results
    // reach the listener from that task's onPostExecute.
    mDatabaseController.enqueueTask(InboxMessageGateway.class, new SQLiteDatabaseController.TaskCallback<InboxMessageGateway>() {
      @Override
      public void run(InboxMessageGateway databaseGateway)
      {
        new FetchMessagesTask(fetchRequest, databaseGateway, fetchListener).execute();
      }
      
      @Override
      public void onFail()
      {
        // With no gateway the listener gets onError and never onSuccess; a null listener makes the
        // failure silent apart from this log.
        D360Logger.w("[" + TAG + "#fetch()] Unable to fetch inbox messages. No DB connection");
        if (fetchListener != null) {
          fetchListener.onError();
        }
      }
    });
  }
  
  /**
   * Updates the {@link InboxState read/deleted} state of the InboxMessage.
   *
   * NOTE!!! Put the heavy logic into {@link MessageTask#startProcessing()} of each implemented subclass
   *
   * @param message - the {@link InboxMessage} to update
   */
  public void update(final InboxMessage message,
                     final D360InboxMessage.State newState,
                     final D360InboxService.OnMessageCompletionListener updateListener)
  {
    // The write itself is done by MessageUpdateTask, which compares the stored state with the
    // message's state after writing.
    mDatabaseController.enqueueTask(InboxMessageGateway.class, new SQLiteDatabaseController.TaskCallback<InboxMessageGateway>() {
      @Override
      public void run(InboxMessageGateway databaseGateway)
      {
        // The state is set on the in-memory message before the task is built, because
        // MessageUpdateTask reads the target value from mInboxMessage.getState().
        message.setState(newState);
        MessageUpdateTask updateTask = new MessageUpdateTask(mContext, message, databaseGateway, mEventReporter, updateListener);
        // A new MessageProcessingTask is needed for each call; the update task is its only
        // argument.
        new MessageProcessingTask().execute(updateTask);
      }
      
      @Override
      public void onFail()
      {
        D360Logger.w("[" + TAG + "#update()] Unable to update the inbox message. No DB connection while processing the message: " + message);
        if (updateListener != null) {
          updateListener.onError();
        }
      }
    });
  }
  
  /**
   * @param message - {@link InboxMessage} to be removed
   */
  public void remove(final InboxMessage message, final D360InboxService.OnMessageCompletionListener removeListener)
  {
    // Removal is by the message's DB id, looked up in MessageRemoveTask.prepareEntity; a message
    // with no id ends in onError.
    mDatabaseController.enqueueTask(InboxMessageGateway.class, new SQLiteDatabaseController.TaskCallback<InboxMessageGateway>() {
      @Override
      public void run(InboxMessageGateway databaseGateway)
      {
        // The message's notification is dismissed by this task even when the row delete reports
        // failure.
        MessageRemoveTask removeTask = new MessageRemoveTask(mContext, message, databaseGateway, mEventReporter, removeListener);
        new MessageProcessingTask().execute(removeTask);
      }
      
      @Override
      public void onFail()
      {
        D360Logger.w("[" + TAG + "#remove()] Unable to remove inbox message. No DB connection while processing the message: " + message);
        if (removeListener != null) {
          removeListener.onError();
        }
      }
    });
  }
  
  /**
   * Updates a list of messages with the specified {@link InboxState state} in a single time.
   * Only the specified action (read/deleted) will be updated and logged
   *
   * @param messages - list of {@link InboxMessage inbox messages} to be updated
   * @param read - the new read state
   *
   * @see SQLiteDatabaseController
   */
  public void batchUpdateReadState(final List<InboxMessage> messages, final boolean read, final D360InboxService.OnMessageCompletionListener completionListener)
  {
    // Only the read flag is set on the batch task, so the deleted flag of each message is left as
    // it is.
    mDatabaseController.enqueueTask(InboxMessageGateway.class, new SQLiteDatabaseController.TaskCallback<InboxMessageGateway>() {
      @Override
      public void run(InboxMessageGateway databaseGateway)
      {
        BatchMessageUpdateState updateTask = new BatchMessageUpdateState(mContext, messages, databaseGateway, mEventReporter, completionListener);
        // Leaving mSetDeleted as null keeps the deleted branch in
        // BatchMessageUpdateState.startProcessing from running.
        updateTask.setRead(read);
        new MessageProcessingTask().execute(updateTask);
      }
      
      @Override
      public void onFail()
      {
        D360Logger.w("[" + TAG + "#batchUpdateReadState()] Unable to save the message received. No DB connection");
        if (completionListener != null) {
          completionListener.onError();
        }
      }
    });
  }
  
  /**
   * Updates a list of messages with the specified {@link InboxState state} in a single time.
   * Only the specified action (read/deleted) will be updated and logged
   *
   * @param messages - list of {@link InboxMessage inbox messages} to be updated
   * @param deleted - the new deleted state
   *
   * @see SQLiteDatabaseController
   */
  public void batchUpdateDeletedState(final List<InboxMessage> messages,
                                      final boolean deleted,
                                      final D360InboxService.OnMessageCompletionListener completionListener)
  {
    // Mirrors batchUpdateReadState, but sets only the deleted flag.
    mDatabaseController.enqueueTask(InboxMessageGateway.class, new SQLiteDatabaseController.TaskCallback<InboxMessageGateway>() {
      @Override
      public void run(InboxMessageGateway databaseGateway)
      {
        BatchMessageUpdateState updateTask = new BatchMessageUpdateState(mContext, messages, databaseGateway, mEventReporter, completionListener);
        updateTask.setDeleted(deleted);
        new MessageProcessingTask().execute(updateTask);
      }
      
      @Override
      public void onFail()
      {
        D360Logger.w("[" + TAG + "#batchUpdateDeletedStae()] Unable to update inbox messages. No DB connection");
        if (completionListener != null) {
          completionListener.onError();
        }
      }
    });
  }
  
  /**
   * Removes a list of messages in a single time.
   *
   * @param messages - list of {@link InboxMessage inbox messages} to be removed
   *
   * @see SQLiteDatabaseController
   */
  public void remove(final List<InboxMessage> messages, final D360InboxService.OnMessageCompletionListener completionListener)
  {
    // Overload of remove for many messages; the rows are deleted by id in one gateway call instead
    // of one task per message.
    mDatabaseController.enqueueTask(InboxMessageGateway.class, new SQLiteDatabaseController.TaskCallback<InboxMessageGateway>() {
      @Override
      public void run(InboxMessageGateway databaseGateway)
      {
        // Success requires every listed id to be deleted; an empty list also ends in onError.
        BatchMessageRemoveTask removeTask = new BatchMessageRemoveTask(mContext, messages, databaseGateway, mEventReporter, completionListener);
        new MessageProcessingTask().execute(removeTask);
      }
      
      @Override
      public void onFail()
      {
        D360Logger.w("[" + TAG + "#remove()] Unable to remove inbox messages. No DB connection");
        if (completionListener != null) {
          completionListener.onError();
        }
      }
    });
  }
  
  @Override
  public boolean dismissAction(Notification notification, String pushId)
  {
    // Unlike the other methods, this gets the gateway directly and queries it on the calling
    // thread instead of through enqueueTask.
    InboxMessageGateway messageGateway = (InboxMessageGateway) mDatabaseController.getGatewayForClass(InboxMessageGateway.class);
    
    // Because of the short-circuit, the pushId lookup runs only for inbox notifications; the
    // result is true only when a stored message carries that pushId.
    return notification.isInbox() && messageGateway.findOneByPushId(pushId) != null;
  }
  
  @Override
  public void onPushNotificationTapped(Context context, final String pushId)
  {
    // The lookup and the update are two separate queued tasks: this one finds the message and then
    // calls update, which enqueues another.
    mDatabaseController.enqueueTask(InboxMessageGateway.class, new SQLiteDatabaseController.TaskCallback<InboxMessageGateway>() {
      @Override
      public void run(InboxMessageGateway databaseGateway)
      {
        // Returns null both when no row matches and when the stored row cannot be turned into a
        // message, so either case does nothing.
        InboxMessage relatedMessage = findMessageByPushId(databaseGateway, pushId);
        if (relatedMessage != null) {
          // The read flag is set on the message's own state object, which is then passed as the
          // new state, so update writes the message's current flags plus read.
          relatedMessage.getState().setRead(true);
          // The listener from createListener tells the delegate about the change only after the
          // row was written.
          update(relatedMessage, relatedMessage.getState(), createListener(relatedMessage));
        }
      }
      
      @Override
      public void onFail()
      {
        D360Logger.w("[" + TAG + "#onPushNotificationTapped()] Unable to update the inbox message related to the Push Notification id: " + pushId + ". No DB connection");
      }
    });
  }
  
  /**
   * Saves messages passed by the push notification system
   *
   * @param message - the incoming message to process
   */
  public void onMessageReceived(final InboxMessage message)
  {
    
    // Order inside run: skip duplicates, insert, enforce the count limit by purging, then tell the
    // delegate.
    mDatabaseController.enqueueTask(InboxMessageGateway.class, new SQLiteDatabaseController.TaskCallback<InboxMessageGateway>() {
      @Override
      public void run(InboxMessageGateway databaseGateway)
      {
        
        // Deduplication applies only to messages that have a pushId; messages without one are
        // always inserted.
        if (message.getPushId() != null && findMessageByPushId(databaseGateway, message.getPushId()) != null) {
          D360Logger.d("[" + TAG + "#onMessageReceived()] A message with the same pushId already exists. Skipping");
          return;
        }
        
        InboxMessageEntity saveEntity = new InboxMessageEntity(message);
        
        // The returned entity replaces the local one so its generated id and creation time can be
        // read below.
        saveEntity = (InboxMessageEntity) databaseGateway.create(saveEntity);
        
        // Counted after the insert, so the new row is included. With a limit of 100 and 100 rows
        // stored before, the count is 101 and one row gets purged.
        long entriesCount = databaseGateway.countAll();
        // A limit of zero or less turns the purge off.
        if (mOptions != null && mOptions.getMaxMessagesCount() > 0 && entriesCount > mOptions.getMaxMessagesCount()) {
          // Purged messages are reported to the delegate before the new message's arrival is
          // reported.
          List<D360InboxMessage> purgedMessages = purgeUntilMaxCount(databaseGateway, entriesCount, mOptions.getMaxMessagesCount(), mOptions.getMaxMessageAge());
          if (mDelegate != null && purgedMessages.size() > 0) {
            mDelegate.didRemoveInboxMessages(purgedMessages);
          }
        }
        
        // The delegate hears about the new message only when the insert produced a positive id.
        if (mDelegate != null && saveEntity != null && saveEntity.getId() > 0) {
          // The date is copied onto the message only on this branch, so without a delegate the
          // in-memory message keeps its old date.
          message.setDate(saveEntity.getCreatedAt()); //save also the entity creation timestamp
          mDelegate.didReceiveInboxMessage(message);
        }
      }
      
      @Override
      public void onFail()
      {
        D360Logger.w(
          "[" + TAG + "#onMessageReceived()] Unable to save the message received. No DB connection while processing the message: " + String.valueOf(message));
      }
    });
  }
  
  /**
   * Deletes messages matched by the purge requests until the count drops to maxMessagesCount
   *
   * @return the deleted messages
   */
  public List<D360InboxMessage> purgeUntilMaxCount(InboxMessageGateway databaseGateway, long entriesCount, long maxMessagesCount, long maxMessageAge)
  {
    
    // Deletes rows one at a time, taking candidates from each purge request in turn and stopping
    // when the count drops to the limit or the requests run out. Example: count 105 and limit 100
    // deletes five rows. If a first request yields three candidates, all three go; the next
    // request supplies the other two.
    D360Logger.d("[" + TAG + "#purgeUntilMaxCount()] Purging inbox maxMessagesCount: " + maxMessagesCount + ", currentCount: " + String.valueOf(entriesCount));
    
    List<D360InboxMessage> resultList = new ArrayList<>();
    // The purge requests come from InboxFetchRequest using the maximum message age; their order
    // sets which groups of messages go first.
    Iterator<D360InboxFetchRequest> purgeRequestsIterator = InboxFetchRequest.purgeRequestsWithMaxAge(maxMessageAge).iterator();
    // The limit check is made before each request, so requests after the limit is reached are
    // never queried.
    while (entriesCount > maxMessagesCount && purgeRequestsIterator.hasNext()) {
      D360InboxFetchRequest purgeRequest = purgeRequestsIterator.next();
      
      List<InboxMessageEntity> purgeCandidates = databaseGateway.findBy(purgeRequest);
      
      //reverse fetched entries to remove first the oldest message from result list
      Collections.reverse(purgeCandidates);
      
      Iterator<InboxMessageEntity> purgeCandidatesIterator = purgeCandidates.iterator();
      
      D360Logger.d("[" + TAG + "#purgeUntilMaxCount()] Executing purge request: " + purgeRequest + ", has: " + purgeCandidates.size() + " entries");
      
      // Checked before each delete, so no row is removed after the count reaches the limit.
      while (entriesCount > maxMessagesCount && purgeCandidatesIterator.hasNext()) {
        InboxMessageEntity purgeCandidate = purgeCandidatesIterator.next();
        databaseGateway.delete(purgeCandidate);
        // Counted down whether or not the deleted row can be turned into a message, so unreadable
        // rows still count toward the limit.
        entriesCount--;
        try {
          // A row that cannot be converted is still deleted but left out of the returned list, so
          // the list can be shorter than the number of rows removed.
          resultList.add(InboxMessage.fromDatabaseEntity(purgeCandidate));
        }
        catch (InvalidModelException e) {
          D360Logger.d("[" + TAG + "#purgeUntilMaxCount()] Invalid InboxMessage model received. Message: " + e.getMessage());
        }
        catch (JSONException e) {
          D360Logger.d("[" + TAG + "#purgeUntilMaxCount()] Invalid JSON model. Message: " + e.getMessage());
        }
      }
    }
    return resultList;
  }
  
  /**
   * Returns the converted message for a pushId, or null if no row matches or the stored payload
   * fails conversion; conversion errors are logged, not thrown.
   */
  private InboxMessage findMessageByPushId(InboxMessageGateway databaseGateway, final String pushId)
  {
    InboxMessageEntity entity = databaseGateway.findOneByPushId(pushId);
    if (entity != null) {
      try {
        return InboxMessage.fromDatabaseEntity(entity);
      }
      catch (InvalidModelException e) {
        D360Logger.d("[" + TAG + "#findMessageByPushId()] The inbox message found in DB is incorrect! " + e.getMessage());
      }
      catch (JSONException e) {
        D360Logger.d("[" + TAG + "#findMessageByPushId()] Unable to create an inbox message from JSON payload found in DB! " + e.getMessage());
      }
    }
    return null;
  }
  
  /**
   * Executes a message's action with the specified listener
   *
   * @param message - the incoming message to process
   */
  public void execute(InboxMessage message,
                      final D360InboxService.OnMessageCompletionListener completionListener)
  {
    // A message that is not executable does nothing here, and the listener gets neither callback.
    if (message.isExecutable()) {
      Action action = message.getAction();
      ActionChannel fromChannel = ActionChannel.PUSH;
      // The action is always sent as coming from the PUSH channel; the listener hears the result
      // through ActionCallback.
      mActionController.onActionReceived(action, fromChannel, new ActionCallback() {
        @Override
        public void onExecutionFailure()
        {
          if (completionListener != null) {
            D360Logger.d("[" + TAG + "#execute()] Action failed. Calling public listener");
            completionListener.onError();
          }
        }
        
        @Override
        public void onExecutionSuccess()
        {
          if (completionListener != null) {
            D360Logger.d("[" + TAG + "#execute()] Action executed successfully! Calling public listener");
            completionListener.onSuccess();
          }
        }
      });
    }
  }
  
  //----------------------------------------------------------------------------------------------
  // TASKS
  //----------------------------------------------------------------------------------------------
  
  /**
   * Performs loading of inbox messages from SQLite database
   */
  public static class FetchMessagesTask
    extends AsyncTask<Void, Void, ArrayList<D360InboxMessage>>
  {
    /**
     * The query, gateway and listener are fixed at construction; the task reads them in
     * doInBackground and onPostExecute.
     */
    public D360InboxFetchRequest mFetchRequest;
    public D360InboxService.OnMessagesFetchListener mFetchListener;
    public InboxMessageGateway mDbGateway;
    
    public FetchMessagesTask(D360InboxFetchRequest fetchRequest,
                             InboxMessageGateway databaseGateway,
                             D360InboxService.OnMessagesFetchListener fetchListener)
    {
      mFetchRequest = fetchRequest;
      mFetchListener = fetchListener;
      mDbGateway = databaseGateway;
    }
    
    @Override
    public ArrayList<D360InboxMessage> doInBackground(Void... voids)
    {
      // Runs on AsyncTask's background thread, so the query does not block the main thread.
      List<InboxMessageEntity> buffer = mDbGateway.findBy(mFetchRequest);
      ArrayList<D360InboxMessage> resultList = new ArrayList<>();
      
      D360InboxMessage tmpMessage;
      // Entities are converted one by one; an entity that fails is logged with its raw payload and
      // skipped, so the result can hold fewer items than the query returned.
      for (InboxMessageEntity entity : buffer) {
        try {
          tmpMessage = InboxMessage.fromDatabaseEntity(entity);
          resultList.add(tmpMessage);
        }
        catch (InvalidModelException | JSONException e) {
          D360Logger.d(
            "[" + TAG + ".MessageHandler#doInBackground()] Can't create proper InboxMessage from persisted entity. Persisted payload dump:\n" + entity
              .getPayload() + "\n\nMessage: " + e.getMessage());
        }
      }
      return resultList;
    }
    
    @Override
    public void onPostExecute(ArrayList<D360InboxMessage> d360InboxMessages)
    {
      // An empty result is delivered through onSuccess as an empty list.
      if (mFetchListener != null && d360InboxMessages != null) {
        // Runs on the main thread after doInBackground; doInBackground never returns null, so with
        // a listener set this call always happens.
        mFetchListener.onSuccess(d360InboxMessages);
      }
    }
  }
  
  //----------------------------------------------------------------------------------------------
  // HELPERS
  //----------------------------------------------------------------------------------------------
  private D360InboxService.OnMessageCompletionListener createListener(final InboxMessage message)
  {
    // Used only by onPushNotificationTapped; on success it forwards the updated message to the
    // delegate if one is set.
    return new D360InboxService.OnMessageCompletionListener() {
      @Override
      public void onSuccess()
      {
        if (getDelegate() != null && message != null) {
          getDelegate().didUpdateInboxMessage(message);
        }
      }
      
      @Override
      public void onError()
      {
        // Errors are only logged here; the delegate is not told.
        D360Logger.w("[" + TAG + "#onPushNotificationTapped()] Message completion listener called with an error whe updating the message: " + message + ". Unable to update the message's state after tapping on related notification.");
      }
    };
  }
  
  //----------------------------------------------------------------------------------------------
  // TASK REMOVE MESSAGES
  //----------------------------------------------------------------------------------------------
  public static class BatchMessageRemoveTask
    extends BatchMessageTask
  {
    /**
     * onProcessingFinished in this class reads this flag, which startProcessing sets only when
     * every requested row was deleted.
     */
    public boolean isSuccess = false;
    
    public BatchMessageRemoveTask(Context context,
                                  List<InboxMessage> messages,
                                  InboxMessageGateway databaseGateway,
                                  InboxEventReporter eventReporter,
                                  D360InboxService.OnMessageCompletionListener completionListener)
    {
      super(context, messages, databaseGateway, eventReporter, completionListener);
    }
    
    @Override
    public void onProcessingFinished()
    {
      if (mCompletionListener != null) {
        if (isSuccess) {
          mCompletionListener.onSuccess();
        }
        else {
          mCompletionListener.onError();
        }
      }
    }
    
    @Override
    public void startProcessing()
    {
      // With an empty list nothing is deleted and the flag stays false, so the listener gets
      // onError.
      if (!mMessages.isEmpty()) {
        int requestedMessagesSize = mMessages.size();
        List<Long> longIds = new ArrayList<>();
        for (InboxMessage message : mMessages) {
          // Messages are removed by DB id; a message without an id still adds its value to the
          // list but cannot match a row.
          longIds.add(message.getDbId());
        }
        
        // Returns how many rows were deleted, compared below with the number requested.
        int removedCount = mDbGateway.delete(longIds);
        // Runs before the count check, so each message is marked read and deleted in memory and
        // its notification dismissed even when fewer rows were deleted. Example: three requested
        // and two deleted dismisses all three notifications but reports no removal events and ends
        // in onError.
        dismissNotificationsForMessages(true, true);
        
        //mark success if all messages were removed successfully
        if (requestedMessagesSize == removedCount) {
          // Removal events are reported only when the whole batch was deleted.
          for (InboxMessage message : mMessages) {
            mEventReporter.removeInboxMessage(message);
          }
          
          //update flag for onProcessingFinished()
          isSuccess = true;
        }
      }
    }
  }
  
  //----------------------------------------------------------------------------------------------
  // TASK UPDATE MESSAGES
  //----------------------------------------------------------------------------------------------
  public static class BatchMessageUpdateState
    extends BatchMessageTask
  {
    /**
     * Null means leave that flag unchanged; the batch methods set just one of the two.
     */
    public Boolean mSetRead = null;
    public Boolean mSetDeleted = null;
    
    public BatchMessageUpdateState(Context context,
                                   List<InboxMessage> messages,
                                   InboxMessageGateway databaseGateway,
                                   InboxEventReporter eventReporter,
                                   D360InboxService.OnMessageCompletionListener completionListener)
    {
      super(context, messages, databaseGateway, eventReporter, completionListener);
    }
    
    /**
     * Takes a Boolean so a caller can pass null to clear a flag choice; returns this for chaining.
     */
    public BatchMessageUpdateState setRead(Boolean read)
    {
      mSetRead = read;
      return this;
    }
    
    public BatchMessageUpdateState setDeleted(Boolean deleted)
    {
      mSetDeleted = deleted;
      return this;
    }
    
    @Override
    public void startProcessing()
    {
      // Looks up the stored rows for the given messages once; both flag updates below work on that
      // same set.
      List<InboxMessageEntity> resultSet = mDbGateway.findRecordsForMessages(mMessages);
      int requestedMessagesSize = mMessages.size();
      
      // Stays null when neither flag is set, which leaves isSuccess false and the listener gets
      // onError.
      List<InboxMessageEntity> updateResult = null;
      
      // The read flag uses state value 1 and the deleted flag uses state value 2; the gateway adds
      // or removes that value on each row.
      if (mSetRead != null) {
        //read state flag
        int state = 1;
        if (mSetRead) {
          updateResult = mDbGateway.batchUpdateByAddingState(resultSet, state);
        }
        else {
          updateResult = mDbGateway.batchUpdateByRemovingState(resultSet, state);
        }
      }
      
      // If both flags were set, this update runs second and its result replaces the read result
      // for the success check.
      if (mSetDeleted != null) {
        //deleted state flag
        int state = 2;
        if (mSetDeleted) {
          updateResult = mDbGateway.batchUpdateByAddingState(resultSet, state);
        }
        else {
          updateResult = mDbGateway.batchUpdateByRemovingState(resultSet, state);
        }
      }
      
      //check the result set returned from the last update operation to mark batch operation as successful
      if (updateResult != null && updateResult.size() == requestedMessagesSize) {
        // Success means the last update returned one row for each requested message. Example: four
        // messages with only three stored rows gives 3 against 4 and ends in onError.
        isSuccess = true;
      }
      
      D360InboxMessage.State oldState;
      D360InboxMessage.State newState;
      // The in-memory states, events and notifications below are handled for each message whatever
      // the database update returned.
      for (InboxMessage message : mMessages) {
        oldState = message.getState();
        // newState is a copy, so flags can be set on it while oldState still points at the
        // message's current state object.
        newState = new InboxState(message.getState());
        // The event is reported before the message's own state object is changed, so at call time
        // oldState still holds the previous flags.
        if (mSetRead != null) {
          newState.setRead(mSetRead);
        }
        if (mSetDeleted != null) {
          newState.setDeleted(mSetDeleted);
        }
        
        //report the state change
        mEventReporter.updateInboxMessageState(message, oldState, newState);
        
        // The same flags are then written into the message's own state so the caller's objects
        // match what was stored.
        if (mSetRead != null) {
          message.getState().setRead(mSetRead);
        }
        if (mSetDeleted != null) {
          message.getState().setDeleted(mSetDeleted);
        }
        // Tests the resulting flags, not the change, so a message already deleted has its
        // notification dismissed even when only its read flag is cleared.
        if (newState.isRead() || newState.isDeleted()) {
          // Only the current message's notification is dismissed.
          dismissNotification(message);
        }
      }
    }
  }
  
  
  /**
   * Writes one message's full state value to its stored row and reports the change if the stored
   * value matches afterward.
   */
  public static class MessageUpdateTask
    extends SingleMessageTask
  {
    public MessageUpdateTask(Context context,
                             InboxMessage message,
                             InboxMessageGateway databaseGateway,
                             InboxEventReporter eventReporter,
                             D360InboxService.OnMessageCompletionListener completionListener)
    {
      super(context, message, databaseGateway, eventReporter, completionListener);
    }
    
    @Override
    public void startProcessing()
    {
      // Null when the message has no DB id (isSuccess is set false there) or when no row has that
      // id (isSuccess keeps its default of false).
      InboxMessageEntity entityToUpdate = prepareEntity();
      
      if (entityToUpdate != null) {
        // The old state comes from the stored row before it is overwritten, not from the message,
        // whose state was already changed by update.
        final InboxState oldState = new InboxState(entityToUpdate.getState());
        entityToUpdate.setState(mInboxMessage.getState().getValue());
        // The row returned by the gateway, not the one sent, is checked against the requested
        // state.
        InboxMessageEntity updatedEntry = mDbGateway.update(entityToUpdate);
        
        // On success the event reports the row's old state against the message's state; on success
        // onProcessingFinished also dismisses the notification.
        if (updatedEntry.getState() == mInboxMessage.getState().getValue()) {
          isSuccess = true;
          mEventReporter.updateInboxMessageState(mInboxMessage, oldState, mInboxMessage.getState());
        }
        else {
          isSuccess = false;
          mErrorMessage = "Error while updating the InboxMessage in DB";
        }
      }
      else {
        // No error message is set on this path, but isSuccess stays false, so the listener still
        // gets onError.
        D360Logger.d("[" + TAG + ".MessageUpdateTask.startProcessing()] Massage with ID=" + mInboxMessage.getDbId() + " was not found");
      }
    }
  }
  
  //----------------------------------------------------------------------------------------------
  // TASK REMOVE MESSAGE
  //----------------------------------------------------------------------------------------------
  public static class MessageRemoveTask
    extends SingleMessageTask
  {
    public MessageRemoveTask(Context context,
                             InboxMessage message,
                             InboxMessageGateway databaseGateway,
                             InboxEventReporter eventReporter,
                             D360InboxService.OnMessageCompletionListener completionListener)
    {
      super(context, message, databaseGateway, eventReporter, completionListener);
    }
    
    @Override
    public void startProcessing()
    {
      // Returns null for a message without a DB id or with no matching row; the listener then gets
      // onError.
      InboxMessageEntity entityToRemove = prepareEntity();
      if (entityToRemove != null) {
        // The result of the row delete decides the listener callback.
        isSuccess = mDbGateway.delete(entityToRemove);
        // The notification is dismissed and the removal reported once a row was found, even if the
        // delete returned false.
        dismissNotification(mInboxMessage);
        mEventReporter.removeInboxMessage(mInboxMessage);
      }
      else {
        D360Logger.d("[" + TAG + ".MessageRemoveTask.startProcessing()] No DB entry found for ID=" + mInboxMessage
          .getDbId());
      }
    }
  }
  
  /**
   * Base for tasks on one message: finds its row by DB id and, on success, dismisses its
   * notification again before calling the listener.
   */
  public static abstract class SingleMessageTask
    extends MessageTask
  {
    public InboxMessage mInboxMessage;
    
    public SingleMessageTask(Context context,
                             InboxMessage message,
                             InboxMessageGateway databaseGateway,
                             InboxEventReporter eventReporter,
                             D360InboxService.OnMessageCompletionListener completionListener)
    {
      super(context, databaseGateway, eventReporter, completionListener);
      mInboxMessage = message;
    }
    
    /**
     * The id check comes first because ids of zero or less are never looked up; such a message
     * ends with an error message and isSuccess false.
     */
    public InboxMessageEntity prepareEntity()
    {
      if (mInboxMessage.getDbId() > 0) {
        return mDbGateway.findOneById(mInboxMessage.getDbId());
      }
      else {
        mErrorMessage = "The inbox message does not have DB ID. Aborting";
        D360Logger.w("[" + TAG + ".MessageTask.startProcessing()] " + mErrorMessage);
        isSuccess = false;
        return null;
      }
    }
    
    @Override
    public void onProcessingFinished()
    {
      // Runs before the listener callback, so the notification is gone by the time onSuccess is
      // called.
      if (isSuccess) {
        dismissNotification(mInboxMessage);
      }
      super.onProcessingFinished();
    }
  }
  
  /**
   * Base for tasks on a list of messages; subclasses read mMessages in startProcessing.
   */
  public static abstract class BatchMessageTask
    extends MessageTask
  {
    public List<InboxMessage> mMessages;
    
    public BatchMessageTask(Context context,
                            List<InboxMessage> messages,
                            InboxMessageGateway databaseGateway,
                            InboxEventReporter eventReporter,
                            D360InboxService.OnMessageCompletionListener completionListener)
    {
      super(context, databaseGateway, eventReporter, completionListener);
      mMessages = messages;
    }
    
    /**
     * For each message, sets any non-null flag on its in-memory state and then dismisses its
     * notification; a null argument leaves that flag unchanged.
     */
    public void dismissNotificationsForMessages(Boolean mSetRead, Boolean mSetDeleted)
    {
      for (InboxMessage message : mMessages) {
        
        if (mSetRead != null) {
          message.getState().setRead(mSetRead);
        }
        if (mSetDeleted != null) {
          message.getState().setDeleted(mSetDeleted);
        }
        
        dismissNotification(message);
      }
    }
  }
  
  /**
   * Shared state for every write task: the gateway, the event reporter, the listener and the
   * isSuccess flag that onProcessingFinished uses to pick the callback.
   */
  public static abstract class MessageTask
    implements MessageProcessingTask.MessageProcessInterface
  {
    /**
     * Holds a reason text for a failure; it starts empty and is filled only on the failure paths
     * of single-message tasks.
     */
    public String mErrorMessage = "";
    public Context mContext;
    public InboxMessageGateway mDbGateway;
    /**
     * Starts false, so any task whose startProcessing never sets it ends in onError.
     */
    public boolean isSuccess = false;
    public D360InboxService.OnMessageCompletionListener mCompletionListener;
    public InboxEventReporter mEventReporter;
    
    public MessageTask(Context context,
                       InboxMessageGateway databaseGateway,
                       InboxEventReporter eventReporter,
                       D360InboxService.OnMessageCompletionListener completionListener)
    {
      mContext = context;
      mDbGateway = databaseGateway;
      mCompletionListener = completionListener;
      mEventReporter = eventReporter;
    }
    
    /**
     * Messages with a notification id of zero or less have no notification to dismiss and are
     * skipped.
     */
    public void dismissNotification(InboxMessage message)
    {
      if (message.getNotificationId() > 0) {
        NotificationController.dismissNotification(mContext, message.getNotificationId());
      }
    }
    
    @Override
    public void onProcessingFinished()
    {
      // Exactly one of onSuccess or onError is called when a listener is set; with a null listener
      // the result is not reported.
      if (mCompletionListener != null) {
        if (isSuccess) {
          mCompletionListener.onSuccess();
        }
        else {
          mCompletionListener.onError();
        }
      }
    }
  }
  
}
