#!/bin/bash
# Unpacks each AAR (its classes onto the classpath, its res/ into aapt), then compiles the app's
# resources and the AARs' with Debian's aapt: R.java for the app's packages and each AAR package,
# and the resource apk that Robolectric loads.
set -e
T=target
mkdir -p $T/classes $T/aars
for f in $T/aar-files/*.aar; do
    d=$T/aars/$(basename "$f" .aar)
    if [ ! -d "$d" ]; then
        python3 -m zipfile -e "$f" "$d"
        for j in "$d"/classes.jar "$d"/libs/*.jar; do
            [ -f "$j" ] && (cd $T/classes && python3 -m zipfile -e "../../$j" .)
        done
        # SmartRefreshLayout is compiled against the support library: give it the AndroidX names.
        case "$d" in *refresh-*) python3 -m zipfile -e "$d/classes.jar" "$d/jetify"
            java -cp "$1" Jetify.java "$d/jetify" && cp -r "$d/jetify/." $T/classes/ ;; esac
    fi
done
mkdir -p $T/generated-sources/r
RES=(-S src/main/res)
PKGS=com.app.base:org.geometerplus.zlibrary.ui.android:com.artifex.mupdf.viewer:com.ixdalio.media
for aar in $T/aars/*/; do
    if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
        RES+=(-S "$aar/res")
        PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)"
    fi
done
ASSETS=()
[ -d src/main/assets ] && ASSETS=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml "${RES[@]}" "${ASSETS[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J $T/generated-sources/r --extra-packages "$PKGS" \
    -F $T/resources.apk
# The tree holds its own Manifest class for the custom permissions.
rm -f $T/generated-sources/r/com/lornebex/ixdalio/teacher/Manifest.java
