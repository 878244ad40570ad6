// Stand-in for React Native's bridge: the JS side is whoever holds the React context; it finds
// native modules by name, reads maps as plain maps and listens for events by name.
package com.facebook.react.bridge

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Handler
import android.os.Looper
import java.lang.reflect.Proxy

interface NativeModule {
  fun getName(): String
}

interface JavaScriptModule

abstract class ReactContextBaseJavaModule(val reactApplicationContext: ReactApplicationContext) : NativeModule

annotation class ReactMethod(val isBlockingSynchronousMethod: Boolean = false)

class ReactApplicationContext(base: Context) : ContextWrapper(base) {
  var currentActivity: Activity? = null
  val nativeModules = LinkedHashMap<String, NativeModule>()
  val jsListeners = HashMap<String, (Any?) -> Unit>()

  fun <T : NativeModule> getNativeModule(moduleInterface: Class<T>): T? =
    nativeModules.values.filterIsInstance(moduleInterface).firstOrNull()

  // A call on a JS module, emit(name, data), reaches the JS listener for that name.
  fun <T : JavaScriptModule> getJSModule(jsInterface: Class<T>): T =
    jsInterface.cast(Proxy.newProxyInstance(jsInterface.classLoader, arrayOf(jsInterface)) { _, _, args ->
      jsListeners[args[0]]?.invoke(args[1])
    })
}

object UiThreadUtil {
  fun runOnUiThread(runnable: Runnable) {
    Handler(Looper.getMainLooper()).post(runnable)
  }
}

object Arguments {
  fun createMap() = WritableMap()
}

class WritableMap : HashMap<String, Any?>() {
  fun putString(key: String, value: String?) = put(key, value)
  fun putMap(key: String, value: WritableMap?) = put(key, value)
  fun putBoolean(key: String, value: Boolean) = put(key, value)
  fun putInt(key: String, value: Int) = put(key, value)
  fun putDouble(key: String, value: Double) = put(key, value)
}
