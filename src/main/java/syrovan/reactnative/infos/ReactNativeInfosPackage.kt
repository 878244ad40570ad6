/*
 * Registers ReactNativeInfosModule, named ReactNativeInfos, as this package's one native module.
 */
package syrovan.reactnative.infos

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.ReactApplicationContext

class ReactNativeInfosPackage : ReactPackage {
  override fun createNativeModules(reactContext: ReactApplicationContext) = listOf(ReactNativeInfosModule(reactContext))
}
