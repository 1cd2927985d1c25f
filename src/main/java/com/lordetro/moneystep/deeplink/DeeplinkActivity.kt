/*
 * Handles VIEW intents that carry a URI, first saving the URI and the intent on
 * MoneyStepApplication. Links under the QR-code prefix open MainActivity when stored preferences
 * mark the user as existing and registration as finished. Otherwise they clear application state
 * and open LaunchActivity, and every other URI opens LaunchActivity.
 */
package com.lordetro.moneystep.deeplink

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.lordetro.moneystep.MoneyStepApplication
import com.lordetro.moneystep.features.login.presentation.launch.LaunchActivity
import com.lordetro.moneystep.features.main.presentation.MainActivity
import com.lordetro.moneystep.whitelabel.R
import org.koin.android.ext.android.get
import app.resources2.PreferenceStore
import timber.log.Timber

class DeeplinkActivity : AppCompatActivity() {
    private val preferences: PreferenceStore = get()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_deeplink)

        val action: String? = intent.action
        val data: Uri? = intent.data

        // Any other action, or a VIEW intent without data, stores nothing and leaves this activity
        // open on its layout.
        if (Intent.ACTION_VIEW == action && data != null) {
            val uri = data.toString()
            Timber.d("original uri %s", uri)
            MoneyStepApplication.setUri(data)
            MoneyStepApplication.setIntent(intent)
            if (uri.startsWith("https://deeplink.example/c/")) {
                val isUserExisting = preferences.getBoolean("key_is_user_existing", false)
                val isRegFinish = preferences.getBoolean("key_registration_finished", false)
                Timber.d("DeeplinkActivity qrCodeDeeplink %s", uri)
                Timber.d("DeeplinkActivity isUserExisting and regFinished $isUserExisting $isRegFinish")
                // Both flags default to false, so a missing key sends the user down the
                // LaunchActivity path.
                if (isUserExisting == true && isRegFinish == true) {
                    // Closing every activity in the task first means pressing back from
                    // MainActivity does not return here or to older screens.
                    finishAffinity()
                    MainActivity.launch(this)
                } else {
                    MoneyStepApplication.clear()
                    LaunchActivity.start(this)
                    finish()
                }
            } else {
                LaunchActivity.start(this)
                finish()
            }
        }
    }

}
