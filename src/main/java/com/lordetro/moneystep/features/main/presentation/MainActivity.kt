/*
 * Hosts the main navigation screen and coordinates startup: it sets up remote config, Play
 * services security provider updates, bottom navigation, permission prompts and deeplink handling
 * in onCreate. Health data access goes through a chain of steps: a health-app-installed signal
 * from MainViewModel leads to checkFitPermissions, which leads to the activity-recognition runtime
 * prompt or requestFitPermissions. That leads to the Google Fit account grant and finally
 * onFitPermissionsGranted, which starts step sync. Fragments read state exposed here
 * (qrScanEnabled, deeplinkUri, the two LiveData objects, notificationRejected). The companion's
 * refreshPending flag is shared by every instance and is consumed in onStart.
 */
package com.lordetro.moneystep.features.main.presentation

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.navigation.findNavController
import androidx.navigation.ui.setupWithNavController
import appstate.AppStatePreferences
import app.base.BaseActivity
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.fitness.FitnessOptions
import com.google.android.gms.fitness.data.DataType
import com.google.android.gms.security.ProviderInstaller
import com.google.firebase.FirebaseApp
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ConfigUpdate
import com.google.firebase.remoteconfig.ConfigUpdateListener
import com.google.firebase.remoteconfig.ConfigUpdateListenerRegistration
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import com.lordetro.moneystep.MoneyStepApplication
import com.lordetro.moneystep.features.shared.presentation.dialog.AppDialogFragment
import com.lordetro.moneystep.features.steps.data.PeriodicSyncWithRemoteWorker
import com.lordetro.moneystep.forceupdate.presentation.ForceUpdateViewModel
import com.lordetro.moneystep.whitelabel.R
import app.databinding.ActivityMainBinding
import forceupdate.ForceUpdateHandler
import logging.Logger
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.permission.PermissionRequestDialog
import common.Resource
import app.util.openPlayStore

/**
 * Implements the dialog listener interfaces to receive button results by request code, and the
 * provider-install listener to receive the outcome of installIfNeededAsync.
 */
class MainActivity : BaseActivity<ActivityMainBinding>(), ForceUpdateHandler,
    AppDialogFragment.PositiveListener, AppDialogFragment.NegativeListener,
    ProviderInstaller.ProviderInstallListener {

    companion object {
        /**
         * Kept in the companion so it survives across activity instances; set from the FCM
         * observer and reset to false only after onStart has fetched the global API.
         */
        private var refreshPending = false

        fun setRefreshPending(refreshPending: Boolean) {
            this.refreshPending = refreshPending
        }

        /**
         * CLEAR_TOP with SINGLE_TOP reuses a running instance at the top of the task, so the call
         * arrives in onNewIntent instead of creating a fresh activity.
         */
        fun launch(context: Context) {
            val intent = Intent(context, MainActivity::class.java)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            context.startActivity(intent)
        }
    }

    /**
     * Set only by the notification permission result; while false, onCreate may ask for the
     * notification permission.
     */
    var notificationRejected = false
    /**
     * Holds a QR-code deeplink for the QR fragment to read; it stays set until clearDeeplinkUri is
     * called.
     */
    var deeplinkUri: String? = null
        private set

    private val mainViewModel: MainViewModel by viewModel()
    private val forceUpdateViewModel: ForceUpdateViewModel by viewModel()
    /**
     * Creation is not synchronized, so the binding must be first read on the main thread, as
     * onCreate and the observers do.
     */
    override val binding: ActivityMainBinding by lazy(mode = LazyThreadSafetyMode.NONE) {
        ActivityMainBinding.inflate(layoutInflater)
    }

    /**
     * Posts true once health permissions are granted and sync starts; exposed mutably through
     * getUserLinkedLiveData.
     */
    private val userLinkedLiveData = MutableLiveData<Boolean>()
    private val silentNotificationLiveData = MutableLiveData<Boolean>()

    /**
     * Stays null until the first fetchAndActivate completes successfully; readers must treat null
     * as unknown.
     */
    var qrScanEnabled: Boolean? = null
    /**
     * Set when the user returns from the provider error dialog; onPostResume retries the install
     * once and clears it.
     */
    private var providerInstallPending = false
    private var permissionDialog: PermissionRequestDialog? = null
    private var configUpdateRegistration: ConfigUpdateListenerRegistration? = null
    /**
     * Becomes true when any activity-recognition result is a denial, which stops the installed-app
     * observer from calling checkFitPermissions again.
     */
    private var fitPermissionDenied = false

    private fun observeViewModelState() {
        // Posts true on every emission, whatever the granted value; only
        // resetSilentNotificationObservers brings it back to false.
        AppStatePreferences.fcmPointGranted
            .observe(this) { granted ->
                Logger.log("FCM silent notification point granted from FCM $granted")
                silentNotificationLiveData.setValue(true)
            }
        AppStatePreferences.fcmGlobalApiChanged
            .observe(this) { changed ->
                Logger.log("FCM silent notification global api changed from FCM $changed")
                // A change is not applied immediately. onStart refetches the global API the next
                // time it runs. Reading isDestroyed ties this observer to this activity: LiveData
                // rejects one observer object on two activities' lifecycles.
                if (!isDestroyed) setRefreshPending(changed)
            }
        mainViewModel.healthAppInstalledLiveData
            .observe(this) { installed ->
                if (!installed) {
                    // The tag check keeps a repeated false emission, or one after recreation, from
                    // stacking a second copy of the dialog.
                    if (supportFragmentManager.findFragmentByTag("health_dialog") == null) {
                        // cancelable is false, so the user must choose: the positive button opens
                        // the Play Store, and the negative one finishes the activity.
                        val dialog = AppDialogFragment.newConfirmation(
                            titleRes = R.string.health_app_not_installed_dialog_title,
                            messageRes = R.string.health_app_not_installed_dialog_message,
                            positiveButtonLabelRes = R.string.health_app_not_installed_dialog_open_play_store,
                            negativeButtonLabelRes = R.string.health_app_not_installed_dialog_cancel,
                            dialogRequestCode = 25,
                            cancelable = false
                        )
                        dialog.show(supportFragmentManager, "health_dialog")
                    }
                } else {
                    // Once the user has denied activity recognition, later emissions
                    // do not ask again.
                    if (!fitPermissionDenied) {
                        checkFitPermissions()
                    }
                }
            }
        // Every emission updates the progress bar: Loading shows it, and Success or Error hides
        // it.
        mainViewModel.eventsLiveData.observe(this) { resource ->
            binding.progressBar.visibility =
                if (resource is Resource.Loading) View.VISIBLE else View.GONE
            if (resource is Resource.Error) {
                baseHandlingOfErrors(resource.throwable)
            }
        }
    }

    private fun checkFitPermissions() {
        Logger.log("MainActivity checkFitPermissions")
        // Activity recognition became a runtime permission on API 29 (Q); on older versions only
        // the Google account grant is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.ACTIVITY_RECOGNITION
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                // Safe-call on a null dialog yields null, not false, so nothing is shown before
                // onCreate creates the dialog. The dialog's button then launches the runtime
                // prompt.
                if (permissionDialog?.isAdded == false) {
                    permissionDialog?.show(supportFragmentManager, "permission_request_dialog")
                }
            } else {
                requestFitPermissions()
            }
        } else {
            requestFitPermissions()
        }
    }

    /**
     * Only a visible dialog is dismissed. State-loss dismissal lets this run from onActivityResult
     * even after instance state may have been saved.
     */
    private fun dismissPermissionDialog() {
        if (permissionDialog?.isVisible == true) {
            permissionDialog?.dismissAllowingStateLoss()
        }
    }

    private fun handleDeeplinks() {
        // The link is read from the application-level holder, not from the activity's intent, so
        // onCreate and onNewIntent both take the same path.
        if (MoneyStepApplication.deeplinkUri != null) {
            Logger.log("MainActivity handleDeeplinks")
            val uri = MoneyStepApplication.deeplinkUri
            Logger.log("MainActivity handleDeeplinks uri $uri")
            // Deeplinks are followed only for users who have reached home, but the stored link is
            // cleared either way, so each link is handled at most once.
            val didUserEverTransitionedToHomeScreen = mainViewModel.hasTransitionedToHome
            Logger.log("MainActivity handleDeeplinks didUserEverTransitionedToHomeScreen $didUserEverTransitionedToHomeScreen")
            if (didUserEverTransitionedToHomeScreen) {
                // Only links with the QR-code prefix are routed; any other link is dropped without
                // navigation because clear runs below anyway.
                if (uri.toString().startsWith("https://deeplink.example/c/")) {
                    deeplinkUri = uri.toString()
                    Logger.log("MainActivity handleDeeplinks QR code screen $deeplinkUri")
                    navigateTo(R.id.qrCodeFragment)
                }
            }
            MoneyStepApplication.clear()
        }
    }

    private fun handleNotificationIntent(intent: Intent?) {
        // A missing intent or extra both default to false, so only intents that explicitly mark
        // themselves as notification taps are logged.
        if (intent?.getBooleanExtra("is_notification_intent", false) == true) {
            Logger.log("MainActivity notification tapped")
        }
    }

    private fun initRemoteConfig() {
        // Remote config values are cached for an hour (3600 seconds) between fetches; within that
        // window fetchAndActivate serves cached values instead of calling the server.
        FirebaseApp.initializeApp(this)
        val remoteConfig = Firebase.remoteConfig
        val configSettings = remoteConfigSettings {
            minimumFetchIntervalInSeconds = 3600
        }
        remoteConfig.setConfigSettingsAsync(configSettings)
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)

        // Passing this as the activity scope makes the listener be removed when the activity
        // stops, so a late result does not touch a destroyed instance.
        remoteConfig.fetchAndActivate().addOnCompleteListener(this) { task ->
            if (task.isSuccessful) {
                // The result is true only if newly fetched values were activated; qrScanEnabled is
                // read in either case from whichever values are active.
                val updated = task.result
                Logger.log("Firebase config: Config params updated: $updated")
                qrScanEnabled = FirebaseRemoteConfig.getInstance().getBoolean("qrScanEnabled")
                Logger.log("Firebase config: QR code enabled: $qrScanEnabled")
            } else {
                Logger.log("Firebase config: Failed to fetch remote config")
            }
        }

        // The listener holds this activity, so onDestroy removes it.
        configUpdateRegistration = remoteConfig.addOnConfigUpdateListener(object : ConfigUpdateListener {
            override fun onUpdate(configUpdate: ConfigUpdate) {
                Logger.log("Firebase config: Updated keys: " + configUpdate.updatedKeys)
                // Only a change to qrScanEnabled triggers activation; updates to other keys are
                // logged and left inactive until the next fetchAndActivate.
                if (configUpdate.updatedKeys.contains("qrScanEnabled")) {
                    remoteConfig.activate().addOnCompleteListener {
                        qrScanEnabled = remoteConfig.getBoolean("qrScanEnabled")
                        Logger.log("Firebase config: QR code enabled: ${remoteConfig.getBoolean("qrScanEnabled")}")
                    }
                    remoteConfig.activate().addOnFailureListener {
                        Logger.log("Firebase config: Failed to activate remote config", it)
                    }
                    // Runs before the asynchronous activation finishes, so the flag reads false
                    // until the completion listener above assigns the activated value.
                    qrScanEnabled = false
                }
            }

            override fun onError(error: FirebaseRemoteConfigException) {
                Logger.log("Firebase config: Config update error with code: ${error.code}", error)
            }
        })
    }

    private fun requestFitPermissions() {
        // The grant covers only reading step data; any added data type changes the requested
        // scope, and previously granted accounts are asked again.
        val fitnessOptions = FitnessOptions.builder()
            .addDataType(DataType.TYPE_STEP_COUNT_DELTA, FitnessOptions.ACCESS_READ)
            .addDataType(DataType.TYPE_STEP_COUNT_CADENCE, FitnessOptions.ACCESS_READ)
            .addDataType(DataType.TYPE_STEP_COUNT_CUMULATIVE, FitnessOptions.ACCESS_READ)
            .addDataType(DataType.AGGREGATE_STEP_COUNT_DELTA, FitnessOptions.ACCESS_READ)
            .build()
        val account = GoogleSignIn.getAccountForExtension(this, fitnessOptions)
        when {
            !GoogleSignIn.hasPermissions(
                account, fitnessOptions
            ) -> {
                // The explanatory dialog is shown alongside the account request only if it is
                // neither visible nor attached; the account request is sent regardless.
                if (permissionDialog != null) {
                    if (permissionDialog?.isVisible == false && permissionDialog?.isAdded == false) {
                        permissionDialog?.show(supportFragmentManager, "permission_request_dialog")
                    } else {
                        Logger.log("MainActivity permissionRequestDialog is already shown")
                    }
                }
                // The outcome arrives in onActivityResult under request code 13.
                GoogleSignIn.requestPermissions(
                    this,
                    13,
                    account,
                    fitnessOptions
                )
            }

            else -> {
                Logger.log("MainActivity setUserHasSeenTheHomeScreen for existing user")
                // The home transition is marked before sync starts, the same as after a granted
                // request in onActivityResult.
                mainViewModel.markHomeTransitioned()
                onFitPermissionsGranted()
            }
        }
    }

    /**
     * Reached either directly for an account that already holds the grant or from onActivityResult
     * after a successful request; both paths mark the home transition first.
     */
    private fun onFitPermissionsGranted() {
        if (permissionDialog?.isVisible == true) {
            permissionDialog?.dismissAllowingStateLoss()
        }
        // Uses setValue, so this must run on the main thread, as both callers do.
        userLinkedLiveData.setValue(true)
        Logger.log("startHealthServiceSync user is linked")
        mainViewModel.syncSteps()
        // Alongside the immediate sync, the scheduled worker keeps syncing steps in the
        // background.
        PeriodicSyncWithRemoteWorker.scheduleWork(applicationContext)
    }

    /**
     * Registered as a field initializer so registration happens before the activity is started, as
     * the Activity Result API requires.
     */
    private val fitPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { grantResults ->
            var isGranted = true
            // An empty result map skips the loop and counts as granted. For example,
            // {ACTIVITY_RECOGNITION: false} sets both flags and stops at the first denial.
            for (isGrant in grantResults.values) {
                if (!isGrant) {
                    Logger.log("MainActivity googleFitPermissionResult permission not granted")
                    fitPermissionDenied = true
                    isGranted = false
                    break
                }
            }
            Logger.log("MainActivity googleFitPermissionResult all permission granted: $isGranted")
            if (isGranted) {
                fitPermissionDenied = false
                // Re-entering requestFitPermissions moves on to the Google account grant now that
                // the runtime permission is held.
                requestFitPermissions()
            } else {
                // The denial path only moves on if the explanatory dialog is visible: it closes
                // the dialog, lets the user into home, and asks for notifications instead.
                if (permissionDialog != null && permissionDialog?.isVisible == true) {
                    permissionDialog?.dismissAllowingStateLoss()
                    mainViewModel.markHomeTransitioned()
                    requestNotificationPermission()
                }
            }
        }

    fun requestNotificationPermission() {
        // POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU); below that, or
        // when already granted, nothing is requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.POST_NOTIFICATIONS
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            Logger.log("MainActivity no POST notification permission")
            notificationPermissionLauncher.launch(arrayOf(Manifest.permission.POST_NOTIFICATIONS))
        } else {
            Logger.log("MainActivity no permission request needed")
        }
    }

    private val notificationPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { grantResults ->
            var isGranted = true
            for (isGrant in grantResults.values) {
                if (!isGrant) {
                    Logger.log("MainActivity notificationPermissionResult permission not granted")
                    isGranted = false
                    break
                }
            }
            if (isGranted) {
                Logger.log("MainActivity notification permission granted")
                notificationRejected = false
            } else {
                Logger.log("MainActivity user rejected notification permission")
                notificationRejected = true
            }
        }

    override fun onPositiveResult(requestCode: Int) {
        // Request code 25 belongs to the health-app-not-installed dialog. Its positive button opens
        // the Play Store listing for that package.
        if (requestCode == 25) {
            openPlayStore(this, "com.google.android.apps.fitness")
        }
    }

    /**
     * Declining to install the health app closes the screen, because the dialog cannot be
     * dismissed any other way.
     */
    override fun onNegativeResult(requestCode: Int) {
        if (requestCode == 25) {
            finish()
        }
    }

    /**
     * Popping the current destination before navigating replaces the top of the back stack rather
     * than pushing onto it, so Back does not return to the replaced screen.
     */
    fun navigateTo(destinationID: Int) {
        val navController = findNavController(R.id.nav_host_fragment_main)
        navController.popBackStack()
        navController.navigate(destinationID)
    }

    fun resetSilentNotificationObservers() {
        Logger.log("resetSilentNotificationObservers")
        silentNotificationLiveData.setValue(false)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Code 13 comes from GoogleSignIn.requestPermissions and code 12 from the provider error
        // dialog in onProviderInstallFailed.
        when (requestCode) {
            13 -> {
                val accountTask = GoogleSignIn.getSignedInAccountFromIntent(data)
                if (accountTask.isSuccessful) {
                    mainViewModel.markHomeTransitioned()
                    dismissPermissionDialog()
                    onFitPermissionsGranted()
                } else {
                    // A failed or cancelled account request only prints the stack trace; the
                    // dialog remains, and no sync starts.
                    accountTask.exception?.printStackTrace()
                }
            }
            // Setting the flag defers the retry to onPostResume, after the activity has fully
            // resumed.
            12 ->
                // Try again
                providerInstallPending = true
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initRemoteConfig()
        // Asynchronous: the result arrives in onProviderInstalled or onProviderInstallFailed on
        // this activity.
        ProviderInstaller.installIfNeededAsync(this, this)
        // Registering the view model as a lifecycle observer lets it react to this activity's
        // lifecycle events.
        lifecycle.addObserver(mainViewModel)
        // A null bundle means a fresh launch, so a recreated activity (for example after rotation)
        // does not handle the same notification intent twice.
        if (savedInstanceState == null) {
            handleNotificationIntent(intent)
        }
        val navController = findNavController(R.id.nav_host_fragment_main)
        val bottomNavigationView = binding.bottomNavigation
        bottomNavigationView.setupWithNavController(navController)
        // The dialog must exist before observeViewModelState runs, because the installed-app
        // observer may call checkFitPermissions and use it.
        permissionDialog = PermissionRequestDialog(object : PermissionRequestDialog.PermissionRequestListener {
            override fun onRequestPermission() {
                Logger.log("MainActivity onPermissionMessageRead dismiss")
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    fitPermissionLauncher.launch(
                        arrayOf(
                            Manifest.permission.ACTIVITY_RECOGNITION,
                        )
                    )
                }
            }
        })
        observeViewModelState()
        if (!notificationRejected) {
            Logger.log("MainActivity onStart $notificationRejected")
            // Asks for notifications at startup only on API 33+ and only once activity recognition
            // is already granted; otherwise the denial path in fitPermissionLauncher asks later.
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)) {
                if (ContextCompat.checkSelfPermission(
                        this,
                        Manifest.permission.ACTIVITY_RECOGNITION
                    ) ==
                    PackageManager.PERMISSION_GRANTED
                ) {
                    requestNotificationPermission()
                }
            }
        }
        checkForceUpdate(this, forceUpdateViewModel)
        // Handles any link stored before this instance was created; later links reach onNewIntent.
        handleDeeplinks()
    }

    override fun onStart() {
        super.onStart()
        // A change flagged while this activity was in the background or stopped takes effect here
        // on its next start.
        if (refreshPending) {
            mainViewModel.fetchGlobalApi()
            refreshPending = false
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        Logger.log("MainActivity onNewIntent")
        // These values are read only for logging; the intent argument is not stored, so getIntent
        // keeps returning the original launch intent.
        val deeplink = MoneyStepApplication.deeplinkUri
        val deeplinkIntent = MoneyStepApplication.deeplinkIntent
        Logger.log("MainActivity deeplink $deeplink and $deeplinkIntent")
        handleDeeplinks()
    }

    override fun onDestroy() {
        // Removed before super so the remote config listener never calls back into a destroyed
        // activity.
        configUpdateRegistration?.remove()
        super.onDestroy()
    }

    override fun onPostResume() {
        super.onPostResume()

        if (providerInstallPending) {
            ProviderInstaller.installIfNeededAsync(this, this)
        }

        // Cleared whether or not a retry ran, so each return from the error dialog gives at most
        // one retry.
        providerInstallPending = false
    }

    override fun onProviderInstalled() {
        Logger.log("Provider is up to date; app can make secure network calls.")
    }

    /**
     * Resolvable errors show Play services' own dialog, whose result returns under request code
     * 12. Dismissing it or any non-resolvable error only logs.
     */
    override fun onProviderInstallFailed(errorCode: Int, recoveryIntent: Intent?) {
        val availability = GoogleApiAvailability.getInstance()
        if (availability.isUserResolvableError(errorCode)) {
            // If the Google Play services APK is old, disabled, or not present.
            // Allow the user to resolve the situation.
            availability.showErrorDialogFragment(
                this,
                errorCode,
                12
            ) { onProviderInstallerNotAvailable() }
        } else {
            onProviderInstallerNotAvailable()
        }
    }

    private fun onProviderInstallerNotAvailable() {
        Logger.log("Provider onProviderInstallerNotAvailable")
    }

    /**
     * Returns the mutable instance itself, so fragments can both observe and post to it.
     */
    fun getUserLinkedLiveData(): MutableLiveData<Boolean> {
        return userLinkedLiveData
    }

    fun getSilentNotificationLiveData(): MutableLiveData<Boolean> {
        return silentNotificationLiveData
    }

    fun logOut() {
        mainViewModel.logTheUserOut()
    }

    /**
     * Called by the consumer after using the QR link, so a later visit to the QR screen does not
     * reuse it.
     */
    fun clearDeeplinkUri() {
        deeplinkUri = null
    }
}
