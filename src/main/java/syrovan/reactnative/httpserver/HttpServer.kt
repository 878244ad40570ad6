/*
 * Runs an embedded NanoHTTPD server that passes each request to JavaScript and blocks until
 * JavaScript supplies the reply. serve builds a request id, emits the request details as a device
 * event, then polls the shared responses map for that id. response, transfer and transferRange are
 * called later, from the JavaScript side, to store a text reply, a whole file or a byte range
 * under the same id. Storing that entry releases the waiting serve thread.
 */
package syrovan.reactnative.httpserver

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.modules.core.DeviceEventManagerModule

import syrovan.reactnative.blobdata.DataFormat

import fi.iki.elonen.NanoHTTPD

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.util.Locale
import java.util.Random
import java.util.concurrent.ConcurrentHashMap

class HttpServer(
  val app: String,
  port: Int,
  val reactContext: ReactApplicationContext
) : NanoHTTPD(port) {
  val listenPort: Int = port
  /**
   * Written by callers of response, transfer and transferRange and read by NanoHTTPD request
   * threads, so it is a concurrent map; each entry lasts only until serve removes it.
   */
  val responses: MutableMap<String, Response> = ConcurrentHashMap<String, Response>()

  override fun serve(session: IHTTPSession): Response {
    // Joins millisecond time and a random number below 1000000, for example 12345_678, so requests
    // arriving in the same millisecond get different ids unless the random parts match.
    val requestId = String.format("%d_%d", System.currentTimeMillis(),
      Random().nextInt(1000000))
    val method = session.method.toString().uppercase(Locale.ROOT)

    val params = Arguments.createMap()
    params.putString("requestId", requestId)
    params.putString("method", method)
    params.putString("uri", session.uri)
    params.putString("queryString", session.queryParameterString)
    params.putString("remoteIpAddress", session.remoteIpAddress)

    val headers = Arguments.createMap()
    for ((key, value) in session.headers) {
      headers.putString(key, value)
    }
    params.putMap("headers", headers)

    if (method.equals("DELETE") || method.equals("POST") || method.equals("PUT") || method.equals("PATCH")) {
      try {
        // NanoHTTPD supplies header names in lowercase; the raw copy is made only when this header
        // exists.
        val contentLengthHeader = session.headers["content-length"]
        if (contentLengthHeader != null) {
          val contentLength = contentLengthHeader.toInt()
          val buffer = ByteArrayOutputStream()
          val chunk = ByteArray(8192)
          // mark lets the stream be rewound after the copy so parseBody can read the same bytes
          // again. A content length of 20000 is read as 8192, 8192 and 3616 bytes, and the loop
          // stops early at end of stream.
          session.inputStream.mark(contentLength)
          while (buffer.size() < contentLength) {
            val count = session.inputStream.read(chunk, 0, minOf(chunk.size, contentLength - buffer.size()))
            if (count < 0) break
            buffer.write(chunk, 0, count)
          }
          session.inputStream.reset()
          params.putMap("body", DataFormat(reactContext).convertBytesToBlobData(buffer.toByteArray()))
        }
        // The map filled by parseBody is discarded; only the query string, which parseBody may
        // update from a form body, is kept as data. Any exception is printed and the request is
        // still emitted.
        session.parseBody(HashMap())
        params.putString("data", session.queryParameterString)
      } catch (e: Exception) {
        e.printStackTrace()
      }
    }

    // The event name is app, a colon and EVENT_ID, so app "web" emits "web:HttpServerRequest".
    this.reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java).emit(
      String.format("%s:%s", this.app, EVENT_ID), params
    )

    // Wait until JS answers this request via response/transfer/transferRange
    while (true) {
      // Polls every 8 ms with no timeout; removing the entry before returning means no other
      // request can take it.
      val response = this.responses.get(requestId)
      if (response != null) {
        this.responses.remove(requestId)
        return response
      }
      try {
        Thread.sleep(8)
      } catch (e: Exception) {
        e.printStackTrace()
      }
    }
  }

  /**
   * Status.lookup converts the numeric status code into NanoHTTPD's status enum.
   */
  fun response(requestId: String, statusCode: Int, mimeType: String, body: String) {
    this.responses.put(
      requestId,
      newFixedLengthResponse(
        Response.Status.lookup(statusCode), mimeType, body
      )
    )
  }

  /**
   * Streams the whole file and advertises byte ranges; a missing file stores a 404 so serve still
   * gets a reply.
   */
  fun transfer(requestId: String, mimeType: String, path: String) {
    try {
      val file = File(path)
      val fileLength = file.length()
      val body = FileInputStream(file)

      val response = newFixedLengthResponse(
        Response.Status.OK, mimeType, body, fileLength
      )

      response.addHeader("Accept-Ranges", "bytes")
      response.addHeader("Content-Length", fileLength.toString())

      this.responses.put(requestId, response)
    } catch (e: FileNotFoundException) {
      e.printStackTrace()
      this.responses.put(requestId,
        newFixedLengthResponse(
          Response.Status.NOT_FOUND, "text/html; charset=UTF-8", "Not Found"))
    }
  }

  fun transferRange(requestId: String, mimeType: String, path: String, begin: Long, end: Long) {
    try {
      val file = File(path)
      val fileLength = file.length()

      // A negative end means the range is open-ended: fileLength 1000 and begin 200 send 800 bytes
      // with "bytes 200-999/1000".
      if (end < 0 && begin < fileLength) {
        val body =  FileInputStream(file)
        body.skip(begin)

        val length = fileLength - begin
        val response = newFixedLengthResponse(
          Response.Status.PARTIAL_CONTENT, mimeType, body, length
        )

        response.addHeader("Accept-Ranges", "bytes")

        val contentRange = String.format(
          "bytes %d-%d/%d", begin, begin + length - 1, fileLength)
        response.addHeader("Content-Range", contentRange)

        this.responses.put(requestId, response)
      } else if (begin > end || begin >= fileLength || end >= fileLength) {
        this.responses.put(requestId,
          newFixedLengthResponse(
            Response.Status.RANGE_NOT_SATISFIABLE, mimeType,
            "Range Not Satisfiable"))
      } else {
        val body =  FileInputStream(file)
        body.skip(begin)

        // Both bounds are inclusive: begin 100 and end 199 send 100 bytes.
        val length = end - begin + 1
        val response = newFixedLengthResponse(
          Response.Status.PARTIAL_CONTENT, mimeType, body, length
        )

        response.addHeader("Accept-Ranges", "bytes")

        val contentRange = String.format(
          "bytes %d-%d/%d", begin, end, fileLength)
        response.addHeader("Content-Range", contentRange)

        this.responses.put(requestId, response)
      }
    } catch (e: FileNotFoundException) {
      e.printStackTrace()
      this.responses.put(requestId,
        newFixedLengthResponse(
        Response.Status.NOT_FOUND, "text/html; charset=UTF-8", "Not Found"))
    } catch (e: IOException) {
      e.printStackTrace()
      this.responses.put(requestId,
        newFixedLengthResponse(
          Response.Status.RANGE_NOT_SATISFIABLE, mimeType,
          "Range Not Satisfiable"))
    }
  }

  companion object {
    const val TAG: String = "HttpServer"
    const val EVENT_ID: String = "HttpServerRequest"
  }
}
