/*
 * Numbers all seven ActionAllowed constants 1 through 7, so a switch on the enum can dispatch
 * through an int array read by ordinal.
 */
package com.drasario.kotlin.flow.banned;

// Ordinal-to-case table for a switch over ActionAllowed.
public final class ActionAllowedSwitchMap {
    /**
     * Sized from values().length, so a constant added to the enum gets a slot holding 0, which no
     * case label matches, instead of causing an index error.
     */
    public static final int[] $SwitchMap$com$drasario$kotlin$flow$banned$BannedModels$ActionAllowed = new int[BannedModels.ActionAllowed.values().length];

    static {
        // Numbers follow case-label order: NONE is 1 and EMAIL is 2, then the five video
        // verification states take 3 to 7.
        $SwitchMap$com$drasario$kotlin$flow$banned$BannedModels$ActionAllowed[BannedModels.ActionAllowed.NONE.ordinal()] = 1;
        $SwitchMap$com$drasario$kotlin$flow$banned$BannedModels$ActionAllowed[BannedModels.ActionAllowed.EMAIL.ordinal()] = 2;
        $SwitchMap$com$drasario$kotlin$flow$banned$BannedModels$ActionAllowed[BannedModels.ActionAllowed.VIDEO_VERIFICATION.ordinal()] = 3;
        $SwitchMap$com$drasario$kotlin$flow$banned$BannedModels$ActionAllowed[BannedModels.ActionAllowed.VIDEO_VERIFICATION_APPROVED.ordinal()] = 4;
        $SwitchMap$com$drasario$kotlin$flow$banned$BannedModels$ActionAllowed[BannedModels.ActionAllowed.VIDEO_VERIFICATION_FAILED.ordinal()] = 5;
        $SwitchMap$com$drasario$kotlin$flow$banned$BannedModels$ActionAllowed[BannedModels.ActionAllowed.VIDEO_VERIFICATION_PROCESSING.ordinal()] = 6;
        $SwitchMap$com$drasario$kotlin$flow$banned$BannedModels$ActionAllowed[BannedModels.ActionAllowed.VIDEO_VERIFICATION_REJECTED.ordinal()] = 7;
    }
}
