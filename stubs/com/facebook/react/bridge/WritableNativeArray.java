// Stand-in for React Native: an array handed to the JS.
package com.facebook.react.bridge;

import java.util.ArrayList;

/**
 * Equals a List here, unlike React Native's.
 */
public class WritableNativeArray extends ArrayList<Object> {
  public void pushString(String value) {
    add(value);
  }
}
