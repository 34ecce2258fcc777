package app.repository

import org.tornenex.radio.db.KexpDatabase

/**
 * Deletes the saved plays marked deleted, whose undo is no longer offered. Runs on the caller's
 * thread (PurgeDeletedCoroutine calls it on the IO dispatcher).
 */
fun PurgeDeletedSavedPlaysCoroutine(): Int = KexpDatabase.getInstance().savedPlayDao().deleteMarkedDeleted()
