/*
 * Registers ReactNativeHttpServerModule, named ReactNativeHttpServer, as this package's one native
 * module.
 */
package syrovan.reactnative.httpserver

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.ReactApplicationContext

class ReactNativeHttpServerPackage : ReactPackage {
  override fun createNativeModules(reactContext: ReactApplicationContext) = listOf(ReactNativeHttpServerModule(reactContext))
}
