/*
 * Holds one SMS record as five strings set once in the constructor; with only getters and private
 * fields, each value stays as constructed.
 */
package ps.soft.perfect.perfectbrand;

public class SmsRecordPojo {
    private String sid, sdate,snumber,smsg,stype;

    public SmsRecordPojo(String sid, String sdate, String snumber, String smsg, String stype) {
        this.sid = sid;
        this.sdate = sdate;
        this.snumber = snumber;
        this.smsg = smsg;
        this.stype = stype;
    }

    public String getSid() {
        return sid;
    }

    public String getSdate() {
        return sdate;
    }

    public String getSnumber() {
        return snumber;
    }

    public String getSmsg() {
        return smsg;
    }

    public String getStype() {
        return stype;
    }
}
