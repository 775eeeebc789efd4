/*
 * Gson-mapped image upload data with a static helper that reads a stream fully and returns its
 * bytes as single-line Base64.
 */
package com.pridetix.geocaching.intro.types;

import android.util.Base64;

import com.google.gson.annotations.SerializedName;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageData {
  @SerializedName("base64ImageData")
  public String base64ImageData = null;
  @SerializedName("FileName")
  public final String fileName = null;
  @SerializedName("FileDescription")
  public final String fileDescription = null;
  @SerializedName("FileCaption")
  public final String fileCaption = null;

  ImageData() {
  }

  /**
   * Copies the stream in 8192-byte chunks until read returns -1, then encodes everything with
   * NO_WRAP so the output has no line breaks. The caller keeps and closes the stream.
   */
  public static String encodeToBase64(InputStream inputStream) throws IOException {
    byte[] buffer = new byte[8192];
    int bytesRead;
    ByteArrayOutputStream output = new ByteArrayOutputStream();

    while ((bytesRead = inputStream.read(buffer)) != -1) {
      output.write(buffer, 0, bytesRead);
    }

    return Base64.encodeToString(output.toByteArray(), Base64.NO_WRAP);
  }
}
