// Stand-in for ShareSDK's per-platform account store: no account is ever authorised here, so it holds nothing.
package cn.sharesdk.framework;

public class PlatformDb {
    public String getUserName() {
        return null;
    }

    public String getUserIcon() {
        return null;
    }

    public String exportData() {
        return null;
    }
}
