package com.drasario.kotlin.data.models;

/**
 * Declares no members of its own; all state comes from TableServiceEntity.
 */
public final class EmptyTableEntityA extends com.microsoft.azure.storage.table.TableServiceEntity {
}
