#!/bin/sh
# Android build step for Maven (no Android SDK here): unpacks the AARs that the
# dependency plugin copied to target/aars, puts their classes on the classpath
# (compile scope in target/classes, test scope in target/test-classes), and makes
# R and the resource package with Debian's aapt. Usage: android.sh framework-res.apk
set -e
FRAMEWORK=$1
T=target
mkdir -p $T/aar $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
RES="-S src/main/res"
PACKAGES=""
for scope in compile test; do
    [ $scope = compile ] && dest=$T/classes || dest=$T/test-classes
    for aar in $T/aars/$scope/*.aar; do
        [ -f "$aar" ] || continue
        dir=$T/aar/$(basename "$aar" .aar)
        rm -rf "$dir"
        unzip -qo "$aar" -d "$dir"
        [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d $dest
        if [ $scope = compile ] && [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
            RES="$RES -S $dir/res"
            PACKAGES="$PACKAGES:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"
        fi
    done
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml $RES -I "$FRAMEWORK" \
    -J $T/generated-sources/r -F $T/app.ap_ --extra-packages "${PACKAGES#:}"
# Robolectric finds the app's manifest and resources through this file.
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/app.ap_
android_custom_package=com.ar.garderen.monedamagicacompleto
PROPS
