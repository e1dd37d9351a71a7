/*
 * Holds two RatingStatus tables for two different switches: the first numbers all six constants
 * starting with VISIBLE, and the second numbers only LOCKEDBYUSER, VISIBLE and UNRATED.
 */
package com.drasario.kotlin.flow.accountphotos;

// Ordinal-to-case tables for switches over RatingStatus.
public final class RatingStatusSwitchMaps {
    /**
     * First table, created at declaration; its case order differs from RatingStatusSwitchMap, so
     * the tables of the two classes are not interchangeable.
     */
    public static final int[] $SwitchMap$com$drasario$kotlin$flow$accountphotos$AccountPhotosModels$RatingStatus = new int[AccountPhotosModels.RatingStatus.values().length];
    /**
     * Blank final, assigned once in the static block below after the first table is filled.
     */
    public static final int[] $SwitchMap$com$drasario$kotlin$flow$accountphotos$AccountPhotosModels$RatingStatus$;

    static {
        // Constants used by both tables are held in locals, so each table reads the same
        // references.
        AccountPhotosModels.RatingStatus visible = AccountPhotosModels.RatingStatus.VISIBLE;
        $SwitchMap$com$drasario$kotlin$flow$accountphotos$AccountPhotosModels$RatingStatus[visible.ordinal()] = 1;
        $SwitchMap$com$drasario$kotlin$flow$accountphotos$AccountPhotosModels$RatingStatus[AccountPhotosModels.RatingStatus.LOCKEDBYWAPX.ordinal()] = 2;
        AccountPhotosModels.RatingStatus lockedByUser = AccountPhotosModels.RatingStatus.LOCKEDBYUSER;
        $SwitchMap$com$drasario$kotlin$flow$accountphotos$AccountPhotosModels$RatingStatus[lockedByUser.ordinal()] = 3;
        AccountPhotosModels.RatingStatus unrated = AccountPhotosModels.RatingStatus.UNRATED;
        $SwitchMap$com$drasario$kotlin$flow$accountphotos$AccountPhotosModels$RatingStatus[unrated.ordinal()] = 4;
        $SwitchMap$com$drasario$kotlin$flow$accountphotos$AccountPhotosModels$RatingStatus[AccountPhotosModels.RatingStatus.PROBLEM.ordinal()] = 5;
        $SwitchMap$com$drasario$kotlin$flow$accountphotos$AccountPhotosModels$RatingStatus[AccountPhotosModels.RatingStatus.UNKNOWN.ordinal()] = 6;
        // Second table: PROBLEM, LOCKEDBYWAPX and UNKNOWN stay 0, so that switch matches none of
        // its cases for them; for example, VISIBLE gets 2 here but 1 in the first table.
        $SwitchMap$com$drasario$kotlin$flow$accountphotos$AccountPhotosModels$RatingStatus$ = new int[AccountPhotosModels.RatingStatus.values().length];
        $SwitchMap$com$drasario$kotlin$flow$accountphotos$AccountPhotosModels$RatingStatus$[lockedByUser.ordinal()] = 1;
        $SwitchMap$com$drasario$kotlin$flow$accountphotos$AccountPhotosModels$RatingStatus$[visible.ordinal()] = 2;
        $SwitchMap$com$drasario$kotlin$flow$accountphotos$AccountPhotosModels$RatingStatus$[unrated.ordinal()] = 3;
    }
}
