package de.d360.android.sdk.v2.storage.db.mapping;

/**
 * Base of the table schema constants (TABLE_NAME, the column names and TABLE_CREATE).
 */
public abstract class AbstractDefinition {
}
