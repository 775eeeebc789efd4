/*
 * Reflection hook that forwards method recordings to a static tracking method on a target class.
 * initialize first resolves that method, which takes a Class, an int, an Object and an int, then
 * reads InstrumentationStub's class name and method log and passes both to a second static method
 * of the target, whose Boolean result decides success. recordMethod then checks a guard, reads an
 * int field from the Method and invokes the cached tracking method, so initialize must succeed
 * first or the cached method stays null. Reflection failures are reported as errors through the
 * session settings instead of being thrown.
 */
package com.apptimize;

import android.content.Context;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectiveTracker implements ReflectionHook
{
    private static final int[] DECODE_KEY = {52, 116, 81, 100, 80};

    /**
     * Built at class initialization by decode; the entries serve as the reflected member names and
     * report texts indexed below.
     */
    private static final String[] labels = new String[]{
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode("")
    };

    /**
     * XORs each character with the five-value key.
     */
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        int i = 0;
        do
        {
            chars[i] = (char) (chars[i] ^ DECODE_KEY[i % 5]);
            i++;
        }
        while (i < chars.length);
        return new String(chars).intern();
    }

    private static int methodHash(Method method) throws NoSuchFieldException, IllegalAccessException
    {
        // Reads an int field of the Method object named by labels[2]; a missing or inaccessible
        // field surfaces as the declared exceptions, which recordMethod reports.
        return Reflection.getIntField(method, labels[2]);
    }

    /**
     * Simple class name used as the tag for every error this class reports.
     */
    private static final String tag = ReflectiveTracker.class.getSimpleName();
    /**
     * Tracking method resolved by initialize; null until that lookup succeeds.
     */
    private Method method;
    private Class<?> target;
    private Session2 settings;

    public ReflectiveTracker(Class<?> target, Session2 settings)
    {
        this.target = target;
        this.settings = settings;
    }

    @Override
    public boolean initialize(Context context, boolean verboseOutput)
    {
        try
        {
            // invokeTrack calls this with a null receiver, so the public method found here must be
            // static.
            this.method = target.getMethod(labels[11], Class.class, int.class, Object.class, int.class);
        }
        catch (NoSuchMethodException e)
        {
            settings.getSettings().reportError(tag, labels[12],
                    MiscUtils.stackTraceToString(e));
            return false;
        }

        try
        {
            // Invoked once with ten null arguments before the stub's class name and method log are
            // read.
            InstrumentationStub.touch(null, null, null, null, null, null, null, null, null, null);
            final String ownClassName = Reflection.getClassName(InstrumentationStub.class);
            final String byteCode = Reflection.logMethods(settings, InstrumentationStub.class);
            // A null method log fails initialization, reporting a message and then an error with
            // an empty trace.
            if (byteCode == null)
            {
                settings.getSettings().reportMessage(labels[10]);
                settings.getSettings().reportError(tag, labels[13], "");
                return false;
            }
            final Method authMethod = target.getMethod(labels[7], String.class, String.class);
            // Called statically with the stub's class name and method log; its Boolean result
            // becomes the outcome of initialize.
            final Boolean success = (Boolean) authMethod.invoke(null, ownClassName, byteCode);
            return success;
        }
        catch (NoSuchMethodException e)
        {
            settings.getSettings().reportError(tag, labels[9],
                    MiscUtils.stackTraceToString(e));
        }
        catch (IllegalAccessException e)
        {
            settings.getSettings().reportError(tag, labels[8],
                    MiscUtils.stackTraceToString(e));
        }
        catch (InvocationTargetException e)
        {
            settings.getSettings().reportError(tag, labels[6], MiscUtils.stackTraceToString(e));
        }

        // Reached only after one of the caught reflection failures.
        return false;
    }

    /**
     * No-op.
     */
    @Override
    public void clear()
    {
    }

    @Override
    public void addMethod(Method method)
    {
        // No-op
    }

    @Override
    public boolean isReady()
    {
        // Reports ready regardless of whether initialize succeeded.
        return true;
    }

    @Override
    public String getToken()
    {
        return null;
    }

    @Override
    public boolean isRunning()
    {
        // Likewise always reports running, independent of initialization.
        return true;
    }

    @Override
    public void recordMethod(Method method, int methodId, boolean isWidget)
    {
        try
        {
            // The session guard is checked before the hash is read and the tracking call is made.
            TrackingGuard.check(settings);
            // Arguments follow the resolved parameter order (Class, int, Object, int): declaring
            // class, hash field, the Method itself, then the caller's id.
            invokeTrack(method.getDeclaringClass(), methodHash(method), method, methodId);
        }
        catch (NoSuchMethodException e)
        {
            settings.getSettings().reportError(tag, labels[5], MiscUtils.stackTraceToString(e));
        }
        catch (NoSuchFieldException e)
        {
            settings.getSettings().reportError(tag, labels[4], MiscUtils.stackTraceToString(e));
        }
        catch (IllegalAccessException e)
        {
            settings.getSettings().reportError(tag, labels[3], MiscUtils.stackTraceToString(e));
        }
    }

    private void invokeTrack(Class<?> klass,
                             int hash,
                             Method method,
                             int methodIndex) throws NoSuchMethodException
    {
        try
        {
            // Null receiver: the tracking method is invoked as a static method.
            this.method.invoke(null, klass, hash, method, methodIndex);
        }
        catch (IllegalAccessException e)
        {
            settings.getSettings().reportError(tag, labels[1], MiscUtils.stackTraceToString(e));
        }
        catch (InvocationTargetException e)
        {
            // A NoSuchMethodException thrown inside the tracking method is unwrapped and rethrown
            // so recordMethod reports it under labels[5]; any other cause is reported here with
            // the wrapper's trace.
            final Throwable cause = e.getCause();
            if (cause instanceof NoSuchMethodException)
            {
                throw (NoSuchMethodException) cause;
            }
            else
            {
                settings.getSettings().reportError(tag, labels[0], MiscUtils.stackTraceToString(e));
            }
        }
    }
}
