/*
 * Screens the main activity switches between, for example BROWSER and SITE_PROFILES, through
 * switchScreen and currentPage.
 */
package unnamed;

public enum Screen {
    PRIVACY,
    PRIVACY_REVIEW,
    TERMS,
    BROWSER,
    CONSOLE,
    NAVIGATOR,
    RESOURCES,
    PLAYER,
    SETTINGS,
    COMMON,
    BROWSER_SETTINGS,
    SITE_PROFILES,
    HOMEPAGE_SETTINGS,
    SEARCH_SETTINGS,
    SHORTCUT_MANAGER,
    PHONE_SETUP,
    HISTORY,
    BOOKMARKS,
    DOWNLOADS,
    READING,
    SITE_DATA,
    PHONE_CONTINUE,
    PRO,
    PRO_PURCHASE,
    ABOUT
}
