// Stand-in for the XiaoE shop web SDK's app-side web view client hook (the app subclasses it empty).
package com.xiaoe.shop.webcore.core.webclient.webviewclient;

public abstract class AgentWebViewClient {
}
