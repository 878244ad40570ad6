/*
 * Declares the Java side of the ReactNativeApp native module as an abstract TurboModule, whose
 * concrete subclass supplies every method body. Methods flagged as blocking synchronous return
 * their value directly to the JavaScript call. The void methods are dispatched asynchronously and
 * give JavaScript no result.
 */
package syrovan.reactnative.app;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public abstract class NativeReactNativeAppSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "ReactNativeApp";

  public NativeReactNativeAppSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  @Nonnull
  public String getName() {
    // React Native registers the module under this string, so JavaScript must request exactly
    // ReactNativeApp, and changing NAME breaks that lookup.
    return NAME;
  }

  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract boolean addPinShortcut(String uri, String icon, String name, boolean duplicate);

  @ReactMethod
  public abstract void deletePinShortcut(String uri, String name, boolean duplicate);

  @ReactMethod
  public abstract void exitApp();

  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract double getFloatFromSettingsSecure(String key, double _default);

  /**
   * Results and defaults are typed double because the bridge carries JavaScript numbers as double,
   * so the subclass must convert to and from the int, long or float it reads.
   */
  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract double getIntFromSettingsSecure(String key, double _default);

  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract double getLongFromSettingsSecure(String key, double _default);

  @Nullable
  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract String getStringFromSettingsSecure(String key);

  @Nullable
  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract String getUriForFromSettingsSecure(String key);

  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract boolean isRequestPinShortcutSupported();

  @ReactMethod
  public abstract void keepScreenOn(boolean enable);

  @ReactMethod
  public abstract void moveTaskToBack();

  @ReactMethod
  public abstract void restartActivity();

  @ReactMethod
  public abstract void restartApp();
}
