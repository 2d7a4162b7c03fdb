package de.meldalio.mail.database;

/**
 * Thrown when the database cannot be upgraded to the requested version.
 */
class CannotUpgradeDatabaseException extends RuntimeException {
}
