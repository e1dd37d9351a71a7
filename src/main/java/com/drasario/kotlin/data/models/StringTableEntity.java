package com.drasario.kotlin.data.models;

final public class StringTableEntity extends com.microsoft.azure.storage.table.p {

    /**
     * Starts as an empty string; this class offers no setter for it.
     */
    private String text = "";

    public final String getText() {
        return this.text;
    }

}
