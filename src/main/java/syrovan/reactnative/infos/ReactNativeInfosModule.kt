/*
 * Answers JS queries about the device, building a new map on every call: the active network's
 * transports, carrier names and codes, build fields, an installed package's version and times, and
 * space on the data partition. It keeps no state and reads system services or static build data
 * directly. Null is returned when there is no active network or the package is unknown. Long
 * values are sent as doubles to match JS numbers.
 */
package syrovan.reactnative.infos

import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.telephony.TelephonyManager

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.WritableMap
import com.facebook.react.module.annotations.ReactModule

@ReactModule(name = ReactNativeInfosModule.NAME)
class ReactNativeInfosModule(reactContext: ReactApplicationContext) :
  NativeReactNativeInfosSpec(reactContext) {

  override fun getActiveNetworkTransport(): WritableMap? {
    // The service lookup must succeed. When there is no active network, the capabilities are null
    // and the method returns null.
    val connectivityManager = reactApplicationContext.getSystemService(ConnectivityManager::class.java)!!
    val capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork) ?: return null
    return Arguments.createMap().apply {
      // Every key in TRANSPORTS is present, true or false: a Wi-Fi-only network gives wifi true
      // and cellular, bluetooth, ethernet and vpn false.
      for ((name, transport) in TRANSPORTS) putBoolean(name, capabilities.hasTransport(transport))
    }
  }

  override fun getCarrierInfo(): WritableMap {
    val telephonyManager = reactApplicationContext.getSystemService(TelephonyManager::class.java)!!
    return Arguments.createMap().apply {
      putString("networkOperatorName", telephonyManager.networkOperatorName)
      putString("networkOperator", telephonyManager.networkOperator)
      putString("simOperatorName", telephonyManager.simOperatorName)
      putString("simOperator", telephonyManager.simOperator)
    }
  }

  override fun getDeviceInfo() = Arguments.createMap().apply {
    putString("manufacturer", Build.MANUFACTURER)
    putString("brand", Build.BRAND)
    putString("model", Build.MODEL)
    putString("release", Build.VERSION.RELEASE)
    // sdkInt is the one Int here; every other field is a string.
    putInt("sdkInt", Build.VERSION.SDK_INT)
  }

  override fun getPackageInfo(package_: String?): WritableMap? {
    val packageInfo = try {
      // A null name means this app's own package; flag 0 asks for no extra details.
      reactApplicationContext.packageManager.getPackageInfo(package_ ?: reactApplicationContext.packageName, 0)
    } catch (e: PackageManager.NameNotFoundException) {
      // An unknown package gives JS null instead of an error.
      return null
    }
    return Arguments.createMap().apply {
      putString("packageName", packageInfo.packageName)
      putString("versionName", packageInfo.versionName)
      // Longs become doubles for JS; this stays exact up to 2^53, so a version code of 7 arrives
      // as 7.0.
      putDouble("longVersionCode", packageInfo.longVersionCode.toDouble())
      // Install and update times are epoch milliseconds, so 1000 becomes 1000.0.
      putDouble("firstInstallTime", packageInfo.firstInstallTime.toDouble())
      putDouble("lastUpdateTime", packageInfo.lastUpdateTime.toDouble())
    }
  }

  override fun getStorageInfo(): WritableMap {
    // Measures the file system holding the data directory, where app data lives, not external
    // storage.
    val statFs = StatFs(Environment.getDataDirectory().path)
    return Arguments.createMap().apply {
      putDouble("totalBytes", statFs.totalBytes.toDouble())
      putDouble("freeBytes", statFs.freeBytes.toDouble())
      // availableBytes counts what apps may use and can be below freeBytes: 30 available of 40
      // free 4096-byte blocks give 122880 against 163840.
      putDouble("availableBytes", statFs.availableBytes.toDouble())
    }
  }

  companion object {
    const val NAME = "ReactNativeInfos"

    /**
     * Each key becomes a key of the map from getActiveNetworkTransport, in this order.
     */
    val TRANSPORTS = mapOf(
      "cellular" to NetworkCapabilities.TRANSPORT_CELLULAR,
      "wifi" to NetworkCapabilities.TRANSPORT_WIFI,
      "bluetooth" to NetworkCapabilities.TRANSPORT_BLUETOOTH,
      "ethernet" to NetworkCapabilities.TRANSPORT_ETHERNET,
      "vpn" to NetworkCapabilities.TRANSPORT_VPN
    )
  }
}
