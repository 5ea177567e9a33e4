/*
 * Holds a name and value pair with two boolean flags and an int exp_daycot, as plain properties on
 * top of BaseResponse.
 */
package com.obdetia.americanread.android.architecture.newrazapp.common.httpresponse;

public class SelectableItem extends BaseResponse {
    private int exp_daycot;
    /**
     * The boolean getters use the is prefix, giving isIfHasNewCard and isIfSelect; both flags
     * start false.
     */
    private boolean ifHasNewCard;
    private boolean ifSelect;
    private String name;
    private String value;

    public int getExp_daycot() {
        return exp_daycot;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public boolean isIfHasNewCard() {
        return ifHasNewCard;
    }

    public boolean isIfSelect() {
        return ifSelect;
    }

    public void setExp_daycot(int exp_daycot) {
        this.exp_daycot = exp_daycot;
    }

    public void setIfHasNewCard(boolean ifHasNewCard) {
        this.ifHasNewCard = ifHasNewCard;
    }

    /**
     * Only stores the flag; nothing here clears ifSelect on other items.
     */
    public void setIfSelect(boolean ifSelect) {
        this.ifSelect = ifSelect;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
