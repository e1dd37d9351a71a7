/*
 * Runs the app's main screen: a navigation drawer whose items swap fragments into the container,
 * with the toolbar action items rebuilt for the chosen item. On creation it checks location
 * permission, geocodes and uploads the last known location, and builds the drawer; without
 * permission, the drawer is built only once the permission result arrives. Bus events sent
 * elsewhere lock or unlock the drawer, refresh the badges, and react to bans and account deletion,
 * and onDestroy unregisters these subscriptions. Each resume either redirects a banned user, asks
 * for the PIN, or shows a full-screen ad whose progress bar and dismissal the presenter drives
 * through showBadgeCount and showEmpty.
 */
package com.drasario.kotlin.flow.menu

import android.Manifest
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.afollestad.materialdialogs.MaterialDialog
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.eightbitlab.rxbus.Bus
import com.eightbitlab.rxbus.registerInBus
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.mikepenz.materialdrawer.AccountHeader
import com.mikepenz.materialdrawer.AccountHeaderBuilder
import com.mikepenz.materialdrawer.Drawer
import com.mikepenz.materialdrawer.DrawerBuilder
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem
import com.mikepenz.materialdrawer.model.ProfileDrawerItem
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem
import com.mikepenz.materialdrawer.model.interfaces.IProfile
import com.mikepenz.materialdrawer.util.AbstractDrawerImageLoader
import com.mikepenz.materialdrawer.util.DrawerImageLoader
import com.vorlonsoft.android.rate.AppRate
import com.drasario.R
import com.drasario.kotlin.AccountApplication
import com.drasario.kotlin.AdvertisingApplication
import com.drasario.kotlin.AppSettingsApplication
import com.drasario.kotlin.PollingApplication
import com.drasario.kotlin.WapoApplication
import com.drasario.kotlin.data.AzureQueueNetworker
import com.drasario.kotlin.data.datasource.PinDataStore
import com.drasario.kotlin.flow.account.AccountActivity
import com.drasario.kotlin.flow.account.AccountFragment
import com.drasario.kotlin.flow.account.AccountModels
import com.drasario.kotlin.flow.banned.BannedActivity
import com.drasario.kotlin.flow.banned.BannedModels
import com.drasario.kotlin.flow.chats.ChatsActivity
import com.drasario.kotlin.flow.donotdisturb.DoNotDisturbFragment
import com.drasario.kotlin.flow.entrance.EntranceActivity
import com.drasario.kotlin.flow.locktheapp.LockTheAppFragment
import com.drasario.kotlin.flow.pin.PinActivity
import com.drasario.kotlin.flow.pin.PinModels.PinViewType
import com.drasario.kotlin.flow.settings.SettingsActivity
import com.drasario.kotlin.flow.support.SupportFragment
import com.drasario.kotlin.flow.tracks.TracksActivity
import com.drasario.kotlin.flow.upgrade.UpgradeFragment
import com.drasario.kotlin.flow.users.LocationProvider
import com.drasario.kotlin.flow.users.UsersFragment
import com.drasario.kotlin.flow.videoVerification.walkthrough.VideoVerificationWalkthroughActivity
import com.drasario.kotlin.flow.videoVerification.walkthrough.VideoVerificationWalkthroughModels
import com.drasario.kotlin.helpers.BaseLocationObserver
import com.drasario.kotlin.helpers.GlideHelper
import com.drasario.kotlin.helpers.PrimitiveDataStorage
import com.drasario.kotlin.mvp.BaseMvpActivity
import io.reactivex.ObservableOnSubscribe
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import timber.log.Timber

class MenuActivity : BaseMvpActivity<MenuView, MenuPresenter2>(), MenuView, LocationProvider {

    /**
     * Drawer, profile item and header stay null until setupDrawer runs, so the lock, unlock and
     * header updates do nothing before that.
     */
    private var drawer: Drawer? = null
    private var userProfile: ProfileDrawerItem? = null
    private var accountHeader: AccountHeader? = null

    /**
     * The drawer item whose screen is in the container; -1 until the drawer picks one.
     */
    private var selectedDrawerItemId: Long = -1

    /**
     * Set only when onCreateOptionsMenu inflates the users-list menu; while they are null, the
     * badge updates do nothing.
     */
    private var chatsBadge: TextView? = null
    private var tracksBadge: TextView? = null

    private lateinit var fusedLocationClient: FusedLocationProviderClient

    /**
     * Time of the last account result shown by showItems; loadAccountIfStale compares against it.
     */
    private var lastLoadTime: Date? = null

    /**
     * The ad dialog is created once and reused on later resumes; adProgressBar points into it so
     * showBadgeCount can update it.
     */
    private var adDialog: Dialog? = null
    private var adProgressBar: ProgressBar? = null

    /**
     * Returned by getPresenter and called directly for account loading and the ad dialog's touch
     * and refresh handling.
     */
    private var presenter: MenuPresenter2 = MenuPresenter()

    /**
     * Asynchronous: the listener runs after the fused client answers, so the stored location and
     * country code update after onCreate returns.
     */
    private fun loadLastLocation() {
        fusedLocationClient.lastLocation.addOnSuccessListener { location: Location? ->
            if (location != null) {
                // A null fix leaves the stored location unchanged.
                AccountApplication.setUserLocation(location)
            }
            val geocoder = Geocoder(this@MenuActivity)
            try {
                // This geocodes the new fix itself (the stored location is rounded to floats),
                // and a null lastLocation geocodes whatever was stored earlier. An empty address
                // list throws on addresses[0], and the catch below handles it.
                val addresses: List<Address> = geocoder.getFromLocation(location?.latitude ?: AccountApplication.getUserLocation().first, location?.longitude ?: AccountApplication.getUserLocation().second, 1)
                AccountApplication.userCountryCode = addresses[0].countryCode

                // The city falls back from locality to subAdminArea and then to an empty string,
                // so the upload always gets a non-null value.
                val userCity: String = if (addresses[0].locality != null) {
                    addresses[0].locality
                } else if (addresses[0].subAdminArea != null) {
                    addresses[0].subAdminArea
                } else {
                    ""
                }

                // The upload response is not used
                AzureQueueNetworker.uploadLocationDetailsAsync(userCity, addresses[0].countryName, addresses[0].countryCode) {

                }
            } catch (ex: Exception) {
                // Any geocoding failure, such as an empty result or no geocoder service, is only
                // logged, so the country code and upload are skipped for this fix.
                Timber.e("Error processing location into an address: ${ex.message}")
            }
        }
    }

    /**
     * Subscribed to AccountModels.InitRequest in onCreate. Both branches reset the stored account
     * data, finish this activity, and start a new task that clears the back stack.
     */
    private fun handleAccountDeleted() {
        if (AccountApplication.isPreviousEmailVerified) {
            // For a previously verified email, the reset and the move to the entrance screen wait
            // for the user to press OK; until then the menu stays on screen.
            val dialog: MaterialDialog = MaterialDialog(this)
            dialog.message(R.string.error_account_deleted)
            dialog.positiveButton(R.string.caption_action_ok, null) {
                AccountApplication.resetAccountData()

                finish()

                val intent: Intent = Intent(this, EntranceActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                startActivity(intent)
            }
            dialog.show()
        } else {
            // An unverified account is reset at once, with no dialog, and sent to the account
            // screen.
            AccountApplication.resetAccountData()

            finish()

            val intent = Intent(WapoApplication.context(), AccountActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
        }
    }

    /**
     * A ban event with banned false does nothing; a true one replaces the whole task with the ban
     * screen, passing reason and durations through.
     */
    private fun handleBanned(f: BannedModels.IsBanned){
        if(f.banned){
            this@MenuActivity.finish()
            val intent = BannedActivity.createIntent(f.reason, f.durationMinutes, f.remainingMinutes, f.actionAllowed)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
        }
    }

    /**
     * Asks the presenter to load the account only when an account id exists and either the
     * username is blank, nothing has loaded yet, or five minutes (300000 ms) have passed. Example:
     * a load 299 seconds ago is skipped, one 300 seconds ago is repeated, and a blank username
     * forces a load regardless of time.
     */
    private fun loadAccountIfStale() {
        if (AccountApplication.hasAccountId()) {
            if (AccountApplication.getUsername().isBlank() ||
                    lastLoadTime == null ||
                    (Date().time - lastLoadTime!!.time >= 5 * 60 * 1000)) {

                val f: MenuCommand = MenuCommand()
                presenter.selectItem(f)
            }
        }
    }

    override fun getPresenter(): MenuPresenter2 {
        return presenter
    }

    /**
     * Runs on the main thread because it touches views. lastLoadTime is set even when the header
     * is not built yet, in which case updateAccountHeader does nothing.
     */
    override fun showItems(vm: LoadAccountViewModel) {
        GlobalScope.launch(Dispatchers.Main) {
            lastLoadTime = Date()

            updateAccountHeader(vm.username, vm.photoFilename, vm.photoIsPrivate)
        }
    }

    /**
     * initLocation must run first because it assigns the lateinit fusedLocationClient, which
     * getLocationUpdates and loadLastLocation use.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_menu)

        setSupportActionBar(findViewById(R.id.toolbar))

        initLocation(savedInstanceState)

        setupAppRater()
        loadAccountIfStale()

        // Each subscription is tied to this activity by registerInBus and removed by
        // Bus.unregister in onDestroy. MenuSection locks the drawer, MenuEvent unlocks it,
        // MenuBadge and MenuSelection refresh the tracks and messages badges.
        Bus.observe<MenuSection>()
                .subscribe {
                    lockDrawer2()
                }.registerInBus(this)

        Bus.observe<MenuEvent>()
                .subscribe {
                    unlockDrawer2()
                }.registerInBus(this)

        Bus.observe<MenuBadge>()
                .subscribe {
                    updateTracksBadge()
                }.registerInBus(this)

        Bus.observe<MenuSelection>()
                .subscribe {
                    updateMessagesBadge()
                }.registerInBus(this)

        Bus.observe<BannedModels.IsBanned>()
            .subscribe {
                handleBanned(it)
            }.registerInBus(this)

        Bus.observe<AccountModels.InitRequest>()
                .subscribe {
                    handleAccountDeleted()
                }.registerInBus(this)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // The action items are inflated only while the users list (drawer id 1002) is the
        // current selection. Every other screen passes null to super, so the toolbar shows no
        // action items and the badge views keep their previous references.
        return if (selectedDrawerItemId == 1002L) {
            menuInflater.inflate(R.menu.menu_items, menu)

            chatsBadge = menu?.findItem(R.id.menu_item_messages)?.actionView?.findViewById(R.id.counter_textview)
            tracksBadge = menu?.findItem(R.id.menu_kik)?.actionView?.findViewById(R.id.notification_badge)

            // The video verification action is shown only when the app settings enable it.
            menu?.findItem(R.id.menu_like)?.isVisible = AppSettingsApplication.isVideoVerificationEnabled()

            updateMessagesBadge()
            updateTracksBadge()

            menu?.findItem(R.id.menu_item_messages)?.actionView?.findViewById<Button>(R.id.button)?.setOnClickListener {
                val intent = Intent(this, ChatsActivity::class.java)
                startActivity(intent)
            }

            menu?.findItem(R.id.menu_kik)?.actionView?.findViewById<Button>(R.id.button)?.setOnClickListener {
                val intent = Intent(this, TracksActivity::class.java)
                startActivity(intent)
            }

            menu?.findItem(R.id.menu_settings)?.actionView?.findViewById<Button>(R.id.button)?.setOnClickListener {
                val intent = Intent(this, SettingsActivity::class.java)
                startActivity(intent)
            }

            menu?.findItem(R.id.menu_like)?.actionView?.findViewById<Button>(R.id.button)?.setOnClickListener {
                val videoVerificationIntent = VideoVerificationWalkthroughActivity.createIntent(VideoVerificationWalkthroughModels.VideoVerificationWalkthroughSourceView.GENERAL)
                startActivity(videoVerificationIntent)
            }

            super.onCreateOptionsMenu(menu)
        } else {
            super.onCreateOptionsMenu(null)
        }
    }

    /**
     * The ad dialog is dismissed before the activity is destroyed, so its window is not left
     * attached.
     */
    override fun onDestroy() {
        adDialog?.dismiss()
        adDialog = null
        super.onDestroy()

        Bus.unregister(this)
    }

    /**
     * Request code 10 matches requestLocationPermission. The location loads only if the first
     * result is granted.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        GlobalScope.launch(Dispatchers.Main) {
            if (requestCode == 10 && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadLastLocation()
            }

            // The drawer is built whether or not permission was granted, because initLocation
            // skipped setupDrawer in this path; any saved state is not passed on here.
            setupDrawer(null)
        }
    }

    /**
     * The checks are ordered: a stored ban redirects first, then a pending PIN check, and only
     * when neither applies can the ad dialog appear.
     */
    override fun onResume() {
        super.onResume()

        updateMessagesBadge()
        updateTracksBadge()

        val f = AccountApplication.bannedState
        if(f.banned){
            this@MenuActivity.finish()
            val intent = BannedActivity.createIntent(f.reason, f.durationMinutes, f.remainingMinutes, f.actionAllowed)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
        } else if (PinDataStore.consumePendingCheck()) {
            val intent = Intent(this, PinActivity::class.java)
            intent.putExtra("pinViewType", PinViewType.ENTER_PASS_MODE)

            startActivityForResult(intent, 11)
        } else {
            // The ad requires shouldShowFfa (never for premium users) and the current campaign to
            // have a non-blank image URL.
            if (AdvertisingApplication.shouldShowFfa() && !AdvertisingApplication.getFrontalAd().imageUrl.isBlank()) {
                showAdDialog()
            }
        }
    }

    /**
     * Wraps the fused client created in initLocation, so this must not be called before onCreate
     * has run.
     */
    @SuppressLint("MissingPermission")
    override fun getLocationUpdates(): ObservableOnSubscribe<Location> {
        return BaseLocationObserver(fusedLocationClient)
    }

    /**
     * The presenter's count sets the ad dialog's progress bar, and only after showAdDialog has
     * assigned it.
     */
    override fun showBadgeCount(count: Int) {
        if (adProgressBar != null) {
            adProgressBar!!.progress = count
        }
    }

    /**
     * The ad is marked as shown even when no dialog exists; a failing dismiss is logged rather
     * than thrown.
     */
    override fun showEmpty() {
        AdvertisingApplication.markFfaShownNow()

        if (adDialog != null) {
            try {
                adDialog!!.dismiss()
            } catch (ex: Exception) {
                Timber.e("Error trying to bea FFA: ${ex.localizedMessage}")
            }

        }
    }

    /**
     * With permission, location loading and drawer setup run now with the saved state; without it,
     * both wait for onRequestPermissionsResult.
     */
    private fun initLocation(savedInstanceState: Bundle?) {
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)

        if (AppSettingsApplication.hasLocationPermission()) {
            loadLastLocation()

            setupDrawer(savedInstanceState)
        } else {
            requestLocationPermission()
        }
    }

    /**
     * Builds the header and drawer, then restores the last selected item from storage. It can run
     * from onCreate or from the permission result.
     */
    private fun setupDrawer(savedInstanceState: Bundle?) {
        // The profile icon below is a photo URL, which MaterialDrawer loads through its registered image loader
        DrawerImageLoader.init(object : AbstractDrawerImageLoader() {
            override fun set(imageView: ImageView, uri: Uri, placeholder: Drawable?, tag: String?) {
                GlideHelper.with(imageView.context).load(uri).placeholder(placeholder).into(imageView)
            }

            override fun cancel(imageView: ImageView) {
                GlideHelper.with(imageView.context).clear(imageView)
            }
        })

        // Create the AccountHeader
        userProfile = ProfileDrawerItem()
                .withIdentifier(1)
                .withName("")
                .withIcon(R.drawable.icon_user_default)
        // Changing the profile in the header opens the account screen (1001) by highlighting it
        // and selecting it directly.
        accountHeader = AccountHeaderBuilder()
                .withActivity(this)
                .addProfiles(
                        userProfile
                )
                .withOnAccountHeaderListener(object : AccountHeader.OnAccountHeaderListener {
                    override fun onProfileChanged(view: View?, profile: IProfile<*>?, current: Boolean): Boolean {
                        drawer?.setSelection(1001, true)

                        selectDrawerItem(1001)

                        return false
                    }
                })
                .build()
        // The header starts from the locally stored username and photo, before any presenter
        // result arrives.
        updateAccountHeader(AccountApplication.getUsername(), AccountApplication.firstProfilePhotoFilename, AccountApplication.isFirstProfilePhotoPrivate)

        // The users item title depends on the brand setting.
        val usersTitle = if (AppSettingsApplication.isDrasaRio()) getString(R.string.drawer_item_users_drasario) else getString(R.string.menu_girls)
        val menuItems = PrimaryDrawerItem()
                .withIdentifier(1002)
                .withName(usersTitle)
                .withIcon(R.drawable.icon_super_star)
        val menuItems2 = PrimaryDrawerItem()
                .withIdentifier(1003)
                .withName(R.string.menu_drawer_item_lock_the_app)
                .withIcon(R.drawable.icon_unlock)
        val menuItems3 = PrimaryDrawerItem()
                .withIdentifier(1004)
                .withName(R.string.menu_drawer_item_until_morning)
                .withIcon(R.drawable.icon_sun)
        val menuItems4 = PrimaryDrawerItem()
                .withIdentifier(1005)
                .withName(R.string.menu_drawer_item_support)
                .withIcon(R.drawable.icon_support)
        // The upgrade item is sticky, so it sits apart from the four main items.
        val menuItems5 = MenuDrawerItem()
                .withTextColorRes(R.color.white)
                .withIdentifier(1006)
                .withName(R.string.menu_drawer_item_upgrade)

        drawer = DrawerBuilder()
                .withActivity(this)
                .withAccountHeader(accountHeader!!)
                .withToolbar(findViewById(R.id.toolbar))
                .addDrawerItems(
                        menuItems,
                        menuItems2,
                        menuItems3,
                        menuItems4
                )
                .addStickyDrawerItems(
                        menuItems5
                )
                .withOnDrawerListener(object : Drawer.OnDrawerListener {
                    override fun onDrawerSlide(drawerView: View, slideOffset: Float) {}

                    // Each drawer opening may reload a stale account and sends a MenuItem2 event
                    // on the bus.
                    override fun onDrawerOpened(drawerView: View) {
                        loadAccountIfStale()

                        // Notify listeners that the drawer has been opened
                        Bus.send(MenuItem2())
                    }

                    override fun onDrawerClosed(drawerView: View) {}
                })
                .withOnDrawerItemClickListener(object : Drawer.OnDrawerItemClickListener {
                    // Returning false lets the drawer handle the click itself, such as closing
                    // after selection.
                    override fun onItemClick(view: View?, position: Int, drawerItem: IDrawerItem<*, *>): Boolean {
                        selectDrawerItem(drawerItem.identifier)

                        return false
                    }
                })
                .build()

        // The stored value decides the first screen. 1001 restores the account screen with its
        // highlight; a stored -1 starts on the users list; 1006 (upgrade) is restored only when
        // recreating from saved state, otherwise the users list opens; any other id is passed to
        // setSelection with fireOnClick true, which runs the item click listener.
        val persistedSelectedDrawerId = PrimitiveDataStorage.getInt("kStateLastSelectedDrawerPosition20181124")
        if (persistedSelectedDrawerId == 1001) {
            drawer?.setSelection(1001, true)
            selectDrawerItem(1001)
        } else if (persistedSelectedDrawerId == -1) {
            // Initial drawer item
            selectDrawerItem(1002)
        } else if (persistedSelectedDrawerId == 1006 && savedInstanceState == null) {
            selectDrawerItem(1002)
        } else if (persistedSelectedDrawerId == 1006 && savedInstanceState != null) {
            selectDrawerItem(1006)
        } else {
            drawer?.setSelection(persistedSelectedDrawerId.toLong(), true)
        }
    }

    /**
     * Request code 10 is what onRequestPermissionsResult checks for.
     */
    private fun requestLocationPermission() {
        ActivityCompat.requestPermissions(this,
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), 10)
    }

    private fun selectDrawerItem(drawerItemId: Long) {
        // The id must be set before invalidateOptionsMenu, because onCreateOptionsMenu reads it
        // to decide which menu to build.
        selectedDrawerItemId = drawerItemId
        // The id is stored before it is validated, so an unknown id is also persisted and reaches
        // the final branch of setupDrawer on the next launch.
        PrimitiveDataStorage.saveInt("kStateLastSelectedDrawerPosition20181124", drawerItemId.toInt())

        invalidateOptionsMenu()

        // Each known id replaces the container's fragment and sets the title; the users list
        // (1002) clears the title.
        if (drawerItemId == 1001L) {
            val fragmentManager = supportFragmentManager
            fragmentManager.beginTransaction()
                    .replace(R.id.container, AccountFragment())
                    .commit()

            // The account title depends on whether an account has been created.
            title = if (AccountApplication.isAccountCreated) getString(R.string.title_fragment_account) else getString(R.string.title_fragment_create_account)
        } else if (drawerItemId == 1002L) {
            val fragmentManager = supportFragmentManager
            fragmentManager.beginTransaction()
                    .replace(R.id.container, UsersFragment())
                    .commit()

            title = ""
        } else if (drawerItemId == 1003L) {
            val fragmentManager = supportFragmentManager
            fragmentManager.beginTransaction()
                    .replace(R.id.container, LockTheAppFragment())
                    .commit()

            title = this.applicationContext.resources.getString(R.string.title_fragment_lock);
        } else if (drawerItemId == 1004L) {
            val fragmentManager = supportFragmentManager
            fragmentManager.beginTransaction()
                    .replace(R.id.container, DoNotDisturbFragment())
                    .commit()

            title = this.applicationContext.resources.getString(R.string.title_fragment_do_not_disturb);
        } else if (drawerItemId == 1005L) {
            val fragmentManager = supportFragmentManager
            fragmentManager.beginTransaction()
                    .replace(R.id.container, SupportFragment())
                    .commit()

            title = this.applicationContext.resources.getString(R.string.title_fragment_support);
        } else if (drawerItemId == 1006L) {
            val fragmentManager = supportFragmentManager
            fragmentManager.beginTransaction()
                    .replace(R.id.container, UpgradeFragment())
                    .commit()

            title = this.applicationContext.resources.getString(R.string.title_fragment_purchases);
        } else {
            // An unknown id changes no fragment or title, but the id has already been saved and
            // the menu invalidated.
            Timber.e("Error. Impossible drawer item chosen. Index: ${drawerItemId}")
        }
    }

    /**
     * Does nothing until setupDrawer has created the profile and header. A blank username is shown
     * as "ID: " followed by the account id.
     */
    private fun updateAccountHeader(username: String, photoFilename: String, isPrivate: Boolean) {
        if (userProfile != null && accountHeader != null) {
            userProfile!!.withName(if (username.isBlank()) "ID: ${AccountApplication.getAccountId()}" else username)

            // An empty filename keeps the previous icon and background; otherwise the photo URL is
            // built from the filename and used for both.
            if (photoFilename.isNotEmpty()) {
                val photoUrl = "https://storage.example/photoslarge/$photoFilename.jpg"

                accountHeader!!.setHeaderBackground(userProfile!!.withIcon(photoUrl).icon)
                accountHeader!!.view.findViewById<View>(R.id.overlayView).alpha = 0.9f
                accountHeader!!.view.findViewById<View>(R.id.material_drawer_account_header_background).visibility = View.VISIBLE

                Glide.with(WapoApplication.context())
                        .load(photoUrl)
                        .apply(RequestOptions())
                        .into((accountHeader!!.view.findViewById<View>(R.id.material_drawer_account_header_background) as ImageView))
            }

            // A private photo shows the lock indicator and dims the current profile view to 0.3
            // alpha; otherwise the indicator stays hidden and alpha returns to 1.0.
            if (isPrivate) {
                accountHeader!!.view.findViewById<ImageView>(R.id.lock_indicator).visibility = View.VISIBLE
                accountHeader!!.view.findViewById<View>(R.id.material_drawer_account_header_current).alpha = 0.3f
            } else {
                accountHeader!!.view.findViewById<ImageView>(R.id.lock_indicator).visibility = View.INVISIBLE
                accountHeader!!.view.findViewById<View>(R.id.material_drawer_account_header_current).alpha = 1.0f
            }

            accountHeader!!.updateProfile(userProfile!!)

            // Each call sets a new click listener on the header, replacing the old one; a click
            // closes the drawer and opens the account screen.
            accountHeader!!.view.findViewById<View>(R.id.material_drawer_account_header).setOnClickListener {
                drawer?.closeDrawer()

                drawer?.setSelection(1001, true)

                selectDrawerItem(1001)
            }
        }
    }

    /**
     * Unlocking restores both swipe opening and the toolbar drawer indicator.
     */
    private fun unlockDrawer2() {
        drawer?.drawerLayout?.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
        drawer?.actionBarDrawerToggle?.isDrawerIndicatorEnabled = true
    }

    /**
     * Locked closed means the drawer cannot be swiped open, and the toolbar indicator is hidden.
     */
    private fun lockDrawer2() {
        drawer?.drawerLayout?.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        drawer?.actionBarDrawerToggle?.isDrawerIndicatorEnabled = false
    }

    /**
     * A count of 0 hides the badge; a count of 3 shows it with text "3".
     */
    private fun updateTracksBadge() {
        tracksBadge?.visibility = if (PollingApplication.usersTracksCount == 0) View.GONE else View.VISIBLE
        tracksBadge?.text = "${PollingApplication.usersTracksCount}"
    }

    private fun updateMessagesBadge() {
        chatsBadge?.visibility = if (PollingApplication.unreadMessagesCount == 0) View.GONE else View.VISIBLE
        chatsBadge?.text = "${PollingApplication.unreadMessagesCount}"
    }

    /**
     * The dialog is configured and monitor() is called before the show check. The message inserts
     * the brand name into the rater string.
     */
    private fun setupAppRater() {
        var ar = AppRate.with(this)
        ar.setTitle(R.string.app_rate_dialog_message_title)
        ar.setTextRateNow(R.string.app_rate_dialog_rate_me_now_title)
        ar.setTextLater(R.string.app_rate_dialog_rate_me_later_title)
        ar.setTextNever(R.string.app_rate_dialog_never_rate_title)
        ar.setMessage(String.format(getString(R.string.rater_message), AppSettingsApplication.brand))
        ar.monitor()
        ar = AppRate.with(this)
        // When the store type is 5 (Google Play), the dialog also depends on shouldShowRateDialog.
        // Any other store shows it when the library's own conditions are met.
        if (ar.storeType == 5) {
            if (AppSettingsApplication.shouldShowRateDialog()) {
                AppRate.showRateDialogIfMeetsConditions(this)
            }
        } else {
            AppRate.showRateDialogIfMeetsConditions(this)
        }
    }

    /**
     * Any failure while building or showing the dialog is only logged. An invalid backgroundColor
     * makes Color.parseColor throw, so the dialog is not shown on that resume.
     */
    private fun showAdDialog() {
        try {
            // The dialog is not cancelable, so only the action button or showEmpty can close it.
            if (adDialog == null) {
                adDialog = Dialog(this, R.style.FadingDialog)
                adDialog!!.setCancelable(false)
                adDialog!!.setContentView(R.layout.dialog_advertising)
            }

            if (adDialog != null) {
                val campaign = AdvertisingApplication.getFrontalAd()

                val layout = adDialog!!.findViewById<View>(R.id.layout) as ImageView
                val buttonContainer = adDialog!!.findViewById<View>(R.id.action)
                adProgressBar = adDialog!!.findViewById<View>(R.id.progress) as ProgressBar

                // On ACTION_UP, the touch is consumed whenever presenter.isEnabled() returns true,
                // so the click listener below does not run; the long-click listener returns the
                // same value.
                buttonContainer.setOnTouchListener(object : View.OnTouchListener {
                    override fun onTouch(view: View, event: MotionEvent): Boolean {
                        if (event.action != MotionEvent.ACTION_UP) {
                            return false
                        }

                        return presenter.isEnabled()
                    }
                })

                buttonContainer.setOnLongClickListener {
                    presenter.isEnabled()
                }

                // Tapping dismisses the ad; a click is recorded and the URL opened only when the
                // campaign has a non-blank url.
                buttonContainer.setOnClickListener {
                    adDialog!!.dismiss()

                    if (!campaign.url.isBlank()) {
                        AdvertisingApplication.recordFfaClick(campaign.uid)

                        val i = Intent(Intent.ACTION_VIEW)
                        i.data = Uri.parse(campaign.url)

                        startActivity(i)
                    }
                }

                if (!campaign.backgroundColor.isBlank()) {
                    layout.setBackgroundColor(Color.parseColor(campaign.backgroundColor))
                }

                if (!campaign.imageUrl.isBlank()) {
                    GlideHelper.with(this).load(campaign.imageUrl).into(layout)
                }

                // Listeners are reset on every call, but the presenter refresh and the impression
                // are recorded only when the dialog was not already showing, so repeated resumes
                // count one impression.
                if (!adDialog!!.isShowing) {
                    adDialog!!.show()
                    presenter.refresh()

                    AdvertisingApplication.recordFfaImpression(campaign.uid)
                }
            }
        } catch (ex: Exception) {
            Timber.e("Error trying to show FFA: ${ex.localizedMessage}")
        }
    }
}
