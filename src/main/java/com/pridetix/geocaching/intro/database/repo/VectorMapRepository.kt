/*
 * Holds a RepoMarker given at construction in a private field and declares no other members.
 */
package com.pridetix.geocaching.intro.database.repo

public class VectorMapRepository(
  private val vectorMapDao: RepoMarker,
)
