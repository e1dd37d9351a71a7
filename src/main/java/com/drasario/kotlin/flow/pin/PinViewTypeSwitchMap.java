/*
 * Builds two lookup tables indexed by PinModels.PinViewType ordinal, each turning an enum constant
 * into a small branch number for an int switch. Both tables map SETUP_PASS_MODE to 1 and
 * CHANGE_PASS_MODE to 2, and every other constant keeps the default 0.
 */
package com.drasario.kotlin.flow.pin;

public final class PinViewTypeSwitchMap {
    public static final int[] $SwitchMap$com$drasario$kotlin$flow$pin$PinModels$PinViewType = new int[PinModels.PinViewType.values().length];
    public static final int[] $SwitchMap$com$drasario$kotlin$flow$pin$PinModels$PinViewType$;

    static {
        PinModels.PinViewType type = PinModels.PinViewType.SETUP_PASS_MODE;
        $SwitchMap$com$drasario$kotlin$flow$pin$PinModels$PinViewType[type.ordinal()] = 1;
        PinModels.PinViewType type1 = PinModels.PinViewType.CHANGE_PASS_MODE;
        $SwitchMap$com$drasario$kotlin$flow$pin$PinModels$PinViewType[type1.ordinal()] = 2;
        // This array is sized like the first one so that every ordinal is a valid index.
        $SwitchMap$com$drasario$kotlin$flow$pin$PinModels$PinViewType$ = new int[PinModels.PinViewType.values().length];
        $SwitchMap$com$drasario$kotlin$flow$pin$PinModels$PinViewType$[type.ordinal()] = 1;
        $SwitchMap$com$drasario$kotlin$flow$pin$PinModels$PinViewType$[type1.ordinal()] = 2;
    }
}
