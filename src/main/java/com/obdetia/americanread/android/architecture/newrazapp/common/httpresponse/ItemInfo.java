/*
 * Describes one item by its id and type, the id, name and logo of its source, a custom image and
 * custom content, a do_type, an image string and the itm_logovtclflg flag. Getters and setters
 * store and return values unchanged and make no choice among itm_org_logo, itm_cust_img and image.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

import java.io.Serializable;

public class ItemInfo implements Serializable {
    /**
     * A boxed Long, so an item with no id reads null.
     */
    private Long    itm_id;
    private String  itm_type;
    private Long    itm_org_id;
    private String  itm_org_name;
    private String  itm_org_logo;
    private String  itm_cust_img;
    private String  itm_cust_content;
    private String  do_type;
    private String  image;

    public String getDo_type() {
        return do_type;
    }

    public String getImage() {
        return image;
    }

    public String getItm_cust_content() {
        return itm_cust_content;
    }

    public String getItm_cust_img() {
        return itm_cust_img;
    }

    public Long getItm_id() {
        return itm_id;
    }

    /**
     * Reads itm_logovtclflg, which is declared at the end of the class; Java lets methods use a
     * field wherever it is declared, so this returns null until setItm_logovtclflg runs.
     */
    public Integer getItm_logovtclflg() {
        return itm_logovtclflg;
    }

    public Long getItm_org_id() {
        return itm_org_id;
    }

    public String getItm_org_logo() {
        return itm_org_logo;
    }

    public String getItm_org_name() {
        return itm_org_name;
    }

    public String getItm_type() {
        return itm_type;
    }

    public void setDo_type(String do_type) {
        this.do_type = do_type;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setItm_cust_content(String itm_cust_content) {
        this.itm_cust_content = itm_cust_content;
    }

    public void setItm_cust_img(String itm_cust_img) {
        this.itm_cust_img = itm_cust_img;
    }

    public void setItm_id(Long itm_id) {
        this.itm_id = itm_id;
    }

    public void setItm_logovtclflg(Integer itm_logovtclflg) {
        this.itm_logovtclflg = itm_logovtclflg;
    }

    public void setItm_org_id(Long itm_org_id) {
        this.itm_org_id = itm_org_id;
    }

    public void setItm_org_logo(String itm_org_logo) {
        this.itm_org_logo = itm_org_logo;
    }

    public void setItm_org_name(String itm_org_name) {
        this.itm_org_name = itm_org_name;
    }

    public void setItm_type(String itm_type) {
        this.itm_type = itm_type;
    }

    /**
     * A boxed Integer, so it reads null rather than 0 when absent; its position after the methods
     * has no effect on behaviour.
     */
    private Integer itm_logovtclflg;
}
