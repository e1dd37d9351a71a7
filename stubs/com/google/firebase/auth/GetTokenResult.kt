// Stand-in for Firebase Auth's GetTokenResult: the ID token handed out for a user.
package com.google.firebase.auth

class GetTokenResult internal constructor(val token: String?)
