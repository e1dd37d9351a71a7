/*
 * Maps each LoadType constant's ordinal to a fixed case number, NEAREST 1 through TRAVEL 6, so a
 * switch can branch on table[type.ordinal()] whatever order the constants are declared in.
 */
package com.drasario.kotlin.flow.users;

// Ordinal lookup table for switches over UsersModels.LoadType.
public final class LoadTypeOrdinalMap {
    /**
     * Sized by values().length so every ordinal is in range; a constant not set below reads the
     * default 0.
     */
    public static final int[] $SwitchMap$com$drasario$kotlin$flow$users$UsersModels$LoadType = new int[UsersModels.LoadType.values().length];

    static {
        $SwitchMap$com$drasario$kotlin$flow$users$UsersModels$LoadType[UsersModels.LoadType.NEAREST.ordinal()] = 1;
        $SwitchMap$com$drasario$kotlin$flow$users$UsersModels$LoadType[UsersModels.LoadType.LOCAL.ordinal()] = 2;
        $SwitchMap$com$drasario$kotlin$flow$users$UsersModels$LoadType[UsersModels.LoadType.FAVOURITES.ordinal()] = 3;
        $SwitchMap$com$drasario$kotlin$flow$users$UsersModels$LoadType[UsersModels.LoadType.BLOCKED.ordinal()] = 4;
        $SwitchMap$com$drasario$kotlin$flow$users$UsersModels$LoadType[UsersModels.LoadType.GLOBAL.ordinal()] = 5;
        $SwitchMap$com$drasario$kotlin$flow$users$UsersModels$LoadType[UsersModels.LoadType.TRAVEL.ordinal()] = 6;
    }
}
