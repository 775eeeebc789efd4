/*
 * Rx operator that reduces each query result to at most one value: the mapped single row, the
 * default when there are no rows and emitDefault is set, or nothing at all. A cursor with two or
 * more rows fails with IllegalStateException, which reaches the child's onError.
 */
package com.squareup.sqlbrite;

import android.database.Cursor;

import rx.Observable;
import rx.Subscriber;
import rx.exceptions.Exceptions;
import rx.exceptions.OnErrorThrowable;
import rx.functions.Func1;

final class QueryToOneOperator<T> implements Observable.Operator<T, SqlBrite.QueryResult> {
  final Func1<Cursor, T> mapper;
  T defaultValue;
  boolean emitDefault;

  QueryToOneOperator(Func1<Cursor, T> mapper, boolean emitDefault, T defaultValue) {
    this.mapper = mapper;
    this.emitDefault = emitDefault;
    this.defaultValue = defaultValue;
  }

  @Override public Subscriber<? super SqlBrite.QueryResult> call(final Subscriber<? super T> child) {
    return new Subscriber<SqlBrite.QueryResult>(child) {
      @Override public void onCompleted() {
        child.onCompleted();
      }

      @Override public void onError(Throwable e) {
        child.onError(e);
      }

      @Override public void onNext(SqlBrite.QueryResult result) {
        try {
          Cursor cursor = result.cursor();
          T item = null;
          // foundItem, not item, tells a row apart from no row, because mapper may return null.
          boolean foundItem = false;
          if (cursor != null) {
            try {
              if (cursor.moveToNext()) {
                foundItem = true;
                item = mapper.call(cursor);
                // Only the presence of a second row is checked. Mapper runs once, so a two-row
                // cursor maps the first row and then throws.
                if (cursor.moveToNext()) {
                  throw new IllegalStateException("Cursor returned more than 1 row");
                }
              }
            } finally {
              // The cursor is closed before the unsubscribe check, so it is released even when
              // nothing is emitted.
              cursor.close();
            }
          }
          if (child.isUnsubscribed()) {
            return;
          }

          if (foundItem) {
            child.onNext(item);
          }
          else {
            if (emitDefault) {
              child.onNext(defaultValue);
            } else {
              // Nothing is emitted, so request another item in its place.
              request(1);
            }
          }
        } catch (Throwable e) {
          Exceptions.throwIfFatal(e);
          onError(OnErrorThrowable.addValueAsLastCause(e, result.toString()));
        }
      }
    };
  }
}
