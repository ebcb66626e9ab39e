package com.apps.lifesavi.itube.utils

/**
 * A YouTube video link: watch (www, m or no host prefix), youtu.be, embed, shorts and v links;
 * the video id is the 11 characters after them.
 */
private val YOUTUBE_VIDEO_LINK =
    Regex("^(?:https?://)?(?:www\\.|m\\.)?(?:youtube\\.com/(?:watch\\?(?:\\S*&)?v=|embed/|shorts/|v/)|youtu\\.be/)([A-Za-z0-9_-]{11})(?:[?&#/]\\S*)?$")

fun String.isYoutubeUrl(): Boolean = getVideoIdFromYoutubeUrl() != null

/**
 * The video id of a YouTube link, or null when the text is not one.
 */
fun String.getVideoIdFromYoutubeUrl(): String? = YOUTUBE_VIDEO_LINK.find(trim())?.groupValues?.get(1)
