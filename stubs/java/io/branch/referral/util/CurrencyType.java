// Stand-in for Branch's CurrencyType: one ISO 4217 code.
package io.branch.referral.util;

import java.util.Currency;

public class CurrencyType {
    private final Currency currency;

    private CurrencyType(Currency currency) {
        this.currency = currency;
    }

    /**
     * Unknown codes throw here, unlike Branch, which returns null.
     */
    public static CurrencyType getValue(String code) {
        return new CurrencyType(Currency.getInstance(code));
    }

    @Override
    public String toString() {
        return currency.getCurrencyCode();
    }
}
