// Stand-in for Realm (served, but its native library loads on Android only, not on the JVM): only init and
// setDefaultConfiguration, which the app calls at start. Nothing in the app opens a Realm.
package io.realm

import android.content.Context

class Realm private constructor() {
    companion object {
        private var applicationContext: Context? = null
        private var defaultConfiguration: RealmConfiguration? = null

        @JvmStatic
        fun init(context: Context) {
            applicationContext = context.applicationContext
        }

        @JvmStatic
        fun setDefaultConfiguration(configuration: RealmConfiguration) {
            defaultConfiguration = configuration
        }
    }
}
