/*
 * Builds lookup tables that turn constants of three status enums into small case numbers for
 * switch dispatch. Each array has one slot per enum constant, indexed by ordinal(). Listed
 * constants get 1, 2, 3 in listing order, and any other constant keeps the default 0. The static
 * block fills every table once, when the class is first initialized, before any reader can see
 * them.
 */
package com.drasario.kotlin;

import com.drasario.kotlin.flow.banned.BannedModels;
import com.drasario.kotlin.flow.videoVerification.walkthrough.VideoVerificationWalkthroughModels;

public final class StatusSwitchMaps {
    /**
     * Sized from values().length, so every NotificationType ordinal is a valid index; INTERNAL
     * reads 1 and EXTERNAL reads 2.
     */
    public static final int[] $SwitchMap$com$drasario$kotlin$NotificationsApplication$NotificationType = new int[NotificationsApplication.NotificationType.values().length];
    public static final int[] $SwitchMap$com$drasario$kotlin$NotificationsApplication$NotificationType$;
    public static final int[] $SwitchMap$com$drasario$kotlin$flow$banned$BannedModels$BannedStatus;
    public static final int[] $SwitchMap$com$drasario$kotlin$flow$videoVerification$walkthrough$VideoVerificationWalkthroughModels$VideoVerificationStatus;

    static {
        // INTERNAL and EXTERNAL are kept in locals so the second NotificationType array can be
        // filled from the same references.
        NotificationsApplication.NotificationType internalType = NotificationsApplication.NotificationType.INTERNAL;
        $SwitchMap$com$drasario$kotlin$NotificationsApplication$NotificationType[internalType.ordinal()] = 1;
        NotificationsApplication.NotificationType externalType = NotificationsApplication.NotificationType.EXTERNAL;
        $SwitchMap$com$drasario$kotlin$NotificationsApplication$NotificationType[externalType.ordinal()] = 2;
        // Filled after the first NotificationType array with the same 1 and 2, so a change to one
        // case number must be made in both arrays.
        $SwitchMap$com$drasario$kotlin$NotificationsApplication$NotificationType$ = new int[NotificationsApplication.NotificationType.values().length];
        $SwitchMap$com$drasario$kotlin$NotificationsApplication$NotificationType$[internalType.ordinal()] = 1;
        $SwitchMap$com$drasario$kotlin$NotificationsApplication$NotificationType$[externalType.ordinal()] = 2;
        // Only BANCONFIRMED and UNBANNED are set, so any other BannedStatus constant reads 0.
        $SwitchMap$com$drasario$kotlin$flow$banned$BannedModels$BannedStatus = new int[BannedModels.BannedStatus.values().length];
        $SwitchMap$com$drasario$kotlin$flow$banned$BannedModels$BannedStatus[BannedModels.BannedStatus.BANCONFIRMED.ordinal()] = 1;
        $SwitchMap$com$drasario$kotlin$flow$banned$BannedModels$BannedStatus[BannedModels.BannedStatus.UNBANNED.ordinal()] = 2;
        // REJECTED, FAILED and APPROVED get 1, 2 and 3 by listing order, not by ordinal.
        // Reordering the enum moves which slot holds each number but leaves REJECTED at 1.
        $SwitchMap$com$drasario$kotlin$flow$videoVerification$walkthrough$VideoVerificationWalkthroughModels$VideoVerificationStatus = new int[VideoVerificationWalkthroughModels.VideoVerificationStatus.values().length];
        $SwitchMap$com$drasario$kotlin$flow$videoVerification$walkthrough$VideoVerificationWalkthroughModels$VideoVerificationStatus[VideoVerificationWalkthroughModels.VideoVerificationStatus.REJECTED.ordinal()] = 1;
        $SwitchMap$com$drasario$kotlin$flow$videoVerification$walkthrough$VideoVerificationWalkthroughModels$VideoVerificationStatus[VideoVerificationWalkthroughModels.VideoVerificationStatus.FAILED.ordinal()] = 2;
        $SwitchMap$com$drasario$kotlin$flow$videoVerification$walkthrough$VideoVerificationWalkthroughModels$VideoVerificationStatus[VideoVerificationWalkthroughModels.VideoVerificationStatus.APPROVED.ordinal()] = 3;
    }
}
