package com.squareup.sqlbrite;

import android.database.Cursor;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/** An {@link Observable} of {@link SqlBrite.QueryResult} which can be transformed using query operators. */
public final class QueryObservable extends Observable<SqlBrite.QueryResult> {
  /**
   * Wraps the subscribe function; the mapping methods lift operators onto this stream.
   */
  public QueryObservable(OnSubscribe<SqlBrite.QueryResult> f) {
    super(f);
  }

  /** Create an observable which emits a list of items from the query. */
  public final <T> Observable<List<T>> mapToList(Func1<Cursor, T> mapper) {
    return lift(SqlBrite.QueryResult.mapToList(mapper));
  }

  /** Create an observable which emits the only item from the query or the default value. */
  public final <T> Observable<T> mapToOne(Func1<Cursor, T> mapper, T defaultValue) {
    // An empty result emits defaultValue; more than one row is sent downstream as an error.
    return lift(SqlBrite.QueryResult.mapToOne(mapper, defaultValue));
  }
}
