/*
 * Process-wide registry that groups ApptimizeVar instances by key, with all access synchronized on
 * the class. register returns an already-registered variable with the same key and an equal
 * qualifier, where two null qualifiers count as equal; otherwise it appends the new variable and
 * returns it. getVariables hands out the backing map itself, not a copy.
 */
package com.apptimize;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VariableRegistry 
{
  private static final String variableKey;
  private static final String simpleName = VariableRegistry.class.getSimpleName();

  static 
  {
    // The log prefix is built at class load by XOR-ing each character with a value chosen by its
    // position modulo 5.
    char[] nativeStringBuffer = "".toCharArray();
    for (int keyLength = 0; keyLength < nativeStringBuffer.length; ++keyLength)
    {
      char xorKey;
      switch (keyLength % 5)
      {
      case 0:
        xorKey = 22;
        break;
      case 1:
        xorKey = 14;
        break;
      case 2:
        xorKey = 44;
        break;
      case 3:
        xorKey = 25;
        break;
      default:
        xorKey = 114;
        break;
      }
      nativeStringBuffer[keyLength] = ((char)(nativeStringBuffer[keyLength] ^ xorKey));
    }
    variableKey = new String(nativeStringBuffer).intern();
    

    // The map is created in the same static block, so it exists before any register call.
    variablesByKey = new HashMap<>();
  }
  private static final Map<String, List<ApptimizeVar<?>>> variablesByKey;
  
  @SuppressWarnings("unchecked")
  public static synchronized <T> ApptimizeVar<T> register(final ApptimizeVar<T> variable) {
    int backupFlag = BaseRecord.flags;
    
    final String varKey = VariableAccessor.getKey(variable);
    
    registerKey:
    {
      // A repeated key only logs a debug message with the key passed through
      // EventItem.rearrangeName, and its existing list is kept. A new key gets an empty list.
      if (variablesByKey.containsKey(varKey)) {
        Logger.debugForced(simpleName, variableKey + EventItem.rearrangeName(varKey));
        
        if (backupFlag == 0) {
          break registerKey;
        }
      }
      variablesByKey.put(varKey, new ArrayList<ApptimizeVar<?>>());
    }

    // Example: the key holds variables with qualifiers null and "a". Registering qualifier "a"
    // returns the second one and registering null returns the first. Registering "b" finds no
    // match and is appended.
    for (final ApptimizeVar<?> existing : variablesByKey.get(varKey)) {
      if (VariableAccessor.getQualifier(variable) == null) {
        if (VariableAccessor.getQualifier(existing) == null) {
          
          return (ApptimizeVar<T>) existing;
        }
        
      } else if (VariableAccessor.getQualifier(variable)
          .equals(VariableAccessor.getQualifier(existing))) {
        
        return (ApptimizeVar<T>) existing;
      }
      
      if (backupFlag != 0)
      {
        break; }
    }
    
    // Reached only when no variable in the list matched, so the list grows by one.
    variablesByKey.get(varKey).add(variable);
    
    return variable;
  }
  
  /**
   * Callers that change the returned map change the registry itself, outside the class lock.
   */
  public static synchronized Map<String, List<ApptimizeVar<?>>> getVariables() {
    return variablesByKey;
  }
}
