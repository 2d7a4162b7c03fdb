/*
 * Moves messages for Telekom accounts through the Spica module, using an executor to run one
 * request per source-folder group. doMove first submits every group to the pool and only then
 * collects the results. This lets the requests overlap, while the results are merged in submission
 * order.
 */
package de.meldalio.mail.emma.services.messaging.movemessages;

import android.content.Context;
import android.content.Intent;

import de.meldalio.mail.xmoduletransmitters.EmmaAccountWrapper;

import de.meldalio.mail.dagger.Injectable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import javax.inject.Inject;

import mail.telekom.de.spica.SpicaModuleAPI;
import mail.telekom.de.spica.transmission.AccountAuthorizer;

public class SpicaMoveMessagesProcessor extends MoveMessagesProcessor implements Injectable {

    public final static String TAG = SpicaMoveMessagesProcessor.class.getSimpleName();

    @Inject
    public SpicaModuleAPI spicaModuleAPI;

    /**
     * Executor handed in by newInstance; each folder group becomes one submitted task.
     */
    public final ExecutorService pool;

    public SpicaMoveMessagesProcessor(Context context, Intent intent, ExecutorService pool) {
        super(context, intent);
        this.pool = pool;
    }

    @Override
    public MoveResultList doMove(List<FolderAndMessageIds> messageFolders) {
        MoveResultList moveResult = new MoveResultList();

        AccountAuthorizer authWrapper = EmmaAccountWrapper.get(emmaAccount);
        List<PendingMove> moves = submitAllMoveOperations(authWrapper, messageFolders, destinationFolder);

        // Each pending move is passed to spicaModuleAPI.doMove, and the results it returns are
        // added to the combined list.
        for (PendingMove move : moves) {
            moveResult.addResults(spicaModuleAPI.doMove(move));
        }

        return moveResult;
    }

    private List<PendingMove> submitAllMoveOperations(AccountAuthorizer authWrapper, List<FolderAndMessageIds> messageFolders, String destinationPath) {
        List<PendingMove> moves = new ArrayList<PendingMove>();

        for (FolderAndMessageIds messageFolder : messageFolders) {
            Callable<Map<String, Boolean>> moveCallable = spicaModuleAPI.getMoveMessageRequestExecutor(authWrapper, messageFolder, destinationPath);
            Future<Map<String, Boolean>> movePromise = pool.submit(moveCallable);

            // PendingMove keeps the group's message ids next to the future of its request.
            moves.add(new PendingMove(messageFolder.getMessageIds(), movePromise));
        }

        return moves;
    }
}
