// Stand-in for React Native: marks a method that the JS may call.
package com.facebook.react.bridge;

/**
 * Unlike React Native's, this annotation is not kept at runtime.
 */
public @interface ReactMethod {
  boolean isBlockingSynchronousMethod() default false;
}
