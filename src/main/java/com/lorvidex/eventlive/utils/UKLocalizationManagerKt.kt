/*
 * Looks up localized strings by key with a default value, and can replace {{name}} placeholders
 * with values from a map.
 */
package com.lorvidex.eventlive.utils

fun String.localizedStrict(defaultValue: String): String = UKLocalizationManager.getByKey(this, defaultValue)
@JvmName("localizedStrictOf")
fun localizedStrict(key: String, defaultValue: String): String = key.localizedStrict(defaultValue)
@JvmName("localizedParamOf")
fun localizedParam(key: String, params: Map<String, String>, defaultValue: String): String = key.localizedParam(params, defaultValue)
fun String.localizedParam(params: Map<String, String>, defaultValue: String): String {
  var localizedValue = UKLocalizationManager.getByKey(this, defaultValue)
  params.forEach {
    // The match ignores case, so key a with value x turns "Hi {{A}}" into "Hi x".
    localizedValue = localizedValue.replace("{{${it.key}}}", it.value, true)
  }
  return localizedValue
}
