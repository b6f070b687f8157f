/*
 * Creates, opens, checks and clears the app's SQLite database for AppDatabase. createOpenHelper
 * gives RoomOpenHelper a delegate that does several jobs: it builds five tables (animes,
 * recent_animes, the FTS4 index animes_fts with its sync triggers, playback_progress and
 * user_lists), drops them, passes lifecycle events to registered callbacks and compares the schema
 * on disk with the expected one. createInvalidationTracker names the same five tables and links
 * animes_fts to animes. clearAllTables empties every table in one transaction, then checkpoints
 * and vacuums. animeDao hands out one DAO that is built lazily.
 */
package com.example.animeapp.data.local

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.FtsTableInfo
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import com.example.animeapp.data.local.AnimeDao_Impl
import java.util.HashMap
import java.util.HashSet

@Suppress(names = arrayOf("UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"))
public class AppDatabase_Impl : AppDatabase() {
  /**
   * Kotlin's default lazy is synchronized, so the DAO is built once, on the first animeDao() call,
   * and every caller gets that same instance bound to this database.
   */
  private val _animeDao: Lazy<AnimeDao> = lazy {
    AnimeDao_Impl(this)
  }

  protected override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
    // The delegate's version (11) and the two hash strings passed after it are what RoomOpenHelper
    // checks the stored database against. The first hash is also the value written into
    // room_master_table below. The schema text in createAllTables, the expectations in
    // onValidateSchema and these arguments therefore have to change together.
    val _openCallback: SupportSQLiteOpenHelper.Callback = RoomOpenHelper(config, object :
        RoomOpenHelper.Delegate(11) {
      public override fun createAllTables(db: SupportSQLiteDatabase) {
        // Only score, episodes and trailerId may be NULL. genres holds comma-joined names, and
        // relations and recommendations hold JSON arrays of string arrays, in the form
        // Anime.toEntity writes them.
        db.execSQL("CREATE TABLE IF NOT EXISTS `animes` (`id` INTEGER NOT NULL, `titulo` TEXT NOT NULL, `imagen` TEXT NOT NULL, `score` REAL, `episodes` INTEGER, `categoria` TEXT NOT NULL, `trailerId` TEXT, `synopsis` TEXT NOT NULL, `genres` TEXT NOT NULL, `relations` TEXT NOT NULL, `recommendations` TEXT NOT NULL, `lastChapter` INTEGER NOT NULL, `fechaEmision` TEXT NOT NULL, `fechaActualizacion` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS `recent_animes` (`id` INTEGER NOT NULL, `title` TEXT NOT NULL, `imageUrl` TEXT NOT NULL, `score` REAL, `availableEpisodes` INTEGER NOT NULL, `availableEpisodesLatino` INTEGER NOT NULL, `lastEpisodeAt` TEXT, PRIMARY KEY(`id`))")
        // content=`animes` makes animes_fts an external-content FTS4 index. It keeps only search
        // terms keyed by docid and reads titulo and synopsis from the animes row with the same
        // rowid. It never updates itself, so it depends on the four triggers that follow.
        db.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `animes_fts` USING FTS4(`titulo` TEXT NOT NULL, `synopsis` TEXT NOT NULL, content=`animes`)")
        // The BEFORE triggers remove the old index entry while the old text is still in animes,
        // which external-content FTS needs in order to know which terms to drop. The AFTER
        // triggers then index the new values. Example: updating row 7 deletes docid 7 before the
        // change and reinserts docid 7 with the new text after it.
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_animes_fts_BEFORE_UPDATE BEFORE UPDATE ON `animes` BEGIN DELETE FROM `animes_fts` WHERE `docid`=OLD.`rowid`; END")
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_animes_fts_BEFORE_DELETE BEFORE DELETE ON `animes` BEGIN DELETE FROM `animes_fts` WHERE `docid`=OLD.`rowid`; END")
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_animes_fts_AFTER_UPDATE AFTER UPDATE ON `animes` BEGIN INSERT INTO `animes_fts`(`docid`, `titulo`, `synopsis`) VALUES (NEW.`rowid`, NEW.`titulo`, NEW.`synopsis`); END")
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_animes_fts_AFTER_INSERT AFTER INSERT ON `animes` BEGIN INSERT INTO `animes_fts`(`docid`, `titulo`, `synopsis`) VALUES (NEW.`rowid`, NEW.`titulo`, NEW.`synopsis`); END")
        // The four key columns together form the primary key, so the same episode in two idioma
        // values is stored as two rows.
        db.execSQL("CREATE TABLE IF NOT EXISTS `playback_progress` (`ownerId` TEXT NOT NULL, `animeId` INTEGER NOT NULL, `episodeNumber` INTEGER NOT NULL, `idioma` TEXT NOT NULL, `position` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `lastUpdated` INTEGER NOT NULL, PRIMARY KEY(`ownerId`, `animeId`, `episodeNumber`, `idioma`))")
        // Keyed by the pair (ownerId, malId), so each owner holds at most one status per malId.
        db.execSQL("CREATE TABLE IF NOT EXISTS `user_lists` (`ownerId` TEXT NOT NULL, `malId` INTEGER NOT NULL, `status` TEXT NOT NULL, `addedAt` INTEGER NOT NULL, PRIMARY KEY(`ownerId`, `malId`))")
        // room_master_table stores the identity hash that RoomOpenHelper reads on later opens.
        // INSERT OR REPLACE on the fixed id keeps it to a single row.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0a120bbd2946469e1e4e20256384143d')")
      }

      // Drops the five tables but not room_master_table; SQLite discards the FTS sync triggers
      // along with animes. Callbacks hear onDestructiveMigration only after the drops.
      public override fun dropAllTables(db: SupportSQLiteDatabase) {
        db.execSQL("DROP TABLE IF EXISTS `animes`")
        db.execSQL("DROP TABLE IF EXISTS `recent_animes`")
        db.execSQL("DROP TABLE IF EXISTS `animes_fts`")
        db.execSQL("DROP TABLE IF EXISTS `playback_progress`")
        db.execSQL("DROP TABLE IF EXISTS `user_lists`")
        val _callbacks: List<RoomDatabase.Callback>? = mCallbacks
        if (_callbacks != null) {
          for (_callback: RoomDatabase.Callback in _callbacks) {
            _callback.onDestructiveMigration(db)
          }
        }
      }

      // The tables already exist when this runs. It only forwards the event to each registered
      // callback in list order, and does nothing if there are none.
      public override fun onCreate(db: SupportSQLiteDatabase) {
        val _callbacks: List<RoomDatabase.Callback>? = mCallbacks
        if (_callbacks != null) {
          for (_callback: RoomDatabase.Callback in _callbacks) {
            _callback.onCreate(db)
          }
        }
      }

      // The connection is stored and invalidation tracking is set up on it before any callback's
      // onOpen runs.
      public override fun onOpen(db: SupportSQLiteDatabase) {
        mDatabase = db
        internalInitInvalidationTracker(db)
        val _callbacks: List<RoomDatabase.Callback>? = mCallbacks
        if (_callbacks != null) {
          for (_callback: RoomDatabase.Callback in _callbacks) {
            _callback.onOpen(db)
          }
        }
      }

      // The FTS sync triggers are removed before migrations run, so statements that rewrite animes
      // during a migration do not also write to animes_fts. onPostMigrate restores them.
      public override fun onPreMigrate(db: SupportSQLiteDatabase) {
        dropFtsSyncTriggers(db)
      }

      // Recreates the same four triggers as createAllTables; IF NOT EXISTS makes this harmless if
      // a migration already made them. Any change to the trigger text must be made in both places.
      public override fun onPostMigrate(db: SupportSQLiteDatabase) {
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_animes_fts_BEFORE_UPDATE BEFORE UPDATE ON `animes` BEGIN DELETE FROM `animes_fts` WHERE `docid`=OLD.`rowid`; END")
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_animes_fts_BEFORE_DELETE BEFORE DELETE ON `animes` BEGIN DELETE FROM `animes_fts` WHERE `docid`=OLD.`rowid`; END")
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_animes_fts_AFTER_UPDATE AFTER UPDATE ON `animes` BEGIN INSERT INTO `animes_fts`(`docid`, `titulo`, `synopsis`) VALUES (NEW.`rowid`, NEW.`titulo`, NEW.`synopsis`); END")
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_animes_fts_AFTER_INSERT AFTER INSERT ON `animes` BEGIN INSERT INTO `animes_fts`(`docid`, `titulo`, `synopsis`) VALUES (NEW.`rowid`, NEW.`titulo`, NEW.`synopsis`); END")
      }

      // Checks the tables one at a time and returns on the first mismatch, so the message names
      // only that table; true is returned only when all five match. Each TableInfo.Column takes a
      // name, an SQL type, a NOT NULL flag, a primary-key position (0 for none, counting from 1 in
      // key order) and a default value.
      public override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
        val _columnsAnimes: MutableMap<String, TableInfo.Column> = HashMap<String,
            TableInfo.Column>(14)
        // Position 1 marks id as the only primary-key column; every other animes column has 0.
        _columnsAnimes.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAnimes.put("titulo", TableInfo.Column("titulo", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAnimes.put("imagen", TableInfo.Column("imagen", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // false matches the missing NOT NULL on score in the CREATE statement; if the two
        // disagree, validation fails.
        _columnsAnimes.put("score", TableInfo.Column("score", "REAL", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAnimes.put("episodes", TableInfo.Column("episodes", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAnimes.put("categoria", TableInfo.Column("categoria", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAnimes.put("trailerId", TableInfo.Column("trailerId", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAnimes.put("synopsis", TableInfo.Column("synopsis", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAnimes.put("genres", TableInfo.Column("genres", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAnimes.put("relations", TableInfo.Column("relations", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAnimes.put("recommendations", TableInfo.Column("recommendations", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAnimes.put("lastChapter", TableInfo.Column("lastChapter", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAnimes.put("fechaEmision", TableInfo.Column("fechaEmision", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAnimes.put("fechaActualizacion", TableInfo.Column("fechaActualizacion", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // Empty sets mean no foreign keys or indices are expected, so an extra index on animes
        // makes the comparison fail.
        val _foreignKeysAnimes: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesAnimes: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoAnimes: TableInfo = TableInfo("animes", _columnsAnimes, _foreignKeysAnimes,
            _indicesAnimes)
        val _existingAnimes: TableInfo = TableInfo.read(db, "animes")
        if (!_infoAnimes.equals(_existingAnimes)) {
          // trimMargin strips everything up to each leading |, leaving the table and entity name,
          // then "Expected:" with the built TableInfo and "Found:" with the one read from disk.
          return RoomOpenHelper.ValidationResult(false, """
              |animes(com.example.animeapp.data.local.AnimeEntity).
              | Expected:
              |""".trimMargin() + _infoAnimes + """
              |
              | Found:
              |""".trimMargin() + _existingAnimes)
        }
        val _columnsRecentAnimes: MutableMap<String, TableInfo.Column> = HashMap<String,
            TableInfo.Column>(7)
        _columnsRecentAnimes.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsRecentAnimes.put("title", TableInfo.Column("title", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsRecentAnimes.put("imageUrl", TableInfo.Column("imageUrl", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsRecentAnimes.put("score", TableInfo.Column("score", "REAL", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsRecentAnimes.put("availableEpisodes", TableInfo.Column("availableEpisodes",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRecentAnimes.put("availableEpisodesLatino", TableInfo.Column("availableEpisodesLatino",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRecentAnimes.put("lastEpisodeAt", TableInfo.Column("lastEpisodeAt", "TEXT", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysRecentAnimes: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesRecentAnimes: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoRecentAnimes: TableInfo = TableInfo("recent_animes", _columnsRecentAnimes,
            _foreignKeysRecentAnimes, _indicesRecentAnimes)
        val _existingRecentAnimes: TableInfo = TableInfo.read(db, "recent_animes")
        if (!_infoRecentAnimes.equals(_existingRecentAnimes)) {
          return RoomOpenHelper.ValidationResult(false, """
              |recent_animes(com.example.animeapp.data.local.RecentAnimeEntity).
              | Expected:
              |""".trimMargin() + _infoRecentAnimes + """
              |
              | Found:
              |""".trimMargin() + _existingRecentAnimes)
        }
        // The FTS index is checked by its column set and its creation SQL, from which FtsTableInfo
        // reads options such as content=`animes`. This string must match the one in
        // createAllTables.
        val _columnsAnimesFts: MutableSet<String> = HashSet<String>(2)
        _columnsAnimesFts.add("titulo")
        _columnsAnimesFts.add("synopsis")
        val _infoAnimesFts: FtsTableInfo = FtsTableInfo("animes_fts", _columnsAnimesFts,
            "CREATE VIRTUAL TABLE IF NOT EXISTS `animes_fts` USING FTS4(`titulo` TEXT NOT NULL, `synopsis` TEXT NOT NULL, content=`animes`)")
        val _existingAnimesFts: FtsTableInfo = FtsTableInfo.read(db, "animes_fts")
        if (!_infoAnimesFts.equals(_existingAnimesFts)) {
          return RoomOpenHelper.ValidationResult(false, """
              |animes_fts(com.example.animeapp.data.local.AnimeFtsEntity).
              | Expected:
              |""".trimMargin() + _infoAnimesFts + """
              |
              | Found:
              |""".trimMargin() + _existingAnimesFts)
        }
        // Positions 1 to 4 give the key order ownerId, animeId, episodeNumber, idioma, which must
        // match the PRIMARY KEY clause in the CREATE statement.
        val _columnsPlaybackProgress: MutableMap<String, TableInfo.Column> = HashMap<String,
            TableInfo.Column>(7)
        _columnsPlaybackProgress.put("ownerId", TableInfo.Column("ownerId", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaybackProgress.put("animeId", TableInfo.Column("animeId", "INTEGER", true, 2, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaybackProgress.put("episodeNumber", TableInfo.Column("episodeNumber", "INTEGER",
            true, 3, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaybackProgress.put("idioma", TableInfo.Column("idioma", "TEXT", true, 4, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaybackProgress.put("position", TableInfo.Column("position", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaybackProgress.put("duration", TableInfo.Column("duration", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPlaybackProgress.put("lastUpdated", TableInfo.Column("lastUpdated", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPlaybackProgress: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesPlaybackProgress: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoPlaybackProgress: TableInfo = TableInfo("playback_progress",
            _columnsPlaybackProgress, _foreignKeysPlaybackProgress, _indicesPlaybackProgress)
        val _existingPlaybackProgress: TableInfo = TableInfo.read(db, "playback_progress")
        if (!_infoPlaybackProgress.equals(_existingPlaybackProgress)) {
          return RoomOpenHelper.ValidationResult(false, """
              |playback_progress(com.example.animeapp.data.local.PlaybackProgressEntity).
              | Expected:
              |""".trimMargin() + _infoPlaybackProgress + """
              |
              | Found:
              |""".trimMargin() + _existingPlaybackProgress)
        }
        // ownerId at position 1 and malId at position 2 match PRIMARY KEY(`ownerId`, `malId`).
        val _columnsUserLists: MutableMap<String, TableInfo.Column> = HashMap<String,
            TableInfo.Column>(4)
        _columnsUserLists.put("ownerId", TableInfo.Column("ownerId", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUserLists.put("malId", TableInfo.Column("malId", "INTEGER", true, 2, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUserLists.put("status", TableInfo.Column("status", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUserLists.put("addedAt", TableInfo.Column("addedAt", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysUserLists: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesUserLists: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoUserLists: TableInfo = TableInfo("user_lists", _columnsUserLists,
            _foreignKeysUserLists, _indicesUserLists)
        val _existingUserLists: TableInfo = TableInfo.read(db, "user_lists")
        if (!_infoUserLists.equals(_existingUserLists)) {
          return RoomOpenHelper.ValidationResult(false, """
              |user_lists(com.example.animeapp.data.local.UserListEntity).
              | Expected:
              |""".trimMargin() + _infoUserLists + """
              |
              | Found:
              |""".trimMargin() + _existingUserLists)
        }
        // Reached only after all five tables matched.
        return RoomOpenHelper.ValidationResult(true, null)
      }
    }, "0a120bbd2946469e1e4e20256384143d", "a23fd58d5859be7af833d5ea61d808ce")
    val _sqliteConfig: SupportSQLiteOpenHelper.Configuration =
        SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build()
    // The factory from the Room configuration decides which SQLite implementation backs the
    // returned helper.
    val _helper: SupportSQLiteOpenHelper = config.sqliteOpenHelperFactory.create(_sqliteConfig)
    return _helper
  }

  /**
   * Mapping animes_fts to animes means observers of animes_fts are notified when animes changes,
   * since the triggers fill the index from animes. The view map is empty, and only the five listed
   * tables can be observed.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = HashMap<String, String>()
    _shadowTablesMap.put("animes_fts", "animes")
    val _viewTables: MutableMap<String, Set<String>> = HashMap<String, Set<String>>()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "animes", "recent_animes",
        "animes_fts", "playback_progress", "user_lists")
  }

  public override fun clearAllTables() {
    // Throws when called on the main thread.
    super.assertNotMainThread()
    val _db: SupportSQLiteDatabase = super.openHelper.writableDatabase
    try {
      // All five deletes share one transaction. If any of them fails, setTransactionSuccessful is
      // skipped and endTransaction rolls every delete back.
      super.beginTransaction()
      _db.execSQL("DELETE FROM `animes`")
      _db.execSQL("DELETE FROM `recent_animes`")
      // Deleting from animes already fires the BEFORE DELETE trigger for each row; this statement
      // clears whatever is left in the index.
      _db.execSQL("DELETE FROM `animes_fts`")
      _db.execSQL("DELETE FROM `playback_progress`")
      _db.execSQL("DELETE FROM `user_lists`")
      super.setTransactionSuccessful()
    } finally {
      super.endTransaction()
      _db.query("PRAGMA wal_checkpoint(FULL)").close()
      // SQLite refuses VACUUM inside a transaction, so it is skipped when clearAllTables was
      // called within an outer transaction on this connection.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM")
      }
    }
  }

  protected override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
    val _typeConvertersMap: MutableMap<Class<*>, List<Class<*>>> = HashMap<Class<*>,
        List<Class<*>>>()
    // Registers the converter classes that the DAO implementation reports as required for
    // AnimeDao.
    _typeConvertersMap.put(AnimeDao::class.java, AnimeDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * No auto-migration specs are needed, so the set is always empty.
   */
  public override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<Class<out AutoMigrationSpec>> = HashSet<Class<out
        AutoMigrationSpec>>()
    return _autoMigrationSpecsSet
  }

  /**
   * There are no automatic migrations, so an empty list is returned whatever specs are passed in.
   */
  public override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>,
      AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  public override fun animeDao(): AnimeDao = _animeDao.value
}
