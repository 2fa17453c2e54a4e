/*
 * Collects string resource ids as public static, non-final ints, read by calls such as
 * StatFormatter's getString lookups. There are three groups: numeric literals named after their
 * own values, six unit fields with fixed literal values that StatFormatter appends to formatted
 * numbers, and fields copied from R.string entries when the class initializes.
 */
package app.tracker.support;

public abstract class StringRes {
    /**
     * Each numeric field holds the value written in its name; the declarations are not in
     * ascending order, so find one by name rather than by position.
     */
    public static int string_2131755156 = 2131755156;
    public static int string_2131755157 = 2131755157;
    public static int string_2131755159 = 2131755159;
    public static int string_2131755160 = 2131755160;
    public static int string_2131755161 = 2131755161;
    public static int string_2131755162 = 2131755162;
    public static int string_2131755163 = 2131755163;
    public static int string_2131755164 = 2131755164;
    public static int string_2131755165 = 2131755165;
    public static int string_2131755166 = 2131755166;
    public static int string_2131755212 = 2131755212;
    public static int string_2131755213 = 2131755213;
    public static int string_2131755214 = 2131755214;
    public static int string_2131755217 = 2131755217;
    public static int string_2131755218 = 2131755218;
    public static int string_2131755219 = 2131755219;
    public static int string_2131755220 = 2131755220;
    public static int string_2131755288 = 2131755288;
    public static int string_2131755310 = 2131755310;
    public static int string_2131755317 = 2131755317;
    public static int string_2131755318 = 2131755318;
    public static int string_2131755319 = 2131755319;
    public static int string_2131755344 = 2131755344;
    public static int string_2131755041 = 2131755041;
    public static int string_2131755347 = 2131755347;
    public static int string_2131755042 = 2131755042;
    public static int string_2131755349 = 2131755349;
    public static int string_2131755044 = 2131755044;
    public static int string_2131755350 = 2131755350;
    public static int string_2131755046 = 2131755046;
    public static int string_2131755351 = 2131755351;
    public static int string_2131755047 = 2131755047;
    public static int string_2131755352 = 2131755352;
    public static int string_2131755095 = 2131755095;
    public static int string_2131755361 = 2131755361;
    public static int string_2131755097 = 2131755097;
    public static int string_2131755362 = 2131755362;
    public static int string_2131755098 = 2131755098;
    public static int string_2131755365 = 2131755365;
    public static int string_2131755099 = 2131755099;
    public static int string_2131755367 = 2131755367;
    public static int string_2131755100 = 2131755100;
    public static int string_2131755101 = 2131755101;
    public static int string_2131755103 = 2131755103;
    public static int string_2131755104 = 2131755104;
    public static int string_2131755105 = 2131755105;
    public static int string_2131755106 = 2131755106;
    public static int string_2131755120 = 2131755120;
    public static int string_2131755121 = 2131755121;
    public static int string_2131755147 = 2131755147;
    public static int string_2131755148 = 2131755148;
    public static int string_2131755149 = 2131755149;
    public static int string_2131755152 = 2131755152;
    public static int string_2131755154 = 2131755154;
    public static int string_2131755155 = 2131755155;
    /**
     * StatFormatter picks these by case: unitKilometers and unitMiles follow two-decimal
     * distances, unitFeet and unitMeters follow whole-number distances, and unitKmPerHour and
     * unitKmh follow speeds, the first when the unit is KMP and the second otherwise. Changing one
     * of these values changes the suffix of every such string.
     */
    public static int unitKilometers = 2131755151;
    public static int unitFeet = 2131755123;
    public static int unitKmh = 2131755221;
    public static int unitKmPerHour = 2131755153;
    public static int unitMeters = 2131755215;
    public static int unitMiles = 2131755216;
    /**
     * Each of these copies an R.string entry once when the class initializes; since the fields are
     * not final, a later assignment is seen by every reader.
     */
    public static int app_name = R.string.app_name;
    public static int delete_route_confirmation = R.string.delete_route_confirmation;
    public static int feedback = R.string.feedback;
    /**
     * Several Java names differ from the entry they read: finishLabel and startLabel read
     * marker_finish and marker_start, and promoDialogTitle and promoDialogMessage read
     * promo_dialog_title and promo_dialog_message.
     */
    public static int finishLabel = R.string.marker_finish;
    public static int intro_description_2 = R.string.intro_description_2;
    public static int intro_description_3 = R.string.intro_description_3;
    public static int intro_finish = R.string.intro_finish;
    public static int intro_title_2 = R.string.intro_title_2;
    public static int intro_title_3 = R.string.intro_title_3;
    /**
     * Each lang_ field reads the R entry of the same name, listed alphabetically by suffix.
     */
    public static int lang_ar = R.string.lang_ar;
    public static int lang_da = R.string.lang_da;
    public static int lang_de = R.string.lang_de;
    public static int lang_en = R.string.lang_en;
    public static int lang_es = R.string.lang_es;
    public static int lang_fr = R.string.lang_fr;
    public static int lang_hi = R.string.lang_hi;
    public static int lang_it = R.string.lang_it;
    public static int lang_pt = R.string.lang_pt;
    public static int lang_ru = R.string.lang_ru;
    public static int lang_uk = R.string.lang_uk;
    public static int lang_zh = R.string.lang_zh;
    public static int notification_speed = R.string.notification_speed;
    public static int notification_text = R.string.notification_text;
    public static int promoDialogMessage = R.string.promo_dialog_message;
    public static int promoDialogTitle = R.string.promo_dialog_title;
    public static int routes_title = R.string.routes_title;
    /**
     * speed_kmh and unit_kmh both read unit_kph, and speed_mph and unit_mph both read unit_mph, so
     * each pair starts with the same value.
     */
    public static int speed_kmh = R.string.unit_kph;
    public static int speed_mph = R.string.unit_mph;
    public static int startLabel = R.string.marker_start;
    public static int unit_foot = R.string.unit_foot;
    public static int unit_km = R.string.unit_km;
    public static int unit_kmh = R.string.unit_kph;
    public static int unit_meter = R.string.unit_meter;
    public static int unit_mile = R.string.unit_mile;
    public static int unit_mph = R.string.unit_mph;
}
