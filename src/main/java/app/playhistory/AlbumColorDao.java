/*
 * Stores and reads per-uri text and background colours in the album_color table through Room.
 * Writes go through one of two paths: an insert adapter whose INSERT OR REPLACE swaps out any row
 * that clashes on a unique key, and a reusable delete statement that prunes rows older than a
 * cutoff. Both run inside a transaction and refuse the main thread. The single read, findByUri,
 * maps at most one row back into an AlbumColor and returns null when nothing matches.
 */
package app.playhistory;

import android.database.Cursor;

import org.tornenex.radio.db.entity.AlbumColor;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.EntityInsertionAdapter;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import kotlin.jvm.internal.Intrinsics;

public final class AlbumColorDao implements AlbumColorDaoContract {

    public final RoomDatabase database;
    public final EntityInsertionAdapter<AlbumColor> insertAdapter;
    /**
     * One compiled statement reused across calls; each user must acquire it, bind, execute and
     * then release it in a finally block.
     */
    public final SharedSQLiteStatement deleteBeforeQuery;

    public AlbumColorDao(RoomDatabase db) {
        this.database = db;
        this.insertAdapter = new EntityInsertionAdapter(db) {

            // Placeholders 1 to 4 follow the column order in createQuery(). A null uri is bound as SQL NULL.
            @Override
            public void bind(SupportSQLiteStatement statement, Object obj) {
                final AlbumColor entity = (AlbumColor) obj;
                if (entity.uri == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.uri);
                }
                statement.bindLong(2, entity.textColor);
                statement.bindLong(3, entity.backgroundColor);
                statement.bindLong(4, entity.updateTime);
            }

            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `album_color` (`uri`,`textColor`,`backgroundColor`,`updateTime`) VALUES (?,?,?,?)";
            }
        };
        this.deleteBeforeQuery = new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                return "DELETE FROM album_color WHERE updateTime < ?";
            }
        };
    }

    @Override
    public int deleteBefore(long time) {
        database.assertNotSuspendingTransaction();
        // The assertion runs before acquire, so a failed check never leaves the shared statement
        // checked out.
        SupportSQLiteStatement statement = deleteBeforeQuery.acquire();
        statement.bindLong(1, time);
        database.assertNotMainThread();
        database.beginTransaction();
        try {
            // Counts rows strictly older than the cutoff: with updateTimes 100, 150 and 200 and
            // time 150, only the first row goes and 1 is returned.
            int count = statement.executeUpdateDelete();
            database.setTransactionSuccessful();
            return count;
        } finally {
            database.endTransaction();
            // Release the shared statement so it can be reused.
            deleteBeforeQuery.release(statement);
        }
    }

    @Override
    public void insert(AlbumColor albumColor) {
        database.assertNotSuspendingTransaction();
        database.assertNotMainThread();
        database.beginTransaction();
        try {
            insertAdapter.insert(albumColor);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public AlbumColor findByUri(String uri) {
        // Binding NULL gives the clause uri = NULL, which matches no row in SQL, so a null uri
        // always yields null.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM album_color WHERE uri = ?", 1);
        if (uri == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, uri);
        }
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            AlbumColor result = null;
            // Each index lookup throws if the column is missing, so a schema mismatch fails before
            // any row is read.
            int uriIndex = CursorUtil.getColumnIndexOrThrow(cursor, "uri");
            int textColorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "textColor");
            int backgroundColorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "backgroundColor");
            int updateTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "updateTime");
            // Only the first row is read; an empty cursor leaves result null.
            if (cursor.moveToFirst()) {
                AlbumColor entity = new AlbumColor();
                String uriValue = cursor.isNull(uriIndex) ? null : cursor.getString(uriIndex);
                // A NULL uri column makes this check throw instead of producing an entity with a
                // null uri.
                Intrinsics.checkNotNullParameter(uriValue, "<set-?>");
                entity.uri = uriValue;
                entity.textColor = cursor.getInt(textColorIndex);
                entity.backgroundColor = cursor.getInt(backgroundColorIndex);
                entity.updateTime = cursor.getLong(updateTimeIndex);
                result = entity;
            }
            return result;
        } finally {
            // The cursor is closed before the query is released, so the pooled query object is not
            // handed back while still in use.
            cursor.close();
            query.release();
        }
    }
}
