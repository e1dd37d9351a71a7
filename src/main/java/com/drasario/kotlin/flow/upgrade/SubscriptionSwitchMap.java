/*
 * Builds two ordinal-to-case-number tables when the class loads, one for SubscriptionType and one
 * for SubscriptionDuration. Each array is sized to its enum's full value count, so constants not
 * assigned here keep 0. SubscriptionType gets cases 1 and 2, and SubscriptionDuration gets cases 1
 * through 4. Slots are indexed by run-time ordinal, so reordering either enum does not change
 * which case a constant maps to.
 */
package com.drasario.kotlin.flow.upgrade;

import com.drasario.kotlin.SubscriptionsApplication;

public final class SubscriptionSwitchMap {
	// Maps SubscriptionType and SubscriptionDuration ordinals to the case numbers used by switches over them
	public static final int[] $SwitchMap$com$drasario$kotlin$SubscriptionsApplication$SubscriptionType = new int[SubscriptionsApplication.SubscriptionType.values().length];
	/**
	 * Declared without an initializer because a static final field must be assigned exactly once
	 * during class initialization; the static block creates it before filling it.
	 */
	public static final int[] $SwitchMap$com$drasario$kotlin$SubscriptionsApplication$SubscriptionDuration;

	static {
		$SwitchMap$com$drasario$kotlin$SubscriptionsApplication$SubscriptionType[SubscriptionsApplication.SubscriptionType.AD_SUPPORTED.ordinal()] = 1;
		$SwitchMap$com$drasario$kotlin$SubscriptionsApplication$SubscriptionType[SubscriptionsApplication.SubscriptionType.GIFT.ordinal()] = 2;
		$SwitchMap$com$drasario$kotlin$SubscriptionsApplication$SubscriptionDuration = new int[SubscriptionsApplication.SubscriptionDuration.values().length];
		$SwitchMap$com$drasario$kotlin$SubscriptionsApplication$SubscriptionDuration[SubscriptionsApplication.SubscriptionDuration.MONTH.ordinal()] = 1;
		$SwitchMap$com$drasario$kotlin$SubscriptionsApplication$SubscriptionDuration[SubscriptionsApplication.SubscriptionDuration.THREE_MONTHS.ordinal()] = 2;
		$SwitchMap$com$drasario$kotlin$SubscriptionsApplication$SubscriptionDuration[SubscriptionsApplication.SubscriptionDuration.YEAR.ordinal()] = 3;
		$SwitchMap$com$drasario$kotlin$SubscriptionsApplication$SubscriptionDuration[SubscriptionsApplication.SubscriptionDuration.MONTH_TRIAL.ordinal()] = 4;
	}
}
