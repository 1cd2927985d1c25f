/*
 * Shows the help-desk page in a web view once the view model supplies its URLs, and steers some
 * links out of the web view. Same-window navigation goes through webViewClientFor into handleUrl,
 * which sends mail and phone links to system apps and turns the contact page into an external open
 * of the report URL. New-window requests go through chromeClientFor, which gives the page a
 * throwaway WebView, forwards its first URL to openUrl and then destroys it.
 */
package faq

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Message
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.toolbar.BaseWebViewScreen
import com.lordetro.moneystep.compose.WithActivity
import com.lordetro.moneystep.whitelabel.R
import app.util.openUrl
import logging.Logger
import org.koin.androidx.compose.koinViewModel

@Composable
fun FaqScreen(viewModel: FaqViewModel = koinViewModel()) {
    WithActivity { activity ->
        val urls = viewModel.urlFlow.collectAsStateWithLifecycle(null).value
        Box(modifier = Modifier.fillMaxWidth()) {
            urls?.let {
                Logger.debug("helpdesk url ${it.helpdeskUrl}")
                BaseWebViewScreen(
                    title = activity.getString(
                        R.string.settings_title_faqs
                    ),
                    url = it.helpdeskUrl,
                    client = webViewClientFor(activity) {
                        openUrl(activity, it.getReportUrl())
                    },
                    chromeClient = chromeClientFor(
                        activity, it.getReportUrl()
                    )
                )
            }
        }
    }
}

// Mail and phone links go to the system apps (nothing happens without one); the contact page
// triggers onReport.
private fun handleUrl(
    url: String,
    activity: Activity,
    onReport: () -> Unit
): Boolean {
    Logger.debug("url: $url")
    // Returning true stops the web view from loading the URL itself, while false lets it navigate
    // as usual.
    return when {
        url.startsWith("mailto:") -> {
            try {
                activity.startActivity(
                    Intent(
                        Intent.ACTION_SENDTO,
                        Uri.parse(url)
                    )
                )
            } catch (e: ActivityNotFoundException) {
            }
            // Returns true even when no app could take the intent, so the web view never tries to
            // load a mailto link.
            true
        }

        url.startsWith("tel:") -> {
            try {
                activity.startActivity(
                    Intent(
                        Intent.ACTION_DIAL,
                        Uri.parse(url)
                    )
                )
            } catch (e: ActivityNotFoundException) {
            }
            true
        }

        // A substring match, so the contact page is caught whatever its scheme or query string.
        url.contains("app.example/helpdesk/contact.html") -> {
            onReport()
            true
        }

        else -> false
    }
}

private fun webViewClientFor(activity: Activity, loadReport: () -> Unit): WebViewClient =
    object : WebViewClient() {
        override fun shouldOverrideUrlLoading(
            view: WebView,
            url: String
        ) = handleUrl(url, activity) { loadReport() }

        // Both the String overload and the request overload delegate to handleUrl, so every API
        // level shares one routing rule.
        override fun shouldOverrideUrlLoading(
            view: WebView, request: WebResourceRequest
        ) = handleUrl(
            request.url.toString(), activity
        ) { loadReport() }
    }

// Pages opened as a new window are handed to an external browser instead,
// with the contact page swapped for the report URL.
private fun chromeClientFor(activity: Activity, reportUrl: String?): WebChromeClient =
    object : WebChromeClient() {
        override fun onCreateWindow(
            view: WebView, isDialog: Boolean,
            isUserGesture: Boolean, resultMsg: Message
        ): Boolean {
            // Holder object so the nested client can clear the shared reference after destroying
            // the view.
            val newWindow = object {
                var webView: WebView? = null
            }

            newWindow.webView = WebView(activity)
            newWindow.webView?.webViewClient = object : WebViewClient() {
                override fun onPageStarted(
                    view: WebView,
                    url: String,
                    favicon: Bitmap?
                ) {
                    // A new-window link to the contact page opens the report URL, and any other
                    // link opens unchanged.
                    val loadUrl = if (url.contains(
                            "app.example/helpdesk/contact.html"
                        )
                    ) {
                        Logger.debug("$reportUrl replaced $url")
                        reportUrl
                    } else {
                        url
                    }

                    // When reportUrl is null, the original URL is opened instead.
                    openUrl(activity, loadUrl ?: url)
                    // The temporary view is torn down on its first page start, so it is never
                    // shown, and each new-window request builds a fresh one.
                    newWindow.webView?.stopLoading()
                    newWindow.webView?.webChromeClient = null
                    newWindow.webView?.destroy()
                    newWindow.webView = null
                }
            }

            // Handing the view over through the transport and sending the message attaches it as
            // the new window, and returning true tells the web view that a window was created.
            val transport = resultMsg.obj as WebView.WebViewTransport
            transport.webView = newWindow.webView
            resultMsg.sendToTarget()
            return true
        }
    }
