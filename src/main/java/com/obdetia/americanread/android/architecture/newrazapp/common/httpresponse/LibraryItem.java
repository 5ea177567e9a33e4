/*
 * A serializable item record of five strings and two ints, each with a getter and setter that
 * store and return values unchanged. Nothing validates, derives or links fields, so a partly
 * filled item is still a valid object.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

import java.io.Serializable;

/**
 * ================= 
 * 功能：图书条目
 * ================
 */

public class LibraryItem implements Serializable
{
    /**
     * All string fields start null and are returned as stored.
     */
    private String itm_attr;

    private String itm_data_icon;

    /**
     * Not checked for null or uniqueness, so code that looks items up by this id must handle a
     * missing or repeated one.
     */
    private String itm_data_id;

    private String itm_data_name;

    /**
     * A primitive int, so 0 stands for both "absent" and an explicit zero.
     */
    private int itm_iconvtclflg;

    /**
     * A free string; nothing restricts it to a fixed set of types, so comparisons should use
     * equals and allow for null.
     */
    private String itm_type;

    /**
     * A primitive int; an unset version reads as 0.
     */
    private int version_id;

    public String getItm_attr()
    {
        return itm_attr;
    }

    public String getItm_data_icon()
    {
        return itm_data_icon;
    }

    public String getItm_data_id()
    {
        return itm_data_id;
    }

    public String getItm_data_name()
    {
        return itm_data_name;
    }

    /**
     * Returns 0 when the key was never set.
     */
    public int getItm_iconvtclflg()
    {
        return itm_iconvtclflg;
    }

    public String getItm_type()
    {
        return itm_type;
    }

    /**
     * Returns 0 when the key was never set.
     */
    public int getVersion_id()
    {
        return version_id;
    }

    public void setItm_attr(String itm_attr)
    {
        this.itm_attr = itm_attr;
    }

    public void setItm_data_icon(String itm_data_icon)
    {
        this.itm_data_icon = itm_data_icon;
    }

    public void setItm_data_id(String itm_data_id)
    {
        this.itm_data_id = itm_data_id;
    }

    public void setItm_data_name(String itm_data_name)
    {
        this.itm_data_name = itm_data_name;
    }

    public void setItm_iconvtclflg(int itm_iconvtclflg)
    {
        this.itm_iconvtclflg = itm_iconvtclflg;
    }

    public void setItm_type(String itm_type)
    {
        this.itm_type = itm_type;
    }

    public void setVersion_id(int version_id)
    {
        // Any int is accepted, negatives included; nothing here compares or orders versions.
        this.version_id = version_id;
    }
}
