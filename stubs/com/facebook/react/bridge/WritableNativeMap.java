// Stand-in for React Native: a map handed to the JS.
package com.facebook.react.bridge;

import java.util.HashMap;

/**
 * Equals a Map here, unlike React Native's.
 */
public class WritableNativeMap extends HashMap<String, Object> implements WritableMap {
  @Override
  public void putString(String key, String value) {
    put(key, value);
  }

  @Override
  public void putInt(String key, int value) {
    put(key, value);
  }
}
