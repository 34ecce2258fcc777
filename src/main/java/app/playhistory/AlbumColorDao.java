package app.playhistory;

import android.database.Cursor;

import model.AlbumColor;
import p1.o_2;
import p1.q_2;
import p1.t_2;

/**
 * Reads and writes rows of the album_color table, which are looked up by uri.
 */
public final class AlbumColorDao implements AlbumColorDaoContract {

    public final o_2 database;
    public final p1.h_2<AlbumColor> insertAdapter;
    public final t_2 deleteBeforeQuery;

    public AlbumColorDao(o_2 db) {
        this.database = db;
        this.insertAdapter = new p1.h_2(db) {

            // Placeholders 1 to 4 follow the column order in c(). A null uri is bound as SQL NULL.
            @Override
            public void e(s1.f_2 statement, Object obj) {
                final AlbumColor entity = (AlbumColor) obj;
                if (entity.uri == null) {
                    statement.D(1);
                } else {
                    statement.w(1, entity.uri);
                }
                statement.V(2, entity.textColor);
                statement.V(3, entity.backgroundColor);
                statement.V(4, entity.updateTime);
            }

            // OR REPLACE makes a conflicting insert overwrite the existing row instead of failing.
            @Override
            public String c() {
                return "INSERT OR REPLACE INTO `album_color` (`uri`,`textColor`,`backgroundColor`,`updateTime`) VALUES (?,?,?,?)";
            }
        };
        this.deleteBeforeQuery = new t_2(db) {
            @Override
            public String c() {
                return "DELETE FROM album_color WHERE updateTime < ?";
            }
        };
    }

    /**
     * The comparison is strict, so rows whose updateTime equals time are kept.
     */
    @Override
    public int deleteBefore(long time) {
        database.b();
        s1.f_2 statement = deleteBeforeQuery.a();
        statement.V(1, time);
        database.a();
        database.i();
        try {
            int count = statement.A();
            database.o();
            return count;
        } finally {
            database.j();
            t_2 query = this.deleteBeforeQuery;
            // Release the shared statement so it can be reused.
            if (statement == query.c) {
                query.a.set(false);
            }
        }
    }

    @Override
    public void insert(AlbumColor albumColor) {
        database.b();
        database.a();
        database.i();
        try {
            insertAdapter.f(albumColor);
            database.o();
        } finally {
            database.j();
        }
    }

    /**
     * A null uri binds NULL, and "uri = NULL" never matches in SQL, so the result is then always
     * null. Only the first matching row is read, and null is returned when nothing matches.
     */
    @Override
    public AlbumColor findByUri(String uri) {
        final q_2 query = q_2.a("SELECT * FROM album_color WHERE uri = ?", 1);
        if (uri == null) {
            query.D(1);
        } else {
            query.w(1, uri);
        }
        database.b();
        Cursor cursor = r1.c_2.b(this.database, query, false, null);
        try {
            AlbumColor result = null;
            // Columns are found by name, so the column order produced by SELECT * does not matter.
            int uriIndex = r1.b_2.a(cursor, "uri");
            int textColorIndex = r1.b_2.a(cursor, "textColor");
            int backgroundColorIndex = r1.b_2.a(cursor, "backgroundColor");
            int updateTimeIndex = r1.b_2.a(cursor, "updateTime");
            if (cursor.moveToFirst()) {
                AlbumColor entity = new AlbumColor();
                String uriValue = cursor.isNull(uriIndex) ? null : cursor.getString(uriIndex);
                da.b_2.e(uriValue, "<set-?>");
                entity.uri = uriValue;
                entity.textColor = cursor.getInt(textColorIndex);
                entity.backgroundColor = cursor.getInt(backgroundColorIndex);
                entity.updateTime = cursor.getLong(updateTimeIndex);
                result = entity;
            }
            return result;
        } finally {
            // The cursor is closed and the query released even when reading a row throws.
            cursor.close();
            query.b();
        }
    }
}
