/*
 * Callbacks for a cart item's checked state or quantity changing, keyed by id.
 */
package com.mimedor.sdr.impl;

public interface CartProductItemChangedListener {

    public void itemCheckChanged(int id, boolean isChecked);

    public void itemNumChanged(int id, int num);
}
