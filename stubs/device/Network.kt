// Stand-in for the outside servers the app reads (status API, core data, Contentful, news and article
// APIs, codes page, video search, map and image files), which can't be reached from here: one small
// web server on 127.0.0.1 that serves the files of a folder by host and path. A request for
// https://host/a/b?q=1 is answered with <folder>/host/a/b?q=1, else <folder>/host/a/b, else 404.
// route() makes the JVM send every http and https request there, with the app's URLs unchanged:
// the server is the http proxy, and https URLs are opened as the same URL over http.
package device

import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URI
import java.net.URL
import java.net.URLConnection
import java.net.URLStreamHandler

object Network {
	/** The folder served; null answers every request with 404. */
	@Volatile
	var folder: File? = null

	private var server: HttpServer? = null

	fun route(folder: File?) {
		this.folder = folder
		val running = server ?: start()
		// Each Robolectric sandbox of this JVM runs its own server: the proxy is the one routed last.
		System.setProperty("http.proxyHost", "127.0.0.1")
		System.setProperty("http.proxyPort", running.address.port.toString())
	}

	private fun start(): HttpServer {
		val started = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
		started.createContext("/") { exchange ->
			val file = find(exchange.requestURI)
			if (file == null) {
				exchange.sendResponseHeaders(404, -1)
			} else {
				val bytes = file.readBytes()
				exchange.sendResponseHeaders(200, bytes.size.toLong())
				exchange.responseBody.use { it.write(bytes) }
			}
			exchange.close()
		}
		started.start()
		server = started
		try {
			URL.setURLStreamHandlerFactory { protocol -> if (protocol == "https") OverHttp() else null }
		} catch (e: Error) {
			// Already set by an earlier sandbox of this JVM.
		}
		return started
	}

	private fun find(uri: URI): File? {
		val base = folder ?: return null
		val host = uri.host ?: return null
		val path = File(base, host + uri.rawPath)
		val candidates = listOfNotNull(uri.rawQuery?.let { File(path.path + "?" + it) }, path)
		return candidates.firstOrNull { it.isFile && it.canonicalPath.startsWith(base.canonicalPath + File.separator) }
	}

	private class OverHttp : URLStreamHandler() {
		override fun openConnection(url: URL): URLConnection = URL("http", url.host, url.port, url.file).openConnection()
	}
}
