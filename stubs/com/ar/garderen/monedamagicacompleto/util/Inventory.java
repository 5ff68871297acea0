package com.ar.garderen.monedamagicacompleto.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the in-app billing inventory: the purchases the user owns, by item.
 */
public class Inventory {
    Map<String, Purchase> mPurchaseMap = new HashMap<String, Purchase>();

    public boolean hasPurchase(String sku) {
        return mPurchaseMap.containsKey(sku);
    }
}
