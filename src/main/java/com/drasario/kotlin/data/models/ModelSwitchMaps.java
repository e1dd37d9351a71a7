/*
 * Builds ordinal-indexed lookup tables for three enums: RelationshipStatus, Role and TrackType.
 * Each table has one slot per enum constant and stores a case number from 1 to 5 in listing order,
 * leaving unlisted constants at 0. RelationshipStatus and Role each get two tables with identical
 * contents. The second table is filled right after the first, reusing the same constant locals.
 * Everything is set in one static block that runs once, when the class is initialized.
 */
package com.drasario.kotlin.data.models;

public final class ModelSwitchMaps {
    /**
     * This is the only table created at its declaration. The other four are final with no
     * initializer, so each must be assigned exactly once inside the static block, or the class
     * does not compile.
     */
    public static final int[] $SwitchMap$com$drasario$kotlin$data$models$AzureFunctionsGeneralNetworkerJsonModels$RelationshipStatus = new int[AzureFunctionsGeneralNetworkerJsonModels.RelationshipStatus.values().length];
    /**
     * After the static block, this holds the same five values at the same ordinals as the table
     * above.
     */
    public static final int[] $SwitchMap$com$drasario$kotlin$data$models$AzureFunctionsGeneralNetworkerJsonModels$RelationshipStatus$;
    public static final int[] $SwitchMap$com$drasario$kotlin$data$models$AzureFunctionsGeneralNetworkerJsonModels$Role;
    /**
     * This has the same contents as the Role table above and is built from the same constant
     * locals.
     */
    public static final int[] $SwitchMap$com$drasario$kotlin$data$models$AzureFunctionsGeneralNetworkerJsonModels$Role$;
    /**
     * This is the only table here with no second copy; DRINK, HOT, MOVIE, NOW and MOLAS map to 1
     * through 5.
     */
    public static final int[] $SwitchMap$com$drasario$kotlin$data$models$AzureFunctionsGeneralNetworkerJsonModels$TrackType;

    static {
        // Each constant is kept in a local so the second RelationshipStatus table can be filled
        // from the same references. Whatever ordinal RATHER_NOT_SAY has, that slot gets 1 in both
        // tables.
        AzureFunctionsGeneralNetworkerJsonModels.RelationshipStatus ratherNotSay = AzureFunctionsGeneralNetworkerJsonModels.RelationshipStatus.RATHER_NOT_SAY;
        $SwitchMap$com$drasario$kotlin$data$models$AzureFunctionsGeneralNetworkerJsonModels$RelationshipStatus[ratherNotSay.ordinal()] = 1;
        AzureFunctionsGeneralNetworkerJsonModels.RelationshipStatus single = AzureFunctionsGeneralNetworkerJsonModels.RelationshipStatus.SINGLE;
        $SwitchMap$com$drasario$kotlin$data$models$AzureFunctionsGeneralNetworkerJsonModels$RelationshipStatus[single.ordinal()] = 2;
        AzureFunctionsGeneralNetworkerJsonModels.RelationshipStatus inARelationship = AzureFunctionsGeneralNetworkerJsonModels.RelationshipStatus.IN_A_RELATIONSHIP;
        $SwitchMap$com$drasario$kotlin$data$models$AzureFunctionsGeneralNetworkerJsonModels$RelationshipStatus[inARelationship.ordinal()] = 3;
        AzureFunctionsGeneralNetworkerJsonModels.RelationshipStatus couple = AzureFunctionsGeneralNetworkerJsonModels.RelationshipStatus.COUPLE;
        $SwitchMap$com$drasario$kotlin$data$models$AzureFunctionsGeneralNetworkerJsonModels$RelationshipStatus[couple.ordinal()] = 4;
        AzureFunctionsGeneralNetworkerJsonModels.RelationshipStatus coupleFm = AzureFunctionsGeneralNetworkerJsonModels.RelationshipStatus.COUPLE_FM;
        $SwitchMap$com$drasario$kotlin$data$models$AzureFunctionsGeneralNetworkerJsonModels$RelationshipStatus[coupleFm.ordinal()] = 5;
        // This is created only after the first RelationshipStatus table is full. Its values repeat
        // 1 to 5 for the same five constants, so changing a case number means editing both tables
        // together.
        $SwitchMap$com$drasario$kotlin$data$models$AzureFunctionsGeneralNetworkerJsonModels$RelationshipStatus$ = new int[AzureFunctionsGeneralNetworkerJsonModels.RelationshipStatus.values().length];
        $SwitchMap$com$drasario$kotlin$data$models$AzureFunctionsGeneralNetworkerJsonModels$RelationshipStatus$[ratherNotSay.ordinal()] = 1;
        $SwitchMap$com$drasario$kotlin$data$models$AzureFunctionsGeneralNetworkerJsonModels$RelationshipStatus$[single.ordinal()] = 2;
        $SwitchMap$com$drasario$kotlin$data$models$AzureFunctionsGeneralNetworkerJsonModels$RelationshipStatus$[inARelationship.ordinal()] = 3;
        $SwitchMap$com$drasario$kotlin$data$models$AzureFunctionsGeneralNetworkerJsonModels$RelationshipStatus$[couple.ordinal()] = 4;
        $SwitchMap$com$drasario$kotlin$data$models$AzureFunctionsGeneralNetworkerJsonModels$RelationshipStatus$[coupleFm.ordinal()] = 5;
        // Sized by Role.values().length, so adding a Role constant enlarges the table; the new
        // slot reads 0 until it is listed here.
        $SwitchMap$com$drasario$kotlin$data$models$AzureFunctionsGeneralNetworkerJsonModels$Role = new int[AzureFunctionsGeneralNetworkerJsonModels.Role.values().length];
        AzureFunctionsGeneralNetworkerJsonModels.Role active = AzureFunctionsGeneralNetworkerJsonModels.Role.ACTIVE;
        $SwitchMap$com$drasario$kotlin$data$models$AzureFunctionsGeneralNetworkerJsonModels$Role[active.ordinal()] = 1;
        AzureFunctionsGeneralNetworkerJsonModels.Role activeVersatile = AzureFunctionsGeneralNetworkerJsonModels.Role.ACTIVE_VERSATILE;
        $SwitchMap$com$drasario$kotlin$data$models$AzureFunctionsGeneralNetworkerJsonModels$Role[activeVersatile.ordinal()] = 2;
        AzureFunctionsGeneralNetworkerJsonModels.Role versatile = AzureFunctionsGeneralNetworkerJsonModels.Role.VERSATILE;
        $SwitchMap$com$drasario$kotlin$data$models$AzureFunctionsGeneralNetworkerJsonModels$Role[versatile.ordinal()] = 3;
        AzureFunctionsGeneralNetworkerJsonModels.Role passiveVersatile = AzureFunctionsGeneralNetworkerJsonModels.Role.PASSIVE_VERSATILE;
        $SwitchMap$com$drasario$kotlin$data$models$AzureFunctionsGeneralNetworkerJsonModels$Role[passiveVersatile.ordinal()] = 4;
        AzureFunctionsGeneralNetworkerJsonModels.Role passive = AzureFunctionsGeneralNetworkerJsonModels.Role.PASSIVE;
        $SwitchMap$com$drasario$kotlin$data$models$AzureFunctionsGeneralNetworkerJsonModels$Role[passive.ordinal()] = 5;
        // The Role locals must already be assigned here; moving this section above them would not
        // compile.
        $SwitchMap$com$drasario$kotlin$data$models$AzureFunctionsGeneralNetworkerJsonModels$Role$ = new int[AzureFunctionsGeneralNetworkerJsonModels.Role.values().length];
        $SwitchMap$com$drasario$kotlin$data$models$AzureFunctionsGeneralNetworkerJsonModels$Role$[active.ordinal()] = 1;
        $SwitchMap$com$drasario$kotlin$data$models$AzureFunctionsGeneralNetworkerJsonModels$Role$[activeVersatile.ordinal()] = 2;
        $SwitchMap$com$drasario$kotlin$data$models$AzureFunctionsGeneralNetworkerJsonModels$Role$[versatile.ordinal()] = 3;
        $SwitchMap$com$drasario$kotlin$data$models$AzureFunctionsGeneralNetworkerJsonModels$Role$[passiveVersatile.ordinal()] = 4;
        $SwitchMap$com$drasario$kotlin$data$models$AzureFunctionsGeneralNetworkerJsonModels$Role$[passive.ordinal()] = 5;
        // TrackType constants are read inline because no second table needs them.
        $SwitchMap$com$drasario$kotlin$data$models$AzureFunctionsGeneralNetworkerJsonModels$TrackType = new int[AzureFunctionsGeneralNetworkerJsonModels.TrackType.values().length];
        $SwitchMap$com$drasario$kotlin$data$models$AzureFunctionsGeneralNetworkerJsonModels$TrackType[AzureFunctionsGeneralNetworkerJsonModels.TrackType.DRINK.ordinal()] = 1;
        $SwitchMap$com$drasario$kotlin$data$models$AzureFunctionsGeneralNetworkerJsonModels$TrackType[AzureFunctionsGeneralNetworkerJsonModels.TrackType.HOT.ordinal()] = 2;
        $SwitchMap$com$drasario$kotlin$data$models$AzureFunctionsGeneralNetworkerJsonModels$TrackType[AzureFunctionsGeneralNetworkerJsonModels.TrackType.MOVIE.ordinal()] = 3;
        $SwitchMap$com$drasario$kotlin$data$models$AzureFunctionsGeneralNetworkerJsonModels$TrackType[AzureFunctionsGeneralNetworkerJsonModels.TrackType.NOW.ordinal()] = 4;
        // Values in this class only run from 1 to 5, so a 0 read from any table means that
        // constant was not listed.
        $SwitchMap$com$drasario$kotlin$data$models$AzureFunctionsGeneralNetworkerJsonModels$TrackType[AzureFunctionsGeneralNetworkerJsonModels.TrackType.MOLAS.ordinal()] = 5;
    }
}
