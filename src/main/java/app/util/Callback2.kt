package app.util

/**
 * A one-argument callback that returns a result (PinManager.create takes one to build its renderer
 * from the manager).
 */
typealias Callback2<A, R> = (A) -> R
