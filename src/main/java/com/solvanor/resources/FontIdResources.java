/*
 * Holds integer identifiers for four fonts as static constants.
 */
package com.solvanor.resources;

public final class FontIdResources {
    public static final int currentDayOfMonthFont = 2131230724;
    public static final int dayOfMonthFont = 2131230725;
    public static final int dayOfWeekFont = 2131230726;
    public static final int monthTitleFont = 2131230753;
}
