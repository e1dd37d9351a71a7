package com.drasario.codec

import android.content.Context
import android.provider.Settings
import java.util.UUID

/**
 * A UUID made from the device's ANDROID_ID; null when the device has none.
 */
class DeviceUuidFactory(context: Context) {

    val uuid: UUID? =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
            ?.takeIf { it.isNotEmpty() }
            ?.let { UUID.nameUUIDFromBytes(it.toByteArray(Charsets.UTF_8)) }
}
