// Stand-in for the phone: runs the app under Robolectric as a launcher would. Robolectric creates
// MainApplication from the manifest; this launches the launcher activity, follows the activities it
// starts, lets the main looper and the background loads run, prints the texts on the screen and saves
// a screenshot. Run by the README's start command; -Dserve=FOLDER is served as the outside web (Network).
package device

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp-xhdpi")
class Phone {
	@Test
	fun start() {
		Network.route(System.getProperty("serve")?.let { File(it) })
		val context = RuntimeEnvironment.getApplication()
		var intent: Intent? = context.packageManager.getLaunchIntentForPackage(context.packageName)
		var activity: Activity? = null
		while (intent != null) {
			activity = launch(intent)
			intent = shadowOf(activity).nextStartedActivity
		}
		val screen = activity!!.window.decorView
		println("Screen ${activity.javaClass.simpleName}:")
		texts(screen).forEach { println("  $it") }
		val shot = File(System.getProperty("shot") ?: "target/phone.png").absoluteFile
		val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
		screen.draw(Canvas(bitmap))
		shot.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
		println("Screenshot: $shot")
	}

	private fun launch(intent: Intent): Activity {
		@Suppress("UNCHECKED_CAST")
		val type = Class.forName(intent.component!!.className) as Class<Activity>
		val activity = Robolectric.buildActivity(type, intent).setup().get()
		run(Duration.ofSeconds(5))
		return activity
	}

	/** Lets the main looper, its delayed posts and the background loads run for a while. */
	private fun run(time: Duration) {
		val end = System.nanoTime() + time.toNanos()
		while (System.nanoTime() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
			Thread.sleep(50)
		}
	}

	private fun texts(view: View): List<String> = when {
		!view.isShown -> emptyList()
		view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
		view is TextView && view.text.isNotBlank() -> listOf(view.text.toString().replace("\n", " | "))
		else -> emptyList()
	}
}
