// STAND-IN for the app's backend server (the game-server panel the app talks to), which can't be
// had here. It is not the real server: it serves HTTP on 127.0.0.1 and answers each request from
// JSON documents keyed by "METHOD /path", taken from a seed file or given at run time with
// answer(). It has no per-endpoint code. Unknown requests get 404 with a small JSON error body.
// Every request is recorded so that a run or a test can read what the app sent.
//
// Seed file format (e.g. stubs/seed.json): one JSON object. Each key is "METHOD /path"
// (method upper or lower case; a query string in a key is ignored). Each value is either
//   - the response body itself (any JSON value), answered with status 200, or
//   - a wrapper object {"status": 401, "body": <any JSON or null>, "headers": {"Name": "value"}, "delayMs": 3000}.
//     An object is read as a wrapper only when it has a "body" or "file" key and no keys other than
//     "status", "body", "file", "headers" and "delayMs"; "status" defaults to 200, a null body sends no
//     content, "delayMs" holds the answer back that long (a slow server).
//     The body is sent as JSON (Content-Type application/json) unless "headers" gives a Content-Type
//     of its own: then a string body is sent as that text, e.g.
//     {"headers": {"Content-Type": "text/event-stream"}, "body": "data: hello\n\n"} (an event stream
//     whose events all come at once, then the connection closes).
//   - a file answer {"file": "stubs/placeholder.png"}: the bytes of that file (path relative to the
//     working directory, the repo root), read at each request; Content-Type from "headers", else
//     guessed from the file name (image/png for .png).
// Matching: the exact path first (the query string is ignored for matching but recorded); else a
// key whose path segments written as {name} or * match any one segment (the key with the most
// literal segments wins). Keys starting with "_" (e.g. "_comment") are skipped.
package com.valtaro.android.stubs

import java.io.File
import java.net.InetAddress
import java.net.URLConnection
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer

/** One request as the stand-in received it. [path] has no query; [query] is the raw query or null. */
data class RecordedCall(
    val method: String,
    val path: String,
    val query: String?,
    val headers: Map<String, List<String>>,
    val body: String,
) {
    /** First value of header [name] (case-insensitive), or null. */
    fun header(name: String): String? =
        headers.entries.firstOrNull { it.key.equals(name, ignoreCase = true) }?.value?.firstOrNull()

    /** The body parsed as JSON (throws if it is not JSON). */
    fun json(): JsonElement = Json.parseToJsonElement(body)
}

/** A stored answer: status, body text (null = no content), extra headers, or the bytes of [file]. */
data class CannedAnswer(val status: Int, val body: String?, val headers: Map<String, String> = emptyMap(), val file: File? = null, val delayMs: Long = 0) {
    val contentType: String? get() = headers.entries.firstOrNull { it.key.equals("Content-Type", ignoreCase = true) }?.value
}

class BackendStandIn(seedFile: File? = null) : AutoCloseable {
    private val server = MockWebServer()
    private val answers = LinkedHashMap<String, CannedAnswer>() // key: "METHOD /path"
    private val log = mutableListOf<RecordedCall>()
    private val queue = LinkedBlockingQueue<RecordedCall>()
    private var started = false

    init {
        seedFile?.let { loadSeed(it) }
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = handle(request)
        }
    }

    /** Base URL ending in "/", e.g. http://127.0.0.1:PORT/ (after start()). */
    val url: String
        get() {
            check(started) { "BackendStandIn not started" }
            return "http://127.0.0.1:${server.port}/"
        }

    /** Every request received so far, oldest first (a copy). */
    val requests: List<RecordedCall>
        get() = synchronized(log) { log.toList() }

    fun start(): BackendStandIn {
        if (!started) {
            server.start(InetAddress.getByName("127.0.0.1"), 0)
            started = true
        }
        return this
    }

    fun shutdown() {
        if (started) server.shutdown()
        started = false
    }

    override fun close() = shutdown()

    /** Adds (or replaces) the documents of a seed file; see the format at the top of this file. */
    fun loadSeed(file: File) = loadSeedJson(file.readText())

    fun loadSeedJson(text: String) {
        for ((key, value) in Json.parseToJsonElement(text).jsonObject) {
            if (key.startsWith("_")) continue
            val wrapper = value as? JsonObject
            if (wrapper != null && ("body" in wrapper || "file" in wrapper) && wrapper.keys.all { it in WRAPPER_KEYS }) {
                val status = (wrapper["status"] as? JsonPrimitive)?.int ?: 200
                val headers = (wrapper["headers"] as? JsonObject)
                    ?.mapValues { (it.value as JsonPrimitive).content } ?: emptyMap()
                val file = (wrapper["file"] as? JsonPrimitive)?.content?.let(::File)
                val body = wrapper["body"].takeUnless { it == null || it is JsonNull }?.let {
                    if (it is JsonPrimitive && it.isString && headers.keys.any { h -> h.equals("Content-Type", true) }) it.content else it.toString()
                }
                put(key, CannedAnswer(status, body, headers, file, (wrapper["delayMs"] as? JsonPrimitive)?.content?.toLong() ?: 0))
            } else {
                put(key, CannedAnswer(200, value.toString()))
            }
        }
    }

    /** Answers [key] ("METHOD /path", wildcards allowed) with the JSON text [json] (null = no content);
     *  a Content-Type in [headers] sends [json] as text of that type instead. */
    fun answer(key: String, json: String?, status: Int = 200, headers: Map<String, String> = emptyMap()) =
        put(key, CannedAnswer(status, json, headers))

    fun answer(key: String, json: JsonElement, status: Int = 200, headers: Map<String, String> = emptyMap()) =
        put(key, CannedAnswer(status, json.toString(), headers))

    /** Removes the answer for [key], so that request gets 404 again. */
    fun forget(key: String) = synchronized(answers) { answers.remove(normalize(key)) }

    /** Requests with [method] whose path starts with [pathPrefix], oldest first. */
    fun requestsTo(method: String, pathPrefix: String = "/"): List<RecordedCall> =
        requests.filter { it.method.equals(method, ignoreCase = true) && it.path.startsWith(pathPrefix) }

    fun lastRequest(method: String, pathPrefix: String = "/"): RecordedCall? =
        requestsTo(method, pathPrefix).lastOrNull()

    /** Next request not yet taken, in arrival order; waits up to [timeout], null if none came. */
    fun takeRequest(timeout: Long = 5, unit: TimeUnit = TimeUnit.SECONDS): RecordedCall? =
        queue.poll(timeout, unit)

    fun clearRequests() {
        synchronized(log) { log.clear() }
        queue.clear()
    }

    private fun put(key: String, answer: CannedAnswer) = synchronized(answers) { answers[normalize(key)] = answer }

    private fun handle(request: RecordedRequest): MockResponse {
        val method = (request.method ?: "GET").uppercase()
        val path = request.requestUrl?.encodedPath ?: request.path?.substringBefore('?') ?: "/"
        val call = RecordedCall(
            method = method,
            path = path,
            query = request.requestUrl?.encodedQuery,
            headers = request.headers.toMultimap(),
            body = request.body.clone().readUtf8(),
        )
        synchronized(log) { log.add(call) }
        queue.add(call)

        val found = find(method, path)
            ?: CannedAnswer(404, JsonObject(mapOf("error" to JsonPrimitive("no stand-in answer for $method $path"))).toString())
        val response = MockResponse().setResponseCode(found.status).setHeadersDelay(found.delayMs, TimeUnit.MILLISECONDS)
        found.headers.forEach { (name, value) -> response.addHeader(name, value) }
        if (found.file != null) {
            if (found.contentType == null) response.setHeader("Content-Type", URLConnection.guessContentTypeFromName(found.file.name) ?: "application/octet-stream")
            response.setBody(Buffer().write(found.file.readBytes()))
        } else if (found.body != null) {
            if (found.contentType == null) response.setHeader("Content-Type", "application/json; charset=utf-8")
            response.setBody(found.body)
        }
        return response
    }

    private fun find(method: String, path: String): CannedAnswer? = synchronized(answers) {
        answers["$method $path"]?.let { return it }
        val segments = path.trim('/').split('/')
        answers.entries
            .mapNotNull { (key, answer) ->
                val keyMethod = key.substringBefore(' ')
                val keySegments = key.substringAfter(' ').trim('/').split('/')
                if (keyMethod != method || keySegments.size != segments.size) return@mapNotNull null
                var literals = 0
                for (i in segments.indices) {
                    val k = keySegments[i]
                    when {
                        k == "*" || (k.startsWith("{") && k.endsWith("}")) -> Unit
                        k == segments[i] -> literals++
                        else -> return@mapNotNull null
                    }
                }
                literals to answer
            }
            .maxByOrNull { it.first }?.second
    }

    private companion object {
        val WRAPPER_KEYS = setOf("status", "body", "file", "headers", "delayMs")

        /** "get api/me?x=1" -> "GET /api/me". */
        fun normalize(key: String): String {
            val method = key.trim().substringBefore(' ').uppercase()
            val path = key.trim().substringAfter(' ').trim().substringBefore('?')
            return "$method ${if (path.startsWith("/")) path else "/$path"}"
        }
    }
}
