/*
 * Stand-in for the partner server's form endpoint (partner-service.example/greeting/include/class.php),
 * which takes type=...&phone=... posts.
 */
package ps.soft.perfect.stubs;

import ps.soft.perfect.stubs.StubServer.Request;
import ps.soft.perfect.stubs.StubServer.Response;

final class PartnerStub {

    static Response classPhp(Request r) {
        switch (r.param("type")) {
            case "fetch_social_link":
                return WebLinkStub.fetchSocialLink(r);
            case "insert_social_link":
                return WebLinkStub.insertSocialLink(r);
            case "web_theme":
                return WebLinkStub.themes();
            case "select_theme":
                return WebLinkStub.selectTheme(r);
            case "workingtime":
                return WebLinkStub.workingTime(r);
            case "sendOtpPB":
            case "matchOtpPB":
            case "changeDevicePB":
            case "mobileChangePB":
                return OtpStub.answer(r);
            default:
                // register and the other plain posts are accepted
                return Response.html("true");
        }
    }

    private PartnerStub() {
    }
}
