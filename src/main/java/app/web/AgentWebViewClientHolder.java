/*
 * Wraps the caller's WebViewClient in a per-engine agent and installs it on an ICustomWebView.
 * WebViewClientBuilder gathers the activity, web view, engine type, an optional system or X5
 * WebViewClient, the agent client, a policy and three listeners for out links, URL interception
 * and page load state. build() runs the constructor, which creates an X5WebViewClient for the X5
 * type or a SystemWebViewClient for any other type. It passes the agent the listeners, the
 * matching client and an agent client, then sets it on the web view. Nothing is wired when the
 * type or the web view is null.
 */
package app.web;

import android.app.Activity;
import android.webkit.WebViewClient;

import webclient.SystemWebViewClient;
import webclient.X5WebViewClient;

import webconfig.SecurityPolicy;

import com.xiaoe.shop.webcore.core.XiaoEWeb;
import com.xiaoe.shop.webcore.core.webclient.webviewclient.AgentWebViewClient;
import com.xiaoe.shop.webcore.core.webclient.webviewclient.OutLinkListener;
import com.xiaoe.shop.webcore.core.webclient.webviewclient.PageLoadStateListener;
import com.xiaoe.shop.webcore.core.webclient.webviewclient.UrlInterceptListener;
import com.xiaoe.shop.webcore.core.webview.ICustomWebView;

import java.io.Serializable;
import java.lang.ref.WeakReference;

/**
 * description: WebViewClient的支持类：按WebView类型创建代理WebViewClient并设置给WebView<BR>
 */
public class AgentWebViewClientHolder {
    /**
     * The system client reaches an agent only for a non-X5 type, and the X5 client only for X5.
     */
    public WebViewClient webViewClient;
    public com.tencent.smtt.sdk.WebViewClient x5WebViewClient;
    /**
     * At most one agent is created and the other stays null; both stay null when wiring is
     * skipped.
     */
    public X5WebViewClient x5WebAgent;
    public SystemWebViewClient systemWebAgent;
    public WeakReference<Activity> activityRef;
    public ICustomWebView webView;
    public AgentWebViewClient agentWebViewClient;
    public XiaoEWeb.WebViewType webViewType;

    /**
     * Listeners are passed to the agent as they are, including null when the builder has none.
     */
    public OutLinkListener outLinkListener;
    public PageLoadStateListener pageLoadStateListener;
    public UrlInterceptListener urlInterceptListener;

    public AgentWebViewClientHolder(WebViewClientBuilder builder) {
        // The agents receive builder.activity itself, not this reference.
        this.activityRef = new WeakReference<>(builder.activity);
        this.webViewClient = builder.webViewClient;
        this.x5WebViewClient = builder.x5WebViewClient;
        this.agentWebViewClient = builder.agentWebViewClient;
        this.webView = builder.webView;
        this.webViewType = builder.webViewType;
        this.outLinkListener = WebViewClientBuilder.getOutLinkListener(builder);
        this.urlInterceptListener = WebViewClientBuilder.getUrlInterceptListener(builder);
        this.pageLoadStateListener = WebViewClientBuilder.getPageLoadStateListener(builder);
        // Both type and web view must be set before build(); otherwise the constructor only copies
        // fields.
        Boolean useTbsView =  webViewType != null && webView != null;

        if (useTbsView) {
            // Only the X5 type takes this branch; any other non-null type gets the system agent.
            if (this.webViewType.equals(XiaoEWeb.WebViewType.X5)) {
                // The agent gets the activity and the whole builder, so the policy set on the
                // builder reaches it only through the builder.
                this.x5WebAgent = new X5WebViewClient(builder.activity, builder);
                this.x5WebAgent.setOutLinkListener(this.outLinkListener);
                this.x5WebAgent.setUrlInterceptListener(this.urlInterceptListener);
                this.x5WebAgent.setPageLoadStateListener(this.pageLoadStateListener);
                // A null X5 client is skipped rather than passed to the agent.
                if (this.x5WebViewClient != null) {
                    // 加载原本的功能
                    this.x5WebAgent.setWebViewClient(this.x5WebViewClient);
                }
                // Both branches make the same call. The null branch first creates an empty
                // AgentWebViewClient and stores it here, so the field is never null after wiring.
                if (this.agentWebViewClient == null) {
                    this.agentWebViewClient = new AgentWebViewClient() {};
                    this.x5WebAgent.setAgentWebViewClient(this.agentWebViewClient, this.webView);
                } else {
                    this.x5WebAgent.setAgentWebViewClient(this.agentWebViewClient, this.webView);
                }
                // Installed only after all listeners and clients are set on the agent.
                this.webView.setAgentWebViewClient(this.x5WebAgent);
            } else {
                this.systemWebAgent = new SystemWebViewClient(builder.activity, builder);
                this.systemWebAgent.setOutLinkListener(this.outLinkListener);
                this.systemWebAgent.setUrlInterceptListener(this.urlInterceptListener);
                this.systemWebAgent.setPageLoadStateListener(this.pageLoadStateListener);
                if (this.webViewClient != null) {
                    // 加载原本的功能
                    this.systemWebAgent.setWebViewClient(this.webViewClient);
                }
                if (this.agentWebViewClient == null) {
                    this.agentWebViewClient = new AgentWebViewClient() {};
                    this.systemWebAgent.setAgentWebViewClient(this.agentWebViewClient, this.webView);
                } else {
                    this.systemWebAgent.setAgentWebViewClient(this.agentWebViewClient, this.webView);
                }
                this.webView.setAgentWebViewClient(this.systemWebAgent);
            }
        }
    }

    /**
     * Chainable setters collect the settings, and nothing is checked until build(). At that point
     * a missing type or web view skips the wiring without any error.
     */
    public static class WebViewClientBuilder implements Serializable {
        // 回调需要的相应参数
        public Activity activity;
        public WebViewClient webViewClient;
        public com.tencent.smtt.sdk.WebViewClient x5WebViewClient;
        public XiaoEWeb.WebViewType webViewType;
        public ICustomWebView webView;
        public AgentWebViewClient agentWebViewClient;
        public SecurityPolicy policy;

        public OutLinkListener outLinkListener;
        public PageLoadStateListener pageLoadStateListener;
        public UrlInterceptListener urlInterceptListener;

        public WebViewClientBuilder setActivity(Activity context) {
            this.activity = context;
            return this;
        }

        public WebViewClientBuilder setWebViewClient(WebViewClient webViewClient) {
            this.webViewClient = webViewClient;
            return this;
        }

        public WebViewClientBuilder setX5WebViewClient(com.tencent.smtt.sdk.WebViewClient webViewClient) {
            this.x5WebViewClient = webViewClient;
            return this;
        }

        public WebViewClientBuilder setWebViewType(XiaoEWeb.WebViewType webViewType) {
            this.webViewType = webViewType;
            return this;
        }

        public WebViewClientBuilder setAgentWebViewClient(AgentWebViewClient agentWebViewClient) {
            this.agentWebViewClient = agentWebViewClient;
            return this;
        }

        public WebViewClientBuilder setOutLinkListener(OutLinkListener outLinkListener) {
            this.outLinkListener = outLinkListener;
            return this;
        }

        public WebViewClientBuilder setPageLoadStateListener(PageLoadStateListener pageLoadStateListener) {
            this.pageLoadStateListener = pageLoadStateListener;
            return this;
        }

        public WebViewClientBuilder setUrlInterceptListener(UrlInterceptListener urlInterceptListener) {
            this.urlInterceptListener = urlInterceptListener;
            return this;
        }

        public WebViewClientBuilder setWebView(ICustomWebView webView) {
            this.webView = webView;
            return this;
        }

        /**
         * Stored for the agents, which get the builder itself; the holder does not read it.
         */
        public WebViewClientBuilder setPolicy(SecurityPolicy policy) {
            this.policy = policy;
            return this;
        }

        /**
         * Static accessors that return the listener fields as they are, with no defaults.
         */
        public static OutLinkListener getOutLinkListener(WebViewClientBuilder builder) {
            return builder.outLinkListener;
        }

        public static PageLoadStateListener getPageLoadStateListener(WebViewClientBuilder builder) {
            return builder.pageLoadStateListener;
        }

        public static UrlInterceptListener getUrlInterceptListener(WebViewClientBuilder builder) {
            return builder.urlInterceptListener;
        }

        /**
         * Wiring happens in the constructor, so call every setter before build().
         */
        public AgentWebViewClientHolder build() {
            return new AgentWebViewClientHolder(this);
        }
    }
}
