/*
 * Maps each SubscriptionDuration constant, by ordinal, to a case number: MONTH to 1, THREE_MONTHS
 * to 2, YEAR to 3 and MONTH_TRIAL to 4. The static block fills the array once, on first
 * initialization.
 */
package com.drasario.kotlin;

public final class SubscriptionDurationSwitchMap {
    public static final int[] $SwitchMap$com$drasario$kotlin$SubscriptionsApplication$SubscriptionDuration = new int[SubscriptionsApplication.SubscriptionDuration.values().length];

    static {
        $SwitchMap$com$drasario$kotlin$SubscriptionsApplication$SubscriptionDuration[SubscriptionsApplication.SubscriptionDuration.MONTH.ordinal()] = 1;
        $SwitchMap$com$drasario$kotlin$SubscriptionsApplication$SubscriptionDuration[SubscriptionsApplication.SubscriptionDuration.THREE_MONTHS.ordinal()] = 2;
        $SwitchMap$com$drasario$kotlin$SubscriptionsApplication$SubscriptionDuration[SubscriptionsApplication.SubscriptionDuration.YEAR.ordinal()] = 3;
        // A constant added to the enum but not listed here keeps the default 0.
        $SwitchMap$com$drasario$kotlin$SubscriptionsApplication$SubscriptionDuration[SubscriptionsApplication.SubscriptionDuration.MONTH_TRIAL.ordinal()] = 4;
    }
}
