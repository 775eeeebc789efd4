/*
 * Byte-level read and write connection with flush, close and access to its socket options.
 */
package com.apptimize;

public interface Transport {
  public void write(byte[] buffer);
  void close();
  void flush();

  void read(byte[] buffer);


  SocketOptions stream();
}
