#!/usr/bin/env bash
# Makes R.java for the app (com.lorvidex.eventlive), for com.lorvidex.capindustrie and for every library package
# with resources, and the resource APK that Robolectric loads in its binary mode (test_config.properties).
# Usage: aapt.sh <src/main> <unpacked AARs (android-libs/target/aar-res)> <target>
set -euo pipefail
main=$1 libs=$2 target=$3
framework=/usr/share/android-framework-res/framework-res.apk

# The libraries' resources, in the form this aapt reads (LibRes.java says what changes).
aapt dump resources "$framework" | grep -oE 'android:attr/[A-Za-z0-9_]+' | sed 's|android:attr/||' | sort -u > "$target/framework-attrs.txt"
rm -rf "$target/lib-res"
java "$(dirname "$0")/LibRes.java" "$libs" "$target/lib-res" "$target/framework-attrs.txt"

# This aapt predates res/navigation: the graphs go in as xml resources (R.xml.*), which NavHostFragment and
# <include> read all the same, and their @navigation/ references become @xml/ ones.
rm -rf "$target/app-res"
cp -r "$main/res" "$target/app-res"
if [ -d "$target/app-res/navigation" ]; then
  mkdir -p "$target/app-res/xml"
  mv "$target/app-res/navigation/"* "$target/app-res/xml/"
  rmdir "$target/app-res/navigation"
  grep -rl '@navigation/' "$target/app-res" | xargs -r sed -i 's|@navigation/|@xml/|g'
fi

res=(-S "$target/app-res")
packages=com.lorvidex.capindustrie
for lib in "$target/lib-res"/*/; do
  res+=(-S "$lib/res")
done
# every library package gets its R, those without resources of their own too (the support library)
for manifest in "$libs"/*/AndroidManifest.xml; do
  packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -n 1)
done
assets=()
[ -d "$main/assets" ] && assets=(-A "$main/assets")

mkdir -p "$target/generated-sources/r" "$target/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$main/AndroidManifest.xml" -I "$framework" "${res[@]}" "${assets[@]}" \
  --extra-packages "$packages" -J "$target/generated-sources/r" -F "$target/resources.ap_"
java "$(dirname "$0")/LibRes.java" --r "$target/generated-sources/r"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$main/AndroidManifest.xml
android_merged_assets=$main/assets
android_resource_apk=$target/resources.ap_
android_custom_package=com.lorvidex.eventlive
EOF
