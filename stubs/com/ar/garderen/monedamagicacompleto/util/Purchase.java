package com.ar.garderen.monedamagicacompleto.util;

/**
 * Stand-in for an in-app billing purchase: the item that was bought.
 */
public class Purchase {
    String mSku;

    public Purchase(String sku) {
        mSku = sku;
    }
}
