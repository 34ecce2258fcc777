/*
 * Stores and reads radio plays in the play table through Room, mapping each PlayEntity field to
 * one of 24 columns. Writes go through an insert adapter, a full-row update adapter keyed by id,
 * and four shared statements for filling in missing details, pruning by air date and toggling
 * savedPlay. Each write runs inside its own transaction that is committed only if the statement
 * returns normally. Reads either run once on the calling thread or are wrapped in LiveData that
 * re-runs the query whenever the play table changes. Every binder and cursor reader uses the same
 * column set and the one typeConverter for playType.
 */
package app.playhistory;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.util.PlayTypeConverter;
import org.tornenex.radio.db.entity.PlayEntity;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Holds one RoomDatabase and builds every adapter and shared statement against it in the
 * constructor, so each method reuses prepared SQL rather than compiling it per call. Writers
 * follow one order: take the statement, bind parameters, then run it between beginTransaction and
 * endTransaction, giving a shared statement back last. Readers resolve column indexes by name and
 * copy each row into a new PlayEntity. Because the binders work by position and the readers by
 * name, the two sides must be changed together whenever the column set changes.
 */
public final class PlayDao implements PlayDaoContract {
	
	/**
	 * The one database that every method uses for thread assertions, transactions, queries and
	 * invalidation tracking. The adapters and shared statements created in the constructor are
	 * bound to this same instance, and the field is final, so they can never drift apart from it.
	 */
	public final RoomDatabase database;
	
	/**
	 * Writes whole PlayEntity rows with INSERT OR IGNORE. Only insertPlays uses it, wrapping the
	 * whole batch in one transaction and returning the row ids the adapter reports.
	 */
	public final EntityInsertionAdapter<PlayEntity> insertionAdapterOfPlay;
	
	/**
	 * Converts playType in both directions. fromPlayType produces the value that both binders
	 * store in the playType column, and toPlayType rebuilds the type in every cursor reader.
	 * Because a single instance is shared, readers and writers agree on the stored form as long as
	 * the two methods stay inverse to each other.
	 */
	public final PlayTypeConverter typeConverter = new PlayTypeConverter();
	
	/**
	 * Rewrites every column of a stored row found by its id, and is used by updatePlay and
	 * updatePlays. An entity whose id has no stored row changes nothing and is counted as zero.
	 */
	public final EntityDeletionOrUpdateAdapter<PlayEntity> updateAdapterOfPlay;
	
	/**
	 * Shared statement that fills song, artist and album on rows that still lack a song inside an
	 * air-date window. updatePlayDetails acquires it and gives it back on each call.
	 */
	public final SharedSQLiteStatement updatePlayDetailsQuery;
	
	/**
	 * Shared statement that removes rows older than a cut-off air date. Only deleteBefore uses it.
	 */
	public final SharedSQLiteStatement deleteBeforeQuery;
	
	/**
	 * Shared statement that sets savedPlay and updateTime on rows matching an exact song, artist
	 * and album. The album test uses =, so it can never match rows whose album is NULL.
	 */
	public final SharedSQLiteStatement savedPlayAlbumQuery;
	
	/**
	 * Counterpart of savedPlayAlbumQuery for rows that have no album. It tests album IS NULL
	 * instead of comparing album to a bound value, and it has four placeholders instead of five.
	 */
	public final SharedSQLiteStatement savedPlayNoAlbumQuery;
	
	/**
	 * Builds the insert adapter, the update adapter and the four shared statements, all against
	 * __db. Each createQuery only returns SQL text, and Room compiles that text when the statement
	 * is first acquired. Nothing is written to or read from the database here.
	 */
	public PlayDao(RoomDatabase __db) {
		database = __db;
		// Binds one PlayEntity to the 24 insert placeholders. Columns that may be null go through
		// bindNull, and the rest are always bound with bindLong or bindString.
		insertionAdapterOfPlay = new EntityInsertionAdapter<PlayEntity>(__db) {
			@Override
			public String createQuery() {
				// OR IGNORE makes SQLite skip an entity whose row would break a uniqueness
				// constraint, so the stored row is left unchanged and no exception is thrown.
				// Inserting a play that is already present therefore neither overwrites the stored
				// row nor fails the batch. The 24 placeholders take their values in the order of
				// the column list.
				return "INSERT OR IGNORE INTO `play` (`id`,`playType`,`airDate`,`showId`,`image500Uri`,`image250Uri`,`song`,`artist`,`album`,`releaseGroupMBID`,`labels`,`releaseDate`,`rotationStatus`,`local`,`request`,`liveInStudio`,`savedPlay`,`purchasable`,`deleted`,`backgroundColor`,`textColor`,`comment`,`description`,`updateTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
			}
			
			@Override
			public void bind(SupportSQLiteStatement stmt, PlayEntity value) {
				// Bind positions 1 to 24 follow the column list in createQuery() one for one. Adding,
				// dropping or reordering a column means changing the SQL string, this binder, the
				// update binder and every reader together.
				stmt.bindLong(1, value.id);
				// playType is the only field that passes through typeConverter before binding.
				// When fromPlayType returns null, the column gets SQL NULL, and readers later hand
				// that null back to toPlayType.
				final String _tmp;
				_tmp = typeConverter.fromPlayType(value.playType);
				if (_tmp == null) {
					stmt.bindNull(2);
				} else {
					stmt.bindString(2, _tmp);
				}
				// airDate and showId are primitive longs, so they are bound directly with no null
				// branch. A default of 0 is stored as 0, never as NULL.
				stmt.bindLong(3, value.airDate);
				stmt.bindLong(4, value.showId);
				// The string fields from here through rotationStatus follow one pattern: a null
				// field becomes SQL NULL rather than an empty string, so readers can tell a
				// missing value from an empty one. For example, a null song binds NULL at position
				// 7 and reads back as null through the reader's isNull check.
				final String _tmpUrl;
				_tmpUrl = value.image500Uri;
				if (_tmpUrl == null) {
					stmt.bindNull(5);
				} else {
					stmt.bindString(5, _tmpUrl);
				}
				final String _tmpUrl_1;
				_tmpUrl_1 = value.image250Uri;
				if (_tmpUrl_1 == null) {
					stmt.bindNull(6);
				} else {
					stmt.bindString(6, _tmpUrl_1);
				}
				final String _tmpSong;
				_tmpSong = value.song;
				if (_tmpSong == null) {
					stmt.bindNull(7);
				} else {
					stmt.bindString(7, _tmpSong);
				}
				final String _tmpArtist;
				_tmpArtist = value.artist;
				if (_tmpArtist == null) {
					stmt.bindNull(8);
				} else {
					stmt.bindString(8, _tmpArtist);
				}
				final String _tmpAlbum;
				_tmpAlbum = value.album;
				if (_tmpAlbum == null) {
					stmt.bindNull(9);
				} else {
					stmt.bindString(9, _tmpAlbum);
				}
				final String _tmpMBID;
				_tmpMBID = value.releaseGroupMBID;
				if (_tmpMBID == null) {
					stmt.bindNull(10);
				} else {
					stmt.bindString(10, _tmpMBID);
				}
				final String _tmpLabels;
				_tmpLabels = value.labels;
				if (_tmpLabels == null) {
					stmt.bindNull(11);
				} else {
					stmt.bindString(11, _tmpLabels);
				}
				// releaseDate is a boxed Long, unlike airDate, so a missing release date is stored
				// as NULL instead of 0. Readers check isNull before calling getLong on this
				// column, which keeps the distinction on the way back.
				final Long _tmpReleaseDate;
				_tmpReleaseDate = value.releaseDate;
				if (_tmpReleaseDate == null) {
					stmt.bindNull(12);
				} else {
					stmt.bindLong(12, _tmpReleaseDate);
				}
				final String _tmpRotationStatus;
				_tmpRotationStatus = value.rotationStatus;
				if (_tmpRotationStatus == null) {
					stmt.bindNull(13);
				} else {
					stmt.bindString(13, _tmpRotationStatus);
				}
				// The six boolean flags at positions 14 to 19 are stored as 1 for true and 0 for
				// false. Readers treat any nonzero value as true, so a row written elsewhere with
				// 2 in one of these columns still reads as true. getLatestAirDate filters on
				// deleted = 0 and relies on this encoding.
				final int _tmp_1;
				_tmp_1 = value.local ? 1 : 0;
				stmt.bindLong(14, _tmp_1);
				final int _tmp_2;
				_tmp_2 = value.request ? 1 : 0;
				stmt.bindLong(15, _tmp_2);
				final int _tmp_3;
				_tmp_3 = value.liveInStudio ? 1 : 0;
				stmt.bindLong(16, _tmp_3);
				final int _tmp_4;
				_tmp_4 = value.savedPlay ? 1 : 0;
				stmt.bindLong(17, _tmp_4);
				final int _tmp_5;
				_tmp_5 = value.purchasable ? 1 : 0;
				stmt.bindLong(18, _tmp_5);
				final int _tmp_6;
				_tmp_6 = value.deleted ? 1 : 0;
				stmt.bindLong(19, _tmp_6);
				// backgroundColor and textColor are ints widened to long for binding, and negative
				// values keep their sign. For example, -16777216 is stored as -16777216 and getInt
				// reads back the same int. getPlaysWithoutColorBetween selects rows whose stored
				// backgroundColor is exactly 0.
				stmt.bindLong(20, value.backgroundColor);
				stmt.bindLong(21, value.textColor);
				final String _tmpComment;
				_tmpComment = value.comment;
				if (_tmpComment == null) {
					stmt.bindNull(22);
				} else {
					stmt.bindString(22, _tmpComment);
				}
				final String _tmpDescription;
				_tmpDescription = value.description;
				if (_tmpDescription == null) {
					stmt.bindNull(23);
				} else {
					stmt.bindString(23, _tmpDescription);
				}
				// updateTime is a primitive long and is bound last. The insert statement ends here
				// at 24 parameters, while the update binder adds a 25th for its WHERE clause.
				stmt.bindLong(24, value.updateTime);
			}
		};
		// Runs its statement once per entity and adds up the affected-row counts from each run.
		// updatePlay and updatePlays return that total to their callers.
		updateAdapterOfPlay = new EntityDeletionOrUpdateAdapter<PlayEntity>(__db) {
			@Override
			public String createQuery() {
				// OR ABORT means a constraint violation on any column aborts this statement and
				// throws. In updatePlays the enclosing transaction is then never marked
				// successful, so every entity in that batch is rolled back, not only the one that
				// failed. The SET list follows the insert column order, so positions 1 to 24 line
				// up with the insert binder.
				return "UPDATE OR ABORT `play` SET `id` = ?,`playType` = ?,`airDate` = ?,`showId` = ?,`image500Uri` = ?,`image250Uri` = ?,`song` = ?,`artist` = ?,`album` = ?,`releaseGroupMBID` = ?,`labels` = ?,`releaseDate` = ?,`rotationStatus` = ?,`local` = ?,`request` = ?,`liveInStudio` = ?,`savedPlay` = ?,`purchasable` = ?,`deleted` = ?,`backgroundColor` = ?,`textColor` = ?,`comment` = ?,`description` = ?,`updateTime` = ? WHERE `id` = ?";
			}
			
			@Override
			public void bind(SupportSQLiteStatement stmt, PlayEntity value) {
				// Positions 1 to 24 repeat the insert binder exactly, including the converter call
				// and the null branches. Both statements therefore write identical column values
				// for the same entity.
				stmt.bindLong(1, value.id);
				final String _tmp;
				_tmp = typeConverter.fromPlayType(value.playType);
				if (_tmp == null) {
					stmt.bindNull(2);
				} else {
					stmt.bindString(2, _tmp);
				}
				stmt.bindLong(3, value.airDate);
				stmt.bindLong(4, value.showId);
				final String _tmpUrl;
				_tmpUrl = value.image500Uri;
				if (_tmpUrl == null) {
					stmt.bindNull(5);
				} else {
					stmt.bindString(5, _tmpUrl);
				}
				final String _tmpUrl_1;
				_tmpUrl_1 = value.image250Uri;
				if (_tmpUrl_1 == null) {
					stmt.bindNull(6);
				} else {
					stmt.bindString(6, _tmpUrl_1);
				}
				final String _tmpSong;
				_tmpSong = value.song;
				if (_tmpSong == null) {
					stmt.bindNull(7);
				} else {
					stmt.bindString(7, _tmpSong);
				}
				final String _tmpArtist;
				_tmpArtist = value.artist;
				if (_tmpArtist == null) {
					stmt.bindNull(8);
				} else {
					stmt.bindString(8, _tmpArtist);
				}
				final String _tmpAlbum;
				_tmpAlbum = value.album;
				if (_tmpAlbum == null) {
					stmt.bindNull(9);
				} else {
					stmt.bindString(9, _tmpAlbum);
				}
				final String _tmpMBID;
				_tmpMBID = value.releaseGroupMBID;
				if (_tmpMBID == null) {
					stmt.bindNull(10);
				} else {
					stmt.bindString(10, _tmpMBID);
				}
				final String _tmpLabels;
				_tmpLabels = value.labels;
				if (_tmpLabels == null) {
					stmt.bindNull(11);
				} else {
					stmt.bindString(11, _tmpLabels);
				}
				final Long _tmpReleaseDate;
				_tmpReleaseDate = value.releaseDate;
				if (_tmpReleaseDate == null) {
					stmt.bindNull(12);
				} else {
					stmt.bindLong(12, _tmpReleaseDate);
				}
				final String _tmpRotationStatus;
				_tmpRotationStatus = value.rotationStatus;
				if (_tmpRotationStatus == null) {
					stmt.bindNull(13);
				} else {
					stmt.bindString(13, _tmpRotationStatus);
				}
				final int _tmp_1;
				_tmp_1 = value.local ? 1 : 0;
				stmt.bindLong(14, _tmp_1);
				final int _tmp_2;
				_tmp_2 = value.request ? 1 : 0;
				stmt.bindLong(15, _tmp_2);
				final int _tmp_3;
				_tmp_3 = value.liveInStudio ? 1 : 0;
				stmt.bindLong(16, _tmp_3);
				final int _tmp_4;
				_tmp_4 = value.savedPlay ? 1 : 0;
				stmt.bindLong(17, _tmp_4);
				final int _tmp_5;
				_tmp_5 = value.purchasable ? 1 : 0;
				stmt.bindLong(18, _tmp_5);
				final int _tmp_6;
				_tmp_6 = value.deleted ? 1 : 0;
				stmt.bindLong(19, _tmp_6);
				stmt.bindLong(20, value.backgroundColor);
				stmt.bindLong(21, value.textColor);
				final String _tmpComment;
				_tmpComment = value.comment;
				if (_tmpComment == null) {
					stmt.bindNull(22);
				} else {
					stmt.bindString(22, _tmpComment);
				}
				final String _tmpDescription;
				_tmpDescription = value.description;
				if (_tmpDescription == null) {
					stmt.bindNull(23);
				} else {
					stmt.bindString(23, _tmpDescription);
				}
				stmt.bindLong(24, value.updateTime);
				// Position 25 feeds WHERE id = ?, so the row is found by the entity's current id.
				// Position 1 writes the same id back, so the key never changes through this
				// adapter. An entity with id 42 when no row 42 is stored updates nothing and adds
				// 0 to the count.
				stmt.bindLong(25, value.id);
			}
		};
		updatePlayDetailsQuery = new SharedSQLiteStatement(__db) {
			@Override
			public String createQuery() {
				// Only rows whose song is NULL are touched, and BETWEEN includes both ends. With
				// from 100 and until 200, rows at airDate 100 and 200 are filled and a row at 201
				// is not. A row at 150 that already has a song keeps its song, artist and album,
				// even if its artist is NULL.
				return "UPDATE play SET song = ?, artist = ?, album = ? WHERE song IS NULL AND airDate BETWEEN ? AND ?";
			}
		};
		deleteBeforeQuery = new SharedSQLiteStatement(__db) {
			@Override
			public String createQuery() {
				// The comparison is strict: with a cut-off of 1000, a row at airDate 999 is
				// deleted and a row at exactly 1000 survives. The deleted flag plays no part, so
				// flagged and unflagged rows are removed alike.
				return "DELETE FROM play WHERE airDate < ?";
			}
		};
		savedPlayAlbumQuery = new SharedSQLiteStatement(__db) {
			@Override
			public String createQuery() {
				// song = ?, artist = ? and album = ? use SQL equality, which is never true against
				// NULL. Binding null for any of them makes the WHERE clause match no rows, which
				// is why rows without an album need savedPlayNoAlbumQuery instead.
				return "UPDATE play SET savedPlay = ?, updateTime = ? WHERE song = ? AND artist = ? AND album = ?";
			}
		};
		savedPlayNoAlbumQuery = new SharedSQLiteStatement(__db) {
			@Override
			public String createQuery() {
				// album IS NULL matches only rows whose stored album is NULL. A row whose album is
				// an empty string is not matched here, and savedPlayAlbumQuery matches it only if
				// the caller passes an empty string as the album.
				return "UPDATE play SET savedPlay = ?, updateTime = ? WHERE song = ? AND artist = ? AND album IS NULL";
			}
		};
	}
	
	/**
	 * Returns one row id per input entity, in list order. An entity skipped by OR IGNORE yields -1
	 * in its slot, so for three plays where the second conflicts the result looks like [r1, -1,
	 * r3]. An empty list returns an empty list, after opening and committing an empty transaction.
	 */
	@Override
	public List<Long> insertPlays(final List<PlayEntity> plays) {
		// The whole list goes through a single beginTransaction() and endTransaction() bracket rather than one per entity. setTransactionSuccessful()
		// is reached only when insertAndReturnIdsList returns without throwing, while endTransaction() runs on every path.
		database.assertNotSuspendingTransaction();
		database.assertNotMainThread();
		database.beginTransaction();
		try {
			// insertAndReturnIdsList binds and executes the insert once per entity. If any insert
			// throws, the exception skips setTransactionSuccessful, and endTransaction rolls back
			// the rows already inserted earlier in the same list.
			List<Long> _result = insertionAdapterOfPlay.insertAndReturnIdsList(plays);
			database.setTransactionSuccessful();
			return _result;
		} finally {
			database.endTransaction();
		}
	}
	
	/**
	 * Returns the total number of rows changed across the list, and entities whose id has no
	 * stored row add 0. For example, three entities with one unknown id return 2. A constraint
	 * failure throws and rolls back every update in the list, including those that had already
	 * succeeded.
	 */
	@Override
	public int updatePlays(final List<PlayEntity> plays) {
		// Same bracket as insertPlays. The list is handled under one beginTransaction() and endTransaction(), and setTransactionSuccessful() is
		// reached only if handleMultiple returns normally.
		database.assertNotSuspendingTransaction();
		database.assertNotMainThread();
		database.beginTransaction();
		try {
			int _total = updateAdapterOfPlay.handleMultiple(plays);
			database.setTransactionSuccessful();
			return _total;
		} finally {
			database.endTransaction();
		}
	}
	
	@Override
	public int updatePlay(final PlayEntity play) {
		// Single-entity form of updatePlays, with the same beginTransaction(), setTransactionSuccessful() and endTransaction() order.
		database.assertNotSuspendingTransaction();
		database.assertNotMainThread();
		database.beginTransaction();
		try {
			// handle runs the update statement once for this entity and returns the number of rows
			// whose id matched, which is 0 when there is none. Because this method opens its own
			// transaction, calling it in a loop commits each entity separately, unlike one call to
			// updatePlays.
			int _total = updateAdapterOfPlay.handle(play);
			database.setTransactionSuccessful();
			return _total;
		} finally {
			database.endTransaction();
		}
	}
	
	/**
	 * Fills in song, artist and album for every play in the inclusive airDate window [from, until]
	 * whose song is still NULL, using one shared statement. Passing null for song writes NULL,
	 * which leaves those rows eligible for the next call. The method returns nothing, so callers
	 * cannot tell how many rows changed.
	 */
	@Override
	public void updatePlayDetails(final String song, final String artist, final String album,
	                              final long from, final long until) {
		database.assertNotSuspendingTransaction();
		// acquire returns the statement held by updatePlayDetailsQuery when it is not already in
		// use, or a fresh one otherwise. Two concurrent callers therefore never bind into the same
		// statement object. The matching release sits in the finally block below.
		SupportSQLiteStatement _stmt = updatePlayDetailsQuery.acquire();
		// Positions 1 to 3 are the SET values and positions 4 and 5 the BETWEEN bounds, matching
		// the order of the placeholders in the SQL text.
		if (song == null) {
			_stmt.bindNull(1);
		} else {
			_stmt.bindString(1, song);
		}
		if (artist == null) {
			_stmt.bindNull(2);
		} else {
			_stmt.bindString(2, artist);
		}
		if (album == null) {
			_stmt.bindNull(3);
		} else {
			_stmt.bindString(3, album);
		}
		_stmt.bindLong(4, from);
		_stmt.bindLong(5, until);
		// All parameters are bound before assertNotMainThread() and beginTransaction() are called and before the try. A throw while
		// binding therefore leaves the method without reaching endTransaction() or the statement release in finally.
		database.assertNotMainThread();
		database.beginTransaction();
		try {
			// The affected-row count from executeUpdateDelete is discarded. A window with no
			// NULL-song rows is not an error, and it simply commits an empty change.
			_stmt.executeUpdateDelete();
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
			// Runs after endTransaction() on both success and failure. The flag is reset only when the
			// statement used here is the same instance held in updatePlayDetailsQuery. Any other instance is left
			// alone.
			updatePlayDetailsQuery.release(_stmt);
		}
	}
	
	/**
	 * Removes every row with airDate strictly below date. This runs as a single DELETE inside its
	 * own transaction, so either all qualifying rows go or, on failure, none do. With a date of 0,
	 * only rows with negative air dates are removed.
	 */
	@Override
	public void deleteBefore(final long date) {
		database.assertNotSuspendingTransaction();
		// Follows the same acquire, bind, transaction and release order as updatePlayDetails. Only
		// one parameter is bound: the cut-off at position 1.
		SupportSQLiteStatement _stmt = deleteBeforeQuery.acquire();
		_stmt.bindLong(1, date);
		database.assertNotMainThread();
		database.beginTransaction();
		try {
			// The deleted-row count reported by executeUpdateDelete is dropped, so callers of
			// deleteBefore learn nothing about how many plays were removed.
			_stmt.executeUpdateDelete();
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
			// Same rule as in updatePlayDetails: the flag is reset only when _stmt is the instance
			// held in deleteBeforeQuery, and only after endTransaction().
			deleteBeforeQuery.release(_stmt);
		}
	}
	
	/**
	 * Sets savedPlay and updateTime on every row whose song, artist and album equal the arguments
	 * exactly, and returns how many rows changed. The match is by text, not by id, so all stored
	 * plays of the same track on the same album change together. Because the SQL uses =, a null
	 * song, artist or album matches nothing and the method returns 0. Rows without an album are
	 * reached through updateSavedPlayWithoutAlbum.
	 */
	@Override
	public int updateSavedPlay(final String song, final String artist, final String album,
	                           final boolean savedPlay, final long updateTime) {
		database.assertNotSuspendingTransaction();
		// Takes the shared statement, or a fresh one when it is busy. The finally block gives it
		// back only after the transaction has ended.
		SupportSQLiteStatement _stmt = savedPlayAlbumQuery.acquire();
		// _argIndex walks from 1 to 5 in SQL order: savedPlay, updateTime, then the three WHERE
		// values. savedPlay is stored as 1 or 0, like the flags in the insert binder.
		int _argIndex = 1;
		final int _tmp = savedPlay ? 1 : 0;
		_stmt.bindLong(_argIndex, _tmp);
		_argIndex = 2;
		_stmt.bindLong(_argIndex, updateTime);
		_argIndex = 3;
		if (song == null) {
			_stmt.bindNull(_argIndex);
		} else {
			_stmt.bindString(_argIndex, song);
		}
		_argIndex = 4;
		if (artist == null) {
			_stmt.bindNull(_argIndex);
		} else {
			_stmt.bindString(_argIndex, artist);
		}
		_argIndex = 5;
		if (album == null) {
			_stmt.bindNull(_argIndex);
		} else {
			_stmt.bindString(_argIndex, album);
		}
		database.assertNotMainThread();
		database.beginTransaction();
		try {
			// _result counts the matched rows. For example, two stored plays of one song on one
			// album give 2, and a title with no stored plays gives 0, in which case an empty
			// transaction is still committed.
			final int _result = _stmt.executeUpdateDelete();
			database.setTransactionSuccessful();
			return _result;
		} finally {
			database.endTransaction();
			// Same rule as in updatePlayDetails: the flag is reset only when _stmt is the instance
			// held in savedPlayAlbumQuery, and only after endTransaction().
			savedPlayAlbumQuery.release(_stmt);
		}
	}
	
	/**
	 * Works like updateSavedPlay, with the same bindings at positions 1 to 4 but no album
	 * parameter, since the SQL tests album IS NULL. A row that has any album, even an empty
	 * string, is left unchanged. song and artist still use =, so a null song or artist matches no
	 * rows and the method returns 0.
	 */
	@Override
	public int updateSavedPlayWithoutAlbum(final String song, final String artist,
	                                       final boolean savedPlay, final long updateTime) {
		database.assertNotSuspendingTransaction();
		SupportSQLiteStatement _stmt = savedPlayNoAlbumQuery.acquire();
		int _argIndex = 1;
		final int _tmp = savedPlay ? 1 : 0;
		_stmt.bindLong(_argIndex, _tmp);
		_argIndex = 2;
		_stmt.bindLong(_argIndex, updateTime);
		_argIndex = 3;
		if (song == null) {
			_stmt.bindNull(_argIndex);
		} else {
			_stmt.bindString(_argIndex, song);
		}
		_argIndex = 4;
		if (artist == null) {
			_stmt.bindNull(_argIndex);
		} else {
			_stmt.bindString(_argIndex, artist);
		}
		database.assertNotMainThread();
		database.beginTransaction();
		try {
			final int _result = _stmt.executeUpdateDelete();
			database.setTransactionSuccessful();
			return _result;
		} finally {
			database.endTransaction();
			// Same rule as in updatePlayDetails: the flag is reset only when _stmt is the instance
			// held in savedPlayNoAlbumQuery, and only after endTransaction().
			savedPlayNoAlbumQuery.release(_stmt);
		}
	}
	
	/**
	 * Returns LiveData over the plays aired within [from, until], newest first. The query is bound
	 * once here, and Room re-runs that same bound query each time the play table is invalidated.
	 * Observing a different window therefore needs a new call, not a change to the arguments.
	 */
	@Override
	public LiveData<List<PlayEntity>> observePlaysBetween(long from, long until) {
		// BETWEEN is inclusive at both ends, so with from 100 and until 200 both endpoints are
		// returned. No deleted filter is applied, so rows whose deleted flag is set appear in the
		// list too. Rows that share an airDate come back in an order SQLite does not specify.
		final String _sql = "SELECT * FROM play WHERE airDate BETWEEN ? AND ? ORDER BY airDate DESC";
		// RoomSQLiteQuery.acquire takes a pooled query object sized for two arguments. It is not
		// released after each run, because the LiveData re-runs call() on the same bound query, so
		// release is left to finalize below.
		final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(_sql, 2);
		statement.bindLong(1, from);
		statement.bindLong(2, until);
		// The table list tells the invalidation tracker to watch play, so any insert, update or
		// delete on that table triggers a re-query, even one outside the date window. The false
		// argument means call() is not wrapped in a transaction.
		return database.getInvalidationTracker().createLiveData(new String[] {"play"},
		                                                   false,
		                                                   new Callable<List<PlayEntity>>() {
			                                                   @Override
			                                                   public List<PlayEntity> call()
			                                                   throws Exception {
				                                                   // DBUtil.query runs the bound query. The false
				                                                   // argument asks it not to copy the cursor into
				                                                   // memory, and null passes no cancellation signal.
				                                                   // call() runs on Room's query executor, not on the
				                                                   // thread that called observePlaysBetween.
				                                                   final Cursor _cursor =
						                                                   DBUtil.query(database,
						                                                                statement,
						                                                                false,
						                                                                null);
				                                                   try {
					                                                   // Column indexes are looked up by name once per run
					                                                   // rather than assumed by position, so the column
					                                                   // order in the table does not matter here, unlike in
					                                                   // the binders. A missing column makes
					                                                   // getColumnIndexOrThrow throw before any row is
					                                                   // read, and the finally block still closes the
					                                                   // cursor.
					                                                   final int _cursorIndexOfId =
							                                                   CursorUtil.getColumnIndexOrThrow(_cursor,
							                                                                                "id");
					                                                   final int _cursorIndexOfPlayType =
							                                                   CursorUtil.getColumnIndexOrThrow(_cursor,
							                                                                                "playType");
					                                                   final int _cursorIndexOfAirDate =
							                                                   CursorUtil.getColumnIndexOrThrow(_cursor,
							                                                                                "airDate");
					                                                   final int _cursorIndexOfShowId =
							                                                   CursorUtil.getColumnIndexOrThrow(_cursor,
							                                                                                "showId");
					                                                   final int _cursorIndexOfImage500Uri =
							                                                   CursorUtil.getColumnIndexOrThrow(_cursor,
							                                                                                "image500Uri");
					                                                   final int _cursorIndexOfImage250Uri =
							                                                   CursorUtil.getColumnIndexOrThrow(_cursor,
							                                                                                "image250Uri");
					                                                   final int _cursorIndexOfSong =
							                                                   CursorUtil.getColumnIndexOrThrow(_cursor,
							                                                                                "song");
					                                                   final int _cursorIndexOfArtist =
							                                                   CursorUtil.getColumnIndexOrThrow(_cursor,
							                                                                                "artist");
					                                                   final int _cursorIndexOfAlbum =
							                                                   CursorUtil.getColumnIndexOrThrow(_cursor,
							                                                                                "album");
					                                                   final int _cursorIndexOfReleaseGroupMBID =
							                                                   CursorUtil.getColumnIndexOrThrow(_cursor,
							                                                                                "releaseGroupMBID");
					                                                   final int _cursorIndexOfLabels =
							                                                   CursorUtil.getColumnIndexOrThrow(_cursor,
							                                                                                "labels");
					                                                   final int _cursorIndexOfReleaseDate =
							                                                   CursorUtil.getColumnIndexOrThrow(_cursor,
							                                                                                "releaseDate");
					                                                   final int _cursorIndexOfRotationStatus =
							                                                   CursorUtil.getColumnIndexOrThrow(_cursor,
							                                                                                "rotationStatus");
					                                                   final int _cursorIndexOfLocal =
							                                                   CursorUtil.getColumnIndexOrThrow(_cursor,
							                                                                                "local");
					                                                   final int _cursorIndexOfRequest =
							                                                   CursorUtil.getColumnIndexOrThrow(_cursor,
							                                                                                "request");
					                                                   final int _cursorIndexOfLiveInStudio =
							                                                   CursorUtil.getColumnIndexOrThrow(_cursor,
							                                                                                "liveInStudio");
					                                                   final int _cursorIndexOfSavedPlay =
							                                                   CursorUtil.getColumnIndexOrThrow(_cursor,
							                                                                                "savedPlay");
					                                                   final int _cursorIndexOfPurchasable =
							                                                   CursorUtil.getColumnIndexOrThrow(_cursor,
							                                                                                "purchasable");
					                                                   final int _cursorIndexOfDeleted =
							                                                   CursorUtil.getColumnIndexOrThrow(_cursor,
							                                                                                "deleted");
					                                                   final int _cursorIndexOfBackgroundColor =
							                                                   CursorUtil.getColumnIndexOrThrow(_cursor,
							                                                                                "backgroundColor");
					                                                   final int _cursorIndexOfTextColor =
							                                                   CursorUtil.getColumnIndexOrThrow(_cursor,
							                                                                                "textColor");
					                                                   final int _cursorIndexOfComment =
							                                                   CursorUtil.getColumnIndexOrThrow(_cursor,
							                                                                                "comment");
					                                                   final int _cursorIndexOfDescription =
							                                                   CursorUtil.getColumnIndexOrThrow(_cursor,
							                                                                                "description");
					                                                   final int _cursorIndexOfUpdateTime =
							                                                   CursorUtil.getColumnIndexOrThrow(_cursor,
							                                                                                "updateTime");
					                                                   // The list is presized to the row count. A window
					                                                   // with no plays yields an empty list, never null, so
					                                                   // each computed value delivered to observers is a
					                                                   // list.
					                                                   final List<PlayEntity> _result =
							                                                   new ArrayList<PlayEntity>(_cursor.getCount());
					                                                   // moveToNext starts before the first row, so the
					                                                   // loop visits each row once and exits immediately on
					                                                   // an empty cursor.
					                                                   while (_cursor.moveToNext()) {
						                                                   final PlayEntity _item;
						                                                   final long _tmpId;
						                                                   _tmpId = _cursor.getLong(
								                                                   _cursorIndexOfId);
						                                                   // Each row becomes a fresh PlayEntity built from its
						                                                   // id, and the other 23 columns are then assigned one
						                                                   // by one below. No entity object is reused between
						                                                   // rows or between runs.
						                                                   _item = new PlayEntity(
								                                                                  _tmpId);
						                                                   final String _tmp;
						                                                   if (_cursor.isNull(
								                                                   _cursorIndexOfPlayType)) {
							                                                   _tmp = null;
						                                                   } else {
							                                                   _tmp = _cursor.getString(
									                                                   _cursorIndexOfPlayType);
						                                                   }
						                                                   // playType is restored through
						                                                   // typeConverter.toPlayType and set with setPlayType,
						                                                   // the only column written through a setter in this
						                                                   // reader. A NULL column hands null to the converter.
						                                                   _item.setPlayType(
								                                                   typeConverter.toPlayType(
										                                                   _tmp));
						                                                   final long _tmpAirDate;
						                                                   _tmpAirDate = _cursor.getLong(
								                                                   _cursorIndexOfAirDate);
						                                                   _item.airDate = _tmpAirDate;
						                                                   final long _tmpShowId;
						                                                   _tmpShowId = _cursor.getLong(
								                                                   _cursorIndexOfShowId);
						                                                   _item.showId = _tmpShowId;
						                                                   final String _tmpImage500Uri;
						                                                   if (_cursor.isNull(
								                                                   _cursorIndexOfImage500Uri)) {
							                                                   _tmpImage500Uri = null;
						                                                   } else {
							                                                   _tmpImage500Uri = _cursor.getString(
									                                                   _cursorIndexOfImage500Uri);
						                                                   }
						                                                   _item.image500Uri = _tmpImage500Uri;
						                                                   final String _tmpImage250Uri;
						                                                   if (_cursor.isNull(
								                                                   _cursorIndexOfImage250Uri)) {
							                                                   _tmpImage250Uri = null;
						                                                   } else {
							                                                   _tmpImage250Uri = _cursor.getString(
									                                                   _cursorIndexOfImage250Uri);
						                                                   }
						                                                   _item.image250Uri = _tmpImage250Uri;
						                                                   final String _tmpSong;
						                                                   if (_cursor.isNull(
								                                                   _cursorIndexOfSong)) {
							                                                   _tmpSong = null;
						                                                   } else {
							                                                   _tmpSong = _cursor.getString(
									                                                   _cursorIndexOfSong);
						                                                   }
						                                                   _item.song = _tmpSong;
						                                                   final String _tmpArtist;
						                                                   if (_cursor.isNull(
								                                                   _cursorIndexOfArtist)) {
							                                                   _tmpArtist = null;
						                                                   } else {
							                                                   _tmpArtist = _cursor.getString(
									                                                   _cursorIndexOfArtist);
						                                                   }
						                                                   _item.artist = _tmpArtist;
						                                                   final String _tmpAlbum;
						                                                   if (_cursor.isNull(
								                                                   _cursorIndexOfAlbum)) {
							                                                   _tmpAlbum = null;
						                                                   } else {
							                                                   _tmpAlbum = _cursor.getString(
									                                                   _cursorIndexOfAlbum);
						                                                   }
						                                                   _item.album = _tmpAlbum;
						                                                   final String _tmpMBID;
						                                                   if (_cursor.isNull(
								                                                   _cursorIndexOfReleaseGroupMBID)) {
							                                                   _tmpMBID = null;
						                                                   } else {
							                                                   _tmpMBID = _cursor.getString(
									                                                   _cursorIndexOfReleaseGroupMBID);
						                                                   }
						                                                   _item.releaseGroupMBID = _tmpMBID;
						                                                   final String _tmpLabels;
						                                                   if (_cursor.isNull(
								                                                   _cursorIndexOfLabels)) {
							                                                   _tmpLabels = null;
						                                                   } else {
							                                                   _tmpLabels = _cursor.getString(
									                                                   _cursorIndexOfLabels);
						                                                   }
						                                                   _item.labels = _tmpLabels;
						                                                   // releaseDate is the only numeric column read
						                                                   // through isNull first. getLong on NULL would give 0
						                                                   // and make a missing date look like a real one, so
						                                                   // the Long stays null instead.
						                                                   final Long _tmpReleaseDate;
						                                                   if (_cursor.isNull(
								                                                   _cursorIndexOfReleaseDate)) {
							                                                   _tmpReleaseDate = null;
						                                                   } else {
							                                                   _tmpReleaseDate = _cursor.getLong(
									                                                   _cursorIndexOfReleaseDate);
						                                                   }
						                                                   _item.releaseDate = _tmpReleaseDate;
						                                                   final String _tmpRotationStatus;
						                                                   if (_cursor.isNull(
								                                                   _cursorIndexOfRotationStatus)) {
							                                                   _tmpRotationStatus = null;
						                                                   } else {
							                                                   _tmpRotationStatus = _cursor.getString(
									                                                   _cursorIndexOfRotationStatus);
						                                                   }
						                                                   _item.rotationStatus = _tmpRotationStatus;
						                                                   // Flag columns are read with getInt and compared to
						                                                   // 0, mirroring the 1 or 0 written by the binders. A
						                                                   // NULL in one of these columns would also read as
						                                                   // false, because getInt returns 0 for NULL.
						                                                   final boolean _tmpLocal;
						                                                   final int _tmp_1;
						                                                   _tmp_1 = _cursor.getInt(
								                                                   _cursorIndexOfLocal);
						                                                   _tmpLocal = _tmp_1 != 0;
						                                                   _item.local = _tmpLocal;
						                                                   final boolean _tmpRequest;
						                                                   final int _tmp_2;
						                                                   _tmp_2 = _cursor.getInt(
								                                                   _cursorIndexOfRequest);
						                                                   _tmpRequest = _tmp_2 != 0;
						                                                   _item.request = _tmpRequest;
						                                                   final boolean _tmpLiveInStudio;
						                                                   final int _tmp_3;
						                                                   _tmp_3 = _cursor.getInt(
								                                                   _cursorIndexOfLiveInStudio);
						                                                   _tmpLiveInStudio = _tmp_3 != 0;
						                                                   _item.liveInStudio = _tmpLiveInStudio;
						                                                   final boolean _tmpSavedPlay;
						                                                   final int _tmp_4;
						                                                   _tmp_4 = _cursor.getInt(
								                                                   _cursorIndexOfSavedPlay);
						                                                   _tmpSavedPlay = _tmp_4 != 0;
						                                                   _item.savedPlay = _tmpSavedPlay;
						                                                   final boolean _tmpPurchasable;
						                                                   final int _tmp_5;
						                                                   _tmp_5 = _cursor.getInt(
								                                                   _cursorIndexOfPurchasable);
						                                                   _tmpPurchasable = _tmp_5 != 0;
						                                                   _item.purchasable = _tmpPurchasable;
						                                                   final boolean _tmpDeleted;
						                                                   final int _tmp_6;
						                                                   _tmp_6 = _cursor.getInt(
								                                                   _cursorIndexOfDeleted);
						                                                   _tmpDeleted = _tmp_6 != 0;
						                                                   _item.deleted = _tmpDeleted;
						                                                   // Colors come back through getInt, which matches the
						                                                   // ints widened to long on write. For example, a
						                                                   // stored -1 reads back as -1.
						                                                   final int _tmpBackgroundColor;
						                                                   _tmpBackgroundColor = _cursor.getInt(
								                                                   _cursorIndexOfBackgroundColor);
						                                                   _item.backgroundColor =
								                                                   _tmpBackgroundColor;
						                                                   final int _tmpTextColor;
						                                                   _tmpTextColor = _cursor.getInt(
								                                                   _cursorIndexOfTextColor);
						                                                   _item.textColor = _tmpTextColor;
						                                                   final String _tmpComment;
						                                                   if (_cursor.isNull(
								                                                   _cursorIndexOfComment)) {
							                                                   _tmpComment = null;
						                                                   } else {
							                                                   _tmpComment = _cursor.getString(
									                                                   _cursorIndexOfComment);
						                                                   }
						                                                   _item.comment = _tmpComment;
						                                                   final String _tmpDescription;
						                                                   if (_cursor.isNull(
								                                                   _cursorIndexOfDescription)) {
							                                                   _tmpDescription = null;
						                                                   } else {
							                                                   _tmpDescription = _cursor.getString(
									                                                   _cursorIndexOfDescription);
						                                                   }
						                                                   _item.description = _tmpDescription;
						                                                   final long _tmpUpdateTime;
						                                                   _tmpUpdateTime = _cursor.getLong(
								                                                   _cursorIndexOfUpdateTime);
						                                                   _item.updateTime = _tmpUpdateTime;
							                                                   // Rows are appended in cursor order, so the list
							                                                   // keeps the airDate DESC order of the query.
							                                                   _result.add(_item);
					                                                   }
					                                                   return _result;
				                                                   } finally {
					                                                   // The cursor is closed on every path, including when
					                                                   // getColumnIndexOrThrow or a getter throws. The
					                                                   // pooled query itself stays acquired for the next
					                                                   // re-run.
					                                                   _cursor.close();
				                                                   }
			                                                   }
			
			                                                   // finalize releases the pooled query back to Room
			                                                   // once this Callable is garbage collected, which can
			                                                   // only happen after the LiveData holding it is no
			                                                   // longer referenced. No other path here releases it.
			                                                   @Override
			                                                   public void finalize() {
				                                                   statement.release();
			                                                   }
		                                                   });
	}
	
	/**
	 * Runs once on the calling thread and returns the plays in [from, until] whose backgroundColor
	 * is 0, newest first. Unlike observePlaysBetween it does not observe the table, so the result
	 * is a snapshot. A window with no matching rows returns an empty list.
	 */
	@Override
	public List<PlayEntity> getPlaysWithoutColorBetween(long from, long until) {
		final String _sql = "SELECT * FROM play WHERE backgroundColor = 0 AND airDate BETWEEN ? AND ? ORDER BY airDate DESC";
		final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(_sql, 2);
		statement.bindLong(1, from);
		statement.bindLong(2, until);
		database.assertNotSuspendingTransaction();
		// No transaction is opened for this read, so the single SELECT runs on its own. As in the
		// LiveData readers, the cursor is not copied and no cancellation signal is passed.
		final Cursor _cursor = DBUtil.query(database, statement, false, null);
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
			final List<PlayEntity> _result = new ArrayList<PlayEntity>(_cursor.getCount());
			while (_cursor.moveToNext()) {
				// Uses the same column-by-column mapping as the LiveData readers, written as
				// conditional expressions: each nullable string takes null when isNull is true,
				// and getString otherwise.
				final PlayEntity _item = new PlayEntity(_cursor.getLong(_cursorIndexOfId));
				final String _tmp = _cursor.isNull(_cursorIndexOfPlayType)
						? null : _cursor.getString(_cursorIndexOfPlayType);
				_item.setPlayType(typeConverter.toPlayType(_tmp));
				_item.airDate = _cursor.getLong(_cursorIndexOfAirDate);
				_item.showId = _cursor.getLong(_cursorIndexOfShowId);
				_item.image500Uri = _cursor.isNull(_cursorIndexOfImage500Uri)
						? null : _cursor.getString(_cursorIndexOfImage500Uri);
				_item.image250Uri = _cursor.isNull(_cursorIndexOfImage250Uri)
						? null : _cursor.getString(_cursorIndexOfImage250Uri);
				_item.song = _cursor.isNull(_cursorIndexOfSong)
						? null : _cursor.getString(_cursorIndexOfSong);
				_item.artist = _cursor.isNull(_cursorIndexOfArtist)
						? null : _cursor.getString(_cursorIndexOfArtist);
				_item.album = _cursor.isNull(_cursorIndexOfAlbum)
						? null : _cursor.getString(_cursorIndexOfAlbum);
				_item.releaseGroupMBID = _cursor.isNull(_cursorIndexOfReleaseGroupMBID)
						? null : _cursor.getString(_cursorIndexOfReleaseGroupMBID);
				_item.labels = _cursor.isNull(_cursorIndexOfLabels)
						? null : _cursor.getString(_cursorIndexOfLabels);
				// Long.valueOf boxes the value only when the column is not NULL, so releaseDate
				// stays null for rows without a release date instead of becoming 0.
				_item.releaseDate = _cursor.isNull(_cursorIndexOfReleaseDate)
						? null : Long.valueOf(_cursor.getLong(_cursorIndexOfReleaseDate));
				_item.rotationStatus = _cursor.isNull(_cursorIndexOfRotationStatus)
						? null : _cursor.getString(_cursorIndexOfRotationStatus);
				// Flags follow the same nonzero-is-true rule as the LiveData readers, so a stored
				// 1 reads as true and 0 as false.
				_item.local = _cursor.getInt(_cursorIndexOfLocal) != 0;
				_item.request = _cursor.getInt(_cursorIndexOfRequest) != 0;
				_item.liveInStudio = _cursor.getInt(_cursorIndexOfLiveInStudio) != 0;
				_item.savedPlay = _cursor.getInt(_cursorIndexOfSavedPlay) != 0;
				_item.purchasable = _cursor.getInt(_cursorIndexOfPurchasable) != 0;
				_item.deleted = _cursor.getInt(_cursorIndexOfDeleted) != 0;
				_item.backgroundColor = _cursor.getInt(_cursorIndexOfBackgroundColor);
				_item.textColor = _cursor.getInt(_cursorIndexOfTextColor);
				_item.comment = _cursor.isNull(_cursorIndexOfComment)
						? null : _cursor.getString(_cursorIndexOfComment);
				_item.description = _cursor.isNull(_cursorIndexOfDescription)
						? null : _cursor.getString(_cursorIndexOfDescription);
				_item.updateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
				_result.add(_item);
			}
			return _result;
		} finally {
			// The cursor closes before the query object is released, and both steps run even when
			// mapping throws. The pooled query therefore returns to Room after every call,
			// because, unlike the LiveData readers, nothing re-runs it.
			_cursor.close();
			statement.release();
		}
	}
	
	/**
	 * Returns LiveData holding the play with the greatest airDate, or null when the table is
	 * empty. No deleted filter is applied, so a flagged row can be the latest here even though
	 * getLatestAirDate skips it. For example, with a deleted row at 500 and a normal row at 300,
	 * this emits the row at 500 while getLatestAirDate returns 300.
	 */
	@Override
	public LiveData<PlayEntity> observeLatestPlay() {
		final String _sql = "SELECT * FROM play ORDER BY airDate DESC LIMIT 1";
		// The query has no placeholders, so the pool entry is sized for zero arguments and nothing
		// is bound before the LiveData is created.
		final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(_sql, 0);
		return database.getInvalidationTracker().createLiveData(new String[] {"play"},
		                                                   false,
		                                                   new Callable<PlayEntity>() {
			                                                   @Override
			                                                   public PlayEntity call()
			                                                   throws Exception {
				                                                   final Cursor _cursor =
						                                                   DBUtil.query(database,
						                                                                statement,
						                                                                false,
						                                                                null);
				                                                   try {
					                                                   final int _cursorIndexOfId =
							                                                   CursorUtil.getColumnIndexOrThrow(_cursor,
							                                                                                "id");
					                                                   final int _cursorIndexOfPlayType =
							                                                   CursorUtil.getColumnIndexOrThrow(_cursor,
							                                                                                "playType");
					                                                   final int _cursorIndexOfAirDate =
							                                                   CursorUtil.getColumnIndexOrThrow(_cursor,
							                                                                                "airDate");
					                                                   final int _cursorIndexOfShowId =
							                                                   CursorUtil.getColumnIndexOrThrow(_cursor,
							                                                                                "showId");
					                                                   final int _cursorIndexOfImage500Uri =
							                                                   CursorUtil.getColumnIndexOrThrow(_cursor,
							                                                                                "image500Uri");
					                                                   final int _cursorIndexOfImage250Uri =
							                                                   CursorUtil.getColumnIndexOrThrow(_cursor,
							                                                                                "image250Uri");
					                                                   final int _cursorIndexOfSong =
							                                                   CursorUtil.getColumnIndexOrThrow(_cursor,
							                                                                                "song");
					                                                   final int _cursorIndexOfArtist =
							                                                   CursorUtil.getColumnIndexOrThrow(_cursor,
							                                                                                "artist");
					                                                   final int _cursorIndexOfAlbum =
							                                                   CursorUtil.getColumnIndexOrThrow(_cursor,
							                                                                                "album");
					                                                   final int _cursorIndexOfReleaseGroupMBID =
							                                                   CursorUtil.getColumnIndexOrThrow(_cursor,
							                                                                                "releaseGroupMBID");
					                                                   final int _cursorIndexOfLabels =
							                                                   CursorUtil.getColumnIndexOrThrow(_cursor,
							                                                                                "labels");
					                                                   final int _cursorIndexOfReleaseDate =
							                                                   CursorUtil.getColumnIndexOrThrow(_cursor,
							                                                                                "releaseDate");
					                                                   final int _cursorIndexOfRotationStatus =
							                                                   CursorUtil.getColumnIndexOrThrow(_cursor,
							                                                                                "rotationStatus");
					                                                   final int _cursorIndexOfLocal =
							                                                   CursorUtil.getColumnIndexOrThrow(_cursor,
							                                                                                "local");
					                                                   final int _cursorIndexOfRequest =
							                                                   CursorUtil.getColumnIndexOrThrow(_cursor,
							                                                                                "request");
					                                                   final int _cursorIndexOfLiveInStudio =
							                                                   CursorUtil.getColumnIndexOrThrow(_cursor,
							                                                                                "liveInStudio");
					                                                   final int _cursorIndexOfSavedPlay =
							                                                   CursorUtil.getColumnIndexOrThrow(_cursor,
							                                                                                "savedPlay");
					                                                   final int _cursorIndexOfPurchasable =
							                                                   CursorUtil.getColumnIndexOrThrow(_cursor,
							                                                                                "purchasable");
					                                                   final int _cursorIndexOfDeleted =
							                                                   CursorUtil.getColumnIndexOrThrow(_cursor,
							                                                                                "deleted");
					                                                   final int _cursorIndexOfBackgroundColor =
							                                                   CursorUtil.getColumnIndexOrThrow(_cursor,
							                                                                                "backgroundColor");
					                                                   final int _cursorIndexOfTextColor =
							                                                   CursorUtil.getColumnIndexOrThrow(_cursor,
							                                                                                "textColor");
					                                                   final int _cursorIndexOfComment =
							                                                   CursorUtil.getColumnIndexOrThrow(_cursor,
							                                                                                "comment");
					                                                   final int _cursorIndexOfDescription =
							                                                   CursorUtil.getColumnIndexOrThrow(_cursor,
							                                                                                "description");
					                                                   final int _cursorIndexOfUpdateTime =
							                                                   CursorUtil.getColumnIndexOrThrow(_cursor,
							                                                                                "updateTime");
					                                                   final PlayEntity _result;
					                                                   // moveToFirst is false only when the table has no
					                                                   // rows. LIMIT 1 caps the result at one row, so no
					                                                   // loop is needed.
					                                                   if (_cursor.moveToFirst()) {
						                                                   final long _tmpId;
						                                                   _tmpId = _cursor.getLong(
								                                                   _cursorIndexOfId);
						                                                   _result = new PlayEntity(
								                                                   _tmpId);
						                                                   final String _tmp;
						                                                   if (_cursor.isNull(
								                                                   _cursorIndexOfPlayType)) {
							                                                   _tmp = null;
						                                                   } else {
							                                                   _tmp = _cursor.getString(
									                                                   _cursorIndexOfPlayType);
						                                                   }
						                                                   _result.setPlayType(
								                                                   typeConverter.toPlayType(
										                                                   _tmp));
						                                                   final long _tmpAirDate;
						                                                   _tmpAirDate = _cursor.getLong(
								                                                   _cursorIndexOfAirDate);
						                                                   _result.airDate =
								                                                   _tmpAirDate;
						                                                   final long _tmpShowId;
						                                                   _tmpShowId = _cursor.getLong(
								                                                   _cursorIndexOfShowId);
						                                                   _result.showId = _tmpShowId;
						                                                   final String _tmpImage500Uri;
						                                                   if (_cursor.isNull(
								                                                   _cursorIndexOfImage500Uri)) {
							                                                   _tmpImage500Uri = null;
						                                                   } else {
							                                                   _tmpImage500Uri = _cursor.getString(
									                                                   _cursorIndexOfImage500Uri);
						                                                   }
						                                                   _result.image500Uri =
								                                                   _tmpImage500Uri;
						                                                   final String _tmpImage250Uri;
						                                                   if (_cursor.isNull(
								                                                   _cursorIndexOfImage250Uri)) {
							                                                   _tmpImage250Uri = null;
						                                                   } else {
							                                                   _tmpImage250Uri = _cursor.getString(
									                                                   _cursorIndexOfImage250Uri);
						                                                   }
						                                                   _result.image250Uri =
								                                                   _tmpImage250Uri;
						                                                   final String _tmpSong;
						                                                   if (_cursor.isNull(
								                                                   _cursorIndexOfSong)) {
							                                                   _tmpSong = null;
						                                                   } else {
							                                                   _tmpSong = _cursor.getString(
									                                                   _cursorIndexOfSong);
						                                                   }
						                                                   _result.song = _tmpSong;
						                                                   final String _tmpArtist;
						                                                   if (_cursor.isNull(
								                                                   _cursorIndexOfArtist)) {
							                                                   _tmpArtist = null;
						                                                   } else {
							                                                   _tmpArtist = _cursor.getString(
									                                                   _cursorIndexOfArtist);
						                                                   }
						                                                   _result.artist = _tmpArtist;
						                                                   final String _tmpAlbum;
						                                                   if (_cursor.isNull(
								                                                   _cursorIndexOfAlbum)) {
							                                                   _tmpAlbum = null;
						                                                   } else {
							                                                   _tmpAlbum = _cursor.getString(
									                                                   _cursorIndexOfAlbum);
						                                                   }
						                                                   _result.album = _tmpAlbum;
						                                                   final String _tmpMBID;
						                                                   if (_cursor.isNull(
								                                                   _cursorIndexOfReleaseGroupMBID)) {
							                                                   _tmpMBID = null;
						                                                   } else {
							                                                   _tmpMBID = _cursor.getString(
									                                                   _cursorIndexOfReleaseGroupMBID);
						                                                   }
						                                                   _result.releaseGroupMBID = _tmpMBID;
						                                                   final String _tmpLabels;
						                                                   if (_cursor.isNull(
								                                                   _cursorIndexOfLabels)) {
							                                                   _tmpLabels = null;
						                                                   } else {
							                                                   _tmpLabels = _cursor.getString(
									                                                   _cursorIndexOfLabels);
						                                                   }
						                                                   _result.labels = _tmpLabels;
						                                                   final Long _tmpReleaseDate;
						                                                   if (_cursor.isNull(
								                                                   _cursorIndexOfReleaseDate)) {
							                                                   _tmpReleaseDate = null;
						                                                   } else {
							                                                   _tmpReleaseDate = _cursor.getLong(
									                                                   _cursorIndexOfReleaseDate);
						                                                   }
						                                                   _result.releaseDate =
								                                                   _tmpReleaseDate;
						                                                   final String _tmpRotationStatus;
						                                                   if (_cursor.isNull(
								                                                   _cursorIndexOfRotationStatus)) {
							                                                   _tmpRotationStatus = null;
						                                                   } else {
							                                                   _tmpRotationStatus = _cursor.getString(
									                                                   _cursorIndexOfRotationStatus);
						                                                   }
						                                                   _result.rotationStatus =
								                                                   _tmpRotationStatus;
						                                                   final boolean _tmpLocal;
						                                                   final int _tmp_1;
						                                                   _tmp_1 = _cursor.getInt(
								                                                   _cursorIndexOfLocal);
						                                                   _tmpLocal = _tmp_1 != 0;
						                                                   _result.local = _tmpLocal;
						                                                   final boolean _tmpRequest;
						                                                   final int _tmp_2;
						                                                   _tmp_2 = _cursor.getInt(
								                                                   _cursorIndexOfRequest);
						                                                   _tmpRequest = _tmp_2 != 0;
						                                                   _result.request = _tmpRequest;
						                                                   final boolean _tmpLiveInStudio;
						                                                   final int _tmp_3;
						                                                   _tmp_3 = _cursor.getInt(
								                                                   _cursorIndexOfLiveInStudio);
						                                                   _tmpLiveInStudio =
								                                                   _tmp_3 != 0;
						                                                   _result.liveInStudio =
								                                                   _tmpLiveInStudio;
						                                                   final boolean _tmpSavedPlay;
						                                                   final int _tmp_4;
						                                                   _tmp_4 = _cursor.getInt(
								                                                   _cursorIndexOfSavedPlay);
						                                                   _tmpSavedPlay =
								                                                   _tmp_4 != 0;
						                                                   _result.savedPlay =
								                                                   _tmpSavedPlay;
						                                                   final boolean _tmpPurchasable;
						                                                   final int _tmp_5;
						                                                   _tmp_5 = _cursor.getInt(
								                                                   _cursorIndexOfPurchasable);
						                                                   _tmpPurchasable =
								                                                   _tmp_5 != 0;
						                                                   _result.purchasable =
								                                                   _tmpPurchasable;
						                                                   final boolean _tmpDeleted;
						                                                   final int _tmp_6;
						                                                   _tmp_6 = _cursor.getInt(
								                                                   _cursorIndexOfDeleted);
						                                                   _tmpDeleted = _tmp_6 != 0;
						                                                   _result.deleted = _tmpDeleted;
						                                                   final int _tmpBackgroundColor;
						                                                   _tmpBackgroundColor =
								                                                   _cursor.getInt(
										                                                   _cursorIndexOfBackgroundColor);
						                                                   _result.backgroundColor =
								                                                   _tmpBackgroundColor;
						                                                   final int _tmpTextColor;
						                                                   _tmpTextColor =
								                                                   _cursor.getInt(
										                                                   _cursorIndexOfTextColor);
						                                                   _result.textColor =
								                                                   _tmpTextColor;
						                                                   final String _tmpComment;
						                                                   if (_cursor.isNull(
								                                                   _cursorIndexOfComment)) {
							                                                   _tmpComment = null;
						                                                   } else {
							                                                   _tmpComment = _cursor.getString(
									                                                   _cursorIndexOfComment);
						                                                   }
						                                                   _result.comment =
								                                                   _tmpComment;
						                                                   final String _tmpDescription;
						                                                   if (_cursor.isNull(
								                                                   _cursorIndexOfDescription)) {
							                                                   _tmpDescription = null;
						                                                   } else {
							                                                   _tmpDescription = _cursor.getString(
									                                                   _cursorIndexOfDescription);
						                                                   }
						                                                   _result.description =
								                                                   _tmpDescription;
						                                                   final long _tmpUpdateTime;
						                                                   _tmpUpdateTime = _cursor.getLong(
								                                                   _cursorIndexOfUpdateTime);
						                                                   _result.updateTime =
								                                                   _tmpUpdateTime;
					                                                   } else {
						                                                   // An empty play table produces null here, so each
						                                                   // recomputation can deliver a null value that
						                                                   // observers must handle.
						                                                   _result = null;
					                                                   }
					                                                   // Returns the mapped row or null, and the finally
					                                                   // block closes the cursor either way.
					                                                   return _result;
				                                                   } finally {
					                                                   _cursor.close();
				                                                   }
			                                                   }
			
			                                                   @Override
			                                                   public void finalize() {
				                                                   statement.release();
			                                                   }
		                                                   });
	}
	
	/**
	 * Returns the greatest airDate among rows whose deleted flag is 0, read once on the calling
	 * thread. With normal rows at 100 and 300 and a deleted row at 500, the result is 300.
	 */
	@Override
	public long getLatestAirDate() {
		// deleted = 0 compares against the 0 that the binders store for false. Any other stored
		// value, such as 1, excludes the row.
		final String _sql = "SELECT max(airDate) FROM play WHERE deleted = 0";
		final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(_sql, 0);
		database.assertNotSuspendingTransaction();
		final Cursor _cursor = DBUtil.query(database, statement, false, null);
		try {
			final long _result;
			// An aggregate with no GROUP BY returns one row even when no row qualifies, and max()
			// gives NULL in that row. getLong reads that NULL as 0, so an empty or all-deleted
			// table also yields 0. The else branch covers a cursor with no rows at all.
			if (_cursor.moveToFirst()) {
				_result = _cursor.getLong(0);
			} else {
				_result = 0;
			}
			return _result;
		} finally {
			_cursor.close();
			statement.release();
		}
	}
	
	/**
	 * Returns LiveData for the play with the given id, or null when no such row exists. The id is
	 * bound once, and the query re-runs after any change to the play table, including changes to
	 * other rows, so observers may receive the same row again.
	 */
	@Override
	public LiveData<PlayEntity> observePlay(long id) {
		final String _sql = "SELECT * FROM play WHERE id = ?";
		final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(_sql, 1);
		int _argIndex = 1;
		// id = ? is the only placeholder. The query has no deleted filter, so a row whose deleted
		// flag is set is still returned.
		statement.bindLong(_argIndex, id);
		return database.getInvalidationTracker().createLiveData(new String[] {"play"},
		                                                   false,
		                                                   new Callable<PlayEntity>() {
			                                                   @Override
			                                                   public PlayEntity call()
			                                                   throws Exception {
				                                                   final Cursor _cursor =
						                                                   DBUtil.query(database,
						                                                                statement,
						                                                                false,
						                                                                null);
				                                                   try {
					                                                   final int _cursorIndexOfId =
							                                                   CursorUtil.getColumnIndexOrThrow(_cursor,
							                                                                                "id");
					                                                   final int _cursorIndexOfPlayType =
							                                                   CursorUtil.getColumnIndexOrThrow(_cursor,
							                                                                                "playType");
					                                                   final int _cursorIndexOfAirDate =
							                                                   CursorUtil.getColumnIndexOrThrow(_cursor,
							                                                                                "airDate");
					                                                   final int _cursorIndexOfShowId =
							                                                   CursorUtil.getColumnIndexOrThrow(_cursor,
							                                                                                "showId");
					                                                   final int _cursorIndexOfImage500Uri =
							                                                   CursorUtil.getColumnIndexOrThrow(_cursor,
							                                                                                "image500Uri");
					                                                   final int _cursorIndexOfImage250Uri =
							                                                   CursorUtil.getColumnIndexOrThrow(_cursor,
							                                                                                "image250Uri");
					                                                   final int _cursorIndexOfSong =
							                                                   CursorUtil.getColumnIndexOrThrow(_cursor,
							                                                                                "song");
					                                                   final int _cursorIndexOfArtist =
							                                                   CursorUtil.getColumnIndexOrThrow(_cursor,
							                                                                                "artist");
					                                                   final int _cursorIndexOfAlbum =
							                                                   CursorUtil.getColumnIndexOrThrow(_cursor,
							                                                                                "album");
					                                                   final int _cursorIndexOfReleaseGroupMBID =
							                                                   CursorUtil.getColumnIndexOrThrow(_cursor,
							                                                                                "releaseGroupMBID");
					                                                   final int _cursorIndexOfLabels =
							                                                   CursorUtil.getColumnIndexOrThrow(_cursor,
							                                                                                "labels");
					                                                   final int _cursorIndexOfReleaseDate =
							                                                   CursorUtil.getColumnIndexOrThrow(_cursor,
							                                                                                "releaseDate");
					                                                   final int _cursorIndexOfRotationStatus =
							                                                   CursorUtil.getColumnIndexOrThrow(_cursor,
							                                                                                "rotationStatus");
					                                                   final int _cursorIndexOfLocal =
							                                                   CursorUtil.getColumnIndexOrThrow(_cursor,
							                                                                                "local");
					                                                   final int _cursorIndexOfRequest =
							                                                   CursorUtil.getColumnIndexOrThrow(_cursor,
							                                                                                "request");
					                                                   final int _cursorIndexOfLiveInStudio =
							                                                   CursorUtil.getColumnIndexOrThrow(_cursor,
							                                                                                "liveInStudio");
					                                                   final int _cursorIndexOfSavedPlay =
							                                                   CursorUtil.getColumnIndexOrThrow(_cursor,
							                                                                                "savedPlay");
					                                                   final int _cursorIndexOfPurchasable =
							                                                   CursorUtil.getColumnIndexOrThrow(_cursor,
							                                                                                "purchasable");
					                                                   final int _cursorIndexOfDeleted =
							                                                   CursorUtil.getColumnIndexOrThrow(_cursor,
							                                                                                "deleted");
					                                                   final int _cursorIndexOfBackgroundColor =
							                                                   CursorUtil.getColumnIndexOrThrow(_cursor,
							                                                                                "backgroundColor");
					                                                   final int _cursorIndexOfTextColor =
							                                                   CursorUtil.getColumnIndexOrThrow(_cursor,
							                                                                                "textColor");
					                                                   final int _cursorIndexOfComment =
							                                                   CursorUtil.getColumnIndexOrThrow(_cursor,
							                                                                                "comment");
					                                                   final int _cursorIndexOfDescription =
							                                                   CursorUtil.getColumnIndexOrThrow(_cursor,
							                                                                                "description");
					                                                   final int _cursorIndexOfUpdateTime =
							                                                   CursorUtil.getColumnIndexOrThrow(_cursor,
							                                                                                "updateTime");
					                                                   final PlayEntity _result;
					                                                   // Only the first row the cursor returns is mapped.
					                                                   // When no row has this id, the computed value is
					                                                   // null.
					                                                   if (_cursor.moveToFirst()) {
						                                                   final long _tmpId;
						                                                   _tmpId = _cursor.getLong(
								                                                   _cursorIndexOfId);
						                                                   _result = new PlayEntity(
								                                                   _tmpId);
						                                                   final String _tmp;
						                                                   if (_cursor.isNull(
								                                                   _cursorIndexOfPlayType)) {
							                                                   _tmp = null;
						                                                   } else {
							                                                   _tmp = _cursor.getString(
									                                                   _cursorIndexOfPlayType);
						                                                   }
						                                                   _result.setPlayType(
								                                                   typeConverter.toPlayType(
										                                                   _tmp));
						                                                   final long _tmpAirDate;
						                                                   _tmpAirDate = _cursor.getLong(
								                                                   _cursorIndexOfAirDate);
						                                                   _result.airDate =
								                                                   _tmpAirDate;
						                                                   final long _tmpShowId;
						                                                   _tmpShowId = _cursor.getLong(
								                                                   _cursorIndexOfShowId);
						                                                   _result.showId = _tmpShowId;
						                                                   final String _tmpImage500Uri;
						                                                   if (_cursor.isNull(
								                                                   _cursorIndexOfImage500Uri)) {
							                                                   _tmpImage500Uri = null;
						                                                   } else {
							                                                   _tmpImage500Uri = _cursor.getString(
									                                                   _cursorIndexOfImage500Uri);
						                                                   }
						                                                   _result.image500Uri =
								                                                   _tmpImage500Uri;
						                                                   final String _tmpImage250Uri;
						                                                   if (_cursor.isNull(
								                                                   _cursorIndexOfImage250Uri)) {
							                                                   _tmpImage250Uri = null;
						                                                   } else {
							                                                   _tmpImage250Uri = _cursor.getString(
									                                                   _cursorIndexOfImage250Uri);
						                                                   }
						                                                   _result.image250Uri =
								                                                   _tmpImage250Uri;
						                                                   final String _tmpSong;
						                                                   if (_cursor.isNull(
								                                                   _cursorIndexOfSong)) {
							                                                   _tmpSong = null;
						                                                   } else {
							                                                   _tmpSong = _cursor.getString(
									                                                   _cursorIndexOfSong);
						                                                   }
						                                                   _result.song = _tmpSong;
						                                                   final String _tmpArtist;
						                                                   if (_cursor.isNull(
								                                                   _cursorIndexOfArtist)) {
							                                                   _tmpArtist = null;
						                                                   } else {
							                                                   _tmpArtist = _cursor.getString(
									                                                   _cursorIndexOfArtist);
						                                                   }
						                                                   _result.artist = _tmpArtist;
						                                                   final String _tmpAlbum;
						                                                   if (_cursor.isNull(
								                                                   _cursorIndexOfAlbum)) {
							                                                   _tmpAlbum = null;
						                                                   } else {
							                                                   _tmpAlbum = _cursor.getString(
									                                                   _cursorIndexOfAlbum);
						                                                   }
						                                                   _result.album = _tmpAlbum;
						                                                   final String _tmpMBID;
						                                                   if (_cursor.isNull(
								                                                   _cursorIndexOfReleaseGroupMBID)) {
							                                                   _tmpMBID = null;
						                                                   } else {
							                                                   _tmpMBID = _cursor.getString(
									                                                   _cursorIndexOfReleaseGroupMBID);
						                                                   }
						                                                   _result.releaseGroupMBID = _tmpMBID;
						                                                   final String _tmpLabels;
						                                                   if (_cursor.isNull(
								                                                   _cursorIndexOfLabels)) {
							                                                   _tmpLabels = null;
						                                                   } else {
							                                                   _tmpLabels = _cursor.getString(
									                                                   _cursorIndexOfLabels);
						                                                   }
						                                                   _result.labels = _tmpLabels;
						                                                   final Long _tmpReleaseDate;
						                                                   if (_cursor.isNull(
								                                                   _cursorIndexOfReleaseDate)) {
							                                                   _tmpReleaseDate = null;
						                                                   } else {
							                                                   _tmpReleaseDate = _cursor.getLong(
									                                                   _cursorIndexOfReleaseDate);
						                                                   }
						                                                   _result.releaseDate =
								                                                   _tmpReleaseDate;
						                                                   final String _tmpRotationStatus;
						                                                   if (_cursor.isNull(
								                                                   _cursorIndexOfRotationStatus)) {
							                                                   _tmpRotationStatus = null;
						                                                   } else {
							                                                   _tmpRotationStatus = _cursor.getString(
									                                                   _cursorIndexOfRotationStatus);
						                                                   }
						                                                   _result.rotationStatus =
								                                                   _tmpRotationStatus;
						                                                   final boolean _tmpLocal;
						                                                   final int _tmp_1;
						                                                   _tmp_1 = _cursor.getInt(
								                                                   _cursorIndexOfLocal);
						                                                   _tmpLocal = _tmp_1 != 0;
						                                                   _result.local = _tmpLocal;
						                                                   final boolean _tmpRequest;
						                                                   final int _tmp_2;
						                                                   _tmp_2 = _cursor.getInt(
								                                                   _cursorIndexOfRequest);
						                                                   _tmpRequest = _tmp_2 != 0;
						                                                   _result.request = _tmpRequest;
						                                                   final boolean _tmpLiveInStudio;
						                                                   final int _tmp_3;
						                                                   _tmp_3 = _cursor.getInt(
								                                                   _cursorIndexOfLiveInStudio);
						                                                   _tmpLiveInStudio =
								                                                   _tmp_3 != 0;
						                                                   _result.liveInStudio =
								                                                   _tmpLiveInStudio;
						                                                   final boolean _tmpSavedPlay;
						                                                   final int _tmp_4;
						                                                   _tmp_4 = _cursor.getInt(
								                                                   _cursorIndexOfSavedPlay);
						                                                   _tmpSavedPlay =
								                                                   _tmp_4 != 0;
						                                                   _result.savedPlay =
								                                                   _tmpSavedPlay;
						                                                   final boolean _tmpPurchasable;
						                                                   final int _tmp_5;
						                                                   _tmp_5 = _cursor.getInt(
								                                                   _cursorIndexOfPurchasable);
						                                                   _tmpPurchasable =
								                                                   _tmp_5 != 0;
						                                                   _result.purchasable =
								                                                   _tmpPurchasable;
						                                                   final boolean _tmpDeleted;
						                                                   final int _tmp_6;
						                                                   _tmp_6 = _cursor.getInt(
								                                                   _cursorIndexOfDeleted);
						                                                   _tmpDeleted = _tmp_6 != 0;
						                                                   _result.deleted = _tmpDeleted;
						                                                   final int _tmpBackgroundColor;
						                                                   _tmpBackgroundColor =
								                                                   _cursor.getInt(
										                                                   _cursorIndexOfBackgroundColor);
						                                                   _result.backgroundColor =
								                                                   _tmpBackgroundColor;
						                                                   final int _tmpTextColor;
						                                                   _tmpTextColor =
								                                                   _cursor.getInt(
										                                                   _cursorIndexOfTextColor);
						                                                   _result.textColor =
								                                                   _tmpTextColor;
						                                                   final String _tmpComment;
						                                                   if (_cursor.isNull(
								                                                   _cursorIndexOfComment)) {
							                                                   _tmpComment = null;
						                                                   } else {
							                                                   _tmpComment = _cursor.getString(
									                                                   _cursorIndexOfComment);
						                                                   }
						                                                   _result.comment =
								                                                   _tmpComment;
						                                                   final String _tmpDescription;
						                                                   if (_cursor.isNull(
								                                                   _cursorIndexOfDescription)) {
							                                                   _tmpDescription = null;
						                                                   } else {
							                                                   _tmpDescription = _cursor.getString(
									                                                   _cursorIndexOfDescription);
						                                                   }
						                                                   _result.description =
								                                                   _tmpDescription;
						                                                   final long _tmpUpdateTime;
						                                                   _tmpUpdateTime = _cursor.getLong(
								                                                   _cursorIndexOfUpdateTime);
						                                                   _result.updateTime =
								                                                   _tmpUpdateTime;
					                                                   } else {
						                                                   _result = null;
					                                                   }
					                                                   return _result;
				                                                   } finally {
					                                                   _cursor.close();
				                                                   }
			                                                   }
			
			                                                   // Follows the same release-on-finalize rule as the
			                                                   // other LiveData readers: the bound query lives as
			                                                   // long as this Callable.
			                                                   @Override
			                                                   public void finalize() {
				                                                   statement.release();
			                                                   }
		                                                   });
	}
}
