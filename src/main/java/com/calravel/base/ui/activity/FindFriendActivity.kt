/*
 * Runs a screen where the user searches other users by nickname, pages through the results, and
 * sends a paid message to a chosen user. Input from the keyboard action, the search button and the
 * list's scroll listener goes through submitSearch to the presenter. The presenter answers through
 * the SearchView callbacks, which fill the adapter and re-arm paging. A persisted search counter
 * and the adapter's page count decide when a four-digit confirmation code must be typed before the
 * search runs. An optional banner ad is tied to the activity lifecycle.
 */
package com.calravel.base.ui.activity

import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v4.app.SharedElementCallback
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.TextView

import com.mocoplex.adlib.AdlibAdViewContainer
import com.mocoplex.adlib.AdlibManager
import com.calravel.base.R
import com.calravel.base.adapter.UserListAdapter
import com.calravel.base.core.BaseActivity
import com.calravel.base.prefs.AppPreferences
import com.calravel.base.dialog.BaseDialog
import com.calravel.base.model.PointProperties
import com.calravel.base.model.PointProperty
import com.calravel.base.model.Properties
import com.calravel.base.model.User
import com.calravel.base.ui.setOnThrottledClickListener
import com.calravel.base.ui.setVisible
import com.calravel.base.util.KeyboardUtils
import com.calravel.base.util.Logger
import com.calravel.base.util.ToastHelper
import kotlinx.android.synthetic.main.activity_find_new_friend.*

import java.util.Random

/**
 * Subclasses supply the ad space id and the reaction to too few points; everything else is shared
 * here.
 */
abstract class FindFriendActivity : BaseActivity(), UserListAdapter.OnUserClickListener, SearchContract.SearchView {

    /**
     * Attached in onCreate and detached in onDestroy, so view callbacks only arrive while the
     * activity exists.
     */
    private var presenter: SearchContract.SearchPresenter<SearchContract.SearchView>? = null
    private var adapter: UserListAdapter? = null
    private var layoutManager: LinearLayoutManager? = null
    private var messageDialog: Dialog? = null
    private var loadingDialog: Dialog? = null
    private var randomCodeDialog: Dialog? = null
    private var blockDialog: Dialog? = null
    /**
     * Set only by onBackPressed; it stops the shared-element end callback from reopening the panel
     * and keyboard during the exit transition.
     */
    private var backPressed = false
    /**
     * These three values are refreshed on each downward scroll and read only inside the scroll
     * listener.
     */
    private var firstVisibleItem: Int = 0
    private var visibleItemCount: Int = 0
    private var totalItemCount: Int = 0
    private var adlibManager: AdlibManager? = null
    /**
     * Cleared when a request is sent and set again by showResults or hideLoading, so fast
     * scrolling cannot send a second page request while one is pending.
     */
    private var canLoadMore = true

    abstract fun getAdSpaceId(): String

    protected abstract fun showPointShortage()

    // Every randomCodeCount-th search has to be confirmed with a random code first
    private fun isRandomCodeDue(): Boolean {
        val searchCount = AppPreferences.searchCount
        // A count of 0 never triggers the code. With a configured count of 10, counts 10, 20 and
        // 30 trigger it, and the successful code entry raises the count to 11, 21 and so on.
        return searchCount != 0L && searchCount % Properties.instance.getRandomCodeCount() == 0L
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_find_new_friend)

        presenter = UserSearchPresenter()
        presenter!!.attachView(this)

        setEnterSharedElementCallback(object : SharedElementCallback() {
            override fun onSharedElementStart(sharedElementNames: List<String>?, sharedElements: List<View>?, sharedElementSnapshots: List<View>?) {
                super.onSharedElementStart(sharedElementNames, sharedElements, sharedElementSnapshots)
            }

            override fun onSharedElementEnd(sharedElementNames: List<String>?, sharedElements: List<View>?, sharedElementSnapshots: List<View>?) {
                super.onSharedElementEnd(sharedElementNames, sharedElements, sharedElementSnapshots)
                // Once the enter transition finishes, the search panel is shown and focused with
                // the keyboard open, unless the user has already pressed back.
                if (!backPressed) {
                    val find_new_friend = findViewById<LinearLayout>(R.id.find_new_friend)
                    find_new_friend.visibility = View.VISIBLE

                    find_friend.requestFocus()

                    KeyboardUtils.showKeyboard(find_friend)
                }
            }
        })

        adapter = UserListAdapter(this, this)
        layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        list.layoutManager = layoutManager
        list.adapter = adapter
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Only downward scrolls can reach the end of the list, so upward ones are ignored.
                if (dy > 0) {
                    visibleItemCount = layoutManager!!.childCount
                    totalItemCount = layoutManager!!.itemCount
                    firstVisibleItem = layoutManager!!.findFirstVisibleItemPosition()

                    if (canLoadMore) {
                        // With 5 children visible from position 15 and 20 items in total, 5 + 15
                        // >= 20 and the next page is requested. This happens only if the adapter
                        // was left enabled by the last result.
                        if (adapter!!.isEnabled && (visibleItemCount + firstVisibleItem >= totalItemCount)) {
                            // After randomCodeThreshold pages, the confirmation code is required.
                            // A correct code resets the page count and then continues with the
                            // same query and access time.
                            if (adapter!!.page >= randomCodeThreshold) {
                                showRandomCodeDialog {
                                    adapter!!.page = 0
                                    submitSearch(adapter!!.searchText, adapter!!.lastAccessTime, false)
                                }
                            } else {
                                submitSearch(adapter!!.searchText, adapter!!.lastAccessTime, false)
                            }
                        }
                    }
                }
            }
        })

        find_friend.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Key events come in down/up pairs, so only ACTION_DOWN is handled to avoid
                // searching twice. A null event means an IME action without a key.
                if (event != null && event.action != KeyEvent.ACTION_DOWN) return false

                if (event == null || actionId == EditorInfo.IME_ACTION_SEARCH || event.keyCode == KeyEvent.KEYCODE_ENTER) {
                    KeyboardUtils.hideKeyboard(find_friend)

                    // When the code is due, the dialog itself raises the search counter on
                    // success, so the counter is not raised here.
                    if (isRandomCodeDue()) {
                        showRandomCodeDialog {
                            search(find_friend.text.toString())
                        }
                    } else {
                        // Empty text is not counted, and search() then returns without contacting
                        // the presenter.
                        if (find_friend.text.isNotEmpty()) AppPreferences.searchCount = AppPreferences.searchCount + 1
                        search(find_friend.text.toString())
                    }


                    return true
                } else {
                    return false
                }
            }
        })

        // Follows the same counting and code rules as the keyboard action.
        search.setOnThrottledClickListener {
            if (isRandomCodeDue()) {
                showRandomCodeDialog {
                    search(find_friend.text.toString())
                }
            } else {
                if (find_friend.text.isNotEmpty()) AppPreferences.searchCount = AppPreferences.searchCount + 1
                search(find_friend.text.toString())
            }
        }

        initAds()
    }

    override fun onResume() {
        adlibManager?.onResume(this)
        super.onResume()
    }

    override fun onPause() {
        adlibManager?.onPause(this)
        super.onPause()
    }

    override fun onDestroy() {
        // Every dialog is dismissed and the presenter detached before the activity is torn down,
        // so no dialog outlives its window and no late callback reaches this view.
        hideLoading()
        messageDialog?.dismiss()
        randomCodeDialog?.dismiss()
        blockDialog?.dismiss()

        presenter?.detachView()

        adlibManager?.onDestroy(this)

        super.onDestroy()
    }

    private fun initAds() {
        // With ads off, adlibManager stays null and the lifecycle calls on it do nothing.
        if (!Properties.instance.showAds) return

        adlibManager = AdlibManager(getAdSpaceId())
        adlibManager?.onCreate(this)

        adlibManager?.setAdsHandler(object : Handler() {
            override fun handleMessage(msg: Message) {
                try {
                    // what -1 only logs a failed ad load, and what 1 makes the banner container
                    // visible once an ad has arrived.
                    when (msg.what) {
                        -1 -> {
                            Logger.log("ADLIBr", "[Banner] onFailedToReceiveAd " + msg.obj as String)
                        }
                        1 -> {
                            val adsContainer = findViewById<AdlibAdViewContainer>(R.id.banner)
                            adsContainer.visibility = View.VISIBLE

                            Logger.log("ADLIBr", "[Banner] onReceiveAd " + msg.obj as String)
                        }
                    }
                } catch (e: Exception) {
                }
            }
        })

        adlibManager?.setAdsContainer(R.id.banner)
    }

    private fun search(nickName: String?): Boolean {
        // A new search uses the current time as its access time and clears the old results. Later
        // pages reuse the adapter's stored access time with clear set to false.
        return submitSearch(nickName, System.currentTimeMillis(), true)
    }

    private fun submitSearch(nickName: String?, accessTime: Long, clear: Boolean): Boolean {
        // Null or empty text returns false and leaves canLoadMore unchanged.
        if (!nickName.isNullOrEmpty()) {
            canLoadMore = false
            presenter!!.searchUser(nickName.toString(), accessTime, clear)
            return true
        }

        return false
    }

    override fun onBackPressed() {
        // The panel is hidden and backPressed is set before the default back handling starts the
        // return transition.
        val find_new_friend = findViewById<LinearLayout>(R.id.find_new_friend)
        find_new_friend.visibility = View.INVISIBLE
        backPressed = true
        super.onBackPressed()
    }

    override fun onUserClick(user: User) {
        // Ignores clicks while a message dialog is already open.
        if (messageDialog != null && messageDialog!!.isShowing) {
            return
        }

        val currentUser = AppPreferences.currentUser

        if (currentUser != null) {
            // The current balance minus the message cost must not be negative. A balance of 30
            // with a cost of 50 gives -20 and shows the shortage prompt, while an equal balance
            // gives 0 and proceeds. Nothing happens if no current user is stored.
            val point = currentUser.point - PointProperties.instance.getPoint(PointProperty.Status.SendMessageForNewFriend)
            if (point < 0) {
                showPointShortage()
                return
            }

            val view = LayoutInflater.from(this).inflate(R.layout.new_friend_message_dialog, null)
            view.findViewById<TextView>(R.id.point_inform).text = String.format(getString(R.string.send_message_point_inform),
                    PointProperties.instance.getPoint(PointProperty.Status.SendMessageForNewFriend))

            val messageEditText = view.findViewById<TextView>(R.id.message)
            messageDialog = BaseDialog.Builder(this)
                    .setCustomView(view)
                    .setPositiveButton(R.string.send) { _, _ ->
                        val message = messageEditText.text.toString().trim { it <= ' ' }
                        // Whitespace-only input counts as empty, so a toast is shown and nothing
                        // is sent.
                        if (TextUtils.isEmpty(message)) {
                            ToastHelper.showToastById(R.string.type_message)
                            return@setPositiveButton
                        }

                        if (presenter != null) {
                            presenter!!.sendMessageToFriend(user, message)
                        }
                    }
                    .setNegativeButton(R.string.cancel, null)
                    .show()
        }
    }

    override fun showResults(nickName: String, users: List<User>, canLoadMore: Boolean, clear: Boolean) {
        // The field is always reset here. The presenter's canLoadMore flag goes to
        // adapter.isEnabled, and that flag is what lets the scroll listener ask for another page.
        this.canLoadMore = true
        adapter!!.isEnabled = canLoadMore

        if (clear) {
            adapter!!.replaceUsers(nickName, users.toMutableList())
        } else {
            adapter!!.appendSearchResults(nickName, users)
        }

        // "No result" appears only for a fresh search that returned nothing. An empty extra page
        // keeps the existing list visible.
        val noUser = (clear && users.isEmpty())

        list.setVisible(!noUser)
        no_result.setVisible(noUser)
    }

    override fun showLoading() {
        if (loadingDialog != null && loadingDialog!!.isShowing) {
            return
        }

        loadingDialog = ToastHelper.createProgressDialog(this)
    }

    override fun hideLoading() {
        // Re-arms paging even when the request ended without results, so a failed page does not
        // block scrolling for good.
        canLoadMore = true

        if (loadingDialog != null && loadingDialog!!.isShowing) {
            loadingDialog!!.dismiss()
        }
    }

    override fun showSearchLimitReached() {
        if (blockDialog != null && blockDialog!!.isShowing) {
            return
        }

        blockDialog = BaseDialog.Builder(this)
                .setMessage(R.string.block_search_api)
                .setPositiveButton(R.string.confirm, null)
                .show()
    }

    override fun showError() {
        ToastHelper.showToastById(R.string.find_friend_fail)
    }

    fun showRandomCodeDialog(action: (() -> Unit)?) {
        // Only one code dialog exists at a time, and a second trigger while it is showing is
        // dropped.
        if (randomCodeDialog != null && randomCodeDialog!!.isShowing) return

        val view = LayoutInflater.from(this).inflate(R.layout.random_code_dialog, null)
        val randomCodeTv = view.findViewById<TextView>(R.id.random_code)
        val codeInput = view.findViewById<TextView>(R.id.code_input)

        // nextInt(8999) gives 0 to 8998, so the code ranges from 1000 to 9998 and always has four
        // digits.
        val randomNumber = Random().nextInt(8999) + 1000

        randomCodeTv.text = "$randomNumber"
        randomCodeDialog = BaseDialog.Builder(this)
                .setIcon(R.drawable.ic_check_white)
                .setCustomView(view)
                .setDismissOnClick(false)
                .setPositiveButton(R.string.confirm) { dialog, _ ->
                    var code = 0
                    try {
                        // Non-numeric input such as "12ab" is rejected before the length check.
                        // "0123" parses to 123 but passes the length check because its trimmed
                        // text has four characters.
                        code = codeInput.text.toString().trim { it <= ' ' }.toInt()
                    } catch (e: Exception) {
                        ToastHelper.showToastById(R.string.code_not_number)
                        return@setPositiveButton
                    }

                    if (codeInput.text.toString().trim { it <= ' ' }.length < 4) {
                        ToastHelper.showToastById(R.string.code_length_wrong)
                        return@setPositiveButton
                    }

                    // Only a match raises the search counter, dismisses the dialog and runs the
                    // pending search. A mismatch only shows a toast.
                    if (code == randomNumber) {
                        AppPreferences.searchCount = AppPreferences.searchCount + 1

                        dialog.dismiss()

                        action?.invoke()
                    } else {
                        ToastHelper.showToastById(R.string.code_wrong)
                    }
                }
                .show()
    }

    companion object {
        /**
         * Number of pages the scroll listener loads before it asks for the confirmation code
         * again.
         */
        private var randomCodeThreshold = 10
    }
}
