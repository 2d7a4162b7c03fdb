package de.meldalio.mail.util;

import java.util.List;

import lib.core.app.util.ListUtils;

/**
 * Helpers for the message lists: the folder path list that move and delete requests take, one
 * path for each message.
 */
public final class MessageListUtils {

    private MessageListUtils() {
    }

    public static List<String> createPathList(String path, int count) {
        return ListUtils.createPathList(path, count);
    }
}
