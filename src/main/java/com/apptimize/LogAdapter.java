/*
 * Log sink that ignores most calls: open flushes the active config once one has been set, and
 * logError flushes the target of the registry handler for the error's tag.
 */
package com.apptimize;

class LogAdapter extends LogSink {

  /** The service registry */
  private ServiceRegistry logger;

  /** The currently active config */
  private ActiveConfig listener = null;

  public LogAdapter(ServiceRegistry logger) {
    this.logger = logger;
  }

  @Override
  public void open() {
    ActiveConfig listener = this.listener;
    // The config is null until setConfig is called, so open does nothing before then.
    if (listener != null) {
      listener.flush();
    }
  }

  @Override
  public void close() {}

  @Override
  public void clearLog() {}

  @Override
  public void flushLog() {}

  @Override
  public int getLevel() { return 0; }

  @Override
  public void setConfig(ActiveConfig config) {
    this.listener = config;
  }

  @Override
  public void logEvent(String tag, String message, long interval, Object[] metadata) {}

  @Override
  public void logError(String tag, String message, long interval, Object[] metadata) {
    logger.getHandler(tag).getTarget().flush();
  }
}
