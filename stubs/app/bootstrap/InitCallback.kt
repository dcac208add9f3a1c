/** Stand-in for the keep-alive SDK's `app.bootstrap.InitCallback` (not served): told when the SDK is set up. */
package app.bootstrap

interface InitCallback {
    fun onDone()
}
