/*
 * Implements the ProLineUpDao operations on a Room database holding two tables, teams and players,
 * and returns each operation as an RxJava Completable or Single whose database work starts only
 * when it is subscribed. Writes follow one pattern: bind values to an insertion adapter or a
 * reusable shared statement, run it inside a transaction, mark the transaction successful, then
 * end the transaction and release the statement. Reads take a pooled query with its argument
 * already bound, map each cursor row into a TeamEntity or PlayerEntity by column name, and return
 * the query to the pool when the callable is finalized. Every method works through the one
 * RoomDatabase passed to the constructor, and player rows point at their team through the team_id
 * column.
 */
package com.ixdemex.formalineup.data.local;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixdemex.formalineup.data.local.entities.PlayerEntity;
import com.ixdemex.formalineup.data.local.entities.TeamEntity;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class TeamPlayerRoomDao implements ProLineUpDao {

    /**
     * Shared by every adapter, statement and query in this class; all transactions begin and end
     * on this instance.
     */
    private final RoomDatabase database;
    /**
     * Builds and binds the teams INSERT for insertTeam, which needs the new row id back.
     */
    private final EntityInsertionAdapter<TeamEntity> teamInsertionAdapter;
    /**
     * Used only by insertPlayers, which can pass a whole list in one call.
     */
    private final EntityInsertionAdapter<PlayerEntity> playerInsertionAdapter;
    /**
     * Despite the adapter type, the only SQL it runs is the DELETE by t_id used by deleteTeam.
     */
    private final EntityDeletionOrUpdateAdapter<TeamEntity> teamDeletionOrUpdateAdapter;
    /**
     * Each shared statement is acquired, bound and released per call, so one prepared statement
     * can be reused across calls instead of built each time.
     */
    private final SharedSQLiteStatement updateCustomFormationStatement;
    private final SharedSQLiteStatement updateTeamStatement;
    private final SharedSQLiteStatement updatePlayerStatement;
    private final SharedSQLiteStatement updatePlaygroundPositionStatement;
    private final SharedSQLiteStatement deletePlayersByTeamStatement;

    /**
     * Only builds the adapters and statements and returns their SQL text through createQuery;
     * nothing touches the database until a returned Completable or Single is subscribed.
     */
    public TeamPlayerRoomDao(final RoomDatabase database) {
        this.database = database;
        this.teamInsertionAdapter = new EntityInsertionAdapter<TeamEntity>(database) {

            @Override
            public String createQuery() {
                // OR ABORT makes a constraint conflict fail this statement with an exception,
                // which ends the surrounding transaction without success and reaches the
                // subscriber as an error.
                return "INSERT OR ABORT INTO `teams` (`t_id`,`name`,`formation`,`playground`,`logo`,`CustomFormation`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, TeamEntity value) {
                // Each bind index matches the position of its column in the INSERT column list
                // above, so index 1 is t_id and index 6 is CustomFormation. A null id is bound as
                // SQL NULL rather than skipped.
                if (value.getTid() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getTid().intValue());
                }
                if (value.getTeamName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getTeamName());
                }
                if (value.getFormation() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getFormation());
                }
                if (value.getPlayground() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getPlayground());
                }
                if (value.getLogo() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getLogo());
                }
                // The boolean is stored as an integer: true becomes 1 and false becomes 0.
                // getAllTeams turns it back with a nonzero test.
                stmt.bindLong(6, value.getCustom() ? 1L : 0L);
            }
        };
        this.playerInsertionAdapter = new EntityInsertionAdapter<PlayerEntity>(database) {

            @Override
            public String createQuery() {
                // Here the eight placeholders follow this column list, so shirt_num is index 5 and
                // image_path is index 6. updatePlayer binds them in a different order.
                return "INSERT OR ABORT INTO `players` (`p_id`,`PlayerId`,`name`,`forward`,`shirt_num`,`image_path`,`playgroundPosition`,`team_id`) VALUES (?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PlayerEntity value) {
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getId().intValue());
                }
                // PlayerId comes from a primitive, so this column is always bound to a number and
                // never to NULL.
                stmt.bindLong(2, value.getPlayerId());
                if (value.getPlayerName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getPlayerName());
                }
                if (value.getForward() == null) {
                    stmt.bindNull(4);
                } else {
                    // forward may be null on insert and is then stored as NULL, unlike in
                    // updatePlayer.
                    stmt.bindLong(4, value.getForward().intValue());
                }
                if (value.getShirtNum() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getShirtNum());
                }
                if (value.getImagePath() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getImagePath());
                }
                if (value.getPgPosition() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getPgPosition());
                }
                // team_id is the column that getPlayersByTeam and deletePlayersByTeam filter on,
                // so its value decides which team the player belongs to.
                stmt.bindLong(8, value.getTeamId());
            }
        };
        this.teamDeletionOrUpdateAdapter = new EntityDeletionOrUpdateAdapter<TeamEntity>(database) {

            @Override
            public String createQuery() {
                // Only the t_id of the passed entity is used; its other fields play no part in
                // which row is deleted.
                return "DELETE FROM `teams` WHERE `t_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, TeamEntity value) {
                // A null id binds NULL, and in SQL t_id = NULL matches no row, so a team without
                // an id deletes nothing and still completes normally.
                if (value.getTid() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getTid().intValue());
                }
            }
        };
        new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM teams WHERE t_id = ?";
            }
        };
        this.updateCustomFormationStatement = new SharedSQLiteStatement(database) {

            @Override
            public String createQuery() {
                // Changes only the flag; name, formation, playground and logo stay as they are.
                return "UPDATE teams SET CustomFormation= ? WHERE t_id = ?";
            }
        };
        this.updateTeamStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // logo is not in this SET list, so updateTeamDetails leaves a team's logo
                // unchanged.
                return "UPDATE teams SET name =?, formation = ?, playground = ?, CustomFormation =? WHERE t_id = ?";
            }

        };
        this.updatePlayerStatement = new SharedSQLiteStatement(database) {

            @Override
            public String createQuery() {
                // playgroundPosition is not set here; only updatePlayerPosition changes it, so
                // editing a player keeps their position.
                return "UPDATE players SET name = ?, PlayerId= ?, forward= ?, image_path = ?, shirt_num = ?, team_id = ? WHERE p_id = ?";
            }
        };
        this.updatePlaygroundPositionStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // The row must match both the player key and the team, so a player whose team_id
                // differs is left untouched.
                return "UPDATE players SET playgroundPosition= ? WHERE p_id = ? AND team_id = ?";
            }
        };
        new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM players WHERE PlayerId = ?";
            }
        };
        this.deletePlayersByTeamStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Removes every player row whose team_id equals the bound value, however many
                // there are.
                return "DELETE FROM players WHERE team_id = ?";
            }
        };
    }

    @Override
    public Completable insertPlayers(final List<PlayerEntity> players) {
        // fromCallable defers the insert until subscription, and each new subscription runs it
        // again.
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // The whole list goes into one transaction: if any row fails, none of the rows
                // from this call are kept. An empty list simply commits nothing.
                database.beginTransaction();
                try {
                    playerInsertionAdapter.insert(players);
                    database.setTransactionSuccessful();
                    return null;
                } finally {
                    // endTransaction commits only when setTransactionSuccessful was reached; after
                    // an exception it rolls back.
                    database.endTransaction();
                }
            }
        });
    }

    @Override
    public Completable updatePlayerPosition(final int playerEntityId, final int teamId, final String position) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // The statement is taken from the shared holder and bound before the transaction
                // starts; every parameter is rebound on each call, so values from an earlier call
                // never leak in.
                SupportSQLiteStatement stmt = updatePlaygroundPositionStatement.acquire();
                if (position == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, position);
                }
                stmt.bindLong(2, playerEntityId);
                stmt.bindLong(3, teamId);
                database.beginTransaction();
                try {
                    // The changed-row count is ignored, so updating a player that does not exist
                    // still completes without error.
                    stmt.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    return null;
                } finally {
                    database.endTransaction();
                    // Released after the transaction ends and inside finally, so the shared
                    // statement is returned even when the update throws.
                    updatePlaygroundPositionStatement.release(stmt);
                }
            }
        });
    }

    @Override
    public Completable deleteTeam(final TeamEntity team) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                database.beginTransaction();
                try {
                    // handle binds the entity into the DELETE by t_id and runs it.
                    teamDeletionOrUpdateAdapter.handle(team);
                    database.setTransactionSuccessful();
                    return null;
                } finally {
                    database.endTransaction();
                }
            }
        });
    }

    @Override
    public Single<List<PlayerEntity>> getPlayersByTeam(long teamId) {
        final String _sql = "SELECT * FROM players WHERE team_id = ?";
        // Taken from Room's query pool with room for one argument; the team id is bound now, when
        // the method is called, not at subscription.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, teamId);
        // The callable runs on each subscription, so every subscriber sees the rows current at
        // that moment.
        return RxRoom.createSingle(new Callable<List<PlayerEntity>>() {
            @Override
            public List<PlayerEntity> call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    // Columns are looked up by name rather than position; a name missing from the
                    // result makes this throw, which becomes the Single's error.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "p_id");
                    final int _cursorIndexOfPlayerId = CursorUtil.getColumnIndexOrThrow(_cursor, "PlayerId");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfForward = CursorUtil.getColumnIndexOrThrow(_cursor, "forward");
                    final int _cursorIndexOfShirtNum = CursorUtil.getColumnIndexOrThrow(_cursor, "shirt_num");
                    final int _cursorIndexOfImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "image_path");
                    final int _cursorIndexOfPlaygroundPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "playgroundPosition");
                    final int _cursorIndexOfTeamId = CursorUtil.getColumnIndexOrThrow(_cursor, "team_id");
                    // With no matching players the loop never runs and the Single emits an empty
                    // list, not an error.
                    final List<PlayerEntity> _result = new ArrayList<PlayerEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final PlayerEntity _item;
                        final Integer _tmpId;
                        // p_id and forward map to Integer fields, so a NULL is kept as null; the
                        // String columns return null for NULL through getString.
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmpId = null;
                        } else {
                            _tmpId = _cursor.getInt(_cursorIndexOfId);
                        }
                        final int _tmpPlayerId;
                        // PlayerId and team_id map to primitive ints, so they are read with getInt
                        // and have no null branch.
                        _tmpPlayerId = _cursor.getInt(_cursorIndexOfPlayerId);
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        final Integer _tmpForward;
                        if (_cursor.isNull(_cursorIndexOfForward)) {
                            _tmpForward = null;
                        } else {
                            _tmpForward = _cursor.getInt(_cursorIndexOfForward);
                        }
                        final String _tmpShirt_num;
                        _tmpShirt_num = _cursor.getString(_cursorIndexOfShirtNum);
                        final String _tmpImage_path;
                        _tmpImage_path = _cursor.getString(_cursorIndexOfImagePath);
                        final String _tmpPlaygroundPosition;
                        _tmpPlaygroundPosition = _cursor.getString(_cursorIndexOfPlaygroundPosition);
                        final int _tmpTeam_id;
                        _tmpTeam_id = _cursor.getInt(_cursorIndexOfTeamId);
                        _item = new PlayerEntity(_tmpId,_tmpPlayerId,_tmpName,_tmpForward,_tmpShirt_num,_tmpImage_path,_tmpPlaygroundPosition,_tmpTeam_id);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // The pooled query is returned only when this callable is garbage-collected, so it
            // stays bound for as long as the Single can be resubscribed.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public Single<PlayerEntity> getPlayerById(int playerId) {
        final String _sql = "SELECT * FROM players WHERE p_id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, playerId);
        return RxRoom.createSingle(new Callable<PlayerEntity>() {
            @Override
            public PlayerEntity call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "p_id");
                    final int _cursorIndexOfPlayerId = CursorUtil.getColumnIndexOrThrow(_cursor, "PlayerId");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfForward = CursorUtil.getColumnIndexOrThrow(_cursor, "forward");
                    final int _cursorIndexOfShirtNum = CursorUtil.getColumnIndexOrThrow(_cursor, "shirt_num");
                    final int _cursorIndexOfImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "image_path");
                    final int _cursorIndexOfPlaygroundPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "playgroundPosition");
                    final int _cursorIndexOfTeamId = CursorUtil.getColumnIndexOrThrow(_cursor, "team_id");
                    final PlayerEntity _result;
                    // Only the first row is read; any later rows the query returns are ignored.
                    if (_cursor.moveToFirst()) {
                        final Integer _tmpId;
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmpId = null;
                        } else {
                            _tmpId = _cursor.getInt(_cursorIndexOfId);
                        }
                        final int _tmpPlayerId;
                        _tmpPlayerId = _cursor.getInt(_cursorIndexOfPlayerId);
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        final Integer _tmpForward;
                        if (_cursor.isNull(_cursorIndexOfForward)) {
                            _tmpForward = null;
                        } else {
                            _tmpForward = _cursor.getInt(_cursorIndexOfForward);
                        }
                        final String _tmpShirt_num;
                        _tmpShirt_num = _cursor.getString(_cursorIndexOfShirtNum);
                        final String _tmpImage_path;
                        _tmpImage_path = _cursor.getString(_cursorIndexOfImagePath);
                        final String _tmpPlaygroundPosition;
                        _tmpPlaygroundPosition = _cursor.getString(_cursorIndexOfPlaygroundPosition);
                        final int _tmpTeam_id;
                        _tmpTeam_id = _cursor.getInt(_cursorIndexOfTeamId);
                        _result = new PlayerEntity(_tmpId,_tmpPlayerId,_tmpName,_tmpForward,_tmpShirt_num,_tmpImage_path,_tmpPlaygroundPosition,_tmpTeam_id);
                    } else {
                        _result = null;
                    }
                    // A Single cannot emit null, so no matching p_id becomes an
                    // EmptyResultSetException error whose message includes the SQL text.
                    if (_result == null) {
                        throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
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

    @Override
    public Single<Long> insertTeam(final TeamEntity team) {
        return Single.fromCallable(new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                database.beginTransaction();
                try {
                    // Returns the SQLite rowid of the new row, which the Single then emits to the
                    // caller.
                    final long _result = teamInsertionAdapter.insertAndReturnId(team);
                    database.setTransactionSuccessful();
                    return _result;
                } finally {
                    database.endTransaction();
                }
            }
        });
    }

    @Override
    public Completable updateTeamDetails(final String name, final String formation, final String playground, final int teamId, final boolean customFormation) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                SupportSQLiteStatement stmt = updateTeamStatement.acquire();
                if (name == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, name);
                }
                if (formation == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, formation);
                }
                if (playground == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, playground);
                }
                // Placeholders follow the UPDATE text: 1 name, 2 formation, 3 playground, 4 the
                // flag as 1 or 0, and 5 the t_id in the WHERE clause.
                stmt.bindLong(4, customFormation ? 1L : 0L);
                stmt.bindLong(5, teamId);
                database.beginTransaction();
                try {
                    stmt.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    return null;
                } finally {
                    database.endTransaction();
                    updateTeamStatement.release(stmt);
                }
            }
        });
    }

    @Override
    public Completable updateCustomFormation(final boolean customFormation, final int teamId) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                SupportSQLiteStatement stmt = updateCustomFormationStatement.acquire();
                // For example, customFormation true and teamId 3 binds 1 and 3, setting
                // CustomFormation to 1 on team 3 only.
                stmt.bindLong(1, customFormation ? 1L : 0L);
                stmt.bindLong(2, teamId);
                database.beginTransaction();
                try {
                    stmt.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    return null;
                } finally {
                    database.endTransaction();
                    updateCustomFormationStatement.release(stmt);
                }
            }
        });
    }

    @Override
    public Single<List<TeamEntity>> getAllTeams() {
        // This query has no placeholders, so the pooled query is acquired with an argument count
        // of zero and nothing is bound.
        final String _sql = "SELECT * FROM teams";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return RxRoom.createSingle(new Callable<List<TeamEntity>>() {
            @Override
            public List<TeamEntity> call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "t_id");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfFormation = CursorUtil.getColumnIndexOrThrow(_cursor, "formation");
                    final int _cursorIndexOfPlayground = CursorUtil.getColumnIndexOrThrow(_cursor, "playground");
                    final int _cursorIndexOfLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "logo");
                    final int _cursorIndexOfCustomFormation = CursorUtil.getColumnIndexOrThrow(_cursor, "CustomFormation");
                    // The list is sized from the cursor row count, and an empty table yields an
                    // empty list rather than an error.
                    final List<TeamEntity> _result = new ArrayList<TeamEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final TeamEntity _item;
                        final Integer _tmpId;
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmpId = null;
                        } else {
                            _tmpId = _cursor.getInt(_cursorIndexOfId);
                        }
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        final String _tmpFormation;
                        _tmpFormation = _cursor.getString(_cursorIndexOfFormation);
                        final String _tmpPlayground;
                        _tmpPlayground = _cursor.getString(_cursorIndexOfPlayground);
                        final String _tmpLogo;
                        _tmpLogo = _cursor.getString(_cursorIndexOfLogo);
                        final boolean _tmpCustomFormation;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfCustomFormation);
                        // Any nonzero stored value reads as true, so 1 gives true and 0 gives
                        // false.
                        _tmpCustomFormation = _tmp != 0;
                        _item = new TeamEntity(_tmpId,_tmpName,_tmpFormation,_tmpPlayground,_tmpLogo,_tmpCustomFormation);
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

    /**
     * playerEntityId is the p_id row key. playerId is written into the PlayerId column. forward
     * is a primitive here, so an update can never store NULL there, though an insert can.
     */
    @Override
    public Completable updatePlayer(final int playerEntityId, final int playerId, final String name, final int forward, final String imagePath, final String shirtNum, final int teamId) {
        // Changes six columns of the row whose p_id is playerEntityId. The bind order follows this
        // UPDATE rather than the insert, so image_path is index 4 and shirt_num is index 5 here.
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                SupportSQLiteStatement stmt = updatePlayerStatement.acquire();
                if (name == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, name);
                }
                stmt.bindLong(2, playerId);
                // Always binds a number: forward cannot be cleared to NULL through this method.
                stmt.bindLong(3, forward);
                if (imagePath == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, imagePath);
                }
                if (shirtNum == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, shirtNum);
                }
                stmt.bindLong(6, teamId);
                // The row key is bound last because it fills the WHERE placeholder, which comes
                // after the six SET values.
                stmt.bindLong(7, playerEntityId);
                database.beginTransaction();
                try {
                    stmt.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    return null;
                } finally {
                    database.endTransaction();
                    updatePlayerStatement.release(stmt);
                }
            }
        });
    }

    @Override
    public Completable deletePlayersByTeam(final int teamId) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // Deletes only player rows; the team row itself is removed by deleteTeam, and this
                // method touches only the players table.
                SupportSQLiteStatement stmt = deletePlayersByTeamStatement.acquire();
                stmt.bindLong(1, teamId);
                database.beginTransaction();
                try {
                    // Zero matching rows is not an error, so calling this for a team with no
                    // players still completes normally.
                    stmt.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    return null;
                } finally {
                    database.endTransaction();
                    deletePlayersByTeamStatement.release(stmt);
                }
            }
        });
    }
}
