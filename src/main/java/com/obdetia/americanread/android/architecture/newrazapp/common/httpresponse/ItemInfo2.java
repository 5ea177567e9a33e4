/*
 * Holds one item record as plain fields with getters and setters that only store and return
 * values. downloaded and version_id are primitive ints that read 0 until set. The boxed Integer
 * and Long fields read null until set.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

import java.io.Serializable;

public class ItemInfo2 implements Serializable {
    private int downloaded;

    private String itm_data_icon;
    /**
     * itm_data_id, itm_id and itm_product are boxed Long, so each may be null; unboxing a null one
     * into a long throws NullPointerException.
     */
    private Long itm_data_id;
    private String itm_data_name;
    /**
     * itm_iconvtclflg is a nullable Integer, unlike the int downloaded flag above, so code reading
     * it must handle null.
     */
    private Integer itm_iconvtclflg;
    private Long itm_id;
    /**
     * A nullable Integer, so ordering items by it with intValue or unboxing throws
     * NullPointerException for any item where it was never set.
     */
    private Integer itm_order;
    private Long itm_product;
    private String itm_type;

    /**
     * readrecord is a boxed Integer, so it can be null as well as any int value.
     */
    private Integer readrecord;
    /**
     * version_id is a primitive int defaulting to 0, and setVersion_id stores any int without a
     * check.
     */
    private int version_id;

    public int getDownloaded() {
        return downloaded;
    }

    public String getItm_data_icon() {
        return itm_data_icon;
    }

    public Long getItm_data_id() {
        return itm_data_id;
    }

    public String getItm_data_name() {
        return itm_data_name;
    }

    public Integer getItm_iconvtclflg() {
        return itm_iconvtclflg;
    }

    public Long getItm_id() {
        return itm_id;
    }

    public Integer getItm_order() {
        return itm_order;
    }

    public Long getItm_product() {
        return itm_product;
    }

    public String getItm_type() {
        return itm_type;
    }

    public Integer getReadrecord() {
        return readrecord;
    }

    public int getVersion_id() {
        return version_id;
    }

    public void setDownloaded(int downloaded) {
        this.downloaded = downloaded;
    }

    public void setItm_data_icon(String itm_data_icon) {
        this.itm_data_icon = itm_data_icon;
    }

    public void setItm_data_id(Long itm_data_id) {
        this.itm_data_id = itm_data_id;
    }

    public void setItm_data_name(String itm_data_name) {
        this.itm_data_name = itm_data_name;
    }

    public void setItm_iconvtclflg(Integer itm_iconvtclflg) {
        this.itm_iconvtclflg = itm_iconvtclflg;
    }

    public void setItm_id(Long itm_id) {
        this.itm_id = itm_id;
    }

    public void setItm_order(Integer itm_order) {
        this.itm_order = itm_order;
    }

    public void setItm_product(Long itm_product) {
        this.itm_product = itm_product;
    }

    public void setItm_type(String itm_type) {
        this.itm_type = itm_type;
    }

    public void setReadrecord(Integer readrecord) {
        this.readrecord = readrecord;
    }

    public void setVersion_id(int version_id) {
        this.version_id = version_id;
    }
}
