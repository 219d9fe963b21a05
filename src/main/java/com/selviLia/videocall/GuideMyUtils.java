/*
 * Global mutable flags shared across screens; GuideSetTime sets exit when scheduling and
 * GuideRinging clears it.
 */
package com.selviLia.videocall;

public class GuideMyUtils {
    public static boolean exit;
    public static boolean fromsheduled = false;

    public static boolean forsvcall = false;

}
