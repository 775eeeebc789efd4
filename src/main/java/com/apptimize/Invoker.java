package com.apptimize;

import java.lang.reflect.Method;

interface Invoker {

  /**
   * Invoke the method {@code method} on {@code target} with {@code args}.
   */
  public Object invoke(Method method, Object target, Object args);
}
