package com.norsarix.perks76

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import device.Network
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.HttpURLConnection
import java.net.InetSocketAddress
import java.net.Proxy
import java.nio.file.Files
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors

/** Runs the main looper (with its clock) and gives the background loads time, for about [ms]. */
fun idle(ms: Long = 1500) {
    val end = System.currentTimeMillis() + ms
    do {
        // idleFor moves the looper's clock so delayed posts run. The sleep gives real background
        // threads time to finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(20)
    } while (System.currentTimeMillis() < end)
}

/** Serves these files (path under the folder to text) as the outside web; none: every request fails. */
fun serve(vararg files: Pair<String, String>): File {
    val folder = Files.createTempDirectory("web").toFile()
    // Folders named in a path are created here.
    files.forEach { (path, text) -> File(folder, path).apply { parentFile.mkdirs() }.writeText(text) }
    Network.route(folder)
    return folder
}

/** Routes the outside web that [serve] set through a proxy that holds each request whose URL holds [held] until the gate opens. */
fun hold(held: String): CountDownLatch {
    val gate = CountDownLatch(1)
    // Takes the port that serve left in http.proxyPort as the way out, so this must come after
    // serve.
    val web = Proxy(Proxy.Type.HTTP, InetSocketAddress("127.0.0.1", System.getProperty("http.proxyPort").toInt()))
    val proxy = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    proxy.executor = Executors.newCachedThreadPool()
    proxy.createContext("/") { exchange ->
        if (held in exchange.requestURI.toString()) gate.await()
        val answer = exchange.requestURI.toURL().openConnection(web) as HttpURLConnection
        // Only a 200 body is passed on; other codes are sent with no body (length -1).
        val bytes = if (answer.responseCode == 200) answer.inputStream.use { it.readBytes() } else null
        exchange.sendResponseHeaders(answer.responseCode, bytes?.size?.toLong() ?: -1)
        bytes?.let { exchange.responseBody.use { body -> body.write(it) } }
        exchange.close()
    }
    proxy.start()
    // Later plain-HTTP connections in this JVM go through the holding proxy.
    System.setProperty("http.proxyPort", proxy.address.port.toString())
    return gate
}

@Suppress("UNCHECKED_CAST")
fun <T : Activity> open(intent: Intent): T {
    val type = Class.forName(intent.component!!.className) as Class<T>
    val activity = Robolectric.buildActivity(type, intent).setup().get()
    idle(300)
    return activity
}

/** Starts the app from its launcher activity and follows it to the home screen. */
fun <T : Activity> launch(): T {
    val context = RuntimeEnvironment.getApplication()
    val splash = open<Activity>(context.packageManager.getLaunchIntentForPackage(context.packageName)!!)
    idle(500)
    // The launcher screen is expected to have started the home screen by now.
    return open(shadowOf(splash).nextStartedActivity)
}

fun started(activity: Activity): Intent? = shadowOf(activity).nextStartedActivity

/** Lays the list out again and returns the texts of its rows. */
fun rows(list: RecyclerView): List<String> {
    // Exact width 1000 and height up to 10000, so every row is laid out, not only those that fit a
    // screen.
    list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST))
    list.layout(0, 0, 1000, list.measuredHeight)
    return (0 until list.childCount).map { texts(list.getChildAt(it)).joinToString(" / ") }
}

fun texts(view: View): List<String> = when (view) {
    is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotEmpty() })
    else -> emptyList()
}

fun Activity.list(id: Int): RecyclerView = findViewById(id)

/** Every test starts with no outside web (each request fails) and the default locale. */
@org.junit.runner.RunWith(org.robolectric.RobolectricTestRunner::class)
abstract class AppTest {
    @org.junit.Before
    fun noWeb() {
        java.util.Locale.setDefault(java.util.Locale.US)
        // Each test starts with no outside web and the US locale.
        Network.route(null)
    }
}

/** Answers the dialog on screen with OK, typing [text] into its field first when given. */
fun confirm(text: String? = null) {
    // Gives the dialog time to appear before it is looked up.
    idle(200)
    val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
    text?.let { dialog.findViewById<android.widget.EditText>(R.id.edit_text)!!.setText(it) }
    dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
    idle(200)
}
