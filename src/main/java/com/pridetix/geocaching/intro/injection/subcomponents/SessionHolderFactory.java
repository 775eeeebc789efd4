package com.pridetix.geocaching.intro.injection.subcomponents;

import bg.d_2;
import bg.g_2;

import app.database.GeocacheNoteRepository;

import app.achievement.UserSearchPresenter;

/**
 * get always throws. Get the UserSearchPresenter through provideSessionHolder, which hands
 * noteRepository to GeocacheNoteFactory.create.
 */
public final class SessionHolderFactory implements d_2<UserSearchPresenter> {
  @Override
  public UserSearchPresenter get() {
    // Holds no module or providers; values come from the static method
    throw new UnsupportedOperationException();
  }

  public static UserSearchPresenter provideSessionHolder(
      GeocacheNoteSubcomponent.GeocacheNoteFactory instance, GeocacheNoteRepository noteRepository) {
    return g_2.d(instance.create(noteRepository));
  }
}
