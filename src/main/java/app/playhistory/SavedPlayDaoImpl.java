/*
 * Stores and reads SavedPlayEntity rows in the saved_play table of one RoomDatabase. The
 * constructor builds three reusable statement holders on that database: an insert that skips
 * conflicting rows, an update that rewrites all 24 columns of the row with a matching id, and a
 * delete that purges rows whose deleted flag is 1. Writes run inside a transaction begun and ended
 * on the shared database. Reads either run once on the calling thread or return LiveData that
 * reruns the query whenever saved_play changes. Each entity read maps the same 24 columns back,
 * converting playType through the shared PlayTypeConverter and turning 0/1 integers back into
 * booleans; observeAll, both counts and getPlaysWithoutColor skip rows flagged deleted, while
 * observeById and both find methods do not.
 */
package app.playhistory;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.tornenex.radio.db.entity.SavedPlayEntity;
import app.util.PlayTypeConverter;

/**
 * Implements SavedPlayDao over a single RoomDatabase. The adapters and the shared delete statement
 * are bound to that database in the constructor and reused by every later call, so one instance
 * should serve one database for its whole life.
 */
public final class SavedPlayDaoImpl implements SavedPlayDao {
  /**
   * Database every statement runs against. Write methods begin and end their transactions on it,
   * and its invalidation tracker drives the LiveData returned by observeAll and observeById.
   */
  public final RoomDatabase __db;

  /**
   * Binds an entity into the INSERT OR IGNORE statement; only insert uses it, through
   * insertAndReturnId.
   */
  public final EntityInsertionAdapter<SavedPlayEntity> __insertionAdapterOfSavedPlayEntity;

  /**
   * Binds an entity into the UPDATE OR ABORT statement keyed by id; only update uses it, through
   * handle.
   */
  public final EntityDeletionOrUpdateAdapter<SavedPlayEntity> __updateAdapterOfSavedPlayEntity;

  /**
   * One converter is shared by the write path (playTypeToString) and the read path
   * (stringToPlayType), so the text stored for a play type is the same text that is parsed back.
   */
  public final PlayTypeConverter __playTypeConverter = new PlayTypeConverter();

  /**
   * Holder for the purge statement used by deleteMarkedDeleted; each call acquires a statement
   * from it and hands it back when done.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteMarkedDeleted;

  public SavedPlayDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSavedPlayEntity = new EntityInsertionAdapter<SavedPlayEntity>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE makes SQLite skip the row, rather than throw, when it would break a constraint
        // such as an existing id, so a successful call does not prove a new row was written. The
        // 24 placeholders are filled by position in bind, so the column list and the bind order
        // must change together.
        return "INSERT OR IGNORE INTO `saved_play` (`id`,`playType`,`airDate`,`showId`,`image500Uri`,`image250Uri`,`song`,`artist`,`album`,`releaseGroupMBID`,`labels`,`releaseDate`,`rotationStatus`,`local`,`request`,`liveInStudio`,`savedPlay`,`purchasable`,`deleted`,`backgroundColor`,`textColor`,`comment`,`description`,`updateTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final SavedPlayEntity value) {
        // The entity's own id is written into the id column, so the key comes from the caller;
        // inserting an id that already exists is silently ignored because of OR IGNORE.
        statement.bindLong(1, value.id);
        // The converter may return null for a play type, and that case is stored as SQL NULL
        // rather than as text.
        final String _tmp = __playTypeConverter.playTypeToString(value.playType);
        if (_tmp == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, _tmp);
        }
        statement.bindLong(3, value.airDate);
        statement.bindLong(4, value.showId);
        // bindString does not accept null, so each nullable text field is checked first and stored
        // as SQL NULL when absent; the read paths reverse this with isNull checks.
        if (value.image500Uri == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.image500Uri);
        }
        if (value.image250Uri == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.image250Uri);
        }
        if (value.song == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.song);
        }
        if (value.artist == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, value.artist);
        }
        if (value.album == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, value.album);
        }
        if (value.releaseGroupMBID == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, value.releaseGroupMBID);
        }
        if (value.labels == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, value.labels);
        }
        // releaseDate is compared with null, so it is a boxed number; a missing date is stored as
        // NULL and read back as null rather than 0.
        if (value.releaseDate == null) {
          statement.bindNull(12);
        } else {
          statement.bindLong(12, value.releaseDate);
        }
        if (value.rotationStatus == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, value.rotationStatus);
        }
        // Booleans are stored as 1 for true and 0 for false. The readers treat any nonzero value
        // as true, so a row written elsewhere with 2 still reads as true.
        final int _tmp_1 = value.local ? 1 : 0;
        statement.bindLong(14, _tmp_1);
        final int _tmp_2 = value.request ? 1 : 0;
        statement.bindLong(15, _tmp_2);
        final int _tmp_3 = value.liveInStudio ? 1 : 0;
        statement.bindLong(16, _tmp_3);
        final int _tmp_4 = value.savedPlay ? 1 : 0;
        statement.bindLong(17, _tmp_4);
        final int _tmp_5 = value.purchasable ? 1 : 0;
        statement.bindLong(18, _tmp_5);
        // A deleted entity is stored with 1 here, which is exactly the value deleteMarkedDeleted
        // removes; the deleted = 0 filters in the list and count queries hide these rows until
        // then.
        final int _tmp_6 = value.deleted ? 1 : 0;
        statement.bindLong(19, _tmp_6);
        // Colors are bound as integers and read back with getInt. A backgroundColor of 0 is what
        // getPlaysWithoutColor selects, so an entity saved with color 0 is treated as having no
        // color.
        statement.bindLong(20, value.backgroundColor);
        statement.bindLong(21, value.textColor);
        if (value.comment == null) {
          statement.bindNull(22);
        } else {
          statement.bindString(22, value.comment);
        }
        if (value.description == null) {
          statement.bindNull(23);
        } else {
          statement.bindString(23, value.description);
        }
        // updateTime fills the last placeholder, position 24, which closes the VALUES list.
        statement.bindLong(24, value.updateTime);
      }
    };
    this.__updateAdapterOfSavedPlayEntity = new EntityDeletionOrUpdateAdapter<SavedPlayEntity>(__db) {
      @Override
      public String createQuery() {
        // The first 24 placeholders set every column, and the 25th is the id in the WHERE clause.
        // OR ABORT makes a constraint violation end the statement with an exception, and
        // endTransaction in update then rolls back the change.
        return "UPDATE OR ABORT `saved_play` SET `id` = ?,`playType` = ?,`airDate` = ?,`showId` = ?,`image500Uri` = ?,`image250Uri` = ?,`song` = ?,`artist` = ?,`album` = ?,`releaseGroupMBID` = ?,`labels` = ?,`releaseDate` = ?,`rotationStatus` = ?,`local` = ?,`request` = ?,`liveInStudio` = ?,`savedPlay` = ?,`purchasable` = ?,`deleted` = ?,`backgroundColor` = ?,`textColor` = ?,`comment` = ?,`description` = ?,`updateTime` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final SavedPlayEntity value) {
        // Positions 1 to 24 are bound in the same order as the insert statement, so the two bind
        // blocks must be kept in step with each other and with their SQL.
        statement.bindLong(1, value.id);
        final String _tmp = __playTypeConverter.playTypeToString(value.playType);
        if (_tmp == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, _tmp);
        }
        statement.bindLong(3, value.airDate);
        statement.bindLong(4, value.showId);
        if (value.image500Uri == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.image500Uri);
        }
        if (value.image250Uri == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.image250Uri);
        }
        if (value.song == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.song);
        }
        if (value.artist == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, value.artist);
        }
        if (value.album == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, value.album);
        }
        if (value.releaseGroupMBID == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, value.releaseGroupMBID);
        }
        if (value.labels == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, value.labels);
        }
        if (value.releaseDate == null) {
          statement.bindNull(12);
        } else {
          statement.bindLong(12, value.releaseDate);
        }
        if (value.rotationStatus == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, value.rotationStatus);
        }
        final int _tmp_1 = value.local ? 1 : 0;
        statement.bindLong(14, _tmp_1);
        final int _tmp_2 = value.request ? 1 : 0;
        statement.bindLong(15, _tmp_2);
        final int _tmp_3 = value.liveInStudio ? 1 : 0;
        statement.bindLong(16, _tmp_3);
        final int _tmp_4 = value.savedPlay ? 1 : 0;
        statement.bindLong(17, _tmp_4);
        final int _tmp_5 = value.purchasable ? 1 : 0;
        statement.bindLong(18, _tmp_5);
        final int _tmp_6 = value.deleted ? 1 : 0;
        statement.bindLong(19, _tmp_6);
        statement.bindLong(20, value.backgroundColor);
        statement.bindLong(21, value.textColor);
        if (value.comment == null) {
          statement.bindNull(22);
        } else {
          statement.bindString(22, value.comment);
        }
        if (value.description == null) {
          statement.bindNull(23);
        } else {
          statement.bindString(23, value.description);
        }
        statement.bindLong(24, value.updateTime);
        // Both position 1 and position 25 take value.id, so the row is found and rewritten under
        // the same key. An entity whose id matches no stored row changes nothing, and handle then
        // reports 0.
        statement.bindLong(25, value.id);
      }
    };
    this.__preparedStmtOfDeleteMarkedDeleted = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Only rows with deleted = 1 are removed. Because the bind blocks store true as 1, every
        // entity saved with deleted set is purged by one call.
        final String _query = "DELETE FROM saved_play WHERE deleted = 1";
        return _query;
      }
    };
  }

  /**
   * Wraps the single insert in a transaction. setTransactionSuccessful runs only after
   * insertAndReturnId returns, so if binding or the insert throws, endTransaction in the finally
   * block rolls back. The first assert makes the call fail fast when it is made inside a
   * suspending transaction, which this blocking call cannot join.
   */
  @Override
  public long insert(final SavedPlayEntity play) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insertAndReturnId returns the row id reported by SQLite for the insert; with OR IGNORE no
      // new row is written when a conflict occurs.
      final long _result = __insertionAdapterOfSavedPlayEntity.insertAndReturnId(play);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * handle returns the number of rows the UPDATE touched, which is 1 when a row with the entity's
   * id exists and 0 otherwise. The total starts at 0 and is added to once, so the result is that
   * single count.
   */
  @Override
  public int update(final SavedPlayEntity play) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total +=__updateAdapterOfSavedPlayEntity.handle(play);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Nothing is queried here. The Callable runs each time the LiveData becomes active and again
   * after every write the invalidation tracker sees on saved_play. The acquired statement is kept
   * for all those reruns and is released only in finalize.
   */
  @Override
  public LiveData<List<SavedPlayEntity>> observeAll() {
    // Excludes rows flagged deleted and lists the newest airDate first, so a play aired at 2000
    // comes before one aired at 1000.
    final String _sql = "SELECT * FROM saved_play WHERE deleted = 0 ORDER BY airDate DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table array names the table whose changes trigger a rerun. The false argument means the
    // query is not run inside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[] {"saved_play"}, false, new Callable<List<SavedPlayEntity>>() {
      @Override
      public List<SavedPlayEntity> call() throws Exception {
        // Runs the held statement without a cancellation signal and without copying the cursor
        // into memory first.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once per run. getColumnIndexOrThrow throws if a
          // column is missing, so a schema that lacks any of these 24 columns fails at the first
          // read instead of yielding default values.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfPlayType = CursorUtil.getColumnIndexOrThrow(_cursor, "playType");
          final int _cursorIndexOfAirDate = CursorUtil.getColumnIndexOrThrow(_cursor, "airDate");
          final int _cursorIndexOfShowId = CursorUtil.getColumnIndexOrThrow(_cursor, "showId");
          final int _cursorIndexOfImage500Uri = CursorUtil.getColumnIndexOrThrow(_cursor, "image500Uri");
          final int _cursorIndexOfImage250Uri = CursorUtil.getColumnIndexOrThrow(_cursor, "image250Uri");
          final int _cursorIndexOfSong = CursorUtil.getColumnIndexOrThrow(_cursor, "song");
          final int _cursorIndexOfArtist = CursorUtil.getColumnIndexOrThrow(_cursor, "artist");
          final int _cursorIndexOfAlbum = CursorUtil.getColumnIndexOrThrow(_cursor, "album");
          final int _cursorIndexOfReleaseGroupMBID = CursorUtil.getColumnIndexOrThrow(_cursor, "releaseGroupMBID");
          final int _cursorIndexOfLabels = CursorUtil.getColumnIndexOrThrow(_cursor, "labels");
          final int _cursorIndexOfReleaseDate = CursorUtil.getColumnIndexOrThrow(_cursor, "releaseDate");
          final int _cursorIndexOfRotationStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "rotationStatus");
          final int _cursorIndexOfLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "local");
          final int _cursorIndexOfRequest = CursorUtil.getColumnIndexOrThrow(_cursor, "request");
          final int _cursorIndexOfLiveInStudio = CursorUtil.getColumnIndexOrThrow(_cursor, "liveInStudio");
          final int _cursorIndexOfSavedPlay = CursorUtil.getColumnIndexOrThrow(_cursor, "savedPlay");
          final int _cursorIndexOfPurchasable = CursorUtil.getColumnIndexOrThrow(_cursor, "purchasable");
          final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
          final int _cursorIndexOfBackgroundColor = CursorUtil.getColumnIndexOrThrow(_cursor, "backgroundColor");
          final int _cursorIndexOfTextColor = CursorUtil.getColumnIndexOrThrow(_cursor, "textColor");
          final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          // The list is sized to the row count up front. An empty table gives an empty list, never
          // null.
          final List<SavedPlayEntity> _result = new ArrayList<SavedPlayEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            // The id is passed to the constructor, and every other field is assigned afterwards,
            // one by one.
            final SavedPlayEntity _item = new SavedPlayEntity(_tmpId);
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfPlayType)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfPlayType);
            }
            // playType goes through the setter and the converter rather than a direct field write,
            // and a NULL column reaches the converter as null.
            _item.setPlayType(__playTypeConverter.stringToPlayType(_tmp));
            _item.airDate = _cursor.getLong(_cursorIndexOfAirDate);
            _item.showId = _cursor.getLong(_cursorIndexOfShowId);
            if (_cursor.isNull(_cursorIndexOfImage500Uri)) {
              _item.image500Uri = null;
            } else {
              _item.image500Uri = _cursor.getString(_cursorIndexOfImage500Uri);
            }
            if (_cursor.isNull(_cursorIndexOfImage250Uri)) {
              _item.image250Uri = null;
            } else {
              _item.image250Uri = _cursor.getString(_cursorIndexOfImage250Uri);
            }
            if (_cursor.isNull(_cursorIndexOfSong)) {
              _item.song = null;
            } else {
              _item.song = _cursor.getString(_cursorIndexOfSong);
            }
            if (_cursor.isNull(_cursorIndexOfArtist)) {
              _item.artist = null;
            } else {
              _item.artist = _cursor.getString(_cursorIndexOfArtist);
            }
            if (_cursor.isNull(_cursorIndexOfAlbum)) {
              _item.album = null;
            } else {
              _item.album = _cursor.getString(_cursorIndexOfAlbum);
            }
            if (_cursor.isNull(_cursorIndexOfReleaseGroupMBID)) {
              _item.releaseGroupMBID = null;
            } else {
              _item.releaseGroupMBID = _cursor.getString(_cursorIndexOfReleaseGroupMBID);
            }
            if (_cursor.isNull(_cursorIndexOfLabels)) {
              _item.labels = null;
            } else {
              _item.labels = _cursor.getString(_cursorIndexOfLabels);
            }
            if (_cursor.isNull(_cursorIndexOfReleaseDate)) {
              _item.releaseDate = null;
            } else {
              _item.releaseDate = _cursor.getLong(_cursorIndexOfReleaseDate);
            }
            if (_cursor.isNull(_cursorIndexOfRotationStatus)) {
              _item.rotationStatus = null;
            } else {
              _item.rotationStatus = _cursor.getString(_cursorIndexOfRotationStatus);
            }
            // Reverses the 1/0 storage used in the bind blocks: any nonzero integer becomes true.
            _item.local = _cursor.getInt(_cursorIndexOfLocal) != 0;
            _item.request = _cursor.getInt(_cursorIndexOfRequest) != 0;
            _item.liveInStudio = _cursor.getInt(_cursorIndexOfLiveInStudio) != 0;
            _item.savedPlay = _cursor.getInt(_cursorIndexOfSavedPlay) != 0;
            _item.purchasable = _cursor.getInt(_cursorIndexOfPurchasable) != 0;
            _item.deleted = _cursor.getInt(_cursorIndexOfDeleted) != 0;
            // Colors are stored as integers and read back as int, so they keep their value as long
            // as it fits in 32 bits.
            _item.backgroundColor = _cursor.getInt(_cursorIndexOfBackgroundColor);
            _item.textColor = _cursor.getInt(_cursorIndexOfTextColor);
            if (_cursor.isNull(_cursorIndexOfComment)) {
              _item.comment = null;
            } else {
              _item.comment = _cursor.getString(_cursorIndexOfComment);
            }
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _item.description = null;
            } else {
              _item.description = _cursor.getString(_cursorIndexOfDescription);
            }
            // updateTime is read with getLong and has no null check, so a NULL column would read
            // as 0.
            _item.updateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed after each run; the statement stays acquired so the next
          // invalidation can rerun it.
          _cursor.close();
        }
      }

      // Returns the statement to Room's pool once the Callable itself is collected, which happens
      // only after the LiveData that holds it is gone.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Binds the id once, when the LiveData is created; every later rerun reuses that binding. There
   * is no deleted filter, so a row flagged deleted is still emitted until deleteMarkedDeleted
   * removes it, and after that the LiveData emits null.
   */
  @Override
  public LiveData<SavedPlayEntity> observeById(final long id) {
    final String _sql = "SELECT * FROM saved_play WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    return __db.getInvalidationTracker().createLiveData(new String[] {"saved_play"}, false, new Callable<SavedPlayEntity>() {
      @Override
      public SavedPlayEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfPlayType = CursorUtil.getColumnIndexOrThrow(_cursor, "playType");
          final int _cursorIndexOfAirDate = CursorUtil.getColumnIndexOrThrow(_cursor, "airDate");
          final int _cursorIndexOfShowId = CursorUtil.getColumnIndexOrThrow(_cursor, "showId");
          final int _cursorIndexOfImage500Uri = CursorUtil.getColumnIndexOrThrow(_cursor, "image500Uri");
          final int _cursorIndexOfImage250Uri = CursorUtil.getColumnIndexOrThrow(_cursor, "image250Uri");
          final int _cursorIndexOfSong = CursorUtil.getColumnIndexOrThrow(_cursor, "song");
          final int _cursorIndexOfArtist = CursorUtil.getColumnIndexOrThrow(_cursor, "artist");
          final int _cursorIndexOfAlbum = CursorUtil.getColumnIndexOrThrow(_cursor, "album");
          final int _cursorIndexOfReleaseGroupMBID = CursorUtil.getColumnIndexOrThrow(_cursor, "releaseGroupMBID");
          final int _cursorIndexOfLabels = CursorUtil.getColumnIndexOrThrow(_cursor, "labels");
          final int _cursorIndexOfReleaseDate = CursorUtil.getColumnIndexOrThrow(_cursor, "releaseDate");
          final int _cursorIndexOfRotationStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "rotationStatus");
          final int _cursorIndexOfLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "local");
          final int _cursorIndexOfRequest = CursorUtil.getColumnIndexOrThrow(_cursor, "request");
          final int _cursorIndexOfLiveInStudio = CursorUtil.getColumnIndexOrThrow(_cursor, "liveInStudio");
          final int _cursorIndexOfSavedPlay = CursorUtil.getColumnIndexOrThrow(_cursor, "savedPlay");
          final int _cursorIndexOfPurchasable = CursorUtil.getColumnIndexOrThrow(_cursor, "purchasable");
          final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
          final int _cursorIndexOfBackgroundColor = CursorUtil.getColumnIndexOrThrow(_cursor, "backgroundColor");
          final int _cursorIndexOfTextColor = CursorUtil.getColumnIndexOrThrow(_cursor, "textColor");
          final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
          final SavedPlayEntity _result;
          // Only the first row is read. Since id is the key, at most one row matches, and an empty
          // cursor yields null rather than an exception.
          if(_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _result = new SavedPlayEntity(_tmpId);
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfPlayType)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfPlayType);
            }
            _result.setPlayType(__playTypeConverter.stringToPlayType(_tmp));
            _result.airDate = _cursor.getLong(_cursorIndexOfAirDate);
            _result.showId = _cursor.getLong(_cursorIndexOfShowId);
            if (_cursor.isNull(_cursorIndexOfImage500Uri)) {
              _result.image500Uri = null;
            } else {
              _result.image500Uri = _cursor.getString(_cursorIndexOfImage500Uri);
            }
            if (_cursor.isNull(_cursorIndexOfImage250Uri)) {
              _result.image250Uri = null;
            } else {
              _result.image250Uri = _cursor.getString(_cursorIndexOfImage250Uri);
            }
            if (_cursor.isNull(_cursorIndexOfSong)) {
              _result.song = null;
            } else {
              _result.song = _cursor.getString(_cursorIndexOfSong);
            }
            if (_cursor.isNull(_cursorIndexOfArtist)) {
              _result.artist = null;
            } else {
              _result.artist = _cursor.getString(_cursorIndexOfArtist);
            }
            if (_cursor.isNull(_cursorIndexOfAlbum)) {
              _result.album = null;
            } else {
              _result.album = _cursor.getString(_cursorIndexOfAlbum);
            }
            if (_cursor.isNull(_cursorIndexOfReleaseGroupMBID)) {
              _result.releaseGroupMBID = null;
            } else {
              _result.releaseGroupMBID = _cursor.getString(_cursorIndexOfReleaseGroupMBID);
            }
            if (_cursor.isNull(_cursorIndexOfLabels)) {
              _result.labels = null;
            } else {
              _result.labels = _cursor.getString(_cursorIndexOfLabels);
            }
            if (_cursor.isNull(_cursorIndexOfReleaseDate)) {
              _result.releaseDate = null;
            } else {
              _result.releaseDate = _cursor.getLong(_cursorIndexOfReleaseDate);
            }
            if (_cursor.isNull(_cursorIndexOfRotationStatus)) {
              _result.rotationStatus = null;
            } else {
              _result.rotationStatus = _cursor.getString(_cursorIndexOfRotationStatus);
            }
            _result.local = _cursor.getInt(_cursorIndexOfLocal) != 0;
            _result.request = _cursor.getInt(_cursorIndexOfRequest) != 0;
            _result.liveInStudio = _cursor.getInt(_cursorIndexOfLiveInStudio) != 0;
            _result.savedPlay = _cursor.getInt(_cursorIndexOfSavedPlay) != 0;
            _result.purchasable = _cursor.getInt(_cursorIndexOfPurchasable) != 0;
            _result.deleted = _cursor.getInt(_cursorIndexOfDeleted) != 0;
            _result.backgroundColor = _cursor.getInt(_cursorIndexOfBackgroundColor);
            _result.textColor = _cursor.getInt(_cursorIndexOfTextColor);
            if (_cursor.isNull(_cursorIndexOfComment)) {
              _result.comment = null;
            } else {
              _result.comment = _cursor.getString(_cursorIndexOfComment);
            }
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _result.description = null;
            } else {
              _result.description = _cursor.getString(_cursorIndexOfDescription);
            }
            _result.updateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Runs on the calling thread and returns at once. A null argument is bound as NULL, and in SQL a
   * comparison such as album = NULL is never true, so a null argument matches no row;
   * findByTrackWithoutAlbum exists for the case of a stored NULL album.
   */
  @Override
  public SavedPlayEntity findByTrack(final String song, final String artist, final String album) {
    // There is no deleted filter, so the returned entity may be one flagged deleted; callers can
    // check its deleted field. With no ORDER BY, the row returned when several match is whichever
    // SQLite yields first.
    final String _sql = "SELECT * FROM saved_play WHERE song = ? AND artist = ? AND album = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (song == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, song);
    }
    _argIndex = 2;
    if (artist == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, artist);
    }
    _argIndex = 3;
    if (album == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, album);
    }
    // The assert runs after binding and before the query, so a call from inside a suspending
    // transaction fails before touching the database.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPlayType = CursorUtil.getColumnIndexOrThrow(_cursor, "playType");
      final int _cursorIndexOfAirDate = CursorUtil.getColumnIndexOrThrow(_cursor, "airDate");
      final int _cursorIndexOfShowId = CursorUtil.getColumnIndexOrThrow(_cursor, "showId");
      final int _cursorIndexOfImage500Uri = CursorUtil.getColumnIndexOrThrow(_cursor, "image500Uri");
      final int _cursorIndexOfImage250Uri = CursorUtil.getColumnIndexOrThrow(_cursor, "image250Uri");
      final int _cursorIndexOfSong = CursorUtil.getColumnIndexOrThrow(_cursor, "song");
      final int _cursorIndexOfArtist = CursorUtil.getColumnIndexOrThrow(_cursor, "artist");
      final int _cursorIndexOfAlbum = CursorUtil.getColumnIndexOrThrow(_cursor, "album");
      final int _cursorIndexOfReleaseGroupMBID = CursorUtil.getColumnIndexOrThrow(_cursor, "releaseGroupMBID");
      final int _cursorIndexOfLabels = CursorUtil.getColumnIndexOrThrow(_cursor, "labels");
      final int _cursorIndexOfReleaseDate = CursorUtil.getColumnIndexOrThrow(_cursor, "releaseDate");
      final int _cursorIndexOfRotationStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "rotationStatus");
      final int _cursorIndexOfLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "local");
      final int _cursorIndexOfRequest = CursorUtil.getColumnIndexOrThrow(_cursor, "request");
      final int _cursorIndexOfLiveInStudio = CursorUtil.getColumnIndexOrThrow(_cursor, "liveInStudio");
      final int _cursorIndexOfSavedPlay = CursorUtil.getColumnIndexOrThrow(_cursor, "savedPlay");
      final int _cursorIndexOfPurchasable = CursorUtil.getColumnIndexOrThrow(_cursor, "purchasable");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfBackgroundColor = CursorUtil.getColumnIndexOrThrow(_cursor, "backgroundColor");
      final int _cursorIndexOfTextColor = CursorUtil.getColumnIndexOrThrow(_cursor, "textColor");
      final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
      final SavedPlayEntity _result;
      // Only the first matching row becomes the result; when nothing matches, the method returns
      // null instead of throwing.
      if(_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result = new SavedPlayEntity(_tmpId);
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfPlayType)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfPlayType);
        }
        _result.setPlayType(__playTypeConverter.stringToPlayType(_tmp));
        _result.airDate = _cursor.getLong(_cursorIndexOfAirDate);
        _result.showId = _cursor.getLong(_cursorIndexOfShowId);
        if (_cursor.isNull(_cursorIndexOfImage500Uri)) {
          _result.image500Uri = null;
        } else {
          _result.image500Uri = _cursor.getString(_cursorIndexOfImage500Uri);
        }
        if (_cursor.isNull(_cursorIndexOfImage250Uri)) {
          _result.image250Uri = null;
        } else {
          _result.image250Uri = _cursor.getString(_cursorIndexOfImage250Uri);
        }
        if (_cursor.isNull(_cursorIndexOfSong)) {
          _result.song = null;
        } else {
          _result.song = _cursor.getString(_cursorIndexOfSong);
        }
        if (_cursor.isNull(_cursorIndexOfArtist)) {
          _result.artist = null;
        } else {
          _result.artist = _cursor.getString(_cursorIndexOfArtist);
        }
        if (_cursor.isNull(_cursorIndexOfAlbum)) {
          _result.album = null;
        } else {
          _result.album = _cursor.getString(_cursorIndexOfAlbum);
        }
        if (_cursor.isNull(_cursorIndexOfReleaseGroupMBID)) {
          _result.releaseGroupMBID = null;
        } else {
          _result.releaseGroupMBID = _cursor.getString(_cursorIndexOfReleaseGroupMBID);
        }
        if (_cursor.isNull(_cursorIndexOfLabels)) {
          _result.labels = null;
        } else {
          _result.labels = _cursor.getString(_cursorIndexOfLabels);
        }
        if (_cursor.isNull(_cursorIndexOfReleaseDate)) {
          _result.releaseDate = null;
        } else {
          _result.releaseDate = _cursor.getLong(_cursorIndexOfReleaseDate);
        }
        if (_cursor.isNull(_cursorIndexOfRotationStatus)) {
          _result.rotationStatus = null;
        } else {
          _result.rotationStatus = _cursor.getString(_cursorIndexOfRotationStatus);
        }
        _result.local = _cursor.getInt(_cursorIndexOfLocal) != 0;
        _result.request = _cursor.getInt(_cursorIndexOfRequest) != 0;
        _result.liveInStudio = _cursor.getInt(_cursorIndexOfLiveInStudio) != 0;
        _result.savedPlay = _cursor.getInt(_cursorIndexOfSavedPlay) != 0;
        _result.purchasable = _cursor.getInt(_cursorIndexOfPurchasable) != 0;
        _result.deleted = _cursor.getInt(_cursorIndexOfDeleted) != 0;
        _result.backgroundColor = _cursor.getInt(_cursorIndexOfBackgroundColor);
        _result.textColor = _cursor.getInt(_cursorIndexOfTextColor);
        if (_cursor.isNull(_cursorIndexOfComment)) {
          _result.comment = null;
        } else {
          _result.comment = _cursor.getString(_cursorIndexOfComment);
        }
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _result.description = null;
        } else {
          _result.description = _cursor.getString(_cursorIndexOfDescription);
        }
        _result.updateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Unlike the LiveData queries, this statement is used once, so it is released in the same
      // finally block as the cursor and goes back to the pool even if mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Matches on song and artist where the stored album IS NULL. For example, a row with song X,
   * artist Y and album NULL is found here, while findByTrack(X, Y, null) binds NULL and its album
   * = NULL comparison matches nothing. Like findByTrack, it ignores the deleted flag and returns
   * null when no row matches.
   */
  @Override
  public SavedPlayEntity findByTrackWithoutAlbum(final String song, final String artist) {
    // IS NULL is written into the SQL text, so only two placeholders are acquired and bound.
    final String _sql = "SELECT * FROM saved_play WHERE song = ? AND artist = ? AND album IS NULL";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (song == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, song);
    }
    _argIndex = 2;
    if (artist == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, artist);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPlayType = CursorUtil.getColumnIndexOrThrow(_cursor, "playType");
      final int _cursorIndexOfAirDate = CursorUtil.getColumnIndexOrThrow(_cursor, "airDate");
      final int _cursorIndexOfShowId = CursorUtil.getColumnIndexOrThrow(_cursor, "showId");
      final int _cursorIndexOfImage500Uri = CursorUtil.getColumnIndexOrThrow(_cursor, "image500Uri");
      final int _cursorIndexOfImage250Uri = CursorUtil.getColumnIndexOrThrow(_cursor, "image250Uri");
      final int _cursorIndexOfSong = CursorUtil.getColumnIndexOrThrow(_cursor, "song");
      final int _cursorIndexOfArtist = CursorUtil.getColumnIndexOrThrow(_cursor, "artist");
      final int _cursorIndexOfAlbum = CursorUtil.getColumnIndexOrThrow(_cursor, "album");
      final int _cursorIndexOfReleaseGroupMBID = CursorUtil.getColumnIndexOrThrow(_cursor, "releaseGroupMBID");
      final int _cursorIndexOfLabels = CursorUtil.getColumnIndexOrThrow(_cursor, "labels");
      final int _cursorIndexOfReleaseDate = CursorUtil.getColumnIndexOrThrow(_cursor, "releaseDate");
      final int _cursorIndexOfRotationStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "rotationStatus");
      final int _cursorIndexOfLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "local");
      final int _cursorIndexOfRequest = CursorUtil.getColumnIndexOrThrow(_cursor, "request");
      final int _cursorIndexOfLiveInStudio = CursorUtil.getColumnIndexOrThrow(_cursor, "liveInStudio");
      final int _cursorIndexOfSavedPlay = CursorUtil.getColumnIndexOrThrow(_cursor, "savedPlay");
      final int _cursorIndexOfPurchasable = CursorUtil.getColumnIndexOrThrow(_cursor, "purchasable");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfBackgroundColor = CursorUtil.getColumnIndexOrThrow(_cursor, "backgroundColor");
      final int _cursorIndexOfTextColor = CursorUtil.getColumnIndexOrThrow(_cursor, "textColor");
      final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
      final SavedPlayEntity _result;
      if(_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result = new SavedPlayEntity(_tmpId);
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfPlayType)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfPlayType);
        }
        _result.setPlayType(__playTypeConverter.stringToPlayType(_tmp));
        _result.airDate = _cursor.getLong(_cursorIndexOfAirDate);
        _result.showId = _cursor.getLong(_cursorIndexOfShowId);
        if (_cursor.isNull(_cursorIndexOfImage500Uri)) {
          _result.image500Uri = null;
        } else {
          _result.image500Uri = _cursor.getString(_cursorIndexOfImage500Uri);
        }
        if (_cursor.isNull(_cursorIndexOfImage250Uri)) {
          _result.image250Uri = null;
        } else {
          _result.image250Uri = _cursor.getString(_cursorIndexOfImage250Uri);
        }
        if (_cursor.isNull(_cursorIndexOfSong)) {
          _result.song = null;
        } else {
          _result.song = _cursor.getString(_cursorIndexOfSong);
        }
        if (_cursor.isNull(_cursorIndexOfArtist)) {
          _result.artist = null;
        } else {
          _result.artist = _cursor.getString(_cursorIndexOfArtist);
        }
        if (_cursor.isNull(_cursorIndexOfAlbum)) {
          _result.album = null;
        } else {
          _result.album = _cursor.getString(_cursorIndexOfAlbum);
        }
        if (_cursor.isNull(_cursorIndexOfReleaseGroupMBID)) {
          _result.releaseGroupMBID = null;
        } else {
          _result.releaseGroupMBID = _cursor.getString(_cursorIndexOfReleaseGroupMBID);
        }
        if (_cursor.isNull(_cursorIndexOfLabels)) {
          _result.labels = null;
        } else {
          _result.labels = _cursor.getString(_cursorIndexOfLabels);
        }
        if (_cursor.isNull(_cursorIndexOfReleaseDate)) {
          _result.releaseDate = null;
        } else {
          _result.releaseDate = _cursor.getLong(_cursorIndexOfReleaseDate);
        }
        if (_cursor.isNull(_cursorIndexOfRotationStatus)) {
          _result.rotationStatus = null;
        } else {
          _result.rotationStatus = _cursor.getString(_cursorIndexOfRotationStatus);
        }
        _result.local = _cursor.getInt(_cursorIndexOfLocal) != 0;
        _result.request = _cursor.getInt(_cursorIndexOfRequest) != 0;
        _result.liveInStudio = _cursor.getInt(_cursorIndexOfLiveInStudio) != 0;
        _result.savedPlay = _cursor.getInt(_cursorIndexOfSavedPlay) != 0;
        _result.purchasable = _cursor.getInt(_cursorIndexOfPurchasable) != 0;
        _result.deleted = _cursor.getInt(_cursorIndexOfDeleted) != 0;
        _result.backgroundColor = _cursor.getInt(_cursorIndexOfBackgroundColor);
        _result.textColor = _cursor.getInt(_cursorIndexOfTextColor);
        if (_cursor.isNull(_cursorIndexOfComment)) {
          _result.comment = null;
        } else {
          _result.comment = _cursor.getString(_cursorIndexOfComment);
        }
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _result.description = null;
        } else {
          _result.description = _cursor.getString(_cursorIndexOfDescription);
        }
        _result.updateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // The statement is released here because this method does not keep it for reruns.
      _statement.release();
    }
  }

  /**
   * Counts rows that are not flagged deleted and match all three values exactly. For example, two
   * live rows and one deleted row for the same song, artist and album give 2. As in findByTrack, a
   * null argument is bound as NULL and counts nothing.
   */
  @Override
  public int countByTrack(final String song, final String artist, final String album) {
    // count(id) skips rows whose id is NULL, and rows flagged deleted are filtered out, unlike
    // findByTrack, which also sees those rows.
    final String _sql = "SELECT count(id) FROM saved_play WHERE song = ? AND artist = ? AND album = ? AND deleted = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (song == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, song);
    }
    _argIndex = 2;
    if (artist == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, artist);
    }
    _argIndex = 3;
    if (album == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, album);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // An aggregate query always returns exactly one row, so the branch that returns 0 is a
      // fallback for an empty cursor.
      if(_cursor.moveToFirst()) {
        // Column 0 is the only column the SELECT produces, the count itself.
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * The count matching findByTrackWithoutAlbum: song and artist must equal the arguments, album
   * must be NULL and the deleted flag must be 0. A null song or artist binds NULL and yields 0.
   */
  @Override
  public int countWithoutAlbum(final String song, final String artist) {
    final String _sql = "SELECT count(id) FROM saved_play WHERE song = ? AND artist = ? AND album IS NULL AND deleted = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (song == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, song);
    }
    _argIndex = 2;
    if (artist == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, artist);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Runs on the calling thread and returns live rows whose backgroundColor is 0, newest airDate
   * first. Because 0 is treated as "no color", an entity whose real color value is 0 keeps
   * appearing here. When nothing matches, the result is an empty list.
   */
  @Override
  public List<SavedPlayEntity> getPlaysWithoutColor() {
    // The deleted = 0 filter keeps purge-pending rows out, so work done on this list skips plays
    // already flagged deleted.
    final String _sql = "SELECT * FROM saved_play WHERE backgroundColor = 0 AND deleted = 0 ORDER BY airDate DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPlayType = CursorUtil.getColumnIndexOrThrow(_cursor, "playType");
      final int _cursorIndexOfAirDate = CursorUtil.getColumnIndexOrThrow(_cursor, "airDate");
      final int _cursorIndexOfShowId = CursorUtil.getColumnIndexOrThrow(_cursor, "showId");
      final int _cursorIndexOfImage500Uri = CursorUtil.getColumnIndexOrThrow(_cursor, "image500Uri");
      final int _cursorIndexOfImage250Uri = CursorUtil.getColumnIndexOrThrow(_cursor, "image250Uri");
      final int _cursorIndexOfSong = CursorUtil.getColumnIndexOrThrow(_cursor, "song");
      final int _cursorIndexOfArtist = CursorUtil.getColumnIndexOrThrow(_cursor, "artist");
      final int _cursorIndexOfAlbum = CursorUtil.getColumnIndexOrThrow(_cursor, "album");
      final int _cursorIndexOfReleaseGroupMBID = CursorUtil.getColumnIndexOrThrow(_cursor, "releaseGroupMBID");
      final int _cursorIndexOfLabels = CursorUtil.getColumnIndexOrThrow(_cursor, "labels");
      final int _cursorIndexOfReleaseDate = CursorUtil.getColumnIndexOrThrow(_cursor, "releaseDate");
      final int _cursorIndexOfRotationStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "rotationStatus");
      final int _cursorIndexOfLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "local");
      final int _cursorIndexOfRequest = CursorUtil.getColumnIndexOrThrow(_cursor, "request");
      final int _cursorIndexOfLiveInStudio = CursorUtil.getColumnIndexOrThrow(_cursor, "liveInStudio");
      final int _cursorIndexOfSavedPlay = CursorUtil.getColumnIndexOrThrow(_cursor, "savedPlay");
      final int _cursorIndexOfPurchasable = CursorUtil.getColumnIndexOrThrow(_cursor, "purchasable");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfBackgroundColor = CursorUtil.getColumnIndexOrThrow(_cursor, "backgroundColor");
      final int _cursorIndexOfTextColor = CursorUtil.getColumnIndexOrThrow(_cursor, "textColor");
      final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
      // Sized to the cursor's row count; each row becomes a new entity, mapped the same way as in
      // observeAll.
      final List<SavedPlayEntity> _result = new ArrayList<SavedPlayEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final SavedPlayEntity _item = new SavedPlayEntity(_tmpId);
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfPlayType)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfPlayType);
        }
        _item.setPlayType(__playTypeConverter.stringToPlayType(_tmp));
        _item.airDate = _cursor.getLong(_cursorIndexOfAirDate);
        _item.showId = _cursor.getLong(_cursorIndexOfShowId);
        if (_cursor.isNull(_cursorIndexOfImage500Uri)) {
          _item.image500Uri = null;
        } else {
          _item.image500Uri = _cursor.getString(_cursorIndexOfImage500Uri);
        }
        if (_cursor.isNull(_cursorIndexOfImage250Uri)) {
          _item.image250Uri = null;
        } else {
          _item.image250Uri = _cursor.getString(_cursorIndexOfImage250Uri);
        }
        if (_cursor.isNull(_cursorIndexOfSong)) {
          _item.song = null;
        } else {
          _item.song = _cursor.getString(_cursorIndexOfSong);
        }
        if (_cursor.isNull(_cursorIndexOfArtist)) {
          _item.artist = null;
        } else {
          _item.artist = _cursor.getString(_cursorIndexOfArtist);
        }
        if (_cursor.isNull(_cursorIndexOfAlbum)) {
          _item.album = null;
        } else {
          _item.album = _cursor.getString(_cursorIndexOfAlbum);
        }
        if (_cursor.isNull(_cursorIndexOfReleaseGroupMBID)) {
          _item.releaseGroupMBID = null;
        } else {
          _item.releaseGroupMBID = _cursor.getString(_cursorIndexOfReleaseGroupMBID);
        }
        if (_cursor.isNull(_cursorIndexOfLabels)) {
          _item.labels = null;
        } else {
          _item.labels = _cursor.getString(_cursorIndexOfLabels);
        }
        if (_cursor.isNull(_cursorIndexOfReleaseDate)) {
          _item.releaseDate = null;
        } else {
          _item.releaseDate = _cursor.getLong(_cursorIndexOfReleaseDate);
        }
        if (_cursor.isNull(_cursorIndexOfRotationStatus)) {
          _item.rotationStatus = null;
        } else {
          _item.rotationStatus = _cursor.getString(_cursorIndexOfRotationStatus);
        }
        _item.local = _cursor.getInt(_cursorIndexOfLocal) != 0;
        _item.request = _cursor.getInt(_cursorIndexOfRequest) != 0;
        _item.liveInStudio = _cursor.getInt(_cursorIndexOfLiveInStudio) != 0;
        _item.savedPlay = _cursor.getInt(_cursorIndexOfSavedPlay) != 0;
        _item.purchasable = _cursor.getInt(_cursorIndexOfPurchasable) != 0;
        _item.deleted = _cursor.getInt(_cursorIndexOfDeleted) != 0;
        _item.backgroundColor = _cursor.getInt(_cursorIndexOfBackgroundColor);
        _item.textColor = _cursor.getInt(_cursorIndexOfTextColor);
        if (_cursor.isNull(_cursorIndexOfComment)) {
          _item.comment = null;
        } else {
          _item.comment = _cursor.getString(_cursorIndexOfComment);
        }
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _item.description = null;
        } else {
          _item.description = _cursor.getString(_cursorIndexOfDescription);
        }
        _item.updateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
        _result.add(_item);
      }
      // The list is returned after the loop has consumed every row. The finally block still closes
      // the cursor and releases the statement before the caller gets it.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Permanently removes every row flagged deleted and returns how many were removed, for example 3
   * when three rows had deleted = 1. The delete runs in a transaction, so a failure rolls back and
   * no row is removed. A committed write to saved_play lets the invalidation tracker rerun active
   * observeAll and observeById queries.
   */
  @Override
  public int deleteMarkedDeleted() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction starts and given back in the finally block
    // after endTransaction, so it is returned to the holder even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMarkedDeleted.acquire();
    __db.beginTransaction();
    try {
      // executeUpdateDelete reports the number of rows the DELETE affected; 0 means no row was
      // flagged.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteMarkedDeleted.release(_stmt);
    }
  }
}
