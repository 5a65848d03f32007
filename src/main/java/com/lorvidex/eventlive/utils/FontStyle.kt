/*
 * Names the font weights and their italic variants, and each one carries a style string.
 */
package com.lorvidex.eventlive.utils

/**
 * Each constant's style string is spelled exactly like the constant's own name, so Bold.style is
 * "Bold".
 */
enum class FontStyle(val style: String) {
    Regular("Regular"),
    RegularItalic("RegularItalic"),
    Medium("Medium"),
    MediumItalic("MediumItalic"),
    Bold("Bold"),
    BoldItalic("BoldItalic"),
    SemiBold("SemiBold"),
    SemiBoldItalic("SemiBoldItalic"),
    ExtraBold("ExtraBold"),
    ExtraBoldItalic("ExtraBoldItalic"),
    Light("Light"),
    LightItalic("LightItalic"),
    UltraLight("UltraLight"),
    UltraLightItalic("UltraLightItalic"),
    Thin("Thin"),
    ThinItalic("ThinItalic"),
    Heavy("Heavy"),
    HeavyItalic("HeavyItalic"),
    Black("Black"),
    BlackItalic("BlackItalic")
}
