/*
 * Room database over four entity tables, kept as one instance for the whole process. getDatabase
 * reads the volatile INSTANCE without a lock; only if it is null does it check again under the
 * lock and build. Racing threads therefore share one database, which is always built on the
 * application context.
 */
package com.example.animeapp.data.local

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

/**
 * AppDatabase_Impl is the implementation; Room finds it by name.
 */
@Database(
    entities = [AnimeEntity::class, RecentAnimeEntity::class, PlaybackProgressEntity::class, UserListEntity::class],
    version = 11
)
abstract class AppDatabase : RoomDatabase() {
    abstract fun animeDao(): AnimeDao

    companion object {
        @Volatile
        private var INSTANCE: AppDatabase? = null

        fun getDatabase(context: Context): AppDatabase = INSTANCE ?: synchronized(this) {
            INSTANCE ?: Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, "anime_database")
                .addMigrations(*Migrations.ALL)
                .build()
                .also { INSTANCE = it }
        }
    }
}
