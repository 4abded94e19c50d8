/*
 * Pulls named codes (ALPHA, BRAVO, CHARLIE) out of an HTML page and keeps the latest list in a
 * shared singleton. loadCodesLocal() parses a cached copy of the page in the documents folder, or
 * the bundled asset if no copy exists. loadCodesAsync() downloads the page on the IO dispatcher,
 * caches it when it parses, and swaps the list in only when the result is non-empty. It then calls
 * the listener on the main thread.
 */
package com.norsarix.perks76.managers

import com.norsarix.perks76.Constants
import com.norsarix.perks76.MainApplication
import com.norsarix.perks76.models.Code
import com.norsarix.perks76.utils.AssetsUtils
import com.norsarix.perks76.utils.FileUtils
import com.norsarix.perks76.utils.Logger
import com.norsarix.perks76.utils.NetworkUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class CodesManager {

    companion object {
        private val instance = CodesManager()
        fun getInstance(): CodesManager {
            return instance
        }
    }

    /**
     * Holding the running job lets a new load or loadCancel() stop the previous one.
     */
    private var loadJob: Job? = null

    var codes: List<Code> = ArrayList()
        private set

    fun loadCodesLocal() {
        val path = FileUtils.getDocumentsPath() + Constants.CODES_FILE
        var bytes: ByteArray? = FileUtils.read(path)
        if( bytes == null ) {
            bytes = AssetsUtils.bytesFromAssetFile(MainApplication.getInstance().context, Constants.CODES_FILE)
        }
        bytes?.let { codes = parseCodes(String(it)) }
        Logger.d("Found local codes ${codes.size}")
    }

    fun parseCodes(data: String): List<Code> {
        val result: MutableList<Code> = ArrayList()
        val regexOptions: MutableSet<RegexOption> = HashSet()
        regexOptions.add(RegexOption.IGNORE_CASE)
        regexOptions.add(RegexOption.DOT_MATCHES_ALL)
        // Search area
        val findArea = "<div id=['\"]nuclear['\"\\w]+>.+?</div>"
        val areaRegex = Regex(findArea, regexOptions)
        // With no matching div the search area is empty and the result is an empty list.
        val areaMatch = areaRegex.find(data)?.value ?: ""
        // Search codes
        val entryRegex = "[^hd]>([^<]+)</t[hd]>"
        val entries = Regex(entryRegex, regexOptions).findAll(areaMatch)
        val codeTitles = ArrayList<String>()
        var found = false
        for (entry in entries) {
            // Cells before the first one containing ALPHA are skipped; from that one on, every
            // cell is collected.
            if (entry.value.contains("ALPHA", true)) found = true
            if (found) codeTitles.add(entry.groupValues[1])
        }
        // Parse codes
        val titles = ArrayList<String>()
        val codes = ArrayList<String>()
        for (codeTitle in codeTitles) {
            // This match is case-sensitive, unlike the ALPHA search above.
            if (codeTitle.contains("ALPHA") || codeTitle.contains("BRAVO") || codeTitle.contains("CHARLIE")) titles.add(codeTitle.trim())
            else codes.add(codeTitle.trim())
        }
        var index = 0
        for (title in titles) {
            val code = Code()
            code.name = title
            // Titles and codes pair by position: cells ALPHA, 111, BRAVO, 222, CHARLIE give
            // ALPHA→111, BRAVO→222 and CHARLIE→"".
            code.code = if (index < codes.size) codes[index] else ""
            result.add(code)
            index++
        }
        return result
    }

    fun loadCodes(): List<Code> {
        val path = FileUtils.getDocumentsPath() + Constants.CODES_FILE
        NetworkUtils.getDataBytes(Constants.CODES_LIST_URL)?.also { bytes ->
            val result = parseCodes(String(bytes))
            // The page is cached only when it parses, so the last good copy stays on disk.
            if( result.isNotEmpty() ) FileUtils.write(path, bytes)
            else Logger.e("Cannot parse nuka codes!")
            Logger.d("Found net codes ${result.size}")
            return result
        }
        Logger.d("Not found net codes")
        return ArrayList()
    }

    fun loadCodesAsync(listener: OnLoadListener? = null) {
        loadJob?.cancel()
        loadJob = GlobalScope.launch(Dispatchers.IO) {
            val newCodes = loadCodes()
            // On failure the previous codes are kept, and the listener receives them.
            if( newCodes.isNotEmpty() ) codes = newCodes
            launch(Dispatchers.Main) {
                listener?.onFinish(codes)
            }
        }
    }

    fun loadCancel() {
        loadJob?.cancel()
    }

    interface OnLoadListener {
        fun onFinish(codes: List<Code>?)
    }

}
