/*
 * Maps each RatingStatus constant to a case number from 1 to 6, so a switch on the enum can
 * dispatch through a plain int array.
 */
package com.drasario.kotlin.flow.accountphotos;

// Ordinal-to-case table for a switch over RatingStatus.
public final class RatingStatusSwitchMap {
    /**
     * Indexed by ordinal and sized from values().length, so a constant added later stays 0, which
     * matches no case label.
     */
    public static final int[] $SwitchMap$com$drasario$kotlin$flow$accountphotos$AccountPhotosModels$RatingStatus = new int[AccountPhotosModels.RatingStatus.values().length];

    static {
        // Case numbers follow the label order of the switch, whatever position each constant holds
        // in the enum.
        $SwitchMap$com$drasario$kotlin$flow$accountphotos$AccountPhotosModels$RatingStatus[AccountPhotosModels.RatingStatus.UNRATED.ordinal()] = 1;
        $SwitchMap$com$drasario$kotlin$flow$accountphotos$AccountPhotosModels$RatingStatus[AccountPhotosModels.RatingStatus.PROBLEM.ordinal()] = 2;
        $SwitchMap$com$drasario$kotlin$flow$accountphotos$AccountPhotosModels$RatingStatus[AccountPhotosModels.RatingStatus.LOCKEDBYUSER.ordinal()] = 3;
        $SwitchMap$com$drasario$kotlin$flow$accountphotos$AccountPhotosModels$RatingStatus[AccountPhotosModels.RatingStatus.LOCKEDBYWAPX.ordinal()] = 4;
        $SwitchMap$com$drasario$kotlin$flow$accountphotos$AccountPhotosModels$RatingStatus[AccountPhotosModels.RatingStatus.VISIBLE.ordinal()] = 5;
        $SwitchMap$com$drasario$kotlin$flow$accountphotos$AccountPhotosModels$RatingStatus[AccountPhotosModels.RatingStatus.UNKNOWN.ordinal()] = 6;
    }
}
