// Stand-in for React Native: names a module class.
package com.facebook.react.module.annotations;

public @interface ReactModule {
  String name();
}
