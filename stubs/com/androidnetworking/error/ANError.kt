// Stand-in for Fast Android Networking's ANError: the failure handed to a request listener.
package com.androidnetworking.error

class ANError : Exception {
    constructor(message: String) : super(message)
    constructor(cause: Throwable) : super(cause)
}
