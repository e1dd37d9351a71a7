/*
 * Builds four tables keyed by enum ordinal. In the LookDirection table LEFT is 1 and RIGHT is 2.
 * In the Stage table WITHIN_OVAL is 1, SMILE 2, CLOSE_EYES 3, LOOK 4 and DONE 5. Each $-suffixed
 * table repeats its counterpart's values. A switch reads table[value.ordinal()] and branches on
 * that number, so case numbers stay fixed if the enums are reordered. Constants not set here read
 * 0.
 */
package com.drasario.kotlin.flow.videoVerification.liveness;

// Ordinal lookup tables for switches over the liveness fragment's LookDirection and Stage enums.
public final class LivenessSwitchMap {
    /**
     * This is the only table allocated at its declaration; the other three are created inside the
     * static block before their first write.
     */
    public static final int[] $SwitchMap$com$drasario$kotlin$flow$videoVerification$liveness$VideoVerificationLivenessFragment$LookDirection = new int[VideoVerificationLivenessFragment.LookDirection.values().length];
    public static final int[] $SwitchMap$com$drasario$kotlin$flow$videoVerification$liveness$VideoVerificationLivenessFragment$Stage;
    public static final int[] $SwitchMap$com$drasario$kotlin$flow$videoVerification$liveness$VideoVerificationLivenessFragment$LookDirection$;
    public static final int[] $SwitchMap$com$drasario$kotlin$flow$videoVerification$liveness$VideoVerificationLivenessFragment$Stage$;

    static {
        // Each constant is held in a local so the duplicate tables later reuse the same values,
        // which keeps each pair identical.
        VideoVerificationLivenessFragment.LookDirection direction = VideoVerificationLivenessFragment.LookDirection.LEFT;
        $SwitchMap$com$drasario$kotlin$flow$videoVerification$liveness$VideoVerificationLivenessFragment$LookDirection[direction.ordinal()] = 1;
        VideoVerificationLivenessFragment.LookDirection direction1 = VideoVerificationLivenessFragment.LookDirection.RIGHT;
        $SwitchMap$com$drasario$kotlin$flow$videoVerification$liveness$VideoVerificationLivenessFragment$LookDirection[direction1.ordinal()] = 2;
        // Sized by values().length so every Stage ordinal is a valid index; with five stages set,
        // entries read 1 to 5 and any further constant reads 0.
        $SwitchMap$com$drasario$kotlin$flow$videoVerification$liveness$VideoVerificationLivenessFragment$Stage = new int[VideoVerificationLivenessFragment.Stage.values().length];
        VideoVerificationLivenessFragment.Stage stage = VideoVerificationLivenessFragment.Stage.WITHIN_OVAL;
        $SwitchMap$com$drasario$kotlin$flow$videoVerification$liveness$VideoVerificationLivenessFragment$Stage[stage.ordinal()] = 1;
        // Values come from the assignment order here, not from the constant's ordinal, so SMILE
        // maps to 2 wherever it sits in the enum.
        VideoVerificationLivenessFragment.Stage stage1 = VideoVerificationLivenessFragment.Stage.SMILE;
        $SwitchMap$com$drasario$kotlin$flow$videoVerification$liveness$VideoVerificationLivenessFragment$Stage[stage1.ordinal()] = 2;
        VideoVerificationLivenessFragment.Stage stage2 = VideoVerificationLivenessFragment.Stage.CLOSE_EYES;
        $SwitchMap$com$drasario$kotlin$flow$videoVerification$liveness$VideoVerificationLivenessFragment$Stage[stage2.ordinal()] = 3;
        VideoVerificationLivenessFragment.Stage stage3 = VideoVerificationLivenessFragment.Stage.LOOK;
        $SwitchMap$com$drasario$kotlin$flow$videoVerification$liveness$VideoVerificationLivenessFragment$Stage[stage3.ordinal()] = 4;
        VideoVerificationLivenessFragment.Stage stage4 = VideoVerificationLivenessFragment.Stage.DONE;
        $SwitchMap$com$drasario$kotlin$flow$videoVerification$liveness$VideoVerificationLivenessFragment$Stage[stage4.ordinal()] = 5;
        // Created after the Stage table is filled, then given the same LEFT and RIGHT values
        // through the held locals.
        $SwitchMap$com$drasario$kotlin$flow$videoVerification$liveness$VideoVerificationLivenessFragment$LookDirection$ = new int[VideoVerificationLivenessFragment.LookDirection.values().length];
        $SwitchMap$com$drasario$kotlin$flow$videoVerification$liveness$VideoVerificationLivenessFragment$LookDirection$[direction.ordinal()] = 1;
        $SwitchMap$com$drasario$kotlin$flow$videoVerification$liveness$VideoVerificationLivenessFragment$LookDirection$[direction1.ordinal()] = 2;
        // Reuses stage through stage4, so every entry matches the first Stage table, 1 to 5 in the
        // same positions.
        $SwitchMap$com$drasario$kotlin$flow$videoVerification$liveness$VideoVerificationLivenessFragment$Stage$ = new int[VideoVerificationLivenessFragment.Stage.values().length];
        $SwitchMap$com$drasario$kotlin$flow$videoVerification$liveness$VideoVerificationLivenessFragment$Stage$[stage.ordinal()] = 1;
        $SwitchMap$com$drasario$kotlin$flow$videoVerification$liveness$VideoVerificationLivenessFragment$Stage$[stage1.ordinal()] = 2;
        $SwitchMap$com$drasario$kotlin$flow$videoVerification$liveness$VideoVerificationLivenessFragment$Stage$[stage2.ordinal()] = 3;
        $SwitchMap$com$drasario$kotlin$flow$videoVerification$liveness$VideoVerificationLivenessFragment$Stage$[stage3.ordinal()] = 4;
        $SwitchMap$com$drasario$kotlin$flow$videoVerification$liveness$VideoVerificationLivenessFragment$Stage$[stage4.ordinal()] = 5;
    }
}
