package com.tallazo.calendar2021.yp;

/**
 * Shared ad state and ids. The ad unit ids are the ad network's published test ids.
 */
public class eu_consent_Helper {
    public static boolean is_ad_closed;
    public static boolean is_show_open_ad;

    public static String admob_interstial_ad_id = "ca-app-pub-3940256099942544/1033173712";
    public static String admob_banner_ad_unit = "ca-app-pub-3940256099942544/6300978111";
    public static String ad_mob_native_ad_id = "ca-app-pub-3940256099942544/2247696110";

    public static String remove_ads_sku = "remove_ads";
}
