/*
 * Appends query parameters to an Android Uri.Builder only when they carry a value, so null or
 * empty strings and lists and zero ints are skipped.
 */
package com.velmenix.pulse;

import android.net.Uri;

import java.util.List;

public final class UriQueryParams {
  public static void appendParam(Uri.Builder builder, String name, String value) {
    if (value != null && value.length() > 0) {
      builder.appendQueryParameter(name, value);
    }
  }
  public static void appendListParam(Uri.Builder builder, String name, List values) {
    if (values != null && values.size() > 0) {
      StringBuilder builderList = new StringBuilder();
      // A comma follows every item but the last, so the list [a, b, c] yields "a,b,c".
      int last = values.size() - 1;
      int pos = 0;
      for (Object value : values) {
        builderList.append(value);
        if (pos < last) { //comma separated list
          builderList.append(",");
          pos++;
        }
      }
      appendParam(builder, name, builderList.toString());
    }
  }
  public static void appendIntParam(Uri.Builder builder, String name, int value) {
    // Zero counts as unset, so a real value of 0 is never sent.
    if (value != 0) {
      builder.appendQueryParameter(name, String.valueOf(value));
    }
  }
}
