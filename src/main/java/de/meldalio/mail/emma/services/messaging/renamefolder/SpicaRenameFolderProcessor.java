package de.meldalio.mail.emma.services.messaging.renamefolder;

/**
 * Named in the application module's injects (so the object graph can link it); no other code of
 * the first commit uses it, so it has no members.
 */
public class SpicaRenameFolderProcessor {
}
