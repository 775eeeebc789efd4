/*
 * Holds the fixed communication-service base URL, and its accessor is package-private.
 */
package com.pridetix.geocaching.intro.di;

public class CommunicationServiceUrls {
  String communicationServiceUrl() {
    return "https://communication-service.example";
  }
}
