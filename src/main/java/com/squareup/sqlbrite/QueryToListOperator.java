/*
 * Rx operator that turns each query result into a list by mapping every cursor row with mapper,
 * closing the cursor once it has been read. Errors, including those thrown by mapper, go to the
 * child's onError with the result's string attached.
 */
package com.squareup.sqlbrite;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.exceptions.Exceptions;
import rx.exceptions.OnErrorThrowable;
import rx.functions.Func1;

final class QueryToListOperator<T> implements Observable.Operator<List<T>, SqlBrite.QueryResult> {
  final Func1<Cursor, T> mapper;

  QueryToListOperator(Func1<Cursor, T> mapper) {
    this.mapper = mapper;
  }

  @Override public Subscriber<? super SqlBrite.QueryResult> call(final Subscriber<? super List<T>> child) {
    // Passing child to the Subscriber constructor shares its subscription and backpressure
    // handling.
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
          // A null cursor emits nothing and requests nothing.
          if (cursor == null) {
            return;
          }
          if (child.isUnsubscribed()) {
            cursor.close();
            return;
          }

          List<T> items = new ArrayList<T>(cursor.getCount());
          try {
            while (cursor.moveToNext()) {
              items.add(mapper.call(cursor));
            }
          } finally {
            cursor.close();
          }
          // Checked again because the child may unsubscribe while rows are being mapped; in that
          // case the finished list is dropped.
          if (!child.isUnsubscribed()) {
            child.onNext(items);
          }
        } catch (Throwable e) {
          Exceptions.throwIfFatal(e);
          onError(OnErrorThrowable.addValueAsLastCause(e, result.toString()));
        }
      }
    };
  }
}
