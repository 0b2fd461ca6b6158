/*
 * Static fields hold one result's code, type and description process-wide.
 */
package ps.soft.perfect.perfectbrand;

class ResultInfoList {
    public static String resultCode;
    public static String resultType;
    public static String resultDesc;
}
