#!/usr/bin/env bash
# Builds the Android side that Maven can't: puts each unpacked AAR's classes on the class path,
# makes R and the resource APK with Debian's aapt, and tells Robolectric where they are.
#   $1  the app's own packages that get an R of their own (colon-separated); every library's
#       package gets one too
#   $2  library folders under target/aar whose res aapt can't read (space-separated)
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r" "$t/aapt/res"
for aar in "$t"/aar/*.aar; do
    lib=$(basename "$aar" .aar)
    if [ ! -d "$t/aar/$lib" ] || [ "$aar" -nt "$t/aar/$lib" ]; then
        rm -rf "$t/aar/$lib" && unzip -qo "$aar" -d "$t/aar/$lib"
        [ -f "$t/aar/$lib/classes.jar" ] && unzip -qo "$t/aar/$lib/classes.jar" -d "$t/classes"
    fi
done
args=()
packages=$1
for dir in "$t"/aar/*/; do
    lib=$(basename "$dir")
    [ -d "$dir/res" ] && [[ " $2 " != *" $lib "* ]] || continue
    packages+=:$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    # This aapt takes an id as <item type="id" name="…"/>, not <id name="…"/>, and no format
    # on a framework attribute.
    rm -rf "$t/aapt/res/$lib" && cp -r "$t/aar/$lib/res" "$t/aapt/res/$lib"
    find "$t/aapt/res/$lib" -name '*.xml' -path '*values*' \
        -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g; s#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
    # Nor a styleable that names one attribute twice: the second is dropped.
    python3 - "$t/aapt/res/$lib" <<'PY'
import pathlib, re, sys
for f in pathlib.Path(sys.argv[1]).glob('values*/*.xml'):
    def dedupe(m):
        seen = set()
        def keep(a):
            name = re.search(r'name="([^"]+)"', a.group(0)).group(1)
            if name in seen:
                return ''
            seen.add(name)
            return a.group(0)
        return re.sub(r'<attr name="[^"]+"(?:\s*/>|[^/]*?>.*?</attr>)', keep, m.group(0), flags=re.S)
    text = f.read_text()
    new = re.sub(r'<declare-styleable.*?</declare-styleable>', dedupe, text, flags=re.S)
    if new != text:
        f.write_text(new)
PY
    args+=(-S "$t/aapt/res/$lib")
done
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$packages" -J "$t/generated-sources/r" -F "$t/aapt/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/aapt/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.talnorix.flowers.garden
PROPS
