/*
 * Defines the SQLite schema for four tables (play, saved_play, show, album_color) and hands out
 * one shared DAO object for each. createOpenHelper wires a RoomOpenHelper delegate that creates
 * the tables on a fresh file. On every open, the delegate checks each existing table against the
 * expected columns and indices, then registers the open database with the invalidation tracker.
 * The tracker watches the same four tables, so observers hear about writes made through the DAOs.
 * clearAllTables empties every table in one transaction, then compacts the file, and must run off
 * the main thread. Each DAO getter builds its DAO lazily on the first request.
 */
package org.tornenex.radio.db;

import android.content.Context;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.playhistory.AlbumColorDao;
import app.playhistory.AlbumColorDaoContract;
import app.playhistory.BaseShowDao;
import app.playhistory.PlayDao;
import app.playhistory.SavedPlayDao;
import app.playhistory.SavedPlayDaoImpl;
import app.playhistory.PlayDaoContract;
import app.playhistory.ShowDao;

/**
 * Concrete KexpDatabase that supplies the open helper, invalidation tracker, migration lists and
 * DAO instances the base class asks for.
 */
@SuppressWarnings("unchecked")
public final class KexpDatabase_Impl extends KexpDatabase {
  /**
   * Each DAO field stays null until its getter first runs; volatile lets a thread that takes the
   * lock-free path in the getter see an instance fully built by another thread.
   */
  public volatile PlayDaoContract playDao;

  public volatile SavedPlayDao savedPlayDao;

  public volatile BaseShowDao showDao;

  public volatile AlbumColorDaoContract albumColorDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 3 passed to the delegate is the schema version of the file; the first of the two strings
    // closing this call must equal the value written into room_master_table by createAllTables, or
    // the open helper rejects the file as a schema mismatch.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Because song, artist and album are declared COLLATE NOCASE, SQLite compares, sorts and
        // indexes them ignoring ASCII letter case.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `play` (`id` INTEGER NOT NULL, `playType` TEXT NOT NULL, `airDate` INTEGER NOT NULL, `showId` INTEGER NOT NULL, `image500Uri` TEXT, `image250Uri` TEXT, `song` TEXT COLLATE NOCASE, `artist` TEXT COLLATE NOCASE, `album` TEXT COLLATE NOCASE, `releaseGroupMBID` TEXT, `labels` TEXT, `releaseDate` INTEGER, `rotationStatus` TEXT, `local` INTEGER NOT NULL, `request` INTEGER NOT NULL, `liveInStudio` INTEGER NOT NULL, `savedPlay` INTEGER NOT NULL, `purchasable` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, `backgroundColor` INTEGER NOT NULL, `textColor` INTEGER NOT NULL, `comment` TEXT, `description` TEXT, `updateTime` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // saved_play has exactly the same columns, types and collations as play; its only schema
        // difference is the unique index created next.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `saved_play` (`id` INTEGER NOT NULL, `playType` TEXT NOT NULL, `airDate` INTEGER NOT NULL, `showId` INTEGER NOT NULL, `image500Uri` TEXT, `image250Uri` TEXT, `song` TEXT COLLATE NOCASE, `artist` TEXT COLLATE NOCASE, `album` TEXT COLLATE NOCASE, `releaseGroupMBID` TEXT, `labels` TEXT, `releaseDate` INTEGER, `rotationStatus` TEXT, `local` INTEGER NOT NULL, `request` INTEGER NOT NULL, `liveInStudio` INTEGER NOT NULL, `savedPlay` INTEGER NOT NULL, `purchasable` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, `backgroundColor` INTEGER NOT NULL, `textColor` INTEGER NOT NULL, `comment` TEXT, `description` TEXT, `updateTime` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // The index columns keep their NOCASE collation, so "Song"/"Artist"/"Album" collides with
        // "song"/"artist"/"album". SQLite treats NULLs as distinct in a unique index, so two rows
        // that share a null song, artist or album never conflict.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `saved_play_unique_index` ON `saved_play` (`song`, `artist`, `album`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `show` (`id` INTEGER NOT NULL, `airDate` INTEGER NOT NULL, `endDate` INTEGER NOT NULL, `progress` INTEGER NOT NULL, `programId` INTEGER NOT NULL, `title` TEXT, `hosts` TEXT, `tagLine` TEXT, `hostImageUri` TEXT, `programTags` TEXT, `deleted` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // One row per uri: the text primary key allows a single text/background color pair for
        // each image uri.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `album_color` (`uri` TEXT NOT NULL, `textColor` INTEGER NOT NULL, `backgroundColor` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, PRIMARY KEY(`uri`))");
        // The master table holds a single row with id 42; INSERT OR REPLACE keeps it at one row if
        // table creation runs again on the same file.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0212dfa6fd8abc56ab5294e74eb1d75b')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // No foreign keys link these tables, so the drop order is free; IF EXISTS lets this run on
        // a file where only some of the tables exist.
        _db.execSQL("DROP TABLE IF EXISTS `play`");
        _db.execSQL("DROP TABLE IF EXISTS `saved_play`");
        _db.execSQL("DROP TABLE IF EXISTS `show`");
        _db.execSQL("DROP TABLE IF EXISTS `album_color`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            Objects.requireNonNull(mCallbacks.get(_i));
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            Objects.requireNonNull(mCallbacks.get(_i));
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The open database is stored before the invalidation tracker is initialised on it, and
        // both happen before user callbacks run, so a callback's onOpen can already query and be
        // observed.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Runs before any migration step so that full-text sync triggers are removed and cannot
        // fire while migration SQL rewrites tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Builds the expected layout of each table and compares it with what TableInfo.read finds in
      // the file, in the order play, saved_play, show, album_color. The first mismatch returns
      // false with a message naming the table, the entity class and both layouts, and later tables
      // are not checked.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Column arguments are name, declared type, not-null flag, primary-key position (1 marks
        // the first key column, 0 means not part of the key), default value (none here) and an
        // origin marker; the map capacity of 24 matches the column count.
        final HashMap<String, TableInfo.Column> _columnsPlay = new HashMap<String, TableInfo.Column>(24);
        _columnsPlay.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsPlay.put("playType", new TableInfo.Column("playType", "TEXT", true, 0, null, 1));
        _columnsPlay.put("airDate", new TableInfo.Column("airDate", "INTEGER", true, 0, null, 1));
        _columnsPlay.put("showId", new TableInfo.Column("showId", "INTEGER", true, 0, null, 1));
        _columnsPlay.put("image500Uri", new TableInfo.Column("image500Uri", "TEXT", false, 0, null, 1));
        _columnsPlay.put("image250Uri", new TableInfo.Column("image250Uri", "TEXT", false, 0, null, 1));
        _columnsPlay.put("song", new TableInfo.Column("song", "TEXT", false, 0, null, 1));
        _columnsPlay.put("artist", new TableInfo.Column("artist", "TEXT", false, 0, null, 1));
        _columnsPlay.put("album", new TableInfo.Column("album", "TEXT", false, 0, null, 1));
        _columnsPlay.put("releaseGroupMBID", new TableInfo.Column("releaseGroupMBID", "TEXT", false, 0, null, 1));
        _columnsPlay.put("labels", new TableInfo.Column("labels", "TEXT", false, 0, null, 1));
        _columnsPlay.put("releaseDate", new TableInfo.Column("releaseDate", "INTEGER", false, 0, null, 1));
        _columnsPlay.put("rotationStatus", new TableInfo.Column("rotationStatus", "TEXT", false, 0, null, 1));
        _columnsPlay.put("local", new TableInfo.Column("local", "INTEGER", true, 0, null, 1));
        _columnsPlay.put("request", new TableInfo.Column("request", "INTEGER", true, 0, null, 1));
        _columnsPlay.put("liveInStudio", new TableInfo.Column("liveInStudio", "INTEGER", true, 0, null, 1));
        _columnsPlay.put("savedPlay", new TableInfo.Column("savedPlay", "INTEGER", true, 0, null, 1));
        _columnsPlay.put("purchasable", new TableInfo.Column("purchasable", "INTEGER", true, 0, null, 1));
        _columnsPlay.put("deleted", new TableInfo.Column("deleted", "INTEGER", true, 0, null, 1));
        _columnsPlay.put("backgroundColor", new TableInfo.Column("backgroundColor", "INTEGER", true, 0, null, 1));
        _columnsPlay.put("textColor", new TableInfo.Column("textColor", "INTEGER", true, 0, null, 1));
        _columnsPlay.put("comment", new TableInfo.Column("comment", "TEXT", false, 0, null, 1));
        _columnsPlay.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
        _columnsPlay.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0, null, 1));
        // Both sets are empty, so the comparison expects play to have no foreign keys and no
        // indices.
        final HashSet<TableInfo.ForeignKey> _foreignKeysPlay = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPlay = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPlay = new TableInfo("play", _columnsPlay, _foreignKeysPlay, _indicesPlay);
        // A missing table still yields a TableInfo, just with no columns, so it fails the
        // comparison below rather than throwing.
        final TableInfo _existingPlay = TableInfo.read(_db, "play");
        if (! _infoPlay.equals(_existingPlay)) {
          return new RoomOpenHelper.ValidationResult(false, "play(org.tornenex.radio.db.entity.PlayEntity).\n"
                  + " Expected:\n" + _infoPlay + "\n"
                  + " Found:\n" + _existingPlay);
        }
        final HashMap<String, TableInfo.Column> _columnsSavedPlay = new HashMap<String, TableInfo.Column>(24);
        _columnsSavedPlay.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsSavedPlay.put("playType", new TableInfo.Column("playType", "TEXT", true, 0, null, 1));
        _columnsSavedPlay.put("airDate", new TableInfo.Column("airDate", "INTEGER", true, 0, null, 1));
        _columnsSavedPlay.put("showId", new TableInfo.Column("showId", "INTEGER", true, 0, null, 1));
        _columnsSavedPlay.put("image500Uri", new TableInfo.Column("image500Uri", "TEXT", false, 0, null, 1));
        _columnsSavedPlay.put("image250Uri", new TableInfo.Column("image250Uri", "TEXT", false, 0, null, 1));
        _columnsSavedPlay.put("song", new TableInfo.Column("song", "TEXT", false, 0, null, 1));
        _columnsSavedPlay.put("artist", new TableInfo.Column("artist", "TEXT", false, 0, null, 1));
        _columnsSavedPlay.put("album", new TableInfo.Column("album", "TEXT", false, 0, null, 1));
        _columnsSavedPlay.put("releaseGroupMBID", new TableInfo.Column("releaseGroupMBID", "TEXT", false, 0, null, 1));
        _columnsSavedPlay.put("labels", new TableInfo.Column("labels", "TEXT", false, 0, null, 1));
        _columnsSavedPlay.put("releaseDate", new TableInfo.Column("releaseDate", "INTEGER", false, 0, null, 1));
        _columnsSavedPlay.put("rotationStatus", new TableInfo.Column("rotationStatus", "TEXT", false, 0, null, 1));
        _columnsSavedPlay.put("local", new TableInfo.Column("local", "INTEGER", true, 0, null, 1));
        _columnsSavedPlay.put("request", new TableInfo.Column("request", "INTEGER", true, 0, null, 1));
        _columnsSavedPlay.put("liveInStudio", new TableInfo.Column("liveInStudio", "INTEGER", true, 0, null, 1));
        _columnsSavedPlay.put("savedPlay", new TableInfo.Column("savedPlay", "INTEGER", true, 0, null, 1));
        _columnsSavedPlay.put("purchasable", new TableInfo.Column("purchasable", "INTEGER", true, 0, null, 1));
        _columnsSavedPlay.put("deleted", new TableInfo.Column("deleted", "INTEGER", true, 0, null, 1));
        _columnsSavedPlay.put("backgroundColor", new TableInfo.Column("backgroundColor", "INTEGER", true, 0, null, 1));
        _columnsSavedPlay.put("textColor", new TableInfo.Column("textColor", "INTEGER", true, 0, null, 1));
        _columnsSavedPlay.put("comment", new TableInfo.Column("comment", "TEXT", false, 0, null, 1));
        _columnsSavedPlay.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
        _columnsSavedPlay.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSavedPlay = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSavedPlay = new HashSet<TableInfo.Index>(1);
        // Expected as unique, over song, artist and album in that order, each ascending; this must
        // stay in step with the CREATE UNIQUE INDEX statement, or every open fails validation.
        _indicesSavedPlay.add(new TableInfo.Index("saved_play_unique_index", true, Arrays.asList("song", "artist", "album"), Arrays.asList("ASC", "ASC", "ASC")));
        final TableInfo _infoSavedPlay = new TableInfo("saved_play", _columnsSavedPlay, _foreignKeysSavedPlay, _indicesSavedPlay);
        final TableInfo _existingSavedPlay = TableInfo.read(_db, "saved_play");
        if (! _infoSavedPlay.equals(_existingSavedPlay)) {
          return new RoomOpenHelper.ValidationResult(false, "saved_play(org.tornenex.radio.db.entity.SavedPlayEntity).\n"
                  + " Expected:\n" + _infoSavedPlay + "\n"
                  + " Found:\n" + _existingSavedPlay);
        }
        // Twelve show columns; only id is in the primary key.
        final HashMap<String, TableInfo.Column> _columnsShow = new HashMap<String, TableInfo.Column>(12);
        _columnsShow.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsShow.put("airDate", new TableInfo.Column("airDate", "INTEGER", true, 0, null, 1));
        _columnsShow.put("endDate", new TableInfo.Column("endDate", "INTEGER", true, 0, null, 1));
        _columnsShow.put("progress", new TableInfo.Column("progress", "INTEGER", true, 0, null, 1));
        _columnsShow.put("programId", new TableInfo.Column("programId", "INTEGER", true, 0, null, 1));
        _columnsShow.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        _columnsShow.put("hosts", new TableInfo.Column("hosts", "TEXT", false, 0, null, 1));
        _columnsShow.put("tagLine", new TableInfo.Column("tagLine", "TEXT", false, 0, null, 1));
        _columnsShow.put("hostImageUri", new TableInfo.Column("hostImageUri", "TEXT", false, 0, null, 1));
        _columnsShow.put("programTags", new TableInfo.Column("programTags", "TEXT", false, 0, null, 1));
        _columnsShow.put("deleted", new TableInfo.Column("deleted", "INTEGER", true, 0, null, 1));
        _columnsShow.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysShow = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesShow = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoShow = new TableInfo("show", _columnsShow, _foreignKeysShow, _indicesShow);
        final TableInfo _existingShow = TableInfo.read(_db, "show");
        if (! _infoShow.equals(_existingShow)) {
          return new RoomOpenHelper.ValidationResult(false, "show(org.tornenex.radio.db.entity.ShowEntity).\n"
                  + " Expected:\n" + _infoShow + "\n"
                  + " Found:\n" + _existingShow);
        }
        // album_color is keyed by its text uri column (key position 1) and has four columns in
        // all.
        final HashMap<String, TableInfo.Column> _columnsAlbumColor = new HashMap<String, TableInfo.Column>(4);
        _columnsAlbumColor.put("uri", new TableInfo.Column("uri", "TEXT", true, 1, null, 1));
        _columnsAlbumColor.put("textColor", new TableInfo.Column("textColor", "INTEGER", true, 0, null, 1));
        _columnsAlbumColor.put("backgroundColor", new TableInfo.Column("backgroundColor", "INTEGER", true, 0, null, 1));
        _columnsAlbumColor.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAlbumColor = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAlbumColor = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAlbumColor = new TableInfo("album_color", _columnsAlbumColor, _foreignKeysAlbumColor, _indicesAlbumColor);
        final TableInfo _existingAlbumColor = TableInfo.read(_db, "album_color");
        if (! _infoAlbumColor.equals(_existingAlbumColor)) {
          return new RoomOpenHelper.ValidationResult(false, "album_color(org.tornenex.radio.db.entity.AlbumColorEntity).\n"
                  + " Expected:\n" + _infoAlbumColor + "\n"
                  + " Found:\n" + _existingAlbumColor);
        }
        // Reached only when all four tables matched their expected layout.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "0212dfa6fd8abc56ab5294e74eb1d75b", "5500369c78d66f33b90689dae172fa72");
    // A null name in the configuration is passed straight through to the helper configuration;
    // SupportSQLiteOpenHelper treats a null name as an in-memory database.
    final Context _context = configuration.context;
    final String _name = configuration.name;
    // Fails before any SQLite helper is built, because the builder on the next line needs a
    // context.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(_context).name(_name).callback(_openCallback).build();
    // The factory in the configuration picks the SQLite implementation; the delegate callbacks run
    // only when that helper first opens the database.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, unless the configuration allows main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All four deletes commit together or not at all.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `play`");
      _db.execSQL("DELETE FROM `saved_play`");
      _db.execSQL("DELETE FROM `show`");
      _db.execSQL("DELETE FROM `album_color`");
      // Without this mark, endTransaction in the finally block rolls the deletes back, for example
      // when one statement throws.
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // A FULL checkpoint copies write-ahead-log content into the main file before it is vacuumed;
      // the returned cursor is closed at once because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so when this call is nested in a caller's
      // outer transaction the data is still cleared but the file is not compacted.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // No full-text shadow tables and no views exist, so both maps are empty. Only the four listed
    // tables raise change notifications, and a new table must be added to this list to be
    // observed.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "play","saved_play","show","album_color");
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // No automatic migrations exist, so a version change relies on migrations supplied in the
    // configuration.
    return Arrays.asList();
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // Empty because no automatic migration needs a spec class.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Each DAO interface maps to an empty list, meaning none of them needs a type converter
    // supplied when the database is built.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(PlayDaoContract.class, Collections.emptyList());
    _typeConvertersMap.put(SavedPlayDao.class, Collections.emptyList());
    _typeConvertersMap.put(BaseShowDao.class, Collections.emptyList());
    _typeConvertersMap.put(AlbumColorDaoContract.class, Collections.emptyList());
    return _typeConvertersMap;
  }

  @Override
  public PlayDaoContract playDao() {
    // Double-checked locking: the common case returns without locking, and the re-check under the
    // lock makes two racing first callers receive the same PlayDao instance.
    if (playDao != null) {
      return playDao;
    } else {
      synchronized(this) {
        if(playDao == null) {
          // The DAO is bound to this database instance and handed out as its PlayDaoContract
          // interface.
          playDao = new PlayDao(this);
        }
        return playDao;
      }
    }
  }

  @Override
  public SavedPlayDao savedPlayDao() {
    // Same lazy, once-only construction as playDao, guarded by the same lock on this database
    // object.
    if (savedPlayDao != null) {
      return savedPlayDao;
    } else {
      synchronized(this) {
        if(savedPlayDao == null) {
          // SavedPlayDaoImpl is the concrete type stored behind the SavedPlayDao field.
          savedPlayDao = new SavedPlayDaoImpl(this);
        }
        return savedPlayDao;
      }
    }
  }

  @Override
  public BaseShowDao showDao() {
    // Lazily built once; the shared lock means creating different DAOs at the same time is
    // serialised too.
    if (showDao != null) {
      return showDao;
    } else {
      synchronized(this) {
        if(showDao == null) {
          // ShowDao is built with this database and exposed only as BaseShowDao.
          showDao = new ShowDao(this);
        }
        return showDao;
      }
    }
  }

  @Override
  public AlbumColorDaoContract albumColorDao() {
    // Same lazy pattern; after the first call, every caller gets the one AlbumColorDao instance
    // without taking the lock.
    if (albumColorDao != null) {
      return albumColorDao;
    } else {
      synchronized(this) {
        if(albumColorDao == null) {
          albumColorDao = new AlbumColorDao(this);
        }
        return albumColorDao;
      }
    }
  }
}
