/*
 * Registers ReactNativeAppModule as the one native module this package gives React Native.
 */
package syrovan.reactnative.app

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.ReactApplicationContext

class ReactNativeAppPackage : ReactPackage {
  override fun createNativeModules(reactContext: ReactApplicationContext) = listOf(ReactNativeAppModule(reactContext))
}
