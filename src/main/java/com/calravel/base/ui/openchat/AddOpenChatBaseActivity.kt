/*
 * Lets the user pick topics and a profile image, then posts a new open chat to the API. Topics are
 * chosen in a selection dialog; the result goes into an observable property that rewrites the
 * topics text view, and that text, not the list, is what gets sent. The profile image is the
 * adapter's selected position. A banner ad is set up only when Properties enables ads, using a key
 * each subclass supplies, and the ad manager follows the activity's resume, pause and destroy. The
 * server's reply either closes the activity or shows a caution or block dialog kept in dialog.
 */
package com.calravel.base.ui.openchat

import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.TextView
import com.mocoplex.adlib.AdlibAdViewContainer
import com.mocoplex.adlib.AdlibManager
import com.calravel.base.R
import com.calravel.base.adapter.ProfileImageAdapter
import com.calravel.base.api.ApiClient
import com.calravel.base.api.ApiSubscriber
import com.calravel.base.core.BaseActivity
import com.calravel.base.prefs.AppPreferences
import com.calravel.base.dialog.BaseDialog
import com.calravel.base.model.AddOpenChat
import com.calravel.base.model.OpenChat
import com.calravel.base.model.Properties
import com.calravel.base.ui.choice.ChoiceItem
import com.calravel.base.ui.choice.SelectionDialog
import com.calravel.base.ui.setOnThrottledClickListener
import com.calravel.base.util.DeviceInfo
import com.calravel.base.util.Logger
import com.calravel.base.util.ToastHelper
import kotlin.properties.Delegates
import retrofit2.adapter.rxjava.HttpException
import rx.android.schedulers.AndroidSchedulers

abstract class AddOpenChatBaseActivity : BaseActivity() {

    private var adapter: ProfileImageAdapter? = null

    /**
     * Holds the last alert shown so onDestroy can dismiss it; each new alert overwrites the
     * reference.
     */
    private var dialog: Dialog? = null

    /**
     * Stays null when ads are disabled, so every lifecycle call on it goes through ?. and does
     * nothing.
     */
    private var adlibManager: AdlibManager? = null

    /**
     * Every assignment, even of an equal list, re-renders the topics view through
     * updateTopicsView; the initial empty list does not trigger the observer.
     */
    private var topicList: List<String> by Delegates.observable(listOf<String>()) {
        _, _, _ -> updateTopicsView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_open_chat)

        setupToolbar()
        setupViews()
        setupAds()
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
        dialog?.dismiss()
        adlibManager?.onDestroy(this)
        super.onDestroy()
    }

    private fun setupViews() {
        val makeOpenChatView = findViewById<TextView>(R.id.make_open_chat)
        makeOpenChatView.setOnThrottledClickListener {
            val topicsView = findViewById<TextView>(R.id.topics)
            // The topic is read back from the text view rather than from topicList: for topics
            // ["a","b"] the view holds "#a  #b " and this sends "#a  #b" after trimming characters
            // up to and including space.
            val topic = topicsView.text.toString().trim { it <= ' ' }
            if (topic.isNullOrEmpty()) {
                ToastHelper.showToastById(R.string.open_chat_need_select_topic)
            } else {
                createOpenChat(topic)
            }
        }

        val topicsView = findViewById<TextView>(R.id.topics)
        topicsView.setOnThrottledClickListener {
            showTopicDialog(topicList)
        }

        adapter = ProfileImageAdapter(this)

        val profileList = findViewById<RecyclerView>(R.id.profile_list)
        profileList.adapter = adapter

        // Relies on adapter having just been assigned above.
        adapter!!.populatePositions()
    }

    private fun setupAds() {
        val showAds = Properties.instance.showAds
        if (!showAds) {
            return
        }
        // Reached only when ads are enabled, and this is the only place getAdlibKey is called.
        adlibManager = AdlibManager(getAdlibKey())
        with(adlibManager!!) {
            onCreate(this@AddOpenChatBaseActivity)
            setAdsHandler(object : Handler() {
                override fun handleMessage(message: Message) {
                    try {
                        when (message.what) {
                            // failed to receive an ad
                            -1 -> Logger.log("ADLIBr", "[Banner] onFailedToReceiveAd ${message.obj as String}")
                            // ad received
                            1 -> {
                                val container = findViewById<AdlibAdViewContainer>(
                                        R.id.banner)
                                // The banner container is made visible only once an ad arrives.
                                container.visibility = View.VISIBLE
                                Logger.log("ADLIBr", "[Banner] onReceiveAd ${message.obj as String}")
                            }
                        }
                    } catch (e: Exception) {
                    }
                }
            })
            setAdsContainer(R.id.banner)
        }
    }

    private fun showTopicDialog(list: List<String>) {
        // The choices always come from the string array resource, while list only marks which of
        // them start selected.
        val items = resources.getStringArray(R.array.open_chat_title_list).toList().toTopicItems()
        SelectionDialog.Builder<String>(this).setTitle(R.string.open_chat_select_subject)
                .setMessage(R.string.open_chat_select_subject_message)
                .setData(items)
                .setSelectedIds(list)
                .setMaxCount(10)
                .setConfirm(R.string.confirm) { _, newSelectedList ->
                    onTopicsSelected(newSelectedList)
                }.setNegative(R.string.cancel, null).build().show()
    }

    private fun onTopicsSelected(list: List<String>) {
        topicList = list
    }

    private fun updateTopicsView() {
        val topicsView = findViewById<TextView>(R.id.topics)
        // Each topic gets a leading # and a trailing space, and the parts are joined by a space,
        // so ["a","b"] becomes "#a  #b ".
        topicsView.text = topicList.joinToString(separator = " ") { "#$it "  }
    }

    abstract fun getAdlibKey(): String

    /**
     * Each string is passed as all three ChoiceItem arguments.
     */
    fun List<String>.toTopicItems(): MutableList<ChoiceItem<String>> {
        val items = arrayListOf<ChoiceItem<String>>()
        forEach {
            items.add(ChoiceItem(it, it, it))
        }
        return items
    }

    private fun setupToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        // findViewById returns null when the layout has no toolbar view, and then no back
        // navigation is wired.
        if (toolbar == null) {
            return
        }
        toolbar.setNavigationOnClickListener { finish() }
    }

    private fun createOpenChat(topic: String) {
        // Returns with no message when no user is stored or the adapter is not yet created;
        // user.locale!! throws if locale is null.
        val user = AppPreferences.currentUser ?: return
        val adapter = adapter ?: return

        val service = ApiClient.getService()
        val addOpenChat = AddOpenChat(topic, user.locale!!, null,
            adapter.getSelectedPosition(), DeviceInfo.userLanguage)
        service.createOpenChat(addOpenChat)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ApiSubscriber<OpenChat>() {
                override fun handleResult(openChat: OpenChat) {
                    ToastHelper.showToastById(R.string.open_chat_add_success)
                    // The creation time in milliseconds is saved before deciding whether to close.
                    AppPreferences.createOpenChatTime = System.currentTimeMillis()
                    // A positive deletedCount keeps the activity open behind a caution dialog
                    // whose confirm button closes it; otherwise it closes at once.
                    if (openChat.deletedCount > 0) {
                        showReportAlert()
                    } else {
                        finish()
                    }
                }

                override fun onClientError(e: HttpException): Boolean {
                    // handleHttpError returns true for every status code, so it shows its own
                    // message and reports the error as handled.
                    if (handleHttpError(e)) return true
                    return super.onClientError(e)
                }

                override fun onServerError(e: HttpException): Boolean {
                    if (handleHttpError(e)) return true
                    return super.onServerError(e)
                }

                override fun handleError(e: Throwable) {
                    super.handleError(e)
                }
            })
    }

    private fun handleHttpError(e: HttpException): Boolean {
        // 451 shows a rejected-word toast, 503 a block dialog, and any other code a generic error
        // toast.
        when (e.code()) {
            451 -> { //Unavailable For Legal Reasons
                ToastHelper.showToastById(R.string.open_chat_add_unavailable_word)
            }
            503 -> { //Service Unavailable
                // The block dialog's confirm button only closes the dialog, so the activity stays
                // open.
                showBlockAlert()
            }
            else -> {
                ToastHelper.showToastById(R.string.error_message)
            }
        }
        return true
    }

    private fun showReportAlert() {
        // Stored in dialog so onDestroy can dismiss it if the activity goes away while it is
        // showing.
        dialog = BaseDialog.Builder(this).setTitle(R.string.caution)
                .setMessage(R.string.report_alert_msg)
                .setPositiveButton(R.string.confirm, { _, _ ->
                    finish()
                }).show()
    }

    private fun showBlockAlert() {
        dialog = BaseDialog.Builder(this).setTitle(R.string.block)
                .setMessage(R.string.open_chat_create_block_msg)
                .setPositiveButton(R.string.confirm, null).show()
    }

}
