/*
 * Holds a theme id and URL in package-private fields, read through two getters.
 */
package ps.soft.perfect.perfectbrand;

public class Theme {

    String theme_url;

    public String getThemeid() {
        return theme_id;
    }

    String theme_id;

    public String getThemeurl() {

        return theme_url;
    }}
