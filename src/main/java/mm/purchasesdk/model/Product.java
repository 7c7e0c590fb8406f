package mm.purchasesdk.model;

/**
 * The product an order is for, named by its pay code at the carrier's billing service.
 */
public class Product {

	/**
	 * Passed as given to BillingService.charge when the order is paid.
	 */
	private final String payCode;

	public Product(String payCode) {
		this.payCode = payCode;
	}

	public String getPayCode() {
		return payCode;
	}
}
