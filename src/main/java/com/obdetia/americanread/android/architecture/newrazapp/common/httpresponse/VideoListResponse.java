/*
 * Groups a list of ColorItem attributes, a list of VideoInfo, an attribute string and its own
 * Integer result code. All four read null until set, and both lists are stored and returned by
 * reference. Serializing an instance succeeds only if every list element is Serializable, or
 * writeObject throws NotSerializableException.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

import java.io.Serializable;
import java.util.List;

public class VideoListResponse implements Serializable {

    private List<ColorItem> attrList;
    private Integer resultCode;
    private List<VideoInfo> videoList;
    /**
     * video_attr is a plain String, and nothing checks that it matches any entry in attrList.
     */
    private String video_attr;

    public List<ColorItem> getAttrList() {
        return attrList;
    }

    public Integer getResultCode() {
        return resultCode;
    }

    public List<VideoInfo> getVideoList() {
        return videoList;
    }

    public String getVideo_attr() {
        return video_attr;
    }

    public void setAttrList(List<ColorItem> attrList) {
        this.attrList = attrList;
    }

    public void setResultCode(Integer resultCode) {
        this.resultCode = resultCode;
    }

    public void setVideoList(List<VideoInfo> videoList) {
        this.videoList = videoList;
    }

    public void setVideo_attr(String video_attr) {
        this.video_attr = video_attr;
    }
}
