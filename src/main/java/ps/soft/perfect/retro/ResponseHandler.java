package ps.soft.perfect.retro;

/**
 * The partner server's JSON answer: {"type": "success"|"info"|"danger", "msg": "...",
 * "data": {...}}. data is filled only by "fetch_social_link". Missing strings read as "", so
 * callers can compare them directly.
 */
public class ResponseHandler {

    private String type;
    private String msg;
    private Data data;

    public String getType() {
        return type == null ? "" : type;
    }

    public String getMsg() {
        return msg == null ? "" : msg;
    }

    /** Never null: an answer without data gives empty links. */
    public Data getData() {
        return data == null ? new Data() : data;
    }

    public static class Data {
        private String facebook;
        private String twitter;
        private String utube;
        private String linkdin;
        private String instagram;

        public String getFacebook() {
            return facebook == null ? "" : facebook;
        }

        public String getTwitter() {
            return twitter == null ? "" : twitter;
        }

        public String getUtube() {
            return utube == null ? "" : utube;
        }

        public String getLinkdin() {
            return linkdin == null ? "" : linkdin;
        }

        public String getInstagram() {
            return instagram == null ? "" : instagram;
        }
    }
}
