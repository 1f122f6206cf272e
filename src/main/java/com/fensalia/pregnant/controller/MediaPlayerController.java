/*
 * Plays a looping list of voice clips in a started Android service, keeping one MediaPlayer in a
 * static field other screens can read. Callers send intents with an "MSG" extra (play, or
 * pause/resume) and a "FLAG" extra that picks the list: 1 reads FindFragment.homeVoiceVo at
 * FindFragment.vioceIndex, 2 reads ChatMyActivity.voiceData at ChatMyActivity.currentListItme.
 * playMusic loads that clip's URL and prepares it asynchronously, onPrepared starts playback and
 * sets the static isPlaying flag, and onCompletion advances the owning screen's index, wrapping to
 * the first clip, then plays again and notifies that screen's handler.
 */
package com.fensalia.pregnant.controller;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.fensalia.pregnant.util.LogTools;
import com.fensalia.pregnant.view.chat.ChatMyActivity;
import com.fensalia.pregnant.view.fragment.common.FindFragment;

import java.io.IOException;

public class MediaPlayerController extends Service implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnBufferingUpdateListener {
    /**
     * Static so screens can reach the player; it is null before the first onCreate and after
     * onDestroy.
     */
    public static MediaPlayer mMediaPlayer = null;
    private int MSG;
    /**
     * Which list to play, taken from the latest intent's FLAG extra: 1 for FindFragment, 2 for
     * ChatMyActivity; onCompletion uses the same value.
     */
    private int flag;
    /**
     * Set true in onPrepared and on resume, false in onDestroy and when loading a source throws
     * IOException.
     */
    private static boolean isPlaying;
    public static final int MSG_PLAY = 1;
    public static final int MSG_PAUSE = 2;

    public interface OnMediaPalyerListner {
        public void onListner(int reflashSize);
    }

    public OnMediaPalyerListner mediaPalyerListner;

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound, so it is driven only through
        // onStartCommand intents.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // A player left in the static field by an earlier instance is reset and released before
        // being replaced, freeing its native resources.
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;

        }
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // All three callbacks go to this service; onPrepared is where playback actually begins
        // after prepareAsync.
        mMediaPlayer.setOnCompletionListener(this);
        mMediaPlayer.setOnBufferingUpdateListener(this);
        mMediaPlayer.setOnPreparedListener(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        setIsPlaying(false);
        System.out.println("service onDestroy");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            // The system can pass a null intent when it restarts the service; such a call carries
            // no command, so nothing plays.
            return super.onStartCommand(intent, flags, startId);
        }
        // A missing MSG defaults to -1, which matches neither command; a missing FLAG defaults to
        // 0.
        MSG = intent.getIntExtra("MSG", -1);
        flag = intent.getIntExtra("FLAG", 0);
        if (MSG == MSG_PLAY) {
            playMusic();
        }
        if (MSG == MSG_PAUSE) {
            // MSG_PAUSE toggles: a playing clip pauses, otherwise the current clip resumes from
            // where it stopped.
            if (mMediaPlayer.isPlaying()) {
                LogTools.e(this, "Pause");
                mMediaPlayer.pause();
            } else {
                LogTools.e(this, "Start");
                mMediaPlayer.start();
                setIsPlaying(true);
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void playMusic() {
        try {
            // reset returns the player to the idle state, which setDataSource requires once a clip
            // has been loaded.
            mMediaPlayer.reset();
            if (flag == 1) {
                mMediaPlayer.setDataSource(FindFragment.homeVoiceVo.get(FindFragment.vioceIndex).getUrl());
            } else if (flag == 2) {
                mMediaPlayer.setDataSource(ChatMyActivity.voiceData.get(ChatMyActivity.currentListItme).getUrl());
            }
            // prepareAsync returns at once; playback and the isPlaying update happen later in
            // onPrepared.
            mMediaPlayer.prepareAsync();
        } catch (IOException e) {
            setIsPlaying(false);
            LogTools.e(this, "play failed: " + e.getMessage());
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        LogTools.e(this, "music complete");
        // Example with three clips: after index 2 finishes the index becomes 3, which is not below
        // the size 3, so it wraps to 0 and the first clip plays; either way message 2 goes to the
        // screen's handler.
        if (flag == 1) {
            FindFragment.vioceIndex++;
            if (FindFragment.vioceIndex >= FindFragment.homeVoiceVo.size()) {
                FindFragment.vioceIndex = 0;
                playMusic();
                FindFragment.handler.sendEmptyMessage(2);
            } else {
                playMusic();
                FindFragment.handler.sendEmptyMessage(2);
            }
        } else if (flag == 2) {
            ChatMyActivity.currentListItme++;
            if (ChatMyActivity.currentListItme >= ChatMyActivity.voiceData.size()) {
                ChatMyActivity.currentListItme = 0;
                playMusic();
                ChatMyActivity.voiceHandler.sendEmptyMessage(2);
            } else {
                playMusic();
                ChatMyActivity.voiceHandler.sendEmptyMessage(2);
            }
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
        setIsPlaying(true);
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        LogTools.e(this, ChatMyActivity.currentListItme + "-----listITem");
        LogTools.e("", "音频缓冲: " + percent);
    }

    public static boolean isPlaying() {
        return isPlaying;
    }

    public static void setIsPlaying(boolean isPlaying) {
        MediaPlayerController.isPlaying = isPlaying;
    }

    public static MediaPlayer getmMediaPlayer() {
        return mMediaPlayer;
    }

    public static void setmMediaPlayer(MediaPlayer mMediaPlayer) {
        MediaPlayerController.mMediaPlayer = mMediaPlayer;
    }

    public OnMediaPalyerListner getMediaPalyerListner() {
        return mediaPalyerListner;
    }

    public void setMediaPalyerListner(OnMediaPalyerListner mediaPalyerListner) {
        this.mediaPalyerListner = mediaPalyerListner;
    }
}
