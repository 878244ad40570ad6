/*
 * Declares the Java side of the ReactNativeInfos native module, an abstract TurboModule whose
 * subclass supplies five synchronous methods that return maps to JavaScript.
 */
package syrovan.reactnative.infos;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public abstract class NativeReactNativeInfosSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "ReactNativeInfos";

  public NativeReactNativeInfosSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  @Nonnull
  public String getName() {
    // JavaScript finds this module only by this exact string.
    return NAME;
  }

  @Nullable
  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract WritableMap getActiveNetworkTransport();

  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract WritableMap getCarrierInfo();

  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract WritableMap getDeviceInfo();

  /**
   * Both the returned map and the package_ argument may be null, as with the network transport map
   * above.
   */
  @Nullable
  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract WritableMap getPackageInfo(@Nullable String package_);

  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract WritableMap getStorageInfo();
}
