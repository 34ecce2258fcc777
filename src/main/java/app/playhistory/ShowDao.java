package app.playhistory;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import converters.StringListConverter;
import model.Show;
import p1.o_2;
import p1.q_2;
import p1.t_2;

/**
 * Data access for the show table. Rows flagged deleted stay in the table. The observe queries,
 * getLatestAirDate and getAiringAt filter them out, while getById, getInProgress, deleteBefore and
 * the updates still see them.
 */
public final class ShowDao extends BaseShowDao {

    /**
     * One converter instance writes hosts in both adapters and reads it back in every query.
     */
    public final StringListConverter converter;
    public final o_2 database;
    public final p1.h_2<Show> insertAdapter;

    public final p1.g_2<Show> updateAdapter;
    public final t_2 deleteBeforeQuery;
    public final t_2 updateProgressQuery;

    public ShowDao(o_2 db) {
        converter = new StringListConverter(5);
        this.database = db;
        insertAdapter = new p1.h_2(db) {
            // Placeholders 1 to 12 follow the column order in c(). Null strings are bound as SQL
            // NULL, and that includes a null result from the hosts converter.
            @Override
            public void e(s1.f_2 statement, Object obj) {
                final Show entity = (Show) obj;
                statement.V(1, entity.id);
                statement.V(2, entity.airDate);
                statement.V(3, entity.endDate);
                statement.V(4, entity.progress);
                statement.V(5, entity.programId);
                if (entity.title == null) {
                    statement.D(6);
                } else {
                    statement.w(6, entity.title);
                }
                String hostsValue = converter.listToString(entity.hosts);
                if (hostsValue == null) {
                    statement.D(7);
                } else {
                    statement.w(7, hostsValue);
                }
                if (entity.tagLine == null) {
                    statement.D(8);
                } else {
                    statement.w(8, entity.tagLine);
                }
                if (entity.hostImageUri == null) {
                    statement.D(9);
                } else {
                    statement.w(9, entity.hostImageUri);
                }
                if (entity.programTags == null) {
                    statement.D(10);
                } else {
                    statement.w(10, entity.programTags);
                }
                // The flag is stored as 1 or 0, and readers treat any non-zero value as deleted.
                statement.V(11, entity.deleted ? 1L : 0L);
                statement.V(12, entity.updateTime);
            }

            // OR IGNORE skips a row that hits a constraint conflict without raising an error, so
            // the existing conflicting row is left unchanged.
            @Override
            public String c() {
                return "INSERT OR IGNORE INTO `show` (`id`,`airDate`,`endDate`,`progress`,`programId`,`title`,`hosts`,`tagLine`,`hostImageUri`,`programTags`,`deleted`,`updateTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        this.updateAdapter = new p1.g_2(db) {
            // Binds the same twelve values as the insert adapter, plus the id again at 13 for the
            // WHERE clause.
            @Override
            public void e(s1.f_2 statement, Object obj) {
                final Show entity = (Show) obj;
                statement.V(1, entity.id);
                statement.V(2, entity.airDate);
                statement.V(3, entity.endDate);
                statement.V(4, entity.progress);
                statement.V(5, entity.programId);
                if (entity.title == null) {
                    statement.D(6);
                } else {
                    statement.w(6, entity.title);
                }
                String hostsValue = converter.listToString(entity.hosts);
                if (hostsValue == null) {
                    statement.D(7);
                } else {
                    statement.w(7, hostsValue);
                }
                if (entity.tagLine == null) {
                    statement.D(8);
                } else {
                    statement.w(8, entity.tagLine);
                }
                if (entity.hostImageUri == null) {
                    statement.D(9);
                } else {
                    statement.w(9, entity.hostImageUri);
                }
                if (entity.programTags == null) {
                    statement.D(10);
                } else {
                    statement.w(10, entity.programTags);
                }
                statement.V(11, entity.deleted ? 1L : 0L);
                statement.V(12, entity.updateTime);
                // The id bound here is the same one set at 1, so this update finds the row by its
                // current id and can never change that id.
                statement.V(13, entity.id);
            }

            // OR ABORT makes a constraint violation abort this statement with an error.
            @Override
            public String c() {
                return "UPDATE OR ABORT `show` SET `id` = ?,`airDate` = ?,`endDate` = ?,`progress` = ?,`programId` = ?,`title` = ?,`hosts` = ?,`tagLine` = ?,`hostImageUri` = ?,`programTags` = ?,`deleted` = ?,`updateTime` = ? WHERE `id` = ?";
            }
        };
        deleteBeforeQuery = new t_2(db) {
            @Override
            public String c() {
                return "DELETE FROM show WHERE airDate < ?";
            }
        };
        updateProgressQuery = new t_2(db) {
            @Override
            public String c() {
                return "UPDATE show SET progress = ?, updateTime = ? WHERE id = ?";
            }
        };
    }

    /**
     * Removes shows whose airDate is strictly before time, whatever their deleted flag. The number
     * of removed rows is not returned.
     */
    @Override
    public void deleteBefore(long time) {
        database.b();
        s1.f_2 statement = deleteBeforeQuery.a();
        statement.V(1, time);
        database.a();
        database.i();
        try {
            statement.A();
            database.o();
        } finally {
            database.j();
            t_2 query = this.deleteBeforeQuery;
            // Release the shared statement so it can be reused.
            if (statement == query.c) {
                query.a.set(false);
            }
        }
    }

    /**
     * Returns non-deleted shows, newest airDate first, at most limit rows. A limit of 0 gives an
     * empty list. In SQLite a negative limit means no limit.
     */
    @Override
    public rb.b_2<List<Show>> observeLatest(int limit) {
        final q_2 query = q_2.a("SELECT * FROM show WHERE deleted = 0 ORDER BY airDate DESC LIMIT ?", 1);
        query.V(1, limit);
        // The callable captures the query and releases it only in finalize, so every call() reuses
        // it with the same bound limit.
        return p1.d_2.a(database, false, new String[] {"show"}, (Callable<List<Show>>) new Callable<List<Show>>() {
            @Override
            public List<Show> call() {
                Cursor cursor = r1.c_2.b(database, query, false, null);
                try {
                    // Indices are looked up on every call() because each call opens a new cursor.
                    int idIndex = r1.b_2.a(cursor, "id");
                    int airDateIndex = r1.b_2.a(cursor, "airDate");
                    int endDateIndex = r1.b_2.a(cursor, "endDate");
                    int progressIndex = r1.b_2.a(cursor, "progress");
                    int programIdIndex = r1.b_2.a(cursor, "programId");
                    int titleIndex = r1.b_2.a(cursor, "title");
                    int hostsIndex = r1.b_2.a(cursor, "hosts");
                    int tagLineIndex = r1.b_2.a(cursor, "tagLine");
                    int hostImageUriIndex = r1.b_2.a(cursor, "hostImageUri");
                    int programTagsIndex = r1.b_2.a(cursor, "programTags");
                    int deletedIndex = r1.b_2.a(cursor, "deleted");
                    int updateTimeIndex = r1.b_2.a(cursor, "updateTime");
                    // The list is sized to the row count so it does not grow while rows are
                    // copied.
                    ArrayList shows = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        Show show = new Show(cursor.getLong(idIndex));
                        show.airDate = cursor.getLong(airDateIndex);
                        show.endDate = cursor.getLong(endDateIndex);
                        show.progress = cursor.getLong(progressIndex);
                        show.programId = cursor.getLong(programIdIndex);
                        show.title = cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex);
                        // A stored NULL reaches stringToList as null.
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
                query.b();
            }
        });
    }

    /**
     * Returns every show with positive progress, deleted ones included, in no defined order.
     */
    @Override
    public List<Show> getInProgress() {
        final q_2 query = q_2.a("SELECT * FROM show WHERE progress > 0", 0);
        database.b();
        Cursor cursor = r1.c_2.b(this.database, query, false, null);
        try {
            int idIndex = r1.b_2.a(cursor, "id");
            int airDateIndex = r1.b_2.a(cursor, "airDate");
            int endDateIndex = r1.b_2.a(cursor, "endDate");
            int progressIndex = r1.b_2.a(cursor, "progress");
            int programIdIndex = r1.b_2.a(cursor, "programId");
            int titleIndex = r1.b_2.a(cursor, "title");
            int hostsIndex = r1.b_2.a(cursor, "hosts");
            int tagLineIndex = r1.b_2.a(cursor, "tagLine");
            int hostImageUriIndex = r1.b_2.a(cursor, "hostImageUri");
            int programTagsIndex = r1.b_2.a(cursor, "programTags");
            int deletedIndex = r1.b_2.a(cursor, "deleted");
            int updateTimeIndex = r1.b_2.a(cursor, "updateTime");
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
            query.b();
        }
    }

    /**
     * observeOngoing matches endDate 0, so only shows with a positive endDate are listed here. A
     * negative endDate appears in neither list.
     */
    @Override
    public rb.b_2<List<Show>> observeFinished() {
        final q_2 query = q_2.a("SELECT * FROM show WHERE deleted = 0 AND endDate > 0 ORDER BY airDate DESC", 0);
        return p1.d_2.a(database, false, new String[]{"show"}, (Callable<List<Show>>) new Callable<List<Show>>() {
            @Override
            public List<Show> call() {
                Cursor cursor = r1.c_2.b(database, query, false, null);
                try {
                    final int idIndex = r1.b_2.a(cursor, "id");
                    int airDateIndex = r1.b_2.a(cursor, "airDate");
                    int endDateIndex = r1.b_2.a(cursor, "endDate");
                    int progressIndex = r1.b_2.a(cursor, "progress");
                    int programIdIndex = r1.b_2.a(cursor, "programId");
                    int titleIndex = r1.b_2.a(cursor, "title");
                    int hostsIndex = r1.b_2.a(cursor, "hosts");
                    int tagLineIndex = r1.b_2.a(cursor, "tagLine");
                    int hostImageUriIndex = r1.b_2.a(cursor, "hostImageUri");
                    int programTagsIndex = r1.b_2.a(cursor, "programTags");
                    int deletedIndex = r1.b_2.a(cursor, "deleted");
                    int updateTimeIndex = r1.b_2.a(cursor, "updateTime");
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
                query.b();
            }
        });
    }

    /**
     * Emits one show or null. With several matching rows and no ORDER BY, SQLite decides which row
     * comes first.
     */
    @Override
    public rb.b_2<Show> observeOngoing() {
        final q_2 query = q_2.a("SELECT * FROM show WHERE endDate = 0 AND deleted = 0", 0);
        return p1.d_2.a(database, false, new String[]{"show"}, (Callable<Show>) new Callable<Show>() {
            @Override
            public Show call() {
                final Cursor cursor = r1.c_2.b(database, query, false, null);
                try {
                    final int idIndex = r1.b_2.a(cursor, "id");
                    int airDateIndex = r1.b_2.a(cursor, "airDate");
                    int endDateIndex = r1.b_2.a(cursor, "endDate");
                    int progressIndex = r1.b_2.a(cursor, "progress");
                    int programIdIndex = r1.b_2.a(cursor, "programId");
                    int titleIndex = r1.b_2.a(cursor, "title");
                    int hostsIndex = r1.b_2.a(cursor, "hosts");
                    int tagLineIndex = r1.b_2.a(cursor, "tagLine");
                    int hostImageUriIndex = r1.b_2.a(cursor, "hostImageUri");
                    int programTagsIndex = r1.b_2.a(cursor, "programTags");
                    int deletedIndex = r1.b_2.a(cursor, "deleted");
                    int updateTimeIndex = r1.b_2.a(cursor, "updateTime");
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
                query.b();
            }
        });
    }

    /**
     * max() over zero rows still yields one row holding NULL, so moveToFirst succeeds on an empty
     * or fully deleted table. The 0 fallback covers only a cursor with no rows at all.
     */
    @Override
    public long getLatestAirDate() {
        final q_2 query = q_2.a("SELECT max(airDate) FROM show WHERE deleted = 0", 0);
        database.b();
        Cursor cursor = r1.c_2.b(this.database, query, false, null);
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } finally {
            cursor.close();
            query.b();
        }
    }

    /**
     * Returns the row even when it is flagged deleted, and null when the id is absent.
     */
    @Override
    public Show getById(long id) {
        final q_2 query = q_2.a("SELECT * FROM show WHERE id = ?", 1);
        query.V(1, id);
        database.b();
        Cursor cursor = r1.c_2.b(this.database, query, false, null);
        try {
            int idIndex = r1.b_2.a(cursor, "id");
            int airDateIndex = r1.b_2.a(cursor, "airDate");
            int endDateIndex = r1.b_2.a(cursor, "endDate");
            int progressIndex = r1.b_2.a(cursor, "progress");
            int programIdIndex = r1.b_2.a(cursor, "programId");
            int titleIndex = r1.b_2.a(cursor, "title");
            int hostsIndex = r1.b_2.a(cursor, "hosts");
            int tagLineIndex = r1.b_2.a(cursor, "tagLine");
            int hostImageUriIndex = r1.b_2.a(cursor, "hostImageUri");
            int programTagsIndex = r1.b_2.a(cursor, "programTags");
            int deletedIndex = r1.b_2.a(cursor, "deleted");
            int updateTimeIndex = r1.b_2.a(cursor, "updateTime");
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
            query.b();
        }
    }

    /**
     * The window is half open. With airDate 1000 and endDate 2000, times 1000 and 1999 match but
     * 2000 does not. A row with endDate 0 never matches a time of 0 or more. If windows overlap,
     * only the first match is returned.
     */
    @Override
    public Show getAiringAt(long time) {
        // Each placeholder needs its own value, so time is bound twice.
        final q_2 query = q_2.a("SELECT * FROM show WHERE airDate <= ? AND ? < endDate AND deleted = 0", 2);
        query.V(1, time);
        query.V(2, time);
        database.b();
        Cursor cursor = r1.c_2.b(this.database, query, false, null);
        try {
            int idIndex = r1.b_2.a(cursor, "id");
            int airDateIndex = r1.b_2.a(cursor, "airDate");
            int endDateIndex = r1.b_2.a(cursor, "endDate");
            int progressIndex = r1.b_2.a(cursor, "progress");
            int programIdIndex = r1.b_2.a(cursor, "programId");
            int titleIndex = r1.b_2.a(cursor, "title");
            int hostsIndex = r1.b_2.a(cursor, "hosts");
            int tagLineIndex = r1.b_2.a(cursor, "tagLine");
            int hostImageUriIndex = r1.b_2.a(cursor, "hostImageUri");
            int programTagsIndex = r1.b_2.a(cursor, "programTags");
            int deletedIndex = r1.b_2.a(cursor, "deleted");
            int updateTimeIndex = r1.b_2.a(cursor, "updateTime");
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
            query.b();
        }
    }

    /**
     * Keeps shows whose progress is more than 30000 in from both ends of the airDate to endDate
     * span. With airDate 0 and endDate 100000, progress must lie strictly between 30000 and 70000,
     * and a span of 60000 or less never qualifies. An endDate of 0 with a positive airDate gives a
     * negative upper bound, so such rows are excluded. Deleted rows are not filtered out. The most
     * recently updated rows come first.
     */
    @Override
    public rb.b_2<List<Show>> observeRecentlyProgressed(int limit) {
        final q_2 query = q_2.a("SELECT * FROM show WHERE progress > 30000 AND progress < endDate - airDate - 30000 ORDER BY updateTime DESC LIMIT ?", 1);
        query.V(1, limit);
        return p1.d_2.a(database, false, new String[]{"show"}, (Callable<List<Show>>) new Callable<List<Show>>() {
            @Override
            public List<Show> call() {
                Cursor cursor = r1.c_2.b(database, query, false, null);
                try {
                    int idIndex = r1.b_2.a(cursor, "id");
                    int airDateIndex = r1.b_2.a(cursor, "airDate");
                    int endDateIndex = r1.b_2.a(cursor, "endDate");
                    int progressIndex = r1.b_2.a(cursor, "progress");
                    int programIdIndex = r1.b_2.a(cursor, "programId");
                    int titleIndex = r1.b_2.a(cursor, "title");
                    int hostsIndex = r1.b_2.a(cursor, "hosts");
                    int tagLineIndex = r1.b_2.a(cursor, "tagLine");
                    int hostImageUriIndex = r1.b_2.a(cursor, "hostImageUri");
                    int programTagsIndex = r1.b_2.a(cursor, "programTags");
                    int deletedIndex = r1.b_2.a(cursor, "deleted");
                    int updateTimeIndex = r1.b_2.a(cursor, "updateTime");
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
                query.b();
            }
        });
    }

    /**
     * The adapter call sits between i() and o(). If it throws, o() is skipped and j() still runs
     * in the finally block.
     */
    @Override
    public List<Long> insertAll(List<Show> list) {
        database.b();
        database.a();
        database.i();
        try {
            List<Long> ids = insertAdapter.g(list);
            database.o();
            return ids;
        } finally {
            database.j();
        }
    }

    /**
     * Uses the same i(), o(), j() bracket as the other writers around the base class's upsertAll.
     * Its count is returned only after o() has run.
     */
    @Override
    public int upsertAll(List<Show> list) {
        database.a();
        database.i();
        try {
            int count = super.upsertAll(list);
            database.o();
            return count;
        } finally {
            database.j();
        }
    }

    /**
     * Sets progress and updateTime on one row by id, so an unknown id changes nothing. Rows
     * flagged deleted are updated too. Placeholders are bound as progress, updateTime, id to match
     * the SQL.
     */
    @Override
    public void updateProgress(long id, long progress, long updateTime) {
        database.b();
        s1.f_2 statement = updateProgressQuery.a();
        statement.V(1, progress);
        statement.V(2, updateTime);
        statement.V(3, id);
        database.a();
        database.i();
        try {
            statement.A();
            database.o();
        } finally {
            database.j();
            t_2 query = this.updateProgressQuery;
            // Release the shared statement so it can be reused.
            if (statement == query.c) {
                query.a.set(false);
            }
        }
    }

    /**
     * The count comes from the update adapter over the whole list. An entity whose id is not in
     * the table updates no row.
     */
    @Override
    public int updateAll(List<Show> list) {
        database.b();
        database.a();
        database.i();
        try {
            int count = updateAdapter.g(list) + 0;
            database.o();
            return count;
        } finally {
            database.j();
        }
    }

}
