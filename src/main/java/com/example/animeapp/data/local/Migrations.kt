/*
 * Holds the Room migrations that take the local database from version 9 to 11. The 9→10 step
 * creates the playback progress and user list tables. The 10→11 step rebuilds both tables so that
 * ownerId becomes part of every primary key, and it carries existing rows over under the owner
 * 'guest'. ALL gathers both steps, lowest starting version first, so they can be passed together.
 */
package com.example.animeapp.data.local

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

object Migrations {

    /**
     * Both tables use CREATE TABLE IF NOT EXISTS, so a database that already has either table does
     * not fail here. Progress holds one row per anime, episode and idioma, and the user list holds
     * one row per malId.
     */
    val MIGRATION_9_10 = object : Migration(9, 10) {
        override fun migrate(db: SupportSQLiteDatabase) {
            db.execSQL("""
                CREATE TABLE IF NOT EXISTS `playback_progress` (
                    `animeId` INTEGER NOT NULL,
                    `episodeNumber` INTEGER NOT NULL,
                    `idioma` TEXT NOT NULL,
                    `position` INTEGER NOT NULL,
                    `duration` INTEGER NOT NULL,
                    `lastUpdated` INTEGER NOT NULL,
                    PRIMARY KEY(`animeId`, `episodeNumber`, `idioma`)
                )
            """.trimIndent())
            db.execSQL("""
                CREATE TABLE IF NOT EXISTS `user_lists` (
                    `malId` INTEGER NOT NULL,
                    `status` TEXT NOT NULL,
                    `addedAt` INTEGER NOT NULL,
                    PRIMARY KEY(`malId`)
                )
            """.trimIndent())
        }
    }

    /**
     * SQLite cannot change a primary key in place, so each table is rebuilt in four steps: create
     * a _new copy with ownerId, copy every old row tagged 'guest', drop the old table, then rename
     * the copy. The order matters, because dropping before copying would lose the rows.
     */
    val MIGRATION_10_11 = object : Migration(10, 11) {
        override fun migrate(db: SupportSQLiteDatabase) {
            // user_lists → añadir ownerId y cambiar PK a (ownerId, malId)
            db.execSQL("""
                CREATE TABLE IF NOT EXISTS `user_lists_new` (
                    `ownerId` TEXT NOT NULL,
                    `malId` INTEGER NOT NULL,
                    `status` TEXT NOT NULL,
                    `addedAt` INTEGER NOT NULL,
                    PRIMARY KEY(`ownerId`, `malId`)
                )
            """.trimIndent())
            // Migrar listas del modo anónimo actual como ownerId "guest"
            db.execSQL("""
                INSERT INTO `user_lists_new` (`ownerId`, `malId`, `status`, `addedAt`)
                SELECT 'guest', `malId`, `status`, `addedAt` FROM `user_lists`
            """.trimIndent())
            db.execSQL("DROP TABLE `user_lists`")
            db.execSQL("ALTER TABLE `user_lists_new` RENAME TO `user_lists`")

            // playback_progress → añadir ownerId y cambiar PK a (ownerId, animeId, episodeNumber, idioma)
            db.execSQL("""
                CREATE TABLE IF NOT EXISTS `playback_progress_new` (
                    `ownerId` TEXT NOT NULL,
                    `animeId` INTEGER NOT NULL,
                    `episodeNumber` INTEGER NOT NULL,
                    `idioma` TEXT NOT NULL,
                    `position` INTEGER NOT NULL,
                    `duration` INTEGER NOT NULL,
                    `lastUpdated` INTEGER NOT NULL,
                    PRIMARY KEY(`ownerId`, `animeId`, `episodeNumber`, `idioma`)
                )
            """.trimIndent())
            // Migrar progreso del modo anónimo actual como ownerId "guest"
            db.execSQL("""
                INSERT INTO `playback_progress_new` (`ownerId`, `animeId`, `episodeNumber`, `idioma`, `position`, `duration`, `lastUpdated`)
                SELECT 'guest', `animeId`, `episodeNumber`, `idioma`, `position`, `duration`, `lastUpdated` FROM `playback_progress`
            """.trimIndent())
            db.execSQL("DROP TABLE `playback_progress`")
            db.execSQL("ALTER TABLE `playback_progress_new` RENAME TO `playback_progress`")
        }
    }

    /**
     * Room chains these steps by version, so a version 9 database runs 9→10 and then 10→11.
     */
    val ALL = arrayOf(MIGRATION_9_10, MIGRATION_10_11)
}
