/*
 * Parses a deep-link intent into fields by position in its URI path, and lets callers ask which
 * email command the link describes. The path segments are read in this order: content type, email
 * hash, command, folder hash, message id, then three colon-joined lists of message ids, seen flags
 * and unique ids. Segments that are absent leave their fields null. The predicates combine these
 * fields to tell a single-message view from a folder view, reply, delete or write.
 * needFoldersLoaded reports whether the folder must be loaded before the command can run.
 */
package de.meldalio.mail.emma.deeplink;

import android.content.Intent;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DeepLink {

    public enum ContentType {
        EMAIL;

        /**
         * Compares against the lowercase form from toString exactly, so "email" yields EMAIL while
         * "EMAIL" or an unknown text yields null. The constructor then leaves contentType null
         * instead of failing.
         */
        public static ContentType getContentType(final String suppliedContentType) {
            for (ContentType contentType : ContentType.values()) {
                if (contentType.toString().equals(suppliedContentType)) {
                    return contentType;
                }
            }

            return null;
        }

        /**
         * Uses the same exact lowercase match as getContentType, but returns false for null or
         * empty input up front. It answers with a boolean rather than null, so DeepLinkUtil can
         * test a raw segment directly.
         */
        public static boolean isValid(String contentType) {
            if(TextUtils.isEmpty(contentType)) {
                return false;
            }

            ContentType[] values = values();
            for(ContentType value : values) {
                if(value.toString().equals(contentType)) {
                    return true;
                }
            }

            return false;
        }

        /**
         * The lowercase name is the form written into generated URIs and matched when parsing
         * them. Changing it breaks the round trip.
         */
        public String toString() {
            return name().toLowerCase();
        }
    }

    public enum CommandType {
        VIEW(true),
        WRITE(false),
        REPLY(true),
        DELETE(true),
        RECALL(true);

        /**
         * True when the command needs its folder loaded first. Only WRITE is false, and
         * needFoldersLoaded reads this flag.
         */
        public final boolean needFolderLoaded;

        CommandType(boolean needFolderLoaded) {
            this.needFolderLoaded = needFolderLoaded;
        }

        /**
         * Same exact lowercase matching as ContentType.getContentType: "reply" gives REPLY, while
         * unknown or differently cased text gives null.
         */
        public static CommandType getCommandType(final String suppliedCommandType) {
            for (CommandType commandType : CommandType.values()) {
                if (commandType.toString().equals(suppliedCommandType)) {
                    return commandType;
                }
            }

            return null;
        }

        public static boolean isValid(String commandType) {
            if(TextUtils.isEmpty(commandType)) {
                return false;
            }

            CommandType[] values = values();
            for(CommandType value : values) {
                if(value.toString().equals(commandType)) {
                    return true;
                }
            }

            return false;
        }

        public String toString() {
            return name().toLowerCase();
        }
    }

    /**
     * Prefix for generated URIs. DeepLinkUtil appends "/email/..." to it, so the parsed path
     * segments begin with the content type.
     */
    public static final String TELEKOM_MAIL_DEEP_LINK_SCHEME = "telekommail://";

    public ContentType contentType;

    public String emailHash;

    public CommandType commandType;

    public String spicaFolderHash;

    public List<String> messageIdList;
    public List<Boolean> messageIsSeenList;

    public List<String> uniqueMessageIdList;

    public String uniqueMessageId;

    // Spica message id of the current message
    public String spicaMessageId;

    public boolean isSeen = true;

    /**
     * Each field is set only when its segment exists, so a three-segment path fills contentType,
     * emailHash and commandType and leaves the rest null.
     */
    public DeepLink(Intent intent) {
        // Rejects intents without data or path segments, which the getPathSegments call below
        // depends on.
        if (DeepLinkUtil.isDeepLink(intent) == false) {
            throw new IllegalArgumentException("Not a deep link! (" + intent.toString() + ")");
        }

        List<String> pathSegments = intent.getData().getPathSegments();

        if (pathSegments.isEmpty() == false) {
            String contentTypeString = pathSegments.get(0);
            contentType = ContentType.getContentType(contentTypeString);
        }

        if (pathSegments.size() > 1) {
            emailHash = pathSegments.get(1).trim();
        }

        if (pathSegments.size() > 2) {
            String commandTypeString = pathSegments.get(2);
            commandType = CommandType.getCommandType(commandTypeString);
        }

        if (pathSegments.size() > 3) {
            spicaFolderHash = pathSegments.get(3);
        }

        if (pathSegments.size() > 4) {
            spicaMessageId = pathSegments.get(4);
        }

        if (pathSegments.size() > 5) {
            String listString = pathSegments.get(5);
            // Segments 5 to 7 are colon-joined lists in the order DeepLinkUtil writes them.
            // String.split drops trailing empty strings, so "a:b:" gives [a, b].
            ArrayList<String> idAndDateList = new ArrayList<String>(Arrays.asList(listString.split(":")));
            messageIdList = idAndDateList;
        }

        if (pathSegments.size() > 6) {
            String listString = pathSegments.get(6);
            ArrayList<String> isSeenStringList = new ArrayList<String>(Arrays.asList(listString.split(":")));
            messageIsSeenList = new ArrayList<Boolean>();
            // Boolean.parseBoolean yields true only for "true", ignoring case, so "true:no"
            // becomes [true, false]. DeepLinkUtil writes the flags in the same order as the
            // message ids.
            for(String str : isSeenStringList) {
                messageIsSeenList.add(Boolean.parseBoolean(str));
            }
        }

        if (pathSegments.size() > 7) {
            String listString = pathSegments.get(7);
            ArrayList<String> uniqueMessageIDList = new ArrayList<String>(Arrays.asList(listString.split(":")));
            uniqueMessageIdList = uniqueMessageIDList;
        }
    }

    public String getEmailHash() {
        return emailHash;
    }

    public List<String> getMessageIdList() {
        return messageIdList;
    }

    public List<Boolean> getMessageIsSeenList() {
        return messageIsSeenList;
    }

    public String getSpicaFolderHash() {
        return spicaFolderHash;
    }

    public String getSpicaMessageId() {
        return spicaMessageId;
    }

    public List<String> getUniqueMessageIdList() { return  uniqueMessageIdList; }

    /**
     * Every email predicate requires a parsed content type, a command and an email hash. Comparing
     * the command names amounts to comparing the enum constants, since each name is distinct.
     */
    public boolean isEmailReplyCommand() {
        return contentType != null && commandType != null && (emailHash != null) &&
                contentType == ContentType.EMAIL && (commandType.toString().equals(CommandType.REPLY.toString()));
    }

    public boolean isEmaileDeleteCommand() {
        return contentType != null && commandType != null && (emailHash != null) &&
                contentType == ContentType.EMAIL && (commandType.toString().equals(CommandType.DELETE.toString()));
    }

    /**
     * A single-message view needs both the folder hash and the message id. isFolderViewCommand is
     * the same test with the message id absent, so at most one of the two is true for a link.
     */
    public boolean isEmailViewCommand() {
        return contentType != null && commandType != null && (emailHash != null) &&
                contentType == ContentType.EMAIL && (commandType.toString().equals(CommandType.VIEW.toString())) &&
                (spicaFolderHash != null) && (spicaMessageId != null);
    }

    public boolean isEmailWriteCommand() {
        return contentType != null && commandType != null && (emailHash != null) &&
                contentType == ContentType.EMAIL && (commandType.toString().equals(CommandType.WRITE.toString()));
    }

    public boolean isFolderViewCommand() {
        return contentType != null && commandType != null && (emailHash != null) &&
                contentType == ContentType.EMAIL && (commandType.toString().equals(CommandType.VIEW.toString())) &&
                (spicaFolderHash != null) && (spicaMessageId == null);
    }

    /**
     * False when no command was parsed or when the command is WRITE.
     */
    public boolean needFoldersLoaded() {
        return commandType != null && commandType.needFolderLoaded;
    }

}
