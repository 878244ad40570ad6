// Stand-in for React Native's host: starting it makes the React context and the native modules
// that JS finds by name; the root view only names the main component that JS would render.
package com.facebook.react

import android.app.Activity
import android.content.Context
import android.widget.TextView

import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext

interface ReactApplication {
  val reactHost: ReactHost
}

interface ReactPackage {
  fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule>
}

object ReactNativeApplicationEntryPoint {
  // There is no native code to load on the JVM.
  fun loadReactNative(context: Context) {}
}

class ReactHost(private val context: Context, private val packages: List<ReactPackage>) {
  var currentReactContext: ReactApplicationContext? = null

  fun start() {
    if (currentReactContext != null) return
    val reactContext = ReactApplicationContext(context)
    for (reactPackage in packages) {
      for (module in reactPackage.createNativeModules(reactContext)) {
        reactContext.nativeModules[module.getName()] = module
      }
    }
    currentReactContext = reactContext
  }
}

open class ReactActivityDelegate(private val activity: Activity, val mainComponentName: String?) {
  private val reactHost: ReactHost
    get() = (activity.application as ReactApplication).reactHost

  fun onCreate() {
    reactHost.start()
    activity.setContentView(TextView(activity).apply { text = mainComponentName })
  }

  fun onResume() {
    reactHost.currentReactContext?.currentActivity = activity
  }

  fun onDestroy() {
    val reactContext = reactHost.currentReactContext
    if (reactContext?.currentActivity === activity) reactContext.currentActivity = null
  }
}
