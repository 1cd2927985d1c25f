/*
 * Shows a titled toolbar screen holding a WebView that loads either a URL or an HTML fragment
 * wrapped in a bundled-font style. The AndroidView factory builds the WebView, publishes it
 * through remembered state and installs default clients unless the caller passes its own. The
 * toolbar back button and the system back gesture both end by passing the WebView to
 * ComposeActivity.handleWebViewBack or by finishing the activity. The system path only sets a
 * flag, which the update block then acts on. Pages that open a new window have its first URL
 * forwarded to openUrl.
 */
package app.toolbar

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Message
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.viewinterop.AndroidView
import com.lordetro.moneystep.compose.ComposeActivity
import com.lordetro.moneystep.compose.WithActivity
import app.util.openUrl
import logging.Logger

/**
 * WebView 画面の共通 Composable
 *
 * 内部で [WithActivity] を呼び、ツールバー付きの画面に WebView を表示する。
 *
 * - [url] が空でなければそのページを読み込み、空の場合は [body] を HTML として表示する
 * - [client] / [chromeClient] が null の場合は既定の client を使う
 * - [onBack] が null の場合、戻る操作で WebView を ComposeActivity に渡す (それ以外の Activity は finish する)。
 *   Non-null の場合は戻る操作の代わりにそのコールバックが呼ばれる。
 */
@Composable
fun BaseWebViewScreen(
    title: String,
    url: String?,
    body: String? = null,
    javaScriptEnabled: Boolean = true,
    client: WebViewClient? = null,
    chromeClient: WebChromeClient? = null,
    onBack: ((WebView?) -> Unit)? = null
) {
    WithActivity { activity ->
        var webView: WebView? = null
        // Starts as null because webView is still null here; the factory fills it later, so the
        // toolbar callback can reach the WebView once it exists.
        val webViewState = remember { mutableStateOf(webView) }
        // Set by the system back handler and read in the AndroidView update block, so changing it
        // makes update run again.
        val backPressed = remember { mutableStateOf(false) }

        ToolBarComposeView(
            titleString = title,
            showBackButton = true,
            onBackButtonTapped = {
                if (onBack != null) {
                    onBack(webViewState.value)
                } else {
                    val wv = webViewState.value
                    // Until the factory has run, the state is still null and a toolbar back tap
                    // without onBack does nothing.
                    if (wv != null) {
                        if (activity is ComposeActivity) activity.handleWebViewBack(wv) else activity.finish()
                    }
                }
            }
        ) {
            AndroidView(factory = { ctx ->
                val wv = WebView(ctx)
                webView = wv
                webViewState.value = wv
                wv.apply {
                    settings.run {
                        this.javaScriptEnabled = javaScriptEnabled
                        domStorageEnabled = true
                        // Together with multiple-window support, window.open requests reach
                        // onCreateWindow in the chrome client instead of replacing the current
                        // page.
                        this.javaScriptCanOpenWindowsAutomatically = true
                        setSupportMultipleWindows(true)
                        this.loadsImagesAutomatically = true
                        // An https page under this mode will not load http subresources.
                        this.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
                    }
                    webViewClient = client ?: webViewClientFor(activity)
                    webChromeClient = chromeClient ?: webChromeClientFor(activity)
                    // A non-empty url wins over body; if both are null or empty, nothing is loaded
                    // and the view stays blank.
                    if (!url.isNullOrEmpty()) {
                        this.loadUrl(url)
                    } else if (!body.isNullOrEmpty()) {
                        // With a null base URL, the fragment's relative links have no page to
                        // resolve against.
                        this.loadDataWithBaseURL(null, htmlFor(body), "text/html; charset=utf-8", "utf-8", null)
                    }
                }
            }, update = { wv ->
                // システムの戻る操作はフラグを立てるだけなので、ここで WebView を渡して画面を閉じる
                if (backPressed.value) {
                    // Cleared before acting, so a later update pass does not close the screen a
                    // second time.
                    backPressed.value = false
                    if (activity is ComposeActivity) {
                        activity.handleWebViewBack(wv)
                    } else {
                        activity.finish()
                    }
                }
            })

            // Always enabled, so every system back press on this screen is caught here instead of
            // reaching the activity's default handling.
            BackHandler(true) {
                backPressed.value = true
            }
        }
    }
}

/**
 * Inserts body as-is between the style block and two trailing line breaks; the font is read from
 * the app's res/font through the android_res scheme.
 */
private fun htmlFor(body: String) =
    "<html><head><style>" +
            "@font-face {" +
            "font-family: 'hiragino';" +
            "src: url('file:///android_res/font/hiragino_sans_w3.otf');" +
            "}" +
            "body {" +
            "font-family: 'hiragino';" +
            "font-size: 14px;" +
            "font-weight: 400;" +
            "}" +
            "</style></head><body>" + body + "<br><br></body></html>"

/**
 * Both overloads share handleUrl, so old and new WebView versions treat mailto and tel links the
 * same way.
 */
private fun webViewClientFor(activity: Activity): WebViewClient = object : WebViewClient() {
    @Suppress("OVERRIDE_DEPRECATION")
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        return handleUrl(url, activity)
    }

    override fun shouldOverrideUrlLoading(
        view: WebView,
        request: WebResourceRequest
    ): Boolean {
        val url = request.url.toString()
        return handleUrl(url, activity)
    }
}

private fun webChromeClientFor(activity: Activity): WebChromeClient = object : WebChromeClient() {
    override fun onCreateWindow(
        view: WebView,
        isDialog: Boolean,
        isUserGesture: Boolean,
        resultMsg: Message
    ): Boolean {
        // Builds a fresh WebView for every new-window request.
        var subWebView: WebView? = WebView(activity)

        // The new window only hands its URL to the opener and is then discarded
        subWebView!!.webViewClient = object : WebViewClient() {
            override fun onPageStarted(
                subView: WebView, url: String, favicon: Bitmap?
            ) {
                // Each popup is reduced to its first URL: openUrl receives it, then the sub-view
                // is stopped and destroyed. Nulling the reference makes the safe-call skip any
                // later page-start events.
                openUrl(activity, url)
                subWebView?.apply {
                    stopLoading()
                    webChromeClient = null
                    destroy()
                }
                subWebView = null
            }
        }

        // Hand the new WebView to the requesting page
        val transport = resultMsg.obj as WebView.WebViewTransport
        transport.webView = subWebView
        // Sending the message gives the WebView to the requesting page; returning true reports
        // that a window was created.
        resultMsg.sendToTarget()
        return true
    }
}

/**
 * Returns true for mailto and tel links, which go to an Intent (nothing happens without an app for
 * them), so the WebView does not load them itself. Other URLs return false and load in the WebView.
 */
private fun handleUrl(url: String, activity: Activity): Boolean {
    // Logs every URL checked, including ones the WebView goes on to load.
    Logger.Default.log("url: $url")
    if (url.startsWith("mailto:")) {
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse(url))
        try { activity.startActivity(intent) } catch (e: ActivityNotFoundException) { }
        return true
    } else if (url.startsWith("tel:")) {
        val intent = Intent(Intent.ACTION_DIAL, Uri.parse(url))
        try { activity.startActivity(intent) } catch (e: ActivityNotFoundException) { }
        return true
    }
    // Any other scheme, such as http or https, falls through and loads in the same WebView.
    return false
}
