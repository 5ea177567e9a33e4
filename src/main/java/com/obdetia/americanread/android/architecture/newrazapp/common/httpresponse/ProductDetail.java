/*
 * Extends BaseResponse with a product's id, name and description, a list of ProductItem entries
 * and an int usr_gold.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

import java.util.List;

public class ProductDetail extends BaseResponse {
    private List<ProductItem> itmList;
    private String prd_desc;
    private String prd_id;
    private String prd_name;
    /**
     * usr_gold is a separate int, so nothing here relates it to the items in itmList; it reads 0
     * when unset, which looks the same as a real zero.
     */
    private int usr_gold;

    public List<ProductItem> getItmList() {
        return this.itmList;
    }

    public String getPrd_desc() {
        return this.prd_desc;
    }

    public String getPrd_id() {
        return this.prd_id;
    }

    public String getPrd_name() {
        return this.prd_name;
    }

    public int getUsr_gold() {
        return this.usr_gold;
    }

    public void setItmList(List<ProductItem> itmList) {
        this.itmList = itmList;
    }

    public void setPrd_desc(String prd_desc) {
        this.prd_desc = prd_desc;
    }

    public void setPrd_id(String prd_id) {
        this.prd_id = prd_id;
    }

    public void setPrd_name(String prd_name) {
        this.prd_name = prd_name;
    }

    public void setUsr_gold(int usr_gold) {
        this.usr_gold = usr_gold;
    }
}
