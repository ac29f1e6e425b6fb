// Stand-in for React Native: a view manager.
package com.facebook.react.uimanager;

public abstract class ViewManager {
}
