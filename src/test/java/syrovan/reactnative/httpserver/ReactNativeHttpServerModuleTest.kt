/*
 * Tests the HTTP server module end to end over a real loopback socket. Each test starts server
 * "box" on a free port. It plays the JS side by registering a listener for the request event and
 * answers through response, transfer or transferRange. The request map the listener receives is
 * kept, so its fields can be checked after the HTTP call returns.
 */
package syrovan.reactnative.httpserver

import app.box.*
import com.facebook.react.modules.blob.BlobModule
import java.io.File
import java.net.*
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ReactNativeHttpServerModuleTest {
  private lateinit var server: ReactNativeHttpServerModule
  /**
   * Binding port 0 yields a free port, which is released at once for the server to take.
   */
  private val port = ServerSocket(0).use { it.localPort }
  /**
   * The file holds ten known bytes, so a range reads back as digits: bytes 2 to 5 are 2345.
   */
  private val file = File.createTempFile("box", ".txt").apply { writeText("0123456789"); deleteOnExit() }
  private var request: Map<*, *>? = null

  @Before
  fun start() {
    startApp()
    server = jsModule("ReactNativeHttpServer")
    server.start("box", port.toDouble())
  }

  /**
   * Stopping after every test frees the port, even when a test fails.
   */
  @After
  fun stop() = server.stop("box")

  /** Plays JS: keeps each request and answers it. */
  private fun answerWith(answer: (String) -> Unit) {
    reactContext().jsListeners["box:HttpServerRequest"] = {
      request = it as Map<*, *>
      answer(it["requestId"] as String)
    }
  }

  private fun send(path: String, body: String? = null): HttpURLConnection {
    val connection = URL("http://127.0.0.1:$port$path").openConnection() as HttpURLConnection
    // The test expects this header to reach JS under the lower-cased name x-token.
    connection.setRequestProperty("X-Token", "t")
    if (body != null) {
      connection.doOutput = true
      connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
      connection.setFixedLengthStreamingMode(body.length)
      // The body goes out four bytes at a time with 200 ms pauses, so "a=1&b=2" arrives as "a=1&"
      // and then "b=2".
      connection.outputStream.use { out -> body.chunked(4).forEach { out.write(it.toByteArray()); out.flush(); Thread.sleep(200) } }
    }
    return connection
  }

  private fun HttpURLConnection.body() = inputStream.reader().readText()

  @Test
  fun requestReachesJsAndJsAnswers() {
    answerWith { server.response("box", it, 201.0, "text/plain", "made") }
    val connection = send("/items?x=1")
    assertEquals(listOf(201, "text/plain", "made"), listOf(connection.responseCode, connection.contentType, connection.body()))
    assertEquals(listOf("GET", "/items", "x=1", "127.0.0.1"),
      listOf("method", "uri", "queryString", "remoteIpAddress").map { request!![it] })
    assertEquals("t", (request!!["headers"] as Map<*, *>)["x-token"])
  }

  @Test
  fun postBodySentInPartsReachesJsAsBlobDataAtOnce() {
    answerWith { server.response("box", it, 200.0, "text/plain", "ok") }
    val started = System.nanoTime()
    assertEquals(200, send("/form", "a=1&b=2").responseCode)
    // The two pauses take 0.4 s, and the 2 s bound limits how long the whole exchange may take.
    assertTrue(System.nanoTime() - started < 2_000_000_000)
    val body = request!!["body"] as Map<*, *>
    val blobModule = reactContext().getNativeModule(BlobModule::class.java)!!
    // The body comes as blob descriptor data, and reading it back from BlobModule gives all seven
    // bytes.
    val bytes = blobModule.resolve(body["blobId"] as String, body["offset"] as Int, body["size"] as Int)
    assertEquals("a=1&b=2", String(bytes!!))
    // The form body also reaches JS as a string under data.
    assertEquals("a=1&b=2", request!!["data"])
  }

  @Test
  fun transferSendsTheFileOr404() {
    answerWith { server.transfer("box", it, "text/plain", file.path) }
    val connection = send("/file")
    // A full transfer still advertises byte ranges.
    assertEquals("bytes", connection.getHeaderField("Accept-Ranges"))
    assertEquals("0123456789", connection.body())
    answerWith { server.transfer("box", it, "text/plain", "$file.missing") }
    // A missing file gives the client 404.
    assertEquals(404, send("/file").responseCode)
  }

  private fun range(begin: Double, end: Double): String {
    answerWith { server.transferRange("box", it, "text/plain", file.path, begin, end) }
    val connection = send("/file")
    // Any status other than 206 is reduced to its code, for example "416".
    if (connection.responseCode != 206) return connection.responseCode.toString()
    return connection.getHeaderField("Content-Range") + " " + connection.body()
  }

  @Test
  fun transferRangeSendsClosedAndOpenRangesOr416() {
    assertEquals("bytes 2-5/10 2345", range(2.0, 5.0))
    // End -1 runs to the last byte, giving bytes 7 to 9 of 10.
    assertEquals("bytes 7-9/10 789", range(7.0, -1.0))
    // End 10 is past the last index, 9, so the range is refused.
    assertEquals("416", range(3.0, 10.0))
  }

  @Test
  fun stopClosesThePort() {
    server.stop("box")
    // After stop nothing listens on the port, so the connection is refused.
    assertThrows(ConnectException::class.java) { send("/").responseCode }
  }
}
