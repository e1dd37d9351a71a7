/*
 * Empty final class with no members and only the implicit public constructor.
 */
package com.drasario.kotlin.flow.account.changeemail;

public final class ChangeEmailContract {
}
