/*
 * Shows a web page under a toolbar and keeps a hasError flag in step with how the page loads.
 * Callers go through start or the Companion helpers, which put the url, title_string, enable_js
 * and enable_client extras into the launching intent. onCreate binds the toolbar and WebView and
 * leaves at once when url is empty. Otherwise it sets up the WebView and attaches a WebClient and
 * a ChromeClient whose callbacks write hasError, and only then loads the page. Back presses step
 * through the WebView's history before leaving the activity.
 */
package com.product.base.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.annotation.StringRes;
import androidx.viewbinding.ViewBindings;

import activitybase.BaseActivity;

import kotlin.Unit;

import databinding.WebViewBinding;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

public final class WebViewActivity extends BaseActivity {
    public static final int DEFAULT_VALUE;
    public boolean hasError;
    public WebViewBinding viewBinding;

    static {
        DEFAULT_VALUE = 0;
        new Companion();
    }

    /**
     * Opens url under the title string titleRes.
     */
    public static void start(Context context, @StringRes int titleRes, String url) {
        // Resolves the title string first and hands it on; Companion.start takes the url before
        // the title, the reverse of this method's order.
        Companion.start(context, url, context.getString(titleRes));
    }

    /**
     * Turns WebView navigation events into two callbacks: loadingCallback gets true when a load
     * begins and false when it ends or fails, and errorCallback fires on a load error; either may
     * be null, in which case that report is skipped.
     */
    public static final class WebClient extends WebViewClient {
        public Function0<Unit> errorCallback;
        public Function1<? super Boolean, Unit> loadingCallback;

        @Override
        public final void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            Function1<? super Boolean, Unit> loadingCallback = this.loadingCallback;
            if (loadingCallback != null) {
                // Reported before the superclass runs, whereas onPageFinished reports false only
                // after it.
                loadingCallback.invoke(Boolean.TRUE);
            }
            super.onPageStarted(webView, url, bitmap);
        }

        @Override
        public final void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            Function1<? super Boolean, Unit> loadingCallback = this.loadingCallback;
            if (loadingCallback != null) {
                loadingCallback.invoke(Boolean.FALSE);
            }
        }

        @Override
        public final void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
            super.onReceivedError(webView, webResourceRequest, webResourceError);
            StringBuilder sb = new StringBuilder("onReceivedError:");
            sb.append(webResourceError != null ? webResourceError.toString() : null);
            Intrinsics.checkNotNullParameter(sb.toString(), "msg");
            // Loading is reported as finished before the error callback runs, so in this activity
            // hasError ends up true and stays true until the next load start clears it.
            Function1<? super Boolean, Unit> loadingCallback = this.loadingCallback;
            if (loadingCallback != null) {
                loadingCallback.invoke(Boolean.FALSE);
            }
            Function0<Unit> errorCallback = this.errorCallback;
            if (errorCallback != null) {
                errorCallback.invoke();
            }
        }

        @Override
        public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
            // Every navigation is first reported as loading; the branches below report false again
            // whenever the URL is handed to another app.
            Function1<? super Boolean, Unit> loadingCallback = this.loadingCallback;
            if (loadingCallback != null) {
                loadingCallback.invoke(Boolean.TRUE);
            }
            if ((webResourceRequest != null ? webResourceRequest.getUrl() : null) != null && webResourceRequest.getUrl().getScheme() != null) {
                Intrinsics.checkNotNullParameter("shouldOverrideUrlLoading url:" + webResourceRequest.getUrl(), "msg");
                String scheme = webResourceRequest.getUrl().getScheme();
                Intrinsics.checkNotNull(scheme);
                // The scheme test is case-sensitive: any scheme starting with https, or exactly
                // http or file, falls through to the default so the WebView loads it itself;
                // anything else, for example tel:123, is sent out as a VIEW intent.
                if (!StringsKt.startsWith(scheme, "https", false) && !Intrinsics.areEqual(scheme, "http") && !Intrinsics.areEqual(scheme, "file")) {
                    try {
                        Intent intent = new Intent("android.intent.action.VIEW");
                        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is
                        // started from the WebView's context.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setData(webResourceRequest.getUrl());
                        if ((webView != null ? webView.getContext() : null) != null) {
                            Context context = webView.getContext();
                            // The activity is started only when some app can handle the intent,
                            // but the URL is consumed either way: loading is reported false, and
                            // returning true tells the WebView not to load it.
                            if (intent.resolveActivity(context.getPackageManager()) != null) {
                                context.startActivity(intent);
                            }
                            Function1<? super Boolean, Unit> handOffLoadingCallback = this.loadingCallback;
                            if (handOffLoadingCallback != null) {
                                handOffLoadingCallback.invoke(Boolean.FALSE);
                            }
                            return true;
                        }
                    } catch (Exception e) {
                        // If building or starting the intent throws, loading is reported false and
                        // the request falls back to the default handling below.
                        Function1<? super Boolean, Unit> failedLoadingCallback = this.loadingCallback;
                        if (failedLoadingCallback != null) {
                            failedLoadingCallback.invoke(Boolean.FALSE);
                        }
                    }
                }
            }
            // Also reached when the request, its URL, its scheme, the WebView or its context is
            // null; in those cases the earlier true loading report is not undone here.
            return super.shouldOverrideUrlLoading(webView, webResourceRequest);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        WebSettings settings;
        super.onCreate(savedInstanceState);
        // Inflated without a parent; the root becomes the content view once both required children
        // are found.
        View view = getLayoutInflater()
                .inflate(com.talnorix.flowers.garden.R.layout.ai_webview_activity, null, false);
        int id = com.talnorix.flowers.garden.R.id.toolbar;
        // id follows each lookup in turn, so a missing toolbar or WebView is named in the
        // exception thrown at the end of this method.
        AppToolBar boundToolBar = (AppToolBar) ViewBindings.findChildViewById(view, com.talnorix.flowers.garden.R.id.toolbar);
        if (boundToolBar != null) {
            id = com.talnorix.flowers.garden.R.id.webView;
            WebView boundWebView = (WebView) ViewBindings.findChildViewById(view, com.talnorix.flowers.garden.R.id.webView);
            if (boundWebView != null) {
                WebViewBinding binding = new WebViewBinding((ConstraintLayout) view, boundToolBar, boundWebView);
                this.viewBinding = binding;
                setContentView(binding.getRoot());
                Intent intent = getIntent();
                String url = intent.getStringExtra("url");
                // A null or empty url ends the activity before any title or WebView setup, so the
                // rest of this method can treat url as non-empty.
                if (TextUtils.isEmpty(url)) {
                    finish();
                    return;
                }
                String title = intent.getStringExtra("title_string");
                binding.toolbar.setTitleColor(Color.BLACK);
                binding.toolbar.setTitle(title);
                binding.toolbar.updateStatusBarHeight();
                // Without these extras, JavaScript stays off and the client setup stays on; start
                // always sets both to true.
                boolean enableJs = intent.getBooleanExtra("enable_js", false);
                boolean enableClient = intent.getBooleanExtra("enable_client", true);
                WebClient webClient = new WebClient();
                // Clears the error flag whenever a new load starts
                final class LoadingStateHandler extends Lambda implements Function1 {
                    public LoadingStateHandler() {
                        super(1);
                    }

                    @Override
                    public final Object invoke(Object o) {
                        boolean loading = (Boolean) o;
                        WebViewActivity activity = WebViewActivity.this;
                        if (loading) {
                            activity.hasError = false;
                        } else {
                            boolean hasError = activity.hasError;
                        }
                        return Unit.INSTANCE;
                    }
                }
                webClient.loadingCallback = new LoadingStateHandler();
                final class ErrorHandler extends Lambda implements Function0 {
                    public ErrorHandler() {
                        super(0);
                    }

                    @Override
                    public final Object invoke() {
                        WebViewActivity.this.hasError = true;
                        return Unit.INSTANCE;
                    }
                }
                webClient.errorCallback = new ErrorHandler();
                // With enable_client false the WebView keeps its default settings and never gets
                // webClient, so its loading and error callbacks never run and only the title check
                // in ChromeClient can set hasError.
                if (enableClient) {
                    settings = binding.webView.getSettings();
                    Intrinsics.checkNotNullExpressionValue(settings, "viewBinding.webView.settings");
                    settings.setSaveFormData(false);
                    // The cache is never used.
                    settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
                    settings.setSavePassword(false);
                    settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
                    settings.setSupportZoom(false);
                    // JavaScript follows the enable_js extra, so pages opened without it run no
                    // scripts.
                    settings.setJavaScriptEnabled(enableJs);
                    binding.webView.setWebViewClient(webClient);
                }
                // The chrome client is attached whatever enable_client says.
                ChromeClient chromeClient = new ChromeClient(this);
                final class TitleErrorHandler extends Lambda implements Function0 {
                    public TitleErrorHandler() {
                        super(0);
                    }

                    @Override
                    public final Object invoke() {
                        WebViewActivity.this.hasError = true;
                        return Unit.INSTANCE;
                    }
                }
                chromeClient.errorCallback = new TitleErrorHandler();
                // Both clients are attached before loadUrl so the first page's events already
                // reach them.
                binding.webView.setWebChromeClient(chromeClient);
                WebView webView = binding.webView;
                // url is already known to be non-empty here; the fallback only satisfies
                // its nullable type.
                if (url == null) {
                    url = "";
                }
                webView.loadUrl(url);
                Intrinsics.checkNotNullParameter("url:" + url, "msg");
                return;
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onBackPressed() {
        WebViewBinding webViewBinding = this.viewBinding;
        // Throws UninitializedPropertyAccessException if viewBinding was never assigned.
        if (webViewBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
            throw null;
        }
        WebView webView = webViewBinding.webView;
        if (webView != null) {
            if (webViewBinding != null) {
                // When the WebView has history, back goes one page back inside it and the activity
                // stays open; otherwise the default back handling runs.
                if (webView.canGoBack()) {
                    WebViewBinding webViewBinding2 = this.viewBinding;
                    if (webViewBinding2 != null) {
                        webViewBinding2.webView.goBack();
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
                        throw null;
                    }
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("viewBinding");
                throw null;
            }
        }
        super.onBackPressed();
    }

    /**
     * Watches page titles and treats a title containing error as a failure signal; the context
     * passed in is only checked for null.
     */
    public static final class ChromeClient extends WebChromeClient {
        public Function0<Unit> errorCallback;

        public ChromeClient(Context mContext) {
            Intrinsics.checkNotNullParameter(mContext, "mContext");
        }

        @Override
        public final void onReceivedTitle(WebView webView, String title) {
            super.onReceivedTitle(webView, title);
            // The match is case-sensitive: a title of 404 error fires errorCallback, but Error 404
            // does not.
            if (title != null && StringsKt.contains(title, "error", false)) {
                Function0<Unit> errorCallback = this.errorCallback;
                if (errorCallback != null) {
                    errorCallback.invoke();
                }
            }
        }
    }

    /**
     * Builds the launch intent for this activity; the helpers below only prepare a url and title
     * and then call start.
     */
    public static final class Companion {
        public static void start(Context context, String url, String title) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title_string", title);
            // Both flags are always true here, so pages opened through start run JavaScript and
            // get the custom client.
            intent.putExtra("enable_js", true);
            intent.putExtra("enable_client", true);
            // A context that is not an Activity has no task to join, so the new activity needs
            // FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }

        public static void openUserAgreement(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            String url = context.getString(com.talnorix.flowers.garden.R.string.user_agreement_url);
            Intrinsics.checkNotNullExpressionValue(url, "context.getString(R.string.user_agreement_url)");
            String label = context.getString(com.talnorix.flowers.garden.R.string.ai_user_agreement_uac);
            Intrinsics.checkNotNullExpressionValue(label, "context.getString(R.string.ai_user_agreement_uac)");
            StringBuilder sb = new StringBuilder();
            int length = label.length();
            // Copies the label while dropping every character with code 12298 or 12299 and keeping
            // the rest in order; a ten-character label with one of each becomes an eight-character
            // title.
            for (int i = 0; i < length; i++) {
                char ch = label.charAt(i);
                if (ch != 12298 && ch != 12299) {
                    sb.append(ch);
                }
            }
            String title = sb.toString();
            Intrinsics.checkNotNullExpressionValue(title, "filterTo(StringBuilder(), predicate).toString()");
            start(context, url, title);
        }

        public static void openPrivacyPolicy(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            String url = context.getString(com.talnorix.flowers.garden.R.string.privacy_policy_url);
            Intrinsics.checkNotNullExpressionValue(url, "context.getString(R.string.privacy_policy_url)");
            String label = context.getString(com.talnorix.flowers.garden.R.string.ai_privacy_policy_uac);
            Intrinsics.checkNotNullExpressionValue(label, "context.getString(R.string.ai_privacy_policy_uac)");
            StringBuilder sb = new StringBuilder();
            int length = label.length();
            // Same character filter as in openUserAgreement, here applied to the privacy policy
            // label.
            for (int i = 0; i < length; i++) {
                char ch = label.charAt(i);
                if (ch != 12298 && ch != 12299) {
                    sb.append(ch);
                }
            }
            String title = sb.toString();
            Intrinsics.checkNotNullExpressionValue(title, "filterTo(StringBuilder(), predicate).toString()");
            start(context, url, title);
        }
    }
}
