/*
 * Holds integer identifiers for views and fonts as static constants: a date title, left and right
 * buttons, a days container, 42 day-of-month text views and 22 font entries. Each value is unique,
 * and lookups by name go through these fields.
 */
package com.solvanor.resources;

public final class IdResources {
	/**
	 * The four non-day view identifiers run consecutively: leftButton, dateTitle, rightButton,
	 * then daysContainer, with dayOfMonthText1 directly after.
	 */
	public static final int dateTitle = 2131165316;
	/**
	 * The fields are listed in text order (1, 10, 11 and so on), but their values follow the
	 * numeric suffix: dayOfMonthText1 is 2131165319 and each next suffix is one higher, up to
	 * dayOfMonthText42 at 2131165360. Adding n - 1 to dayOfMonthText1 therefore gives
	 * dayOfMonthText n for n from 1 to 42.
	 */
	public static final int dayOfMonthText1 = 2131165319;
	public static final int dayOfMonthText10 = 2131165328;
	public static final int dayOfMonthText11 = 2131165329;
	public static final int dayOfMonthText12 = 2131165330;
	public static final int dayOfMonthText13 = 2131165331;
	public static final int dayOfMonthText14 = 2131165332;
	public static final int dayOfMonthText15 = 2131165333;
	public static final int dayOfMonthText16 = 2131165334;
	public static final int dayOfMonthText17 = 2131165335;
	public static final int dayOfMonthText18 = 2131165336;
	public static final int dayOfMonthText19 = 2131165337;
	public static final int dayOfMonthText2 = 2131165320;
	public static final int dayOfMonthText20 = 2131165338;
	public static final int dayOfMonthText21 = 2131165339;
	public static final int dayOfMonthText22 = 2131165340;
	public static final int dayOfMonthText23 = 2131165341;
	public static final int dayOfMonthText24 = 2131165342;
	public static final int dayOfMonthText25 = 2131165343;
	public static final int dayOfMonthText26 = 2131165344;
	public static final int dayOfMonthText27 = 2131165345;
	public static final int dayOfMonthText28 = 2131165346;
	public static final int dayOfMonthText29 = 2131165347;
	public static final int dayOfMonthText3 = 2131165321;
	public static final int dayOfMonthText30 = 2131165348;
	public static final int dayOfMonthText31 = 2131165349;
	public static final int dayOfMonthText32 = 2131165350;
	public static final int dayOfMonthText33 = 2131165351;
	public static final int dayOfMonthText34 = 2131165352;
	public static final int dayOfMonthText35 = 2131165353;
	public static final int dayOfMonthText36 = 2131165354;
	public static final int dayOfMonthText37 = 2131165355;
	public static final int dayOfMonthText38 = 2131165356;
	public static final int dayOfMonthText39 = 2131165357;
	public static final int dayOfMonthText4 = 2131165322;
	public static final int dayOfMonthText40 = 2131165358;
	public static final int dayOfMonthText41 = 2131165359;
	public static final int dayOfMonthText42 = 2131165360;
	public static final int dayOfMonthText5 = 2131165323;
	public static final int dayOfMonthText6 = 2131165324;
	public static final int dayOfMonthText7 = 2131165325;
	public static final int dayOfMonthText8 = 2131165326;
	public static final int dayOfMonthText9 = 2131165327;
	public static final int daysContainer = 2131165318;
	public static final int leftButton = 2131165315;
	public static final int rightButton = 2131165317;

	/**
	 * The 22 font identifiers below take consecutive values from 2131165233 to 2131165254, in the
	 * order listed.
	 */
	public static final int roboto_black = 2131165233;
	public static final int roboto_black_italic = 2131165234;
	public static final int roboto_bold = 2131165235;
	public static final int roboto_bold_italic = 2131165236;
	public static final int roboto_condensed_bold = 2131165237;
	public static final int roboto_condensed_bold_italic = 2131165238;
	public static final int roboto_condensed_italic = 2131165239;
	public static final int roboto_condensed_light = 2131165240;
	public static final int roboto_condensed_light_italic = 2131165241;
	public static final int roboto_condensed_regular = 2131165242;
	public static final int roboto_italic = 2131165243;
	public static final int roboto_light = 2131165244;
	public static final int roboto_light_italic = 2131165245;
	public static final int roboto_medium = 2131165246;
	public static final int roboto_medium_italic = 2131165247;
	public static final int roboto_regular = 2131165248;
	public static final int roboto_slab_bold = 2131165249;
	public static final int roboto_slab_light = 2131165250;
	public static final int roboto_slab_regular = 2131165251;
	public static final int roboto_slab_thin = 2131165252;
	public static final int roboto_thin = 2131165253;
	public static final int roboto_thin_italic = 2131165254;
}
