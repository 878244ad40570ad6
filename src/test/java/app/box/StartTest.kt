/*
 * Shared Robolectric helpers launch the app's launcher activity and reach the React context and
 * its native modules by name. The launch test checks the text shown, the current activity and the
 * order in which the modules were registered.
 */
package app.box

import android.view.ViewGroup
import android.widget.TextView
import com.facebook.react.ReactApplication
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*

val context get() = RuntimeEnvironment.getApplication()

/**
 * setup() drives create, start and resume, so the React host is started and the activity is made
 * current before any test looks.
 */
fun startApp(): MainActivity =
  Robolectric.buildActivity(MainActivity::class.java, context.packageManager.getLaunchIntentForPackage("app.box")).setup().get()

fun reactContext() = (context as ReactApplication).reactHost.currentReactContext!!

@Suppress("UNCHECKED_CAST")
fun <T> jsModule(name: String) = reactContext().nativeModules[name] as T

@RunWith(RobolectricTestRunner::class)
class StartTest {
  @Test
  fun launchShowsZyzWithTheNativeModules() {
    val activity = startApp()
    // The React host is read from this application class.
    assertTrue(context is MainApplication)
    val root = activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as TextView
    assertEquals("Zyz", root.text)
    // After resume, the React context must hold this very activity.
    assertSame(activity, reactContext().currentActivity)
    val modules = reactContext().nativeModules.keys
    println("Screen shows: ${root.text}; JS can reach: $modules")
    // BlobModule comes first because its package leads PackageList.
    assertEquals(listOf("BlobModule", "ReactNativeApp", "ReactNativeInfos", "ReactNativeHttpServer"), modules.toList())
  }
}
