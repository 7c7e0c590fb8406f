/*
 * Holds the state of one order entry as plain mutable fields with getters and setters, and no
 * logic between them. The defaults are: visible and enabled true; selected, checked and
 * reservedFlag false; title and description empty; quantity 1; appId, orderId and payCode empty
 * strings.
 */
package mm.purchasesdk.model;

import android.graphics.Bitmap;

public class OrderInfo {

	private Product product;
	private String pageUrl;
	/**
	 * This is a boxed Boolean, so setVisible(null) is accepted and getVisible can then return
	 * null; a caller that unboxes the result would throw.
	 */
	private Boolean visible = true;
	private Bitmap image;
	private boolean loaded;
	/**
	 * A public field that is read and written directly rather than through accessors.
	 */
	public boolean selected = false;
	private boolean enabled = true;
	private Boolean checked = false;
	private String title = "";
	private String price;
	private String description = "";
	private String name;
	private Boolean reservedFlag = false;
	private String payType;

	private String appId = "";
	private String orderId = "";
	private String payCode = "";

	public String getPayType() {
		return payType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	private boolean cancelled;
	private int quantity = 1;

	public int getQuantity() {
		return quantity;
	}

	public Bitmap getImage() {
		return image;
	}

	public Boolean getVisible() {
		return visible;
	}

	public void setImage(Bitmap image) {
		this.image = image;
	}

	public void setProduct(Product product) {
		this.product = product;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public Product getProduct() {
		return product;
	}

	public void setChecked(Boolean checked) {
		this.checked = checked;
	}

	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}

	public boolean isLoaded() {
		return loaded;
	}
	
	public String getTitle() {
		return title;
	}

	public void setVisible(Boolean visible) {
		this.visible = visible;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public String getDescription() {
		return description;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPageUrl(String pageUrl) {
		this.pageUrl = pageUrl;
	}

}
