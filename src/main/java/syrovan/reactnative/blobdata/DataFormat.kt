/*
 * Turns a byte array into the blob descriptor map used on the JS side, after storing the bytes in
 * BlobModule under a new id.
 */
package syrovan.reactnative.blobdata

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.WritableMap
import com.facebook.react.modules.blob.BlobModule

class DataFormat(val reactContext: ReactApplicationContext) {
  // JS reads the bytes back from BlobModule with the blob data.
  fun convertBytesToBlobData(bytes: ByteArray): WritableMap {
    // Throws if BlobModule is not registered, so the package that supplies it must be in the
    // package list.
    val blobModule = reactContext.getNativeModule(BlobModule::class.java)!!
    val blobData = Arguments.createMap()
    blobData.putString("blobId", blobModule.store(bytes))
    // Offset 0 and the full length make the descriptor cover every stored byte: 7 bytes give
    // offset 0 and size 7.
    blobData.putInt("offset", 0)
    blobData.putInt("size", bytes.size)
    return blobData
  }
}
