/*
 * Builds three lookup tables indexed by PinModels.PinViewType ordinal, each turning an enum
 * constant into a branch number for an int switch. A constant that a table never writes reads as
 * the default 0. The tables differ only in which constants they number.
 */
package com.drasario.kotlin.flow.pin;

public final class PinViewTypeSwitchMapV2 {
    public static final int[] $SwitchMap$com$drasario$kotlin$flow$pin$PinModels$PinViewType = new int[PinModels.PinViewType.values().length];
    public static final int[] $SwitchMap$com$drasario$kotlin$flow$pin$PinModels$PinViewType$;
    public static final int[] $SwitchMap$com$drasario$kotlin$flow$pin$PinModels$PinViewType$$;

    static {
        PinModels.PinViewType type = PinModels.PinViewType.SETUP_PASS_MODE;
        $SwitchMap$com$drasario$kotlin$flow$pin$PinModels$PinViewType[type.ordinal()] = 1;
        PinModels.PinViewType type1 = PinModels.PinViewType.CHANGE_PASS_MODE;
        $SwitchMap$com$drasario$kotlin$flow$pin$PinModels$PinViewType[type1.ordinal()] = 2;
        $SwitchMap$com$drasario$kotlin$flow$pin$PinModels$PinViewType$ = new int[PinModels.PinViewType.values().length];
        $SwitchMap$com$drasario$kotlin$flow$pin$PinModels$PinViewType$[type.ordinal()] = 1;
        // In this second table ENTER_PASS_MODE takes 2, which pushes CHANGE_PASS_MODE to 3, so the
        // same constant yields different numbers in different tables.
        $SwitchMap$com$drasario$kotlin$flow$pin$PinModels$PinViewType$[PinModels.PinViewType.ENTER_PASS_MODE.ordinal()] = 2;
        $SwitchMap$com$drasario$kotlin$flow$pin$PinModels$PinViewType$[type1.ordinal()] = 3;
        $SwitchMap$com$drasario$kotlin$flow$pin$PinModels$PinViewType$$ = new int[PinModels.PinViewType.values().length];
        $SwitchMap$com$drasario$kotlin$flow$pin$PinModels$PinViewType$$[type.ordinal()] = 1;
        $SwitchMap$com$drasario$kotlin$flow$pin$PinModels$PinViewType$$[type1.ordinal()] = 2;
        // The third table gives 3 to WRONG_PASSWORD_MODE, while ENTER_PASS_MODE reads 0 here.
        $SwitchMap$com$drasario$kotlin$flow$pin$PinModels$PinViewType$$[PinModels.PinViewType.WRONG_PASSWORD_MODE.ordinal()] = 3;
    }
}
