/*
 * Holds selection data for reading: three lists of Item entries for grades, units and reads, one
 * list of RscOrg entries, and a primitive result code. Item pairs a value with a name and an int
 * selection marker; RscOrg holds an id, a name, a type and two attribute strings with the same
 * marker. Both nested classes are static and Serializable, so they can be built and serialized on
 * their own, apart from any ReadListResponse.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

import java.io.Serializable;
import java.util.List;

public class ReadListResponse implements Serializable{
    /**
     * Primitive, so it reads 0 when never set.
     */
    private int resultCode;
    /**
     * The three Item lists share one element type, and each is null until its setter runs.
     */
    private List<Item> gradelist;
    private List<Item> unitlist;
    private List<Item> readlist;
    private List<RscOrg> rscList;

    public List<Item> getGradelist() {
        return gradelist;
    }

    public List<Item> getReadlist() {
        return readlist;
    }

    public int getResultCode() {
        return resultCode;
    }

    public List<RscOrg> getRscList() {
        return rscList;
    }

    public List<Item> getUnitlist() {
        return unitlist;
    }

    public void setGradelist(List<Item> gradelist) {
        this.gradelist = gradelist;
    }

    public void setReadlist(List<Item> readlist) {
        this.readlist = readlist;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setRscList(List<RscOrg> rscList) {
        this.rscList = rscList;
    }

    public void setUnitlist(List<Item> unitlist) {
        this.unitlist = unitlist;
    }

    public static class Item implements Serializable {
        private String itm_value;
        private String itm_name;
        /**
         * Int marker read and written by callers; nothing here limits it to 0 or 1.
         */
        private int ifSelct;

        public int getIfSelct() {
            return ifSelct;
        }

        public String getItm_name() {
            return itm_name;
        }

        public String getItm_value() {
            return itm_value;
        }

        public void setIfSelct(int ifSelct) {
            this.ifSelct = ifSelct;
        }

        public void setItm_name(String itm_name) {
            this.itm_name = itm_name;
        }

        public void setItm_value(String itm_value) {
            this.itm_value = itm_value;
        }
    }

    public static class RscOrg implements Serializable{
        /**
         * Ids are held as strings, not numbers, so compare them with equals rather than ==.
         */
        private String rcs_org_id;
        private String rcs_org_name;
        private String rcs_org_type;
        /**
         * The two attribute fields have no meaning assigned in this class; they are stored and
         * returned unchanged.
         */
        private String rcs_org_attr_1;
        private String rcs_org_attr_2;
        private int ifSelct;

        public int getIfSelct() {
            return ifSelct;
        }

        public String getRcs_org_attr_1() {
            return rcs_org_attr_1;
        }

        public String getRcs_org_attr_2() {
            return rcs_org_attr_2;
        }

        public String getRcs_org_id() {
            return rcs_org_id;
        }

        public String getRcs_org_name() {
            return rcs_org_name;
        }

        public String getRcs_org_type() {
            return rcs_org_type;
        }

        public void setIfSelct(int ifSelct) {
            this.ifSelct = ifSelct;
        }

        public void setRcs_org_attr_1(String rcs_org_attr_1) {
            this.rcs_org_attr_1 = rcs_org_attr_1;
        }

        public void setRcs_org_attr_2(String rcs_org_attr_2) {
            this.rcs_org_attr_2 = rcs_org_attr_2;
        }

        public void setRcs_org_id(String rcs_org_id) {
            this.rcs_org_id = rcs_org_id;
        }

        public void setRcs_org_name(String rcs_org_name) {
            this.rcs_org_name = rcs_org_name;
        }

        public void setRcs_org_type(String rcs_org_type) {
            this.rcs_org_type = rcs_org_type;
        }
    }

}
