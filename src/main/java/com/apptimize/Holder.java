package com.apptimize;

/**
 * Mutable pair of a JSON section and its current value parser, reached only through static
 * accessors that take the holder.
 */
class Holder<T> {
  /** Reference to the JSON section */
  private JsonSection<T> valueRef;

  /** Reference to the current handler */
  private JsonValueParser<T> handlerRef;

  static JsonValueParser getHandlerRef(Holder holder) {
    return holder.handlerRef;
  }

  /**
   * Setters return the value just stored, so an assignment can be used inside an expression.
   */
  static JsonValueParser setHandlerRef(Holder holder, JsonValueParser handlerRef) {
    holder.handlerRef = handlerRef;
    return handlerRef;
  }

  static JsonSection getValueRef(Holder holder) {
    return holder.valueRef;
  }

  static JsonSection setValueRef(Holder holder, JsonSection valueRef) {
    holder.valueRef = valueRef;
    return valueRef;
  }
}
