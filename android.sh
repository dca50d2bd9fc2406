#!/usr/bin/env bash
# Android build steps that Maven has no plugin for, run in generate-sources:
#  - each AAR is unpacked, and its classes go into the classes folder, so they are on every class path;
#  - Debian's aapt links src/main/res with every AAR's res/ and writes R for the app and for
#    each library package, plus the resource apk that Robolectric reads;
#  - the native libraries that the Anyline stand-in loads are built as empty libraries.
# Usage: android.sh WORK_DIR CLASSES_DIR
set -euo pipefail
work=$1
classes=$2
root=$(cd "$(dirname "$0")" && pwd)
mkdir -p "$classes" "$work/gen" "$work/jni"

res_args=()
packages=()
for file in "$work"/aars/*.aar; do
    aar=${file%.aar}/
    [ -d "$aar" ] || unzip -qo "$file" 'classes.jar' 'libs/*' 'res/*' 'AndroidManifest.xml' -d "$aar" 2>/dev/null || true
    for jar in "$aar"classes.jar "$aar"libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$classes" -x 'META-INF/*' 2>/dev/null || true
    done
    if [ -d "$aar/res" ]; then
        res_args+=(-S "$aar/res")
    fi
    if [ -f "$aar/AndroidManifest.xml" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)")
    fi
done

extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay \
    -M "$root/src/main/AndroidManifest.xml" \
    -S "$root/src/main/res" "${res_args[@]}" \
    -A "$root/src/main/assets" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$work/gen" --extra-packages "$extra" \
    -F "$work/resources.apk"

for lib in opencv_java3_al anylineCore; do
    [ -f "$work/jni/lib$lib.so" ] || echo '' | gcc -shared -x c - -o "$work/jni/lib$lib.so"
done
