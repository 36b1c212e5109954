/*
 * Reads the platform SDK level once, by reflection, when the class loads.
 */
package com.quatenia.studio;

public abstract class SdkVersion {

  public static final Integer sdkInt;

  static {
    Integer result;
    Integer value;
    try {
      Object field = Class.forName("android.os.Build$VERSION").getField("SDK_INT").get(null);
      if (field instanceof Integer) {
        value = (Integer) field;
      } else {
        value = null;
      }
    } catch (Throwable e) {
      value = null;
    }
    // Stays null when the lookup throws, gives a non-Integer or gives a value of 0 or less.
    if (value != null && value.intValue() > 0) {
      result = value;
    } else {
      result = null;
    }
    sdkInt = result;
  }
}
