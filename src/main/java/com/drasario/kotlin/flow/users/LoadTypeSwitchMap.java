/*
 * Fills two tables with the same values, keyed by LoadType ordinal: LOCAL maps to 1, GLOBAL to 2,
 * and every other constant stays at 0.
 */
package com.drasario.kotlin.flow.users;

// Ordinal lookup tables for switches over UsersModels.LoadType.
public final class LoadTypeSwitchMap {
    public static final int[] $SwitchMap$com$drasario$kotlin$flow$users$UsersModels$LoadType = new int[UsersModels.LoadType.values().length];
    /**
     * Assigned in the static block once the first table is filled.
     */
    public static final int[] $SwitchMap$com$drasario$kotlin$flow$users$UsersModels$LoadType$;

    static {
        // Held in locals so both tables are filled from the same constants.
        UsersModels.LoadType type = UsersModels.LoadType.LOCAL;
        $SwitchMap$com$drasario$kotlin$flow$users$UsersModels$LoadType[type.ordinal()] = 1;
        UsersModels.LoadType type1 = UsersModels.LoadType.GLOBAL;
        $SwitchMap$com$drasario$kotlin$flow$users$UsersModels$LoadType[type1.ordinal()] = 2;
        $SwitchMap$com$drasario$kotlin$flow$users$UsersModels$LoadType$ = new int[UsersModels.LoadType.values().length];
        $SwitchMap$com$drasario$kotlin$flow$users$UsersModels$LoadType$[type.ordinal()] = 1;
        $SwitchMap$com$drasario$kotlin$flow$users$UsersModels$LoadType$[type1.ordinal()] = 2;
    }
}
