/*
 * Static entry point that looks up a method by numeric id and hands the receiver and eight
 * arguments to HookInvoker.
 */
package com.apptimize;

public class ObjectDispatcher {
    public static Object dispatch(Object self, long methodId, Object arg2, Object arg3, Object arg4, Object arg5, Object arg6, Object arg7, Object arg8, Object arg9) {
        return HookInvoker.invokeHooked(self, MethodHooker.findMethodById(Long.valueOf(methodId)), arg2, arg3, arg4, arg5, arg6, arg7, arg8, arg9);
    }
}
