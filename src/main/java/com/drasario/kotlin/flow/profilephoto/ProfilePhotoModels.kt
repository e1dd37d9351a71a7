/*
 * Holds the values passed into the profile photo screens. Photo travels as a Serializable intent
 * extra and fragment argument, and PrivatePhotoRequest as a Parcelable extra. Both compare by
 * value, with equals and hashCode built from the same fields, so equal objects hash alike.
 */
package com.drasario.kotlin.flow.profilephoto

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

class ProfilePhotoModels {
    class Photo(val photoUrl: String, val isVerified: Boolean) : Serializable {
        override fun equals(other: Any?): Boolean {
            return when(other === this){
                true -> true
                else -> when(other is Photo){
                    true -> photoUrl == (other as Photo).photoUrl
                            && isVerified == (other as Photo).isVerified
                    else -> false
                }
            }
        }

        override fun hashCode(): Int {
            var result = photoUrl.hashCode()
            // Adds 1 for verified and 0 otherwise, so two photos with the same URL hash
            // differently when only the flag differs: 31*h+1 versus 31*h.
            result = 31 * result + if (isVerified) 1 else 0
            return result
        }

        override fun toString(): String {
            return "Photo(photoUrl=$photoUrl, isVerified=$isVerified)"
        }

    }
    class PrivatePhotoRequest(val shouldShowPhotoRequest: Boolean = false, val otherUserId: Int = -1) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // The Boolean is written as an int, 1 or 0, followed by the id; createFromParcel must
            // read them in this same order.
            parcel.writeInt(when(shouldShowPhotoRequest) { true -> 1 else -> 0 })
            parcel.writeInt(otherUserId)
        }

        override fun equals(other: Any?): Boolean {
            return when(other === this){
                true -> true
                else -> when(other is PrivatePhotoRequest){
                    true -> shouldShowPhotoRequest == (other as PrivatePhotoRequest).shouldShowPhotoRequest
                            && otherUserId == (other as PrivatePhotoRequest).otherUserId
                    else -> false
                }
            }
        }

        override fun hashCode(): Int {
            var result = if (shouldShowPhotoRequest) 1 else 0
            // For example, (true, 42) hashes to 31*1+42 = 73, and the defaults (false, -1) hash to
            // -1.
            result = 31 * result + otherUserId
            return result
        }

        override fun toString(): String {
            return "PrivatePhotoRequest(shouldShowPhotoRequest=$shouldShowPhotoRequest, otherUserId=$otherUserId)"
        }

        companion object CREATOR : Parcelable.Creator<PrivatePhotoRequest> {
            override fun createFromParcel(parcel: Parcel): PrivatePhotoRequest {
                // Arguments are evaluated left to right, so the first readInt gets the flag and
                // the second gets the id. Any non-zero flag reads as true.
                return PrivatePhotoRequest(parcel.readInt() != 0, parcel.readInt())
            }

            override fun newArray(size: Int): Array<PrivatePhotoRequest?> {
                return arrayOfNulls(size)
            }
        }

    }
}
