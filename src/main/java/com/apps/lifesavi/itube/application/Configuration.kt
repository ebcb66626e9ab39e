package com.apps.lifesavi.itube.application

import com.apps.lifesavi.itube.constant.Constants.ConfigConstant

class Configuration {
    companion object {
        /**
         * A missing or null key counts as off.
         */
        fun isAdminLockOn(): Boolean = (iTubeApplication.configMap[ConfigConstant.SETTINGS_ENABLE_LOCK.toString()] ?: false) as Boolean? ?: false

        fun showTrendingVideos(): Boolean = (iTubeApplication.configMap[ConfigConstant.SETTINGS_SHOW_TRENDING_VIDEOS.toString()] ?: true) as Boolean? ?: true

        /**
         * A missing or null key counts as enabled.
         */
        fun adsEnabled(): Boolean = (iTubeApplication.configMap[ConfigConstant.SETTINGS_SHOW_ADS.toString()] ?: true) as Boolean? ?: false

        // Returns the size in KB; an "MB" suffix is turned into a factor of 1000 ("E3")
        fun getMaxImageSize(): Int {
            // "2 MB" gives 2000, "1.5 MB" gives 1500 and "50 KB" gives 50. Text left non-numeric
            // after stripping makes toDouble throw NumberFormatException.
            val maxImageSize = iTubeApplication.configMap[ConfigConstant.SETTINGS_MAX_IMAGE_SIZE.toString()] as String?
            return (if (maxImageSize.isNullOrEmpty()) "50 KB" else maxImageSize).replace(" ", "").replace("KB", "").replace("MB", "E3").toDouble().toInt()
        }

        /**
         * A missing key yields an empty string.
         */
        fun getThumbnailQuality(): String = (iTubeApplication.configMap[ConfigConstant.SETTINGS_THUMBNAIL_QUALITY.toString()] ?: "") as String

        fun getFeedbackEmail(): String = (iTubeApplication.configMap[ConfigConstant.SETTINGS_FEEDBACK_MAIL.toString()] ?: "") as String
    }
}
