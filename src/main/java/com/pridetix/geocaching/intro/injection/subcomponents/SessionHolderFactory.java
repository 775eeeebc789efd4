/*
 * Builds a UserSearchPresenter by handing a GeocacheNoteRepository to a GeocacheNoteFactory. The
 * static provideSessionHolder is the only path to a value, since get() throws.
 */
package com.pridetix.geocaching.intro.injection.subcomponents;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import app.database.GeocacheNoteRepository;

import app.achievement.UserSearchPresenter;

public final class SessionHolderFactory implements Factory<UserSearchPresenter> {
  @Override
  public UserSearchPresenter get() {
    // Holds no module or providers; values come from the static method
    throw new UnsupportedOperationException();
  }

  public static UserSearchPresenter provideSessionHolder(
      GeocacheNoteSubcomponent.GeocacheNoteFactory instance, GeocacheNoteRepository noteRepository) {
    // A null from create is rejected with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.create(noteRepository));
  }
}
