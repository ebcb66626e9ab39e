#!/usr/bin/env bash
# Called by the pom (generate-sources): puts the AARs' classes on the class paths, makes R with
# Debian's aapt, writes com.apps.BuildConfig and Robolectric's test config.
# Arguments: IS_PUBLIC_VERSION (true/false), the YouTube Data API base URL.
set -euo pipefail
T=target
rm -rf $T/aar $T/generated-sources/r
mkdir -p $T/aar $T/classes $T/test-classes/com/android/tools $T/generated-sources/r/com/apps
res=()
pkgs=()
unpack() { # aar, class folder
    local d=$T/aar/$(basename "$1" .aar)
    unzip -qo "$1" -d "$d"
    if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d "$2"; fi
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$2"; done
    if [ "$2" = "$T/classes" ]; then
        if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
        pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
}
for a in $T/aars/*.aar; do unpack "$a" $T/classes; done
for a in $T/test-aars/*.aar; do [ -f "$a" ] && unpack "$a" $T/test-classes; done

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res "${res[@]}" -A src/main/assets \
    -J $T/generated-sources/r -F $T/resources.ap_ \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")"

cat > $T/generated-sources/r/com/apps/BuildConfig.java <<JAVA
package com.apps;

public final class BuildConfig {
    public static final boolean IS_PUBLIC_VERSION = $1;
    public static final String YOUTUBE_API_BASE_URL = "$2";
}
JAVA
javac -nowarn -d $T/classes $(find $T/generated-sources/r -name '*.java')

cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.apps
PROPS
