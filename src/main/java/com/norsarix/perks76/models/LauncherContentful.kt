/*
 * Holds a Contentful space identifier and access token as plain strings.
 */
package com.norsarix.perks76.models

class LauncherContentful(val space: String, val accessToken: String)
