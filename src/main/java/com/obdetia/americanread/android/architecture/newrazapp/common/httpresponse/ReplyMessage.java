/*
 * Holds one reply as public fields, with time as a double, replydate as a long and three fixed
 * fvPath slots in place of a list.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

import java.io.Serializable;

public class ReplyMessage implements Serializable {
    public double time;
    public long replydate;
    public String replycontent;
    public String usrid;
    public String person_name;
    public int ifDeleteMsg;
    public int ifAudioPlaying;
    public String upload_img;
    public String upload_audio;
    public String fvPath1;
    public String fvPath2;
    public String fvPath3;
}
