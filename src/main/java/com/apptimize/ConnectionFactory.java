/*
 * Socket factory whose connect builds a new WebSocketClient from the given address, options and
 * header pairs.
 */
package com.apptimize;

import android.util.Pair;

import java.net.URI;
import java.util.List;

class ConnectionFactory implements WebSocketFactory {
  /**
   * A reference to the SdkInitializationTask instance creating this implementation.
   */
  final SdkInitializationTask outer;

  ConnectionFactory(SdkInitializationTask outer) {
    this.outer = outer;
  }

  @Override
  public Transport connect(URI address,
                           SocketOptions options,
                           List<Pair<String, String>> headers) {
    // Each call returns a fresh client, and no connection is reused between calls.
    return new WebSocketClient(address, options, headers);
  }
}
