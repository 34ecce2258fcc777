/*
 * Maps Show rows to and from the show table through Room, storing the hosts list as one string via
 * a converter. New rows enter through an INSERT OR IGNORE adapter and existing ones change through
 * an update adapter keyed on id. Two reusable statements handle pruning by airDate and targeted
 * progress updates. Blocking getters run their query on the caller's thread, while the four
 * observe methods wrap a query in a Flow that re-runs whenever Room reports the show table
 * changed. Every row-to-Show mapping copies the same twelve columns in the same way. Each write
 * runs inside a begin, mark-successful, end transaction bracket.
 */
package app.playhistory;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import converters.StringListConverter;
import org.tornenex.radio.db.entity.Show;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import kotlinx.coroutines.flow.Flow;

public final class ShowDao extends BaseShowDao {

    /**
     * Shared by the binders and the row mappers, so the string written for hosts is read back
     * through the same converter.
     */
    public final StringListConverter converter;
    public final RoomDatabase database;
    public final EntityInsertionAdapter<Show> insertAdapter;

    /**
     * Binds thirteen arguments: the twelve columns to set, then the id again for the WHERE clause.
     */
    public final EntityDeletionOrUpdateAdapter<Show> updateAdapter;
    public final SharedSQLiteStatement deleteBeforeQuery;
    /**
     * Reusable statement that changes only progress and updateTime, leaving every other column as
     * stored.
     */
    public final SharedSQLiteStatement updateProgressQuery;

    public ShowDao(RoomDatabase db) {
        converter = new StringListConverter();
        this.database = db;
        insertAdapter = new EntityInsertionAdapter(db) {
            // Placeholders 1 to 12 follow the column order in createQuery(). Null strings are bound as SQL
            // NULL, and that includes a null result from the hosts converter.
            @Override
            public void bind(SupportSQLiteStatement statement, Object obj) {
                final Show entity = (Show) obj;
                statement.bindLong(1, entity.id);
                statement.bindLong(2, entity.airDate);
                statement.bindLong(3, entity.endDate);
                statement.bindLong(4, entity.progress);
                statement.bindLong(5, entity.programId);
                if (entity.title == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.title);
                }
                String hostsValue = converter.listToString(entity.hosts);
                if (hostsValue == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, hostsValue);
                }
                if (entity.tagLine == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.tagLine);
                }
                if (entity.hostImageUri == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.hostImageUri);
                }
                if (entity.programTags == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.programTags);
                }
                // The boolean is stored as 1 or 0; readers treat any nonzero value as true.
                statement.bindLong(11, entity.deleted ? 1L : 0L);
                statement.bindLong(12, entity.updateTime);
            }

            @Override
            public String createQuery() {
                return "INSERT OR IGNORE INTO `show` (`id`,`airDate`,`endDate`,`progress`,`programId`,`title`,`hosts`,`tagLine`,`hostImageUri`,`programTags`,`deleted`,`updateTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter(db) {
            @Override
            public void bind(SupportSQLiteStatement statement, Object obj) {
                final Show entity = (Show) obj;
                statement.bindLong(1, entity.id);
                statement.bindLong(2, entity.airDate);
                statement.bindLong(3, entity.endDate);
                statement.bindLong(4, entity.progress);
                statement.bindLong(5, entity.programId);
                if (entity.title == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.title);
                }
                String hostsValue = converter.listToString(entity.hosts);
                if (hostsValue == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, hostsValue);
                }
                if (entity.tagLine == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.tagLine);
                }
                if (entity.hostImageUri == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.hostImageUri);
                }
                if (entity.programTags == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.programTags);
                }
                statement.bindLong(11, entity.deleted ? 1L : 0L);
                statement.bindLong(12, entity.updateTime);
                // The WHERE id gets the same value as the SET id, so the row is found by the id it
                // already has and its key stays unchanged.
                statement.bindLong(13, entity.id);
            }

            @Override
            public String createQuery() {
                // OR ABORT means a constraint violation stops the statement with an error; inside
                // updateAll that skips setTransactionSuccessful, so the batch is rolled back.
                return "UPDATE OR ABORT `show` SET `id` = ?,`airDate` = ?,`endDate` = ?,`progress` = ?,`programId` = ?,`title` = ?,`hosts` = ?,`tagLine` = ?,`hostImageUri` = ?,`programTags` = ?,`deleted` = ?,`updateTime` = ? WHERE `id` = ?";
            }
        };
        deleteBeforeQuery = new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                // Prunes by airDate; a show whose airDate equals the cutoff is kept.
                return "DELETE FROM show WHERE airDate < ?";
            }
        };
        updateProgressQuery = new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                // Placeholder order is progress, updateTime, id, matching the binds in
                // updateProgress.
                return "UPDATE show SET progress = ?, updateTime = ? WHERE id = ?";
            }
        };
    }

    @Override
    public void deleteBefore(long time) {
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = deleteBeforeQuery.acquire();
        statement.bindLong(1, time);
        database.assertNotMainThread();
        database.beginTransaction();
        try {
            // The number of deleted rows is discarded.
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            // Release the shared statement so it can be reused.
            deleteBeforeQuery.release(statement);
        }
    }

    @Override
    public Flow<List<Show>> observeLatest(int limit) {
        // Newest first by airDate, with soft-deleted rows excluded. In SQLite a negative LIMIT
        // means no upper bound.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM show WHERE deleted = 0 ORDER BY airDate DESC LIMIT ?", 1);
        query.bindLong(1, limit);
        // The Callable runs once per emission, so the query is kept for the Flow's lifetime and
        // released only in finalize, not after each run.
        return CoroutinesRoom.createFlow(database, false, new String[] {"show"}, (Callable<List<Show>>) new Callable<List<Show>>() {
            @Override
            public List<Show> call() {
                Cursor cursor = DBUtil.query(database, query, false, null);
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int airDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "airDate");
                    int endDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "endDate");
                    int progressIndex = CursorUtil.getColumnIndexOrThrow(cursor, "progress");
                    int programIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "programId");
                    int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                    int hostsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "hosts");
                    int tagLineIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tagLine");
                    int hostImageUriIndex = CursorUtil.getColumnIndexOrThrow(cursor, "hostImageUri");
                    int programTagsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "programTags");
                    int deletedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "deleted");
                    int updateTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "updateTime");
                    // Sized from the row count so the list does not grow while filling.
                    ArrayList shows = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // The id goes through the constructor; every other field is assigned
                        // afterwards.
                        Show show = new Show(cursor.getLong(idIndex));
                        show.airDate = cursor.getLong(airDateIndex);
                        show.endDate = cursor.getLong(endDateIndex);
                        show.progress = cursor.getLong(progressIndex);
                        show.programId = cursor.getLong(programIdIndex);
                        show.title = cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex);
                        show.hosts = converter.stringToList(cursor.isNull(hostsIndex) ? null : cursor.getString(hostsIndex));
                        show.tagLine = cursor.isNull(tagLineIndex) ? null : cursor.getString(tagLineIndex);
                        show.hostImageUri = cursor.isNull(hostImageUriIndex) ? null : cursor.getString(hostImageUriIndex);
                        show.programTags = cursor.isNull(programTagsIndex) ? null : cursor.getString(programTagsIndex);
                        // Any nonzero stored value reads as deleted.
                        show.deleted = cursor.getInt(deletedIndex) != 0;
                        show.updateTime = cursor.getLong(updateTimeIndex);
                        shows.add(show);
                    }
                    return shows;
                } finally {
                    cursor.close();
                }
            }

            @Override
            public void finalize() {
                query.release();
            }
        });
    }

    @Override
    public List<Show> getInProgress() {
        // Takes no arguments and does not filter on deleted, so soft-deleted shows with progress
        // are returned too.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM show WHERE progress > 0", 0);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int airDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "airDate");
            int endDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "endDate");
            int progressIndex = CursorUtil.getColumnIndexOrThrow(cursor, "progress");
            int programIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "programId");
            int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
            int hostsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "hosts");
            int tagLineIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tagLine");
            int hostImageUriIndex = CursorUtil.getColumnIndexOrThrow(cursor, "hostImageUri");
            int programTagsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "programTags");
            int deletedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "deleted");
            int updateTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "updateTime");
            ArrayList shows = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                Show show = new Show(cursor.getLong(idIndex));
                show.airDate = cursor.getLong(airDateIndex);
                show.endDate = cursor.getLong(endDateIndex);
                show.progress = cursor.getLong(progressIndex);
                show.programId = cursor.getLong(programIdIndex);
                show.title = cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex);
                show.hosts = converter.stringToList(cursor.isNull(hostsIndex) ? null : cursor.getString(hostsIndex));
                show.tagLine = cursor.isNull(tagLineIndex) ? null : cursor.getString(tagLineIndex);
                show.hostImageUri = cursor.isNull(hostImageUriIndex) ? null : cursor.getString(hostImageUriIndex);
                show.programTags = cursor.isNull(programTagsIndex) ? null : cursor.getString(programTagsIndex);
                show.deleted = cursor.getInt(deletedIndex) != 0;
                show.updateTime = cursor.getLong(updateTimeIndex);
                shows.add(show);
            }
            return shows;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public Flow<List<Show>> observeFinished() {
        // Finished means a nonzero endDate. It pairs with observeOngoing, which selects endDate =
        // 0.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM show WHERE deleted = 0 AND endDate > 0 ORDER BY airDate DESC", 0);
        return CoroutinesRoom.createFlow(database, false, new String[]{"show"}, (Callable<List<Show>>) new Callable<List<Show>>() {
            @Override
            public List<Show> call() {
                Cursor cursor = DBUtil.query(database, query, false, null);
                try {
                    final int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int airDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "airDate");
                    int endDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "endDate");
                    int progressIndex = CursorUtil.getColumnIndexOrThrow(cursor, "progress");
                    int programIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "programId");
                    int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                    int hostsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "hosts");
                    int tagLineIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tagLine");
                    int hostImageUriIndex = CursorUtil.getColumnIndexOrThrow(cursor, "hostImageUri");
                    int programTagsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "programTags");
                    int deletedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "deleted");
                    int updateTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "updateTime");
                    final ArrayList shows = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        Show show = new Show(cursor.getLong(idIndex));
                        show.airDate = cursor.getLong(airDateIndex);
                        show.endDate = cursor.getLong(endDateIndex);
                        show.progress = cursor.getLong(progressIndex);
                        show.programId = cursor.getLong(programIdIndex);
                        show.title = cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex);
                        show.hosts = converter.stringToList(cursor.isNull(hostsIndex) ? null : cursor.getString(hostsIndex));
                        show.tagLine = cursor.isNull(tagLineIndex) ? null : cursor.getString(tagLineIndex);
                        show.hostImageUri = cursor.isNull(hostImageUriIndex) ? null : cursor.getString(hostImageUriIndex);
                        show.programTags = cursor.isNull(programTagsIndex) ? null : cursor.getString(programTagsIndex);
                        show.deleted = cursor.getInt(deletedIndex) != 0;
                        show.updateTime = cursor.getLong(updateTimeIndex);
                        shows.add(show);
                    }
                    return shows;
                } finally {
                    cursor.close();
                }
            }

            @Override
            public void finalize() {
                query.release();
            }
        });
    }

    @Override
    public Flow<Show> observeOngoing() {
        // Without ORDER BY, if several rows match, SQLite returns them in no defined order and
        // only the first is read. The flow emits null when none match.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM show WHERE endDate = 0 AND deleted = 0", 0);
        return CoroutinesRoom.createFlow(database, false, new String[]{"show"}, (Callable<Show>) new Callable<Show>() {
            @Override
            public Show call() {
                final Cursor cursor = DBUtil.query(database, query, false, null);
                try {
                    final int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int airDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "airDate");
                    int endDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "endDate");
                    int progressIndex = CursorUtil.getColumnIndexOrThrow(cursor, "progress");
                    int programIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "programId");
                    int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                    int hostsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "hosts");
                    int tagLineIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tagLine");
                    int hostImageUriIndex = CursorUtil.getColumnIndexOrThrow(cursor, "hostImageUri");
                    int programTagsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "programTags");
                    int deletedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "deleted");
                    int updateTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "updateTime");
                    Show result = null;
                    if (cursor.moveToFirst()) {
                        final Show entity = new Show(cursor.getLong(idIndex));
                        entity.airDate = cursor.getLong(airDateIndex);
                        entity.endDate = cursor.getLong(endDateIndex);
                        entity.progress = cursor.getLong(progressIndex);
                        entity.programId = cursor.getLong(programIdIndex);
                        entity.title = cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex);
                        entity.hosts = converter.stringToList(cursor.isNull(hostsIndex) ? null : cursor.getString(hostsIndex));
                        entity.tagLine = cursor.isNull(tagLineIndex) ? null : cursor.getString(tagLineIndex);
                        entity.hostImageUri = cursor.isNull(hostImageUriIndex) ? null : cursor.getString(hostImageUriIndex);
                        entity.programTags = cursor.isNull(programTagsIndex) ? null : cursor.getString(programTagsIndex);
                        entity.deleted = cursor.getInt(deletedIndex) != 0;
                        entity.updateTime = cursor.getLong(updateTimeIndex);
                        result = entity;
                    }
                    return result;
                } finally {
                    cursor.close();
                }
            }

            @Override
            public void finalize() {
                query.release();
            }
        });
    }

    @Override
    public long getLatestAirDate() {
        // max() over no rows still yields one row holding NULL, so moveToFirst succeeds and the
        // value comes from getLong on that NULL rather than from the 0 fallback.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT max(airDate) FROM show WHERE deleted = 0", 0);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public Show getById(long id) {
        // The id is the key the update adapter also matches on, so at most one row is expected and
        // the first is taken.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM show WHERE id = ?", 1);
        query.bindLong(1, id);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int airDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "airDate");
            int endDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "endDate");
            int progressIndex = CursorUtil.getColumnIndexOrThrow(cursor, "progress");
            int programIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "programId");
            int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
            int hostsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "hosts");
            int tagLineIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tagLine");
            int hostImageUriIndex = CursorUtil.getColumnIndexOrThrow(cursor, "hostImageUri");
            int programTagsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "programTags");
            int deletedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "deleted");
            int updateTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "updateTime");
            Show result = null;
            if (cursor.moveToFirst()) {
                Show entity = new Show(cursor.getLong(idIndex));
                entity.airDate = cursor.getLong(airDateIndex);
                entity.endDate = cursor.getLong(endDateIndex);
                entity.progress = cursor.getLong(progressIndex);
                entity.programId = cursor.getLong(programIdIndex);
                entity.title = cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex);
                entity.hosts = converter.stringToList(cursor.isNull(hostsIndex) ? null : cursor.getString(hostsIndex));
                entity.tagLine = cursor.isNull(tagLineIndex) ? null : cursor.getString(tagLineIndex);
                entity.hostImageUri = cursor.isNull(hostImageUriIndex) ? null : cursor.getString(hostImageUriIndex);
                entity.programTags = cursor.isNull(programTagsIndex) ? null : cursor.getString(programTagsIndex);
                entity.deleted = cursor.getInt(deletedIndex) != 0;
                entity.updateTime = cursor.getLong(updateTimeIndex);
                result = entity;
            }
            return result;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public Show getAiringAt(long time) {
        // The same time is bound twice to form a half-open window. With airDate 1000 and endDate
        // 2000, time 1000 matches and time 2000 does not. A row whose endDate is 0 matches no
        // non-negative time.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM show WHERE airDate <= ? AND ? < endDate AND deleted = 0", 2);
        query.bindLong(1, time);
        query.bindLong(2, time);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int airDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "airDate");
            int endDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "endDate");
            int progressIndex = CursorUtil.getColumnIndexOrThrow(cursor, "progress");
            int programIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "programId");
            int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
            int hostsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "hosts");
            int tagLineIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tagLine");
            int hostImageUriIndex = CursorUtil.getColumnIndexOrThrow(cursor, "hostImageUri");
            int programTagsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "programTags");
            int deletedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "deleted");
            int updateTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "updateTime");
            Show result = null;
            if (cursor.moveToFirst()) {
                Show entity = new Show(cursor.getLong(idIndex));
                entity.airDate = cursor.getLong(airDateIndex);
                entity.endDate = cursor.getLong(endDateIndex);
                entity.progress = cursor.getLong(progressIndex);
                entity.programId = cursor.getLong(programIdIndex);
                entity.title = cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex);
                entity.hosts = converter.stringToList(cursor.isNull(hostsIndex) ? null : cursor.getString(hostsIndex));
                entity.tagLine = cursor.isNull(tagLineIndex) ? null : cursor.getString(tagLineIndex);
                entity.hostImageUri = cursor.isNull(hostImageUriIndex) ? null : cursor.getString(hostImageUriIndex);
                entity.programTags = cursor.isNull(programTagsIndex) ? null : cursor.getString(programTagsIndex);
                entity.deleted = cursor.getInt(deletedIndex) != 0;
                entity.updateTime = cursor.getLong(updateTimeIndex);
                result = entity;
            }
            return result;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public Flow<List<Show>> observeRecentlyProgressed(int limit) {
        // Keeps shows that are partly played, with a margin of 30000 at each end of their length
        // endDate - airDate. For airDate 0 and endDate 3600000, progress must lie strictly between
        // 30000 and 3570000. Rows are ordered by the most recent updateTime.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM show WHERE progress > 30000 AND progress < endDate - airDate - 30000 ORDER BY updateTime DESC LIMIT ?", 1);
        query.bindLong(1, limit);
        return CoroutinesRoom.createFlow(database, false, new String[]{"show"}, (Callable<List<Show>>) new Callable<List<Show>>() {
            @Override
            public List<Show> call() {
                Cursor cursor = DBUtil.query(database, query, false, null);
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int airDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "airDate");
                    int endDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "endDate");
                    int progressIndex = CursorUtil.getColumnIndexOrThrow(cursor, "progress");
                    int programIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "programId");
                    int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                    int hostsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "hosts");
                    int tagLineIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tagLine");
                    int hostImageUriIndex = CursorUtil.getColumnIndexOrThrow(cursor, "hostImageUri");
                    int programTagsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "programTags");
                    int deletedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "deleted");
                    int updateTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "updateTime");
                    ArrayList shows = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        Show show = new Show(cursor.getLong(idIndex));
                        show.airDate = cursor.getLong(airDateIndex);
                        show.endDate = cursor.getLong(endDateIndex);
                        show.progress = cursor.getLong(progressIndex);
                        show.programId = cursor.getLong(programIdIndex);
                        show.title = cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex);
                        show.hosts = converter.stringToList(cursor.isNull(hostsIndex) ? null : cursor.getString(hostsIndex));
                        show.tagLine = cursor.isNull(tagLineIndex) ? null : cursor.getString(tagLineIndex);
                        show.hostImageUri = cursor.isNull(hostImageUriIndex) ? null : cursor.getString(hostImageUriIndex);
                        show.programTags = cursor.isNull(programTagsIndex) ? null : cursor.getString(programTagsIndex);
                        show.deleted = cursor.getInt(deletedIndex) != 0;
                        show.updateTime = cursor.getLong(updateTimeIndex);
                        shows.add(show);
                    }
                    return shows;
                } finally {
                    cursor.close();
                }
            }

            @Override
            public void finalize() {
                query.release();
            }
        });
    }

    /**
     * The adapter call sits between beginTransaction() and setTransactionSuccessful(). If it throws, setTransactionSuccessful() is skipped and endTransaction() still runs
     * in the finally block.
     */
    @Override
    public List<Long> insertAll(List<Show> list) {
        database.assertNotSuspendingTransaction();
        database.assertNotMainThread();
        database.beginTransaction();
        try {
            // Returns one id per input show, in input order; Room reports -1 for a show skipped by
            // OR IGNORE.
            List<Long> ids = insertAdapter.insertAndReturnIdsList(list);
            database.setTransactionSuccessful();
            return ids;
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Uses the same beginTransaction(), setTransactionSuccessful(), endTransaction() bracket as the other writers around the base class's upsertAll.
     * Its count is returned only after setTransactionSuccessful() has run.
     */
    @Override
    public int upsertAll(List<Show> list) {
        database.assertNotMainThread();
        database.beginTransaction();
        try {
            // Any writes the base method makes through this database commit or roll back together.
            int count = super.upsertAll(list);
            database.setTransactionSuccessful();
            return count;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void updateProgress(long id, long progress, long updateTime) {
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = updateProgressQuery.acquire();
        // Binds follow the placeholder order progress, updateTime, id; updating an id with no row
        // changes nothing and raises no error.
        statement.bindLong(1, progress);
        statement.bindLong(2, updateTime);
        statement.bindLong(3, id);
        database.assertNotMainThread();
        database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            // Release the shared statement so it can be reused.
            updateProgressQuery.release(statement);
        }
    }

    @Override
    public int updateAll(List<Show> list) {
        database.assertNotSuspendingTransaction();
        database.assertNotMainThread();
        database.beginTransaction();
        try {
            // Returns the total number of rows changed. For three shows where one id is absent
            // from the table, the result is 2.
            int count = updateAdapter.handleMultiple(list);
            database.setTransactionSuccessful();
            return count;
        } finally {
            database.endTransaction();
        }
    }

}
