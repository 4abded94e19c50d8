/*
 * Fetches YouTube search result pages and turns them into Video lists, keeping the latest list in
 * videos. A list comes from a saved documents file, a bundled asset, or the network through
 * loadVideosAsync, which runs loadVideos on the IO dispatcher and reports back on the main thread.
 * It also builds links to open a video and its thumbnail.
 */
package com.norsarix.perks76.managers

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

import com.norsarix.perks76.Constants
import com.norsarix.perks76.MainApplication
import com.norsarix.perks76.models.Video
import com.norsarix.perks76.utils.AssetsUtils
import com.norsarix.perks76.utils.FileUtils
import com.norsarix.perks76.utils.Logger
import com.norsarix.perks76.utils.NetworkUtils
import com.norsarix.perks76.utils.ParseUtils

import java.net.URLEncoder

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

const val YOUTUBE_SEARCH_QUERY = "https://www.youtube.com/results?search_query=%s&page=%d"

class VideoManager {

    /**
     * Holds the running search so that a new search or loadCancel can cancel it.
     */
    private var loadJob: Job? = null
    var videos: List<Video> = mutableListOf()
        private set

    interface OnLoadListener {
        fun onLoad(videos: List<Video>)
    }

    /**
     * The saved documents file wins over the bundled asset; if neither can be read, videos keeps
     * its previous value.
     */
    fun loadVideosLocal() {
        val path = FileUtils.getDocumentsPath() + Constants.VIDEOS_FILE
        var bytes: ByteArray? = FileUtils.read(path)

        if (bytes == null) {
            bytes = AssetsUtils.bytesFromAssetFile(MainApplication.instance.context, Constants.VIDEOS_FILE)
        }

        bytes?.let {
            videos = parseYoutubeVideos(String(it))
        }

        Logger.d("Found local videos ${videos.size}")
    }

    fun loadVideosAsync(query: String, page: Int, listener: OnLoadListener? = null) {
        // Cancellation is cooperative: a fetch already inside the network call runs to its end,
        // and only the isActive check below keeps its result out.
        loadJob?.cancel()

        loadJob = GlobalScope.launch(Dispatchers.IO) {
            val list = loadVideos(query, page)

            // An empty result, whether from a network failure or a page with no matches, leaves
            // the earlier list in place; so does a load cancelled while it was fetching.
            if (isActive && list.isNotEmpty()) {
                videos = list
            }

            // The listener runs on the main thread and is called unless the load was cancelled,
            // receiving the current list even when nothing new was found.
            launch(Dispatchers.Main) {
                listener?.onLoad(videos)
            }
        }
    }

    fun loadCancel() {
        loadJob?.cancel()
    }

    /**
     * Blocks on the network, so it must run off the main thread. For "cat videos" and page 2 the
     * URL ends in search_query=cat+videos&page=2; a null response yields an empty list.
     */
    fun loadVideos(query: String, page: Int): List<Video> {
        val list = arrayListOf<Video>()
        val url = String.format(YOUTUBE_SEARCH_QUERY, urlencode(query), page)

        Logger.d("Request $url")

        val html = NetworkUtils.getDataString(url)

        html?.let {
            list.addAll(parseYoutubeVideos(it))
        }

        Logger.d("Found ${list.size} videos")

        return list
    }

    fun parseYoutubeVideos(data: String): List<Video> {
        val list = arrayListOf<Video>()
        // Captures video id, title and channel name of each search result entry
        val regex = Regex(
            "\\{\"videoRenderer\":\\{\"videoId\":\"([^\"]+)\".+?\"title\":\\{\"runs\":\\[\\{\"text\":\"([^\"]+)\"\\}\\].+?\"longBylineText\":\\{\"runs\":\\[\\{\"text\":\"(.+?)\",",
            hashSetOf(RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL)
        )

        // Each match is one videoRenderer entry, and the lazy spans make it end at the first title
        // and byline after its videoId.
        for (result in regex.findAll(data)) {
            val video = Video()
            val title = ParseUtils.cleanHtml(result.groupValues[2])
            val author = ParseUtils.cleanHtml(result.groupValues[3])
            // A backslash-quote pair becomes a plain quote, while each backslash-u escape with
            // four hex digits is replaced by one space rather than decoded.
            val name = title.replace(Regex("\\\\\""), "\"").replace(Regex("[\\\\]u[\\dabcdefABCDEF]{4}"), " ")
            val authorName = author.replace(Regex("\\\\\""), "\"").replace(Regex("[\\\\]u[\\dabcdefABCDEF]{4}"), " ")
            video.id = result.groupValues[1]
            video.name = name
            video.author = authorName
            list.add(video)
        }

        return list
    }

    /**
     * The YouTube app scheme is tried first, and the web watch page only if no activity handles
     * it; every other failure is logged, not thrown.
     */
    fun openYoutubeVideo(context: Context, youtubeId: String) {
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:$youtubeId")))
        } catch (e: ActivityNotFoundException) {
            try {
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=$youtubeId")))
            } catch (e: Exception) {
                Logger.e(e.toString())
            }
        } catch (e: Exception) {
            Logger.e(e.toString())
        }
    }

    /**
     * Quality 0 to 8 picks a thumbnail file; for example, 2 gives .../vi/<id>/hqdefault.jpg, and
     * any other value keeps the default.jpg set above.
     */
    fun getVideoImageUrl(youtubeId: String, quality: Int = 0): String {
        var path =  String.format("http://img.youtube.com/vi/%s/default.jpg", youtubeId)

        when (quality) {
            0 -> path = String.format("http://img.youtube.com/vi/%s/default.jpg", youtubeId)
            1 -> path = String.format("http://img.youtube.com/vi/%s/mqdefault.jpg", youtubeId)
            2 -> path = String.format("http://img.youtube.com/vi/%s/hqdefault.jpg", youtubeId)
            3 -> path = String.format("http://img.youtube.com/vi/%s/sddefault.jpg", youtubeId)
            4 -> path = String.format("http://img.youtube.com/vi/%s/maxresdefault.jpg", youtubeId)
            5 -> path = String.format("http://img.youtube.com/vi/%s/0.jpg", youtubeId)
            6 -> path = String.format("http://img.youtube.com/vi/%s/1.jpg", youtubeId)
            7 -> path = String.format("http://img.youtube.com/vi/%s/2.jpg", youtubeId)
            8 -> path = String.format("http://img.youtube.com/vi/%s/3.jpg", youtubeId)
        }

        return path
    }

    /**
     * Form-encodes as UTF-8, turning spaces into '+'; if encoding throws, the input is returned
     * unchanged.
     */
    fun urlencode(url: String): String {
        var result = url
        try {
            result = URLEncoder.encode(url, "UTF-8")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    companion object {

        val instance = VideoManager()

        /**
         * Renames the method for JVM callers, where it would otherwise clash with the getter
         * generated for the public instance property.
         */
        @JvmName("instanceOf")
        fun getInstance(): VideoManager {
            return instance
        }
    }
}
