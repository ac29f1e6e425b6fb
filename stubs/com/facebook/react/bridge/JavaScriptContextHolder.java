// Stand-in for React Native: the JS runtime's handle, 0 as no JS engine runs here.
package com.facebook.react.bridge;

public class JavaScriptContextHolder {
  public long get() {
    return 0;
  }
}
