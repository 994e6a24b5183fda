/*
 * Static fields hold process-wide cart state: an id counter, item maps and a float total.
 */
package com.mimedor.sdr.ui.fragment.cart;

import java.util.ArrayList;
import java.util.HashMap;

public class Data {
	public static int arrayList_cart_id = 0;
	public static ArrayList<HashMap<String, Object>> arrayList_cart = new ArrayList<HashMap<String, Object>>();
	public static float Allprice_cart = 0;
}
