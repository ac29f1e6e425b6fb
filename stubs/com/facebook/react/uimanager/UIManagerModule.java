// Stand-in for React Native: holds the rendered views by tag.
package com.facebook.react.uimanager;

import android.view.View;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

import java.util.ArrayList;
import java.util.List;

public class UIManagerModule extends ReactContextBaseJavaModule {
  private final List<View> views = new ArrayList<>();

  public UIManagerModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return "UIManager";
  }

  // Registers a rendered view, as React Native does, and returns its tag.
  public int addRootView(View view) {
    views.add(view);
    return views.size();
  }

  public View resolveView(int tag) {
    return views.get(tag - 1);
  }
}
