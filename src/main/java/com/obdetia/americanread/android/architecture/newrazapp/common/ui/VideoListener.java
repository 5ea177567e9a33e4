package com.obdetia.americanread.android.architecture.newrazapp.common.ui;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * All the player events WrapVideoView2 hands on, in one listener.
 */
public interface VideoListener extends IMediaPlayer.OnPreparedListener, IMediaPlayer.OnInfoListener,
        IMediaPlayer.OnSeekCompleteListener, IMediaPlayer.OnBufferingUpdateListener,
        IMediaPlayer.OnErrorListener, IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnVideoSizeChangedListener {
}
