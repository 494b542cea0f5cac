/*
 * Plays audio from a URL or a raw resource through one MediaPlayer held by a process-wide
 * instance, animating a caller-supplied ImageView while URL audio plays. The expected order is
 * getInstance, setImageView, initPlayer with the URL, then start, which begins the animation and
 * prepares the URL asynchronously; MyPreparedListener starts playback once buffering finishes.
 * stop and onCompletion both put the idle image back and halt the animation.
 */
package com.obveren.meida.utils;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;
import android.widget.ImageView;

import com.obveren.meida.R;

public class PlayerUtils implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {

    /**
     * 单例
     */
    private static PlayerUtils instance = null;

    /**
     * Set only by the first getInstance call; later contexts are ignored, and animation resources
     * come from this one.
     */
    private static Context mContext;

    public MediaPlayer mediaPlayer;

    private String audioUrl;

    private ImageView mImageView;

    private AnimationDrawable voiceAnimation = null;

    /**
     * 私有构造器
     */
    private PlayerUtils() {
        mediaPlayer = null;
    }

    /**
     * 返回单例对象
     *
     * @return 单例对象
     */
    public static PlayerUtils getInstance(Context context) {
        if (instance == null) {
            mContext = context;
            instance = new PlayerUtils();
        }
        return instance;
    }

    // 获取本地音频
    public void createPlayer(int id) {
        // MediaPlayer.create returns an already prepared player, or null if loading fails, and
        // replaces the field without releasing any previous player.
        mediaPlayer = MediaPlayer.create(mContext, id);// 准备好要播放的音乐
    }

    // 获取网络音频
    public void initPlayer(String videoUrl) {
        // A new URL tears down the old player only while it is playing; otherwise the existing
        // player is kept and reset below.
        if (audioUrl != null && !audioUrl.equals(videoUrl)) { // 播放其他视频
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                stopAnimation();
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }

        this.audioUrl = videoUrl;

        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();// 创建一个mediaPlayer对象
            mediaPlayer.setOnCompletionListener(this);// 监听音频播放完的代码，实现这个监听器的onCompletion方法来实现
        }

        // Returns the player to its idle state so playNet can later set a new data source.
        mediaPlayer.reset();// 把各项参数恢复到初始状态
        try {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);// 设置音频流的类型
            mediaPlayer.setOnBufferingUpdateListener(this);
            // playNet swaps in MyPreparedListener after each prepareAsync, and that listener is
            // what starts URL playback.
            mediaPlayer.setOnPreparedListener(this);
        } catch (Exception e) {
        }
    }

    // 停止播放
    public void stop() {
        stopAnimation();

        // After stop the player must be reset before reuse, which playNet does; the reset branch
        // keeps a load that is still buffering from starting later.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();// 停止
        } else if (mediaPlayer != null) {
            mediaPlayer.reset();// 取消仍在缓冲的音频
        }
    }

    public void start() {
        // The animation starts before the asynchronous load so it shows while audio buffers;
        // setImageView must come first, since startAnimation uses mImageView directly.
        startAnimation();
        playNet(0);
    }

    // 准备好就直接播放
    @Override
    public void onPrepared(MediaPlayer player) {
        player.start();// 开始播放
    }

    // 音频播放完毕的事件处理
    @Override
    public void onCompletion(MediaPlayer mp) {
        stopAnimation();

        Log.e("mediaPlayer", "onCompletion");
    }

    // 音频缓冲的事件处理
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int bufferingProgress) {

    }

    // 从指定的位置开始播放
    private void playNet(int playPosition) {
        try {
            /* 重置多媒体 */
            mediaPlayer.reset();
            /* 读取音频 */
            mediaPlayer.setDataSource(audioUrl);
            // prepareAsync returns at once and the audio buffers in the background. The listener
            // attached next runs on this thread's looper once the audio is ready; a failed load
            // ends in onCompletion, which stops the animation.
            mediaPlayer.prepareAsync();// 准备声音(缓冲)
            // Built per call so the seek position travels with this particular load.
            mediaPlayer.setOnPreparedListener(new MyPreparedListener(playPosition));
        } catch (Exception e) {
            e.printStackTrace();
            // A bad URL or a player in the wrong state lands here, and the animation is stopped so
            // the icon does not keep moving without audio.
            stopAnimation();
        }
    }

    // 准备完成监听
    private final class MyPreparedListener implements MediaPlayer.OnPreparedListener {
        private int playPosition;

        public MyPreparedListener(int playPosition) {
            this.playPosition = playPosition;
        }

        @Override
        public void onPrepared(MediaPlayer mp) {
            mediaPlayer.start(); // 开始播放
            // start passes 0, so no seek happens on that path.
            if (playPosition > 0) {
                mediaPlayer.seekTo(playPosition);// 播放音频的位置
            }
        }
    }

    public void stopAnimation() {
        if (mImageView != null) {
            // Puts the static idle image back whether or not an animation is running.
            mImageView.setBackgroundResource(R.mipmap.voice_playing_f3);
        }
        if (voiceAnimation != null && voiceAnimation.isRunning()) {
            voiceAnimation.stop();
        }
    }

    public void startAnimation() {
        // A fresh AnimationDrawable replaces the idle background that stopAnimation set.
        voiceAnimation = (AnimationDrawable) mContext.getResources().getDrawable(R.drawable.voice_to_icon);
        mImageView.setBackgroundDrawable(voiceAnimation);

        voiceAnimation.start();
    }

    public void setImageView(ImageView imageView){
        mImageView = imageView;
    }

}
