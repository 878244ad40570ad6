/*
 * Implements NativeReactNativeAppSpec to give JavaScript app-level native operations: ending,
 * restarting or backgrounding the app, keeping the screen on, reading Settings.Secure values, and
 * adding or removing home-screen shortcuts through launcher broadcasts. Operations that touch the
 * current activity are posted to the UI thread and do nothing when no activity is attached. The
 * numeric Settings readers take and return Double, converting the default to the Android type
 * before the lookup and widening the result back afterwards.
 */
package syrovan.reactnative.app

import android.content.Intent
import android.content.pm.ShortcutManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.Settings
import android.view.WindowManager

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.UiThreadUtil
import com.facebook.react.module.annotations.ReactModule

@ReactModule(name = ReactNativeAppModule.NAME)
class ReactNativeAppModule(reactContext: ReactApplicationContext) :
  NativeReactNativeAppSpec(reactContext) {

  override fun getName(): String {
    return NAME
  }  

  /**
   * finishAffinity closes every activity in this task before System.exit ends the process.
   */
  override fun exitApp() {
    UiThreadUtil.runOnUiThread {
      reactApplicationContext.currentActivity?.apply {
        finishAffinity()
        System.exit(0)
      }
    }
  }

  /**
   * Same shutdown as exitApp, except the package's launch intent is handed to startActivity before
   * the process ends.
   */
  override fun restartApp() {
    UiThreadUtil.runOnUiThread {
      reactApplicationContext.currentActivity?.apply {
        val intent = reactApplicationContext
          .packageManager
          .getLaunchIntentForPackage(
            reactApplicationContext.packageName
          )
        finishAffinity()
        startActivity(intent)
        System.exit(0)
      }
    }
  }

  /**
   * Recreates only the current activity and keeps the process alive; the intent is read before
   * finish so the same action and extras are reused.
   */
  override fun restartActivity() {
    UiThreadUtil.runOnUiThread {
      reactApplicationContext.currentActivity?.apply {
        val intent = getIntent()
        finish()
        startActivity(intent)
      }
    }
  }

  /**
   * Passing false moves the task back only when this activity is the root of its task; otherwise
   * nothing changes.
   */
  override fun moveTaskToBack() {
    UiThreadUtil.runOnUiThread {
      reactApplicationContext.currentActivity?.apply {
        moveTaskToBack(false)
      }
    }
  }

  /**
   * The flag applies only while this window is shown; a null window skips the change.
   */
  override fun keepScreenOn(screenOn: Boolean) {
    UiThreadUtil.runOnUiThread {
      reactApplicationContext.currentActivity?.apply {
        val window = this.getWindow()
        if (window != null) {
          if (screenOn) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
          } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
          }
        }
      }
    }
  }

  override fun isRequestPinShortcutSupported(): Boolean {
    return reactApplicationContext.getSystemService(ShortcutManager::class.java)!!.isRequestPinShortcutSupported
  }

  override fun getFloatFromSettingsSecure(name: String, def: Double): Double {
    return Settings.Secure.getFloat(
      reactApplicationContext.contentResolver,
      name,
      def.toFloat()
    ).toDouble()
  }

  /**
   * toInt truncates toward zero, so a default of 2.9 is looked up as 2.
   */
  override fun getIntFromSettingsSecure(name: String, def: Double): Double {
    return Settings.Secure.getInt(
      reactApplicationContext.contentResolver,
      name,
      def.toInt()
    ).toDouble()
  }

  /**
   * Long values beyond 2^53 lose precision once widened to Double.
   */
  override fun getLongFromSettingsSecure(name: String, def: Double): Double {
    return Settings.Secure.getLong(
      reactApplicationContext.contentResolver,
      name,
      def.toLong()
    ).toDouble()
  }

  override fun getStringFromSettingsSecure(name: String): String? {
    return Settings.Secure.getString(reactApplicationContext.contentResolver, name)
  }

  /**
   * Builds the setting's content URI from the name alone, without reading any value.
   */
  override fun getUriForFromSettingsSecure(name: String): String? {
    return Settings.Secure.getUriFor(name)?.toString()
  }

  /**
   * Scales the icon to 72×72 pixels and broadcasts INSTALL_SHORTCUT whose target opens uri with
   * ACTION_VIEW. Returns false only when the file can't be decoded, and true once the broadcast is
   * sent, whether or not a launcher handles it.
   */
  override fun addPinShortcut(
    uri: String,
    icon: String,
    name: String,
    duplicate: Boolean
  ): Boolean {
    val bitmap = BitmapFactory.decodeFile(icon)
    if (bitmap != null) {
      val bitmapSmall = Bitmap.createScaledBitmap(bitmap, 72, 72, true)!!
      val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
      val addToHomeIntent = Intent("com.android.launcher.action.INSTALL_SHORTCUT")
      addToHomeIntent.putExtra("duplicate", duplicate)
      addToHomeIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent)
      addToHomeIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, name)
      addToHomeIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, bitmapSmall)
      reactApplicationContext.sendBroadcast(addToHomeIntent)
      return true
    } else {
      return false
    }
  }

  /**
   * Sends the same target intent, name and duplicate extras as addPinShortcut, without an icon,
   * under UNINSTALL_SHORTCUT.
   */
  override fun deletePinShortcut(uri: String, name: String, duplicate: Boolean) {
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
    val removeToHomeIntent = Intent("com.android.launcher.action.UNINSTALL_SHORTCUT")
    removeToHomeIntent.putExtra("duplicate", duplicate)
    removeToHomeIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent)
    removeToHomeIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, name)
    reactApplicationContext.sendBroadcast(removeToHomeIntent)
  }

  companion object {
    const val NAME = "ReactNativeApp"
  }
}
