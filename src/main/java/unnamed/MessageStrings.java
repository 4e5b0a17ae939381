/*
 * Holds shared user-facing status texts for password, profile and image-setting results, kept as
 * public static fields so other classes can read them directly.
 */
package unnamed;

public final class MessageStrings {

    public static String serverErrorMsg = "Server not respoce new password , Password not creted";
    public static String passwordChangedMsg = "Password change";
    public static String imageUploadedMsg = "Image uploaded successfully";
    public static String profileNotVerifiedMsg = "Sorry ! your profile not verified from server side";
    public static String imageSettingChangedMsg = "Image setting changed";
    public static String imageSettingNotChangedMsg = "Image setting not changed";
}
