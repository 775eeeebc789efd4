/*
 * Relays socket callbacks to its SocketClient: responses and completion go to owner methods, while
 * failures, exceptions and incoming data go through SocketClient's static access methods.
 */
package com.apptimize;

class ForwardingCallback implements SocketOptions
{
  final SocketClient owner;

  private ForwardingCallback(SocketClient socketClient)
  {
    this.owner = socketClient;
  }

  ForwardingCallback(SocketClient socketClient, SocketClientAccess access)
  {
    this(socketClient);
  }

  @Override
  public void onResponse(final String message) {
    owner.handleMessage(message);
  }

  @Override
  public void onFailure(int arg0, String arg1) {
    SocketClient.access$900(owner, arg1);
  }

  @Override
  public void onComplete()
  {
    owner.handleComplete();
  }

  @Override
  public void onException(Exception e)
  {
    // The exception is passed on first, then handleSocketError runs.
    SocketClient.access$1000(owner, e);
    owner.handleSocketError();
  }

  @Override
  public void onData(final byte[] data)
  {
    SocketClient.access$800(owner, data);
  }
}
