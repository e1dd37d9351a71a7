// Stand-in for Firebase Auth's FirebaseAuthInvalidUserException: no account has the given e-mail.
package com.google.firebase.auth

import com.google.firebase.FirebaseException

class FirebaseAuthInvalidUserException(message: String) : FirebaseException(message)
