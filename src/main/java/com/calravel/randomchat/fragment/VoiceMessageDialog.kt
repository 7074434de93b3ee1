/*
 * Plays a voice message from a file URL inside a dialog with a play/stop button and a time label.
 * newInstance puts the URL in the arguments, onCreate reads it, and onCreateDialog prepares a
 * player only to show the total length. Pressing play builds a fresh MediaPlayer and polls it
 * every 100 ms to update the label. When playback ends or the player is gone, stopPlayback cancels
 * the polling, resets the icon and releases the player. The state field decides whether a click
 * starts or stops playback.
 */
package com.calravel.randomchat.fragment

import android.app.Dialog
import android.databinding.DataBindingUtil
import android.media.MediaPlayer
import android.os.Bundle
import android.view.LayoutInflater
import com.calravel.base.dialog.BaseDialog
import com.calravel.base.ui.setOnThrottledClickListener
import com.calravel.randomchat.R
import com.calravel.randomchat.databinding.ImageTextBinding
import com.trello.rxlifecycle.android.FragmentEvent
import com.trello.rxlifecycle.components.support.RxDialogFragment
import java.util.concurrent.TimeUnit
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

class VoiceMessageDialog : RxDialogFragment() {

    private var binding: ImageTextBinding? = null
    /**
     * Null only before onCreate runs; a click in that state does nothing.
     */
    private var state: PlayState? = null
    private var fileUrl: String? = null
    private var mediaPlayer: MediaPlayer? = null
    /**
     * The active 100 ms polling subscription, cancelled before a new one starts so only one poll
     * updates the label.
     */
    private var timerSubscription: Subscription? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        state = PlayState.ReadyToPlay
        // Needs the arguments set by newInstance; without them the !! throws.
        fileUrl = arguments!!.getString(fileUrlKey)

    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        binding = DataBindingUtil.inflate<ImageTextBinding>(
                LayoutInflater.from(activity),
                R.layout.play_voice_dialog_fragment,
                null,
                false)


        binding!!.playButton.setOnThrottledClickListener {
            when (state) {
                PlayState.ReadyToPlay -> startPlayback()

                PlayState.Playing -> stopPlayback()
                null -> {}
            }
        }

        // This player is prepared only so its duration can fill the label. A load failure is
        // swallowed and the dialog is still built.
        try {
            mediaPlayer = MediaPlayer()
            mediaPlayer?.setDataSource(fileUrl)
            mediaPlayer?.prepare()
        }
        catch (e: Exception) {
            // the file could not be loaded; the dialog still opens
        }

        // Duration is in milliseconds, so 75000 shows as "01:15".
        binding!!.time.text = formatDuration(mediaPlayer!!.duration)
        return BaseDialog.Builder(requireActivity())
                .setIcon(R.drawable.ic_mic_white)
                .setCustomView(binding!!.root)
                .setPositiveButton(R.string.close, null)
                .create()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    companion object Factory {
        private var fileUrlKey = "arg_file_url"
        fun newInstance(fileUrl: String): VoiceMessageDialog {
            val args = Bundle()
            args.putString(fileUrlKey, fileUrl)
            val dialog = VoiceMessageDialog()
            dialog.arguments = args
            return dialog
        }

        /**
         * Accepts a null receiver and skips subscriptions that are already cancelled, so callers
         * need no checks.
         */
        private fun Subscription?.unsubscribeIfActive() {
            if (this != null && !this.isUnsubscribed) {
                this.unsubscribe()
            }
        }
    }

    /**
     * Any existing player, including the one prepared in onCreateDialog, is stopped and released
     * first. Each play therefore starts from the beginning on a new player.
     */
    private fun startPlayback() {
        if (mediaPlayer != null) {
            mediaPlayer?.stop()
            mediaPlayer?.release()
            mediaPlayer = null
        }

        try {
            mediaPlayer = MediaPlayer()
            mediaPlayer?.setDataSource(fileUrl)
            mediaPlayer?.prepare()
            mediaPlayer?.start()
        }
        catch (e: Exception) {
            // the file could not be loaded; the timer below resets the state
        }

        // Set to Playing even if loading failed. The first poll tick then sees the player is not
        // playing and calls stopPlayback, which puts the button back.
        state = PlayState.Playing

        binding!!.playButton.setImageResource(R.drawable.ic_stop_gray)

        timerSubscription.unsubscribeIfActive()
        timerSubscription =
                Observable.interval(100, 100, TimeUnit.MILLISECONDS)
                        .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            // A local copy, because stopPlayback below sets the mediaPlayer field
                            // to null.
                            val p = mediaPlayer

                            if (p != null && binding != null) {
                                binding!!.time.text = formatDuration(p.currentPosition)
                                // When the message finishes, isPlaying turns false. The label then
                                // shows the full duration instead of the last polled position, and
                                // playback is reset.
                                if (!p.isPlaying) {
                                    binding!!.time.text = formatDuration(p.duration)
                                    stopPlayback()
                                }
                            }
                            else {
                                // With no player left, polling stops and the dialog returns to the
                                // ready state.
                                stopPlayback()
                            }
                        }, PlaybackErrorLogger)
    }

    /**
     * Can be called more than once: the unsubscribe step skips inactive subscriptions, and the
     * player is released only when present.
     */
    private fun stopPlayback() {
        timerSubscription.unsubscribeIfActive()

        state = PlayState.ReadyToPlay
        binding!!.playButton.setImageResource(R.drawable.ic_play_gray)

        if (mediaPlayer != null) {
            mediaPlayer?.stop()
            mediaPlayer?.release()
            mediaPlayer = null

        }
    }

    /**
     * The player is released before the view goes away so audio does not keep playing. Polling is
     * bound to DESTROY_VIEW as well.
     */
    override fun onDestroyView() {
        if (mediaPlayer != null) {
            mediaPlayer?.release()
            mediaPlayer = null
        }
        super.onDestroyView()
    }

    /**
     * Formats milliseconds as mm:ss with zero padding. For example, 125400 gives 125 seconds and 2
     * minutes, which yields "02:05". Minutes are not capped, so 100 or more minutes show three
     * digits.
     */
    private fun formatDuration(milliseconds: Int): String {
        val seconds = milliseconds / 1000
        val minutes = seconds / 60

        var minutesText = minutes.toString()
        if (minutes < 10) {
            minutesText = "0" + minutesText
        }

        var secondsText = (seconds % 60).toString()
        if ((seconds % 60) < 10) {
            secondsText = "0" + secondsText
        }

        return minutesText + ":" + secondsText
    }

    enum class PlayState {
        ReadyToPlay,
        Playing
    }
}
