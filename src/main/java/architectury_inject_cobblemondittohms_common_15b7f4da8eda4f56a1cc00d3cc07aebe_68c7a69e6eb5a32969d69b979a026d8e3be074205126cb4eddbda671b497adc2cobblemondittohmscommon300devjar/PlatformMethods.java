/*
 * Returns the fixed platform name "neoforge" from getCurrentTarget and holds no state.
 */
package architectury_inject_cobblemondittohms_common_15b7f4da8eda4f56a1cc00d3cc07aebe_68c7a69e6eb5a32969d69b979a026d8e3be074205126cb4eddbda671b497adc2cobblemondittohmscommon300devjar;

public final class PlatformMethods {
    public static String getCurrentTarget() { return "neoforge"; }
}
