/*
 * Static no-op versions of the two listener callbacks; both ignore their arguments and return at
 * once.
 */
package app.network

import com.mopub.network.MoPubNetworkError
import com.mopub.network.MoPubResponse

/**
 * No-op default callbacks for [MoPubResponse.Listener].
 */
object ListenerDefaults {
    @JvmStatic
    fun onErrorResponse(listener: MoPubResponse.Listener, networkError: MoPubNetworkError) {
    }

    @JvmStatic
    fun onResponse(listener: MoPubResponse.Listener, response: Any) {
    }
}
