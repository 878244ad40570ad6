/*
 * Robolectric tests for the infos module. Each test sets system state through a shadow, calls the
 * module directly and compares the whole returned map, including null for no active network and
 * for an unknown package.
 */
package syrovan.reactnative.infos

import android.content.pm.PackageInfo
import android.net.ConnectivityManager
import android.net.NetworkCapabilities.TRANSPORT_WIFI
import android.os.Build
import android.os.Environment
import android.telephony.TelephonyManager
import app.box.*
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*

@RunWith(RobolectricTestRunner::class)
class ReactNativeInfosModuleTest {
  private lateinit var infos: ReactNativeInfosModule

  @Before
  fun start() {
    startApp()
    infos = jsModule("ReactNativeInfos")
  }

  @Test
  fun activeNetworkTransportOrNullWithoutANetwork() {
    val connectivityManager = context.getSystemService(ConnectivityManager::class.java)!!
    val capabilities = ShadowNetworkCapabilities.newInstance()
    shadowOf(capabilities).addTransportType(TRANSPORT_WIFI)
    // Wi-Fi capabilities are attached to the current active network, so cellular must read false.
    shadowOf(connectivityManager).setNetworkCapabilities(connectivityManager.activeNetwork, capabilities)
    assertEquals(listOf(true, false), infos.activeNetworkTransport!!.let { listOf(it["wifi"], it["cellular"]) })
    // With the active network info cleared there is no active network, so the result is null.
    shadowOf(connectivityManager).setActiveNetworkInfo(null)
    assertNull(infos.activeNetworkTransport)
  }

  @Test
  fun carrierInfo() {
    shadowOf(context.getSystemService(TelephonyManager::class.java)).apply {
      setNetworkOperatorName("Net")
      // Operator codes stay strings, not numbers.
      setNetworkOperator("24412")
      setSimOperatorName("Sim")
      setSimOperator("24405")
    }
    assertEquals(mapOf("networkOperatorName" to "Net", "networkOperator" to "24412",
      "simOperatorName" to "Sim", "simOperator" to "24405"), infos.carrierInfo)
  }

  @Test
  fun deviceInfo() {
    ShadowBuild.setManufacturer("Maker")
    ShadowBuild.setBrand("Brand")
    ShadowBuild.setModel("Model")
    ShadowBuild.setVersionRelease("15")
    // sdkInt is compared as an Int, while the other numbers in this module are doubles.
    assertEquals(mapOf("manufacturer" to "Maker", "brand" to "Brand", "model" to "Model", "release" to "15",
      "sdkInt" to Build.VERSION.SDK_INT), infos.deviceInfo)
  }

  @Test
  fun packageInfoOfAPackageOrThisAppOrNull() {
    shadowOf(context.packageManager).installPackage(PackageInfo().apply {
      packageName = "com.example.other"
      versionName = "2.0"
      longVersionCode = 7
      firstInstallTime = 1000
      lastUpdateTime = 2000
    })
    // Longs come back as doubles, so 7 becomes 7.0.
    assertEquals(mapOf("packageName" to "com.example.other", "versionName" to "2.0", "longVersionCode" to 7.0,
      "firstInstallTime" to 1000.0, "lastUpdateTime" to 2000.0), infos.getPackageInfo("com.example.other"))
    // Null asks about the app itself, whose version name is expected to be 1.0.
    assertEquals("1.0", infos.getPackageInfo(null)!!["versionName"])
    assertNull(infos.getPackageInfo("com.example.missing"))
  }

  @Test
  fun storageInfoOfTheDataPartition() {
    // The stats are 100 total, 40 free and 30 available blocks; at Robolectric's 4096-byte blocks,
    // 100 blocks give 409600.
    ShadowStatFs.registerStats(Environment.getDataDirectory(), 100, 40, 30)
    assertEquals(mapOf("totalBytes" to 409600.0, "freeBytes" to 163840.0, "availableBytes" to 122880.0),
      infos.storageInfo)
  }
}
