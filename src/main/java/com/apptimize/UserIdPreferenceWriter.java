/*
 * PreferenceEditor that puts one user ID string under a fixed key into the editor it is given. It
 * never commits or applies the editor, so the caller must.
 */
package com.apptimize;

import android.content.SharedPreferences;

final class UserIdPreferenceWriter
  implements PreferenceEditor
{
  private static final String userIdKey;
  final String userId;

  static
  {
    // The key text is built at class load by XOR-ing each character with a value chosen by its
    // position modulo 5, and is then interned.
    char[] nativeStringBuffer = "".toCharArray();

    for( int idx = 0; idx < nativeStringBuffer.length; ++idx )
    {
      char xorKey;
      switch( idx % 5 )
      {
        case 0: xorKey = 21; break;
        case 1: xorKey = 117; break;
        case 2: xorKey = 115; break;
        case 3: xorKey = 75; break;
        default: xorKey = 98; break;
      }

      nativeStringBuffer[idx] = (char)(nativeStringBuffer[idx] ^ xorKey);
    }

    userIdKey = new String( nativeStringBuffer ).intern();
  }


  UserIdPreferenceWriter( String userId )
  {
    this.userId = userId;
  }


  @Override
  public void write( SharedPreferences storage, SharedPreferences.Editor writer  )
  {
    // A null userId is passed through as is; SharedPreferences.Editor treats a null string value
    // as removing the key.
    writer.putString( userIdKey, this.userId );
  }
}
