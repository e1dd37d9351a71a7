/*
 * Immutable view value carrying a single success flag, with equality, hashing and the text form
 * based on that flag.
 */
package com.drasario.kotlin.flow.profile;

public final class RequestPrivatePhotosViewModel {
    private final boolean success;

    public final boolean isSuccess() {
        return this.success;
    }

    public RequestPrivatePhotosViewModel(boolean success) {
        this.success = success;
    }

    @Override
    public boolean equals(Object other) {
        // A reference equal to this is equal. Otherwise the other object must be a
        // RequestPrivatePhotosViewModel with the same flag, and null fails instanceof.
        if (this != other) {
            if (other instanceof RequestPrivatePhotosViewModel) {
                RequestPrivatePhotosViewModel viewModel = (RequestPrivatePhotosViewModel) other;
                if (this.success == viewModel.success) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        int successFlag = this.success ? 1 : 0;
        // The conditional returns successFlag unchanged, so the hash is 1 for success and 0
        // otherwise, in line with equals.
        return successFlag != 0 ? 1 : successFlag;
    }

    @Override
    public String toString() {
        return "RequestPrivatePhotosViewModel(success=" + this.success + ")";
    }
}
