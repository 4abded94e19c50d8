/*
 * Holds the app's fixed strings: request headers, cache file names and remote endpoint templates,
 * plus per-language wiki links and a list of map image links. The `%s` URL templates are meant for
 * `String.format`, which fills their slots in order.
 */
package com.norsarix.perks76

object Constants {
	const val USER_AGENT = "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_11_6) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/63.0.3239.84 Safari/537.36"
	const val NEWS_PREFIX = "https://fallout.bethesda.net/"
	const val VIDEOS_FILE = "videos.html"
	const val CODES_FILE = "codes.html"
	const val NEWS_FILE = "news.json"
	const val MAP_FILE_DEFAULT = "map_vendors.webp"
	const val BUILDS_FILE = "builds.json"
	const val CODES_LIST_URL = "https://nukacrypt.com/home"
	/**
	 * Three slots, filled in order: the space id, the locale, then the access token.
	 */
	const val EVENT_URL = "https://cdn.contentful.com/spaces/%s/environments/master/entries?skip=0&content_type=launcherConfig&include=3&limit=1&locale=%s&access_token=%s"
	/**
	 * One slot, for the language code.
	 */
	const val NEWS_LIST_URL = "https://fallout.bethesda.net/api/v1/components/news?games=&exclude=&offset=0&lang=%s"
	/**
	 * Two slots, filled in order: the article id, then the language code.
	 */
	const val NEWS_URL = "https://fallout.bethesda.net/api/v1/components/article/%s?lang=%s"
	const val BETHESDA_CORE_URL = "https://bethesda.net/data/core"
	const val BETHESDA_STATUSES_URL = "https://bethesda.net/en/status/api/statuses"
	const val BETHESDA_FALLOUT_URL = "https://fallout.bethesda.net/"
	const val EXIT_DELAY = 1000
	/**
	 * Keyed by two-letter language code. Looking up any other key in a HashMap returns null, so
	 * callers need a fallback for languages other than en, ru, es and fr.
	 */
	val WIKI_URLS = hashMapOf(
		"en" to "https://fallout.fandom.com/wiki/Portal:Fallout_76",
		"ru" to "https://fallout.fandom.com/ru/wiki/Портал:Fallout_76",
		"es" to "https://fallout.fandom.com/es/wiki/Portal:Fallout_76",
		"fr" to "https://fallout.fandom.com/fr/wiki/Portail:Fallout_76")
	val MAP_URLS = arrayListOf(
		"https://i.playground.ru/i/blog/319221/content/uq22d2m5.jpg",
		"https://www.falloutbuilds.com/wp-content/uploads/sites/41/2018/11/60ca88de-790x812.png",
		"https://game-maps.com/Fallout-76/img/Fallout-76-Map-of-Appalachia.jpg",
		"https://fallout76.wiki.fextralife.com/file/Fallout-76/savage_divide_treasure_map.jpg",
		"https://www.falloutbuilds.com/wp-content/uploads/sites/41/2018/12/81cf730f.png",
		"https://s3.amazonaws.com/dulfy.net/uploads/2018/11/fallout-76-workshops-guide-25_thumb.jpg",
		"https://i.imgur.com/CK4WpWB.png",
		"https://i.imgur.com/N9DoSI8.jpg")
}
