package com.drasario.kotlin.data.models;

/**
 * Declares no members of its own; all state comes from p.
 */
public final class EmptyTableEntityA extends com.microsoft.azure.storage.table.p {
}
