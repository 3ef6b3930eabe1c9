package com.elrevan.types;

/**
 * Something to pay for: a title and its amount.
 */
public class PaymentItem {
    private String title;
    private float amount;

    public PaymentItem(String title, float amount) {
        this.title = title;
        this.amount = amount;
    }

    public String getTitle() {
        return title;
    }

    public float getAmount() {
        return amount;
    }
}
