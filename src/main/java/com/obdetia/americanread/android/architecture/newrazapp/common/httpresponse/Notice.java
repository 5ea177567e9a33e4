/*
 * A serializable notice record held in public fields with no accessors or checks, so callers read
 * and change every field directly.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

import java.io.Serializable;

/**
 * 功能：系统通知
 */

public class Notice implements Serializable {
    public int ntc_id;
    /**
     * Start and end dates are strings; comparing them needs parsing.
     */
    public String ntc_start_date;
    public String ntc_end_date;
    public String ntc_title;
    public int disp_flg;
    public int ntc_type;
    public String ntc_content;
    /**
     * A client-side flag that starts false.
     */
    public boolean isSelect;
    public int readState;//是否读过（数据库的读取）

    /**
     * A client-side open state; it starts at 0.
     */
    public int ifOpen = 0;
}
