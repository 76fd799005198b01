// Stand-in for ShareSDK's Douyin platform: only its name is used.
package cn.sharesdk.douyin;

public class Douyin {
    public static final String NAME = "Douyin";
}
