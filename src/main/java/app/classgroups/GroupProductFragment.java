package app.classgroups;

import shop.ui.ProductListFragment;

/**
 * The shop page of class-group products (productState 1): the same product cards as the normal
 * shop page.
 */
public class GroupProductFragment extends ProductListFragment {
}
