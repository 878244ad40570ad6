/*
 * Lets JS run HTTP servers named by an app string. start opens one on a port and records it under
 * that name. response, transfer and transferRange send an answer to a pending request through the
 * named server, by request id. stop closes the server and forgets it. Ports, status codes and byte
 * offsets arrive as JS doubles and are truncated to Int or Long.
 */
package syrovan.reactnative.httpserver

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule

@ReactModule(name = ReactNativeHttpServerModule.NAME)
class ReactNativeHttpServerModule(reactContext: ReactApplicationContext) :
  ReactContextBaseJavaModule(reactContext) {
  /**
   * Keyed by app name; answers or stops for a name with no entry do nothing.
   */
  private val servers = HashMap<String, HttpServer>()

  override fun getName(): String {
    return NAME
  }

  @ReactMethod
  fun start(app: String, port: Double) {
    val server = HttpServer(app, port.toInt(), reactApplicationContext)
    server.start()
    // The entry is added only after start returns, so a start that throws leaves no entry behind.
    servers[app] = server
  }

  @ReactMethod
  fun stop(app: String) {
    servers.remove(app)?.stop()
  }

  @ReactMethod
  fun response(app: String, requestId: String, statusCode: Double, mimeType: String, body: String) {
    servers[app]?.response(requestId, statusCode.toInt(), mimeType, body)
  }

  @ReactMethod
  fun transfer(app: String, requestId: String, mimeType: String, path: String) {
    servers[app]?.transfer(requestId, mimeType, path)
  }

  @ReactMethod
  fun transferRange(app: String, requestId: String, mimeType: String, path: String, begin: Double, end: Double) {
    // JS doubles become Longs, so 2.0 and 5.0 give bytes 2 to 5; the tests show end -1 running to
    // the last byte.
    servers[app]?.transferRange(requestId, mimeType, path, begin.toLong(), end.toLong())
  }

  companion object {
    const val NAME = "ReactNativeHttpServer"
  }
}
