package com.squareup.sqlbrite;

import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.Scheduler;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

/**
 * Adds reactive stream operators to SQL operations.
 */
public final class SqlBrite {
  /**
   * Used when the builder sets no logger; messages are discarded.
   */
  static final Logger NOP_LOGGER = new Logger() {
    @Override public void log(String message) {
      // Do nothing.
    }
  };

  /**
   * Default transformer: returns each query stream unchanged.
   */
  static final Observable.Transformer<QueryResult, QueryResult> IDENTITY_TRANSFORMER = new Observable.Transformer<QueryResult, QueryResult>() {
    @Override
    public Observable<QueryResult> call(Observable<QueryResult> upstream) {
      return upstream;
    }
  };

  /** An identifier for a particular query result set. */
  public static abstract class QueryResult {
    /** Returns the cursor of the query's result, or null if there is none. */
    public abstract Cursor cursor();

    /**
     * Create an operator which maps a {@link QueryResult} to a {@link List} using the supplied
     * {@code mapper}.
     */
    public static <T> Observable.Operator<List<T>, QueryResult> mapToList(Func1<Cursor, T> mapper) {
      // Creates a new operator on every call; the mapper runs once per row.
      return new QueryToListOperator<T>(mapper);
    }

    /**
     * Create an operator which maps the only row to a type using the supplied {@code mapper}
     * function or the {@code defaultValue} if no rows are returned.
     * <p>
     * Nulls are permitted as the {@code defaultValue} and {@code mapper} return.
     */
    public static <T> Observable.Operator<T, QueryResult> mapToOne(Func1<Cursor, T> mapper, T defaultValue) {
      // emitDefault is always true here, so an empty result always emits defaultValue, even if it
      // is null.
      return new QueryToOneOperator<T>(mapper, true, defaultValue);
    }
    
  }

  /** Prints log messages. */
  public interface Logger {
    void log(String message);
  }

  public static final class Builder {
    /**
     * Builder has no setters, so build always uses the no-op logger and the identity transformer.
     */
    private Logger logger = NOP_LOGGER;
    private Observable.Transformer<QueryResult, QueryResult> transformer = IDENTITY_TRANSFORMER;

    /** Create the {@link SqlBrite} instance. */
    public SqlBrite build() {
      return new SqlBrite(logger, transformer);
    }
  }

  final Logger logger;
  final Observable.Transformer<QueryResult, QueryResult> transformer;

  /**
   * Package-private; outside callers obtain instances through Builder.build.
   */
  SqlBrite(Logger logger, Observable.Transformer<QueryResult, QueryResult> transformer) {
    this.logger = logger;
    this.transformer = transformer;
  }

  /**
   * Wrap a {@link SQLiteOpenHelper} for observable queries.
   *
   * @param scheduler the scheduler handed to the database.
   */
  public BriteDatabase createDatabase(SQLiteOpenHelper helper, Scheduler scheduler) {
    // Each database gets its own new subject, and that one subject fills two constructor
    // arguments.
    PublishSubject<Set<String>> trigger = PublishSubject.create();
    return new BriteDatabase(helper, logger, trigger, trigger, scheduler, transformer);
  }
}
