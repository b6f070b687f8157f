/*
 * Implements the AnimeDao interface on a Room database, mapping rows of the animes, recent_animes,
 * playback_progress and user_lists tables to entity objects and back, and using animes_fts only
 * for search. Writes go through four upserting insertion adapters and five reusable delete
 * statements, all built in the constructor and held for the life of the object; deleteExcept alone
 * builds its SQL on each call because its placeholder count depends on the input. One-shot reads
 * and writes are suspend functions handed to CoroutinesRoom.execute, while five reads return a
 * Flow that Room re-runs whenever one of the tables it lists changes. Four replace and refresh
 * methods run interface default bodies inside RoomDatabaseKt.withTransaction so their steps commit
 * or roll back together. Readers find columns by name rather than position, so the column names in
 * the SQL and the entity constructors' argument order are what must stay in step.
 */
package com.example.animeapp.data.local;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * The DAO object holds no row data of its own; all of its state is the database handle and the
 * compiled-statement helpers built once in the constructor, which every method below shares.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AnimeDao_Impl implements AnimeDao {
  // Database that every adapter and shared statement is built against, and the target of every
  // transaction, query and Flow in this class.
  private final RoomDatabase __db;

  // Upsert helper for the animes table; it wraps one compiled INSERT OR REPLACE statement that is
  // reused across calls, with each entity bound and executed in turn.
  private final EntityInsertionAdapter<AnimeEntity> __insertionAdapterOfAnimeEntity;

  // Upsert helper for recent_animes, used by insertRecentAnimes; same reuse pattern as the animes
  // adapter.
  private final EntityInsertionAdapter<RecentAnimeEntity> __insertionAdapterOfRecentAnimeEntity;

  // Upsert helper for playback_progress, shared by the single-item and list save methods so both
  // write exactly the same seven columns.
  private final EntityInsertionAdapter<PlaybackProgressEntity> __insertionAdapterOfPlaybackProgressEntity;

  // Upsert helper for user_lists, shared by saveToUserList and saveUserLists.
  private final EntityInsertionAdapter<UserListEntity> __insertionAdapterOfUserListEntity;

  // Parameterless delete that empties recent_animes; since it binds nothing, the compiled
  // statement can be reused as is on every call.
  private final SharedSQLiteStatement __preparedStmtOfClearRecentAnimes;

  // Delete keyed on four values; deletePlaybackProgress binds all four placeholders before each
  // use.
  private final SharedSQLiteStatement __preparedStmtOfDeletePlaybackProgress;

  // Delete of one owner's list entry for one malId, used by removeFromUserList.
  private final SharedSQLiteStatement __preparedStmtOfRemoveFromUserList;

  // Delete of every user_lists row belonging to one owner, whatever their status.
  private final SharedSQLiteStatement __preparedStmtOfDeleteUserListsForOwner;

  // Delete of every playback_progress row belonging to one owner, across all anime, episodes and
  // languages.
  private final SharedSQLiteStatement __preparedStmtOfDeletePlaybackProgressForOwner;

  // Only wires helpers to the database; no SQL runs here, because each adapter and shared
  // statement compiles its query the first time it is acquired, so a typo in a query string
  // surfaces on first use rather than at construction.
  public AnimeDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // Maps an AnimeEntity onto the 14 placeholders of the insert below; nullable fields get an
    // explicit NULL branch, all others are bound directly.
    this.__insertionAdapterOfAnimeEntity = new EntityInsertionAdapter<AnimeEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Column names here pair with placeholder indices 1 to 14 in bind by position, so adding
        // or reordering a column means changing both places. OR REPLACE makes a row that collides
        // with an existing one on a primary-key or unique constraint delete the old row and insert
        // the new one, so re-inserting a changed anime overwrites it instead of failing.
        return "INSERT OR REPLACE INTO `animes` (`id`,`titulo`,`imagen`,`score`,`episodes`,`categoria`,`trailerId`,`synopsis`,`genres`,`relations`,`recommendations`,`lastChapter`,`fechaEmision`,`fechaActualizacion`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Called once per entity by the adapter's insert; the statement keeps its compiled SQL
      // between entities and only the bound values change.
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final AnimeEntity entity) {
        // In every bind the placeholder index is the first argument and the value the second. Keep
        // that order when copying a line.
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getTitulo());
        statement.bindString(3, entity.getImagen());
        // score is a nullable Double: null becomes SQL NULL, which every reader in this class
        // turns back into null through isNull. Calling bindDouble on a null Double would unbox it
        // and throw NullPointerException, which is why the branch exists.
        if (entity.getScore() == null) {
          statement.bindNull(4);
        } else {
          statement.bindDouble(4, entity.getScore());
        }
        // episodes is a nullable Integer handled the same way; a present value is widened to long
        // by bindLong and read back with getInt.
        if (entity.getEpisodes() == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, entity.getEpisodes());
        }
        statement.bindString(6, entity.getCategoria());
        // trailerId is the only nullable string in this entity; the other strings go straight to
        // bindString.
        if (entity.getTrailerId() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getTrailerId());
        }
        // Strings bound without a null check must be non-null: Android's bindString rejects null
        // with IllegalArgumentException, so a field that may become null needs the same bindNull
        // branch as trailerId.
        statement.bindString(8, entity.getSynopsis());
        statement.bindString(9, entity.getGenres());
        statement.bindString(10, entity.getRelations());
        statement.bindString(11, entity.getRecommendations());
        // lastChapter is a primitive int, so it is always present; readers get it back with
        // getInt.
        statement.bindLong(12, entity.getLastChapter());
        statement.bindString(13, entity.getFechaEmision());
        // fechaActualizacion is a long and is read back with getLong, so values beyond the int
        // range survive the round trip.
        statement.bindLong(14, entity.getFechaActualizacion());
      }
    };
    // Binds RecentAnimeEntity onto the seven-column insert; score and lastEpisodeAt are the
    // nullable fields.
    this.__insertionAdapterOfRecentAnimeEntity = new EntityInsertionAdapter<RecentAnimeEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Seven columns paired by position with indices 1 to 7 in bind; OR REPLACE overwrites a
        // colliding row the same way as for animes.
        return "INSERT OR REPLACE INTO `recent_animes` (`id`,`title`,`imageUrl`,`score`,`availableEpisodes`,`availableEpisodesLatino`,`lastEpisodeAt`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final RecentAnimeEntity entity) {
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getTitle());
        statement.bindString(3, entity.getImageUrl());
        // A null score is stored as NULL so getRecentAnimes can return null instead of 0.0.
        if (entity.getScore() == null) {
          statement.bindNull(4);
        } else {
          statement.bindDouble(4, entity.getScore());
        }
        // Both episode counts are primitive ints widened by bindLong; with no null branch these
        // two columns always receive a number, and the reader maps them with getInt and no isNull
        // check.
        statement.bindLong(5, entity.getAvailableEpisodes());
        statement.bindLong(6, entity.getAvailableEpisodesLatino());
        // lastEpisodeAt is nullable text; getRecentAnimes orders by this column, so rows written
        // with NULL sort after all others in that list.
        if (entity.getLastEpisodeAt() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getLastEpisodeAt());
        }
      }
    };
    // Binds PlaybackProgressEntity; none of its seven fields has a null branch, so every column is
    // written with a value.
    this.__insertionAdapterOfPlaybackProgressEntity = new EntityInsertionAdapter<PlaybackProgressEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Seven columns in the order ownerId, animeId, episodeNumber, idioma, position, duration,
        // lastUpdated, matched by index in bind and by constructor position in the readers below.
        return "INSERT OR REPLACE INTO `playback_progress` (`ownerId`,`animeId`,`episodeNumber`,`idioma`,`position`,`duration`,`lastUpdated`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final PlaybackProgressEntity entity) {
        // ownerId and idioma go through bindString unchecked and so must be non-null; the numeric
        // fields are primitives.
        statement.bindString(1, entity.getOwnerId());
        statement.bindLong(2, entity.getAnimeId());
        statement.bindLong(3, entity.getEpisodeNumber());
        statement.bindString(4, entity.getIdioma());
        statement.bindLong(5, entity.getPosition());
        statement.bindLong(6, entity.getDuration());
        statement.bindLong(7, entity.getLastUpdated());
      }
    };
    // Binds UserListEntity onto the four-column insert; all four fields are written with values.
    this.__insertionAdapterOfUserListEntity = new EntityInsertionAdapter<UserListEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE lets saveToUserList change the status of an entry it collides with instead of
        // failing on a duplicate.
        return "INSERT OR REPLACE INTO `user_lists` (`ownerId`,`malId`,`status`,`addedAt`) VALUES (?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final UserListEntity entity) {
        statement.bindString(1, entity.getOwnerId());
        statement.bindLong(2, entity.getMalId());
        statement.bindString(3, entity.getStatus());
        statement.bindLong(4, entity.getAddedAt());
      }
    };
    // DELETE with no WHERE clause removes every row of recent_animes; the getRecentAnimes Flow
    // then emits an empty list.
    this.__preparedStmtOfClearRecentAnimes = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM recent_animes";
        return _query;
      }
    };
    // Removes only rows matching all four keys; progress for another episode or language of the
    // same anime stays.
    this.__preparedStmtOfDeletePlaybackProgress = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM playback_progress WHERE ownerId = ? AND animeId = ? AND episodeNumber = ? AND idioma = ?";
        return _query;
      }
    };
    // Matches on owner and malId together, so removing an anime from one owner's list leaves other
    // owners' entries untouched.
    this.__preparedStmtOfRemoveFromUserList = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM user_lists WHERE ownerId = ? AND malId = ?";
        return _query;
      }
    };
    // Clears one owner's whole list in a single statement; other owners' rows are untouched.
    this.__preparedStmtOfDeleteUserListsForOwner = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM user_lists WHERE ownerId = ?";
        return _query;
      }
    };
    // Owner-wide counterpart of the four-key progress delete.
    this.__preparedStmtOfDeletePlaybackProgressForOwner = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM playback_progress WHERE ownerId = ?";
        return _query;
      }
    };
  }

  // Upserts a list of anime rows in one transaction, running off the caller's thread; resumes with
  // Unit once the transaction ends.
  @Override
  public Object insertAll(final List<AnimeEntity> animes,
      final Continuation<? super Unit> $completion) {
    // Passing true makes CoroutinesRoom.execute run the callable on Room's transaction executor,
    // unless the caller is already inside a Room transaction, in which case it runs in place and
    // joins that transaction.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The explicit transaction makes the list atomic: if insert throws on, say, the third of
        // five entities, setTransactionSuccessful is skipped and endTransaction rolls back the
        // first two as well.
        __db.beginTransaction();
        try {
          // The adapter acquires its compiled statement once and binds and executes it for each
          // entity in turn; an empty list writes nothing and the transaction still commits.
          __insertionAdapterOfAnimeEntity.insert(animes);
          // Marks the transaction for commit; it must stay the last step before returning, because
          // anything that threw after this line would still let the transaction commit.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          // In a finally block so the transaction is always closed, committing if it was marked
          // successful and rolling back otherwise, including when insert threw.
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Same atomic upsert as insertAll, aimed at recent_animes; once it commits, the getRecentAnimes
  // Flow, which watches that table, re-queries and emits.
  @Override
  public Object insertRecentAnimes(final List<RecentAnimeEntity> animes,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfRecentAnimeEntity.insert(animes);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Upserts a single progress row inside its own transaction; a commit here makes
  // getContinueWatching, which watches playback_progress, emit again.
  @Override
  public Object savePlaybackProgress(final PlaybackProgressEntity progress,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfPlaybackProgressEntity.insert(progress);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // List form of savePlaybackProgress: all items are written in one transaction, so a failure on
  // any item leaves none of them saved.
  @Override
  public Object savePlaybackProgressList(final List<PlaybackProgressEntity> items,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfPlaybackProgressEntity.insert(items);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Upserts one list entry; getUserListStatus collectors for the same owner and malId then see the
  // new status, since that Flow watches user_lists.
  @Override
  public Object saveToUserList(final UserListEntity item,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfUserListEntity.insert(item);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Writes several list entries atomically using the same adapter as saveToUserList.
  @Override
  public Object saveUserLists(final List<UserListEntity> items,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfUserListEntity.insert(items);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Empties recent_animes inside a transaction on the transaction executor and resumes with Unit.
  @Override
  public Object clearRecentAnimes(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // acquire hands out the shared compiled statement when no other call holds it, or a fresh
        // one when it is busy, so concurrent calls never share bindings.
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearRecentAnimes.acquire();
        try {
          __db.beginTransaction();
          try {
            // The count of deleted rows is discarded; deleting from an already empty table is not
            // an error and still commits.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          // The outer finally returns the statement after the transaction has ended, whether the
          // delete succeeded or threw; skipping it would leave the shared statement marked in use,
          // so later calls would keep compiling new ones.
          __preparedStmtOfClearRecentAnimes.release(_stmt);
        }
      }
    }, $completion);
  }

  // Deletes the progress row for one owner, anime, episode and language; when no row matches,
  // nothing changes and the call still completes normally.
  @Override
  public Object deletePlaybackProgress(final String ownerId, final int animeId,
      final int episodeNumber, final String idioma, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePlaybackProgress.acquire();
        // Values are bound in placeholder order: ownerId at 1, animeId at 2, episodeNumber at 3,
        // idioma at 4. The two ints are widened to long.
        int _argIndex = 1;
        _stmt.bindString(_argIndex, ownerId);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, animeId);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, episodeNumber);
        _argIndex = 4;
        _stmt.bindString(_argIndex, idioma);
        try {
          __db.beginTransaction();
          try {
            // Executes inside the transaction opened just above; the statement is released only
            // after endTransaction in the outer finally.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeletePlaybackProgress.release(_stmt);
        }
      }
    }, $completion);
  }

  // Removes every saved position for one owner, the same filter getPlaybackProgressForOwner reads
  // with; the only bound value is ownerId.
  @Override
  public Object deletePlaybackProgressForOwner(final String ownerId,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePlaybackProgressForOwner.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, ownerId);
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeletePlaybackProgressForOwner.release(_stmt);
        }
      }
    }, $completion);
  }

  // Deletes the entry matching both ownerId and malId; a getUserListStatus Flow for the same pair
  // then emits null, because its query finds no row.
  @Override
  public Object removeFromUserList(final String ownerId, final int malId,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveFromUserList.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, ownerId);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, malId);
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfRemoveFromUserList.release(_stmt);
        }
      }
    }, $completion);
  }

  // Removes all list entries for one owner; any getAnimesByStatus Flow for that owner then emits
  // an empty list.
  @Override
  public Object deleteUserListsForOwner(final String ownerId,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteUserListsForOwner.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, ownerId);
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteUserListsForOwner.release(_stmt);
        }
      }
    }, $completion);
  }

  // Deletes every anime in one categoria whose id is not in ids, leaving other categories alone.
  // Example: categoria c and ids [3, 7] build DELETE FROM animes WHERE categoria = ? AND id NOT IN
  // (?,?), binding c at 1, 3 at 2 and 7 at 3, so rows of c with ids 3 and 7 survive.
  @Override
  public Object deleteExcept(final String categoria, final List<Integer> ids,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The SQL is assembled inside the callable because the number of placeholders depends on
        // ids.size(); the categoria placeholder always comes first and is bound at index 1.
        final StringBuilder _stringBuilder = new StringBuilder();
        _stringBuilder.append("DELETE FROM animes WHERE categoria = ");
        _stringBuilder.append("?");
        _stringBuilder.append(" AND id NOT IN (");
        final int _inputSize = ids.size();
        // Writes one ? per id, comma separated. With an empty list this produces NOT IN (), which
        // SQLite treats as true for every row, so the whole category is deleted.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // Compiled afresh on every call, since the SQL text changes with the number of ids; unlike
        // the shared statements this one is not reused. Each id takes one host parameter, so a
        // list longer than SQLite's host-parameter limit makes compilation fail.
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        _stmt.bindString(_argIndex, categoria);
        // Ids start at index 2 because index 1 holds categoria. Each Integer is unboxed to int
        // here, so a null element throws NullPointerException before anything is deleted.
        _argIndex = 2;
        for (int _item : ids) {
          _stmt.bindLong(_argIndex, _item);
          _argIndex++;
        }
        // Runs the delete in a transaction so it commits only if executeUpdateDelete completes,
        // with the same begin, mark, end order as the other writes.
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // One-shot read of a category as a list, best score first; it runs a single query, releases its
  // statement and returns, with no updates afterwards.
  @Override
  public Object getByCategoriaOnce(final String categoria,
      final Continuation<? super List<AnimeEntity>> $completion) {
    // DESC puts higher scores first, and SQLite treats NULL as smaller than any number, so anime
    // with no score come last. Example: scores 8.1, NULL, 9.0 come back as 9.0, 8.1, NULL. Ties
    // have no fixed order.
    final String _sql = "SELECT * FROM animes WHERE categoria = ? ORDER BY score DESC";
    // Takes a pooled query object sized for one argument; release in the finally below returns it
    // to the pool, and nothing may use it after that.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, categoria);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<AnimeEntity>>() {
      @Override
      @NonNull
      public List<AnimeEntity> call() throws Exception {
        // Returns a live cursor that is read row by row; false asks DBUtil not to copy it into
        // memory first.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are found once by name before the loop; getColumnIndexOrThrow throws
          // IllegalArgumentException if a column is missing, rather than letting a read silently
          // use the wrong slot.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTitulo = CursorUtil.getColumnIndexOrThrow(_cursor, "titulo");
          final int _cursorIndexOfImagen = CursorUtil.getColumnIndexOrThrow(_cursor, "imagen");
          final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
          final int _cursorIndexOfEpisodes = CursorUtil.getColumnIndexOrThrow(_cursor, "episodes");
          final int _cursorIndexOfCategoria = CursorUtil.getColumnIndexOrThrow(_cursor, "categoria");
          final int _cursorIndexOfTrailerId = CursorUtil.getColumnIndexOrThrow(_cursor, "trailerId");
          final int _cursorIndexOfSynopsis = CursorUtil.getColumnIndexOrThrow(_cursor, "synopsis");
          final int _cursorIndexOfGenres = CursorUtil.getColumnIndexOrThrow(_cursor, "genres");
          final int _cursorIndexOfRelations = CursorUtil.getColumnIndexOrThrow(_cursor, "relations");
          final int _cursorIndexOfRecommendations = CursorUtil.getColumnIndexOrThrow(_cursor, "recommendations");
          final int _cursorIndexOfLastChapter = CursorUtil.getColumnIndexOrThrow(_cursor, "lastChapter");
          final int _cursorIndexOfFechaEmision = CursorUtil.getColumnIndexOrThrow(_cursor, "fechaEmision");
          final int _cursorIndexOfFechaActualizacion = CursorUtil.getColumnIndexOrThrow(_cursor, "fechaActualizacion");
          // getCount sizes the list up front; no rows gives an empty list, and the method never
          // returns null.
          final List<AnimeEntity> _result = new ArrayList<AnimeEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final AnimeEntity _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpTitulo;
            _tmpTitulo = _cursor.getString(_cursorIndexOfTitulo);
            final String _tmpImagen;
            _tmpImagen = _cursor.getString(_cursorIndexOfImagen);
            final Double _tmpScore;
            // Three columns, score, episodes and trailerId, are checked with isNull before
            // reading; getDouble or getInt on NULL would give 0, making a missing score
            // indistinguishable from 0.0.
            if (_cursor.isNull(_cursorIndexOfScore)) {
              _tmpScore = null;
            } else {
              _tmpScore = _cursor.getDouble(_cursorIndexOfScore);
            }
            final Integer _tmpEpisodes;
            if (_cursor.isNull(_cursorIndexOfEpisodes)) {
              _tmpEpisodes = null;
            } else {
              _tmpEpisodes = _cursor.getInt(_cursorIndexOfEpisodes);
            }
            final String _tmpCategoria;
            _tmpCategoria = _cursor.getString(_cursorIndexOfCategoria);
            final String _tmpTrailerId;
            if (_cursor.isNull(_cursorIndexOfTrailerId)) {
              _tmpTrailerId = null;
            } else {
              _tmpTrailerId = _cursor.getString(_cursorIndexOfTrailerId);
            }
            final String _tmpSynopsis;
            _tmpSynopsis = _cursor.getString(_cursorIndexOfSynopsis);
            final String _tmpGenres;
            _tmpGenres = _cursor.getString(_cursorIndexOfGenres);
            final String _tmpRelations;
            _tmpRelations = _cursor.getString(_cursorIndexOfRelations);
            final String _tmpRecommendations;
            _tmpRecommendations = _cursor.getString(_cursorIndexOfRecommendations);
            final int _tmpLastChapter;
            _tmpLastChapter = _cursor.getInt(_cursorIndexOfLastChapter);
            final String _tmpFechaEmision;
            _tmpFechaEmision = _cursor.getString(_cursorIndexOfFechaEmision);
            final long _tmpFechaActualizacion;
            _tmpFechaActualizacion = _cursor.getLong(_cursorIndexOfFechaActualizacion);
            // Arguments follow the same 14-field order as the insert statement; since many of them
            // are strings, a change to AnimeEntity's constructor order would swap values without
            // any compile error.
            _item = new AnimeEntity(_tmpId,_tmpTitulo,_tmpImagen,_tmpScore,_tmpEpisodes,_tmpCategoria,_tmpTrailerId,_tmpSynopsis,_tmpGenres,_tmpRelations,_tmpRecommendations,_tmpLastChapter,_tmpFechaEmision,_tmpFechaActualizacion);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed and the statement released even if mapping a row throws; a
          // released RoomSQLiteQuery goes back to the pool for reuse by any later query.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Observable version of getByCategoriaOnce: the Flow runs the query when collected and again
  // after each committed change to animes, emitting a fresh list every time. The statement is
  // bound once here and reused by every run.
  @Override
  public Flow<List<AnimeEntity>> getByCategoria(final String categoria) {
    final String _sql = "SELECT * FROM animes WHERE categoria = ? ORDER BY score DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, categoria);
    // The table array is what Room watches, so only changes to animes trigger a re-run; false
    // means each run is a plain read, not wrapped in a transaction.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"animes"}, new Callable<List<AnimeEntity>>() {
      @Override
      @NonNull
      public List<AnimeEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTitulo = CursorUtil.getColumnIndexOrThrow(_cursor, "titulo");
          final int _cursorIndexOfImagen = CursorUtil.getColumnIndexOrThrow(_cursor, "imagen");
          final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
          final int _cursorIndexOfEpisodes = CursorUtil.getColumnIndexOrThrow(_cursor, "episodes");
          final int _cursorIndexOfCategoria = CursorUtil.getColumnIndexOrThrow(_cursor, "categoria");
          final int _cursorIndexOfTrailerId = CursorUtil.getColumnIndexOrThrow(_cursor, "trailerId");
          final int _cursorIndexOfSynopsis = CursorUtil.getColumnIndexOrThrow(_cursor, "synopsis");
          final int _cursorIndexOfGenres = CursorUtil.getColumnIndexOrThrow(_cursor, "genres");
          final int _cursorIndexOfRelations = CursorUtil.getColumnIndexOrThrow(_cursor, "relations");
          final int _cursorIndexOfRecommendations = CursorUtil.getColumnIndexOrThrow(_cursor, "recommendations");
          final int _cursorIndexOfLastChapter = CursorUtil.getColumnIndexOrThrow(_cursor, "lastChapter");
          final int _cursorIndexOfFechaEmision = CursorUtil.getColumnIndexOrThrow(_cursor, "fechaEmision");
          final int _cursorIndexOfFechaActualizacion = CursorUtil.getColumnIndexOrThrow(_cursor, "fechaActualizacion");
          final List<AnimeEntity> _result = new ArrayList<AnimeEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final AnimeEntity _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpTitulo;
            _tmpTitulo = _cursor.getString(_cursorIndexOfTitulo);
            final String _tmpImagen;
            _tmpImagen = _cursor.getString(_cursorIndexOfImagen);
            final Double _tmpScore;
            if (_cursor.isNull(_cursorIndexOfScore)) {
              _tmpScore = null;
            } else {
              _tmpScore = _cursor.getDouble(_cursorIndexOfScore);
            }
            final Integer _tmpEpisodes;
            if (_cursor.isNull(_cursorIndexOfEpisodes)) {
              _tmpEpisodes = null;
            } else {
              _tmpEpisodes = _cursor.getInt(_cursorIndexOfEpisodes);
            }
            final String _tmpCategoria;
            _tmpCategoria = _cursor.getString(_cursorIndexOfCategoria);
            final String _tmpTrailerId;
            if (_cursor.isNull(_cursorIndexOfTrailerId)) {
              _tmpTrailerId = null;
            } else {
              _tmpTrailerId = _cursor.getString(_cursorIndexOfTrailerId);
            }
            final String _tmpSynopsis;
            _tmpSynopsis = _cursor.getString(_cursorIndexOfSynopsis);
            final String _tmpGenres;
            _tmpGenres = _cursor.getString(_cursorIndexOfGenres);
            final String _tmpRelations;
            _tmpRelations = _cursor.getString(_cursorIndexOfRelations);
            final String _tmpRecommendations;
            _tmpRecommendations = _cursor.getString(_cursorIndexOfRecommendations);
            final int _tmpLastChapter;
            _tmpLastChapter = _cursor.getInt(_cursorIndexOfLastChapter);
            final String _tmpFechaEmision;
            _tmpFechaEmision = _cursor.getString(_cursorIndexOfFechaEmision);
            final long _tmpFechaActualizacion;
            _tmpFechaActualizacion = _cursor.getLong(_cursorIndexOfFechaActualizacion);
            _item = new AnimeEntity(_tmpId,_tmpTitulo,_tmpImagen,_tmpScore,_tmpEpisodes,_tmpCategoria,_tmpTrailerId,_tmpSynopsis,_tmpGenres,_tmpRelations,_tmpRecommendations,_tmpLastChapter,_tmpFechaEmision,_tmpFechaActualizacion);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed after a run; the statement must survive because the next
          // invalidation re-executes it.
          _cursor.close();
        }
      }

      // The pooled statement is returned only when this callable is garbage-collected, after the
      // Flow and all of its re-runs are no longer reachable.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Fetches one anime by id, resuming with the entity or with null when no row has that id.
  @Override
  public Object getById(final int id, final Continuation<? super AnimeEntity> $completion) {
    final String _sql = "SELECT * FROM animes WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<AnimeEntity>() {
      @Override
      @Nullable
      public AnimeEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTitulo = CursorUtil.getColumnIndexOrThrow(_cursor, "titulo");
          final int _cursorIndexOfImagen = CursorUtil.getColumnIndexOrThrow(_cursor, "imagen");
          final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
          final int _cursorIndexOfEpisodes = CursorUtil.getColumnIndexOrThrow(_cursor, "episodes");
          final int _cursorIndexOfCategoria = CursorUtil.getColumnIndexOrThrow(_cursor, "categoria");
          final int _cursorIndexOfTrailerId = CursorUtil.getColumnIndexOrThrow(_cursor, "trailerId");
          final int _cursorIndexOfSynopsis = CursorUtil.getColumnIndexOrThrow(_cursor, "synopsis");
          final int _cursorIndexOfGenres = CursorUtil.getColumnIndexOrThrow(_cursor, "genres");
          final int _cursorIndexOfRelations = CursorUtil.getColumnIndexOrThrow(_cursor, "relations");
          final int _cursorIndexOfRecommendations = CursorUtil.getColumnIndexOrThrow(_cursor, "recommendations");
          final int _cursorIndexOfLastChapter = CursorUtil.getColumnIndexOrThrow(_cursor, "lastChapter");
          final int _cursorIndexOfFechaEmision = CursorUtil.getColumnIndexOrThrow(_cursor, "fechaEmision");
          final int _cursorIndexOfFechaActualizacion = CursorUtil.getColumnIndexOrThrow(_cursor, "fechaActualizacion");
          final AnimeEntity _result;
          // moveToFirst returns false on an empty cursor, which takes the null branch; if several
          // rows matched, only the first would be mapped.
          if (_cursor.moveToFirst()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpTitulo;
            _tmpTitulo = _cursor.getString(_cursorIndexOfTitulo);
            final String _tmpImagen;
            _tmpImagen = _cursor.getString(_cursorIndexOfImagen);
            final Double _tmpScore;
            if (_cursor.isNull(_cursorIndexOfScore)) {
              _tmpScore = null;
            } else {
              _tmpScore = _cursor.getDouble(_cursorIndexOfScore);
            }
            final Integer _tmpEpisodes;
            if (_cursor.isNull(_cursorIndexOfEpisodes)) {
              _tmpEpisodes = null;
            } else {
              _tmpEpisodes = _cursor.getInt(_cursorIndexOfEpisodes);
            }
            final String _tmpCategoria;
            _tmpCategoria = _cursor.getString(_cursorIndexOfCategoria);
            final String _tmpTrailerId;
            if (_cursor.isNull(_cursorIndexOfTrailerId)) {
              _tmpTrailerId = null;
            } else {
              _tmpTrailerId = _cursor.getString(_cursorIndexOfTrailerId);
            }
            final String _tmpSynopsis;
            _tmpSynopsis = _cursor.getString(_cursorIndexOfSynopsis);
            final String _tmpGenres;
            _tmpGenres = _cursor.getString(_cursorIndexOfGenres);
            final String _tmpRelations;
            _tmpRelations = _cursor.getString(_cursorIndexOfRelations);
            final String _tmpRecommendations;
            _tmpRecommendations = _cursor.getString(_cursorIndexOfRecommendations);
            final int _tmpLastChapter;
            _tmpLastChapter = _cursor.getInt(_cursorIndexOfLastChapter);
            final String _tmpFechaEmision;
            _tmpFechaEmision = _cursor.getString(_cursorIndexOfFechaEmision);
            final long _tmpFechaActualizacion;
            _tmpFechaActualizacion = _cursor.getLong(_cursorIndexOfFechaActualizacion);
            _result = new AnimeEntity(_tmpId,_tmpTitulo,_tmpImagen,_tmpScore,_tmpEpisodes,_tmpCategoria,_tmpTrailerId,_tmpSynopsis,_tmpGenres,_tmpRelations,_tmpRecommendations,_tmpLastChapter,_tmpFechaEmision,_tmpFechaActualizacion);
          } else {
            // Null is the not-found result, hence the @Nullable return type; callers must check it
            // rather than expect an exception.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Loads the anime whose ids are in the list. Example: ids [5, 5, 9] give three placeholders
  // bound to 5, 5 and 9; the result has row 5 once and row 9 once, in no guaranteed order, and ids
  // with no row are just absent. An empty list yields IN (), which matches nothing, so the result
  // is an empty list.
  @Override
  public Object getAnimesByIds(final List<Integer> ids,
      final Continuation<? super List<AnimeEntity>> $completion) {
    // newStringBuilder starts the SQL, and appendPlaceholders adds one ? per id, so the text
    // varies with the list size.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM animes WHERE id IN (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The pooled query must be sized to the total number of placeholders; here that is only the
    // ids, since the query has no fixed parameters, hence the 0.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binding starts at index 1; each Integer is unboxed, so a null element throws
    // NullPointerException before the query runs.
    for (int _item : ids) {
      _statement.bindLong(_argIndex, _item);
      _argIndex++;
    }
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<AnimeEntity>>() {
      @Override
      @NonNull
      public List<AnimeEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTitulo = CursorUtil.getColumnIndexOrThrow(_cursor, "titulo");
          final int _cursorIndexOfImagen = CursorUtil.getColumnIndexOrThrow(_cursor, "imagen");
          final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
          final int _cursorIndexOfEpisodes = CursorUtil.getColumnIndexOrThrow(_cursor, "episodes");
          final int _cursorIndexOfCategoria = CursorUtil.getColumnIndexOrThrow(_cursor, "categoria");
          final int _cursorIndexOfTrailerId = CursorUtil.getColumnIndexOrThrow(_cursor, "trailerId");
          final int _cursorIndexOfSynopsis = CursorUtil.getColumnIndexOrThrow(_cursor, "synopsis");
          final int _cursorIndexOfGenres = CursorUtil.getColumnIndexOrThrow(_cursor, "genres");
          final int _cursorIndexOfRelations = CursorUtil.getColumnIndexOrThrow(_cursor, "relations");
          final int _cursorIndexOfRecommendations = CursorUtil.getColumnIndexOrThrow(_cursor, "recommendations");
          final int _cursorIndexOfLastChapter = CursorUtil.getColumnIndexOrThrow(_cursor, "lastChapter");
          final int _cursorIndexOfFechaEmision = CursorUtil.getColumnIndexOrThrow(_cursor, "fechaEmision");
          final int _cursorIndexOfFechaActualizacion = CursorUtil.getColumnIndexOrThrow(_cursor, "fechaActualizacion");
          final List<AnimeEntity> _result = new ArrayList<AnimeEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            // Named _item_1 because _item is already the loop variable of the binding loop above,
            // in the enclosing method's scope.
            final AnimeEntity _item_1;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpTitulo;
            _tmpTitulo = _cursor.getString(_cursorIndexOfTitulo);
            final String _tmpImagen;
            _tmpImagen = _cursor.getString(_cursorIndexOfImagen);
            final Double _tmpScore;
            if (_cursor.isNull(_cursorIndexOfScore)) {
              _tmpScore = null;
            } else {
              _tmpScore = _cursor.getDouble(_cursorIndexOfScore);
            }
            final Integer _tmpEpisodes;
            if (_cursor.isNull(_cursorIndexOfEpisodes)) {
              _tmpEpisodes = null;
            } else {
              _tmpEpisodes = _cursor.getInt(_cursorIndexOfEpisodes);
            }
            final String _tmpCategoria;
            _tmpCategoria = _cursor.getString(_cursorIndexOfCategoria);
            final String _tmpTrailerId;
            if (_cursor.isNull(_cursorIndexOfTrailerId)) {
              _tmpTrailerId = null;
            } else {
              _tmpTrailerId = _cursor.getString(_cursorIndexOfTrailerId);
            }
            final String _tmpSynopsis;
            _tmpSynopsis = _cursor.getString(_cursorIndexOfSynopsis);
            final String _tmpGenres;
            _tmpGenres = _cursor.getString(_cursorIndexOfGenres);
            final String _tmpRelations;
            _tmpRelations = _cursor.getString(_cursorIndexOfRelations);
            final String _tmpRecommendations;
            _tmpRecommendations = _cursor.getString(_cursorIndexOfRecommendations);
            final int _tmpLastChapter;
            _tmpLastChapter = _cursor.getInt(_cursorIndexOfLastChapter);
            final String _tmpFechaEmision;
            _tmpFechaEmision = _cursor.getString(_cursorIndexOfFechaEmision);
            final long _tmpFechaActualizacion;
            _tmpFechaActualizacion = _cursor.getLong(_cursorIndexOfFechaActualizacion);
            _item_1 = new AnimeEntity(_tmpId,_tmpTitulo,_tmpImagen,_tmpScore,_tmpEpisodes,_tmpCategoria,_tmpTrailerId,_tmpSynopsis,_tmpGenres,_tmpRelations,_tmpRecommendations,_tmpLastChapter,_tmpFechaEmision,_tmpFechaActualizacion);
            _result.add(_item_1);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // The body is the interface's default replaceRecentAnimes. This override only runs it through
  // RoomDatabaseKt.withTransaction with the same arguments.
  @Override
  public Object replaceRecentAnimes(final List<RecentAnimeEntity> animes,
      final Continuation<? super Unit> $completion) {
    // withTransaction suspends until a transaction is open, and the DAO calls the default body
    // makes on AnimeDao_Impl.this join it, so an exception in any of them rolls back every write
    // made so far.
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> AnimeDao.DefaultImpls.replaceRecentAnimes(AnimeDao_Impl.this, animes, __cont), $completion);
  }

  @Override
  public Object refreshCategoria(final String categoria, final List<AnimeEntity> animes,
      final Continuation<? super Unit> $completion) {
    // Same wrapping for refreshCategoria: categoria and animes pass through unchanged, and every
    // DAO call in the default body commits or rolls back as one unit.
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> AnimeDao.DefaultImpls.refreshCategoria(AnimeDao_Impl.this, categoria, animes, __cont), $completion);
  }

  @Override
  public Object replaceUserListsForOwner(final String ownerId, final List<UserListEntity> items,
      final Continuation<? super Unit> $completion) {
    // Runs replaceUserListsForOwner's default body in one transaction, so Flows watching
    // user_lists see only the result after commit, not a partly replaced list.
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> AnimeDao.DefaultImpls.replaceUserListsForOwner(AnimeDao_Impl.this, ownerId, items, __cont), $completion);
  }

  @Override
  public Object replacePlaybackProgressForOwner(final String ownerId,
      final List<PlaybackProgressEntity> items, final Continuation<? super Unit> $completion) {
    // Runs replacePlaybackProgressForOwner's default body in one transaction; getContinueWatching
    // collectors are notified once, after the whole replacement commits.
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> AnimeDao.DefaultImpls.replacePlaybackProgressForOwner(AnimeDao_Impl.this, ownerId, items, __cont), $completion);
  }

  // Reads the saved progress for one owner, anime, episode and language, using the same four-key
  // filter as deletePlaybackProgress; resumes with null when nothing is saved.
  @Override
  public Object getPlaybackProgress(final String ownerId, final int animeId,
      final int episodeNumber, final String idioma,
      final Continuation<? super PlaybackProgressEntity> $completion) {
    final String _sql = "SELECT * FROM playback_progress WHERE ownerId = ? AND animeId = ? AND episodeNumber = ? AND idioma = ?";
    // Pooled query sized for four arguments, bound below in placeholder order: ownerId, animeId,
    // episodeNumber, idioma.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindString(_argIndex, ownerId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, animeId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, episodeNumber);
    _argIndex = 4;
    _statement.bindString(_argIndex, idioma);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<PlaybackProgressEntity>() {
      @Override
      @Nullable
      public PlaybackProgressEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerId");
          final int _cursorIndexOfAnimeId = CursorUtil.getColumnIndexOrThrow(_cursor, "animeId");
          final int _cursorIndexOfEpisodeNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "episodeNumber");
          final int _cursorIndexOfIdioma = CursorUtil.getColumnIndexOrThrow(_cursor, "idioma");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfLastUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdated");
          final PlaybackProgressEntity _result;
          // An empty cursor gives null; otherwise the first row is mapped. No column has an isNull
          // check, matching the progress adapter, which never binds NULL.
          if (_cursor.moveToFirst()) {
            final String _tmpOwnerId;
            _tmpOwnerId = _cursor.getString(_cursorIndexOfOwnerId);
            final int _tmpAnimeId;
            _tmpAnimeId = _cursor.getInt(_cursorIndexOfAnimeId);
            final int _tmpEpisodeNumber;
            _tmpEpisodeNumber = _cursor.getInt(_cursorIndexOfEpisodeNumber);
            final String _tmpIdioma;
            _tmpIdioma = _cursor.getString(_cursorIndexOfIdioma);
            final long _tmpPosition;
            _tmpPosition = _cursor.getLong(_cursorIndexOfPosition);
            final long _tmpDuration;
            _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
            final long _tmpLastUpdated;
            _tmpLastUpdated = _cursor.getLong(_cursorIndexOfLastUpdated);
            // Constructor arguments follow the adapter's column order, so the same seven values
            // that were saved come back in the same places.
            _result = new PlaybackProgressEntity(_tmpOwnerId,_tmpAnimeId,_tmpEpisodeNumber,_tmpIdioma,_tmpPosition,_tmpDuration,_tmpLastUpdated);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Returns all of one owner's progress rows in no particular order, or an empty list when there
  // are none.
  @Override
  public Object getPlaybackProgressForOwner(final String ownerId,
      final Continuation<? super List<PlaybackProgressEntity>> $completion) {
    final String _sql = "SELECT * FROM playback_progress WHERE ownerId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, ownerId);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<PlaybackProgressEntity>>() {
      @Override
      @NonNull
      public List<PlaybackProgressEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerId");
          final int _cursorIndexOfAnimeId = CursorUtil.getColumnIndexOrThrow(_cursor, "animeId");
          final int _cursorIndexOfEpisodeNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "episodeNumber");
          final int _cursorIndexOfIdioma = CursorUtil.getColumnIndexOrThrow(_cursor, "idioma");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfLastUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdated");
          // List sized from getCount; each row becomes one PlaybackProgressEntity with its seven
          // columns read directly, with no null checks.
          final List<PlaybackProgressEntity> _result = new ArrayList<PlaybackProgressEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final PlaybackProgressEntity _item;
            final String _tmpOwnerId;
            _tmpOwnerId = _cursor.getString(_cursorIndexOfOwnerId);
            final int _tmpAnimeId;
            _tmpAnimeId = _cursor.getInt(_cursorIndexOfAnimeId);
            final int _tmpEpisodeNumber;
            _tmpEpisodeNumber = _cursor.getInt(_cursorIndexOfEpisodeNumber);
            final String _tmpIdioma;
            _tmpIdioma = _cursor.getString(_cursorIndexOfIdioma);
            final long _tmpPosition;
            _tmpPosition = _cursor.getLong(_cursorIndexOfPosition);
            final long _tmpDuration;
            _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
            final long _tmpLastUpdated;
            _tmpLastUpdated = _cursor.getLong(_cursorIndexOfLastUpdated);
            _item = new PlaybackProgressEntity(_tmpOwnerId,_tmpAnimeId,_tmpEpisodeNumber,_tmpIdioma,_tmpPosition,_tmpDuration,_tmpLastUpdated);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Flow of recent anime ordered by lastEpisodeAt, re-emitted after every committed change to
  // recent_animes, including insertRecentAnimes and clearRecentAnimes.
  @Override
  public Flow<List<RecentAnimeEntity>> getRecentAnimes() {
    // lastEpisodeAt is text, so DESC compares strings character by character, not as points in
    // time; rows with NULL come last.
    final String _sql = "SELECT * FROM recent_animes ORDER BY lastEpisodeAt DESC";
    // Sized for zero arguments, since the query has no placeholders; the statement is released in
    // finalize, as for the other Flows.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"recent_animes"}, new Callable<List<RecentAnimeEntity>>() {
      @Override
      @NonNull
      public List<RecentAnimeEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
          final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
          final int _cursorIndexOfAvailableEpisodes = CursorUtil.getColumnIndexOrThrow(_cursor, "availableEpisodes");
          final int _cursorIndexOfAvailableEpisodesLatino = CursorUtil.getColumnIndexOrThrow(_cursor, "availableEpisodesLatino");
          final int _cursorIndexOfLastEpisodeAt = CursorUtil.getColumnIndexOrThrow(_cursor, "lastEpisodeAt");
          final List<RecentAnimeEntity> _result = new ArrayList<RecentAnimeEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final RecentAnimeEntity _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpImageUrl;
            _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
            final Double _tmpScore;
            // score and lastEpisodeAt are the nullable columns, checked with isNull; the two
            // episode counts are read as plain ints, matching the adapter, which writes them
            // without NULL.
            if (_cursor.isNull(_cursorIndexOfScore)) {
              _tmpScore = null;
            } else {
              _tmpScore = _cursor.getDouble(_cursorIndexOfScore);
            }
            final int _tmpAvailableEpisodes;
            _tmpAvailableEpisodes = _cursor.getInt(_cursorIndexOfAvailableEpisodes);
            final int _tmpAvailableEpisodesLatino;
            _tmpAvailableEpisodesLatino = _cursor.getInt(_cursorIndexOfAvailableEpisodesLatino);
            final String _tmpLastEpisodeAt;
            if (_cursor.isNull(_cursorIndexOfLastEpisodeAt)) {
              _tmpLastEpisodeAt = null;
            } else {
              _tmpLastEpisodeAt = _cursor.getString(_cursorIndexOfLastEpisodeAt);
            }
            _item = new RecentAnimeEntity(_tmpId,_tmpTitle,_tmpImageUrl,_tmpScore,_tmpAvailableEpisodes,_tmpAvailableEpisodesLatino,_tmpLastEpisodeAt);
            _result.add(_item);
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

  // Flow of one owner's anime with a given list status, re-emitted when either animes or
  // user_lists changes, since both are listed below.
  @Override
  public Flow<List<AnimeEntity>> getAnimesByStatus(final String ownerId, final String status) {
    // The inner join keeps only anime that have a user_lists row for this owner and status; a list
    // entry whose malId has no anime row is dropped. The user_lists columns also returned by
    // SELECT * are ignored, and none share a name with an animes column, so each lookup below
    // finds the animes value.
    final String _sql = "SELECT * FROM animes JOIN user_lists ON animes.id = user_lists.malId WHERE user_lists.status = ? AND user_lists.ownerId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // status is bound at 1 and ownerId at 2 because that is their placeholder order in the SQL,
    // the reverse of the method's parameter order.
    _statement.bindString(_argIndex, status);
    _argIndex = 2;
    _statement.bindString(_argIndex, ownerId);
    // Both tables are watched: changing a status in user_lists or updating an anime's data re-runs
    // the query.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"animes",
        "user_lists"}, new Callable<List<AnimeEntity>>() {
      @Override
      @NonNull
      public List<AnimeEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTitulo = CursorUtil.getColumnIndexOrThrow(_cursor, "titulo");
          final int _cursorIndexOfImagen = CursorUtil.getColumnIndexOrThrow(_cursor, "imagen");
          final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
          final int _cursorIndexOfEpisodes = CursorUtil.getColumnIndexOrThrow(_cursor, "episodes");
          final int _cursorIndexOfCategoria = CursorUtil.getColumnIndexOrThrow(_cursor, "categoria");
          final int _cursorIndexOfTrailerId = CursorUtil.getColumnIndexOrThrow(_cursor, "trailerId");
          final int _cursorIndexOfSynopsis = CursorUtil.getColumnIndexOrThrow(_cursor, "synopsis");
          final int _cursorIndexOfGenres = CursorUtil.getColumnIndexOrThrow(_cursor, "genres");
          final int _cursorIndexOfRelations = CursorUtil.getColumnIndexOrThrow(_cursor, "relations");
          final int _cursorIndexOfRecommendations = CursorUtil.getColumnIndexOrThrow(_cursor, "recommendations");
          final int _cursorIndexOfLastChapter = CursorUtil.getColumnIndexOrThrow(_cursor, "lastChapter");
          final int _cursorIndexOfFechaEmision = CursorUtil.getColumnIndexOrThrow(_cursor, "fechaEmision");
          final int _cursorIndexOfFechaActualizacion = CursorUtil.getColumnIndexOrThrow(_cursor, "fechaActualizacion");
          final List<AnimeEntity> _result = new ArrayList<AnimeEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final AnimeEntity _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpTitulo;
            _tmpTitulo = _cursor.getString(_cursorIndexOfTitulo);
            final String _tmpImagen;
            _tmpImagen = _cursor.getString(_cursorIndexOfImagen);
            final Double _tmpScore;
            if (_cursor.isNull(_cursorIndexOfScore)) {
              _tmpScore = null;
            } else {
              _tmpScore = _cursor.getDouble(_cursorIndexOfScore);
            }
            final Integer _tmpEpisodes;
            if (_cursor.isNull(_cursorIndexOfEpisodes)) {
              _tmpEpisodes = null;
            } else {
              _tmpEpisodes = _cursor.getInt(_cursorIndexOfEpisodes);
            }
            final String _tmpCategoria;
            _tmpCategoria = _cursor.getString(_cursorIndexOfCategoria);
            final String _tmpTrailerId;
            if (_cursor.isNull(_cursorIndexOfTrailerId)) {
              _tmpTrailerId = null;
            } else {
              _tmpTrailerId = _cursor.getString(_cursorIndexOfTrailerId);
            }
            final String _tmpSynopsis;
            _tmpSynopsis = _cursor.getString(_cursorIndexOfSynopsis);
            final String _tmpGenres;
            _tmpGenres = _cursor.getString(_cursorIndexOfGenres);
            final String _tmpRelations;
            _tmpRelations = _cursor.getString(_cursorIndexOfRelations);
            final String _tmpRecommendations;
            _tmpRecommendations = _cursor.getString(_cursorIndexOfRecommendations);
            final int _tmpLastChapter;
            _tmpLastChapter = _cursor.getInt(_cursorIndexOfLastChapter);
            final String _tmpFechaEmision;
            _tmpFechaEmision = _cursor.getString(_cursorIndexOfFechaEmision);
            final long _tmpFechaActualizacion;
            _tmpFechaActualizacion = _cursor.getLong(_cursorIndexOfFechaActualizacion);
            _item = new AnimeEntity(_tmpId,_tmpTitulo,_tmpImagen,_tmpScore,_tmpEpisodes,_tmpCategoria,_tmpTrailerId,_tmpSynopsis,_tmpGenres,_tmpRelations,_tmpRecommendations,_tmpLastChapter,_tmpFechaEmision,_tmpFechaActualizacion);
            _result.add(_item);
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

  // Flow of an owner's in-progress anime, each paired with the saved position, duration, episode
  // number and language, newest progress first.
  @Override
  public Flow<List<AnimeWithProgress>> getContinueWatching(final String ownerId) {
    // The join gives one row per progress entry: an anime with progress saved for episodes 3, 4
    // and 7 appears three times, each with that episode's values, ordered by lastUpdated
    // descending. idioma is renamed lastIdioma, the name looked up below.
    final String _sql = "\n        SELECT animes.*, p.position, p.duration, p.episodeNumber, p.idioma as lastIdioma\n        FROM animes\n        JOIN playback_progress p ON animes.id = p.animeId\n        WHERE p.ownerId = ?\n        ORDER BY p.lastUpdated DESC\n    ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, ownerId);
    // true makes the Flow run each query on the transaction executor, and the callable opens its
    // own transaction around the read; nothing is written, so committing or rolling back leaves
    // the data the same.
    return CoroutinesRoom.createFlow(__db, true, new String[] {"animes",
        "playback_progress"}, new Callable<List<AnimeWithProgress>>() {
      @Override
      @NonNull
      public List<AnimeWithProgress> call() throws Exception {
        // The transaction brackets the whole read, cursor and mapping alike; the cursor closes in
        // the inner finally before endTransaction in the outer one.
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfTitulo = CursorUtil.getColumnIndexOrThrow(_cursor, "titulo");
            final int _cursorIndexOfImagen = CursorUtil.getColumnIndexOrThrow(_cursor, "imagen");
            final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
            final int _cursorIndexOfEpisodes = CursorUtil.getColumnIndexOrThrow(_cursor, "episodes");
            final int _cursorIndexOfCategoria = CursorUtil.getColumnIndexOrThrow(_cursor, "categoria");
            final int _cursorIndexOfTrailerId = CursorUtil.getColumnIndexOrThrow(_cursor, "trailerId");
            final int _cursorIndexOfSynopsis = CursorUtil.getColumnIndexOrThrow(_cursor, "synopsis");
            final int _cursorIndexOfGenres = CursorUtil.getColumnIndexOrThrow(_cursor, "genres");
            final int _cursorIndexOfRelations = CursorUtil.getColumnIndexOrThrow(_cursor, "relations");
            final int _cursorIndexOfRecommendations = CursorUtil.getColumnIndexOrThrow(_cursor, "recommendations");
            final int _cursorIndexOfLastChapter = CursorUtil.getColumnIndexOrThrow(_cursor, "lastChapter");
            final int _cursorIndexOfFechaEmision = CursorUtil.getColumnIndexOrThrow(_cursor, "fechaEmision");
            final int _cursorIndexOfFechaActualizacion = CursorUtil.getColumnIndexOrThrow(_cursor, "fechaActualizacion");
            // position, duration, episodeNumber and lastIdioma come from the progress side;
            // animes.* has no column with these names, so each lookup resolves to the progress
            // value.
            final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
            final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
            final int _cursorIndexOfEpisodeNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "episodeNumber");
            final int _cursorIndexOfLastIdioma = CursorUtil.getColumnIndexOrThrow(_cursor, "lastIdioma");
            final List<AnimeWithProgress> _result = new ArrayList<AnimeWithProgress>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final AnimeWithProgress _item;
              final long _tmpPosition;
              _tmpPosition = _cursor.getLong(_cursorIndexOfPosition);
              final long _tmpDuration;
              _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
              final int _tmpEpisodeNumber;
              _tmpEpisodeNumber = _cursor.getInt(_cursorIndexOfEpisodeNumber);
              final String _tmpLastIdioma;
              _tmpLastIdioma = _cursor.getString(_cursorIndexOfLastIdioma);
              final AnimeEntity _tmpAnime;
              final int _tmpId;
              _tmpId = _cursor.getInt(_cursorIndexOfId);
              final String _tmpTitulo;
              _tmpTitulo = _cursor.getString(_cursorIndexOfTitulo);
              final String _tmpImagen;
              _tmpImagen = _cursor.getString(_cursorIndexOfImagen);
              final Double _tmpScore;
              if (_cursor.isNull(_cursorIndexOfScore)) {
                _tmpScore = null;
              } else {
                _tmpScore = _cursor.getDouble(_cursorIndexOfScore);
              }
              final Integer _tmpEpisodes;
              if (_cursor.isNull(_cursorIndexOfEpisodes)) {
                _tmpEpisodes = null;
              } else {
                _tmpEpisodes = _cursor.getInt(_cursorIndexOfEpisodes);
              }
              final String _tmpCategoria;
              _tmpCategoria = _cursor.getString(_cursorIndexOfCategoria);
              final String _tmpTrailerId;
              if (_cursor.isNull(_cursorIndexOfTrailerId)) {
                _tmpTrailerId = null;
              } else {
                _tmpTrailerId = _cursor.getString(_cursorIndexOfTrailerId);
              }
              final String _tmpSynopsis;
              _tmpSynopsis = _cursor.getString(_cursorIndexOfSynopsis);
              final String _tmpGenres;
              _tmpGenres = _cursor.getString(_cursorIndexOfGenres);
              final String _tmpRelations;
              _tmpRelations = _cursor.getString(_cursorIndexOfRelations);
              final String _tmpRecommendations;
              _tmpRecommendations = _cursor.getString(_cursorIndexOfRecommendations);
              final int _tmpLastChapter;
              _tmpLastChapter = _cursor.getInt(_cursorIndexOfLastChapter);
              final String _tmpFechaEmision;
              _tmpFechaEmision = _cursor.getString(_cursorIndexOfFechaEmision);
              final long _tmpFechaActualizacion;
              _tmpFechaActualizacion = _cursor.getLong(_cursorIndexOfFechaActualizacion);
              _tmpAnime = new AnimeEntity(_tmpId,_tmpTitulo,_tmpImagen,_tmpScore,_tmpEpisodes,_tmpCategoria,_tmpTrailerId,_tmpSynopsis,_tmpGenres,_tmpRelations,_tmpRecommendations,_tmpLastChapter,_tmpFechaEmision,_tmpFechaActualizacion);
              // Each row becomes an AnimeEntity wrapped with that row's progress values; position
              // and duration arrive as stored longs, with no null check, matching the progress
              // adapter.
              _item = new AnimeWithProgress(_tmpAnime,_tmpPosition,_tmpDuration,_tmpEpisodeNumber,_tmpLastIdioma);
              _result.add(_item);
            }
            // Marked successful only after every row is mapped; an exception while mapping skips
            // this line and the read transaction is rolled back.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      // Released on garbage collection, not after each run, because the Flow reuses the bound
      // statement on every re-query.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Emits the status string for one owner and anime, then again after every change to user_lists.
  // After saveToUserList for the pair it emits the new status; after removeFromUserList it emits
  // null.
  @Override
  public Flow<String> getUserListStatus(final String ownerId, final int malId) {
    final String _sql = "SELECT status FROM user_lists WHERE ownerId = ? AND malId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindString(_argIndex, ownerId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, malId);
    // The callable reads a single value, so the Flow emits a String, not a list; index 0 is
    // status, the only selected column.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"user_lists"}, new Callable<String>() {
      @Override
      @Nullable
      public String call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final String _result;
          // No row and a NULL status both give null, so collectors cannot tell the two apart.
          if (_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getString(0);
            }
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

  // One-shot read of all list entries for an owner, whatever the status; an owner with none gets
  // an empty list.
  @Override
  public Object getUserListsForOwner(final String ownerId,
      final Continuation<? super List<UserListEntity>> $completion) {
    final String _sql = "SELECT * FROM user_lists WHERE ownerId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, ownerId);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<UserListEntity>>() {
      @Override
      @NonNull
      public List<UserListEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerId");
          final int _cursorIndexOfMalId = CursorUtil.getColumnIndexOrThrow(_cursor, "malId");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfAddedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "addedAt");
          final List<UserListEntity> _result = new ArrayList<UserListEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final UserListEntity _item;
            final String _tmpOwnerId;
            _tmpOwnerId = _cursor.getString(_cursorIndexOfOwnerId);
            final int _tmpMalId;
            _tmpMalId = _cursor.getInt(_cursorIndexOfMalId);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            final long _tmpAddedAt;
            _tmpAddedAt = _cursor.getLong(_cursorIndexOfAddedAt);
            // Arguments follow the adapter's column order, ownerId, malId, status, addedAt, so a
            // saved entry comes back field for field.
            _item = new UserListEntity(_tmpOwnerId,_tmpMalId,_tmpStatus,_tmpAddedAt);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Full-text search over local anime, resuming with the matching anime rows or an empty list.
  @Override
  public Object searchLocalAnimes(final String query,
      final Continuation<? super List<AnimeEntity>> $completion) {
    // query goes to MATCH as full-text query syntax, so quotes and operators in it are interpreted
    // by the search engine, and malformed syntax makes SQLite throw. Matches are tied back to
    // animes by equal titulo, not by id, so two anime rows with the same title both come back for
    // one matching full-text row.
    final String _sql = "\n        SELECT animes.* FROM animes \n        JOIN animes_fts ON animes.titulo = animes_fts.titulo \n        WHERE animes_fts MATCH ?\n    ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, query);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    // true plus the explicit transaction below put this read on the transaction executor; the
    // transaction only brackets the query and writes nothing.
    return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<List<AnimeEntity>>() {
      @Override
      @NonNull
      public List<AnimeEntity> call() throws Exception {
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfTitulo = CursorUtil.getColumnIndexOrThrow(_cursor, "titulo");
            final int _cursorIndexOfImagen = CursorUtil.getColumnIndexOrThrow(_cursor, "imagen");
            final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
            final int _cursorIndexOfEpisodes = CursorUtil.getColumnIndexOrThrow(_cursor, "episodes");
            final int _cursorIndexOfCategoria = CursorUtil.getColumnIndexOrThrow(_cursor, "categoria");
            final int _cursorIndexOfTrailerId = CursorUtil.getColumnIndexOrThrow(_cursor, "trailerId");
            final int _cursorIndexOfSynopsis = CursorUtil.getColumnIndexOrThrow(_cursor, "synopsis");
            final int _cursorIndexOfGenres = CursorUtil.getColumnIndexOrThrow(_cursor, "genres");
            final int _cursorIndexOfRelations = CursorUtil.getColumnIndexOrThrow(_cursor, "relations");
            final int _cursorIndexOfRecommendations = CursorUtil.getColumnIndexOrThrow(_cursor, "recommendations");
            final int _cursorIndexOfLastChapter = CursorUtil.getColumnIndexOrThrow(_cursor, "lastChapter");
            final int _cursorIndexOfFechaEmision = CursorUtil.getColumnIndexOrThrow(_cursor, "fechaEmision");
            final int _cursorIndexOfFechaActualizacion = CursorUtil.getColumnIndexOrThrow(_cursor, "fechaActualizacion");
            final List<AnimeEntity> _result = new ArrayList<AnimeEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final AnimeEntity _item;
              final int _tmpId;
              _tmpId = _cursor.getInt(_cursorIndexOfId);
              final String _tmpTitulo;
              _tmpTitulo = _cursor.getString(_cursorIndexOfTitulo);
              final String _tmpImagen;
              _tmpImagen = _cursor.getString(_cursorIndexOfImagen);
              final Double _tmpScore;
              if (_cursor.isNull(_cursorIndexOfScore)) {
                _tmpScore = null;
              } else {
                _tmpScore = _cursor.getDouble(_cursorIndexOfScore);
              }
              final Integer _tmpEpisodes;
              if (_cursor.isNull(_cursorIndexOfEpisodes)) {
                _tmpEpisodes = null;
              } else {
                _tmpEpisodes = _cursor.getInt(_cursorIndexOfEpisodes);
              }
              final String _tmpCategoria;
              _tmpCategoria = _cursor.getString(_cursorIndexOfCategoria);
              final String _tmpTrailerId;
              if (_cursor.isNull(_cursorIndexOfTrailerId)) {
                _tmpTrailerId = null;
              } else {
                _tmpTrailerId = _cursor.getString(_cursorIndexOfTrailerId);
              }
              final String _tmpSynopsis;
              _tmpSynopsis = _cursor.getString(_cursorIndexOfSynopsis);
              final String _tmpGenres;
              _tmpGenres = _cursor.getString(_cursorIndexOfGenres);
              final String _tmpRelations;
              _tmpRelations = _cursor.getString(_cursorIndexOfRelations);
              final String _tmpRecommendations;
              _tmpRecommendations = _cursor.getString(_cursorIndexOfRecommendations);
              final int _tmpLastChapter;
              _tmpLastChapter = _cursor.getInt(_cursorIndexOfLastChapter);
              final String _tmpFechaEmision;
              _tmpFechaEmision = _cursor.getString(_cursorIndexOfFechaEmision);
              final long _tmpFechaActualizacion;
              _tmpFechaActualizacion = _cursor.getLong(_cursorIndexOfFechaActualizacion);
              _item = new AnimeEntity(_tmpId,_tmpTitulo,_tmpImagen,_tmpScore,_tmpEpisodes,_tmpCategoria,_tmpTrailerId,_tmpSynopsis,_tmpGenres,_tmpRelations,_tmpRecommendations,_tmpLastChapter,_tmpFechaEmision,_tmpFechaActualizacion);
              _result.add(_item);
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
            // The pooled statement is released inside the transaction, right after the cursor
            // closes, so it goes back to the pool even if mapping a row throws.
            _statement.release();
          }
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Lists the type converter classes this DAO depends on; the list is empty because every column
  // maps to a String, a number or its boxed form, each bound and read with built-in statement and
  // cursor calls.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
