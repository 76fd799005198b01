/*
 * Wildcard MIME patterns; DialogBuilder compares types against the image and video ones to pick
 * labels.
 */
package app.picker;

/**
 * 系统支持 contentType 类型
 */
public class MimeTypes {
    public static String IMAGE_TYPE = "image/*";
    public static String VIDEO_TYPE = "video/*";
    public static String AUDIO_TYPE = "audio/*";
    public static String ALL_TYPE = "*/*";
}
