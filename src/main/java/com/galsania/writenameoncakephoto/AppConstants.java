/*
 * Holds app-wide strings as public static, non-final fields: the bundled font file name, two store
 * page addresses and the share message text.
 */
package com.galsania.writenameoncakephoto;

public class AppConstants {
    public static String fontFileName ="AvenirLTStd-Medium.otf";
    public static String developerPageUrl = "https://play.google.com/store/apps/developer?id=Sample+Studio";

    public static String appStoreUrl = "https://play.google.com/store/apps/details?id=com.galsania.writenameoncakephoto";
    public static String shareText = "Hey! Check Out  Name On Birthday Cake,Create your custom birthday cakes and choose the new flavor, frosting, toppings.";



}
