package com.lorvidex.eventlive.objects

// Names used by UKConfig.CustomObject and UKConfig.Link
typealias KString = String
typealias KBoolean = Boolean
typealias KList<T> = List<T>
