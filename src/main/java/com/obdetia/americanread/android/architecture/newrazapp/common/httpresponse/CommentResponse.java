/*
 * Groups a result code, three counters and a list of CommentInfo as public fields; commentList
 * stays null until something assigns it.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

import java.io.Serializable;
import java.util.List;

public class CommentResponse implements Serializable {

    public int resultCode;
    public int usr_msgcot;
    public int usr_msgadvicecot;
    public int usr_commentcot;
    public List<CommentInfo> commentList;

}
