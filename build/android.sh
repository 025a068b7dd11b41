#!/bin/bash
# Unpacks the AARs Maven resolved (classes onto the class path), links the app's res with
# theirs through Debian's aapt (R for the app, com.caltevel.library and each AAR with
# resources) and writes Robolectric's test_config.properties.
set -eo pipefail
cd "$(dirname "$0")/.."
T=target
CP=$T/cp
mkdir -p $T/aar $T/classes $T/test-classes/com/android/tools $T/generated-sources/r $T/android $T/assets
FW=/usr/share/android-framework-res/framework-res.apk

tr ':' '\n' < $CP/aar-main.txt | grep . > $T/aar/main.lst || true
tr ':' '\n' < $CP/aar-test.txt | grep . > $T/aar/test.lst || true
RES=()
PKGS=()
unpack() { # aar, classes dir
    local d=$T/aar/$(basename "$1" .aar)
    if [ ! -d "$d" ]; then mkdir -p "$d"; unzip -qo "$1" -d "$d"; fi
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$j" ] && unzip -qo "$j" -d "$2" -x 'META-INF/*'
    done
    [ -d "$d/assets" ] && cp -r "$d/assets/." $T/assets/
    true
}
while read -r a; do
    unpack "$a" $T/classes
    d=$T/aar/$(basename "$a" .aar)
    [ -d "$d/res" ] && RES+=(-S "$d/res")
    if [ -s "$d/R.txt" ]; then
        PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
done < $T/aar/main.lst
while read -r a; do
    grep -qxF "$a" $T/aar/main.lst || unpack "$a" $T/test-classes
done < $T/aar/test.lst

# Assets carried by jars (com.amap.api:map2d's MapView opens assets/ap2d.data).
for j in $(tr ':' '\n' < $CP/jar-main.txt); do
    if unzip -Z1 "$j" 2>/dev/null | grep '^assets/.' >/dev/null; then
        unzip -qo "$j" 'assets/*' -d $T/jarassets
    fi
done
[ -d $T/jarassets/assets ] && cp -r $T/jarassets/assets/. $T/assets/
[ -d src/main/assets ] && cp -r src/main/assets/. $T/assets/

EXTRA=com.caltevel.library
for p in "${PKGS[@]}"; do EXTRA="$EXTRA:$p"; done
aapt package -f -m --auto-add-overlay --no-version-vectors --min-sdk-version 21 --target-sdk-version 34 \
    -M src/main/AndroidManifest.xml -I $FW -S src/main/res "${RES[@]}" -A $T/assets \
    -J $T/generated-sources/r --extra-packages "$EXTRA" -F $T/android/resources.apk

B=$(pwd)
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_merged_assets=$B/$T/assets
android_resource_apk=$B/$T/android/resources.apk
android_custom_package=com.obleren.khjc
P
