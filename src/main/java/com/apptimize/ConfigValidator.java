/*
 * Holds the SDK's collaborators (experiment store, event tracker, session, context, two databases,
 * options) and routes public calls to them, while static helpers read and check settings from a
 * Properties object. Startup flushes both databases with disk writes allowed, registers the
 * context, and then removes stale config files and the cache directory. Event, attribute and
 * trigger writes update the experiment store first and then ask the tracker, when one is set, to
 * send keys. Variable reads check the remote definition against the local one and fall back to the
 * local default on any mismatch. Tests run by reflectively calling a public no-argument method
 * named by a variable's value, with the baseline method as the fallback.
 */
package com.apptimize;

import android.content.Context;
import android.os.StrictMode;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class ConfigValidator
{

	/**
	 * Filled once when the class loads, before any static method can run. Log messages, property
	 * keys and method names are read from it only by index, so inserting or reordering entries
	 * changes which key or message each method uses.
	 */
	private static final String[] strings;

	static
	{
		// Each entry is produced once by decode and interned. Methods below depend only on
		// positions, for example entry 30 as the starting method name in invokeTestMethod.
		strings = new String[]{
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars(""))
		};
	}

	private static final String logTag = ConfigValidator.class.getSimpleName();

	private final ExperimentManager2 experimentStore;
	private final EventTracker flushHandler;

	public static String defaultName = decode(toChars(""));


	private final Session2 configHolder;

	private final Context context;
	private final String appKey;
	private final Properties properties;
	private final Database primaryStorage;
	private final Database secondaryStorage;
	private final ApptimizeOptions options;


	private final boolean enabled;


	/**
	 * Stores every reference as given, with no null checks. The tracker may therefore be null,
	 * which is why each sending method tests it before use.
	 */
	public ConfigValidator(final ExperimentManager2 experimentStore, final EventTracker flushHandler, final Session2 configHolder, final Context context, final String appKey, final Database primaryStorage, final Database secondaryStorage, final ApptimizeOptions optionsSet, final Properties properties, final boolean enabled)
	{
		this.experimentStore = experimentStore;
		this.flushHandler = flushHandler;

		this.configHolder = configHolder;


		this.context = context;
		this.appKey = appKey;
		this.properties = properties;
		this.primaryStorage = primaryStorage;
		this.secondaryStorage = secondaryStorage;
		this.options = optionsSet;


		this.enabled = enabled;

		if (Session2.RELEASE != 0)
		{
			SessionFlags.toggled = !SessionFlags.toggled;
		}

	}

	/**
	 * Delegates to the static startSdk with this instance's fields, so the instance path and the
	 * static path share one startup sequence.
	 */
	public void initialize()
	{
		startSdk(this.primaryStorage, this.secondaryStorage, this.context, this.configHolder);
	}

	/**
	 * Both storages are flushed before the context is registered and before any files are deleted.
	 * The stale-file cleanup runs before the whole cache directory for the context is removed
	 * recursively.
	 */
	public static void startSdk(Database primaryStorage, Database secondaryStorage, Context context, Session2 configHolder)
	{
		flushStorages(primaryStorage, secondaryStorage);
		ContextHolder.getInstance().setContext(context);

		ConfigCache.deleteStaleFiles(context, configHolder);

		MiscUtils.deleteRecursively(ContextUtils.cacheDirectory(context));
	}

	/**
	 * allowThreadDiskWrites relaxes StrictMode for the current thread and returns the previous
	 * policy, so flushing on the main thread raises no disk-write violation. The finally block
	 * restores that policy even if a flush throws. If the primary flush throws, the secondary
	 * store is not flushed.
	 */
	public static void flushStorages(final Database primaryStorage, final Database secondaryStorage)
	{
		StrictMode.ThreadPolicy oldPolicy = StrictMode.allowThreadDiskWrites();
		try
		{
			primaryStorage.getStore().flush();
			secondaryStorage.getStore().flush();
		}
		finally
		{
			StrictMode.setThreadPolicy(oldPolicy);
		}
	}

	public ExperimentManager2 getExperimentStore()
	{
		return experimentStore;

	}

	public ServiceBridge getConfig()
	{
		return configHolder.getStore();
	}


	public boolean isEnabled()
	{
		return enabled;
	}

	public ApptimizeOptions getOptions()
	{
		return options;
	}

	public Context getContext()
	{
		return context;
	}

	public EventTracker getFlushHandler()
	{
		return this.flushHandler;
	}

	public String getAppKey()
	{
		return appKey;
	}

	public Properties getProperties()
	{
		return properties;
	}


	/**
	 * Returns null when the key is absent, as Properties.getProperty does.
	 */
	public static String readApiKey(Properties properties)
	{
		return properties.getProperty(strings[60]);
	}

	/**
	 * A directly given value is returned unchanged. Otherwise the value is mapped through
	 * modeDefaults by lookupDefault, which can throw for an unknown value.
	 */
	public static String readPlatform(Properties properties)
	{
		if (properties.containsKey(strings[57]))
		{
			return properties.getProperty(strings[58]);
		}

		return lookupDefault(properties, strings[56], modeDefaults);
	}

	public static String readEnvironment(Properties properties)
	{
		if (properties.containsKey(strings[70]))
		{
			return properties.getProperty(strings[72]);
		}

		return lookupDefault(properties, strings[71], optionDefaults);
	}

	public static String readRegion(Properties properties)
	{
		if (properties.containsKey(strings[62]))
		{
			return properties.getProperty(strings[63]);
		}

		return lookupDefault(properties, strings[64], variantDefaults);
	}

	/**
	 * Maps a property value to a fixed default. If the key is absent, it returns null. If the key
	 * is set to a value found in the map, for example "x" with the map holding "x" -> "y", it
	 * returns "y". Any other value throws an exception whose message contains both the key and the
	 * value.
	 */
	private static String lookupDefault(Properties properties, String key, Map<String, String> defaults)
	{
		if (properties.containsKey(key))
		{
			String value = properties.getProperty(key);
			if (!defaults.containsKey(value))
			{
				throw new ApptimizeException(strings[49] + key + strings[48] + value);
			}
			return defaults.get(value);
		}
		return null;
	}

	/**
	 * Three-state result: null when the key is absent, otherwise Boolean.valueOf. That gives true
	 * only for "true" in any letter case, so "yes" or "1" yield false.
	 */
	public static Boolean readOptionalFlag(Properties properties)
	{
		String flagString = properties.getProperty(strings[59]);
		if (flagString != null)
		{
			return Boolean.valueOf(flagString);
		}
		return null;
	}

	/**
	 * Like readOptionalFlag, but an absent key reads as false instead of null.
	 */
	public static boolean readLoggingFlag(Properties properties)
	{
		String flagString = properties.getProperty(strings[61]);
		if (flagString != null)
		{
			return Boolean.valueOf(flagString);
		}
		return false;
	}

	public static boolean readBooleanFlag(Properties properties)
	{
		String flagString = properties.getProperty(strings[3]);
		if (flagString != null)
		{
			return Boolean.valueOf(flagString);
		}
		return false;
	}

	/**
	 * Gives no interval at all unless a region resolves, and readRegion itself can throw for an
	 * unknown region value.
	 */
	public static Long readRefreshInterval(Properties properties)
	{
		if (readRegion(properties) == null)
		{
			return null;
		}

		// The value is in milliseconds. "500" or "-5" becomes 3000 with a warning, "5000" stays
		// 5000, and non-numeric or out-of-range text such as "abc" throws.
		String refreshIntervalString = properties.getProperty(strings[1]);
		if (refreshIntervalString != null)
		{
			try
			{
				Long result = Long.parseLong(refreshIntervalString);
				if (result == null)
				{
					return null;
				}
				//raise intervals under 3 seconds to 3 seconds
				if (result < 3000L)
				{
					result = 3000L;
					Logger.warning(logTag, strings[2]);
				}
				return result;
			}
			catch (NumberFormatException e)
			{
				throw new ApptimizeException(strings[0]);
			}
		}
		return null;
	}

	/**
	 * Same rules as readRefreshInterval: requires a region, raises values below 3000 ms to 3000,
	 * and throws on unparsable text. Only the key and messages differ.
	 */
	public static Long readPollingInterval(Properties properties)
	{
		if (readRegion(properties) == null)
		{
			return null;
		}
		String pollingIntervalString = properties.getProperty(strings[67]);
		if (pollingIntervalString != null)
		{
			try
			{
				Long result = Long.parseLong(pollingIntervalString);
				if (result == null)
				{
					return null;
				}
				//raise intervals under 3 seconds to 3 seconds
				if (result < 3000L)
				{
					result = 3000L;
					Logger.warning(logTag, strings[68]);
				}
				return result;
			}
			catch (NumberFormatException e)
			{
				throw new ApptimizeException(strings[69]);
			}
		}
		return null;
	}

	/**
	 * Trims every property value and rejects keys that are not allowed.
	 */
	public static void validateProperties(Properties properties)
	{
		// propertyNames also enumerates keys that come from the Properties' defaults.
		Enumeration<?> names = properties.propertyNames();
		while (names.hasMoreElements())
		{
			String key = (String) names.nextElement();
			String value = properties.getProperty(key);
			// Stops at the first key that is not allowed or that has no string value. Keys handled
			// before that point stay trimmed, so a failed validation can leave the object partly
			// modified.
			if (value != null && allowedKeys.contains(key))
			{
				properties.setProperty(key, value.trim());
				if (Session2.RELEASE != 0)
				{
					return;
				}
				continue;
			}
			throw new ApptimizeException(strings[73] + key);
		}
	}


	/**
	 * List of property keys that are allowed to appear in the configuration
	 */
	final static Set<String> allowedKeys;

	/**
	 * Nine allowed keys, wrapped as unmodifiable so the set cannot change after class load.
	 * validateProperties reads it only after this block has run, because static initialization
	 * completes first.
	 */
	static
	{
		Set<String> ks = new HashSet<String>();
		ks.add(decode(toChars("")));
		ks.add(decode(toChars("")));
		ks.add(decode(toChars("")));
		ks.add(decode(toChars("")));
		ks.add(decode(toChars("")));
		ks.add(decode(toChars("")));
		ks.add(decode(toChars("")));
		ks.add(decode(toChars("")));
		ks.add(decode(toChars("")));
		allowedKeys = Collections.unmodifiableSet(ks);
	}

	//-------------

	final static Map<String, String> modeDefaults;
	final static Map<String, String> optionDefaults;
	final static Map<String, String> variantDefaults;

	/**
	 * Each map holds two value-to-default pairs. readPlatform uses modeDefaults, readEnvironment
	 * uses optionDefaults and readRegion uses variantDefaults, so swapping assignments here
	 * changes which property accepts which values.
	 */
	static
	{
		HashMap<String, String> m = new HashMap<String, String>();

		m.put(decode(toChars("")), decode(toChars("")));
		m.put(decode(toChars("")), decode(toChars("")));

		modeDefaults = Collections.unmodifiableMap(m);
		m = new HashMap<String, String>();
		m.put(decode(toChars("")), decode(toChars("")));
		m.put(decode(toChars("")), decode(toChars("")));

		variantDefaults = Collections.unmodifiableMap(m);
		m = new HashMap<String, String>();
		m.put(decode(toChars("")), decode(toChars("")));
		m.put(decode(toChars("")), decode(toChars("")));

		optionDefaults = Collections.unmodifiableMap(m);

	}


	/**
	 * Logs a placeholder text when userId is null. The id is enqueued for the context before the
	 * experiment store takes it.
	 */
	public void setUserId(final String userId)
	{
		Monitor.log(strings[66] + ((userId == null) ? strings[65] : userId));
		AppUtils.enqueueEvent(this.context, userId);


		this.experimentStore.setUserId(userId);

	}

	/**
	 * Store first, then send. The tracker is optional, so events still reach the store when no
	 * tracker was supplied.
	 */
	public void recordEvent(EventType type)
	{

		this.experimentStore.handleTriggerType(type);
		EventTracker flushHandler = this.getFlushHandler();
		if (flushHandler != null)
		{
			flushHandler.sendKeys();
		}
	}


	public void removeUser(String id)
	{
		this.experimentStore.logEvent(id);
	}


	@SuppressWarnings("unchecked")
	public Map<Long, Map<String, Object>> getEventHistory()
	{

		return this.experimentStore.getEnrollments();
	}


	public void setValue(EventType eventType, String key, Object value)
	{
		this.experimentStore.setAttribute(eventType, key, value);
		EventTracker flushHandler = getFlushHandler();
		if (flushHandler != null)
		{
			flushHandler.sendKeys();
		}
	}

	public void setAttributes(Map<String, Object> attributes)
	{
		this.experimentStore.handleAttributeChange(attributes);
		EventTracker flushHandler = getFlushHandler();
		if (flushHandler != null)
		{
			flushHandler.sendKeys();
		}
	}

	public void setExperimentValues(EventType eventType, Map<String, Object> data)
	{
		this.experimentStore.handleTrigger(eventType, data);
		EventTracker flushHandler = getFlushHandler();
		if (flushHandler != null)
		{
			flushHandler.sendKeys();
		}


	}

	public void setNumericAttribute(String key, double value)
	{
		this.experimentStore.setMetric(key, value);
	}

	public void recordNumber(String key, double value)
	{
		this.experimentStore.logMetric(key, value);
	}

	public Object getValue(EventType type, String key)
	{
		return this.experimentStore.getAttribute(type, key);
	}

	public Object getSetting(String key)
	{
		return this.getValue(EventType.SETTING, key);
	}

	/**
	 * Copies the attributes so the store receives its own map. A null map throws
	 * NullPointerException from the HashMap constructor.
	 */
	public void recordEventWithProperties(String key, EventData value, Map<String, Object> attributes)
	{
		Map<String, Object> attrcopy = new HashMap(attributes);
		this.experimentStore.trackAction(key, value, attrcopy);
	}

	public Map<String, ApptimizeTestInfo> getTestInfos()
	{
		return this.experimentStore.getTestInfos();
	}

	public void addExperimentRunListener(Apptimize.OnExperimentRunListener listener)
	{
		this.experimentStore.setExperimentRunListener(listener);
	}

	public void addTestRunListener(Apptimize.OnTestRunListener listener)
	{
		this.experimentStore.setTestRunListener(listener);
	}

	public void addEnrollmentListener(Apptimize.OnTestEnrollmentChangedListener listener)
	{
		this.experimentStore.setEnrollmentListener(listener);
	}

	public void addExperimentsProcessedListener(Apptimize.OnExperimentsProcessedListener listener)
	{
		this.experimentStore.addProcessedListener(listener);
	}

	public void removeExperimentsProcessedListener(Apptimize.OnExperimentsProcessedListener listener)
	{
		this.experimentStore.removeProcessedListener(listener);
	}


	public Map<String, Object> getExperimentValues(EventType eventType)
	{
		return this.experimentStore.getTriggerAttributes(eventType);
	}


	/**
	 * Returns the experiment store's user id.
	 */
	public String getVersion()
	{
		return this.experimentStore.getUserId();
	}

	public String getStoreIdentifier()
	{
		return this.experimentStore.getIdentifier();
	}


	/**
	 * Each rejected check returns the local default and skips activation. Only a variable that
	 * passes every check activates its test.
	 */
	public <T> T getVariableValue(ApptimizeVar<T> var)
	{
		T defaultValue = VariableAccessor.getDefaultValue(var);
		String variableName = VariableAccessor.getKey(var);
		Action variable = this.experimentStore.getVariable(variableName);
		// An unknown variable is logged at debug level only and is not reported as an error.
		if (variable == null)
		{
			Logger.debugForced(logTag, strings[8] + Jsonable.rearrangeName(variableName) + strings[9]);
			return defaultValue;
		}

		// A type mismatch is logged and reported to the session settings as an error.
		if (!variable.getType().equals(VariableAccessor.getExpectedValue(var)))
		{
			Logger.error(logTag, strings[11] + Jsonable.rearrangeName(variableName) + strings[12] + variable.getType() + strings[10]);
			configHolder.getSettings().report(Analytics.ERROR);
			return defaultValue;
		}
		String defaultStringValue = VariableAccessor.getStringValue(var);

		// This check applies only when the local variable carries a string value. The remote
		// variable must then be a StringExperiment with an equal string. For example, local "a"
		// against remote "b" returns the default, and so does a remote variable of any other
		// class.
		if (defaultStringValue != null)
		{
			if (variable instanceof StringExperiment)
			{
				String remoteStringDefaultValue = ((StringExperiment) variable).getStringValue();
				if (!defaultStringValue.equals(remoteStringDefaultValue))
				{
					Logger.error(logTag, strings[13] + Jsonable.rearrangeName(variableName) + strings[4] + remoteStringDefaultValue + strings[14]);
					configHolder.getSettings().report(Analytics.ERROR);
					return defaultValue;
				}
			}
			else
			{
				Logger.error(logTag, strings[5] + Jsonable.rearrangeName(variableName) + strings[15]);
				configHolder.getSettings().report(Analytics.ERROR);
				return defaultValue;
			}
		}

		this.experimentStore.activateTest(variableName);

		T value;
		// An overridden variable yields the local default only when RELEASE is 0. Otherwise the
		// remote value is returned.
		if (variable.isOverridden() && Session2.RELEASE == 0)
		{
			value = defaultValue;
		}
		else
		{
			value = (T) variable.getValue();
		}

		Logger.infoForced(logTag, strings[7] + Jsonable.rearrangeName(variableName) + strings[6] + value + "");
		return value;
	}


	/**
	 * The variable name is entry 51 joined with the test name. If the lookup throws, baseline
	 * runs, and any RuntimeException from baseline is returned rather than thrown.
	 */
	public RuntimeException runTest(String testName, ApptimizeTest test)
	{
		StringAction testVariable = null;
		try
		{
			String variableName = Jsonable.concat3(strings[51], null, testName);
			Action variable = this.experimentStore.getVariable(variableName);
			if (variable == null)
			{
				Logger.debugForced(logTag, strings[55] + testName + strings[53]);
			}
			if (variable != null || Session2.RELEASE != 0)
			{
				if (variable instanceof StringAction)
				{
					testVariable = (StringAction) variable;
				}
				else
				{
					Logger.infoForced(logTag, strings[54] + testName + strings[52]);
				}
			}
		}
		catch (Exception e)
		{
			Logger.logException(logTag, strings[50], e);
			try
			{
				test.baseline();
				return null;
			}
			catch (RuntimeException baselineException)
			{
				return baselineException;
			}
		}

		// A null testVariable makes invokeTestMethod fall back to entry 30 as the method name.
		return invokeTestMethod(test, testVariable, testName, experimentStore);
	}


	/**
	 * Wraps the given value in a new StringAction so the method it names runs as if it had been
	 * supplied remotely. Passing the store means the test is activated too.
	 */
	public RuntimeException runTestByName(final ApptimizeTest test, String testName, String value)
	{
		StringAction variable = null;
		variable = new StringAction(testName, value, false, null, null);

		return invokeTestMethod(test, variable, testName, experimentStore);
	}

	/**
	 * Returns null when the test method ran, or when baseline ran after a lookup or access
	 * failure. Returns a RuntimeException when the test method threw one, or when one escaped
	 * anywhere in this method, including from baseline or activation. Nothing is rethrown; the
	 * caller decides what to do with the result.
	 */
	public static RuntimeException invokeTestMethod(final ApptimizeTest test, StringAction testVariable, String testName, final ExperimentManager2 experimentStore)
	{

		String methodName = strings[30];
		try
		{
			if (testVariable != null)
			{
				methodName = testVariable.getRawValue();
			}

			Method m;
			try
			{
				// getMethod finds only public methods with no parameters, inherited ones included.
				m = test.getClass().getMethod(methodName);
			}
			catch (NoSuchMethodException ne)
			{
				String backup;
				String reportedName;
				// Only one retry is made. If the name contains entry 24, entry 21 is replaced with
				// entry 19, and the error reports the original name. If it contains entry 25,
				// entry 33 is replaced with entry 43, and the error reports the rewritten name.
				if (methodName.contains(strings[24]))
				{
					backup = methodName.replace(strings[21], strings[19]);
					reportedName = methodName;
				}
				else if (methodName.contains(strings[25]))
				{
					backup = methodName.replace(strings[33], strings[43]);
					reportedName = backup;
				}
				else
				{
					reportedName = methodName;
					backup = null;
				}

				m = null;
				if (backup != null)
				{
					try
					{
						m = test.getClass().getMethod(backup);
						methodName = backup;
					}
					catch (NoSuchMethodException ne2)
					{
						m = null;

					}

				}
				// When neither name resolves, the error is logged, baseline runs and null is
				// returned.
				if (m == null)
				{
					Logger.error(logTag, strings[37] + reportedName + strings[32] + testName + strings[16]);
					methodName = strings[26];
					test.baseline();
					return null;
				}
			}

			if (testVariable != null)
			{
				Logger.infoForced(logTag, strings[44] + testName + strings[40] + methodName + strings[38]);
			}

			// A method declaring any exception type that is not a RuntimeException, an Error
			// subclass included, is never invoked; baseline runs instead.
			for (Class<?> c : m.getExceptionTypes())
			{
				if (!RuntimeException.class.isAssignableFrom(c))
				{
					Logger.error(logTag, strings[46] + methodName + strings[18] + testName + strings[27]);
					methodName = strings[47];
					test.baseline();
					return null;
				}
				if (Session2.RELEASE != 0)
				{
					break;
				}
			}
			// Activation needs both a variable and a store, so the fallback name path never
			// activates. It happens before the call, so a test that throws is still counted as
			// activated.
			if (testVariable != null && experimentStore != null)
			{
				experimentStore.activateTest(Jsonable.concat3(strings[17], null, testName));
			}
			try
			{
				m.invoke(test);
				return null;
			}
			catch (IllegalAccessException e)
			{
				Logger.errorThrown(logTag, strings[28] + methodName + strings[34] + testName + strings[20], e);
				methodName = strings[23];
				test.baseline();
				return null;
			}
			catch (InvocationTargetException e)
			{
				// The test's own RuntimeException is returned so the caller can rethrow it. Any
				// other cause, such as an Error, is logged and swallowed: null is returned and
				// baseline does not run.
				if (e.getCause() instanceof RuntimeException)
				{
					Logger.errorThrown(logTag, strings[41] + methodName + strings[35] + testName + strings[42], e);
					return (RuntimeException) e.getCause();
				}
				else
				{
					Logger.errorThrown(logTag, strings[29] + methodName + strings[39] + testName + strings[45], e);
					return null;
				}
			}
		}
		catch (RuntimeException e)
		{
			// The message uses whatever methodName was last assigned, which may be a rewritten or
			// fallback name.
			Logger.errorThrown(logTag, strings[22] + methodName + strings[31] + testName + strings[36], e);
			return e;
		}

	}

	/**
	 * Works in place on the given array, XOR-ing each char with a key chosen by index % 5. For
	 * example, index 7 gives 7 % 5 = 2 and key 105. Interning lets equal results share one String
	 * instance.
	 */
	private static String decode(char[] chars)
	{
		for (int index = 0; index < chars.length; index++)
		{
			int key;
			switch (index % 5)
			{
				case 0:
					key = 18;
					break;
				case 1:
					key = 33;
					break;
				case 2:
					key = 105;
					break;
				case 3:
					key = 19;
					break;
				default:
					key = 2;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * toCharArray returns a fresh array, so decode's in-place changes never touch the source
	 * string. Arrays of two or more chars are returned as they are. A one-char array has its char
	 * XOR-ed with 2 before decode applies its own key.
	 */
	private static char[] toChars(String s)
	{
		char[] chars = s.toCharArray();
		int length;
		do
		{
			length = chars.length;
			if (length >= 2)
			{
				return chars;
			}
		}
		while (length == 0);
		chars[0] = (char) (2 ^ chars[0]);
		return chars;
	}

}
