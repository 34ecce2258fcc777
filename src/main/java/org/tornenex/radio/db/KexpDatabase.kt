/*
 * Sets up the app's single Room database, hands out its DAOs, and upgrades older on-disk schemas
 * to version 3. getInstance builds the database lazily under instanceLock and caches it in a
 * volatile field, so every caller shares one instance. Two migrations are registered. From version
 * 2, shows with progress are carried over. From version 1, shows are dropped. Both paths call
 * migrateSavedPlays, which rebuilds saved plays into a deduplicated saved_play table, and the
 * other tables are recreated empty.
 */
package org.tornenex.radio.db

import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.playhistory.AlbumColorDaoContract
import app.playhistory.PlayDaoContract
import app.playhistory.SavedPlayDao
import app.playhistory.BaseShowDao
import org.tornenex.radio.KexpApplication
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * Room.databaseBuilder in buildDatabase supplies the concrete instance, and each abstract accessor
 * below returns a DAO working on that one database.
 */
abstract class KexpDatabase : RoomDatabase() {

    abstract fun savedPlayDao(): SavedPlayDao

    abstract fun playDao(): PlayDaoContract

    abstract fun showDao(): BaseShowDao

    abstract fun albumColorDao(): AlbumColorDaoContract

    companion object {

        @Volatile
        private var instance: KexpDatabase? = null
        val instanceLock = ReentrantLock()

        /**
         * A version-2 file is upgraded by this migration, which keeps in-progress shows.
         * album_color and play_item must exist, because DROP TABLE here has no IF EXISTS and fails
         * on a missing table.
         */
        private val migration2To3 = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {

                //drop tables that we are going to recreate with new schema
                database.execSQL("DROP TABLE `album_color`")
                database.execSQL("DROP TABLE `play_item`")

                //copy shows with progress into a table with the new schema
                database.execSQL(@Suppress("SqlResolve") "CREATE TABLE IF NOT EXISTS `new_show` (`airDate` INTEGER NOT NULL, `endDate` INTEGER NOT NULL, `progress` INTEGER NOT NULL, `programId` INTEGER NOT NULL, `title` TEXT, `hosts` TEXT, `tagLine` TEXT, `hostImageUri` TEXT, `programTags` TEXT, `deleted` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, `id` INTEGER NOT NULL, PRIMARY KEY(`id`))")
                // Only shows with progress > 0 that are not deleted are copied. programId and
                // deleted are set to 0 and programTags is left NULL, and OR IGNORE keeps the first
                // row when two rows share a show_id.
                database.execSQL(@Suppress("SqlResolve") "INSERT OR IGNORE INTO new_show (id, airDate, endDate, progress, programId, title, hosts, tagLine, hostImageUri, deleted, updateTime) SELECT show_id, air_date, end_date, progress, 0, title, host, tag_line, host_image_uri, 0, updated FROM show WHERE progress > 0 AND is_deleted = 0")
                // The string templates only insert literal names, so these two statements run DROP
                // TABLE `show` and then rename new_show to show, leaving the copied rows under the
                // final name.
                database.execSQL(@Suppress("SqlResolve") """DROP TABLE `${"show"}`""".trimIndent())
                database.execSQL(@Suppress("SqlResolve") """ALTER TABLE `${"new_show"}` RENAME TO `${"show"}`""".trimIndent())

                migrateSavedPlays(database)

                //create play table directly in SQL
                database.execSQL("CREATE TABLE IF NOT EXISTS `play` (`playType` TEXT NOT NULL, `airDate` INTEGER NOT NULL, `showId` INTEGER NOT NULL, `image500Uri` TEXT, `image250Uri` TEXT, `song` TEXT COLLATE NOCASE, `artist` TEXT COLLATE NOCASE, `album` TEXT COLLATE NOCASE, `releaseGroupMBID` TEXT, `labels` TEXT, `releaseDate` INTEGER, `rotationStatus` TEXT, `local` INTEGER NOT NULL, `request` INTEGER NOT NULL, `liveInStudio` INTEGER NOT NULL, `savedPlay` INTEGER NOT NULL, `purchasable` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, `backgroundColor` INTEGER NOT NULL, `textColor` INTEGER NOT NULL, `comment` TEXT, `description` TEXT, `updateTime` INTEGER NOT NULL, `id` INTEGER NOT NULL, PRIMARY KEY(`id`))")

                // play and album_color are created empty, so cached colours and the old play_item
                // rows are not carried over.
                database.execSQL("CREATE TABLE IF NOT EXISTS `album_color` (`uri` TEXT NOT NULL, `textColor` INTEGER NOT NULL, `backgroundColor` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, PRIMARY KEY(`uri`))")

            }

        }

        /**
         * A version-1 file is upgraded by this migration in one step, since no 1-to-2 migration is
         * registered. Unlike migration2To3 it drops show outright, so no show progress survives.
         */
        private val migration1To3 = object : Migration(1, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {

                //drop tables that we are going to recreate with new schema
                database.execSQL("DROP TABLE `album_color`")
                database.execSQL("DROP TABLE `play_item`")
                database.execSQL("DROP TABLE `show`")

                migrateSavedPlays(database)

                //recreate the dropped tables with the new schema
                database.execSQL("CREATE TABLE IF NOT EXISTS `play` (`playType` TEXT NOT NULL, `airDate` INTEGER NOT NULL, `showId` INTEGER NOT NULL, `image500Uri` TEXT, `image250Uri` TEXT, `song` TEXT COLLATE NOCASE, `artist` TEXT COLLATE NOCASE, `album` TEXT COLLATE NOCASE, `releaseGroupMBID` TEXT, `labels` TEXT, `releaseDate` INTEGER, `rotationStatus` TEXT, `local` INTEGER NOT NULL, `request` INTEGER NOT NULL, `liveInStudio` INTEGER NOT NULL, `savedPlay` INTEGER NOT NULL, `purchasable` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, `backgroundColor` INTEGER NOT NULL, `textColor` INTEGER NOT NULL, `comment` TEXT, `description` TEXT, `updateTime` INTEGER NOT NULL, `id` INTEGER NOT NULL, PRIMARY KEY(`id`))")
                database.execSQL("CREATE TABLE IF NOT EXISTS `show` (`airDate` INTEGER NOT NULL, `endDate` INTEGER NOT NULL, `progress` INTEGER NOT NULL, `programId` INTEGER NOT NULL, `title` TEXT, `hosts` TEXT, `tagLine` TEXT, `hostImageUri` TEXT, `programTags` TEXT, `deleted` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, `id` INTEGER NOT NULL, PRIMARY KEY(`id`))")
                database.execSQL("CREATE TABLE IF NOT EXISTS `album_color` (`uri` TEXT NOT NULL, `textColor` INTEGER NOT NULL, `backgroundColor` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, PRIMARY KEY(`uri`))")

            }
        }

        /**
         * This is double-checked locking. The first read skips the lock once instance is set, and
         * the second read inside withLock stops a thread that waited for the lock from building a
         * second database.
         */
        fun getInstance(): KexpDatabase {
            return instance ?: instanceLock.withLock {
                instance ?: buildDatabase().also {
                    instance = it
                }
            }
        }

        private fun buildDatabase(): KexpDatabase {
            // The application must be set before the first call, or ApplicationHolder throws
            // IllegalStateException.
            return Room.databaseBuilder(KexpApplication.ApplicationHolder.application,
                    KexpDatabase::class.java, "kexp.db")
                    .addMigrations(migration1To3, migration2To3)
                    .build()
        }

        /**
         * Both migrations share this step. It needs saved_play_item to exist, and it leaves behind
         * saved_play with its unique index.
         */
        private fun migrateSavedPlays(database: SupportSQLiteDatabase) {
            //copy saved track plays into a new saved_play table with a unique index on song, artist and album
            database.execSQL("CREATE TABLE IF NOT EXISTS `new_saved_play` (`playType` TEXT NOT NULL, `airDate` INTEGER NOT NULL, `showId` INTEGER NOT NULL, `image500Uri` TEXT, `image250Uri` TEXT, `song` TEXT COLLATE NOCASE, `artist` TEXT COLLATE NOCASE, `album` TEXT COLLATE NOCASE, `releaseGroupMBID` TEXT, `labels` TEXT, `releaseDate` INTEGER, `rotationStatus` TEXT, `local` INTEGER NOT NULL, `request` INTEGER NOT NULL, `liveInStudio` INTEGER NOT NULL, `savedPlay` INTEGER NOT NULL, `purchasable` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, `backgroundColor` INTEGER NOT NULL, `textColor` INTEGER NOT NULL, `comment` TEXT, `description` TEXT, `updateTime` INTEGER NOT NULL, `id` INTEGER NOT NULL, PRIMARY KEY(`id`))")
            // The unique index is created before the copy so that INSERT OR IGNORE drops
            // duplicates. Because the columns are NOCASE, "Song"/"Band"/"LP" and
            // "song"/"band"/"lp" count as one row and only the first is kept. Rows where any of
            // the three columns is NULL are never treated as duplicates by SQLite.
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `saved_play_unique_index` ON `new_saved_play` (`song`, `artist`, `album`)")
            // Only rows with type = 1 that are not deleted are copied, all as TRACK_PLAY with
            // savedPlay 1, request, liveInStudio and deleted 0, and textColor -1. Columns not
            // listed, such as image250Uri and releaseDate, stay NULL.
            database.execSQL("INSERT OR IGNORE INTO new_saved_play (id, playType, airDate, showId, image500Uri, song, artist, album, labels, local, request, liveInStudio, savedPlay, purchasable, deleted, backgroundColor, textColor, comment, updateTime) SELECT play_id, 'TRACK_PLAY', air_date, show_id, image_uri, track, artist, album, label, is_artist_local, 0, 0, 1, is_purchasable, 0, background_color, -1, comment, updated FROM saved_play_item WHERE type = 1 AND is_deleted = 0")
            // Index names are unique across the whole SQLite schema, so the index is dropped here
            // and recreated on saved_play after the rename.
            database.execSQL("DROP INDEX 'saved_play_unique_index'")
            database.execSQL("DROP TABLE `saved_play_item`")
            database.execSQL("ALTER TABLE `new_saved_play` RENAME TO `saved_play`")
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `saved_play_unique_index` ON `saved_play` (`song`, `artist`, `album`)")
        }

    }
}
