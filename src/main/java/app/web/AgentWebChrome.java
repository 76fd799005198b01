/*
 * Wraps the caller's WebChromeClient in a per-engine agent and installs it on an ICustomWebView.
 * ChromeClientBuilder collects the activity, web view, engine type, optional system or X5 chrome
 * clients, agent client, event handler and flags. build() runs the constructor, which at once
 * creates an X5ChromeAgent for the X5 type or a PermissionAwareChromeClient for any other type. It
 * hands that agent the event handler, the matching client and an agent client, then sets it on the
 * web view. Nothing is wired when the type or the web view is missing.
 */
package app.web;

import android.app.Activity;
import android.webkit.WebChromeClient;

import app.webview.ChromeEventHandler;
import app.webview.PermissionAwareChromeClient;
import app.webview.X5ChromeAgent;

import webconfig.ProgressListener;
import webconfig.SecurityPolicy;

import com.xiaoe.shop.webcore.core.XiaoEWeb;
import com.xiaoe.shop.webcore.core.webclient.webchromeclient.AgentChromeClient;
import com.xiaoe.shop.webcore.core.webview.ICustomWebView;

import java.io.Serializable;
import java.lang.ref.WeakReference;

/**
 * description: 自定义ChromeClient的支持类：按WebView类型创建代理ChromeClient并设置给WebView<BR>
 */
public class AgentWebChrome {
    /**
     * The system client is handed on only for a non-X5 type, and the X5 client only for X5.
     */
    public WebChromeClient systemChromeClient;
    public com.tencent.smtt.sdk.WebChromeClient x5ChromeClient;
    /**
     * At most one of systemAgent and x5Agent is set, depending on the type; both stay null when
     * nothing is wired.
     */
    public PermissionAwareChromeClient systemAgent;
    public X5ChromeAgent x5Agent;
    /**
     * Held through a WeakReference; this class does not read it again.
     */
    public WeakReference<Activity> activityRef;
    public ICustomWebView webView;
    /**
     * When the builder has none, this is replaced by an empty anonymous AgentChromeClient, so
     * after wiring the agent always has one.
     */
    public AgentChromeClient agentChromeClient;
    public XiaoEWeb.WebViewType webViewType;
    public ChromeEventHandler eventHandler;

    public AgentWebChrome(ChromeClientBuilder builder) {
        this.activityRef = new WeakReference<>(builder.activity);
        this.systemChromeClient = ChromeClientBuilder.getSystemChromeClient(builder);
        this.x5ChromeClient = ChromeClientBuilder.getX5ChromeClient(builder);
        this.agentChromeClient = ChromeClientBuilder.getAgentChromeClient(builder);
        this.webView = builder.webView;
        this.webViewType = builder.webViewType;
        this.eventHandler = ChromeClientBuilder.getEventHandler(builder);
        // Both type and web view must be set on the builder before build(). If either is null, the
        // constructor only copies fields and leaves both agents null.
        Boolean useTbsView =  webViewType != null && webView != null;

        if (useTbsView) {
            // Only the X5 type takes this branch; every other non-null type gets the system agent.
            if (this.webViewType.equals(XiaoEWeb.WebViewType.X5)) {
                // 初始化代理client
                this.x5Agent = new X5ChromeAgent(builder);
                this.x5Agent.setEventHandler(this.eventHandler);
                // A null X5 client is skipped rather than passed to the agent.
                if (this.x5ChromeClient != null) {
                    this.x5Agent.setWebChromeClient(this.x5ChromeClient);
                }
                // Both branches make the same call; the null branch first substitutes an empty
                // AgentChromeClient and stores it on this object.
                if (this.agentChromeClient == null) {
                    this.agentChromeClient = new AgentChromeClient(){};
                    this.x5Agent.setAgentChromeClient(this.agentChromeClient, this.webView);
                } else {
                    this.x5Agent.setAgentChromeClient(this.agentChromeClient, this.webView);
                }
                // 交给sdk的核心容器 执行
                webView.setAgentWebChromeClient(this.x5Agent);
            } else {
                // 初始化代理client
                this.systemAgent = new PermissionAwareChromeClient(builder);
                this.systemAgent.setEventHandler(this.eventHandler);
                if (this.systemChromeClient != null) {
                    this.systemAgent.setWebChromeClient(this.systemChromeClient);
                }
                if (this.agentChromeClient == null) {
                    this.agentChromeClient = new AgentChromeClient(){};
                    this.systemAgent.setAgentChromeClient(this.agentChromeClient, this.webView);
                } else {
                    this.systemAgent.setAgentChromeClient(this.agentChromeClient, this.webView);
                }
                // 交给sdk的核心容器 执行
                webView.setAgentWebChromeClient(this.systemAgent);
            }
        }
    }

    /**
     * Null for the X5 type or when nothing was wired.
     */
    public PermissionAwareChromeClient getSystemAgent() {
        return systemAgent;
    }

    /**
     * Setters return this for chaining. The whole builder is given to the agent's constructor,
     * including policy, securityCallback and the three flags, none of which this class reads.
     */
    public static class ChromeClientBuilder implements Serializable {
        // 回调需要的相应参数
        public Activity activity;
        public WebChromeClient systemChromeClient;
        public ChromeEventHandler eventHandler;
        public com.tencent.smtt.sdk.WebChromeClient x5ChromeClient;
        public XiaoEWeb.WebViewType webViewType;
        public AgentChromeClient agentChromeClient;
        public ICustomWebView webView;
        public SecurityPolicy policy;
        public ProgressListener securityCallback;

        public boolean cacheEnabled;
        public boolean progressEnabled;
        public boolean downloadEnabled;

        public ChromeClientBuilder setActivity(Activity context) {
            this.activity = context;
            return this;
        }

        public ChromeClientBuilder setSystemChromeClient(WebChromeClient chromeClient) {
            this.systemChromeClient = chromeClient;
            return this;
        }

        public ChromeClientBuilder setEventHandler(ChromeEventHandler chromeEventHandler) {
            this.eventHandler = chromeEventHandler;
            return this;
        }

        public ChromeClientBuilder setX5ChromeClient(com.tencent.smtt.sdk.WebChromeClient chromeClient) {
            this.x5ChromeClient = chromeClient;
            return this;
        }

        public ChromeClientBuilder setWebViewType(XiaoEWeb.WebViewType webViewType) {
            this.webViewType = webViewType;
            return this;
        }

        public ChromeClientBuilder setAgentChromeClient(AgentChromeClient agentChromeClient) {
            this.agentChromeClient = agentChromeClient;
            return this;
        }

        public ChromeClientBuilder setWebView(ICustomWebView webView) {
            this.webView = webView;
            return this;
        }

        public ChromeClientBuilder setPolicy(SecurityPolicy policy) {
            this.policy = policy;
            return this;
        }

        public ChromeClientBuilder setSecurityCallback(ProgressListener callback) {
            this.securityCallback = callback;
            return this;
        }
        public ChromeClientBuilder setCacheEnabled(boolean enabled) {
            cacheEnabled = enabled;
            return this;
        }

        public ChromeClientBuilder setProgressEnabled(boolean enabled) {
            progressEnabled = enabled;
            return this;
        }

        public ChromeClientBuilder setDownloadEnabled(boolean enabled) {
            this.downloadEnabled = enabled;
            return this;
        }

        /**
         * Static accessors that return the builder's field as it is, with no defaults; the
         * constructor uses them for four of its fields.
         */
        public static WebChromeClient getSystemChromeClient(ChromeClientBuilder builder) {
            return builder.systemChromeClient;
        }

        public static com.tencent.smtt.sdk.WebChromeClient getX5ChromeClient(ChromeClientBuilder builder) {
            return builder.x5ChromeClient;
        }

        public static AgentChromeClient getAgentChromeClient(ChromeClientBuilder builder) {
            return builder.agentChromeClient;
        }


        public static ChromeEventHandler getEventHandler(ChromeClientBuilder builder) {
            return builder.eventHandler;
        }

        /**
         * Construction does the wiring at once, so all setters must be called before build().
         */
        public AgentWebChrome build() {
            return new AgentWebChrome(this);
        }
    }
}
