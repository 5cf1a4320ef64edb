package com.telsarel.moreapp;

/**
 * One entry of the more-apps list.
 */
class MoreAppData
{
    /**
     * Filled by getAppList, where a missing key gives "".
     */
    String name;

    String desc;

    String iconUrl;

    /** Started when installed. */
    String packageName;

    /** Opened with ACTION_VIEW when the package is not installed. */
    String link;
}
