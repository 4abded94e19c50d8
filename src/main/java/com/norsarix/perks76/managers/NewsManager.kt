/*
 * Loads a list of news entries and single article bodies from the network, falling back to cached
 * files in the documents directory or to a bundled asset. One shared instance holds the current
 * list in news. The list loaders parse a JSON "entries" array into News objects, and the article
 * loaders fill a News description from a JSON "body". The async variants run on the IO dispatcher
 * and share one loadJob, so starting any load cancels the one before it. Listeners are called back
 * on the main dispatcher.
 */
package com.norsarix.perks76.managers

import com.norsarix.perks76.Constants
import com.norsarix.perks76.MainApplication
import com.norsarix.perks76.models.News
import com.norsarix.perks76.utils.AssetsUtils
import com.norsarix.perks76.utils.FileUtils
import com.norsarix.perks76.utils.Logger
import com.norsarix.perks76.utils.NetworkUtils
import com.norsarix.perks76.utils.UrlUtils
import java.io.File
import java.io.IOException
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

class NewsManager private constructor() {

    /**
     * The whole list is replaced on each update, never changed in place. It stays empty until
     * loadNewsListLocal or a successful async load sets it.
     */
    var news: List<News> = mutableListOf()
        private set

    private val newsListPath = FileUtils.documentsPath + Constants.NEWS_FILE
    /**
     * The language is read once, at construction, so a later locale change does not alter this
     * URL.
     */
    private val newsListUrl = Constants.NEWS_LIST_URL.format(Locale.getDefault().language)

    private var loadJob: Job? = null

    /**
     * With null data this fetches synchronously, so callers must stay off the main thread. It
     * returns an empty list when there are no bytes and never assigns news.
     */
    fun loadNewsList(data: ByteArray? = null): List<News> {
        val bytes = data ?: NetworkUtils.getDataBytes(newsListUrl)
        if (bytes != null) {
            val string = String(bytes)
            val newsList = parseNewsList(string)
            Logger.d("Found net news ${newsList.size}")
            return newsList
        }
        Logger.d("Not found net news")
        return mutableListOf()
    }

    fun loadNewsListLocal() {
        // The cached download is preferred and the bundled asset is the first-run fallback. If
        // both are null, news keeps its previous value.
        var bytes = FileUtils.read(newsListPath)
        if (bytes == null) {
            bytes = AssetsUtils.bytesFromAssetFile(MainApplication.instance.context, Constants.NEWS_FILE)
        }
        if (bytes != null) {
            val string = String(bytes)
            news = parseNewsList(string)
        }
        Logger.d("Found local news ${news.size}")
    }

    fun loadNewsListAsync(listener: OnLoadListListener? = null) {
        loadJob?.cancel()
        loadJob = GlobalScope.launch(Dispatchers.IO) {
            val data = NetworkUtils.getDataBytes(newsListUrl)
            val newsList = loadNewsList(data)
            // The list and the cache are replaced only when a download parsed to at least one
            // entry, so a failed or empty response keeps the old list. The listener gets the
            // current news either way.
            if (data != null && newsList.isNotEmpty()) {
                news = newsList
                FileUtils.write(newsListPath, data)
            }
            GlobalScope.launch(Dispatchers.Main) {
                listener?.onFinish(news)
            }
        }
    }

    fun addNews(news: MutableList<News>, items: JSONArray) {
        val lang = Locale.getDefault().language
        for (i in 0 until items.length()) {
            val newsItem = items.optJSONObject(i)
            val oneNews = News()
            oneNews.id = newsItem.optString("id")
            oneNews.name = newsItem.optString("title")
            oneNews.url = Constants.NEWS_URL.format(oneNews.id, lang)
            oneNews.icon = "https:${newsItem.optString("image")}"
            oneNews.date = newsItem.optString("date")
            news.add(oneNews)
        }
    }

    /**
     * Items are added one at a time, so a failure partway through returns the entries parsed
     * before it. A missing "entries" array ends in an empty list.
     */
    fun parseNewsList(data: String): List<News> {
        val news = mutableListOf<News>()
        try {
            val jsonNews = JSONObject(data)

            val newsItems = jsonNews.optJSONArray("entries")
            addNews(news, newsItems)

        } catch (e: Exception) {
            Logger.e(e)
        }
        return news
    }

    /**
     * The id is appended to the documents path, and the path is kept only if its canonical form
     * stays under that directory. For example, "../x" yields null. The trailing separator in the
     * prefix stops a sibling such as "documentsX" from matching.
     */
    private fun newsFilePath(id: String?): String? {
        val path = FileUtils.documentsPath + id
        return try {
            val basePath = File(FileUtils.documentsPath).canonicalPath
            val prefix = if (basePath.endsWith(File.separator)) basePath else basePath + File.separator
            if (File(path).canonicalPath.startsWith(prefix)) path else null
        } catch (e: IOException) {
            null
        }
    }

    /**
     * This reads the cache only. With a null news or no cached file, the description is left
     * unchanged.
     */
    fun loadNewsLocal(news: News?) {
        val path = newsFilePath(news?.id)
        val bytes = if (path != null) FileUtils.read(path) else null
        if (bytes != null) {
            val string = String(bytes)
            parseNews(news, string)
        }
        Logger.d("Found local news ${news?.name}")
    }

    fun loadNews(news: News?) {
        if (news != null) {
            val url = news.url
            val fileName = newsFilePath(news.id)
            var bytes = NetworkUtils.getDataBytes(url)
            // Small responses are not stored; the cached copy is used instead
            if (bytes != null && bytes.size > 1024 * 2) {
                if (fileName != null) {
                    FileUtils.write(fileName, bytes)
                }
            } else {
                bytes = if (fileName != null) FileUtils.read(fileName) else null
            }
            if (bytes != null) {
                val string = String(bytes)
                parseNews(news, string)
                Logger.d("Found net news ${news.name}")
            } else {
                Logger.d("Not found net news")
            }
        }
    }

    /**
     * Because loadJob is shared, this cancels a pending list load and a list load cancels this.
     * The listener gets the same News object, whose description was filled in place.
     */
    fun loadNewsAsync(news: News?, listener: OnLoadListener? = null) {
        loadJob?.cancel()
        loadJob = GlobalScope.launch(Dispatchers.IO) {
            loadNews(news)
            GlobalScope.launch(Dispatchers.Main) {
                listener?.onFinish(news)
            }
        }
    }

    fun parseNews(news: News?, data: String) {
        try {
            val jsonNews = JSONObject(data)

            var text = jsonNews.optString("body")
            // Resolve image links against the article URL and stretch images to full width
            val imgRegex = Regex("<img src=\"([^\"]+)\"")
            // Only the opening `<img src="..."` part is rewritten, and the rest of each tag is
            // kept. If getFullLink returns null, the original src is kept.
            text = text.replace(imgRegex) { result ->
                var src = result.groupValues[1]
                val url = news?.url
                if (url != null) {
                    val fullLink = UrlUtils.getFullLink(url, src)
                    if (fullLink != null) src = fullLink
                }
                "<img src=\"$src\" style=\"width:100%\""
            }
            news?.description = text

        } catch (e: Exception) {
            Logger.e(e)
        }
    }

    fun loadCancel() {
        loadJob?.cancel()
    }

    companion object {
        /**
         * The instance is created eagerly with the class, and every caller shares its state and
         * loadJob.
         */
        val instance = NewsManager()
        @JvmName("instanceOf") fun getInstance() = instance
    }

    interface OnLoadListListener {
        fun onFinish(news: List<News>)
    }

    interface OnLoadListener {
        fun onFinish(news: News?)
    }
}
