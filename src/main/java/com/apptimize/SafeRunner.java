package com.apptimize;

public class SafeRunner {
	public static void runSafely(final String maybeFailingPart, LockedTask lockedTask) {
		runSafely(maybeFailingPart, lockedTask, true);
	}

    public static <T> T supplySafely(final String maybeFailingPart, T defaultVal, DebugFlags<T> debugFlags) {
        return supplySafely(maybeFailingPart, defaultVal, debugFlags, true);
    }
	public static void runSafely(final String maybeFailingPart, LockedTask lockedTask, boolean lockBefore) {
		runSafely(maybeFailingPart, lockedTask, strings[17], lockBefore);
	}

    public static <T> T supplySafely(final String maybeFailingPart, T defaultVal, DebugFlags<T> debugFlags, boolean lockBefore){
        try {
            try {
                if (lockBefore && Monitor.instance != null) {
                    Monitor.instance.traceMark(debugFlags);
                }

                return debugFlags.get();

            } catch (final RuntimeException e) {
                Logger2.warningThrown(maybeFailingPart, strings[16], e);
            } catch (final NoClassDefFoundError e) {
                Logger2.warningThrown(maybeFailingPart, strings[12], e);
            } catch (final NoSuchMethodError e) {
                Logger2.warning(maybeFailingPart, String.format(strings[11], strings[14]));
            } catch (final NoSuchFieldError e) {
                Logger2.warning(maybeFailingPart, String.format(strings[13], strings[8]));
            } catch (final Error e) {
                if (e.getClass().getSimpleName().equals(strings[10])) {
                    Logger2.warning(maybeFailingPart, String.format(strings[15], strings[9]));
                } else {
                    throw e;
                }
            }
        }finally {
            if (lockBefore && Monitor.instance != null) {
                Monitor.instance.popTrace();
            }
        }

        return defaultVal;
    }

    public static void runSafely(final String maybeFailingPart, LockedTask lockedTask, final String errorToLog) {
        runSafely(maybeFailingPart, lockedTask, errorToLog, true);
    }

	public static void runSafely(final String maybeFailingPart, LockedTask lockedTask, final String errorToLog, boolean lockBefore) {
		try {
			try {
				if (Monitor.instance != null) {
                    Monitor.instance.traceMark(lockedTask);
                }

				lockedTask.run();

			} catch (final RuntimeException e) {
				Logger2.warningThrown(maybeFailingPart, errorToLog, e);
			} catch (final NoClassDefFoundError e) {
				Logger2.warningThrown(maybeFailingPart, strings[1], e);
			} catch (final NoSuchMethodError e) {
				Logger2.warning(maybeFailingPart, String.format(strings[6], strings[5]));
			} catch (final NoSuchFieldError e) {
				Logger2.warning(maybeFailingPart, String.format(strings[4], strings[2]));
			} catch (final Error e) {
				if (e.getClass().getSimpleName().equals(strings[7])) {
					Logger2.warning(maybeFailingPart, String.format(strings[3], strings[0]));
				} else {
					throw e;
				}
			}
		}finally {
				if (Monitor.instance != null) {
					Monitor.instance.popTrace();
				}
		}
	}

    private static final String[] strings;

    // The strings are stored XOR-masked and unmasked once when the class loads.
    static {
        String[] encoded = {
            "\"TX,I^.",
            "/'&{c.\u0002)1'r7QM\u0010d\u000B 3!7H\u001f)*$6^A#*'l7Y",
            "\u001c\"5`\rBO%/\"iK\u007fQA9z\u000E\\M$d\n\u0007B;\u007f\u0007\u0013\t\u007f\"9%?\u001f),&%Q\u0010",
            "\u001d\u0001t\rentV\u0010}\u000F\u0015X(n\u001d\u0014\\zsKyJZ\u0014~Y\u001a\u000B\to\u000Be\u65F7v\u0005",
            "E\nv}\"}\r\u001b\u000B55*4\\J\u0016\"=50 %\b|\u0001q^'>{\u0006\u0013\u0019",
            "}_#\t7h\u000Cv\u0017^F\u007fh\u0010\nW0p\u0002OZ(i\u001aB\\(kCd",
            "L\u001f}HL\t*4A\u000Fc&oI\u000B\\}^C",
            "63(o+3\u0004=\u0017>",
            "'d\u0019DH\u007fl#Y[\\E\u0019r\u0003Ai+bAy",
            "\u000F\b\u007fu\".\u0005)\b",
            "\u0003=\u001e),;;\u001aIL@",
            "!\bc&,+\u0011JU\u007fl#YL\u0014%`>\u000Bg\u0016(|!\\M\t",
            "]\u0016|ucL\u0018$zwiL1\u0010o5\"-[\rcL\u000Ch\u001b",
            "\u001d[\u0010}&\u001f\u001b\b9{",
            "\ty}z3\u001dAQ \tay\u0011cA\u0007u #S\u0012s^",
            "\u0014z|l",
            "\u0016\u0011)1v%",
            "\u00175\u001av,}\u000E\u001f\\ka\r*X"
        };
        for (int i = 0; i < encoded.length; i++) {
            char[] chars = encoded[i].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                chars[j] ^= maskAt(j % 5);
            }
            encoded[i] = new String(chars).intern();
        }
        strings = encoded;
    }

    private static int maskAt(int position) {
        switch (position) {
            case 0:
                return 118;
            case 1:
                return 54;
            case 2:
                return 85;
            case 3:
                return 9;
            default:
                return 104;
        }
    }

}
