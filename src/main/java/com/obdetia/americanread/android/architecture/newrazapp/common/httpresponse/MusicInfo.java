/*
 * Holds one music-related entry that also carries a generic name and value pair: a type, item name
 * and value, a download marker, an id, a name, a file reference, a lyric reference, a play count
 * and a level type. MusicListResponse types all three of its lists with this class. Every member
 * is a plain getter or setter with no checks or conversions.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

public class MusicInfo extends BaseResponse {
    private String music_type;
    private String item_name;
    private String item_value;

    /**
     * Primitive int, so it is 0 both when unset and when explicitly set to 0.
     */
    private int downed;

    /** 音乐ID */
    private Long music_id;

    /** 音乐命名 */
    private String music_name;

    /** 音乐旋律 */
    private String music_file;
    /**伴奏有词谱子*/
    private String music_lyric_app;

    /**
     * 听数
     */
    private Long loop;

    /**
     * Plain string; no fixed set of values is enforced here.
     */
    private String music_level_type;

    public int getDowned() {
        return downed;
    }

    public String getItem_name() {
        return item_name;
    }

    public String getItem_value() {
        return item_value;
    }

    /**
     * May return null because the count is boxed; handle null separately from zero before doing
     * arithmetic.
     */
    public Long getLoop() {
        return loop;
    }

    public String getMusic_file() {
        return music_file;
    }

    /**
     * Boxed id, null when never set.
     */
    public Long getMusic_id() {
        return music_id;
    }

    public String getMusic_name() {
        return music_name;
    }

    public String getMusic_type() {
        return music_type;
    }

    public String getMusic_lyric_app() {
        return music_lyric_app;
    }

    public String getMusic_level_type() {
        return music_level_type;
    }

    public void setDowned(int downed) {
        this.downed = downed;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }

    public void setItem_value(String item_value) {
        this.item_value = item_value;
    }

    public void setLoop(Long loop) {
        this.loop = loop;
    }

    public void setMusic_file(String music_file) {
        this.music_file = music_file;
    }

    public void setMusic_id(Long music_id) {
        this.music_id = music_id;
    }

    public void setMusic_lyric_app(String music_lyric_app) {
        this.music_lyric_app = music_lyric_app;
    }

    public void setMusic_name(String music_name) {
        this.music_name = music_name;
    }

    public void setMusic_type(String music_type) {
        this.music_type = music_type;
    }

    public void setMusic_level_type(String music_level_type) {
        this.music_level_type = music_level_type;
    }
}
