/*
 * Holds the app's XML resource identifiers as named int constants, so other code can refer to a
 * resource such as file_paths by name instead of by its raw number.
 */
package com.lorvaria.cleaner;

public final class R$xml {
    /**
     * Every field is a static final int with a constant initializer, so the Java compiler copies
     * its value into each class that reads it; changing a value here needs those classes
     * recompiled too.
     */
    public static final int bd_file_paths = 0x7f130001;
    public static final int clean_widget_1x1_yewu = 0x7f130002;
    public static final int csj_mediation_gdt_file_path = 0x7f130003;
    public static final int file_manage_paths = 0x7f130005;
    public static final int file_paths = 0x7f130006;
    public static final int filepath = 0x7f130007;
    public static final int gdt_file_path = 0x7f130008;
    public static final int ksad_file_paths = 0x7f130009;
    public static final int network_config = 0x7f13000a;
    public static final int network_security_config = 0x7f13000b;
    public static final int new_widget_clear_boost_battery_4x1 = 0x7f13000c;
    public static final int sceneadsdk_iqiyi_file_paths = 0x7f13000d;
    public static final int sceneadsdk_path = 0x7f13000e;
    public static final int sigmob_provider_paths = 0x7f13000f;
    public static final int standalone_badge = 0x7f130010;
    public static final int standalone_badge_gravity_bottom_end = 0x7f130011;
    public static final int standalone_badge_gravity_bottom_start = 0x7f130012;
    public static final int standalone_badge_gravity_top_start = 0x7f130013;
    public static final int standalone_badge_offset = 0x7f130014;
    public static final int util_code_provider_paths = 0x7f130015;
    public static final int wallpaper = 0x7f130016;
    public static final int widget_provider_clear_boost_battery_4x1 = 0x7f130017;

    /**
     * The private constructor stops instances from being made, leaving the class as a holder for
     * its static constants only.
     */
    private R$xml() {
    }
}
