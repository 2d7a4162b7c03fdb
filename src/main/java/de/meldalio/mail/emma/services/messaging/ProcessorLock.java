package de.meldalio.mail.emma.services.messaging;

import java.util.HashSet;
import java.util.Set;

/**
 * Locks per key: work on one key waits for, or skips, other work on an equal key, while work on
 * other keys runs on. Keys are compared with equals.
 */
public class ProcessorLock<K> {

    private final Set<K> lockedKeys = new HashSet<K>();

    /**
     * Takes the lock of the key, waiting while another thread holds it.
     */
    public synchronized void lock(K key) {
        boolean interrupted = false;
        while (lockedKeys.contains(key)) {
            try {
                wait();
            } catch (InterruptedException e) {
                interrupted = true;
            }
        }
        lockedKeys.add(key);
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Takes the lock of the key if no one holds it.
     *
     * @return whether the lock was taken
     */
    public synchronized boolean tryLock(K key) {
        return lockedKeys.add(key);
    }

    /**
     * Gives the lock of the key back and wakes the threads that wait for a lock.
     */
    public synchronized void unLock(K key) {
        lockedKeys.remove(key);
        notifyAll();
    }
}
