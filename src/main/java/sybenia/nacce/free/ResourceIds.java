/*
 * Integer resource ids held as compile-time constants. Each value must stay equal to the id the
 * resource table assigns, or a lookup by it reaches the wrong resource.
 */
package sybenia.nacce.free;

public final class ResourceIds {
    /**
     * Ids here and in ViewIds share one range, with ViewIds' left and right filling the gap
     * between admob_banner and adjust_height. A new constant must therefore not reuse a value from
     * either class.
     */
    public static final int cast_notification_id = 0x7f0e0001;
    public static final int admob_banner = 0x7f0e0002;
    public static final int adjust_height = 0x7f0e0005;
    public static final int adjust_width = 0x7f0e0006;
    public static final int none = 0x7f0e0007;
    public static final int hybrid = 0x7f0e0008;
    public static final int normal = 0x7f0e0009;
    public static final int satellite = 0x7f0e000a;
    public static final int terrain = 0x7f0e000b;
    public static final int holo_dark = 0x7f0e000c;
    public static final int holo_light = 0x7f0e000d;
    public static final int production = 0x7f0e000e;
    public static final int sandbox = 0x7f0e000f;
    public static final int strict_sandbox = 0x7f0e0010;
    public static final int test = 0x7f0e0011;
    public static final int buyButton = 0x7f0e0012;
    public static final int selectionDetails = 0x7f0e0013;
    public static final int match_parent = 0x7f0e0014;
    public static final int wrap_content = 0x7f0e0015;
    /**
     * Declaration order is not numeric order: book_now, set_background, rate and share carry lower
     * values than entries listed above them.
     */
    public static final int buy_now = 0x7f0e0017;
    public static final int book_now = 0x7f0e0016;
    public static final int buy_with = 0x7f0e0018;
    public static final int buy_with_google = 0x7f0e0019;
    public static final int donate_with = 0x7f0e001a;
    public static final int donate_with_google = 0x7f0e001b;
    public static final int logo_only = 0x7f0e001c;
    public static final int classic = 0x7f0e001d;
    public static final int google_wallet_classic = 0x7f0e001e;
    public static final int google_wallet_grayscale = 0x7f0e001f;
    public static final int google_wallet_monochrome = 0x7f0e0020;
    public static final int grayscale = 0x7f0e0021;
    public static final int monochrome = 0x7f0e0022;
    public static final int slide = 0x7f0e0023;
    public static final int background = 0x7f0e0024;
    public static final int backgrounds = 0x7f0e0026;
    public static final int set_background = 0x7f0e0025;
    public static final int feedback = 0x7f0e0029;
    public static final int rate = 0x7f0e0027;
    public static final int share = 0x7f0e0028;
}
