/*
 * Implements UserMilestoneDao over a Room database for the user_milestones table. The constructor
 * builds an insertion adapter and an update adapter, each pairing a SQL statement with a method
 * that copies an entity's fields into numbered parameters. insert and update run these through
 * CoroutinesRoom.c, with the database calls e(), D() and j() around them. getAllMilestones reads
 * every row in rank order through CoroutinesRoom.b and maps each one back into an entity, while
 * upsert hands the inherited implementation to RoomDatabaseKt.c.
 */
package com.pridetix.geocaching.intro.statistics;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;
import n1.f_2;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UserMilestoneDaoImpl extends UserMilestoneDao {
	private final RoomDatabase database;

	private final EntityInsertionAdapter<UserMilestoneEntity> insertionAdapter;

	private final EntityDeletionOrUpdateAdapter<UserMilestoneEntity> updateAdapter;

	public UserMilestoneDaoImpl(final RoomDatabase database) {
		super();
		this.database = database;
		this.insertionAdapter = new EntityInsertionAdapter<UserMilestoneEntity>(database) {
			@Override
			public String d() {
				// INSERT OR IGNORE makes SQLite skip, without an error, any row that would break a
				// uniqueness constraint, so such an insert leaves the stored row unchanged.
				return "INSERT OR IGNORE INTO `user_milestones` (`geocacheCode`,`geocacheFoundDateUtc`,`geocacheTypeId`,`ianaTimezoneId`,`isArchived`,`isAvailable`,`logTypeId`,`name`,`rank`) VALUES (?,?,?,?,?,?,?,?,?)";
			}

			// Fills parameters 1 to 9 in the column order of the SQL above. A null nullable field
			// goes through L0, strings through o0 and numbers through x0, so any change to the
			// column list means renumbering here.
			@SuppressWarnings("deprecation")
			@Override
			public void g(f_2 statement, UserMilestoneEntity entity) {
				if (entity.getGeocacheCode() == null) {
					statement.L0(1);
				} else {
					statement.o0(1, entity.getGeocacheCode());
				}
				if (entity.getGeocacheFoundDateUtc() == null) {
					statement.L0(2);
				} else {
					statement.o0(2, entity.getGeocacheFoundDateUtc());
				}
				if (entity.getGeocacheTypeId() == null) {
					statement.L0(3);
				} else {
					statement.x0(3, entity.getGeocacheTypeId().intValue());
				}
				if (entity.getIanaTimezoneId() == null) {
					statement.L0(4);
				} else {
					statement.o0(4, entity.getIanaTimezoneId());
				}
				// Booleans are stored as integers: an isArchived of true writes 1 and false writes
				// 0, and getAllMilestones reads any nonzero value back as true.
				final int _tmp = entity.isArchived() ? 1 : 0;
				statement.x0(5, (long)_tmp);
				final int _tmp_1 = entity.isAvailable() ? 1 : 0;
				statement.x0(6, (long)_tmp_1);
				// logTypeId and rank are primitives in the entity, so they are written without a
				// null check.
				statement.x0(7, (long)(entity.getLogTypeId()));
				if (entity.getName() == null) {
					statement.L0(8);
				} else {
					statement.o0(8, entity.getName());
				}
				statement.x0(9, (long)(entity.getRank()));
			}
		};
		// Deletion adapter is built but never kept
		new EntityDeletionOrUpdateAdapter<UserMilestoneEntity>(database) {
			@Override
			public String d() {
				return "DELETE FROM `user_milestones` WHERE `rank` = ?";
			}

			@Override
			public void g(f_2 statement, UserMilestoneEntity entity) {
				statement.x0(1, (long)(entity.getRank()));
			}
		};
		this.updateAdapter = new EntityDeletionOrUpdateAdapter<UserMilestoneEntity>(database) {
			@Override
			public String d() {
				// UPDATE OR ABORT stops the statement on a constraint violation. The row is found
				// by rank, and the SET gives rank the same value, so an update can never change a
				// milestone's rank: for rank 3, parameters 9 and 10 are both 3.
				return "UPDATE OR ABORT `user_milestones` SET `geocacheCode` = ?,`geocacheFoundDateUtc` = ?,`geocacheTypeId` = ?,`ianaTimezoneId` = ?,`isArchived` = ?,`isAvailable` = ?,`logTypeId` = ?,`name` = ?,`rank` = ? WHERE `rank` = ?";
			}

			// Binds 1 to 9 exactly as the insertion adapter does, plus the WHERE rank as parameter
			// 10; the two copies must be kept in step.
			@SuppressWarnings("deprecation")
			@Override
			public void g(f_2 statement, UserMilestoneEntity entity) {
				if (entity.getGeocacheCode() == null) {
					statement.L0(1);
				} else {
					statement.o0(1, entity.getGeocacheCode());
				}
				if (entity.getGeocacheFoundDateUtc() == null) {
					statement.L0(2);
				} else {
					statement.o0(2, entity.getGeocacheFoundDateUtc());
				}
				if (entity.getGeocacheTypeId() == null) {
					statement.L0(3);
				} else {
					statement.x0(3, entity.getGeocacheTypeId().intValue());
				}
				if (entity.getIanaTimezoneId() == null) {
					statement.L0(4);
				} else {
					statement.o0(4, entity.getIanaTimezoneId());
				}
				final int _tmp = entity.isArchived() ? 1 : 0;
				statement.x0(5, (long)_tmp);
				final int _tmp_1 = entity.isAvailable() ? 1 : 0;
				statement.x0(6, (long)_tmp_1);
				statement.x0(7, (long)(entity.getLogTypeId()));
				if (entity.getName() == null) {
					statement.L0(8);
				} else {
					statement.o0(8, entity.getName());
				}
				statement.x0(9, (long)(entity.getRank()));
				statement.x0(10, (long)(entity.getRank()));
			}
		};
	}

	// No type converters are needed, because every column maps directly to a String, Integer, int
	// or boolean.
	public static List<Class<?>> getRequiredConverters() {
		return Collections.<Class<?>>emptyList();
	}

	@Override
	public Object getAllMilestones(
			final Continuation<? super List<UserMilestoneEntity>> continuation) {
		final String _sql = "SELECT * FROM user_milestones ORDER BY rank ASC";
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.f(_sql, 0);
		final CancellationSignal _cancellationSignal = m1.c_2.a();
		return CoroutinesRoom.b(database, false, _cancellationSignal, new Callable<List<UserMilestoneEntity>>() {
			@Override
			public List<UserMilestoneEntity> call() {
				final Cursor _cursor = m1.c_2.c(database, _statement, false, null);
				try {
					// Column positions are looked up by name once, before the loop, so the mapping
					// does not depend on the column order of SELECT *.
					final int _cursorIndexOfGeocacheCode = m1.b_2.e(_cursor, "geocacheCode");
					final int _cursorIndexOfGeocacheFoundDateUtc = m1.b_2.e(_cursor, "geocacheFoundDateUtc");
					final int _cursorIndexOfGeocacheTypeId = m1.b_2.e(_cursor, "geocacheTypeId");
					final int _cursorIndexOfIanaTimezoneId = m1.b_2.e(_cursor, "ianaTimezoneId");
					final int _cursorIndexOfIsArchived = m1.b_2.e(_cursor, "isArchived");
					final int _cursorIndexOfIsAvailable = m1.b_2.e(_cursor, "isAvailable");
					final int _cursorIndexOfLogTypeId = m1.b_2.e(_cursor, "logTypeId");
					final int _cursorIndexOfName = m1.b_2.e(_cursor, "name");
					final int _cursorIndexOfRank = m1.b_2.e(_cursor, "rank");
					// Presized to the row count; an empty table gives an empty list, not null.
					final List<UserMilestoneEntity> _result = new ArrayList<UserMilestoneEntity>(_cursor.getCount());
					while (_cursor.moveToNext()) {
						final UserMilestoneEntity _item;
						final String _tmpGeocacheCode;
						// The five nullable columns are checked with isNull first, so a SQL NULL
						// comes back as null rather than as whatever getString or getInt returns.
						if (_cursor.isNull(_cursorIndexOfGeocacheCode)) {
							_tmpGeocacheCode = null;
						} else {
							_tmpGeocacheCode = _cursor.getString(_cursorIndexOfGeocacheCode);
						}
						final String _tmpGeocacheFoundDateUtc;
						if (_cursor.isNull(_cursorIndexOfGeocacheFoundDateUtc)) {
							_tmpGeocacheFoundDateUtc = null;
						} else {
							_tmpGeocacheFoundDateUtc = _cursor.getString(_cursorIndexOfGeocacheFoundDateUtc);
						}
						final Integer _tmpGeocacheTypeId;
						if (_cursor.isNull(_cursorIndexOfGeocacheTypeId)) {
							_tmpGeocacheTypeId = null;
						} else {
							_tmpGeocacheTypeId = _cursor.getInt(_cursorIndexOfGeocacheTypeId);
						}
						final String _tmpIanaTimezoneId;
						if (_cursor.isNull(_cursorIndexOfIanaTimezoneId)) {
							_tmpIanaTimezoneId = null;
						} else {
							_tmpIanaTimezoneId = _cursor.getString(_cursorIndexOfIanaTimezoneId);
						}
						// isArchived, isAvailable, logTypeId and rank are read without isNull
						// because the entity constructor takes them as primitives.
						final boolean _tmpIsArchived;
						final int _tmp;
						_tmp = _cursor.getInt(_cursorIndexOfIsArchived);
						_tmpIsArchived = _tmp != 0;
						final boolean _tmpIsAvailable;
						final int _tmp_1;
						_tmp_1 = _cursor.getInt(_cursorIndexOfIsAvailable);
						_tmpIsAvailable = _tmp_1 != 0;
						final int _tmpLogTypeId;
						_tmpLogTypeId = _cursor.getInt(_cursorIndexOfLogTypeId);
						final String _tmpName;
						if (_cursor.isNull(_cursorIndexOfName)) {
							_tmpName = null;
						} else {
							_tmpName = _cursor.getString(_cursorIndexOfName);
						}
						final int _tmpRank;
						_tmpRank = _cursor.getInt(_cursorIndexOfRank);
						_item = new UserMilestoneEntity(_tmpGeocacheCode,_tmpGeocacheFoundDateUtc,_tmpGeocacheTypeId,_tmpIanaTimezoneId,_tmpIsArchived,_tmpIsAvailable,_tmpLogTypeId,_tmpName,_tmpRank);
						_result.add(_item);
					}
					return _result;
				} finally {
					// Cursor and statement are released on every path, including when the mapping
					// throws.
					_cursor.close();
					_statement.release();
				}
			}
		}, continuation);
	}

	@Override
	public Object insert(final UserMilestoneEntity entity,
			final Continuation<? super Long> continuation) {
		return CoroutinesRoom.c(database, true, new Callable<Long>() {
			@Override
			public Long call() {
				// e() runs before the insert, D() only after it returns normally, and j() always,
				// in finally; an exception from the adapter therefore skips D().
				database.e();
				try {
					final Long _result = insertionAdapter.j(entity);
					database.D();
					return _result;
				} finally {
					database.j();
				}
			}
		}, continuation);
	}

	@Override
	public Object update(final UserMilestoneEntity entity,
			final Continuation<? super kotlin.Unit> continuation) {
		return CoroutinesRoom.c(database, true, new Callable<kotlin.Unit>() {
			@Override
			public kotlin.Unit call() {
				database.e();
				try {
					// Follows the same e(), D(), j() order as insert; the adapter's result is
					// dropped and Unit returned.
					updateAdapter.h(entity);
					database.D();
					return kotlin.Unit.a;
				} finally {
					database.j();
				}
			}
		}, continuation);
	}

	@Override
	public Object upsert(final UserMilestoneEntity entity,
			final Continuation<? super kotlin.Unit> continuation) {
		// The inherited upsert runs inside the block given to RoomDatabaseKt.c, using the
		// continuation that call supplies rather than the caller's.
		return RoomDatabaseKt.c(database, new i7.l_2<Continuation<? super kotlin.Unit>, Object>() {
			@Override
			public Object t(Continuation<? super kotlin.Unit> transactionContinuation) {
				// The qualified super is needed: inside this anonymous class a bare super would
				// mean the anonymous class's own superclass, not the upsert UserMilestoneDao
				// inherits.
				return UserMilestoneDaoImpl.super.upsert(entity, transactionContinuation);
			}
		}, continuation);
	}
}
