/*
 * Holder for an ad's price: model, currency and amount.
 */
package ad.tracking;

public class Pricing {
    public String model;
    public String currency;
    public Float amount;

    // Only the known pricing models are accepted; anything else is ignored.
    public void setModel(String model) {
        // The comparison ignores case, so "cpm" is accepted and stored exactly as passed. A null
        // or rejected value leaves the previous model in place.
        if (model != null && (model.compareToIgnoreCase("CPM") == 0 || model.compareToIgnoreCase("CPC") == 0 || model.compareToIgnoreCase("CPE") == 0 || model.compareToIgnoreCase("CPV") == 0)) {
            this.model = model;
        }
    }

    public String getCurrency() {
        return this.currency;
    }

    public String getModel() {
        return this.model;
    }

    public Float getAmount() {
        return this.amount;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setAmount(Float amount) {
        this.amount = amount;
    }
}
