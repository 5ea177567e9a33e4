/*
 * Callback through which a product card passes a clicked product's details as a Bundle.
 */
package shop.ui;

import android.os.Bundle;

public interface ProductClickListener {
    public void onProductClick(Bundle bundle);
}
