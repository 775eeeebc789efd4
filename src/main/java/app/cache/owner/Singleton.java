/*
 * Holds one shared instance, created when the class loads, with no other way to construct it.
 */
package app.cache.owner;

public final class Singleton {

    public static final Singleton INSTANCE = new Singleton();

    private Singleton() {}
}
