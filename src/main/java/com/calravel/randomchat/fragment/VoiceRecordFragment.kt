/*
 * Dialog that records one voice clip from the microphone to a file, plays it back, and hands the
 * file path to a listener on Send. A RecordState value drives the single record button, so each
 * click starts or stops recording or playback. Rx interval timers update the time label and end
 * recording at the limit or playback at its end. The recorder, player, timers and state are shared
 * fields, so each start method first clears its own leftover object, and each stop method puts the
 * state and button icon back to ReadyToPlay.
 */
package com.calravel.randomchat.fragment

import android.app.Dialog
import android.content.Context
import android.databinding.DataBindingUtil
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import com.calravel.base.dialog.BaseDialog
import com.calravel.base.ui.setOnThrottledClickListener
import com.calravel.base.ui.language.VoiceRecordListener
import com.calravel.base.util.MediaStorage
import com.calravel.base.util.ToastHelper
import com.calravel.randomchat.R
import com.calravel.randomchat.databinding.VoiceRecordBaseBinding
import com.trello.rxlifecycle.android.FragmentEvent
import com.trello.rxlifecycle.components.support.RxDialogFragment
import java.util.concurrent.TimeUnit
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

class VoiceRecordFragment : RxDialogFragment() {
    companion object {
        /**
         * Limit in milliseconds checked by the recording timer; it is held in the companion, so
         * all instances share it.
         */
        private var maxRecordTimeMs: Int = 60 * 1000
        fun newInstance(): VoiceRecordFragment {
            val args = Bundle()

            val fragment = VoiceRecordFragment()
            fragment.arguments = args
            return fragment
        }

        /**
         * Null or already unsubscribed subscriptions are ignored, so the stop methods may call
         * this more than once.
         */
        private fun unsubscribeQuietly(subscription: Subscription?) {
            if (subscription != null && !subscription.isUnsubscribed) {
                subscription.unsubscribe()
            }
        }
    }

    private var binding: VoiceRecordBaseBinding? = null

    /**
     * The transitions go from ReadyToRecord to Recording to ReadyToPlay, then back and forth
     * between ReadyToPlay and Playing; nothing sets ReadyToRecord again after onCreate.
     */
    enum class RecordState() {
        ReadyToRecord,
        Recording,
        ReadyToPlay,
        Playing,
    }

    private var recorder: MediaRecorder? = null
    private var player: MediaPlayer? = null
    private var recordTimer: Subscription? = null
    private var playbackTimer: Subscription? = null
    private var filePath: String? = null
    private var state: RecordState? = null
    /**
     * Recorded length, grown by 1000 on each recording tick rather than read from the recorder;
     * stopping playback shows it again.
     */
    private var elapsedMs: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // One path per fragment: recording writes to it, playback reads from it, and Send passes
        // it on.
        filePath = MediaStorage.getInstance().newAudioFilePath
        state = RecordState.ReadyToRecord
        elapsedMs = 0
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        binding = DataBindingUtil.inflate<VoiceRecordBaseBinding>(LayoutInflater.from(activity as Context),
            R.layout.record_dialog_fragment, null, false)
        binding!!.recordButton.setOnThrottledClickListener {
            when (state) {
                RecordState.ReadyToRecord -> startRecording()
                RecordState.Recording -> stopRecording()
                RecordState.ReadyToPlay -> startPlayback()
                RecordState.Playing -> stopPlayback()
                null -> {}
            }
        }
        return BaseDialog.Builder(activity as Context)
            .setIcon(R.drawable.ic_mic_white)
            .setCustomView(binding!!.root)
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.send) { _, _ ->
                if (state == RecordState.ReadyToRecord) {
                    // Pressing Send with nothing recorded only shows a toast, and no path reaches
                    // the listener.
                    ToastHelper.showToastById(R.string.no_record_file)
                    return@setPositiveButton
                }
                // A recording still under way is finished first, so the file sent is complete
                if (state == RecordState.Recording) stopRecording()
                // With no listener set, Send does nothing further; filePath is set in onCreate, so
                // the !! holds.
                listener?.onVoiceRecorded(filePath!!)
            }.create()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    private var listener: VoiceRecordListener? = null

    fun setListener(listener: VoiceRecordListener) {
        this.listener = listener
    }

    private fun startRecording() {
        // A recorder left over from an earlier start is stopped and released before a new one
        // takes the file.
        if (recorder != null) {
            recorder!!.stop()
            recorder!!.release()
            recorder = null
        }

        recorder = MediaRecorder()
        recorder!!.setAudioSource(MediaRecorder.AudioSource.MIC)
        recorder!!.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
        recorder!!.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT)
        recorder!!.setOutputFile(filePath)
        try {
            recorder!!.prepare()
            recorder!!.start()
        } catch (e: Exception) {
            // The microphone could not be had: the recorder is released and the state stays
            // ReadyToRecord
            recorder!!.release()
            recorder = null
            return
        }

        state = RecordState.Recording

        binding!!.recordButton.setImageResource(R.drawable.ic_stop_gray)
        binding!!.guide.visibility = View.GONE
        binding!!.time.visibility = View.VISIBLE
        binding!!.time.setTextColor(requireActivity().resources.getColor(R.color.colorPrimary))

        // Ticks once a second; stops the recording once the time limit is passed.
        unsubscribeQuietly(recordTimer)
        // The first tick comes after 100 ms, then one every 1000 ms, each adding 1000 to
        // elapsedMs; tick 61 makes it 61000, which passes 60000, so recording ends about 60.1 s
        // in. The subscription ends by itself at DESTROY_VIEW.
        recordTimer = Observable.interval(100, 1000, TimeUnit.MILLISECONDS)
            .compose(this.bindUntilEvent<Long>(FragmentEvent.DESTROY_VIEW))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ _ ->
                elapsedMs += 1000
                binding!!.time.text = formatDuration(elapsedMs)
                if (elapsedMs > maxRecordTimeMs) {
                    ToastHelper.showToastById(R.string.warn_limit_record_time)
                    stopRecording()
                }
            }, RecordErrorLogger)
    }

    private fun stopRecording() {
        // The timer is cancelled before the null check, so it stops even when there is no recorder
        // to finish.
        unsubscribeQuietly(recordTimer)
        if (recorder == null) {
            return
        }
        recorder!!.stop()
        recorder!!.release()
        recorder = null

        state = RecordState.ReadyToPlay
        binding!!.recordButton.setImageResource(R.drawable.ic_play_gray)
        binding!!.time.setTextColor(requireActivity().resources.getColor(R.color.gray_600))
        binding!!.time.text = formatDuration(elapsedMs)
    }

    private fun startPlayback() {
        // A player left over from an earlier playback is stopped and released first.
        if (player != null) {
            player!!.stop()
            player!!.release()
            player = null
        }

        try {
            player = MediaPlayer()
            player!!.setDataSource(filePath)
            player!!.prepare()
            player!!.start()
        } catch (e: Exception) {}

        state = RecordState.Playing
        binding!!.recordButton.setImageResource(R.drawable.ic_stop_gray)

        // Polls the player to show its position and to notice when playback has ended.
        unsubscribeQuietly(playbackTimer)
        // Polls every 100 ms, with the first poll after 100 ms, and ends with the view through
        // bindUntilEvent.
        playbackTimer = Observable.interval(100, 100, TimeUnit.MILLISECONDS)
            .compose(this.bindUntilEvent<Long>(FragmentEvent.DESTROY_VIEW))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ _ ->
                if(player == null || binding == null){
                    stopPlayback()
                    return@subscribe
                }
                // currentPosition is an Int in ms, so the Int overload of formatDuration formats
                // it. Once the player is no longer playing, the clip has ended and the dialog goes
                // back to ReadyToPlay.
                binding!!.time.text = formatDuration(player!!.currentPosition)
                if (!player!!.isPlaying) {
                    stopPlayback()
                }
            }, PlaybackErrorLogger)
    }

    private fun stopPlayback() {
        unsubscribeQuietly(playbackTimer)
        binding!!.recordButton.setImageResource(R.drawable.ic_play_gray)
        // After playback, the label shows the recorded length again rather than the last position
        // shown.
        binding!!.time.text = formatDuration(elapsedMs)
        // State and icon are reset before the null check, so the button works again even when no
        // player exists.
        state = RecordState.ReadyToPlay

        if (player == null) {
            return
        }
        player!!.stop()
        player!!.release()
        player = null
    }

    /**
     * Recorder and player are released without being stopped; both timers end on their own through
     * bindUntilEvent at DESTROY_VIEW.
     */
    override fun onDestroyView() {
        if (recorder != null) {
            recorder!!.release()
            recorder = null
        }
        if (player != null) {
            player!!.release()
            player = null
        }
        super.onDestroyView()
    }

    /**
     * Formats as mm:ss with zero padding: 75000 gives sec 75, min 1 and secRem 15, so "01:15";
     * 6000000 gives "100:00", since minutes are not capped. This overload takes player positions.
     */
    private fun formatDuration(ms:Int): String {
        val sec = ms / 1000
        val min = sec / 60
        val secRem = sec % 60
        return (if (min < 10) "0" + min else min.toString()) +
            ":" +
            if (secRem < 10)
                "0" + secRem
            else
                secRem.toString()
    }

    /**
     * Same format for the Long elapsedMs value; for example, 61000 gives "01:01".
     */
    private fun formatDuration(ms: Long): String {
        val sec = ms / 1000
        val min = sec / 60
        val secRem = sec % 60
        return (if (min < 10) "0" + min else min.toString()) +
            ":" +
            if (secRem < 10)
                "0" + secRem
            else
                secRem.toString()
    }
}
