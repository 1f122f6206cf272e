// Stand-in for the LeCloud video SDK (com.lecloud), which no registry serves: its on-demand player.
// No stream is fetched or decoded: it keeps the video it was asked to play, its state (the
// PlayerStateCallback numbers, reported to the callback as they change) and a play position that
// runs while "playing". Its view is a title bar (the app's id full_title, looked up by name, as
// the SDK's resources were merged into the app's) over a dark screen that shows the state and
// the title.
package com.lecloud.skin.vod;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lecloud.download.control.DownloadCenter;
import com.lecloud.skin.PlayerStateCallback;

public class VODPlayCenter {

    private static final long SEEK_STEP = 15000;

    private final Context context;

    private final boolean isLandScap;

    private LinearLayout playerView;

    private TextView titleView;

    private TextView screenView;

    private PlayerStateCallback playerStateCallback;

    private DownloadCenter downloadCenter;

    private int state;

    private String vu;

    private String title;

    /** Position reached before the current run of playing, and when that run began. */
    private long position;

    private long playingSince;

    public VODPlayCenter(Context context, boolean isLandScap, int uuid, int videoId, int liveId) {
        this(context, isLandScap);
    }

    public VODPlayCenter(Context context, boolean isLandScap) {
        this.context = context;
        this.isLandScap = isLandScap;
    }

    public void setPlayerStateCallback(PlayerStateCallback playerStateCallback) {
        this.playerStateCallback = playerStateCallback;
    }

    public void bindDownload(DownloadCenter downloadCenter) {
        this.downloadCenter = downloadCenter;
    }

    /**
     * The player's view, built on first use; add it to a layout before playing.
     */
    public View getPlayerView() {
        if (playerView == null) {
            playerView = new LinearLayout(context);
            playerView.setOrientation(LinearLayout.VERTICAL);
            playerView.setBackgroundColor(Color.BLACK);
            // Fills the container it is added to, covering what was there.
            playerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            titleView = new TextView(context);
            titleView.setId(idOf("full_title"));
            titleView.setTextColor(Color.WHITE);
            titleView.setPadding(16, 8, 16, 8);
            titleView.setVisibility(View.GONE);
            playerView.addView(titleView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            screenView = new TextView(context);
            screenView.setTextColor(Color.WHITE);
            screenView.setGravity(Gravity.CENTER);
            playerView.addView(screenView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
            showState();
        }
        return playerView;
    }

    private int idOf(String name) {
        int id = context.getResources().getIdentifier(name, "id", context.getPackageName());
        return id == 0 ? View.NO_ID : id;
    }

    /**
     * Plays the video vu for the user uu; an empty vu reports PLAYER_ERROR.
     */
    public void playVideo(String uu, String vu, String userKey, String checkCode, String title, boolean isAutoPlay) {
        this.vu = vu;
        this.title = title;
        position = 0;
        setState(PlayerStateCallback.PLAYER_INIT);
        if (vu == null || vu.length() == 0) {
            setState(PlayerStateCallback.PLAYER_ERROR);
        } else if (isAutoPlay) {
            startPlaying();
        }
    }

    /** Plays the last video again from its start, or from where it stopped if paused. */
    public void playVideo() {
        if (vu == null || vu.length() == 0) {
            return;
        }
        if (state == PlayerStateCallback.PLAYER_STOP || state == PlayerStateCallback.PLAYER_VIDEO_COMPLETE) {
            position = 0;
        }
        if (state != PlayerStateCallback.PLAYER_VIDEO_PLAY) {
            startPlaying();
        }
    }

    private void startPlaying() {
        playingSince = SystemClock.uptimeMillis();
        setState(PlayerStateCallback.PLAYER_VIDEO_PLAY);
    }

    public void pauseVideo() {
        if (state == PlayerStateCallback.PLAYER_VIDEO_PLAY) {
            position = getCurrentPosition();
            setState(PlayerStateCallback.PLAYER_VIDEO_PAUSE);
        }
    }

    /** Resumes a paused video: reports PLAYER_VIDEO_RESUME, then plays on. */
    public void resumeVideo() {
        if (state == PlayerStateCallback.PLAYER_VIDEO_PAUSE) {
            setState(PlayerStateCallback.PLAYER_VIDEO_RESUME);
            startPlaying();
        }
    }

    private void stop() {
        if (state == PlayerStateCallback.PLAYER_VIDEO_PLAY || state == PlayerStateCallback.PLAYER_VIDEO_PAUSE) {
            position = getCurrentPosition();
            setState(PlayerStateCallback.PLAYER_STOP);
        }
    }

    /** Stops playing and lets go of the video; the player can be given another one. */
    public void destroyVideo() {
        stop();
        vu = null;
    }

    public void rewind() {
        seekBy(-SEEK_STEP);
    }

    public void forward() {
        seekBy(SEEK_STEP);
    }

    private void seekBy(long step) {
        position = Math.max(0, getCurrentPosition() + step);
        playingSince = SystemClock.uptimeMillis();
    }

    /** The play position in milliseconds. */
    public long getCurrentPosition() {
        if (state == PlayerStateCallback.PLAYER_VIDEO_PLAY) {
            return position + SystemClock.uptimeMillis() - playingSince;
        }
        return position;
    }

    public int getCurrentPlayState() {
        return state;
    }

    /** 1 (portrait) or 2 (landscape, only for a player made to allow it) turns the activity. */
    public void changeOrientation(int orientation) {
        if (context instanceof Activity) {
            ((Activity) context).setRequestedOrientation(orientation == 2 && isLandScap
                    ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /** Shows the floating title bar over the picture. */
    public void showFloatingView() {
        if (titleView != null) {
            titleView.setVisibility(View.VISIBLE);
        }
    }

    private void setState(int newState) {
        state = newState;
        showState();
        if (playerStateCallback != null) {
            playerStateCallback.onStateChange(newState);
        }
    }

    private void showState() {
        if (titleView == null) {
            return;
        }
        titleView.setText(title == null ? "" : title);
        switch (state) {
        case PlayerStateCallback.PLAYER_VIDEO_PLAY:
        case PlayerStateCallback.PLAYER_VIDEO_RESUME:
            titleView.setVisibility(View.VISIBLE);
            screenView.setText("播放中：" + title);
            break;
        case PlayerStateCallback.PLAYER_VIDEO_PAUSE:
            screenView.setText("已暂停：" + title);
            break;
        case PlayerStateCallback.PLAYER_STOP:
            screenView.setText("已停止：" + title);
            break;
        case PlayerStateCallback.PLAYER_ERROR:
            screenView.setText("无法播放");
            break;
        default:
            screenView.setText("");
            break;
        }
    }
}
