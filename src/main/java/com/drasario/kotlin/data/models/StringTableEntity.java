package com.drasario.kotlin.data.models;

final public class StringTableEntity extends com.microsoft.azure.storage.table.TableServiceEntity {

    /**
     * Starts as an empty string until the table reply fills it through setText.
     */
    private String text = "";

    public final String getText() {
        return this.text;
    }

    public final void setText(String text) {
        this.text = text;
    }

}
