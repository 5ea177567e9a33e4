/*
 * Serializable holder for one product record: an id, text fields for name, mark, logo and four
 * attr values, and four Integer values. Every member is a plain getter or setter, so nothing in
 * this class orders, ranks or checks products.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

import java.io.Serializable;

public class ProductInfo implements Serializable {

    /**
     * Long, so an unset id is null. Comparing boxed ids with == tests object identity outside the
     * small cached range, so equals is the dependable comparison: two Long objects holding 1000
     * can be != while equals returns true.
     */
    private Long product_id;
    private String product_name;
    private String product_mark;
    /**
     * Four separate strings with no shared logic; setting one leaves the others as they were.
     */
    private String product_attr2;
    private String product_attr3;
    private String product_attr4;
    private String product_attr5;
    private String product_logo;
    /**
     * These four are Integer, not int, so each stays null until set. Assigning a null one to an
     * int, as in int level = info.getTree_level(), throws NullPointerException when it is unboxed.
     */
    private Integer product_order;
    private Integer tree_level;
    private Integer readrecord;
    private Integer product_logovtclflg;

    public String getProduct_attr2() {
        return product_attr2;
    }

    public void setProduct_attr2(String product_attr2) {
        this.product_attr2 = product_attr2;
    }

    public String getProduct_attr3() {
        return product_attr3;
    }

    public void setProduct_attr3(String product_attr3) {
        this.product_attr3 = product_attr3;
    }

    public String getProduct_attr4() {
        return product_attr4;
    }

    public void setProduct_attr4(String product_attr4) {
        this.product_attr4 = product_attr4;
    }

    public String getProduct_attr5() {
        return product_attr5;
    }

    public void setProduct_attr5(String product_attr5) {
        this.product_attr5 = product_attr5;
    }

    public Long getProduct_id() {
        return product_id;
    }

    public void setProduct_id(Long product_id) {
        this.product_id = product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getProduct_mark() {
        return product_mark;
    }

    public void setProduct_mark(String product_mark) {
        this.product_mark = product_mark;
    }

    public String getProduct_logo() {
        return product_logo;
    }

    public void setProduct_logo(String product_logo) {
        this.product_logo = product_logo;
    }


    public Integer getProduct_order() {
        return product_order;
    }

    public void setProduct_order(Integer product_order) {
        this.product_order = product_order;
    }

    public Integer getTree_level() {
        return tree_level;
    }

    public void setTree_level(Integer tree_level) {
        this.tree_level = tree_level;
    }

    public Integer getReadrecord() {
        return readrecord;
    }

    public void setReadrecord(Integer readrecord) {
        this.readrecord = readrecord;
    }

    public Integer getProduct_logovtclflg() {
        return product_logovtclflg;
    }

    public void setProduct_logovtclflg(Integer product_logovtclflg) {
        this.product_logovtclflg = product_logovtclflg;
    }
}
