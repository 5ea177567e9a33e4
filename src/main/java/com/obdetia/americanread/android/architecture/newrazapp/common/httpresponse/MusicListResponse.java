/*
 * Groups three MusicInfo lists, covering types, labels and music entries, under one response, each
 * set and read by reference.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

import java.util.List;

/**
 * Since all three lists share MusicInfo as their element type, the compiler does not stop a caller
 * from passing one list where another is meant.
 */
public class MusicListResponse extends BaseResponse {
    /**
     * 音乐类型列表
     */
    private List<MusicInfo> typeList;
    /**
     * 音乐层级列表
     */
    private List<MusicInfo> musicLabelList;
    /**
     * 音乐列表
     */
    private List<MusicInfo> musicList;

    public List<MusicInfo> getMusicLabelList() {
        return musicLabelList;
    }

    public List<MusicInfo> getMusicList() {
        return musicList;
    }

    public List<MusicInfo> getTypeList() {
        return typeList;
    }

    public void setMusicLabelList(List<MusicInfo> musicLabelList) {
        this.musicLabelList = musicLabelList;
    }

    public void setMusicList(List<MusicInfo> musicList) {
        this.musicList = musicList;
    }

    public void setTypeList(List<MusicInfo> typeList) {
        this.typeList = typeList;
    }
}
