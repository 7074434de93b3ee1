/*
 * Hosts the home screen: four tab fragments in a ViewPager with a title, a tab icon row, a point
 * display and a rotating notice banner. onCreate sets the layout, attaches a HomePresenter and
 * asks it for point data, then configures DeviceUtil, wires the tabs, loads profile colours,
 * subscribes to chat-room events and may ask for storage permission. The presenter reports back
 * through the HomeView methods here, which show dialogs, save the user, refresh the point text or
 * start the banner rotation. Each tracked dialog field lets a show method skip when its dialog is
 * already up, and lets dismissDialogs close it on destroy. Subclasses supply the four fragments
 * and handle relogin, room creation and the reboot confirmation.
 */
package com.calravel.base.ui.home

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.databinding.DataBindingUtil
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.crashlytics.android.Crashlytics
import com.device.checker.core.DeviceUtil
import com.tbruyelle.rxpermissions.Permission
import com.tbruyelle.rxpermissions.RxPermissions
import com.calravel.base.R
import com.calravel.base.adapter.TabPagerAdapter
import com.calravel.base.binding.MainBinding
import com.calravel.base.binding.StampTextBinding
import com.calravel.base.core.BaseActivity
import com.calravel.base.prefs.AppPreferences
import com.calravel.base.dialog.BaseDialog
import com.calravel.base.event.ChatRoomEvent
import com.calravel.base.event.RxBus
import com.calravel.base.exception.BackpressureException
import com.calravel.base.exception.FindBackPressureException
import com.calravel.base.model.AttendanceEvent
import com.calravel.base.model.ClientInfo
import com.calravel.base.model.NotiBanner
import com.calravel.base.model.Properties
import com.calravel.base.model.User
import com.calravel.base.ui.openchat.OpenChatBaseFragment
import com.calravel.base.ui.setOnThrottledClickListener
import com.calravel.base.ui.webview.EventWebViewActivity
import com.calravel.base.util.DeviceInfo
import com.calravel.base.util.MarketOpener
import com.calravel.base.util.PermissionHelper
import com.calravel.base.util.ToastHelper
import com.trello.rxlifecycle.android.ActivityEvent
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.exceptions.MissingBackpressureException
import rx.functions.Action1
import java.util.ArrayList
import java.util.concurrent.TimeUnit

/**
 * Subclasses must provide the four tab fragments plus onRelogin, onCreateRoomClicked and
 * onRebootConfirmed; everything else about the home screen is handled here.
 */
abstract class HomeBaseActivity : BaseActivity(), DeviceUtil.OnGoogleConnectionChangedListener,
  HomeContract.HomeView, OpenChatBaseFragment.OpenChatListener {

  /**
   * Created and attached in onCreate and detached in onDestroy; it is null before onCreate, so
   * every call goes through a safe call.
   */
  protected var mPresenter: HomePresenter<HomeContract.HomeView>? = null
    private set
  /**
   * Set once in onCreate by DataBindingUtil; subclasses can read it but not replace it.
   */
  protected var binding: MainBinding? = null
    private set

  /**
   * These positions must match the order in which setupViewPager adds the fragments (chat, friend,
   * open chat, more), because the pager, the title switch and the icon switch all compare against
   * them.
   */
  companion object {
    private val CHAT_TAB = 0
    private var FRIEND_TAB = 1
    private var OPEN_CHAT_TAB = 2
    private var MORE_TAB = 3

    /**
     * Public read-only access to the private tab positions for other classes.
     */
    val CHAT_TAB_INDEX: Int
      get() {
        return CHAT_TAB
      }

    val FRIEND_TAB_INDEX: Int
      get() {
        return FRIEND_TAB
      }

    val OPEN_CHAT_TAB_INDEX: Int
      get() {
        return OPEN_CHAT_TAB
      }

    val MORE_TAB_INDEX: Int
      get() {
        return MORE_TAB
      }
  }

  /**
   * Each dialog field holds the last dialog of its kind, so its show method can return early while
   * it is still showing.
   */
  private var attendanceDialog: Dialog? = null
  /**
   * A non-null subscription that is not unsubscribed means a banner rotation is running, and
   * showBanners will not start a second one.
   */
  private var bannerSubscription: Subscription? = null
  private var noticeDialog: Dialog? = null
  private var reviewDialog: Dialog? = null
  private var leaveDialog: Dialog? = null
  private var permissionDialog: Dialog? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // Must run before setupNavigation and the presenter callbacks, since those read binding fields
    // and look up views in this layout.
    binding = DataBindingUtil.setContentView<MainBinding>(this, R.layout.activity_main)

    // The view is attached before any request is sent, so presenter callbacks have a view to
    // reach.
    mPresenter = HomePresenter()
    mPresenter?.attachView(this)
    mPresenter?.sendPointInfo()
    mPresenter?.loadPointProperties()

    initLibrary()
    setupNavigation()
    initProfileColors()
    subscribeNoticeEvents()
    checkStoragePermission()
  }

  private fun initLibrary() {
    DeviceUtil.getInstance(this)
      .initialize(false)
      .setPackageName("com.calravel.base")
      .initAd(false)
      .setListener(this)
  }

  /**
   * The flag is saved on every callback, but only a true value triggers onRelogin.
   */
  override fun connectionChanged(isEmulator: Boolean) {
    AppPreferences.isEmulator = isEmulator
    if (isEmulator) {
      onRelogin()
    }
  }

  protected abstract fun onRelogin()

  override fun onResume() {
    super.onResume()

    mPresenter?.onResume()
  }

  override fun onDestroy() {
    // Dialogs are dismissed before super.onDestroy so no dialog window stays attached to a
    // destroyed activity. The banner subscription is also bound to DESTROY, so the explicit
    // unsubscribe is an extra guard.
    dismissDialogs()
    if (bannerSubscription != null) {
      bannerSubscription!!.unsubscribe()
    }
    mPresenter?.onStop()
    mPresenter?.detachView()
    super.onDestroy()
  }

  /**
   * Not called in this class; a subclass passes its version. The launch intent is handed to the
   * presenter first, then properties are requested with that version and the system language.
   */
  protected fun loadClientProperties(version: Int) {
    mPresenter?.handleIntent(intent)

    val clientInfo = ClientInfo(version, DeviceInfo.systemLanguage)
    mPresenter?.loadProperties(this, clientInfo)
  }

  /**
   * Filled once in onCreate with the ten resolved profile colours, in resource order 0 to 9.
   */
  private val profileColors = ArrayList<Int>()

  private fun initProfileColors() {
    val colorsRes = intArrayOf(R.color.profile_color_0, R.color.profile_color_1, R.color.profile_color_2,
      R.color.profile_color_3, R.color.profile_color_4, R.color.profile_color_5, R.color.profile_color_6,
      R.color.profile_color_7, R.color.profile_color_8, R.color.profile_color_9)

    for (res in colorsRes) {
      val color = ContextCompat.getColor(this, res)
      profileColors.add(color)
    }
  }

  /**
   * Receives ChatRoomEvent posts from RxBus until the activity is destroyed, on the main thread.
   * Events whose chatRoom is null are ignored, and stream errors go to BackpressureLogger instead
   * of crashing.
   */
  private fun subscribeNoticeEvents() {
    RxBus.toObservable(ChatRoomEvent::class.java)
      .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(Action1 { event ->
        val chatRoom = event.chatRoom
        if (chatRoom != null) {
          this.showChatRoom(chatRoom)
        }
      }, BackpressureLogger)
  }

  abstract fun onCreateRoomClicked()

  abstract fun onRebootConfirmed()

  /**
   * The point area triggers room creation, and each of the four tab views moves the pager to its
   * position through setCurrentTab.
   */
  private fun setupNavigation() {
    binding?.pointWrapper?.setOnThrottledClickListener { onCreateRoomClicked() }
    setupViewPager()

    val chatTab = findViewById<RelativeLayout>(R.id.home)
    chatTab.setOnThrottledClickListener { showChatTab() }

    val friendTab = findViewById<RelativeLayout>(R.id.friend)
    friendTab.setOnThrottledClickListener { showFriendTab() }

    val openChatTab = findViewById<RelativeLayout>(R.id.open_chat)
    openChatTab.setOnThrottledClickListener { showOpenChatTab() }

    val moreTab = findViewById<RelativeLayout>(R.id.more)
    moreTab.setOnThrottledClickListener { showMoreTab() }
  }

  /**
   * offscreenPageLimit is set to the page count, 4, so every tab fragment stays alive when another
   * tab is shown. The title and icons for the chat tab are set by hand because the page listener
   * is not told about the initial page 0.
   */
  private fun setupViewPager() {
    val manager = supportFragmentManager
    val adapter = TabPagerAdapter(manager)
    adapter.addFragment(createChatFragment(), null)
    adapter.addFragment(createFriendFragment(), null)
    adapter.addFragment(createOpenChatFragment(), null)
    adapter.addFragment(createMoreFragment(), null)

    val pager = findViewById<ViewPager>(R.id.content_pager)
    pager.adapter = adapter
    findViewById<ViewPager>(R.id.content_pager).offscreenPageLimit = adapter.count
    updateTabIcons(CHAT_TAB)
    findViewById<TextView>(R.id.page_title).setText(R.string.chat_room_list)

    // Keeps the title and icons in step with the visible page, whether the change came from a
    // swipe or from a tab tap.
    findViewById<ViewPager>(R.id.content_pager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
      override fun onPageSelected(position: Int) {
        if (position == CHAT_TAB_INDEX) {
          findViewById<TextView>(R.id.page_title).setText(R.string.chat_room_list)
        } else if (position == FRIEND_TAB_INDEX) {
          findViewById<TextView>(R.id.page_title).setText(R.string.friend_list)
        } else if (position == OPEN_CHAT_TAB_INDEX) {
          findViewById<TextView>(R.id.page_title).setText(R.string.open_chat)
        } else if (position == MORE_TAB_INDEX) {
          findViewById<TextView>(R.id.page_title).setText(R.string.setting)
        }
        updateTabIcons(position)
      }

      override fun onPageScrollStateChanged(state: Int) {}

      override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

      }
    })
  }

  protected abstract fun createChatFragment(): Fragment

  protected abstract fun createFriendFragment(): Fragment

  protected abstract fun createOpenChatFragment(): Fragment

  protected abstract fun createMoreFragment(): Fragment

  /**
   * Exactly one icon turns red, the one whose position equals the selected page; for example
   * position 2 gives a red open-chat icon and three gray ones. A position outside 0 to 3 leaves
   * all four gray.
   */
  private fun updateTabIcons(position: Int) {
    findViewById<ImageView>(R.id.home_icon).setImageResource(
      if (position == CHAT_TAB)
        R.drawable.ic_chat_red
      else
        R.drawable.ic_chat_gray_700
    )

    findViewById<ImageView>(R.id.friend_icon).setImageResource(
      if (position == FRIEND_TAB)
        R.drawable.ic_person_red
      else
        R.drawable.ic_person_gray_700
    )

    findViewById<ImageView>(R.id.open_chat_icon).setImageResource(
      if (position == OPEN_CHAT_TAB)
        R.drawable.ic_list_red
      else
        R.drawable.ic_list_gray_700
    )

    findViewById<ImageView>(R.id.more_icon).setImageResource(
      if (position == MORE_TAB)
        R.drawable.ic_more_red
      else
        R.drawable.ic_more_gray_700
    )
  }

  /**
   * Only dialogs that are currently showing are dismissed. The reboot dialog from showLogin is not
   * stored, so it is not closed here.
   */
  fun dismissDialogs() {
    if (leaveDialog != null && leaveDialog!!.isShowing) {
      leaveDialog!!.dismiss()
    }
    if (permissionDialog != null && permissionDialog!!.isShowing) {
      permissionDialog!!.dismiss()
    }
    if (reviewDialog != null && reviewDialog!!.isShowing) {
      reviewDialog!!.dismiss()
    }
    if (noticeDialog != null && noticeDialog!!.isShowing) {
      noticeDialog!!.dismiss()
    }
    if (attendanceDialog != null && attendanceDialog!!.isShowing) {
      attendanceDialog!!.dismiss()
    }
  }


  /**
   * Back never closes the activity directly; it always goes through the leave confirmation.
   */
  override fun onBackPressed() {
    showLeaveConfirm()
  }


  /**
   * Does nothing if the leave dialog is already up. Yes calls finish and No only closes the
   * dialog. If building or showing the dialog throws, the activity finishes anyway, so Back still
   * exits.
   */
  fun showLeaveConfirm() {
    if (leaveDialog != null && leaveDialog!!.isShowing) {
      return
    }
    try {
      leaveDialog = BaseDialog.Builder(this)
        .setIcon(R.drawable.ic_close_white)
        .setTitle(R.string.leave_chat)
        .setMessage(R.string.leave_chat_msg)
        .setPositiveButton(R.string.yes) { dialog, which -> finish() }
        .setNegativeButton(R.string.no, null)
        .show()
    } catch (e: Exception) {
      finish()
    }

  }

  /**
   * The dialog appears only on Korean-language devices when either storage permission is missing.
   * It is skipped while it is already showing, or after StoragePermissionHandler has set
   * writePermissionNoAsk. Confirm starts the system request.
   */
  private fun checkStoragePermission() {
    if (DeviceInfo.isKorean() &&
      !PermissionHelper.hasPermissions(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE
      )
    ) {
      if (permissionDialog != null && permissionDialog!!.isShowing) {
        return
      }

      if (!AppPreferences.writePermissionNoAsk) {
        val view = LayoutInflater.from(this).inflate(R.layout.permission_dialog, null)

        permissionDialog = BaseDialog.Builder(this)
          .setCustomView(view)
          .setPositiveButton(R.string.confirm) { dialog, which -> requestStoragePermission() }
          .show()
      }
    }
  }

  /**
   * requestEach emits one Permission result per requested permission, so the handler runs once for
   * write and once for read.
   */
  private fun requestStoragePermission() {
    RxPermissions(this)
      .requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
      .subscribe(StoragePermissionHandler)
  }

  /**
   * The user is stored only when save is true and the user is non-null; nothing is drawn here.
   */
  override fun showUser(user: User?, save: Boolean) {
    if (save && user != null) {
      AppPreferences.currentUser = user
    }
  }

  override fun showNotification(notice: String) {
    if (noticeDialog != null && noticeDialog!!.isShowing) {
      return
    }

    noticeDialog = BaseDialog.Builder(this)
      .setIcon(R.drawable.ic_error_outline_white)
      .setTitle(R.string.notice)
      .setMessage(notice)
      .setPositiveButton(R.string.confirm, null)
      .show()
  }

  /**
   * Yes records hadBeenToReview before opening the store page for this app's name; Later closes
   * the dialog without recording anything.
   */
  override fun showPointPopup() {
    if (reviewDialog != null && reviewDialog!!.isShowing) {
      return
    }

    reviewDialog = BaseDialog.Builder(this)
      .setIcon(R.drawable.ic_rate_white)
      .setTitle(R.string.write_review)
      .setMessage(R.string.review_msg)
      .setPositiveButton(R.string.yes) { dialog, which ->
        AppPreferences.hadBeenToReview = true
        MarketOpener.openMarket(getString(R.string.app_name))
      }
      .setNegativeButton(R.string.later, null)
      .show()
  }

  /**
   * Skipped once the activity is finishing. The dialog cannot be cancelled, so its confirm button,
   * which calls onRebootConfirmed, is the only way out. Errors on this path go to
   * FindBackPressureLogger.
   */
  override fun showLogin() {
    if (isFinishing) {
      return
    }
    rx.Observable.just("1")
      .compose(this.bindUntilEvent(ActivityEvent.PAUSE))
      .subscribe(Action1 {
        BaseDialog.Builder(this)
          .setTitle(R.string.error_occur)
          .setMessage(R.string.need_to_reboot_msg)
          .setIcon(R.drawable.ic_error_outline_white)
          .setCancelable(false)
          .setPositiveButton(R.string.confirm) { dialog, which -> onRebootConfirmed() }
          .show()
      }, FindBackPressureLogger)
  }

  override fun setPropertiesLoaded(loaded: Boolean) {

  }

  /**
   * For example, attendDay 5 puts "5" on the stamp and plays stamp_anim, and attendPoint fills the
   * attendance_point string. Each binding part is null-checked, so a layout without it just skips
   * that step.
   */
  override fun showAttendance(eventObject: AttendanceEvent) {
    if (attendanceDialog != null && attendanceDialog!!.isShowing) {
      return
    }

    val view = LayoutInflater.from(this).inflate(R.layout.attendance_dialog, null)
    val binding = DataBindingUtil.bind<StampTextBinding>(view!!)
    if (binding != null && binding!!.stamp != null) {
      binding!!.stamp!!.text = eventObject.attendDay.toString()
    }

    val stampAnim = AnimationUtils.loadAnimation(this, R.anim.stamp_anim)
    if (binding != null && binding!!.stamp != null) {
      binding!!.stamp!!.startAnimation(stampAnim)
    }
    if (binding != null && binding!!.text != null) {
      binding!!.text!!.text = getString(R.string.attendance_point, eventObject.attendPoint)
    }

    attendanceDialog = BaseDialog.Builder(this)
      .setCustomView(view)
      .setPositiveButton(R.string.confirm, null)
      .show()
  }

  /**
   * Shows the stored user's point count; nothing changes when no user is stored.
   */
  override fun refreshUser() {
    val user = AppPreferences.currentUser
    if (user != null) {
      if (binding != null && binding!!.point != null) {
        binding!!.point!!.text = user.point.toString()
      }
    }
  }

  /**
   * Zip combiner that drops the timer tick and keeps the banner index, so the interval only sets
   * the pace.
   */
  private object IndexCombiner {

    fun selectIndex(tick: Long, index: Int): Int {
      return index
    }
  }

  /**
   * A null banner list returns without touching visibility, while an empty list hides the notice
   * bar. One banner is shown statically. Several banners rotate: a click reports the banner id to
   * the presenter and then opens its link. The close button only hides the bar and does not stop a
   * running rotation.
   */
  override fun showBanners() {
    val properties = Properties.instance
    val banners = properties.banners ?: return
    if (properties.banners == null || properties.banners?.size == 0) {
      binding?.noticeWrapper?.visibility = View.GONE
      return
    }

    if (bannerSubscription != null && !bannerSubscription!!.isUnsubscribed) {
      return
    }

    binding?.noticeWrapper?.visibility = View.VISIBLE
    binding?.noticeClose?.setOnThrottledClickListener { binding?.noticeWrapper?.visibility = View.GONE }

    if (properties.banners?.size == 1) {
      val banner = properties.banners?.get(0)
      if (banner != null && binding != null) {
        binding?.notice?.text = banner.contents
        binding?.notice?.setOnThrottledClickListener {
          mPresenter?.clickAd(banner.id)
          startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(banner.link)))
        }
      }
      // A single banner gets no subscription, so a later showBanners call will set it up again.
      return
    }

    // One banner index every 10 seconds, cycling through the list
    bannerSubscription =
      rx.Observable.zip(rx.Observable.interval(0, 10, TimeUnit.SECONDS), rx.Observable.range(0, banners.size).repeat(), IndexCombiner::selectIndex)
        .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
        .observeOn(AndroidSchedulers.mainThread())
        .onBackpressureBuffer()
        .subscribe(Action1 { index ->
          if (banners.size > index) {
            // The size guard checks the captured list, while the banner is re-read from
            // Properties. Image banners are skipped, so the previous text and click target stay
            // for that 10-second slot.
            val banner = properties.banners?.get(index)
            if (banner == null || banner.type == NotiBanner.BannerType.Image) {
              return@Action1
            }

            binding?.notice?.text = banner.contents
            binding?.notice?.setOnThrottledClickListener {
              mPresenter?.clickAd(banner.id)
              startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(banner.link)))
            }
          }
        })
  }

  /**
   * Opens the event web view with the URL passed as the intent data.
   */
  override fun showPopup(url: String) {
    val webIntent = Intent(this, EventWebViewActivity::class.java)
    webIntent.data = Uri.parse(url)
    startActivity(webIntent)
  }

  /**
   * After a list change the presenter fetches the user again; its reply arrives through the view
   * callbacks.
   */
  override fun onListChanged() {
    mPresenter?.fetchUser()
  }

  private fun showChatTab() {
    setCurrentTab(CHAT_TAB)
  }

  private fun showFriendTab() {
    setCurrentTab(FRIEND_TAB)
  }

  private fun showOpenChatTab() {
    setCurrentTab(OPEN_CHAT_TAB)
  }

  private fun showMoreTab() {
    setCurrentTab(MORE_TAB)
  }

  /**
   * Changing currentItem fires onPageSelected, which updates the title and icons; choosing the
   * page already shown changes nothing.
   */
  private fun setCurrentTab(index: Int) {
    findViewById<ViewPager>(R.id.content_pager).currentItem = index
  }

  /**
   * A MissingBackpressureException is logged as a new BackpressureException without the original
   * attached; any other error is logged wrapped in FindBackPressureException.
   */
  private object BackpressureLogger : Action1<Throwable> {
    override fun call(e: Throwable) {
      logBackpressure(e)
    }

    private fun logBackpressure(e: Throwable) {
      if (e is MissingBackpressureException) {
        Crashlytics.logException(BackpressureException())
      } else {
        Crashlytics.logException(FindBackPressureException(e))
      }
    }
  }

  /**
   * Every error is logged wrapped in FindBackPressureException, whatever its type.
   */
  private object FindBackPressureLogger : Action1<Throwable> {
    override fun call(e: Throwable) {
      logFindBackpressure(e)
    }

    private fun logFindBackpressure(e: Throwable) {
      Crashlytics.logException(FindBackPressureException(e))
    }
  }

  /**
   * A granted permission needs nothing. A denial where the system will not show a rationale is
   * treated as "don't ask again": the flag is saved, so checkStoragePermission stops showing its
   * dialog, and a toast explains this. A denial that still allows a rationale changes nothing, so
   * the dialog can return on the next onCreate.
   */
  private object StoragePermissionHandler : Action1<Permission> {
    override fun call(permission: Permission) {
      handleStoragePermission(permission)
    }

    private fun handleStoragePermission(permission: Permission) {
      if (permission.granted) {
        return
      }

      if (!permission.shouldShowRequestPermissionRationale) {
        AppPreferences.writePermissionNoAsk = true
        ToastHelper.showToastById(R.string.permission_storage_no_ask_again)
      }
    }
  }
}
