package ps.soft.perfect.perfectbrand;

/**
 * Key of RML_Class's hidden strings. Left empty: the real key is not part of this source.
 */
public class Z {
    public static String K = "";
}
