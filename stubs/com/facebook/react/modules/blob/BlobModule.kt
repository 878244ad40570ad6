// Stand-in for React Native's BlobModule: keeps bytes under a blob id until JS reads them.
package com.facebook.react.modules.blob

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class BlobModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
  private val blobs = ConcurrentHashMap<String, ByteArray>()

  override fun getName() = "BlobModule"

  fun store(data: ByteArray): String = UUID.randomUUID().toString().also { blobs[it] = data }

  fun resolve(blobId: String, offset: Int, size: Int): ByteArray? = blobs[blobId]?.copyOfRange(offset, offset + size)
}
