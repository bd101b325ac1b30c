// Stand-in for Branch's CurrencyType: one ISO 4217 code.
package b.a.b.b;

import java.util.Currency;

public class e {
    private final Currency currency;

    private e(Currency currency) {
        this.currency = currency;
    }

    public static e a(String code) {
        return new e(Currency.getInstance(code));
    }

    @Override
    public String toString() {
        return currency.getCurrencyCode();
    }
}
