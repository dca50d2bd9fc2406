#!/usr/bin/env bash
# Android build steps that Maven has no plugin for, run in generate-sources:
#  - each AAR is unpacked, and its classes go into the classes folder, so they are on every class path;
#  - classes and layouts built against the old support library (material-dialogs 0.9) are pointed
#    at its AndroidX successors, as Jetifier does in a Gradle build;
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

python3 - "$classes" "$work"/aars/*/res <<'PY'
import os, re, struct, sys
# Old support-library names and their AndroidX successors; the longer names come first.
MOVES = [
    ('android/support/annotation/', 'androidx/annotation/'),
    ('android/support/v4/content/res/', 'androidx/core/content/res/'),
    ('android/support/v4/content/', 'androidx/core/content/'),
    ('android/support/v4/graphics/', 'androidx/core/graphics/'),
    ('android/support/v4/util/', 'androidx/collection/'),
    ('android/support/v4/view/', 'androidx/core/view/'),
    ('android/support/v7/widget/GridLayoutManager', 'androidx/recyclerview/widget/GridLayoutManager'),
    ('android/support/v7/widget/LinearLayoutManager', 'androidx/recyclerview/widget/LinearLayoutManager'),
    ('android/support/v7/widget/RecyclerView', 'androidx/recyclerview/widget/RecyclerView'),
    ('android/support/v7/widget/', 'androidx/appcompat/widget/'),
]
def move(text, sep):
    for old, new in MOVES:
        text = text.replace(old.replace('/', sep), new.replace('/', sep))
    return text
def jetify(data):
    # Class names live in the constant pool's UTF-8 entries; only those are rewritten.
    count = struct.unpack('>H', data[8:10])[0]
    out, i, index = [data[:10]], 10, 1
    while index < count:
        tag = data[i]
        if tag == 1:
            length = struct.unpack('>H', data[i + 1:i + 3])[0]
            text = move(data[i + 3:i + 3 + length].decode('latin-1'), '/').encode('latin-1')
            out.append(bytes([1]) + struct.pack('>H', len(text)) + text)
            i += 3 + length
        else:
            size = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2, 17: 4, 18: 4, 19: 2, 20: 2}[tag]
            out.append(data[i:i + 1 + size])
            i += 1 + size
            index += 1 if tag in (5, 6) else 0
        index += 1
    out.append(data[i:])
    return b''.join(out)
for root, _, files in os.walk(sys.argv[1]):
    for name in files:
        path = os.path.join(root, name)
        data = open(path, 'rb').read()
        if name.endswith('.class') and b'android/support/' in data:
            open(path, 'wb').write(jetify(data))
for res in sys.argv[2:]:
    for root, _, files in os.walk(res):
        for name in files:
            path = os.path.join(root, name)
            if name.endswith('.xml'):
                text = open(path, encoding='utf-8').read()
                if 'android.support.' in text:
                    open(path, 'w', encoding='utf-8').write(move(text, '.'))
PY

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
