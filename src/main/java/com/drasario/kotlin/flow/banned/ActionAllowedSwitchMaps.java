/*
 * Builds four tables in one static block, each serving a different switch: three over
 * ActionAllowed with different subsets and orders, and one over all five BannedViewType constants.
 * A switch reads its table at the ordinal of the value being switched on and jumps to the case
 * with that number, and a zero entry matches no case. Every field is static final and is filled
 * once, when the class first initialises.
 */
package com.drasario.kotlin.flow.banned;

// Ordinal-to-case tables for switches over ActionAllowed and BannedViewType.
public final class ActionAllowedSwitchMaps {
    /**
     * Table for a video-verification switch: the five VIDEO_VERIFICATION states get 1 to 5 in the
     * order assigned below, and NONE and EMAIL stay 0.
     */
    public static final int[] $SwitchMap$com$drasario$kotlin$flow$banned$BannedModels$ActionAllowed = new int[BannedModels.ActionAllowed.values().length];
    /**
     * Blank finals, each assigned exactly once inside the static block.
     */
    public static final int[] $SwitchMap$com$drasario$kotlin$flow$banned$BannedModels$ActionAllowed$;
    public static final int[] $SwitchMap$com$drasario$kotlin$flow$banned$BannedModels$ActionAllowed$$;
    public static final int[] $SwitchMap$com$drasario$kotlin$flow$banned$BannedModels$BannedViewType;

    static {
        // The five video constants are kept in locals so the first and third tables reuse them.
        BannedModels.ActionAllowed videoVerification = BannedModels.ActionAllowed.VIDEO_VERIFICATION;
        $SwitchMap$com$drasario$kotlin$flow$banned$BannedModels$ActionAllowed[videoVerification.ordinal()] = 1;
        BannedModels.ActionAllowed videoVerificationApproved = BannedModels.ActionAllowed.VIDEO_VERIFICATION_APPROVED;
        $SwitchMap$com$drasario$kotlin$flow$banned$BannedModels$ActionAllowed[videoVerificationApproved.ordinal()] = 2;
        BannedModels.ActionAllowed videoVerificationFailed = BannedModels.ActionAllowed.VIDEO_VERIFICATION_FAILED;
        $SwitchMap$com$drasario$kotlin$flow$banned$BannedModels$ActionAllowed[videoVerificationFailed.ordinal()] = 3;
        BannedModels.ActionAllowed videoVerificationProcessing = BannedModels.ActionAllowed.VIDEO_VERIFICATION_PROCESSING;
        $SwitchMap$com$drasario$kotlin$flow$banned$BannedModels$ActionAllowed[videoVerificationProcessing.ordinal()] = 4;
        BannedModels.ActionAllowed videoVerificationRejected = BannedModels.ActionAllowed.VIDEO_VERIFICATION_REJECTED;
        $SwitchMap$com$drasario$kotlin$flow$banned$BannedModels$ActionAllowed[videoVerificationRejected.ordinal()] = 5;
        // Second table covers only NONE as 1 and EMAIL as 2, leaving every video state at 0.
        $SwitchMap$com$drasario$kotlin$flow$banned$BannedModels$ActionAllowed$ = new int[BannedModels.ActionAllowed.values().length];
        $SwitchMap$com$drasario$kotlin$flow$banned$BannedModels$ActionAllowed$[BannedModels.ActionAllowed.NONE.ordinal()] = 1;
        $SwitchMap$com$drasario$kotlin$flow$banned$BannedModels$ActionAllowed$[BannedModels.ActionAllowed.EMAIL.ordinal()] = 2;
        // Third table numbers the same five states as the first, but PROCESSING and FAILED swap:
        // FAILED is 3 in the first table and 4 here, while PROCESSING is 4 there and 3 here.
        $SwitchMap$com$drasario$kotlin$flow$banned$BannedModels$ActionAllowed$$ = new int[BannedModels.ActionAllowed.values().length];
        $SwitchMap$com$drasario$kotlin$flow$banned$BannedModels$ActionAllowed$$[videoVerification.ordinal()] = 1;
        $SwitchMap$com$drasario$kotlin$flow$banned$BannedModels$ActionAllowed$$[videoVerificationApproved.ordinal()] = 2;
        $SwitchMap$com$drasario$kotlin$flow$banned$BannedModels$ActionAllowed$$[videoVerificationProcessing.ordinal()] = 3;
        $SwitchMap$com$drasario$kotlin$flow$banned$BannedModels$ActionAllowed$$[videoVerificationFailed.ordinal()] = 4;
        $SwitchMap$com$drasario$kotlin$flow$banned$BannedModels$ActionAllowed$$[videoVerificationRejected.ordinal()] = 5;
        // Covers every BannedViewType constant, from BAN as 1 to VERIFY as 5.
        $SwitchMap$com$drasario$kotlin$flow$banned$BannedModels$BannedViewType = new int[BannedModels.BannedViewType.values().length];
        $SwitchMap$com$drasario$kotlin$flow$banned$BannedModels$BannedViewType[BannedModels.BannedViewType.BAN.ordinal()] = 1;
        $SwitchMap$com$drasario$kotlin$flow$banned$BannedModels$BannedViewType[BannedModels.BannedViewType.WARNING.ordinal()] = 2;
        $SwitchMap$com$drasario$kotlin$flow$banned$BannedModels$BannedViewType[BannedModels.BannedViewType.KICK.ordinal()] = 3;
        $SwitchMap$com$drasario$kotlin$flow$banned$BannedModels$BannedViewType[BannedModels.BannedViewType.KICK_AGREED.ordinal()] = 4;
        $SwitchMap$com$drasario$kotlin$flow$banned$BannedModels$BannedViewType[BannedModels.BannedViewType.VERIFY.ordinal()] = 5;
    }
}
