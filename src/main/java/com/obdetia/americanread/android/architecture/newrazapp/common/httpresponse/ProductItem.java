/*
 * Holds a name, an int gold amount and an item id behind getters only; with no setters or
 * constructor, values arrive through deserialisation or reflection.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

public class ProductItem implements java.io.Serializable {
    // one price choice of a card product
    private String name;
    private int gold;
    private String prd_itm_id;

    public String getName() {
        return name;
    }

    public int getGold() {
        return gold;
    }

    public String getPrd_itm_id() {
        return prd_itm_id;
    }
}
