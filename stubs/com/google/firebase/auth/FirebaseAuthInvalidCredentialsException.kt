// Stand-in for Firebase Auth's FirebaseAuthInvalidCredentialsException: a wrong password, a malformed e-mail or a weak password.
package com.google.firebase.auth

import com.google.firebase.FirebaseException

class FirebaseAuthInvalidCredentialsException(message: String) : FirebaseException(message)
