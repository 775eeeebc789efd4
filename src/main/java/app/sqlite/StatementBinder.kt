/*
 * Binds an array of Kotlin values to the parameters of an SQLite statement, choosing the bind call
 * by each value's runtime type.
 */
package app.sqlite

import androidx.sqlite.db.SupportSQLiteProgram as SqlBindable

class StatementBinder {
    companion object {
        /**
         * A null array binds nothing. Element i goes to 1-based parameter i + 1, so [5, "a"] binds
         * 5 to ?1 and "a" to ?2.
         */
        fun bindArguments(statement: SqlBindable, args: Array<Any?>?) {
            if (args == null)
                return
            for ((i, arg) in args.withIndex()) {
                val sqlIndex = i + 1
                // Float widens to double, every integer type to long, and Boolean to 1 or 0. Any
                // other type throws IllegalArgumentException and names its index.
                when (arg) {
                    null -> statement.bindNull(sqlIndex)
                    is ByteArray -> statement.bindBlob(sqlIndex, arg)
                    is Float -> statement.bindDouble(sqlIndex, arg.toDouble())
                    is Double -> statement.bindDouble(sqlIndex, arg.toDouble())
                    is Long -> statement.bindLong(sqlIndex, arg.toLong())
                    is Int -> statement.bindLong(sqlIndex, arg.toLong())
                    is Short -> statement.bindLong(sqlIndex, arg.toLong())
                    is Byte -> statement.bindLong(sqlIndex, arg.toLong())
                    is String -> statement.bindString(sqlIndex, arg)
                    is Boolean -> statement.bindLong(sqlIndex, if (arg) 1L else 0L)
                    else -> throw IllegalArgumentException(
                        "Cannot bind $arg at index $sqlIndex " +
                                "Supported types: Null, ByteArray, Float, Double, Long, Int, Short, Byte, String"
                    )
                }
            }
        }
    }
}
