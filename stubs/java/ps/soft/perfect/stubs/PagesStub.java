/*
 * Stand-in for the plain web pages the app shows in its web views: the portal's login page
 * (portal.example/greeting/index.php: a form with userid, password and login, which signs any user in), the
 * web report (webreport.example/LIC/?c=<user id>) and the theme previews (theme-pages.example/theme.php?id=,
 * the theme_url of each of WebLinkStub's themes).
 */
package ps.soft.perfect.stubs;

import ps.soft.perfect.stubs.StubServer.Request;
import ps.soft.perfect.stubs.StubServer.Response;

final class PagesStub {

    static Response portal(Request r) {
        if (!r.param("userid").isEmpty() && !r.param("password").isEmpty()) {
            return page("Portal", "<h3>Welcome " + escape(r.param("userid")) + "</h3><p>You are signed in.</p>");
        }
        return page("Portal", "<form method=\"post\" action=\"index.php\"><p>User ID <input name=\"userid\"></p>"
                + "<p>Password <input type=\"password\" name=\"password\"></p>"
                + "<p><input type=\"submit\" name=\"login\" value=\"Login\"></p></form>");
    }

    static Response webReport(Request r) {
        if (r.param("c").isEmpty()) return Response.notFound();
        return page("Web Report", "<h3>Web report of " + escape(r.param("c")) + "</h3><p>No visits yet.</p>");
    }

    static Response theme(Request r) {
        String[] theme = WebLinkStub.theme(r.param("id"));
        if (theme == null) return Response.notFound();
        return page(theme[1], "<div style=\"background:" + theme[2] + ";color:#FFFFFF;padding:24px\"><h2>"
                + theme[1] + " theme</h2><p>Your name, designation and contact details appear here.</p></div>");
    }

    private static Response page(String title, String body) {
        return Response.html("<html><head><title>" + title + "</title></head><body>" + body + "</body></html>");
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private PagesStub() {
    }
}
