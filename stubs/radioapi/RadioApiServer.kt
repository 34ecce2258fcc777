package radioapi

import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.Instant
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.concurrent.TimeUnit
import javax.imageio.ImageIO
import kotlin.math.PI
import kotlin.math.sin

/**
 * Stands for the radio station's web API, which this machine cannot reach: the paged play list,
 * the show list, a show by air date or by show time, the archive stream address of a time, the
 * live and archive audio streams and the album art. It answers from its own data file
 * (stubs/radioapi/data.json, JSON names as the Moshi adapters in org.tornenex.radio.network.model
 * read them), each answer computed from the request. Air dates in the file are moved forward by
 * whole hours at start, so that the newest play falls in the last hour.
 *
 * In-process: `RadioApiServer().start(0)` (0 = any free port) binds 127.0.0.1, [url] is the
 * address to set as the app's api_base_url setting, [stop] ends it. On its own:
 * `main(port = 8080)`.
 */
class RadioApiServer(dataFile: File = File("stubs/radioapi/data.json")) {

    private val moshi = Moshi.Builder().build()
    private val mapAdapter = moshi.adapter<Map<String, Any?>>(
        Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java))
    private val data = mapAdapter.fromJson(dataFile.readText())!!
    private val hour = TimeUnit.HOURS.toMillis(1)

    /** The file's records, whole numbers as Long. */
    @Suppress("UNCHECKED_CAST")
    private fun list(name: String) = (data[name] as List<Map<String, Any?>>)
        .map { record -> record.mapValues { (_, v) -> if (v is Double && v % 1 == 0.0) v.toLong() else v } }

    @Suppress("UNCHECKED_CAST")
    private val art = data["art"] as Map<String, List<String>>

    /** Whole hours that move the newest play into the last hour. */
    private val shift = list("plays").maxOf { parse(it["airdate"] as String) }.let { newest ->
        (System.currentTimeMillis() - newest) / hour * hour
    }

    /** Plays and shows, newest first, with their air dates moved. */
    private val plays = list("plays").map { it + ("airdate" to parse(it["airdate"] as String) + shift) }
        .sortedByDescending { it["airdate"] as Long }
    private val shows = list("shows").map { it + ("start_time" to parse(it["start_time"] as String) + shift) }
        .sortedByDescending { it["start_time"] as Long }

    private var server: HttpServer? = null

    val port: Int get() = server!!.address.port

    /** The API's address, to be set as the app's api_base_url setting. */
    val url: String get() = "http://127.0.0.1:$port/"

    fun start(port: Int): RadioApiServer {
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0).apply {
            createContext("/") { exchange ->
                try {
                    answer(exchange)
                } finally {
                    exchange.close()
                }
            }
            start()
        }
        return this
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    private fun answer(exchange: HttpExchange) {
        val path = exchange.requestURI.path.trim('/').split('/')
        val query = exchange.requestURI.rawQuery.orEmpty().split('&').filter { it.contains('=') }
            .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
        val base = "http://${exchange.requestHeaders.getFirst("Host")}/"
        try {
            when {
                path == listOf("plays") -> json(exchange, page(base, "plays", query, plays.filter {
                    val airdate = it["airdate"] as Long
                    airdate >= parse(query.getValue("start")) && (query["end"]?.let { end -> airdate <= parse(end) } ?: true)
                }.map { play(base, it) }))
                path == listOf("shows") -> json(exchange, page(base, "shows", query, shows.filter {
                    it["start_time"] as Long >= parse(query.getValue("start"))
                }.map { show(base, it) }))
                path.size == 3 && path[0] == "shows" && path[1] == "airdate" ->
                    shows.firstOrNull { it["start_time"] as Long <= path[2].toLong() }
                        .let { if (it == null) notFound(exchange) else json(exchange, show(base, it)) }
                path.size == 3 && path[0] == "shows" && path[1] == "showtime" ->
                    shows.firstOrNull { it["start_time"] as Long == path[2].toLong() }
                        .let { if (it == null) notFound(exchange) else json(exchange, show(base, it)) }
                path == listOf("streams", "archive") -> archive(exchange, base, parse(query.getValue("time")))
                path == listOf("streams", "live") -> send(exchange, "audio/wav", wav(440.0))
                path.size == 3 && path[0] == "streams" && path[1] == "archive" && path[2].endsWith(".wav") ->
                    send(exchange, "audio/wav", wav(220.0 + path[2].removeSuffix(".wav").toLong() / hour % 12 * 20))
                path.size == 2 && path[0] == "art" && art.containsKey(path[1].removeSuffix(".png")) ->
                    send(exchange, "image/png", png(art.getValue(path[1].removeSuffix(".png"))))
                path == listOf("donate") -> send(exchange, "text/html", "<html><body><h1>Donate</h1></body></html>".toByteArray())
                else -> notFound(exchange)
            }
        } catch (e: Exception) {
            // A missing or unreadable parameter
            send(exchange, "application/json", """{"detail":"${e.javaClass.simpleName}"}""".toByteArray(), 400)
        }
    }

    /** One page of [items] at the request's offset and limit, with the addresses of its neighbours. */
    private fun page(base: String, path: String, query: Map<String, String>, items: List<Map<String, Any?>>): Map<String, Any?> {
        val limit = query["limit"]?.toInt() ?: 20
        val offset = query["offset"]?.toInt() ?: 0
        fun at(offset: Int) = base + path + "/?" + (query + ("offset" to offset.toString())).entries.joinToString("&") { "${it.key}=${it.value}" }
        return mapOf(
            "count" to items.size,
            "next" to (if (offset + limit < items.size) at(offset + limit) else null),
            "previous" to (if (offset > 0) at(maxOf(0, offset - limit)) else null),
            "results" to items.drop(offset).take(limit))
    }

    private fun play(base: String, play: Map<String, Any?>) = play + mapOf(
        "airdate" to format(play["airdate"] as Long),
        "image_uri" to (play["image_uri"] as String?)?.let { base + it.trimStart('/') },
        "thumbnail_uri" to (play["thumbnail_uri"] as String?)?.let { base + it.trimStart('/') })

    private fun show(base: String, show: Map<String, Any?>) = show + mapOf(
        "start_time" to format(show["start_time"] as Long),
        "image_uri" to (show["image_uri"] as String?)?.let { base + it.trimStart('/') })

    /** The archive is kept in hour-long segments; no segment reaches past now. */
    private fun archive(exchange: HttpExchange, base: String, time: Long) {
        val now = System.currentTimeMillis()
        if (time > now) return notFound(exchange)
        val segment = time / hour * hour
        json(exchange, mapOf(
            "sg-offset" to time - segment,
            "sg-url" to "${base}streams/archive/$segment.wav",
            "sg-url-next" to (if (segment + hour <= now) "${base}streams/archive/${segment + hour}.wav" else null)))
    }

    private fun json(exchange: HttpExchange, body: Any) =
        send(exchange, "application/json", moshi.adapter(Any::class.java).serializeNulls().toJson(body).toByteArray())

    private fun notFound(exchange: HttpExchange) =
        send(exchange, "application/json", """{"detail":"Not found."}""".toByteArray(), 404)

    private fun send(exchange: HttpExchange, type: String, body: ByteArray, status: Int = 200) {
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(status, body.size.toLong())
        exchange.responseBody.write(body)
    }

    /** Two seconds of a sine tone: 8 kHz mono 16-bit PCM in a WAV file. */
    private fun wav(frequency: Double): ByteArray {
        val rate = 8000
        val samples = rate * 2
        val buffer = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN)
        buffer.put("RIFF".toByteArray()).putInt(36 + samples * 2).put("WAVE".toByteArray())
        buffer.put("fmt ".toByteArray()).putInt(16).putShort(1).putShort(1).putInt(rate).putInt(rate * 2).putShort(2).putShort(16)
        buffer.put("data".toByteArray()).putInt(samples * 2)
        for (i in 0 until samples) buffer.putShort((sin(2 * PI * frequency * i / rate) * 8000).toInt().toShort())
        return buffer.array()
    }

    /** A 64x64 image in horizontal bands of the given colours, the first taking the most room. */
    private fun png(colors: List<String>): ByteArray {
        val image = BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB)
        for (y in 0 until 64) {
            val color = Color.decode(colors[if (y < 40 || colors.size == 1) 0 else 1]).rgb
            for (x in 0 until 64) image.setRGB(x, y, color)
        }
        return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
    }

    private fun parse(timestamp: String) = OffsetDateTime.parse(timestamp).toInstant().toEpochMilli()

    private fun format(time: Long) = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX")
        .format(Instant.ofEpochMilli(time).atOffset(ZoneOffset.UTC))

    companion object {
        /** Serves on 127.0.0.1 at the given port (default 8080) until stopped. */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = RadioApiServer().start(args.firstOrNull()?.toInt() ?: 8080)
            println("Radio API replacement at ${server.url}")
        }
    }
}
