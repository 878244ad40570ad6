/*
 * Robolectric tests for ReactNativeAppModule; each test starts the app and takes the module by
 * name. Calls that act on the activity or window are followed by idling the main looper before the
 * activity, window flags or broadcasts are checked. Exit paths are detected by refusing
 * System.exit. Pin shortcuts are checked through the launcher broadcasts they send.
 */
package syrovan.reactnative.app

import android.content.Intent
import android.content.Intent.*
import android.content.pm.ShortcutManager
import android.graphics.Bitmap
import android.graphics.Bitmap.CompressFormat.PNG
import android.graphics.Bitmap.Config.ARGB_8888
import android.os.Looper
import android.provider.Settings.Secure
import android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
import app.box.*
import java.io.File
import java.security.Permission
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
class ReactNativeAppModuleTest {
  private lateinit var activity: MainActivity
  private lateinit var app: ReactNativeAppModule

  @Before
  fun start() {
    activity = startApp()
    app = jsModule("ReactNativeApp")
  }

  /**
   * Robolectric's paused main looper runs queued work only when idled here.
   */
  private fun idle() = shadowOf(Looper.getMainLooper()).idle()

  /** Runs the posted work with System.exit refused, and checks that it asked to exit. */
  private fun idleUntilExit() {
    // Refusing exit makes System.exit throw a SecurityException out of idle. The empty
    // checkPermission lets every other check pass, including the one that puts the default manager
    // back.
    System.setSecurityManager(object : SecurityManager() {
      override fun checkExit(status: Int) = throw SecurityException()
      override fun checkPermission(perm: Permission) {}
    })
    try {
      assertThrows(SecurityException::class.java) { idle() }
    } finally {
      // Restoring in finally keeps a failed assertion from leaving exit blocked for later tests.
      System.setSecurityManager(null)
    }
  }

  private fun lastShortcutBroadcast(action: String, duplicate: Boolean): Intent {
    // Only the newest broadcast is checked.
    val intent = shadowOf(context).broadcastIntents.last()
    assertEquals("com.android.launcher.action.$action", intent.action)
    // The fallback is the opposite of the expected value, so a missing extra fails whichever value
    // is expected.
    assertEquals(duplicate, intent.getBooleanExtra("duplicate", !duplicate))
    assertEquals("Home", intent.getStringExtra(EXTRA_SHORTCUT_NAME))
    assertEquals("box://home", intent.getParcelableExtra(EXTRA_SHORTCUT_INTENT, Intent::class.java)!!.dataString)
    return intent
  }

  @Test
  fun exitApp() {
    app.exitApp()
    // The test passes only if idling reaches System.exit and the activity is also finishing.
    idleUntilExit()
    assertTrue(activity.isFinishing)
  }

  @Test
  fun restartApp() {
    app.restartApp()
    idleUntilExit()
    assertTrue(activity.isFinishing)
    // A launcher-category activity must also have been started.
    assertTrue(shadowOf(activity).nextStartedActivity.hasCategory(CATEGORY_LAUNCHER))
  }

  @Test
  fun restartActivity() {
    app.restartActivity()
    idle()
    assertTrue(activity.isFinishing)
    // filterEquals compares action, data, type, class and categories, not extras.
    assertTrue(shadowOf(activity).nextStartedActivity.filterEquals(activity.intent))
  }

  @Test
  fun moveTaskToBack() {
    app.moveTaskToBack()
    idle()
    assertTrue(shadowOf(activity).isTaskMovedToBack)
  }

  @Test
  fun keepScreenOn() {
    app.keepScreenOn(true)
    idle()
    // A nonzero result after the AND means FLAG_KEEP_SCREEN_ON is set.
    assertNotEquals(0, activity.window.attributes.flags and FLAG_KEEP_SCREEN_ON)
    app.keepScreenOn(false)
    idle()
    assertEquals(0, activity.window.attributes.flags and FLAG_KEEP_SCREEN_ON)
  }

  @Test
  fun isRequestPinShortcutSupported() {
    // Forcing the unsupported case shows the answer comes from ShortcutManager.
    shadowOf(context.getSystemService(ShortcutManager::class.java)).setIsRequestPinShortcutSupported(false)
    assertFalse(app.isRequestPinShortcutSupported())
  }

  @Test
  fun settingsSecureValuesOrDefaults() {
    val resolver = context.contentResolver
    Secure.putFloat(resolver, "f", 1.5f)
    Secure.putInt(resolver, "i", 7)
    // 1 shl 40 is 1099511627776, which is beyond Int range, so a read narrowed to Int would be
    // caught.
    Secure.putLong(resolver, "l", 1L shl 40)
    Secure.putString(resolver, "s", "text")
    // Missing keys give back the defaults passed in (2.0, 3.0, 4.0) for numbers and null for
    // strings; numbers come back as doubles.
    assertEquals(
      listOf(1.5, 7.0, 1099511627776.0, 2.0, 3.0, 4.0, "text", null, "content://settings/secure/s"),
      listOf(app.getFloatFromSettingsSecure("f", 0.0), app.getIntFromSettingsSecure("i", 0.0),
        app.getLongFromSettingsSecure("l", 0.0), app.getFloatFromSettingsSecure("no", 2.0),
        app.getIntFromSettingsSecure("no", 3.0), app.getLongFromSettingsSecure("no", 4.0),
        app.getStringFromSettingsSecure("s"), app.getStringFromSettingsSecure("no"), app.getUriForFromSettingsSecure("s"))
    )
  }

  /**
   * Native graphics mode makes Robolectric really encode and decode the PNG, so the scaled icon's
   * size can be checked.
   */
  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  fun addPinShortcutWithA72PixelIconOrFalseForABadFile() {
    val icon = File(context.cacheDir, "icon.png")
    // The icon is 144 by 144 pixels, and the shortcut icon is expected at 72 pixels high.
    icon.outputStream().use { Bitmap.createBitmap(144, 144, ARGB_8888).compress(PNG, 100, it) }
    assertTrue(app.addPinShortcut("box://home", icon.path, "Home", true))
    val install = lastShortcutBroadcast("INSTALL_SHORTCUT", true)
    assertEquals(72, install.getParcelableExtra(EXTRA_SHORTCUT_ICON, Bitmap::class.java)!!.height)
    // A missing file gives false and sends no broadcast, so the count stays at the one install
    // broadcast.
    assertFalse(app.addPinShortcut("box://home", "$icon.missing", "Home", true))
    assertEquals(1, shadowOf(context).broadcastIntents.size)
  }

  @Test
  fun deletePinShortcut() {
    // duplicate false must come through as false in the uninstall broadcast.
    app.deletePinShortcut("box://home", "Home", false)
    lastShortcutBroadcast("UNINSTALL_SHORTCUT", false)
  }
}
