/*
 * Bridges in-app billing to native code. The constructor stores a singleton and starts a
 * BillingWrapper with itself as listener. Static methods called from native code queue product ids
 * and request details, purchases and restores. The listener callbacks forward each result through
 * the native methods. Because products, billingWrapper and self are static, the constructor must
 * run before any static call, and a second construction replaces them.
 */
package com.lorsarix.extensions;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.List;

/**
 * Библиотекарь дает возможность покупки виртуальных товаров внутри приложения
 */
 public class InApps implements BillingWrapper.Listener {

	//region public
	/**
	 * Результаты, передаваемые в нативный код
	 *
	 */
	
	 public static native void nativeResultDetails(boolean success, float price, String priceText, String productId, String description, String title, String currency);

	 public static native void nativeResultPurchase(boolean success, String currency, int price, String productId, String receipt, String signature, String purchaseToken);

	 public static native void nativeResultRestored(String productId, String purchaseToken);

	 public static native void nativeResultRestoreFinished();

   public static native void nativeResultPurchaseFailed(String name, int err, String product_id);
   
   private static BillingWrapper billingWrapper;

	static InApps getSelf()
	{
		return self;
	}

	/**
	 * Filled by addProduct and sent as one batch by requestDetails; it is cleared only when the
	 * request throws.
	 */
	private static ArrayList<String> products;

	/**
	 * вычисляет валюту
	 * @return  String currency
	 */
	private String getCurrency(String _apl) {
		SkuDetails product = billingWrapper.getSkuDetails(productId);
		return  (product != null ) ? product.getPriceCurrencyCode() : "";
	}

	/**
	 * вычисляет прайс
	 * @return  int price
	 */
	private int getPrice(String _apl) {
		SkuDetails product = billingWrapper.getSkuDetails(productId);

		double price = 0;

		if (product != null) {
			// Micros become whole units: 2,490,000 micros gives 2.49, and the int cast truncates
			// that to 2.
			price = product.getPriceAmountMicros() / 1000000.0;
		}
		return  (int)price;
	}

	//region Android support
	public InApps(Activity activity, String application)
	{
		self = this;
		this.activity = activity;

		products = new ArrayList<>();

		billingWrapper = new BillingWrapper();
		// Billing connection starts here, so details and purchases can follow only after
		// construction.
		billingWrapper.initialize(activity, this);
	}
	//endregion
		
	//endregion

	//region private
	private String productId;

	/**
	 * The key is not used; all owned products are replayed, and results come through the listener
	 * callbacks rather than the return value.
	 */
	public boolean requestRestoreProduct(String _key) {

		billingWrapper.loadOwnedProducts();

	  return false;
	}
	
	/**
	 * Если ожидаем результат покупки
	 */
	private boolean     waitPurchaseResult = false;
	private static List<String> subscribes = new ArrayList<>();
	//endregion

	//region platform service
	//region Android support
	/**
	 * контекст
	 */
	 Activity activity;
	//endregion
   
	//endregion
	
	//region C++ service
	static InApps	self;
	//endregion
	
	//###################### java extension interface ###############
	//region invoke functions

	public static void addProduct(String product_name) {

		products.add(product_name);
	}

	/**
	 * The native side must call addProduct for each id first; loadProductDetails is silently
	 * dropped while billing is disconnected.
	 */
	private static void _requestDetails(ArrayList<String> products) {

		billingWrapper.loadProductDetails(products);
	}

	public static void requestConsume(String productId) {

	}

	/**
	 * An exception, such as billingWrapper still null before construction, is logged and the
	 * queued ids are cleared, so they must be added again.
	 */
	public static void requestDetails() {

		try {
			_requestDetails(products);
		} catch (Exception e) {
			Log.d("InApps", e.toString());
			products.clear();
		}
	}

	public static void requestPurchase(String product_id) {

		// The product id and waiting flag are stored on the instance before the launch; without a
		// billingWrapper the call stops there.
		getSelf().waitPurchaseResult = true;
		getSelf().productId = product_id;

		if (billingWrapper != null) {
		
		billingWrapper.purchase(product_id);

		}
  }
  
  public static void requestRestoreProducts() {
	  
	billingWrapper.loadOwnedProducts();
   
  }

  @Override
  public void onGotDetails(SkuDetails details) {

	// The float price comes from micros, so 990,000 gives 0.99; priceText is the store's formatted
	// price string.
	nativeResultDetails(true, details.getPriceAmountMicros() / 1000000.0f, details.getPrice(), details.getSku(), details.getDescription(), details.getTitle(), details.getPriceCurrencyCode());

  }

  @Override
  public void onPurchased(String id, Purchase purchase) {

	  // A null or unloaded id finds no details, and the purchase is then reported to native code
	  // as a failure.
	  SkuDetails details = billingWrapper.getSkuDetails(id);

	  if (details == null) {

		  Log.e("Inapp cocos2d-x", "sky details is null");

		  onPurchaseError();

		  return;
	  }

	  // The price is truncated to whole units, so 1,990,000 micros gives 1; the receipt is always
	  // empty.
	  nativeResultPurchase(true, details.getPriceCurrencyCode(), (int)(details.getPriceAmountMicros() / 1000000.0f), id, "", purchase != null ? purchase.getSignature() : "", purchase != null ? purchase.getPurchaseToken() : "");
  }

  @Override
  public void onPurchaseError() {

	  // Failures carry no name, error code or product id.
	  nativeResultPurchaseFailed("", 0, "");
  }

  @Override
  public void onRestoreProduct(String id, String purchaseToken) {

	  // Restored items are reported as purchases with a null Purchase, so native code gets empty
	  // signature and token strings, and the purchaseToken argument is not passed on.
	  onPurchased(id, null);
  }

  @Override
  public void onRestoreProductsFinished() {

	  nativeResultRestoreFinished();
  }
//endregion

}
